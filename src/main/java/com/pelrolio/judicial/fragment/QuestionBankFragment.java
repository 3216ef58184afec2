/*
 * Builds a tabbed question-bank page from server data. First visibility binds the tab strip and
 * pager; then, if the device is online, it fetches the question-type list and creates one
 * QuestionBankListFragment per entry, with that entry's name and id. An empty result, a
 * non-success code, an error and a failure all go through showError, whose retry repeats the fetch
 * behind the loading view.
 */
package com.pelrolio.judicial.fragment;

import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.adapter.VPFragmentAdapter;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.QuestionBankTabEntity;
import com.pelrolio.library.base.BaseLazyFragment;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankFragment extends BaseFragment{
	/**
	 * Both views stay null until initView runs on first visibility; initData checks tab before
	 * posting.
	 */
	private SlidingTabLayout tab;
	private XViewPager vp;

	/**
	 * 获取实例
	 */
	public static QuestionBankFragment getInstance(String name){
		QuestionBankFragment fragment = new QuestionBankFragment();
		fragment.setName(name);
		return fragment;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_question_bank;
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
		return view.findViewById(R.id.question_loading);
	}

	@Override
	protected void onFirstUserVisible() {
		// initView must come first, because initData posts through tab and initTabData fills vp
		// and tab.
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
		tab = (SlidingTabLayout) view.findViewById(R.id.question_tab);
		vp = (XViewPager) view.findViewById(R.id.question_vp);
	}

	private void initData(){
		if(NetUtils.isNetworkConnected(mContext)){
			if (tab != null) {
				// A zero-delay post defers the fetch to a later main-looper pass; with a null tab
				// no request is made.
				tab.postDelayed(new Runnable() {
					@Override
					public void run() {
						getQuestionTab();
					}
				}, 0);
			}
		}else{
			toggleNetworkError(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline, the retry click fetches only once the connection is back; otherwise
					// it does nothing.
					if(NetUtils.isNetworkConnected(mContext)){
						getQuestionTab();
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
				// Retry goes through getQuestionTab, which shows the loading view before posting.
				getQuestionTab();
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
	private void getQuestionTab(){
		showLoading("", true);
		HttpClient client = new HttpClient.Builder()
				.tag(TAG_LOG)
				.url("api/other/question/otherQuestionType/anon/list")
				.bodyType(3, new TypeToken<BaseResultEntity<ArrayList<QuestionBankTabEntity>>>(){}.getType())
				.build();
		client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<QuestionBankTabEntity>>>() {
			@Override
			public void onSuccess(BaseResultEntity<ArrayList<QuestionBankTabEntity>> result) {
				hideLoading();
				// Pages are built only for a success code with at least one entry; an empty or
				// null list shows the no-data text, and other codes show the friendly error.
				if(CommonUtils.isSuccess(result.getCode())) {
					ArrayList<QuestionBankTabEntity> tabData = result.getData();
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
	private void initTabData(ArrayList<QuestionBankTabEntity> data){
		List<BaseLazyFragment> fragmentList = new ArrayList<>();

		//循环，创建fragment添加进入viewPager容器中
		for(int i = 0;i< data.size();i++){
			// Every entry gets a page, so 4 entries give 4 pages, each receiving its entry's id as
			// the type id.
			fragmentList.add(QuestionBankListFragment.getInstance(data.get(i).getName(), data.get(i).getId()));
		}
		vp.setEnableScroll(true);
		// The offscreen limit equals the page count, so all created pages are kept instead of
		// recycled; with 4 pages the limit is 4.
		vp.setOffscreenPageLimit(fragmentList.size());//设置最小页面，不会被回收
		VPFragmentAdapter vpFragmentAdapter = new VPFragmentAdapter(getChildFragmentManager() , fragmentList);
		vp.setAdapter(vpFragmentAdapter);
		tab.setViewPager(vp);
	}
}
