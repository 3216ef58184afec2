/*
 * Hosts two child fragments, one for purchased courses and one for offline courses, inside a
 * single container, and switches between them with a two-tab segmented bar. setTabSelection reuses
 * each child from a cached field or from the child fragment manager by tag, and creates it on
 * first use; the other child is hidden rather than removed. The download-manage entry is shown
 * only while the offline tab is selected. A download-added event shows a small tip marker, and
 * tapping the entry hides the marker and routes to the download controller page.
 */
package com.pelrolio.mediacomponent.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.Constants;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.mediacomponent.R;
import com.luojilab.component.componentlib.router.ui.UIRouter;

public class LsxyListenerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached child fragments, null until first shown or until recovered by tag in setTabSelection.
     */
    private LsxyIsBuyClassFragment lsxyIsBuyClassFragment;
    private LsxyOffLineFragment lsxyOffLineFragment;
    private ImageView back;
    private SegmentTabLayout segmentTabLayout;
    private LinearLayout downloadManage;
    /**
     * Marker set visible by an add-download event with true data and set invisible again when the
     * download entry is clicked.
     */
    private View downloadManageTip;
    @Override
    protected View getLoadingTargetView() {
        return view.findViewById(R.id.media_home_fragment_parent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_home;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run first because the tab listener set up in initSegmentTabLayout reads
        // downloadManage.
        initView();
        initSegmentTabLayout();
    }

    private void initView() {
        back = (ImageView) view.findViewById(R.id.listen_class_back);
        segmentTabLayout = (SegmentTabLayout) view.findViewById(R.id.listen_class_title);
        downloadManage = (LinearLayout) view.findViewById(R.id.listen_class_download_manage);
        downloadManageTip = view.findViewById(R.id.listen_class_download_manage_tip);
        downloadManage.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    private void initSegmentTabLayout() {
        // Titles mean "purchased courses" and "offline courses"; their positions 0 and 1 are the
        // indices handled by setTabSelection.
        String[] mTitles = {"已购课程", "离线课程"};
        segmentTabLayout.setTabData(mTitles);
        // Selecting tab 0 here does not go through onTabSelect, so downloadManage keeps whatever
        // visibility the layout gives it until the user changes tabs.
        setTabSelection(0);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                setTabSelection(position);
                if (position == 0) {
                    downloadManage.setVisibility(View.GONE);
                } else {
                    downloadManage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
    }

    public void setTabSelection(int index) {
        // The child manager ties both nested fragments to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fields can be null while the manager still holds fragments, for example after
        // recreation, so a lookup by tag avoids adding a second copy; the tags must match those
        // passed to add below.
        if (null == lsxyIsBuyClassFragment) {
            lsxyIsBuyClassFragment = (LsxyIsBuyClassFragment) fragmentManager.findFragmentByTag("lsxyIsBuyClassFragment");
        }
        if (null == lsxyOffLineFragment) {
            lsxyOffLineFragment = (LsxyOffLineFragment) fragmentManager.findFragmentByTag("lsxyOffLineFragment");
        }
        // An index other than 0 or 1 matches no case, and the transaction is committed with no
        // operations.
        switch (index) {
            case 0:
                if (null != lsxyOffLineFragment) {
                    transaction.hide(lsxyOffLineFragment);
                }
                if (null == lsxyIsBuyClassFragment) {
                    // Only the first selection creates and adds the fragment under its tag; later
                    // selections just show it.
                    lsxyIsBuyClassFragment = new LsxyIsBuyClassFragment();
                    transaction.add(R.id.lsxy_class_container, lsxyIsBuyClassFragment, "lsxyIsBuyClassFragment");
                } else {
                    transaction.show(lsxyIsBuyClassFragment);
                }
                break;
            case 1:
                if (null != lsxyIsBuyClassFragment) {
                    transaction.hide(lsxyIsBuyClassFragment);
                }
                if (null == lsxyOffLineFragment) {
                    lsxyOffLineFragment = new LsxyOffLineFragment();
                    transaction.add(R.id.lsxy_class_container, lsxyOffLineFragment, "lsxyOffLineFragment");
                } else {
                    transaction.show(lsxyOffLineFragment);
                }
                break;
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Clicking download manage clears the tip marker before the download controller route
        // opens, so the marker reflects only downloads added since the last visit.
        if (v.getId() == R.id.listen_class_download_manage) {
            downloadManageTip.setVisibility(View.INVISIBLE);
            UIRouter.getInstance().openUri(mContext, "DDComp://download/DownloadController", new Bundle());
        } else if (v.getId() == R.id.listen_class_back) {
            getActivity().finish();
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case Constants.EVENT_ADD_DOWNLOAD_TASK:
                // The event data must be a non-null Boolean for the unboxing in the if; true shows
                // the marker and false leaves it as it is.
                Boolean isAdd = (Boolean) eventCenter.getData();
                if (isAdd) {
                    downloadManageTip.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
