/*
 * Lets the user change their password using two masked fields, an eye icon on each, and a submit
 * button. onClick checks the inputs in a fixed order, then shows the loading view and passes MD5
 * hex digests of both passwords to submit. submit posts them as JSON under the "data" parameter,
 * and every response callback hides the loading view again. Only a reply whose code is "1" and
 * whose data is non-null closes the screen. The client is kept in a field so onDestroy can cancel
 * the request by TAG_LOG.
 */
package com.pelrolio.minecomponent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestPasswordEntity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p> 修改密码 </p>
 */
public class MinePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etOld;
    private EditText etNew;
    private ImageView ivOldEye;
    private ImageView ivNewEye;

    /**
     * Each tap on the old-password eye flips this flag, together with the field's transformation
     * method and the icon image.
     */
    private boolean isShowOld = false;//旧密码是否显示 不显示
    private boolean isShowNew = false;//新密码是否显示 不显示
    /**
     * Assigned by each submit and read in onDestroy to cancel a request still in flight.
     */
    private HttpClient httpClient;
    private LinearLayout linearLayout;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_password;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns the LinearLayout assigned in initUi, so it is still null if asked for before
        // initUi runs.
        return linearLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        setSystemBarTintDrawable(getResources().getDrawable(R.color.title_bg_new));
        initUi();
    }

    private void initUi() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.title_bg_new));
        textViewTitle.setText("修改密码");
        textViewTitle.setTextColor(Color.WHITE);

        etOld = (EditText) findViewById(R.id.mine_et_old_password);
        etNew = (EditText) findViewById(R.id.mine_et_new_password);
        ivOldEye = (ImageView) findViewById(R.id.mine_old_eye);
        ivNewEye = (ImageView) findViewById(R.id.mine_new_eye);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        Button bt = (Button) findViewById(R.id.mine_bt);
        bt.setOnClickListener(this);
        ivOldEye.setOnClickListener(this);
        ivNewEye.setOnClickListener(this);
    }

    @Override
    protected void onNetworkConnected(final NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
        int id = v.getId();
        if (id == R.id.mine_bt) {
            //提交
            String oldPassword = etOld.getText().toString().trim();
            String newPassword = etNew.getText().toString().trim();
            // The checks run in this order and only the first failure is shown. For old "abc123"
            // and new "abc123" the same-password rule fires; for new "abc12" (5 characters) the
            // length rule fires. Both values are trimmed first, so a field holding only spaces
            // counts as empty.
            if (TextUtils.isEmpty(oldPassword)) {
                showToast("请输入原密码");
            } else if (TextUtils.isEmpty(newPassword)) {
                showToast("请输入新密码");
            } else if (newPassword.equals(oldPassword)) {
                showToast("新密码不能与旧密码相同");
            } else if (newPassword.length() < 6) {
                showToast("密码不能少于6位");
            } else {
                //提交
                showLoading("", false);
                // Only the digests reach submit. The loading view shown just above is hidden again
                // by each of the three response callbacks.
                submit(digest(oldPassword), digest(newPassword));
            }
        } else if (id == R.id.mine_old_eye) {
            //原密码眼睛
            String trim = etOld.getText().toString().trim();
            // Showing the password swaps in HideReturnsTransformationMethod and hiding it swaps
            // back. The cursor is then put at the trimmed text's length, because changing the
            // transformation method moves it.
            if (isShowOld) {
                etOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(trim)) {
                    etOld.setSelection(trim.length());
                }
                ivOldEye.setImageResource(R.mipmap.login_close_eye);
                isShowOld = false;
            } else {
                etOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(trim)) {
                    etOld.setSelection(trim.length());
                }
                ivOldEye.setImageResource(R.mipmap.login_open_eye);
                isShowOld = true;
            }
        } else if (id == R.id.mine_new_eye) {
            //新密码眼睛
            String trim1 = etNew.getText().toString().trim();
            // Same toggle as the old-password eye, driven by isShowNew.
            if (isShowNew) {
                etNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(trim1)) {
                    etNew.setSelection(trim1.length());
                }
                ivNewEye.setImageResource(R.mipmap.login_close_eye);
                isShowNew = false;
            } else {
                etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(trim1)) {
                    etNew.setSelection(trim1.length());
                }
                ivNewEye.setImageResource(R.mipmap.login_open_eye);
                isShowNew = true;
            }
        }
    }

    /**
     * Wraps the two digests in a request entity, serialises it with GsonUtils into the "data"
     * field, and posts it to the password-update path. The TypeToken gives the reply type as
     * BaseResultEntity<String>.
     */
    private void submit(String oldPassword, String newPassword) {
        MineRequestPasswordEntity entity = new MineRequestPasswordEntity();
        entity.setPassword(oldPassword);
        entity.setNewPassword(newPassword);

        httpClient = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/sys/user/update/pwd")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> bean) {
                hideLoading();
                // Success needs a non-null bean, a code equal to the string "1", and non-null
                // data. A bean that fails the code or data test shows the server's message, and a
                // null bean shows the generic error text.
                if (bean != null && ("1").equals(bean.getCode()) && bean.getData() != null) {
                    Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (bean != null) {
                    showToast(bean.getMessage());
                } else {
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String errorMsg) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }


    @Override
    public void finish() {
        // Hides the keyboard for both fields before closing, on every finish, including the one
        // after a successful change.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etOld.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etNew.getWindowToken(), 0);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Uses TAG_LOG, the same tag given to the builder in submit, so the pending request of
        // this screen is cancelled.
        if (httpClient != null)
            httpClient.cancel(TAG_LOG);
        super.onDestroy();
    }


    /**
     * 密码MD5摘要
     */
    public String digest(String password) {
        // Returns the MD5 of the password's default-charset bytes as 32 lowercase hex characters.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(password.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Masking with 0xff maps the signed byte into 0–255, so -1 becomes 255 and prints
                // as "ff" rather than "ffffffff".
                int number = (int) b & 0xff;
                String str = Integer.toHexString(number);
                // Values under 16 give a single hex digit, so a zero is prepended: byte 10 gives
                // "a" and is written "0a", keeping two characters per byte.
                if (str.length() == 1) {
                    sb.append("0" + str);
                } else {
                    sb.append(str);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
