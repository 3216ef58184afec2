/*
 * Builds the "mine" tab, which shows the user's profile and check-in stats and routes account,
 * download, support, update and logout actions. Each time the tab becomes visible, the state is
 * chosen from whether AppApplication holds a user id. A logged-in user first sees cached profile
 * data, then a presenter refresh, then a check-in request. Login and logout events from EventBus
 * update the same views. The update flow runs in order: a version check stores upgradeEntity, the
 * dialog's confirm asks for the storage permission, and only then goUpdate starts UpdateService.
 */
package com.pelrolio.minecomponent.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.update.UpdateService;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.app.utils.WindowStateBarUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.activity.MineConsultActivity;
import com.pelrolio.minecomponent.activity.MineNewOrderActivity;
import com.pelrolio.minecomponent.activity.MinePersonalNewActivity;
import com.pelrolio.minecomponent.activity.MineSetSuggestActivity;
import com.pelrolio.minecomponent.entity.MineRequestUpgradeEntity;
import com.pelrolio.minecomponent.entity.MineScoreEntity;
import com.pelrolio.minecomponent.entity.MineUpgradeEntity;
import com.pelrolio.minecomponent.entity.RequestSignInEntity;
import com.pelrolio.minecomponent.entity.SignInEntity;
import com.pelrolio.minecomponent.presenter.MineGetPersonalPresenter;
import com.pelrolio.minecomponent.presenter.impl.MineGetPersonalPresenterImpl;
import com.pelrolio.minecomponent.utils.MineFileUtils;
import com.pelrolio.minecomponent.view.MinePersonalView;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @desc 个人中心
 */
public class MineHomeFragmentNew extends BaseFragment implements View.OnClickListener, MinePersonalView, EasyPermissions.PermissionCallbacks {

    /**
     * Created once in initViewsAndEvents. It reports back through getPersonal, showError and
     * showException on this fragment, which acts as its MinePersonalView.
     */
    private MineGetPersonalPresenter presenter;
    private RoundImageView icon;
    private TextView tvName,tvClock,tvTime;
    private RelativeLayout rlDownload, rlClear, rlPhone, rlProblem, rlUpdate, rlAbout, rlExit,rlOrder;
    private RoundImageView toLogin;
    /**
     * Filled only by a successful version check. goUpdate reads version and file from it, so
     * updateTask must not run before checkVersions has stored a result.
     */
    private MineUpgradeEntity upgradeEntity;
    private static final int RC_LOCATION_CONTACTS_PERM = 125;
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hdfkdownload/";
    private String mediaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelrolio/";
    /**
     * Set by the login event handler. initUserInfo declares a local of the same name and does not
     * touch this field.
     */
    private UserInfoEntity infoEntity;

    @Override
    protected void onFirstUserVisible() {

        // The status bar mode is reapplied on every visibility change, since other tabs of the
        // same activity may change it.
        WindowStateBarUtils.setWindowStatus(getActivity().getWindow(), true);
        // An empty user id means logged out. The login avatar and the "立即登录" prompt replace the
        // exit row, and no network calls are made.
        if(TextUtils.isEmpty(AppApplication.getInstance().getUserId_2()))
        {
            toLogin.setVisibility(View.VISIBLE);
            tvName.setText("立即登录");
            rlExit.setVisibility(View.GONE);
        }else {
            toLogin.setVisibility(View.GONE);
            rlExit.setVisibility(View.VISIBLE);
            // Order matters here. Cached info fills the views at once, the presenter then
            // refreshes them from the server, and getListDate fills the check-in texts with the
            // fixed date range passed here.
            initUserInfo();
            presenter.acquirePersonal();
            getListDate("2018-01-01", "2018-02-02");
        }

    }

    @Override
    protected void onUserVisible() {
        // Same branching as onFirstUserVisible, repeated on every return to the tab so that a
        // login or logout made elsewhere shows up.
        WindowStateBarUtils.setWindowStatus(getActivity().getWindow(), true);
        if(TextUtils.isEmpty(AppApplication.getInstance().getUserId_2()))
        {
            toLogin.setVisibility(View.VISIBLE);
            tvName.setText("立即登录");
            rlExit.setVisibility(View.GONE);
        }else {
            toLogin.setVisibility(View.GONE);
            rlExit.setVisibility(View.VISIBLE);
            initUserInfo();
            presenter.acquirePersonal();
            getListDate("2018-01-01", "2018-02-02");
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base class uses this container as the target for its loading view.
        return view.findViewById(R.id.linearLayout);
    }

    @Override
    protected void initViewsAndEvents() {
        // The null check keeps the existing presenter if the views are initialised again.
        if (null == presenter) {
            presenter = new MineGetPersonalPresenterImpl(mContext, this);
        }
        initUi();
    }

    private void initUi() {
        icon = (RoundImageView) view.findViewById(R.id.mine_rIcon);
        tvName = (TextView) view.findViewById(R.id.mine_name);
        tvClock = (TextView) view.findViewById(R.id.mine_clock);
        tvTime = (TextView) view.findViewById(R.id.mine_time);
        rlDownload = (RelativeLayout) view.findViewById(R.id.rl_download);
        rlClear = (RelativeLayout) view.findViewById(R.id.mine_clear);
        rlPhone = (RelativeLayout) view.findViewById(R.id.mine_phone);
        rlProblem = (RelativeLayout) view.findViewById(R.id.mine_problem);
        rlUpdate = (RelativeLayout) view.findViewById(R.id.mine_update);
        rlAbout = (RelativeLayout) view.findViewById(R.id.mine_about);
        rlExit = (RelativeLayout) view.findViewById(R.id.mine_exit);
        rlOrder = (RelativeLayout) view.findViewById(R.id.rl_order);
        toLogin = (RoundImageView) view.findViewById(R.id.mine_login);
        TextView versionName = (TextView) view.findViewById(R.id.version_name);
        // Shows the installed version name with a "v" prefix.
        versionName.setText("v" + CommonUtils.getVersionName(mContext));
        icon.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlProblem.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlDownload.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_fragment_home;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 356: login, 366: logout
        if (eventCenter.getEventCode() == Constants.EVENT_LOGIN) {
            Boolean isLogin = (Boolean) eventCenter.getData();
            if (isLogin) {
                toLogin.setVisibility(View.GONE);
                rlExit.setVisibility(View.VISIBLE);
                // On login, the profile is read from the SerializeUtils cache rather than the
                // server. An empty nickname leaves the current name text as it is.
                infoEntity = SerializeUtils.getInfoEntity(mContext);
                if (infoEntity != null) {
                    if(!TextUtils.isEmpty(infoEntity.getNcName()))
                    {
                        tvName.setText(infoEntity.getNcName());
                    }
                    GlideUtils.imageLoader(mContext, infoEntity.getLoadImage(), icon);
                }
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_LOGOUT) {
            // A logout event carrying true resets the view to the logged-out layout. The cached
            // profile itself is cleared by clearPreferences.
            Boolean isLogout = (Boolean) eventCenter.getData();
            if (isLogout) {
                toLogin.setVisibility(View.VISIBLE);
                rlExit.setVisibility(View.GONE);
                tvName.setText("立即登录");
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true tells the base class that this fragment wants EventBus events delivered
        // to onEventComming.
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog. An ordinary denial does nothing,
        // and tapping update again asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            dialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_rIcon) {
            // 编辑个人信息
            readyGo(MinePersonalNewActivity.class);

        } else if (id == R.id.mine_login) {
            // 跳转登录页
            UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);

        } else if (id == R.id.rl_download) {

            // Opens the download screen through the component router and passes an empty bundle.
            UIRouter.getInstance().openUri(mContext, "DDComp://download/DownloadController", new Bundle());

        } else if (id == R.id.rl_order) {

            // Orders need a logged-in user. Without a user id, the login route opens instead.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                readyGo(MineNewOrderActivity.class);
            } else {
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            }

        } else if (id == R.id.mine_clear) {
            // 清除
            Dialog.showSelectDialog(mContext, "确定要清除所有已下载课件及记录吗？", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {

                    // restore turns every download record stored by DownloadManager into a task.
                    // Each task is removed with true, and the iterator drops it from the local
                    // list.
                    List<DownloadTask> downloadListAll = OkDownload.restore(DownloadManager.getInstance().getAll());
                    for (Iterator<DownloadTask> iterator = downloadListAll.iterator(); iterator.hasNext(); ) {
                        DownloadTask downloadTask = iterator.next();
                        downloadTask.remove(true);
                        iterator.remove();
                    }
                    // removeAll(true) is also called on the global OkDownload instance, for any
                    // tasks it still holds.
                    OkDownload.getInstance().removeAll(true);

                    //网页缓存到本地的数据
                    MineFileUtils.delete(mContext.getCacheDir());
                    // The success toast is shown after the download cleanup and the deletion of
                    // the cache directory, without checking their outcome.
                    showToast("清除成功");
                }

                @Override
                public void cancel() {

                }
            });

        } else if (id == R.id.mine_phone) {
            // 联系客服
            readyGo(MineConsultActivity.class);

        } else if (id == R.id.mine_problem) {
            // Like orders, suggestions are only opened for a logged-in user.
            if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
            } else {
                readyGo(MineSetSuggestActivity.class);
            }

        } else if (id == R.id.mine_update) {
            // The loading view is shown before the version request. Every callback of
            // checkVersions hides it again.
            showLoading("", false);
            checkVersions();

        } else if (id == R.id.mine_about) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_TITLE", "关于示例应用");
            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
            // The about page is the relative url field added to HttpClient.BASE_URL and opened in
            // BaseWebActivity with the bottom bar hidden.
            bundle.putString("BUNDLE_KEY_URL", HttpClient.BASE_URL + url);
            readyGo(BaseWebActivity.class, bundle);

        } else if (id == R.id.mine_exit) {
            Dialog.showSelectDialog(mContext, "确定退出吗？", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    logOut();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Path relative to HttpClient.BASE_URL, used only by the about entry.
     */
    private final String url = "static/lsxy/attorneyAbout.html";

    @Override
    public void getPersonal(UserInfoEntity infoEntity) {
        // Server data overrides the view. It is also written to the SerializeUtils cache, which
        // initUserInfo, the login event and later visits read from.
        toLogin.setVisibility(View.GONE);
        tvName.setText(infoEntity.getNcName());
        GlideUtils.imageLoader(getActivity(), infoEntity.getLoadImage(), icon);
        SerializeUtils.setInfoEntity(mContext, infoEntity);
    }

    @Override
    public void getScore(MineScoreEntity scoreEntity) {

    }

    @Override
    public void showError(String msg) {
        // When the refresh fails, the last cached profile is shown instead.
        initUserInfo();
    }

    @Override
    public void showException(String msg) {
        // Same fallback as showError: on an exception, the cached profile stays on screen.
        initUserInfo();
    }

    private void initUserInfo() {
        // Does nothing when no profile is cached. The views keep whatever they show.
        UserInfoEntity infoEntity = SerializeUtils.getInfoEntity(mContext);
        if (infoEntity != null) {
            // An empty nickname keeps the current text, for example the login prompt.
            if(!TextUtils.isEmpty(infoEntity.getNcName()))
            {
                tvName.setText(infoEntity.getNcName());
            }
            GlideUtils.imageLoader(getActivity(), infoEntity.getLoadImage(), icon);
        }
    }

    private void dialog() {
        // Confirming opens the system app details page, built from a package: URI with this app's
        // package name, so the user can grant the permission there.
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog),
                getString(R.string.rationale_ask_again),
                new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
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

    /**
     * 检查升级
     */
    public void checkVersions() {
        // The request carries a fixed name, the platform and the installed version code,
        // serialised to JSON under the "data" parameter.
        MineRequestUpgradeEntity entity = new MineRequestUpgradeEntity();
        entity.setName("hdlaw");
        entity.setSystem("ANDROID");
        entity.setVersionSort(AppUtils.getAppVersionCode());
        HttpClient client = new HttpClient.Builder()
                .url("api/other/appinfo/anon/check/version/update")
                .tag(TAG_LOG)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3,
                        new TypeToken<BaseResultEntity<MineUpgradeEntity>>() {
                        }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<MineUpgradeEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MineUpgradeEntity> result) {
                hideLoading();
                if (null != result) {
                    // A result code of "1" with data is the only accepted reply. Any other reply
                    // shows the server message, and a null result shows the generic error.
                    if ("1".equals(result.getCode()) && result.getData() != null) {
                        upgradeEntity = result.getData();
                        // upgradeEntity code 1 means up to date and 2 means forced. Any other
                        // value takes the optional branch, whose dialog differs only in the final
                        // flag.
                        if (upgradeEntity.getCode() == 1) {//已经是最新版本
                            showToast(getString(R.string.mine_latest_version));
                        } else if (upgradeEntity.getCode() == 2) {//强制升级
                            Dialog.ShowUpdateVersionDialog(mContext, upgradeEntity.getRemarks(), new Dialog.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    updateTask();
                                }

                                @Override
                                public void cancel() {

                                }
                            }, false);
                        } else {//升级
                            Dialog.ShowUpdateVersionDialog(mContext, upgradeEntity.getRemarks(), new Dialog.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    updateTask();
                                }

                                @Override
                                public void cancel() {

                                }
                            }, true);
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                } else {
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * If storage access is missing, the permission is requested. After a grant, EasyPermissions
     * calls this method again, the check passes, and goUpdate runs.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void updateTask() {
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            goUpdate();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_sd),
                    RC_LOCATION_CONTACTS_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void goUpdate() {

        // The app name is joined directly to the server version string. UpdateService receives it
        // as Key_App_Name.
        final String INFO_NAME = AppUtils.getAppName() + upgradeEntity.getVersion();
        Intent intent = new Intent(mContext, UpdateService.class);
        // 传递参数，参数为下载地址的Url
        intent.putExtra("Key_App_Name", INFO_NAME);
        // The download URL comes from the stored check result, so goUpdate only works after a
        // successful checkVersions.
        intent.putExtra("Key_Down_Url", upgradeEntity.getFile());
        // 启动服务
        mContext.startService(intent);
    }

    /**
     * 清空用户信息
     */
    private void clearPreferences() {
        // The cookie, the cached user info, the in-memory user ID and the stored preferences are
        // all reset locally once the logout request has completed.
        HttpClient.clearCookie();
        SerializeUtils.setInfoEntity(mContext, null);
        AppApplication.getInstance().setUserId(null);
        SharePreferencesUtil.putPreferences("userId", "", mContext);
        SharePreferencesUtil.putPreferences("login_type", "", mContext);
        SharePreferencesUtil.putPreferences("sign_date", "", mContext);
        // The logout event reaches onEventComming in this fragment and in any other subscriber,
        // which resets the login UI.
        EventBus.getDefault().post(new EventCenter<Boolean>(Constants.EVENT_LOGOUT, true));
        SharePreferencesUtil.clear();
    }

    /** 退出登录 */
    private void logOut() {
        HttpClient httpClient = new HttpClient.Builder().url("api/sys/anon/logout")
                .tag(TAG_LOG)
                .bodyType(3,
                        new TypeToken<BaseResultEntity<String>>() {
                        }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // Every callback clears the local session, so the user ends up logged out whether
                // the server accepts, rejects or never receives the request.
                clearPreferences();
                if (null != result) {
                    // A failed logout only shows a toast. The local session is still cleared
                    // just before this check.
                    if (!"1".equals(result.getCode())) {
                        showToast(result.getMessage());
                    }
                } else {
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // A network error still counts as logged out locally and only adds the generic
                // error toast.
                clearPreferences();
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String msg) {
                clearPreferences();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }


    /**
     * @param seconds s秒
     */
    public String formatSeconds(long seconds) {
        // Builds a string of days, hours, minutes and seconds. Each larger unit is only added
        // above its strict threshold. Example: 3725 gives 62 minutes and 5 seconds, then min
        // becomes 2 and hour 1, giving "1小时2分5秒".
        long day = 0, hour = 0, min = 0, second = 0;

        String timeStr = seconds + "秒";

        // Values of 60 or less keep the plain seconds text.
        if (seconds > 60) {
            second = seconds % 60;
            min = seconds / 60;
            timeStr = min + "分" + second + "秒";

            // Once minutes exceed 60, min is reduced to the remainder within the hour and second
            // is reused unchanged.
            if (min > 60) {
                min = (seconds / 60) % 60;
                hour = (seconds / 60) / 60;
                timeStr = hour + "小时" + min + "分" + second + "秒";

                if (hour > 24) {
                    // Above 24 hours, hour becomes the remainder within a day. Example: 90061
                    // gives day 1, hour 1, min 1, second 1.
                    hour = ((seconds / 60) / 60) % 24;
                    day = ((seconds / 60) / 60) / 24;
                    timeStr = day + "天" + hour + "小时" + min + "分" + second + "秒";
                }
            }
        }
        return timeStr;
    }

    private void getListDate(String startTime, String endTime) {
        // Both dates are serialised into the request body under "data".
        RequestSignInEntity entity = new RequestSignInEntity();
        entity.setStartTime(startTime);
        entity.setEndTime(endTime);

        HttpClient httpClient = new HttpClient.Builder().tag(TAG_LOG).url("api/sys/sysusersign/punch/records")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3,
                        new TypeToken<BaseResultEntity<SignInEntity>>() {
                        }.getType()).build();

        httpClient.post(mContext, new OnResultListener<BaseResultEntity<SignInEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<SignInEntity> result) {
                // Only a "1" reply with data updates the texts. Otherwise the previous texts stay
                // unchanged.
                if (result != null && "1".equals(result.getCode())) {
                    if (result.getData() != null) {
                        SignInEntity signInEntity = result.getData();

                        tvClock.setText("已经连续打卡" + signInEntity.getContinuityCount() + "天");
                        // learnTime is passed to formatSeconds as a count of seconds, and the
                        // consecutive check-in days are shown as a plain count.
                        tvTime.setText("已经学习" + formatSeconds(signInEntity.getLearnTime()));
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // The error paths call hideLoading after the superclass callback. The success path
                // never calls it.
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
            }
        });
    }
}
