/*
 * Shows one image, given as a URL in the fragment arguments, inside a zoomable WebView.
 * initViewsAndEvents reads the URL and loads it only when it starts with http; a long press then
 * asks for confirmation and downloads the picture so it shows up in the gallery. The WebView is
 * resumed and paused as the page becomes visible or invisible, and the EVENT_BIGIMAGE_DESTOTY
 * event destroys it and clears the field, after which those callbacks do nothing.
 */
package com.pelrolio.judicial.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.utils.DownPicUtil;
import com.pelrolio.judicial.R;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.widgets.Dialog;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import io.reactivex.annotations.Nullable;

import java.io.File;

/**
 * 功能：大图查看
 */

public class BigImageFragment extends BaseFragment {

    private String imageUrl;
    private WebView mWebView;

    /**
     * The URL travels in the arguments bundle, which the framework restores if the fragment is
     * recreated.
     */
    public static BigImageFragment getInstance(String name,String imageUrl) {
        BigImageFragment bigImageFragment = new BigImageFragment();
        bigImageFragment.setName(name);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bigImageFragment.setArguments(bundle);
        return bigImageFragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        imageUrl = getArguments().getString("imageUrl");

        // Null or empty URLs and ones not starting with http, such as a local path like
        // /sdcard/a.jpg, load nothing; https URLs pass the check too.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http")){
                initWebView();
            }
        }


    }

    private void initImageView() {
        SubsamplingScaleImageView mbigImage = (SubsamplingScaleImageView) view.findViewById(R.id.big_image_imageView);
        mbigImage.setVisibility(View.VISIBLE);

        Glide.with(mContext)
                .download(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        mbigImage.setImage(ImageSource.uri(resource.getAbsolutePath()));
                        mbigImage.setMaxScale(10.0f);
                    }
                });
    }

    private void initWebView() {
        mWebView = (WebView) view.findViewById(R.id.big_image_webview);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false); //隐藏缩放按钮
        // Wide viewport with overview mode fits the page to the screen width at first, while zoom
        // support with built-in controls allows pinch zoom without the on-screen buttons.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadUrl(imageUrl);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saving needs a confirmation; cancel does nothing.
                Dialog.showSelectDialog(mContext, "确认保存图片吗?", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // When the download reports its file path, the user gets a toast and the
                        // media scanner is told about that file so it appears in the gallery.
                        DownPicUtil.downPic(imageUrl,new DownPicUtil.DownFinishListener() {
                            @Override
                            public void getDownPath(String s) {
                                //告知已完成
                                Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
                                //扫描相册
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Returning true consumes the long press so the WebView's own long-press handling
                // does not also run.
                return true;
            }
        });
    }


    @Override
    protected void onUserVisible() {
        // The field is null when the URL was not http or after the destroy event, so the check is
        // needed here and in onUserInvisible.
        if (mWebView!=null){
            mWebView.onResume();
        }
    }

    @Override
    protected void onUserInvisible() {
        if (mWebView!=null){
            mWebView.onPause();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_big_image;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 564：释放 WebView
        if (eventCenter.getEventCode()==Constants.EVENT_BIGIMAGE_DESTOTY){
            if(mWebView!=null) {
                // Child views are removed before destroy, and the field is nulled so later
                // visibility callbacks skip the released WebView.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // True, unlike the ask screen, because the destroy event handled in onEventComming is how
        // the WebView gets released.
        return true;
    }
}
