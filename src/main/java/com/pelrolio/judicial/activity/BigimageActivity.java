/*
 * Full-screen image pager. The launching Intent supplies a list of image URLs and a start index,
 * and one BigImageFragment per URL fills the pager. A text label tracks the current page as
 * n/total. When destroyed, the screen posts an EventBus event so other screens can react to the
 * viewer closing.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.fragment.BigImageFragment;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.widgets.XViewPager;
import com.luojilab.router.facade.annotation.RouteNode;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看：DATA 为图片地址列表，从 POSITION 页开始
 */
@RouteNode(path = "/BigimageActivity", desc = "大图查看")
public class BigimageActivity extends BaseActivity {
    public static final String POSITION = "position";
    public static final String DATA = "data";

    @BindView(R.id.big_image_vp)
    XViewPager bigImageVp;
    @BindView(R.id.big_image_tv)
    TextView bigImageTv;

    private int position;
    /**
     * Starts empty, so a missing DATA extra gives an empty pager instead of a null list.
     */
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            position = extras.getInt(POSITION);
            // The check keeps the empty default when the extra is absent.
            if (extras.getStringArrayList(DATA) != null) {
                urls = extras.getStringArrayList(DATA);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bigimage;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        List<BaseLazyFragment> fragments = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Each fragment gets a 1-based page label together with its URL.
            fragments.add(BigImageFragment.getInstance(String.valueOf(i + 1), urls.get(i)));
        }
        bigImageVp.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
        // Keeping every page alive offscreen means all images stay loaded, so memory use grows
        // with the number of URLs.
        bigImageVp.setOffscreenPageLimit(fragments.size());
        bigImageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page indexes are 0-based, so index 2 of 5 URLs reads "3/5".
                bigImageTv.setText((i + 1) + "/" + urls.size());
            }
        });
        // The label is also set directly, since setCurrentItem does not fire onPageSelected when
        // the pager is already on that page, as with position 0.
        bigImageVp.setCurrentItem(position);
        bigImageTv.setText((position + 1) + "/" + urls.size());
    }

    @Override
    protected void onDestroy() {
        // Posts the event with the value true each time the activity is destroyed, which includes
        // configuration changes.
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_BIGIMAGE_DESTOTY, true));
        super.onDestroy();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen only posts to EventBus and never receives events, so subscription stays off.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
