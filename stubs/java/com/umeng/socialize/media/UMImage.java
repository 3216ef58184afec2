// Stand-in for UMeng's share image, written from its caller here (BaseShareActivity).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
