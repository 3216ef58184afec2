// Stand-in for youth banner 1.x, written from its caller here (ImageCycleView): a ViewPager showing
// the images through the given loader, auto-playing with the delay, reporting clicks by position.
// No page indicator is drawn.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    private ImageLoaderInterface loader;
    private List<?> images = new ArrayList<>();
    private int delay = 2000;
    private boolean autoPlay = true;
    private OnBannerListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // After the last page this scrolls back to page 0 across every page between, whereas
            // the library's banner adds a copy page at each end so the loop keeps going in one
            // direction.
            if (images.size() > 1) setCurrentItem((getCurrentItem() + 1) % images.size());
            postDelayed(this, delay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoaderInterface loader) {
        this.loader = loader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setDelayTime(int delay) {
        this.delay = delay;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Ignored, since this stub draws no indicator; the library places its dot indicator with this
     * gravity.
     */
    public void setIndicatorGravity(int gravity) {
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View v = loader.createImageView(getContext());
                if (v == null) {
                    ImageView iv = new ImageView(getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    v = iv;
                }
                loader.displayImage(getContext(), images.get(position), v);
                v.setOnClickListener(view -> {
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        play();
    }

    private void play() {
        removeCallbacks(next);
        if (autoPlay && getAdapter() != null) postDelayed(next, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
