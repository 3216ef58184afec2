/*
 * Loads image URLs into ImageViews with Glide. There are three variants: plain, circle-cropped for
 * avatars and center-cropped for banners. Each request is tied to the lifecycle of the given
 * context.
 */
package com.pelrolio.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void imageLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 头像：裁成圆形
     */
    public static void imageLoader50(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadBanner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
