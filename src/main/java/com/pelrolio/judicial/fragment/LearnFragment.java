/*
 * Learn tab: a top bar with search and message buttons above a tab strip and pager whose pages
 * come from a menu list fetched from the server. initViewsAndEvents finds the views, restores the
 * message dot from shared preferences and calls initData, which leads to getTabData and then to
 * initFragment to build the pages. While the fragment is registered on the event bus, it switches
 * pages or opens the daily sentiment page on request and shows or hides the message dot.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.common.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.JsWebViewActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.SystemMessageActivity;
import com.pelrolio.judicial.entity.HomeTabEntity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：学习tab
 */

public class LearnFragment extends BaseFragment implements View.OnClickListener {
    public static String LEARN_ID = "learn_id";
    private SlidingTabLayout tabLayout;
    private XViewPager viewpage;
    private TextView tvSearch;
    private ImageView ivMessage;
    /**
     * Both page URLs are built on HttpClient.BASE_URL and opened in JsWebViewActivity.
     */
    private String searchUrl = HttpClient.BASE_URL + "static/lsxy/law/searchHome.html";
    private String sentimentUrl = HttpClient.BASE_URL + "static/lsxy/law/sentiment.html";
    private ImageView messageDot;


    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers the fragment on the event bus so onEventComming receives
        // events.
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The data must be an Integer here or the cast throws. 0 opens the daily sentiment page
        // instead of a tab. Any other value selects that pager page without animation, e.g. 2
        // shows the third page.
        if (eventCenter.getEventCode() == Constants.EVENT_HOME_CTU_TAB) {
            final int pager = (int) eventCenter.getData();
            if (pager == 0) {
                Bundle bundle = new Bundle();
                bundle.putString(JsWebViewActivity.TITLE, "每日感悟");
                bundle.putString(JsWebViewActivity.URL, sentimentUrl);
                readyGo(JsWebViewActivity.class, bundle);
            } else {
                viewpage.setCurrentItem(pager, false);
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_SHOW_MESSAGE_DOT) {
            // The data must be a Boolean or the cast throws; false removes the dot from layout
            // with GONE rather than just hiding it.
            boolean showDot = (boolean) eventCenter.getData();
            if (showDot) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // view is the root held by the base class; these lookups need it to be inflated before
        // initViewsAndEvents runs.
        tvSearch = (TextView) view.findViewById(R.id.home_new_search);
        ivMessage = (ImageView) view.findViewById(R.id.home_new_message);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.home_new_tab);
        viewpage = (XViewPager) view.findViewById(R.id.home_new_vp);
        messageDot = (ImageView) view.findViewById(R.id.home_new_message_dot);
        // 首页没开着时收到的推送只存下了红点，打开时按存下的显示
        messageDot.setVisibility(SharePreferencesUtil.getPreferences(MainActivity.SHOW_MESSAGE_DOT, false, mContext) ? View.VISIBLE : View.GONE);
        tvSearch.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        initData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_learn;
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading and error states use this view inside the layout as their target.
        return view.findViewById(R.id.learn_home_loading);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_new_search:
                Bundle bundle = new Bundle();
                // The search page opens with toolbar mode "2" and no title, unlike the sentiment
                // page.
                bundle.putString(JsWebViewActivity.SHOW_TOOLBAR, "2");
                bundle.putString(JsWebViewActivity.URL, searchUrl);
                readyGo(JsWebViewActivity.class, bundle);
                break;
            case R.id.home_new_message:
                readyGo(SystemMessageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Same shape as HomeFragmentNew's loading: online loads are posted to tvSearch's queue with no
     * delay. Offline shows a network-error view whose tap retries only when connected again.
     */
    private void initData() {
        if (NetUtils.isNetworkConnected(mContext)) {
            if (tvSearch != null) {
                tvSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTabData();
                    }
                }, 0);
            }
        } else {
            toggleNetworkError(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetUtils.isNetworkConnected(mContext)) {
                        getTabData();
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        // This retry fetches again without checking connectivity.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTabData();
            }
        });
    }

    /**
     * 获取tab标题
     */
    public void getTabData() {
        // The loading view goes up before the request; each of the three callbacks hides it first.
        showLoading("", true);
        // Posts to the menu endpoint and parses the response into a result wrapping the tab list,
        // using the TypeToken for the generic type.
        HttpClient client = new HttpClient.Builder()
                .url("api/sp/menu/spMenu/anon/getMenuList")
                .tag(TAG_LOG)
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<HomeTabEntity>>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<HomeTabEntity>>>() {

                    @Override
                    public void onSuccess(BaseResultEntity<ArrayList<HomeTabEntity>> result) {
                        hideLoading();
                        // A failure code and a missing list are both shown as the same friendly
                        // error, as are onError and onFailure.
                        if (CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                            ArrayList<HomeTabEntity> data = result.getData();
                            initFragment(data);
                        } else {
                            showError(mContext.getString(R.string.common_error_friendly_msg));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        showError(mContext.getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showError(mContext.getString(R.string.common_error_friendly_msg));
                    }
                }

        );
    }


    /**
     * Maps each tab code to its page fragment in server order. Unknown codes are skipped, so the
     * codes TJ, XX, KC give two pages. An empty list gives an empty pager.
     */
    private void initFragment(ArrayList<HomeTabEntity> data) {
        List<BaseLazyFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String code = data.get(i).getCode();
            if (TextUtils.equals(code, "TJ")) {
                //推荐
                fragmentList.add(RecommendFragment.getInstance(data.get(i).getName(), data.get(i).getId()));
            } else if (TextUtils.equals(code, "WT")) {
                //题库
                fragmentList.add(QuestionBankFragment.getInstance(data.get(i).getName()));
            } else if (TextUtils.equals(code, "TX")) {
                //特训
                fragmentList.add(TrainingCampFragment.getInstance(data.get(i).getName()));
            } else if (TextUtils.equals(code, "KC")) {
                //课程
                fragmentList.add(HomeFragment.getInstance(data.get(i).getName()));
            } else if (TextUtils.equals(code, "SX")) {
                //365
                fragmentList.add(Practice365Fragment.getInstance(data.get(i).getName()));
            }

        }
        viewpage.setEnableScroll(true);
        // The off-screen limit equals the page count, so once created, every page stays alive
        // while the user switches tabs.
        viewpage.setOffscreenPageLimit(fragmentList.size());
        VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewpage.setAdapter(vpFragmentAdapter);
        // The tab strip reads its pages from the pager's adapter, so it is attached only after
        // setAdapter.
        tabLayout.setViewPager(viewpage);
    }
}
