/*
 * Runs the login screen, which offers three ways in: phone number with password, phone number with
 * an SMS code, and third-party sign-in through QQ, WeChat or Weibo using the UMeng share SDK.
 * onClick switches between the two form panels through loginStyle, checks the input, shows a
 * loading view and passes the request to LoginPresenter, which reports back through the LoginView
 * callbacks loginSuccess, codeSuccess and showError. A third-party login first stores the chosen
 * platform in threeType and checks permissions. The SDK's user info then goes to threeSubmit,
 * which posts it to the server itself. Both success paths save the user, write preferences, post
 * EventBus login events and call LoginApplike's exit.
 */
package com.pelrolio.logincomponent;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.base.PhoneRegular;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.TLog;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.logincomponent.applike.LoginApplike;
import com.pelrolio.logincomponent.entity.RequestThreeEntity;
import com.pelrolio.logincomponent.loginstyle.LoginKeyboardLayout;
import com.pelrolio.logincomponent.loginstyle.LoginSoftKeyInputHidWidget;
import com.pelrolio.logincomponent.loginstyle.MD5;
import com.pelrolio.logincomponent.presenter.LoginPresenter;
import com.pelrolio.logincomponent.presenter.impl.LoginPresenterImpl;
import com.pelrolio.logincomponent.view.LoginView;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录首页
 */
@RouteNode(path = "/loginHome",desc = "登录首页面")
public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,View.OnClickListener, LoginView {

    /**
     * Also returned by getLoadingTargetView, so it is the area the base class's loading view is
     * tied to; it stays null until initUI runs.
     */
    private LinearLayout linearLayout;
    private LoginKeyboardLayout loginKeyboardLayout;
    private ScrollView scrollView;
    private TextView loginPhone;
    private TextView logincode;
    private LinearLayout llThree;
    private LinearLayout llQQ;
    private LinearLayout llWX;
    private LinearLayout llWB;
    /**
     * Container for the password form; initVisibility shows exactly one of this and
     * loginCodeParent.
     */
    private RelativeLayout loginPhoneParent;
    private EditText loginPhoneTelNum;
    private EditText loginPhonePassWord;
    private ImageView closeEyes;
    private Button goLoginPhone;
    private TextView forgetPassWord;
    private TextView register;
    private LinearLayout loginCodeParent;
    private EditText loginCodeTelNum;
    private EditText loginCodeNum;
    private TextView loginCodeGetCode;
    private Button goLoginCode;
    private TextView loginCodeAgreement;
    private TextView loginCodePolicy;
    //三方登录类型
    private String threeType = "";
    //验证码登录
    private static final int CODELOGIN = 101;
    //手机号密码登录
    private static final int PHONELOGIN = 100;
    //登录样式
    private int loginStyle;

    /**
     * Created at the end of initViewsAndEvents, so it is null for any click handled before that
     * call finishes.
     */
    private LoginPresenter presenter;

    private ImageView back;

    private static final int RC_CAMERA_PERM = 123;

    //是否显示密码 true显示，false不显示
    private boolean isShowPassword = false;

    @Autowired
    String phoneNum;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity_login_new;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false: onEventComming is empty, and this activity only posts events through
        // EventBus.getDefault().
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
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
        // initUI must run before addLayoutListener, which dereferences loginKeyboardLayout found
        // there.
        initUI();
        LoginApplike.getInstance().addActivity(this);
        UMShareAPI.get(this);
        // Asks the SDK to run authorization whenever user info is fetched, so getPlatformInfo in
        // threeLogin goes through the platform's authorization step and the map in
        // umAuthListener.onComplete carries the token and id keys that threeSubmit reads.
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(umShareConfig);
        addLayoutListener();
        // Passed this twice, as context and as the LoginView whose callbacks (loginSuccess,
        // codeSuccess, showError) receive the results.
        presenter = new LoginPresenterImpl(this, this);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Hides the base toolbar; the layout supplies its own back button (login_back).
        mToolbar.setVisibility(View.GONE);
        loginKeyboardLayout = (LoginKeyboardLayout) findViewById(R.id.login_keyboardLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        linearLayout = (LinearLayout) findViewById(R.id.login_linearLayout);
        loginPhone = (TextView) findViewById(R.id.login_phone);
        logincode = (TextView) findViewById(R.id.login_code);
        llThree = (LinearLayout) findViewById(R.id.login_ll_three);
        llQQ = (LinearLayout) findViewById(R.id.login_ll_qq);
        llWX = (LinearLayout) findViewById(R.id.login_ll_wx);
        llWB = (LinearLayout) findViewById(R.id.login_ll_wb);
        loginPhoneParent = (RelativeLayout) findViewById(R.id.login_phone_parent);
        loginPhoneTelNum = (EditText) findViewById(R.id.login_phone_num);
        loginPhonePassWord = (EditText) findViewById(R.id.login_phone_password);
        closeEyes = (ImageView) findViewById(R.id.login_phone_pw);
        goLoginPhone = (Button) findViewById(R.id.login_phone_login);
        forgetPassWord = (TextView) findViewById(R.id.login_phone_forget);
        register = (TextView) findViewById(R.id.login_phone_register);
        loginCodeParent = (LinearLayout) findViewById(R.id.login_code_parent);
        loginCodeTelNum = (EditText) findViewById(R.id.login_code_phone);
        loginCodeNum = (EditText) findViewById(R.id.login_code_code);
        loginCodeGetCode = (TextView) findViewById(R.id.login_code_getcode);
        goLoginCode = (Button) findViewById(R.id.login_code_login);
        loginCodeAgreement = (TextView) findViewById(R.id.login_tv_agreement);
        loginCodePolicy = (TextView) findViewById(R.id.login_tv_policy);
        back = (ImageView) findViewById(R.id.login_back);

        loginPhone.setOnClickListener(this);
        logincode.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llWX.setOnClickListener(this);
        llWB.setOnClickListener(this);
        closeEyes.setOnClickListener(this);
        goLoginPhone.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        register.setOnClickListener(this);
        loginCodeGetCode.setOnClickListener(this);
        goLoginCode.setOnClickListener(this);
        loginCodeAgreement.setOnClickListener(this);
        loginCodePolicy.setOnClickListener(this);
        back.setOnClickListener(this);

        //默认显示手机号密码登录块
        loginStyle = PHONELOGIN;
        // Starts on the password form. loginStyle is also read by the keyboard listener, so this
        // keeps the two in step.
        initVisibility(loginStyle);
        // Puts the cursor after the injected number so typing continues from its end, e.g.
        // "13800000000" puts the cursor at index 11.
        if (!TextUtils.isEmpty(phoneNum)) {
            loginPhoneTelNum.setText(phoneNum);
            loginPhoneTelNum.setSelection(phoneNum.length());
        }
    }

    /**
     * 根据登录方式切换显示的内容
     *
     * @param loginStyle
     */
    private void initVisibility(int loginStyle) {
        // Any value other than PHONELOGIN, not only CODELOGIN, shows the code form. The selected
        // tab is drawn black at size 16 and the other one in title_text_bg at size 15.
        if (loginStyle == PHONELOGIN) {
            loginPhone.setTextColor(getResources().getColor(R.color.black));
            loginPhone.setTextSize(16);
            logincode.setTextColor(getResources().getColor(R.color.title_text_bg));
            logincode.setTextSize(15);
            loginPhoneParent.setVisibility(View.VISIBLE);
            loginCodeParent.setVisibility(View.GONE);
        } else {
            loginPhone.setTextColor(getResources().getColor(R.color.title_text_bg));
            loginPhone.setTextSize(15);
            logincode.setTextColor(getResources().getColor(R.color.black));
            logincode.setTextSize(16);
            loginPhoneParent.setVisibility(View.GONE);
            loginCodeParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view registered in initUI by id; an id not listed here does
        // nothing.
        int i = v.getId();
        //登录样式
        if (i == R.id.login_phone) {
            loginStyle = PHONELOGIN;
            initVisibility(loginStyle);

        } else if (i == R.id.login_code) {
            loginStyle = CODELOGIN;
            initVisibility(loginStyle);

        } else if (i == R.id.login_ll_qq) {//QQ登录
            // Each third-party button records only its platform tag and goes through
            // checkPermissions, which reads threeType to choose the SHARE_MEDIA value once
            // permissions are held.
            threeType = "";
            threeType = "QQ";
            checkPermissions();

        } else if (i == R.id.login_ll_wx) {//微信登录
            threeType = "";
            threeType = "WX";
            checkPermissions();

        } else if (i == R.id.login_ll_wb) {//微博登录
            threeType = "";
            threeType = "WB";
            checkPermissions();

        } else if (i == R.id.login_phone_forget) {
            readyGo(ForgetActivity.class);

        }else if (i == R.id.login_phone_register) {
            readyGo(RegisterActivity.class);

        }else if (i == R.id.login_phone_pw) {
            // The trimmed text is used only for its length, to put the cursor at the end after the
            // transformation method changes; with an empty password the selection is left alone.
            String password = loginPhonePassWord.getText().toString().trim();
            // Toggles between masked and plain text and swaps the eye icon, so isShowPassword
            // always matches what is on screen.
            if (isShowPassword) {
                loginPhonePassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(password)) {
                    loginPhonePassWord.setSelection(password.length());
                }
                closeEyes.setImageResource(R.mipmap.login_close_eye);
                isShowPassword = false;
            } else {
                loginPhonePassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(password)) {
                    loginPhonePassWord.setSelection(password.length());
                }
                closeEyes.setImageResource(R.mipmap.login_open_eye);
                isShowPassword = true;
            }
         }else if (i == R.id.login_code_getcode) {
            // Hides the keyboard first so the toast and loading view are not covered.
            this.hideInputMethod();

            String phone = loginCodeTelNum.getText().toString().trim();
            // Only a number accepted by PhoneRegular.isMobileExact triggers codeAcquire.
            // codeSuccess later starts the countdown; on failure the button stays enabled.
            boolean phoneExact = PhoneRegular.isMobileExact(phone, mContext);
            if (!phoneExact) {
                showToast(getString(R.string.login_phone_format));
            } else {
                showLoading("", false);
                presenter.codeAcquire(phone);
            }

        } else if (i == R.id.login_phone_login) {
            super.hideInputMethod();
            String phone = loginPhoneTelNum.getText().toString().trim();
            boolean phoneExact = PhoneRegular.isMobileExact(phone, mContext);
            String password = loginPhonePassWord.getText().toString().trim();
            // The password is passed through MD5.digest before the checks, and only that digest
            // goes to phoneLogin; the 6-character minimum is checked on the trimmed raw text, so
            // "12345" is rejected and "123456" is sent.
            String passWordMD5 = MD5.digest(password);
            if (!phoneExact) {
                showToast(getString(R.string.login_phone_format));
            } else if (password.length() < 6) {
                showToast(getString(R.string.login_password_format));

            } else {
                showLoading("正在登录中...", false);
                presenter.phoneLogin(phone, passWordMD5);
            }
        } else if (i == R.id.login_code_login) {
            super.hideInputMethod();
            String phone = loginCodeTelNum.getText().toString().trim();
            boolean phoneExact = PhoneRegular.isMobileExact(phone, mContext);
            String code = loginCodeNum.getText().toString().trim();
            if (!phoneExact) {
                showToast(getString(R.string.login_phone_format));
            } else if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.login_code_format));
            } else {
                showLoading("正在登录中...", false);
                presenter.codeLogin(phone, code);
            }

        }
        else if (i == R.id.login_tv_agreement) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", "用户协议");
            // Both legal pages are built from HttpClient.BASE_URL plus a fixed path and opened in
            // BaseWebActivity under the BUNDLE_KEY_TITLE and BUNDLE_KEY_URL keys.
            bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/userxy.html");
            readyGo(BaseWebActivity.class, bundle);

        } else if (i == R.id.login_tv_policy) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", "隐私政策");
            bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + "static/lsxy/law/statement.html");
            readyGo(BaseWebActivity.class, bundle);

        }  else if(i==R.id.login_back){
            finish();
        }
    }


    /**
     * Receives the SDK's result for threeLogin. Every callback hides the loading view that
     * checkPermissions showed, so the spinner never stays up after authorization ends.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            hideLoading();
            // Each platform puts the user id under a different map key: "uid" for QQ, "openid" for
            // WeChat, "id" for the rest. That id goes to threeSubmit as the openid, together with
            // "accessToken".
            if (share_media == SHARE_MEDIA.QQ){
                showLoading(getString(R.string.login_loading),false);
                threeSubmit("QQ", map.get("accessToken"), map.get("uid"), map);
                TLog.i("QQ", map.get("uid"));
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                showLoading(getString(R.string.login_loading),false);
                threeSubmit("WX", map.get("accessToken"), map.get("openid"), map);
            } else {
                showLoading(getString(R.string.login_loading),false);
                threeSubmit("WB", map.get("accessToken"), map.get("id"), map);
                TLog.i("WB", map.get("id"));
            }
        }
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoading();
            // Shows the SDK's int code appended to the message, e.g. code 2 shows "授权失败2".
            Toast.makeText(getApplicationContext(), "授权失败" + i, Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the SDK; without this, platforms that return through an activity
        // result never reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 三方登录
     * @param platform
     */
    public void threeLogin(SHARE_MEDIA platform) {
        // Starts the platform's authorization and user-info fetch; the outcome arrives
        // asynchronously in umAuthListener.
        UMShareAPI.get(this).getPlatformInfo(this, platform, umAuthListener);
    }

    /**
     * When every permission in perms is granted through
     * EasyPermissions.onRequestPermissionsResult, EasyPermissions calls this method again, so the
     * chosen login runs without a second tap, using the threeType still stored.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void checkPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // threeType is matched with endsWith against the three tags set in onClick; an empty
        // threeType matches none, so nothing starts.
        if (EasyPermissions.hasPermissions(this, perms)) {
            if(threeType.endsWith("QQ")){
                showLoading(getString(R.string.login_loading),false);
                threeLogin(SHARE_MEDIA.QQ);
            }else if(threeType.endsWith("WB")){
                showLoading(getString(R.string.login_loading),false);
                threeLogin(SHARE_MEDIA.SINA);
            }else if(threeType.endsWith("WX")){
                showLoading(getString(R.string.login_loading),false);
                threeLogin(SHARE_MEDIA.WEIXIN);
            }

        } else {
            // If any permission is missing, the request goes out and the login waits; the answer
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "没有权限", RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") leads to the settings dialog; an ordinary
        // denial leaves the screen as it is, and the user can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Posting to a view defers the dialog to the UI queue after the permission callback
            // returns, and the isFinishing check keeps it off a closing activity.
            findViewById(R.id.login_ll_three).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog();
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void dialog() {
        Dialog.showSelectDialog(this, getString(R.string.title_settings_dialog),
                getString(R.string.rationale_ask_again), new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {

                        // Opens this app's system details page, the only place left to grant a
                        // permission that was permanently denied.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        mContext.startActivity(intent);

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /*
   * 监听键盘状态
  */
    public void addLayoutListener() {
        // Reacts to the soft keyboard only while the password form is shown: the third-party row
        // is hidden while the keyboard is up and shown again when it closes, and the code form is
        // ignored.
        loginKeyboardLayout.setKeyboardListener(new LoginKeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (loginStyle == PHONELOGIN) {
                    if (isActive) {
                        llThree.setVisibility(View.GONE);
                        scrollToBottom();
                    } else {
                        llThree.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 当键盘弹出隐藏的时候会 调整内容区域的大小，
     * 所以让ScrollView 再次滚动到底部
     */
    private void scrollToBottom() {
        // The 100 ms delay lets the layout finish resizing for the keyboard before scrolling;
        // scrolling at once would use the old height.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is the view's bottom plus the status bar height, which is past the
                // scroll range; ScrollView limits smoothScrollTo to its maximum, so it lands at
                // the very bottom.
                scrollView.smoothScrollTo(0, scrollView.getBottom() + LoginSoftKeyInputHidWidget.getStatusBarHeight(LoginActivity.this));
            }
        }, 100);
    }

    @Override
    public void loginSuccess(UserInfoEntity infoEntity) {
        // Handles the presenter's success for both password and code login. The user is serialized
        // and the id stored under "userId" before the events are posted, so listeners can read
        // them.
        SerializeUtils.setInfoEntity(this, infoEntity);
        SharePreferencesUtil.putPreferences("userId", infoEntity.getId(), this);
        // "1" marks a login made in this app's own forms; threeSubmit writes "2" for third-party
        // logins.
        SharePreferencesUtil.putPreferences("login_type", "1", mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGIN, true));
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_ADDRESS_LOGIN, true));
        TLog.i("UserInfoEntity", SerializeUtils.getInfoEntity(this).toString());
        // Hands over to the same LoginApplike singleton this activity registered with in
        // initViewsAndEvents.
        LoginApplike.getInstance().exit();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }


    /**
     * 上传三方登录信息
     */
    private void threeSubmit(final String type, final String accessToken, final String openid, Map<String, String> map) {
        // 清除会话cookie
        HttpClient.clearCookie();
        // The server receives the platform tag, "ANDROID", the id and the access token as one JSON
        // string in the "data" parameter.
        RequestThreeEntity entity = new RequestThreeEntity();
        entity.setRegWayId(type);
        entity.setRegSystem("ANDROID");
        entity.setOpenId(openid);
        entity.setAccessToken(accessToken);

        // The TypeToken lets the response be parsed into BaseResultEntity of UserInfoEntity; it
        // comes back in onSuccess below.
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/anon/third/login")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<UserInfoEntity>>(){}.getType())
                .build();

        httpClient.post(mContext, new OnResultListener<BaseResultEntity<UserInfoEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<UserInfoEntity> result) {
                hideLoading();
                // A null result only hides the loading view, with no message; a code that
                // CommonUtils.isSuccess rejects shows the generic error.
                if (result != null) {
                    if (CommonUtils.isSuccess(result.getCode())) {
                        UserInfoEntity resultData = result.getData();
                        SerializeUtils.setInfoEntity(mContext,resultData);


                        // A non-empty user name counts as an existing account and finishes the
                        // login with login_type "2". An empty one opens BindCodeActivity, with the
                        // user info already saved and this screen left open.
                        if (!TextUtils.isEmpty(resultData.getUserName())) {
                            SharePreferencesUtil.putPreferences("userId",resultData.getId(), mContext);
                            SharePreferencesUtil.putPreferences("login_type", "2", mContext);
                            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGIN, true));
                            EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_ADD_ADDRESS_LOGIN, true));
                            LoginApplike.getInstance().exit();
                        } else {
                            readyGo(BindCodeActivity.class);

                        }
                    } else {
                        showError(getString(R.string.common_error_friendly_msg));
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showError(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    public void codeSuccess(String response) {
        // Disables the button before the countdown starts, so a second request cannot be sent
        // while the timer runs.
        loginCodeGetCode.setEnabled(false);
        timer.start();
        showToast(response);
    }


    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left by integer
     * division, e.g. 45500 ms left shows "45秒". onFinish enables the button again and restores its
     * label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            loginCodeGetCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            loginCodeGetCode.setEnabled(true);
            loginCodeGetCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown first so its callbacks cannot touch the views of a destroyed
        // activity, then unregisters from LoginApplike.
        timer.cancel();
        LoginApplike.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Returns false, so the base class applies no custom transition and the null mode below is
        // not used for one.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
