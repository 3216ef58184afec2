/*
 * Wraps a Banner from the youth banner library in a LinearLayout, loads image URLs with Glide and
 * forwards taps to a listener as ADInfo objects. The constructor inflates the banner layout and
 * installs the loader. setImageResources then stores the ADInfo list and listener, feeds their
 * URLs to the banner in list order, configures autoplay and starts it. A click position indexes
 * straight back into the stored list, so the banner's images and mInfoList must stay in the same
 * order.
 */
package com.pelrolio.library.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrolio.library.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends LinearLayout implements OnBannerListener {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 广告图片数据实体集合
     */
    private List<ADInfo> mInfoList;

    private Banner mBannerPager;

    /**
     * 自定义图片点击事件实现
     */
    private ImageCycleViewListener mImageCycleViewListener;


    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_banner_content, this);
        mBannerPager = (Banner) findViewById(R.id.pager_banner);
        // The loader is installed only once here, so every later setImageResources call renders
        // its pages through MyLoader.
        mBannerPager.setImageLoader(new MyLoader());
    }


    /**
     * infoList must not be null, because its size is read directly. The URL list is built in the
     * same order so that click positions map back to entries.
     */
    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        this.mImageCycleViewListener = imageCycleViewListener;
        this.mInfoList = infoList;
        List<String> imageUri = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            imageUri.add(infoList.get(i).getUrl());
        }
        mBannerPager.setImages(imageUri);
        // While autoplay is on, pages advance every 3000 ms.
        mBannerPager.setDelayTime(3000);
        mBannerPager.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        mBannerPager.setIndicatorGravity(6);
        mBannerPager.setOnBannerListener(this);
        mBannerPager.start();
    }

    @Override
    public void OnBannerClick(int position) {
        // Clicks are ignored while no listener is set.
        if (mImageCycleViewListener != null) {
            mImageCycleViewListener.onImageClick(mInfoList.get(position), position);
        }
    }

    private class MyLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object s, View view) {
            CornerTransform transformation = new CornerTransform(context, 8.0F);
            transformation.setExceptCorner(false, false, false, false);
            // One placeholder image covers both loading and failure, and DiskCacheStrategy.ALL
            // caches both the source data and the transformed result.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.default_banner)
                    .error(R.drawable.default_banner).centerCrop().transform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL);
            // setImageResources supplies URL strings, which is why the object is cast to String.
            Glide.with(context).load((String) s)
                    .apply(options)
                    .into((ImageView) view);
        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    /**
     * 轮播控件的监听事件
     */
    public static interface ImageCycleViewListener {
        /**
         * 单击图片事件
         *
         * @param info
         * @param position
         */
        void onImageClick(ADInfo info, int position);
    }

}
