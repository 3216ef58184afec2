/*
 * Shows one tab's practice entries as a vertical list with dividers, set up on the tab's first
 * visibility from the id passed in arguments. initData posts that id as JSON and, on a success
 * code, replaces the whole backing list and notifies the adapter; a pull-down calls the same
 * method. Tapping a row opens the web view activity for that entry's id with the SXE page type.
 * Non-success codes, errors and failures only end the refresh animation, keeping the current rows
 * and showing no message.
 */
package com.pelrolio.judicial.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.MediaRequestIdEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.CollectionUtil;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.activity.CollectionWebViewActivity;
import com.pelrolio.judicial.adapter.PractisingLifeRecyclerViewAdapter;
import com.pelrolio.judicial.entity.PractisingLifeEntity;
import com.pelrolio.judicial.widgets.MyLinearLayoutManager;
import com.pelrolio.library.adapter.recycleviewadapter.BaseRecycleViewAdapter;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * List of practice entries for one tab, refreshed only by pull-down. The whole list of the tab's id
 * arrives in one request.
 */
public class PractisingLifeListFragment extends BaseFragment implements OnRefreshListener {
	private RecyclerView recyclerView;
	private PractisingLifeRecyclerViewAdapter adapter;
	/**
	 * This list is handed to the adapter and read by the click handler; it is only ever cleared
	 * and refilled, never reassigned.
	 */
	private ArrayList<PractisingLifeEntity> datas = new ArrayList<>();
	private SmartRefreshLayout refresh;
	/**
	 * Read from the arguments only on first visibility, so it is null before then.
	 */
	private String id;

	public static PractisingLifeListFragment getInstance(String name, String id){
		PractisingLifeListFragment fragment = new PractisingLifeListFragment();
		fragment.setName(name);
		Bundle bundle = new Bundle();
		// The "id" key must match the one read back in onFirstUserVisible.
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_practising_life_list;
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
		return null;
	}

	@Override
	protected void onFirstUserVisible() {
		// Everything here runs once. refresh must be assigned before initData, whose callbacks
		// call refresh.isRefreshing.
		id = getArguments().getString("id");
		refresh = (SmartRefreshLayout) view.findViewById(R.id.practising_life_refresh);
		refresh.setEnableLoadmore(false);//禁止上拉
		refresh.setOnRefreshListener(this);//下拉监听
		recyclerView = (RecyclerView) view.findViewById(R.id.practising_life_rv);
		LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration( new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));//分割线
		//设置适配器
		adapter = new PractisingLifeRecyclerViewAdapter(datas);
		adapter.setContext(mContext);
		recyclerView.setAdapter(adapter);
		//为条目添加监听
		adapter.setOnItemClickListener(R.id.practising_life_item_parent, new BaseRecycleViewAdapter.ItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				// The position indexes datas directly, so it relies on datas holding the rows in
				// the order they are shown.
				PractisingLifeEntity practisingLifeEntity = datas.get(position);
				Bundle bundle = new Bundle();
				bundle.putString(CollectionWebViewActivity.PAGE_TYPE, CollectionUtil.SXE);
				bundle.putString(CollectionWebViewActivity.PAGE_ID, practisingLifeEntity.getId());
				readyGo(CollectionWebViewActivity.class, bundle);
			}
		});
		// The first load is not a pull-down, so isRefreshing is false in its callbacks and
		// finishRefresh is skipped.
		initData();
	}

	@Override
	protected void initViewsAndEvents() {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	/**
	 * 获得数据
	 */
	private void initData(){
		// The request body is the tab id wrapped in the request entity, serialized by GsonUtils
		// under the "data" parameter.
		MediaRequestIdEntity entity = new MediaRequestIdEntity();
		entity.setId(id);
		HttpClient client = new HttpClient.Builder()
				.tag(TAG_LOG)
				.params("data", GsonUtils.getJson(entity))
				.url("api/other/apprentice/myPractising/anon/practising/list")
				.bodyType(3, new TypeToken<BaseResultEntity<ArrayList<PractisingLifeEntity>>>(){}.getType())
				.build();
		client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<PractisingLifeEntity>>>() {
			@Override
			public void onSuccess(BaseResultEntity<ArrayList<PractisingLifeEntity>> result) {
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
				if(CommonUtils.isSuccess(result.getCode())) {
					ArrayList<PractisingLifeEntity> data = result.getData();
					// Clearing happens before the null check, so a success with null or empty data
					// empties the list; for example, 5 rows become 0.
					datas.clear();
					if (data != null && data.size() > 0) {
						datas.addAll(data);
					}
					// A full rebind follows, because the whole list was replaced.
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String message) {
				// On error the rows and the screen keep their current state; only the refresh
				// indicator is ended.
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
			}

			@Override
			public void onFailure(String message) {
				if(refresh.isRefreshing()) {
					refresh.finishRefresh();
				}
			}
		});
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// A pull-down reloads with the same id, and the result replaces the rows instead of
		// appending to them.
		initData();
	}
}
