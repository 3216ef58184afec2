/*
 * Hosts two child screens behind a segmented tab, discussion analysis and case debate, plus an ask
 * button. onFirstUserVisible finds the views, wires the button and builds the tabs;
 * setTabSelection then swaps the child fragments inside the container, creating each only the
 * first time its tab is picked and afterwards hiding or showing the same instance so it keeps its
 * state. The ask button sends logged-out users to the login route; for logged-in users it asks the
 * server how many asks remain and opens AskActivity only when that number is positive.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.AskActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.luojilab.component.componentlib.router.ui.UIRouter;

public class AskHomeFragment extends BaseFragment implements View.OnClickListener {

    private SegmentTabLayout tab;
    private DebateFragment debateFragment;
    private ThinkingFragment thinkingFragment;
    private FrameLayout container;
    private TextView asking;

    /**
     * Views are looked up here, not in the empty initViewsAndEvents, so the tabs and the first
     * child screen are only set up once the page first becomes visible.
     */
    @Override
    protected void onFirstUserVisible() {
        tab = (SegmentTabLayout) view.findViewById(R.id.ask_home_tab);
        container = (FrameLayout) view.findViewById(R.id.ask_home_container);
        asking = (TextView) view.findViewById(R.id.ask_home_asking);
        asking.setOnClickListener(this);
        initTitleTab();

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.ask_home_asking){
            // An empty user id counts as logged out.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                getAskNum();
            }else {
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            }

        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ask;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    private void initTitleTab() {
        String[] mTitles = {"讨论分析", "案例辩论"};
        tab.setTabData(mTitles);
        // Selecting position 0 before the listener is attached makes the discussion tab the one
        // shown first.
        setTabSelection(0);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setTabSelection(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    //切换到指定的Tab
    public void setTabSelection(int position) {
        // The child fragment manager keeps both tab screens nested inside this fragment's
        // container.
        FragmentManager fm2 = getChildFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm2.beginTransaction();
        switch (position) {
            case 0:
                // The other screen is hidden first so only one is visible in the container.
                if (debateFragment != null) {
                    transaction.hide(debateFragment);
                }
                // On first selection the screen is created and added with a tag; on later
                // selections the existing instance is shown again.
                if (thinkingFragment == null) {
                    // 如果ThinkingFragment为空，则创建一个并添加到界面上
                    thinkingFragment = ThinkingFragment.getInstance("");
                    transaction.add(R.id.ask_home_container, thinkingFragment, "thinkingFragment");
                } else {
                    transaction.show(thinkingFragment);
                }
                break;
            case 1:
                if (thinkingFragment != null) {
                    transaction.hide(thinkingFragment);
                }
                if (debateFragment == null) {
                    // 如果DebateFragment为空，则创建一个并添加到界面上
                    debateFragment = DebateFragment.getInstance("");
                    transaction.add(R.id.ask_home_container, debateFragment, "debateFragment");
                } else {
                    transaction.show(debateFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void getAskNum() {
        // The button is disabled while the request runs so repeated taps do not send duplicates;
        // each of the three callbacks re-enables it.
        asking.setClickable(false);

        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askInfo/getTimes")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> obj) {
                asking.setClickable(true);
                // A non-success code ends here with nothing shown. On success the data string is
                // parsed as a count: with 2 the activity opens and receives the server message
                // under the key num, with 0 the message appears as a toast instead.
                if (CommonUtils.isSuccess(obj.getCode())) {
                    int data = Integer.parseInt(obj.getData());
                    if (data>0){
                        Bundle bundle = new Bundle();
                        bundle.putString("num",obj.getMessage());
                        readyGo(AskActivity.class,bundle);
                    }else {
                        showToast(obj.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                asking.setClickable(true);
            }

            @Override
            public void onFailure(String msg) {
                asking.setClickable(true);
            }
        });


    }

}
