/*
 * Runs the home screen, where a bottom tab bar switches a pager that cannot be swiped, and the
 * title bar offers sign-in and message shortcuts. initViewsAndEvents wires the clicks, the title,
 * a local broadcast receiver for the download action, network-state listening and the tab data,
 * then creates the presenter, whose view callback initializeViews supplies the pager's fragments.
 * It then starts a version check, and the server's reply can open an update dialog. Confirming
 * that dialog passes through a storage-permission check before goUpdate starts the download
 * service with the UpgradeEntity kept from the check. onResume refreshes the sign-in label and the
 * stored time stamp, and onDestroy unregisters the local receiver.
 */
package com.pelrolio.judicial.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.FragmentAdapter;
import com.pelrolio.judicial.entity.RequestUpgradeEntity;
import com.pelrolio.judicial.entity.TabEntity;
import com.pelrolio.judicial.entity.UpgradeEntity;
import com.pelrolio.judicial.presenter.HomeMainPresenter;
import com.pelrolio.judicial.presenter.impl.HomePresenterImpl;
import com.pelrolio.judicial.receiver.UpdateService2;
import com.pelrolio.judicial.utils.LoginUtils;
import com.pelrolio.judicial.utils.ShakeUtils;
import com.pelrolio.judicial.view.HomeMainView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetStateReceiver;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.library.widgets.XViewPager;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.componentservice.readerbook.ReadDownloadBroadcastService;
import com.luojilab.router.facade.annotation.RouteNode;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers this screen with the component router under this path, so other modules can open it by
 * URI.
 */
@RouteNode(path = "/mainActivity", desc = "首页")
public class MainActivity extends BaseActivity implements HomeMainView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final String SHOW_MESSAGE_DOT = "show_message_dot";

    /**
     * Preference key that is stored as true once the last guidance image has been tapped;
     * showGuidance reads it with false as the default, so guidance shows until then.
     */
    private String ISSHOWGUIDANCE = "isShowGuidance";

    @BindView(R.id.tl_bottom)
    CommonTabLayout tlBottom;
    @BindView(R.id.home_container)
    XViewPager homeContainer;
    @BindView(R.id.hometab_right_sign_in)
    LinearLayout homeSignIn;
    @BindView(R.id.hometab_right_message)
    LinearLayout homeMessage;
    @BindView(R.id.rl_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.iv_title_line)
    ImageView ivTitleLine;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press is always more than 1000 ms later, so it shows the hint.
     */
    private long time = 0L;

    private FragmentAdapter vpFragmentAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A non-empty SYSTEM_BUNDLE_ID extra is copied into a fresh bundle and handed to
        // SystemDetailActivity. Null extras or an empty id leave only the home screen.
        if (extras != null) {
            String bundleId = extras.getString("SYSTEM_BUNDLE_ID");
            if (!TextUtils.isEmpty(bundleId)) {
                Bundle bundle = new Bundle();
                bundle.putString("SYSTEM_BUNDLE_ID", bundleId);
                readyGo(SystemDetailActivity.class, bundle);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter != null) {
            // event 557 carries a Boolean; when it is true there is nothing else to handle
            if (eventCenter.getEventCode() == Constants.EVENT_SHOW_MESSAGE_DOT && (Boolean) eventCenter.getData()) {
                return;
            }
            // Besides the early return above, login is the only event code acted on here;
            // LoginUtils records the successful login.
            if (eventCenter.getEventCode() == Constants.EVENT_LOGIN) {
                LoginUtils.setLoginSuccess(mContext);
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The whole root layout is the view given to the base class as the loading target.
        return relativeLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The title-bar views must be configured before the tab data is built. The pager gets no
        // adapter until the presenter's initializeViews callback hands it fragments.
        initViewsClick();
        initTitleContent();
        registLocalReciver();
        NetStateReceiver.registerNetworkStateReceiver(mContext);
        initBottomMenu();
        initShake();
        mHomePresenter = new HomePresenterImpl(this, this);
        mHomePresenter.initialized();

        // The version check runs asynchronously. Its listener may show the update dialog after the
        // screen is already up.
        checkVersions();

        // Builds a PayTask only to read the payment SDK version and write it to the log at error
        // level.
        logAliPayVersion();
    }

    private void initShake() {
    }

    private HomeMainPresenter mHomePresenter;

    private ImageView redDot;
    private ImageView guidanceImage;

    private void initViewsClick() {
        // These two views are looked up by id here rather than through the binding class, which
        // only covers the annotated fields.
        redDot = (ImageView) findViewById(R.id.message_red_dot);
        guidanceImage = (ImageView) findViewById(R.id.guidance_image);
        homeSignIn.setOnClickListener(this);
        homeMessage.setOnClickListener(this);
        guidanceImage.setOnClickListener(this);
    }

    private void initTitleContent() {
        // Hides the toolbar and uses the left text as a plain black title. The right tab holds the
        // sign-in and message buttons.
        mToolbar.setVisibility(View.GONE);
        rightTab.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setTextColor(Color.BLACK);
        leftText.setText("明途律师学院");
        rightTabMessage.setTextColor(getResources().getColor(R.color.title_text_bg));
    }

    /**
     * Three parallel arrays in which index i describes tab i. initBottomMenu indexes all three by
     * mTitles.length, so the icon arrays must be at least as long as mTitles.
     */
    private String[] mTitles = {"我学", "我问", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.home_learn_unselect, R.mipmap.home_ask_unselect,
            R.mipmap.home_mine_unselect};
    private int[] mIconSelectIds = {
            R.mipmap.home_learn_select, R.mipmap.home_ask_select,
            R.mipmap.home_mine_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private void initBottomMenu() {
        for (int i = 0; i < mTitles.length; i++) {

            // TabEntity takes the selected icon before the unselected one, so the argument order
            // matters.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        tlBottom.setTabData(mTabEntities);
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps straight to the page without the smooth-scroll animation.
                homeContainer.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Shows the toolbar for position 0 and hides it for 1 and 2. Any other position leaves it
     * unchanged.
     */
    private void initTitle(int position){
        switch (position){
            case 0:
                mToolbar.setVisibility(View.VISIBLE);
                break;
            case 1:
                mToolbar.setVisibility(View.GONE);
                break;
            case 2:
                mToolbar.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // shakeUtils is only resumed (and isJump reset) when it has been assigned. While it is
        // null, both lifecycle hooks skip it.
        if (shakeUtils != null) {
            isJump = false;
            shakeUtils.onResume();
        }

        // The label is recomputed from getCurrentDate on every resume, so returning from
        // SignInActivity shows the current state.
        if (getCurrentDate()) {
            rightTabMessage.setText("已打卡");
        } else {
            rightTabMessage.setText("打卡");
        }
        // Refreshes the stored time stamp each time the screen comes back to the foreground.
        setTimeStamp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shakeUtils != null) {
            shakeUtils.onPause();
        }
    }

    @Override
    public void initializeViews(List<Fragment> fragments) {
        // A null or empty list leaves the pager without an adapter. Swiping is disabled, so only
        // the tab bar changes pages. The offscreen limit equals the fragment count, which keeps
        // every tab's fragment alive when the user switches tabs.
        if (fragments != null && !fragments.isEmpty()) {
            homeContainer.setEnableScroll(false);
            homeContainer.setOffscreenPageLimit(fragments.size());
            vpFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            homeContainer.setAdapter(vpFragmentAdapter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within one second to leave. For example, a press at t=5000
        // shows the hint and stores 5000; a press at 5600 (600 ms later) finishes the activity; a
        // press at 6200 instead (1200 ms later) shows the hint again and stores 6200. Returning
        // true consumes the key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - time) > 1000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                time = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts taps on the guidance overlay, from 0 to 3. It selects the next guidance picture and
     * stays at 3 after the overlay is hidden.
     */
    private int guidanceNum = 0;
    private ShakeUtils shakeUtils = null;
    boolean isJump = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guidance_image:
                // Taps 1 to 3 swap in pictures 2, 3 and 4. The fourth tap hides the overlay and
                // stores the preference flag so the overlay stays hidden on later launches.
                if (guidanceNum == 0) {
                    guidanceNum++;
                    guidanceImage.setImageResource(R.drawable.guidance_2);
                } else if (guidanceNum == 1) {
                    guidanceNum++;
                    guidanceImage.setImageResource(R.drawable.guidance_3);
                } else if (guidanceNum == 2) {
                    guidanceNum++;
                    guidanceImage.setImageResource(R.drawable.guidance_4);
                } else if (guidanceNum == 3) {
                    guidanceImage.setVisibility(View.GONE);
                    SharePreferencesUtil.putPreferences(ISSHOWGUIDANCE, true, mContext);
                }
                break;
            case R.id.hometab_right_sign_in:
                // An empty user id counts as not logged in, and the login component is opened by
                // router URI instead of the sign-in screen.
                if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                    if (getCurrentDate()) {
                        readyGo(SignInActivity.class);
                    } else {
                        readyGo(SignInActivity.class);
                    }
                } else {
                    UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
                }

                break;
            case R.id.hometab_right_message:
                readyGo(SystemMessageActivity.class);
                break;
        }
    }

    /**
     * Saves a time stamp under "time_stamp". When a network is connected, a background thread
     * connects to a remote server and stores the Date header of the response.
     * URLConnection.getDate gives 0 when that header is absent. The thread is needed because
     * Android forbids network access on the main thread. If any exception occurs, or when offline,
     * the device clock is stored instead.
     */
    private void setTimeStamp() {

        if (NetUtils.isNetworkConnected(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    URL url;//取得资源对象
                    try {
                        url = new URL("http://www.baidu.com");
                        URLConnection baidu = url.openConnection();//生成连接对象
                        baidu.connect(); //发出连接
                        SharePreferencesUtil.putPreferences("time_stamp", baidu.getDate(), mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SharePreferencesUtil.putPreferences("time_stamp", System.currentTimeMillis(), mContext);
                    }
                }
            }).start();
        } else {
            SharePreferencesUtil.putPreferences("time_stamp", System.currentTimeMillis(), mContext);
        }
    }

    private void showGuidance() {
        // The overlay stays visible until the flag has been stored by the last guidance tap.
        if (SharePreferencesUtil.getPreferences(ISSHOWGUIDANCE, false, mContext)) {
            guidanceImage.setVisibility(View.GONE);
        } else {
            guidanceImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receiver supplied by the router's ReadDownloadBroadcastService. It stays null when the
     * router returns no service under that name.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager mLocalBroadcastManager;

    //注册广播
    private void registLocalReciver() {

        Router router = Router.getInstance();
        // Services are looked up by the interface's simple class name, so the registering module
        // must use the same key.
        if (router.getService(ReadDownloadBroadcastService.class.getSimpleName()) != null) {
            ReadDownloadBroadcastService service = (ReadDownloadBroadcastService) router.getService(ReadDownloadBroadcastService.class.getSimpleName());
            broadcastReceiver = service.getReadDownloadBroadcastReceiver();
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this action reach the receiver.
        intentFilter.addAction("com.pelrolio.judicial.download");
        //注册广播
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Set only when the version check succeeds. goUpdate reads it, so the update path runs only
     * after a successful check.
     */
    private UpgradeEntity upgradeEntity;

    public void checkVersions() {

        // Identifies the app by name, platform and current version code, so the server can decide
        // whether a newer build exists. The request is serialised to JSON and sent as the "data"
        // parameter. The type token makes the reply parse as BaseResultEntity<UpgradeEntity>.
        RequestUpgradeEntity requestUpgradeEntity = new RequestUpgradeEntity();
        requestUpgradeEntity.setName("hdlaw");
        requestUpgradeEntity.setSystem("ANDROID");
        requestUpgradeEntity.setVersionSort(AppUtils.getAppVersionCode());

        HttpClient client = new HttpClient.Builder()
                .url("api/other/appinfo/anon/check/version/update")
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(requestUpgradeEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<UpgradeEntity>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<UpgradeEntity>>() {

            @Override
            public void onSuccess(BaseResultEntity<UpgradeEntity> result) {
                hideLoading();
                if (result != null) {
                    // The result code is compared as the string "1" for success. Any other code,
                    // or missing data, shows the server's message instead.
                    if ("1".equals(result.getCode()) && result.getData() != null) {
                        upgradeEntity = result.getData();
                        // Upgrade code 1 opens no dialog. Any other code opens the update dialog,
                        // and only code 2 passes false as the boolean argument, giving no close
                        // action.
                        if (upgradeEntity.getCode() != 1) {
                            //2：强制更新，爆破对话框点击确定直接去更新，去掉关闭点击事件
                            if (upgradeEntity.getCode() == 2) {
                                Dialog.showUpdate(mContext, upgradeEntity.getRemarks(), false,
                                        new Dialog.DialogCouponClickListener() {
                                            @Override
                                            public void confirm() {
                                                updateTask();
                                            }
                                        });
                            } else {
                                //非强制更新，弹框上面加取消事件
                                Dialog.showUpdate(mContext, upgradeEntity.getRemarks(), true,
                                        new Dialog.DialogCouponClickListener() {
                                            @Override
                                            public void confirm() {
                                                updateTask();
                                            }
                                        });
                            }
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            // Errors and failures are ignored, so a failed check shows neither a dialog nor a
            // message.
            @Override
            public void onError(int i, String errorMessage) {

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * EasyPermissions calls this method again after the permission for request code 124 is
     * granted. A confirm made without the permission therefore still reaches goUpdate once the
     * user allows it.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void updateTask() {
        // Check that we have permission to write external storage.
        if (!EasyPermissions.hasPermissions(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_sd),
                    RC_LOCATION_CONTACTS_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            goUpdate();
        }
    }

    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    public void goUpdate() {
        // Only a non-empty link starting with "http" is accepted, and that prefix also matches
        // https. The download name is the app name followed by the version, so name "App" and
        // version "2.1" give "App2.1". UpdateService2 receives both values as extras.
        if (!TextUtils.isEmpty(upgradeEntity.getFile()) && upgradeEntity.getFile().startsWith("http")) {
            String INFO_NAME = AppUtils.getAppName() + upgradeEntity.getVersion();
            // 更新
            Intent intent = new Intent(mContext, UpdateService2.class);
            intent.putExtra("Key_App_Name", INFO_NAME);
            intent.putExtra("Key_Down_Url", upgradeEntity.getFile());
            startService(intent);
        } else {
            showToast("下载链接异常，请联系明途工作人员");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") opens the settings prompt. An ordinary
        // denial does nothing, and the user can confirm the update dialog again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            dialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results must be forwarded here, or neither the permission callbacks nor the
        // @AfterPermissionGranted retry would fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void dialog() {
        //用户选择了拒绝并不在询问，此时我们可以弹出一个自己写的弹窗，告知用户应用的功能无法实现，并教用户去权限管理去打开权限
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog), getString(R.string.rationale_ask_again),
                new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        //这个是跳到权限所在的位置
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI with this app's package name makes the settings intent
                        // open this app's details page, where the permission can be switched on.
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Subscribes this screen to the event bus so that onEventComming receives login and
        // message-dot events.
        return true;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that registLocalReciver registered with the same manager.
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    private void logAliPayVersion() {
        PayTask task = new PayTask(this);
        String aliPayVersion = task.getVersion();
        Log.e("aliPayVersion: ",aliPayVersion);
    }
}
