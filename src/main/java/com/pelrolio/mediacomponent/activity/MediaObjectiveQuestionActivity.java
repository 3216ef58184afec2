/*
 * Objective-question list. It loads phases from the server, builds one segment tab per phase name
 * and fills the list with the selected phase's law entries, showing the first phase at once. A
 * missing or empty phase list shows the empty message, while network errors show the generic
 * message. Both give a retry that reloads.
 */
package com.pelrolio.mediacomponent.activity;

import android.view.View;
import android.widget.ListView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.adapter.MediaHomeElvChildItemAdapter;
import com.pelrolio.mediacomponent.entity.MediaHomeFragmentEntity;

import java.util.List;

/**
 * 客观题：按阶段分页，每阶段列出各科及其老师，点老师进入按天播放页
 */
@RouteNode(path = "/mediaObjectiveList", desc = "客观题列表")
public class MediaObjectiveQuestionActivity extends MediaSimpleActivity {
    private SegmentTabLayout tab;
    private ListView listView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_objective_list;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("客观题");
        tab = (SegmentTabLayout) findViewById(R.id.objective_phase_tab);
        listView = (ListView) findViewById(R.id.objective_law_list);
        // A zero delay defers the load until after view setup finishes.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 0);
    }

    private void loadData() {
        showLoading("", true);
        new HttpClient.Builder().tag(TAG_LOG).url(Constants.URL_OBJECTIVE_LIST_DATA)
                .bodyType(3, new TypeToken<BaseResultEntity<MediaHomeFragmentEntity>>() {
                }.getType()).build()
                .post(mContext, new OnResultListener<BaseResultEntity<MediaHomeFragmentEntity>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<MediaHomeFragmentEntity> result) {
                        hideLoading();
                        // An empty phase list counts as empty content rather than as a failure.
                        if (result == null || !"1".equals(result.getCode()) || result.getData() == null
                                || result.getData().getPhaseList() == null || result.getData().getPhaseList().isEmpty()) {
                            showError(getString(R.string.common_empty_msg));
                            return;
                        }
                        final List<MediaHomeFragmentEntity.PhaseListBean> phases = result.getData().getPhaseList();
                        // Tab titles follow the order of phases, so a tab position indexes phases
                        // directly.
                        String[] titles = new String[phases.size()];
                        for (int i = 0; i < titles.length; i++) titles[i] = phases.get(i).getPhaseName();
                        tab.setTabData(titles);
                        tab.setOnTabSelectListener(new OnTabSelectListener() {
                            @Override
                            public void onTabSelect(int position) {
                                showPhase(phases.get(position));
                            }

                            @Override
                            public void onTabReselect(int position) {
                            }
                        });
                        // This fills the list for the first phase without waiting for a tab
                        // selection.
                        showPhase(phases.get(0));
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        showError(getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showError(getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    private void showPhase(MediaHomeFragmentEntity.PhaseListBean phase) {
        // Each switch replaces the adapter and passes on the phase name and year with its law
        // list.
        listView.setAdapter(new MediaHomeElvChildItemAdapter(mContext, phase.getLawList(), phase.getPhaseName(), phase.getYear()));
    }

    @Override
    public void showError(String msg) {
        // The retry reloads everything, and the tabs are rebuilt from the new reply.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return listView;
    }
}
