/*
 * Builds a tabbed page whose tabs come from the server. On first visibility it binds the tab strip
 * and pager, then, if the network is up, fetches the tab list and creates one child page per tab.
 * Each entry's type picks its page: "1" gives a diary list named after the tab, "2" gives a
 * practice list that also receives the tab id, and any other type gets no page. An empty list, a
 * non-success code, an error and a failure all go through showError, whose retry button repeats
 * the fetch.
 */
package com.pelrolio.judicial.fragment;

import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.PracticeTabEntity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class Practice365Fragment extends BaseFragment{
	/**
	 * Both views stay null until onFirstUserVisible runs initView; initData checks tab for null
	 * before posting the fetch.
	 */
	private SlidingTabLayout tab;
	private XViewPager vp;

	/**
	 * 获取实例
	 */
	public static Practice365Fragment getInstance(String name){
		Practice365Fragment fragment = new Practice365Fragment();
		fragment.setName(name);
		return fragment;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_practice_365;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected View getLoadingTargetView() {
		return view.findViewById(R.id.practice_loading);
	}

	@Override
	protected void onFirstUserVisible() {
		// initView must run first, because initData posts through tab and initTabData later uses
		// both tab and vp.
		initView();
		initData();
	}

	@Override
	protected void initViewsAndEvents() {

	}

	/**
	 * 初始化页面
	 */
	private void initView(){
		tab = (SlidingTabLayout) view.findViewById(R.id.practice_tab);
		vp = (XViewPager) view.findViewById(R.id.practice_vp);
	}

	private void initData(){
		if(NetUtils.isNetworkConnected(mContext)){
			if (tab != null) {
				// Posting with a zero delay runs getTab on a later pass of the main looper instead
				// of inside the visibility callback; if tab were null, no fetch would start and
				// nothing would be shown.
				tab.postDelayed(new Runnable() {
					@Override
					public void run() {
						getTab();
					}
				}, 0);
			}
		}else{
			// Offline, a click on the network-error view retries only if the connection has come
			// back; otherwise the click does nothing.
			toggleNetworkError(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NetUtils.isNetworkConnected(mContext)){
						getTab();
					}
				}
			});
		}
	}

	@Override
	public void showError(final String msg) {
		toggleShowError(true, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each retry goes through getTab, which shows the loading view again before
				// posting.
				getTab();
			}
		});
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	/**
	 * 拉取标签
	 */
	private void getTab(){
		showLoading("", true);
		HttpClient client = new HttpClient.Builder()
				.tag(TAG_LOG)
				.url("api/other/apprentice/fl/anon/list")
				.bodyType(3, new TypeToken<BaseResultEntity<ArrayList<PracticeTabEntity>>>(){}.getType())
				.build();
		client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<PracticeTabEntity>>>() {
			@Override
			public void onSuccess(BaseResultEntity<ArrayList<PracticeTabEntity>> result) {
				hideLoading();
				// Only a success code with a non-empty list builds pages; a success with null or
				// zero entries shows the fixed no-data text, and any other code shows the friendly
				// error string.
				if(CommonUtils.isSuccess(result.getCode())) {
					ArrayList<PracticeTabEntity> tabData = result.getData();
					if (tabData != null && tabData.size() > 0) {
						initTabData(tabData);
					} else {
						showError("暂无数据");
					}
				}else{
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
		});
	}

	/**
	 * 初始化tab数据
	 */
	private void initTabData(ArrayList<PracticeTabEntity> tabData){
		List<BaseLazyFragment> fragmentList = new ArrayList<>();

		//循环，创建不同的fragment添加进入viewPager容器中
		for(int i = 0;i< tabData.size();i++){
			//设置不同的fragment
			if(TextUtils.equals(tabData.get(i).getType(), "1")) {
				// TextUtils.equals accepts a null type, which simply matches neither branch. For
				// example, types "1", "3", "2" yield two pages, and the "3" entry is dropped.
				fragmentList.add(DiaryListFragment.getInstance(tabData.get(i).getName()));
			}else if(TextUtils.equals(tabData.get(i).getType(), "2")){
				fragmentList.add(PractisingLifeListFragment.getInstance(tabData.get(i).getName(), tabData.get(i).getId()));
			}
		}
		vp.setEnableScroll(true);
		// Setting the limit to the page count keeps every page alive once it is created, so
		// switching tabs does not rebuild them; with three pages the limit is 3.
		vp.setOffscreenPageLimit(fragmentList.size());//设置最小页面，不会被回收
		VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getChildFragmentManager(), fragmentList);
		vp.setAdapter(vpFragmentAdapter);
		// The tab strip is bound last, after the pager already has its adapter and pages.
		tab.setViewPager(vp);
	}
}
