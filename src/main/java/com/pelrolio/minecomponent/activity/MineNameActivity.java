/*
 * Lets the signed-in user change their nickname. The cached user profile supplies the current
 * name, the edit field is prefilled with it, and the submit button stays disabled while the text
 * matches it. A click validates the trimmed text and posts it to the user-update endpoint. On a
 * success code the cached profile is rewritten with the new name and the screen closes; otherwise
 * a toast is shown. The request client is kept in a field so onDestroy can cancel it, and finish
 * hides the soft keyboard first.
 */
package com.pelrolio.minecomponent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.widgets.ClearEditText;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestInfoEntity;
import com.pelrolio.minecomponent.widgets.MineRegexUtils;

public class MineNameActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText etName;
    /**
     * Nickname read from the cached profile at start. It stays null when no profile is cached,
     * which turns off the equality check in the text watcher.
     */
    private String nickName;
    private Button bt;
    private UserInfoEntity infoEntity;
    private LinearLayout linearLayout;
    /**
     * Assigned only once a submit starts and null until then, hence the null check in onDestroy.
     */
    private HttpClient httpClient;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_name;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Area the base class covers with its loading view. linearLayout is assigned in initUi, so
        // this returns null if asked for before initViewsAndEvents has run.
        return linearLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The stored name must be loaded before initUi, which uses it to prefill the field and set
        // the first button state.
        infoEntity = SerializeUtils.getInfoEntity(this);
        if (infoEntity != null) {
            nickName = infoEntity.getNcName();
        }
        initUi();
    }

    private void initUi() {
        textViewTitle.setText("修改昵称");
        textViewTitle.setTextColor(Color.WHITE);
        etName = (ClearEditText) findViewById(R.id.mine_et_nickname);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        bt = (Button) findViewById(R.id.mine_bt);
        if (!TextUtils.isEmpty(nickName)) {
            etName.setText(nickName);
        }
        // The button starts disabled only when the prefilled text equals the stored name. With no
        // stored name the field is empty and "" never equals null, so the button stays enabled.
        if (etName.getText().toString().trim().equals(nickName)) {
            bt.setEnabled(false);
            bt.setBackground(getResources().getDrawable(R.drawable.mine_bg_name_bt_9));
        }
        bt.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no stored name there is nothing to compare, so the button keeps its current
                // state. The comparison uses the raw text, not the trimmed text: with stored
                // "Tom", typing "Tom " enables the button, and a click then submits the trimmed
                // "Tom".
                if (!TextUtils.isEmpty(nickName)) {
                    // 验证一样昵称
                    if (nickName.equals(s.toString())) {
                        bt.setEnabled(false);
                        bt.setBackground(getResources().getDrawable(R.drawable.mine_bg_name_bt_9));
                    } else {
                        bt.setEnabled(true);
                        bt.setBackground(getResources().getDrawable(R.drawable.mine_bg_name_bt));
                    }
                }

            }
        });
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

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mine_bt) {   // 提交
            String name = etName.getText().toString().trim();
            // Validation runs on the trimmed text. Only a passing name shows the loading view and
            // starts the request; any other name gets the naming-rule toast.
            boolean nameExact = MineRegexUtils.isUsername(name);
            if (nameExact) {
                showLoading(getResources().getString(R.string.loading), false);
                submitNickname(name);
            } else {
                showToast(getResources().getString(R.string.mine_nickname_stipulation));
            }
        }
    }

    /**
     * 提交昵称
     */
    public void submitNickname(final String name) {
        // Request body holds the current user's id, type "0" and the new name. It is serialized to
        // JSON and sent as the single "data" parameter.
        MineRequestInfoEntity entity = new MineRequestInfoEntity();
        entity.setId(AppApplication.getInstance().getUserId_2());
        entity.setType("0");
        entity.setNcName(name);
        // The response is parsed as BaseResultEntity<String>, and the tag lets onDestroy cancel
        // this request.
        httpClient = new HttpClient.Builder()
                .url("api/user/power/sysUser/updateUser")
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                hideLoading();
                if (result != null) {
                    // Success needs code "1" and non-null data. The cached profile is then
                    // reloaded and updated so later reads of it see the new name, and the activity
                    // closes. A null result only clears the loading view.
                    if ("1".equals(result.getCode()) && result.getData() != null) {
                        UserInfoEntity infoEntity = SerializeUtils.getInfoEntity(mContext);
                        if (infoEntity != null) {
                            infoEntity.setNcName(name);
                            SerializeUtils.setInfoEntity(mContext, infoEntity);
                        }
                        finish();
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Both error paths clear the loading view and show the same generic message,
                // leaving the screen open for another try.
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so it must run while the view is still attached;
        // finish calls it before super.finish.
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (httpClient != null) {
            // Cancels the request carrying this tag, if a submit was started.
            httpClient.cancel(TAG_LOG);
        }
        super.onDestroy();
    }
}
