/*
 * Shows a paged vertical list of questions of one type, taken from the typeId argument on first
 * visibility. initRecyclerData posts the type id with the current pageNum; page 1 replaces the
 * adapter's rows and later pages are appended. Pull-down resets pageNum to 1 and load-more
 * increments it before requesting; neither shows the full-screen loading view, which only the
 * first load and error retries show. Every callback ends whichever refresh or load-more animation
 * is running, and errors show a retry that re-requests the current pageNum.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.CollectionWebViewActivity;
import com.pelrolio.judicial.adapter.QuestionBankRvAdapter;
import com.pelrolio.judicial.entity.QuestionBankEntity;
import com.pelrolio.judicial.entity.RequestQuestionBankEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class QuestionBankListFragment extends BaseFragment implements OnRefreshLoadmoreListener,
		QuestionBankRvAdapter.OnClickListenerr{
	private SmartRefreshLayout refresh;
	private RecyclerView recyclerView;
	private QuestionBankRvAdapter rvAdapter;
	private MyLinearLayoutManager linearLayoutManager;
	/**
	 * The 1-based page of the next request. It is shared by refresh, load-more and retry, and the
	 * success callback reads it to choose between replacing and appending.
	 */
	private int pageNum = 1;
	/**
	 * Null until onFirstUserVisible reads it from the arguments.
	 */
	private String typeId;

	public static QuestionBankListFragment getInstance(String name, String id){
		QuestionBankListFragment fragment = new QuestionBankListFragment();
		fragment.setName(name);
		Bundle bundle = new Bundle();
		// The "typeId" key must match the one read in onFirstUserVisible.
		bundle.putString("typeId", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_question_bank_list;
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
		return view.findViewById(R.id.question_refresh);
	}

	@Override
	protected void onFirstUserVisible() {
		typeId = getArguments().getString("typeId");
		initView();
		// initView must run first, because the request callbacks use refresh and rvAdapter;
		// passing true covers the first load with the loading view.
		initRecyclerData(true, typeId);
	}

	@Override
	protected void initViewsAndEvents() {
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	/**
	 * 初始化页面
	 */
	private void initView(){
		refresh = (SmartRefreshLayout) view.findViewById(R.id.question_refresh);//刷新控件
		recyclerView = (RecyclerView) view.findViewById(R.id.question_recycler);//内容列表
		// One listener object receives both onRefresh and onLoadmore.
		refresh.setOnRefreshLoadmoreListener(this);
		//RecycleView设置布局管理器
		linearLayoutManager = new MyLinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
		// The default divider drawable is replaced by divider_bg.
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_bg));
		recyclerView.addItemDecoration(dividerItemDecoration);//分割线
		rvAdapter = new QuestionBankRvAdapter(mContext);
		recyclerView.setAdapter(rvAdapter);
		rvAdapter.setOnItemClinckListener(this);
	}

	@Override
	public void showError(final String msg) {
		toggleShowError(true, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry keeps pageNum, so a failed page-3 load retries page 3, this time with the
				// loading view.
				initRecyclerData(true, typeId);
			}
		});
	}

	@Override
	public void onLoadmore(RefreshLayout refreshLayout) {
		// The increment happens before the request; for example, after pages 1 and 2 have loaded,
		// the next pull-up asks for page 3.
		pageNum = pageNum + 1;
		initRecyclerData(false, typeId);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Resetting to 1 makes the success callback replace the rows instead of appending.
		pageNum = 1;
		initRecyclerData(false, typeId);
	}

	@Override
	public void onItemClickListener(View view, int possition) {
		// The position indexes the adapter's own data list.
		QuestionBankEntity data = rvAdapter.getData().get(possition);
		Bundle bundle = new Bundle();
		bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.WT);
		bundle.putString(CollectionWebViewActivity.PAGE_ID, data.getId());
		readyGo(CollectionWebViewActivity.class, bundle);
	}

	@Override
	public void onLongItemClickListener(View view, int possition) {
	}

	/**
	 * 请求数据
	 */
	private void initRecyclerData(final boolean loading, String id){
		if(loading) {
			showLoading("", true);
		}
		// The entity carries the type id and page number and is serialized to JSON under "data".
		RequestQuestionBankEntity entity = new RequestQuestionBankEntity(id, pageNum);
		HttpClient client = new HttpClient.Builder()
				.tag(TAG_LOG)
				.params("data", GsonUtils.getJson(entity))
				.url("api/other/question/otherQuestion/anon/list")
				.bodyType(3, new TypeToken<BaseResultEntity<ArrayList<QuestionBankEntity>>>(){}.getType())
				.build();
		client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<QuestionBankEntity>>>() {
			@Override
			public void onSuccess(BaseResultEntity<ArrayList<QuestionBankEntity>> result) {
				// Both checks run because the same callback serves pull-down and pull-up; only the
				// animation that is active gets finished.
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
				if(refresh.isLoading()){
					refresh.finishLoadmore();
				}
				// The final loading flag captured from this call ensures hideLoading pairs only
				// with a showLoading made by the same request.
				if(loading) {
					hideLoading();
				}
				if(CommonUtils.isSuccess(result.getCode())) {
					// pageNum is read when the response arrives: 1 goes to addDataClear, and any
					// other value goes to addData, which appends.
					if(pageNum == 1) {
						rvAdapter.addDataClear(result.getData());
					}else{
						rvAdapter.addData(result.getData());
					}
				}else{
					showError(mContext.getString(R.string.common_error_friendly_msg));
				}
			}

			@Override
			public void onError(int code, String message) {
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
				if(refresh.isLoading()){
					refresh.finishLoadmore();
				}
				if(loading) {
					hideLoading();
				}
				// The error view with retry appears even when the request came from a pull-down or
				// a load-more.
				showError(mContext.getString(R.string.common_error_friendly_msg));
			}

			@Override
			public void onFailure(String message) {
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
				if(refresh.isLoading()){
					refresh.finishLoadmore();
				}
				if(loading) {
					hideLoading();
				}
				showError(mContext.getString(R.string.common_error_friendly_msg));
			}
		});
	}
}
