/*
 * Free-class list. It loads the subjects from the server and shows two fixed rows ("客观题" and the
 * explanation page), then one row per subject. Tapping a row either opens the objective list
 * through the router, starts the explanation activity, or opens the subjective player with that
 * subject's fields. Any load failure shows an error view whose click reloads.
 */
package com.pelrolio.mediacomponent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaSubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费课堂：客观题、课堂说明，以及服务器给出的各主观题课程（视频精讲或要点背诵）
 */
@RouteNode(path = "/mediaList", desc = "免费课堂")
public class MediaListActivity extends MediaSimpleActivity {
    private ListView listView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_list;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("免费课堂");
        listView = (ListView) findViewById(R.id.media_list);
        // A zero delay still defers the load until after initViewsAndEvents returns and the
        // current main-thread message finishes.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 0);
    }

    private void loadData() {
        showLoading("", true);
        new HttpClient.Builder().tag(TAG_LOG).url(Constants.URL_MEDIA_LIST)
                .bodyType(3, new TypeToken<BaseResultEntity<List<MediaSubjectEntity>>>() {
                }.getType()).build()
                .post(mContext, new OnResultListener<BaseResultEntity<List<MediaSubjectEntity>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<MediaSubjectEntity>> result) {
                        hideLoading();
                        // Only the string code "1" counts as success; a null result, another code
                        // or null data all show the generic error.
                        if (result == null || !"1".equals(result.getCode()) || result.getData() == null) {
                            showError(getString(R.string.common_error_friendly_msg));
                            return;
                        }
                        // The list is captured so click positions can index into it later.
                        final List<MediaSubjectEntity> subjects = result.getData();
                        List<String> rows = new ArrayList<>();
                        // These two fixed rows shift every subject row down by two.
                        rows.add("客观题");
                        rows.add("免费课堂说明");
                        for (MediaSubjectEntity s : subjects) rows.add(s.getName());
                        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Positions map as 0 to objective, 1 to explanation, and n to
                                // subjects.get(n - 2), so row 4 opens the third subject.
                                if (position == 0) {
                                    UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaObjectiveList", null);
                                } else if (position == 1) {
                                    readyGo(MediaExplainActivity.class);
                                } else {
                                    MediaSubjectEntity s = subjects.get(position - 2);
                                    Bundle bundle = new Bundle();
                                    // The subjective page receives these four values as strings
                                    // under these keys.
                                    bundle.putString("subjectiveId", s.getSubjectiveId());
                                    bundle.putString("year", s.getYear());
                                    bundle.putString("phaseName", s.getPhaseName());
                                    bundle.putString("playType", s.getPlayType());
                                    UIRouter.getInstance().openUri(mContext, "DDComp://media/mediaSubjective", bundle);
                                }
                            }
                        });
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

    @Override
    public void showError(String msg) {
        // The error view's click calls loadData again.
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
