/*
 * Drives the "mine" tab screen, which has a profile header, a VIP card and a set of menu entries,
 * and switches the screen between a logged-in and a logged-out layout. Login state is read from
 * AppApplication's user id each time the tab becomes visible. The in-memory userInfoEntity feeds
 * both initUserInfo and setVipDate; it is filled from the SerializeUtils cache or from the
 * presenter's getPersonal callback. Login and logout broadcasts that reach onEventComming repaint
 * the same views, and the logout path posts the EVENT_LOGOUT broadcast that onEventComming
 * handles. Menu taps open local activities, UIRouter URIs or web pages, and several of them send
 * logged-out users to the login screen instead.
 */
package com.pelrolio.minecomponent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseFragment;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.MyCookieStore;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.activity.MineAskListActivity;
import com.pelrolio.minecomponent.activity.MineConsultActivity;
import com.pelrolio.minecomponent.activity.MineNewOrderActivity;
import com.pelrolio.minecomponent.activity.MinePersonalNewActivity;
import com.pelrolio.minecomponent.activity.MineSetSuggestActivity;
import com.pelrolio.minecomponent.entity.MineScoreEntity;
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

/**
 * Acts as the MinePersonalView for its presenter, so the fetched profile comes back through
 * getPersonal rather than as a return value.
 */
public class MineHomeFragment extends BaseFragment implements View.OnClickListener, MinePersonalView {

    private MineGetPersonalPresenter presenter;
    private TextView tvUserName;
    private ImageView ivIcon;
    private TextView tvUpdate;
    private LinearLayout llIsLogin;
    private LinearLayout llNotLogin;
    private TextView tvTool;
    private TextView tvFootPrint;
    private TextView tvListener;
    private TextView tvAsk;
    private TextView tvMessage;
    private TextView tvOrder;
    private TextView tvDownload;
    private TextView tvClear;
    private TextView tvConsultation;
    private TextView tvFeedback;
    private TextView tvAbout;
    private TextView tvLogout;
    private ImageView messageDot;

    /**
     * Profile currently shown, shared by initUserInfo and setVipDate. It is replaced from the
     * serialized cache on first visibility and on a login event, and by getPersonal after a fetch.
     * onUserVisible does not reload it and reuses whatever is in memory.
     */
    private UserInfoEntity userInfoEntity;
    // 关于页面，后面拼接版本号
    private final String url = HttpClient.BASE_URL + "static/lsxy/attorneyAbout.html?appVersion=";
    // 实用工具
    private final String toolsUrl = HttpClient.BASE_URL + "static/lsxy/law/toolHome.html";
    // 足迹
    private final String footPrintUrl = HttpClient.BASE_URL + "static/lsxy/law/footprint.html";
    // vip
    private final String vipUrl = HttpClient.BASE_URL + "static/lsxy/law/member.html";
    private TextView vipName;
    private TextView vipDate;
    private TextView vipOpen;
    private ImageView vipDiscount;
    private ImageView vipTag;
    /**
     * Whole VIP card acts as one click target, handled by the vip_parent branch of onClick.
     */
    private LinearLayout vipParent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViewsAndEvents() {
        // The null check keeps an existing presenter if this runs again, so a second call does not
        // create a second presenter bound to this view.
        if (presenter == null) {
            presenter = new MineGetPersonalPresenterImpl(mContext, this);
        }
        // The visibility callbacks and onEventComming dereference the view fields set here, so
        // they depend on this having run first.
        initViews();
    }

    @Override
    protected void onFirstUserVisible() {
        // The discount badge is requested only on the first visibility, never in onUserVisible, so
        // its state stays as first fetched until the fragment is rebuilt.
        getDiscount();
        // An empty or null user id means logged out.
        if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
            llIsLogin.setVisibility(View.GONE);
            llNotLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.defaullt_image));
            setVipDate(false);
        } else {
            llNotLogin.setVisibility(View.GONE);
            llIsLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
            // Shows the cached profile right away; presenter.acquirePersonal below then fetches a
            // fresh copy, which arrives through getPersonal and repaints the same views.
            userInfoEntity = SerializeUtils.getInfoEntity(mContext);
            initUserInfo();
            setVipDate(true);
            presenter.acquirePersonal();
        }
    }

    @Override
    protected void onUserVisible() {
        // Same branch as onFirstUserVisible, except that the cached profile is not reloaded and
        // the discount request is not repeated.
        if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
            llIsLogin.setVisibility(View.GONE);
            llNotLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.defaullt_image));
            setVipDate(false);
        } else {
            llNotLogin.setVisibility(View.GONE);
            llIsLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
            initUserInfo();
            setVipDate(true);
            presenter.acquirePersonal();
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts this fragment into EventCenter delivery, which is how onEventComming receives the
        // login, logout and message-dot events.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null supplies no view for the base class to use as a loading target.
        return null;
    }

    private void initViews() {
        ivIcon = view.findViewById(R.id.mine_new_icon);
        tvUserName = view.findViewById(R.id.mine_new_username);
        tvUpdate = view.findViewById(R.id.mine_new_update);
        llIsLogin = view.findViewById(R.id.mine_new_ll_islogin);
        llNotLogin = view.findViewById(R.id.mine_new_notlogin);
        tvTool = view.findViewById(R.id.mine_new_tool);
        tvFootPrint = view.findViewById(R.id.mine_new_footprint);
        tvListener = view.findViewById(R.id.mine_new_listen);
        tvAsk = view.findViewById(R.id.mine_new_ask);
        tvMessage = view.findViewById(R.id.mine_new_message);
        tvOrder = view.findViewById(R.id.mine_new_order);
        tvDownload = view.findViewById(R.id.mine_new_download);
        tvClear = view.findViewById(R.id.mine_new_clear);
        tvConsultation = view.findViewById(R.id.mine_new_consultation);
        tvFeedback = view.findViewById(R.id.mine_new_feedback);
        tvAbout = view.findViewById(R.id.mine_new_about);
        tvLogout = view.findViewById(R.id.mine_new_logout);
        messageDot = view.findViewById(R.id.mine_new_message_dot);

        vipTag = view.findViewById(R.id.mine_new_vip_tag);
        vipName = view.findViewById(R.id.vip_name);
        vipDate = view.findViewById(R.id.vip_date);
        vipOpen = view.findViewById(R.id.vip_open);
        vipDiscount = view.findViewById(R.id.vip_discount);
        vipParent = view.findViewById(R.id.vip_parent);
        // Every listener here points at this fragment, so onClick tells the views apart by id.
        vipParent.setOnClickListener(this);

        tvUpdate.setOnClickListener(this);
        llNotLogin.setOnClickListener(this);
        tvTool.setOnClickListener(this);
        tvFootPrint.setOnClickListener(this);
        tvListener.setOnClickListener(this);
        tvAsk.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvConsultation.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Does nothing when no profile is loaded. An empty nickname leaves the previous text in place,
     * while the avatar is loaded whatever value getLoadImage returns.
     */
    private void initUserInfo() {
        if (userInfoEntity != null) {
            if (!TextUtils.isEmpty(userInfoEntity.getNcName())) {
                tvUserName.setText(userInfoEntity.getNcName());
            }
            GlideUtils.imageLoader(getActivity(), userInfoEntity.getLoadImage(), ivIcon);
        }
    }

    /**
     * The card takes one of two looks: VIP only when logged in, a profile is present and getVip()
     * is "1"; the promotional "open membership" texts in all three other cases.
     */
    private void setVipDate(boolean isLogin) {
        if (isLogin) {
            if (userInfoEntity != null) {
                // For a VIP, vipType is the plan length as text. For example "30" gives the
                // month-card title and the label "月卡到期日期:" followed by getVipExpirationTime().
                if (TextUtils.equals(userInfoEntity.getVip(), "1")) {
                    vipTag.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
                    String vipType = userInfoEntity.getVipType();
                    if (TextUtils.equals(vipType, "7")) {
                        vipName.setText("周卡会员");
                        vipDate.setText("周卡到期日期:" + userInfoEntity.getVipExpirationTime());
                    } else if (TextUtils.equals(vipType, "30")) {
                        vipName.setText("月卡会员");
                        vipDate.setText("月卡到期日期:" + userInfoEntity.getVipExpirationTime());
                    } else if (TextUtils.equals(vipType, "90")) {
                        vipName.setText("季卡会员");
                        vipDate.setText("季卡到期日期:" + userInfoEntity.getVipExpirationTime());
                    } else if (TextUtils.equals(vipType, "365")) {
                        vipName.setText("年卡会员");
                        vipDate.setText("年卡到期日期:" + userInfoEntity.getVipExpirationTime());
                    }
                    vipOpen.setText("续费会员");
                } else {
                    vipTag.setImageDrawable(getResources().getDrawable(R.mipmap.no_vip));
                    vipName.setText("年卡会员");
                    vipDate.setText("畅享多种会员权益");
                    vipOpen.setText("开通会员");
                }
            } else {
                vipTag.setImageDrawable(getResources().getDrawable(R.mipmap.no_vip));
                vipName.setText("年卡会员");
                vipDate.setText("畅享多种会员权益");
                vipOpen.setText("开通会员");
            }
        } else {
            vipTag.setImageDrawable(getResources().getDrawable(R.mipmap.no_vip));
            vipName.setText("年卡会员");
            vipDate.setText("畅享多种会员权益");
            vipOpen.setText("开通会员");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The update, footprint, listen, ask, order, feedback and VIP
        // entries require a user id and fall back to goLogin. The tool, message, download, clear,
        // consultation, about and logout entries open without that check.
        int id = v.getId();
        if (id == R.id.mine_new_update) {
            //查看个人中心
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                readyGo(MinePersonalNewActivity.class);
            } else {
                goLogin();
            }
        } else if (id == R.id.mine_new_notlogin) {
            //登录
            goLogin();
        } else if (id == R.id.mine_new_tool) {
            //实用工具
            Bundle bundle = new Bundle();
            bundle.putString("title", "实用工具");
            bundle.putString("url", toolsUrl);
            UIRouter.getInstance().openUri(mContext, "DDComp://app/JsWebViewActivity", bundle);
        } else if (id == R.id.mine_new_footprint) {
            //我的足迹
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                // The session cookie is attached to the page URL before the web view opens,
                // because the footprint page is per user.
                MyCookieStore.addCookieToUrl(mContext, footPrintUrl);
                Bundle bundle1 = new Bundle();
                bundle1.putString("show_toolbar", "2");
                bundle1.putString("url", footPrintUrl);
                UIRouter.getInstance().openUri(mContext, "DDComp://app/JsWebViewActivity", bundle1);
            } else {
                goLogin();
            }
        } else if (id == R.id.mine_new_listen) {
            //我的听课
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                UIRouter.getInstance().openUri(mContext, "DDComp://media/LsxyListenClass", null);
            } else {
                goLogin();
            }
        } else if (id == R.id.mine_new_ask) {
            //我的提问
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                readyGo(MineAskListActivity.class);
            } else {
                goLogin();
            }
        } else if (id == R.id.mine_new_message) {
            //我的消息
            UIRouter.getInstance().openUri(mContext, "DDComp://app/messageList", null);
        } else if (id == R.id.mine_new_order) {
            //我的订单
            if (!TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                readyGo(MineNewOrderActivity.class);
            } else {
                goLogin();
            }
        } else if (id == R.id.mine_new_download) {
            //我的下载
            UIRouter.getInstance().openUri(mContext, "DDComp://download/DownloadController", null);
        } else if (id == R.id.mine_new_clear) {
            //清除下载缓存
            Dialog.showSelectDialog(mContext, "确定要清除所有已下载课件及记录吗？", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    // Rebuilds task objects from every record in the download database, so
                    // downloads that are not currently loaded into OkDownload are covered as well.
                    List<DownloadTask> downloadListAll = OkDownload.restore(DownloadManager.getInstance().getAll());
                    for (Iterator<DownloadTask> iterator = downloadListAll.iterator(); iterator.hasNext(); ) {
                        DownloadTask downloadTask = iterator.next();
                        // The true flag is OkDownload's request to delete the downloaded file
                        // along with the task's record.
                        downloadTask.remove(true);
                        // Removing through the iterator keeps the loop valid while the restored
                        // list shrinks. A list-level remove during a for-each would throw
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                    // Also clears any tasks still held by the OkDownload instance after the
                    // per-task removal.
                    OkDownload.getInstance().removeAll(true);
                    //清除缓存目录中的所有文件
                    MineFileUtils.delete(mContext.getCacheDir());
                    // The toast is shown without checking whether the file deletion succeeded.
                    showToast("清除成功");
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.mine_new_consultation) {
            //我的咨询
            readyGo(MineConsultActivity.class);
        } else if (id == R.id.mine_new_feedback) {
            //意见反馈
            if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                goLogin();
            } else {
                readyGo(MineSetSuggestActivity.class);
            }
        } else if (id == R.id.mine_new_about) {
            //关于
            String versionName = CommonUtils.getVersionName(mContext);
            Bundle bundle2 = new Bundle();
            // The about page uses BaseWebActivity with its own bundle keys and a hidden bottom
            // bar, unlike the other web entries, which go through the JsWebViewActivity route.
            bundle2.putString("BUNDLE_KEY_TITLE", "关于示例学堂");
            bundle2.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
            bundle2.putString("BUNDLE_KEY_URL", url + versionName);
            readyGo(BaseWebActivity.class, bundle2);
        } else if (id == R.id.mine_new_logout) {
            //退出登录
            Dialog.showSelectDialog(mContext, "确定退出吗？", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    // Local session data is cleared once the server logout call returns, whatever
                    // that call returns. A failed call also shows a toast.
                    logOut();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (id == R.id.vip_parent) {
            //vip详情
            if (TextUtils.isEmpty(AppApplication.getInstance().getUserId_2())) {
                goLogin();
            } else {
                // Like the footprint page, the member page gets the session cookie attached before
                // it is opened.
                MyCookieStore.addCookieToUrl(mContext, vipUrl);
                Bundle bundle3 = new Bundle();
                bundle3.putString("show_toolbar", "2");
                bundle3.putString("url", vipUrl);
                UIRouter.getInstance().openUri(mContext, "DDComp://app/JsWebViewActivity", bundle3);
            }
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Each event carries a Boolean payload that is unboxed directly. A false login or logout
        // flag leaves the screen unchanged.
        if (eventCenter.getEventCode() == Constants.EVENT_LOGIN) {
            Boolean isLogin = (Boolean) eventCenter.getData();
            if (isLogin) {
                llNotLogin.setVisibility(View.GONE);
                llIsLogin.setVisibility(View.VISIBLE);
                tvLogout.setVisibility(View.VISIBLE);
                // Re-reads the profile cached at login and renders it, without starting a network
                // fetch.
                userInfoEntity = SerializeUtils.getInfoEntity(mContext);
                initUserInfo();
                setVipDate(true);
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_LOGOUT) {
            Boolean isLogout = (Boolean) eventCenter.getData();
            if (isLogout) {
                llIsLogin.setVisibility(View.GONE);
                llNotLogin.setVisibility(View.VISIBLE);
                tvLogout.setVisibility(View.GONE);
                // Resets the avatar to the default image. The nickname text is left as it was,
                // hidden inside the logged-in layout.
                ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.defaullt_image));
                setVipDate(false);
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_SHOW_MESSAGE_DOT) {
            boolean showDot = (Boolean) eventCenter.getData();
            if (showDot) {
                messageDot.setVisibility(View.VISIBLE);
            } else {
                messageDot.setVisibility(View.GONE);
            }
        }
    }

    private void goLogin() {
        // Every login redirect in this fragment goes through this one router URI.
        UIRouter.getInstance().openUri(mContext, "DDComp://login/loginHome", null);
    }

    /**
     * Presenter callback with a fresh profile. It stores the profile first so later cache reads
     * see it, then updates the field and repaints the header and VIP card.
     */
    @Override
    public void getPersonal(UserInfoEntity infoEntity) {
        SerializeUtils.setInfoEntity(mContext, infoEntity);
        userInfoEntity = infoEntity;
        initUserInfo();
        setVipDate(true);
    }

    @Override
    public void getScore(MineScoreEntity scoreEntity) {

    }

    /**
     * Local logout. It drops the HTTP cookies, the cached profile, the in-app user id and three
     * stored preferences, then posts EVENT_LOGOUT so subscribers, this fragment included through
     * onEventComming, switch to the logged-out layout. SharePreferencesUtil.clear() runs last.
     */
    private void clearPreferences() {
        HttpClient.clearCookie();
        SerializeUtils.setInfoEntity(mContext, null);
        AppApplication.getInstance().setUserId(null);
        SharePreferencesUtil.putPreferences("userId", "", mContext);
        SharePreferencesUtil.putPreferences("login_type", "", mContext);
        SharePreferencesUtil.putPreferences("sign_date", "", mContext);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGOUT, true));
        SharePreferencesUtil.clear();
    }

    private void logOut() {
        // Logout request, built like getDiscount's with body type 3 and parsed into a
        // BaseResultEntity of String. It is tagged with TAG_LOG like the other requests here.
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/anon/logout")
                .tag(TAG_LOG)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // Success needs no action beyond the local logout.
                clearPreferences();
                // A response with a non-success code is still treated as a local logout; it only
                // adds the error toast.
                if (CommonUtils.isSuccess(result.getCode())) {
                } else {
                    showToast(getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                clearPreferences();
                showToast(getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                clearPreferences();
                showToast(getString(R.string.common_error_friendly_msg));
            }
        });
    }


    /*折扣 1--有折扣   其他--无折扣*/
    private void getDiscount() {
        // Asks the server whether a discount applies to product 6. A data value of "1" shows the
        // discount badge on the VIP card.
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sp/product/spProduct/anon/getYhFlag/" + 6)
                .tag(TAG_LOG)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // A response with a non-success code leaves the badge as it is, whereas onError
                // and onFailure hide it.
                if (CommonUtils.isSuccess(result.getCode())) {
                    if (TextUtils.equals(result.getData(), "1")) {
                        vipDiscount.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the
                        // card does not shift when the badge is hidden.
                        vipDiscount.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                vipDiscount.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String message) {
                vipDiscount.setVisibility(View.INVISIBLE);
            }
        });
    }
}
