/*
 * Loads the upload plan once, the first time the fragment becomes visible, and shows each entry as
 * one text row. A POST to the plan URL is parsed into a list of plan entities. A reply with data
 * fills the ListView through a plain ArrayAdapter. An unsuccessful code, or null or empty data,
 * shows the error state with the empty-content message. Network errors and failures show the
 * friendly error message instead.
 */
package com.pelrolio.mediacomponent.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPlanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费课堂上传计划：每行“日期  内容”
 */
public class MediaExplainPlanFragment extends BaseFragment {
    private ListView listView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_fragment_explain_plan;
    }

    @Override
    protected void initViewsAndEvents() {
        // The same list is returned as the loading target, so loading and error states are applied
        // to it.
        listView = (ListView) view.findViewById(R.id.explain_plan_list);
    }

    @Override
    protected void onFirstUserVisible() {
        // onSuccess hides this loading view explicitly, while the error callbacks call only
        // showError.
        showLoading("", true);
        new HttpClient.Builder().tag(TAG_LOG).url(Constants.URL_MEDIA_PLAN)
                .bodyType(3, new TypeToken<BaseResultEntity<List<MediaPlanEntity>>>() {
                }.getType()).build()
                .post(mContext, new OnResultListener<BaseResultEntity<List<MediaPlanEntity>>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<List<MediaPlanEntity>> result) {
                        hideLoading();
                        // Only the code "1" counts as success, and null or empty data is treated
                        // the same as a failed code.
                        if (result == null || !"1".equals(result.getCode()) || result.getData() == null || result.getData().isEmpty()) {
                            toggleShowError(true, getString(R.string.common_empty_msg), null);
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        // Each row joins date and content with two spaces: an upload date X and
                        // content Y give the row "X  Y".
                        for (MediaPlanEntity plan : result.getData()) rows.add(plan.getUploadDate() + "  " + plan.getContent());
                        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onError(int code, String message) {
                        showError(getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        showError(getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    /**
     * Empty on purpose: later visits do not reload the plan after the first load.
     */
    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return listView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }
}
