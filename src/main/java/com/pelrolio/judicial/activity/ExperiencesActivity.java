/*
 * Fetches the list of passing-experience articles with one POST and shows each article as a
 * title-and-content row in a ListView. The request is built with HttpClient, and a Gson TypeToken
 * parses the reply into a BaseResultEntity holding ExperienceEntity items. The result comes back
 * through OnResultListener. A failed request, a non-success code or an empty list all show the
 * shared error view, and clicking it runs loadData again.
 */
package com.pelrolio.judicial.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.experiences.ExperienceEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 过关经验列表
 */
public class ExperiencesActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void initViewsAndEvents() {
        setTitle("过关经验");
        listView = (ListView) findViewById(R.id.experiences_list);
        // Posting with no delay defers the first load until initViewsAndEvents and the rest of
        // setup have finished.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 0);
    }

    private void loadData() {
        showLoading("", true);
        // Each call builds a new client tagged with TAG_LOG; the TypeToken passed with bodyType
        // tells the parser the full generic type of the reply.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/other/passexperlist/anon/list")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<ExperienceEntity>>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<ExperienceEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<ExperienceEntity>> result) {
                // Loading ends first on every path, so the list or the error view takes its place.
                hideLoading();
                // The result code is checked before the data, so a failed code shows the generic
                // message even when data came back.
                if (!CommonUtils.isSuccess(result.getCode())) {
                    showError(getString(R.string.common_error_friendly_msg));
                } else if (result.getData() == null || result.getData().isEmpty()) {
                    // Null and empty lists both count as having no data.
                    showError("暂无数据");
                } else {
                    // simple_list_item_2 provides text1 and text2. Passing text1 makes
                    // ArrayAdapter fill it from toString, and getView then overwrites both with
                    // title and content.
                    listView.setAdapter(new ArrayAdapter<ExperienceEntity>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, result.getData()) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // super.getView handles view reuse and the default fill before the two
                            // fields are overwritten.
                            View view = super.getView(position, convertView, parent);
                            ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                            ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getContent());
                            return view;
                        }
                    });
                }
            }

            // Non-2xx replies and network or parse failures both replace the logging defaults with
            // the same friendly message and a retry.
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

    /**
     * Every error goes through one retryable error view, and each retry rebuilds and resends the
     * request.
     */
    @Override
    public void showError(String msg) {
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // The ListView is the area that the loading and error states cover.
        return listView;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_experiences;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
