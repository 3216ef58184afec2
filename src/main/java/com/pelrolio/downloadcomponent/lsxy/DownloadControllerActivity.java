/*
 * Hosts the download manager screen: a sliding tab bar over a view pager with an in-progress tab
 * and a finished tab. It relays state between the title bar and those tabs over the event bus. A
 * tab reports through EVENT_MEDIA_DOWNLOAD__EDIT whether the edit text in the title bar should
 * show. Tapping that text flips it between 编辑 and 取消 and posts EVENT_MEDIA_DOWNLOAD_STASUS with
 * true or false, so the tabs enter or leave edit mode. Losing the network posts
 * EVENT_MEDIA_DOWNLOAD__NETWORK_CONNECT with true, and the in-progress tab answers by pausing
 * every download.
 */
package com.pelrolio.downloadcomponent.lsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.downloadcomponent.R;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.widgets.XViewPager;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RouteNode(path = "/DownloadController", desc = "下载管理页")
public class DownloadControllerActivity extends BaseActivity implements View.OnClickListener {
    private DownloadingFragment downloadingFragment;//下载中
    private LsxyDownloadFinishedFragment downloadFInshedFragment;//下载完成
    private LinearLayout parentView;
    private SlidingTabLayout tab;
    private XViewPager vp;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The payload is cast to boolean, so any poster of this code must send a Boolean;
        // DownloadingFragment sends true when it becomes visible and false when it is hidden.
        if (eventCenter.getEventCode() == Constants.EVENT_MEDIA_DOWNLOAD__EDIT) {
            boolean showEdit = (boolean) eventCenter.getData();
            if (showEdit) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
        // The event carries true even though the network was lost, because DownloadingFragment
        // reads the flag as "pause all" and then calls OkDownload.pauseAll.
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD__NETWORK_CONNECT,true));
    }

    @Override
    protected View getLoadingTargetView() {
        return parentView;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.download_activity_controller;
    }

    @Override
    protected void initViewsAndEvents() {
        parentView=(LinearLayout)findViewById(R.id.download_controller_parent);
        tab=(SlidingTabLayout)findViewById(R.id.download_controller_tab);
        vp=(XViewPager)findViewById(R.id.download_controller_vp);
        setTitle("下载管理");
        initFragments();
        rightText.setText("编辑");
        rightText.setOnClickListener(this);

    }

    /**
     * 设置顶部滑动Tab
     */
    private void initFragments() {
        List<BaseLazyFragment> fragments=new ArrayList<>();
        downloadingFragment=new DownloadingFragment();
        downloadingFragment.setName("下载中");
        downloadFInshedFragment=new LsxyDownloadFinishedFragment();
        downloadFInshedFragment.setName("已完成");
        fragments.add(downloadingFragment);
        fragments.add(downloadFInshedFragment);
        vp.setEnableScroll(true);
        // The limit equals the page count, 2, so neither tab's view is torn down when the user
        // swipes between them.
        vp.setOffscreenPageLimit(fragments.size());
        VPFragmentAdapter vpFragmentAdapter=new VPFragmentAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(vpFragmentAdapter);
        tab.setViewPager(vp);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_rightTxt) {//编辑
            // The label text itself is the edit-mode state: 编辑 means not editing and 取消 means
            // editing. Any other text makes a tap do nothing.
            if (rightText.getText().equals("编辑")) {
                rightText.setText("取消");
                EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD_STASUS,true));
            } else if (rightText.getText().equals("取消")) {
                rightText.setText("编辑");
                EventBus.getDefault().post(new EventCenter(Constants.EVENT_MEDIA_DOWNLOAD_STASUS,false));
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
