/*
 * Feedback screen. Tapping submit first checks that the trimmed text is not empty. The text is
 * then wrapped in a request entity and posted as JSON under the "data" parameter. A success code
 * shows a toast and closes the screen. A non-success reply shows the server's message, network
 * errors show a friendly message, and loading is hidden in every callback.
 */
package com.pelrolio.minecomponent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestLawIdEntity;

/**
 * 意见反馈
 */
public class MineSetSuggestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also returned as the loading target view, so loading is shown over this input while a submit
     * runs.
     */
    private EditText etContent;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_set_suggest;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("意见反馈");
        etContent = findViewById(R.id.mine_suggest_et_content);
        // Only the submit button gets this listener, so onClick does not check the view id.
        findViewById(R.id.mine_suggest_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because the text is trimmed, input made only of spaces is rejected the same way as empty
        // input.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的意见或建议");
            return;
        }
        // The feedback goes only in the entity's content field; no other field is set here.
        MineRequestLawIdEntity entity = new MineRequestLawIdEntity();
        entity.setContent(content);
        showLoading("", false);
        new HttpClient.Builder()
                .tag(TAG_LOG)
                .url(Constants.URL_MINE_SUGGEST)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build()
                .post(mContext, new OnResultListener<BaseResultEntity<String>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<String> result) {
                        hideLoading();
                        // Success is judged by CommonUtils.isSuccess; a null result hides loading
                        // and shows nothing, leaving the screen open.
                        if (result != null && CommonUtils.isSuccess(result.getCode())) {
                            showToast("提交成功");
                            finish();
                        } else if (result != null) {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        // Network errors keep the typed text, since the screen stays open and only
                        // a toast is shown.
                        showToast(getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showToast(getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return etContent;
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
