// Stand-in for youth banner 1.x's click listener, written from its caller here (ImageCycleView).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
