/*
 * Drives a phone-number sign-up screen: it finds the form views, checks input when a view is
 * clicked, and passes valid requests to a LoginRegisterPresenter, which answers through the
 * LoginRegisterView callbacks below. When a verification-code request succeeds, a 60-second
 * countdown starts and keeps the code button disabled until it ends. When registration succeeds,
 * the user is saved locally, two login events are posted on EventBus and LoginApplike's exit is
 * called. The activity adds itself to LoginApplike when set up, and on destroy it cancels the
 * countdown and removes itself. A keyboard listener hides a bottom block and scrolls the form down
 * while the soft keyboard is up.
 */
package com.pelrolio.logincomponent;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.base.PhoneRegular;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.TLog;
import com.pelrolio.logincomponent.applike.LoginApplike;
import com.pelrolio.logincomponent.loginstyle.LoginKeyboardLayout;
import com.pelrolio.logincomponent.loginstyle.LoginSoftKeyInputHidWidget;
import com.pelrolio.logincomponent.loginstyle.MD5;
import com.pelrolio.logincomponent.presenter.LoginRegisterPresenter;
import com.pelrolio.logincomponent.presenter.impl.LoginRegisterPresenterImpl;
import com.pelrolio.logincomponent.view.LoginRegisterView;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginRegisterView {
    /**
     * Returned by getLoadingTargetView, so this is the view the base class uses as the loading
     * target.
     */
    private LinearLayout linearLayout;
    private Button btRegister;
    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private RelativeLayout rlCode;
    private TextView tvCode;//倒计时布局
    private ImageView ivEye;
    private TextView agreement;
    private TextView policy;
    private CheckBox checkBox;
    /**
     * Created last in initViewsAndEvents; onClick calls it in the register and code branches.
     */
    private LoginRegisterPresenter presenter;
    /**
     * True while the password shows as plain text; each eye tap flips it, and starting at false
     * means the first tap reveals the password.
     */
    private boolean isShowPassword = false;
    private LoginKeyboardLayout loginKeyboardLayout;
    private ScrollView scrollView;
    /**
     * Hidden while the soft keyboard is up and shown again when it closes.
     */
    private LinearLayout lv400;


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_register;   //布局文件ID
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return linearLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        //设置沉浸式状态栏颜色
        setSystemBarTintDrawable(getResources().getDrawable(R.color.title_bg_new));
        // Registering here lets registerSuccess end the flow through exit, and onDestroy removes
        // this entry again.
        LoginApplike.getInstance().addActivity(this);
        initUi();
        // Must come after initUi, because the listener is set on the loginKeyboardLayout that
        // initUi finds.
        addLayoutListener();
        // The activity is passed twice, as the context and as the view that gets the results.
        presenter = new LoginRegisterPresenterImpl(this,this);
    }

    private void initUi() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.title_bg_new));//设置标题背景
        textViewTitle.setText(R.string.login_register);//设置标题内容
        textViewTitle.setTextColor(getResources().getColor(R.color.white));//设置标题字体颜色
        loginKeyboardLayout = (LoginKeyboardLayout) findViewById(R.id.keyboardLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lv400 = (LinearLayout) findViewById(R.id.register_et_400);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        btRegister = (Button) findViewById(R.id.register_bt);
        etPhone = (EditText) findViewById(R.id.register_et_phone);
        etPassword = (EditText) findViewById(R.id.register_et_password);
        etCode = (EditText) findViewById(R.id.register_et_code);
        rlCode = (RelativeLayout) findViewById(R.id.register_rl_code);
        tvCode = (TextView) findViewById(R.id.register_tv_code);//倒计时布局
        ivEye = (ImageView) findViewById(R.id.register_iv_pw);
        agreement = (TextView) findViewById(R.id.register_tv_agreement);
        policy = (TextView) findViewById(R.id.register_tv_policy);
        checkBox = (CheckBox) findViewById(R.id.register_checkbox);

        btRegister.setOnClickListener(this);//注册按钮
        rlCode.setOnClickListener(this);//获取验证码按钮
        ivEye.setOnClickListener(this);//密码可见与不可见切换按钮
        agreement.setOnClickListener(this);//用户协议
        policy.setOnClickListener(this);//用户隐私政策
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

    //点击事件
    @Override
    public void onClick(View v) {
        // The phone is trimmed and checked on every click, but only the register and code branches
        // use the result.
        String phone = etPhone.getText().toString().trim();
        boolean isPhone = PhoneRegular.isMobileExact(phone, mContext);
        int id = v.getId();
        if (id == R.id.register_bt) {//注册
            String password = etPassword.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            // The checks run in order: phone format, at least 6 characters of trimmed password, a
            // non-empty code, then the checkbox. The first one that fails shows its toast and
            // nothing is sent; for example, a 5-character password is rejected even when
            // everything else is valid.
            if (!isPhone) {
                showToast(getString(R.string.login_phone_format));
            } else if (password.length() < 6) {
                showToast(getString(R.string.login_password_format));
            } else if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.login_code_format));
            } else if (checkBox.isChecked()) {
                // The presenter gets the MD5 digest, not the typed password; the outcome arrives
                // through registerSuccess or showError.
                password = MD5.digest(password);
                showLoading("", false);
                presenter.register(phone, code, password);
            } else {
                showToast("请阅读并同意《用户协议》与《隐私政策》");
            }
        } else if (id == R.id.register_rl_code) {
            if (!isPhone) {
                showToast(getString(R.string.login_phone_format));
            } else {
                showLoading("", false);
                // On success codeSuccess starts the countdown; on failure showError shows the
                // message.
                presenter.codeAcquire(phone);
            }
        } else if (id == R.id.register_iv_pw) {
            // The text is read before the transformation changes so the cursor can be moved back
            // to its end afterwards.
            String pw = etPassword.getText().toString().trim();
            //在初始化的时候isShowPassword就已经被置为false
            if (isShowPassword) {
                //设置密码不可见
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //SetSelection(textLength) 由于上面的操作使光标定位在了最前面因此需要手动定位光标的位置
                if (!TextUtils.isEmpty(pw)) {
                   etPassword.setSelection(pw.length());
                }
                //改变视图
                ivEye.setImageResource(R.mipmap.login_close_eye);
                //改标识值
                isShowPassword = false;
            } else {
                // HideReturnsTransformationMethod shows the characters as typed, which reveals the
                // password.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(pw)) {
                    etPassword.setSelection(pw.length());
                }
                ivEye.setImageResource(R.mipmap.login_open_eye);
                isShowPassword = true;
            }
        } else if (id == R.id.register_tv_agreement) {//用户协议
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", "用户协议");
            // The page address is HttpClient.BASE_URL plus a relative path; title and address go
            // to BaseWebActivity under the keys BUNDLE_KEY_TITLE and BUNDLE_KEY_URL.
            bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/userxy.html");
            readyGo(BaseWebActivity.class, bundle);
        } else if (id == R.id.register_tv_policy) {//隐私政策
            Bundle bundle1 = new Bundle();
            bundle1.putString("BUNDLE_KEY_TITLE", "隐私政策");
            bundle1.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/statement.html");
            readyGo(BaseWebActivity.class, bundle1);
        }
    }

    @Override
    public void registerSuccess(UserInfoEntity entity) {
        //保存信息
        SerializeUtils.setInfoEntity(this,entity);
        // The user id and a login_type of "1" go to shared preferences alongside the serialized
        // entity.
        SharePreferencesUtil.putPreferences("userId", entity.getId(), this);
        SharePreferencesUtil.putPreferences("login_type", "1", mContext);
        // Two events are posted, EVENT_LOGIN and EVENT_ADD_ADDRESS_LOGIN, each carrying true.
        EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_LOGIN, true));
        EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_ADD_ADDRESS_LOGIN, true));
        // Reads the entity back from storage just to log what was saved.
        TLog.i("UserInfoEntity", SerializeUtils.getInfoEntity(this).toString());//打印本地保存的用户信息
        // Called only after saving and posting, so subscribers get the events before exit runs.
        LoginApplike.getInstance().exit();
    }

    @Override
    public void codeSuccess(String data) {
        // Disabling rlCode stops more code requests until the timer's onFinish turns it back on.
        timer.start();
        rlCode.setEnabled(false);
        showToast(data);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }



    //倒计时定时器
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // The enclosing timer runs for 60,000 ms and ticks every 1,000 ms.
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division; 45,300 ms left shows "45秒".
            tvCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the code button and puts back its label once the 60 seconds are up.
            rlCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling first means no later onTick or onFinish touches the views of a destroyed
        // activity.
        timer.cancel();
        LoginApplike.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void addLayoutListener() {
        loginKeyboardLayout.setKeyboardListener(new LoginKeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // When the keyboard opens, lv400 is hidden and the form scrolls down; when it
                // closes, lv400 comes back.
                if (isActive) {
                    lv400.setVisibility(View.GONE);
                    scrollToBottom();
                } else {
                    lv400.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    //延迟滚动到最底部
    private void scrollToBottom() {
        // The scroll runs 100 ms later on the UI thread, not immediately.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is the ScrollView's bottom plus the status-bar height; smoothScrollTo
                // clamps any target past the end of the content, so this lands at the very bottom.
                scrollView.smoothScrollTo(0, scrollView.getBottom() + LoginSoftKeyInputHidWidget.getStatusBarHeight(RegisterActivity.this));
            }
        }, 100);
    }
}
