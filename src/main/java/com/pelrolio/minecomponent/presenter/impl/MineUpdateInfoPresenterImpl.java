/*
 * Changes the user's avatar in three chained steps: fetch an upload token, push the file to Qiniu
 * storage, then save the new URL to the server and to the cached user info. Each step runs only
 * when the previous one succeeds, handing its result on through a Next callback. Any failure stops
 * the chain and goes through error, which hides loading and shows a message on the main thread.
 */
package com.pelrolio.minecomponent.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.MineTokenEntity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineRequestInfoEntity;
import com.pelrolio.minecomponent.presenter.MineUpdateInfoPresenter;
import com.pelrolio.minecomponent.view.MineUpdateInfoView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;
import java.util.UUID;

/**
 * 修改头像：取上传Token -> 七牛上传 -> 保存头像地址并更新本地用户信息
 */
public class MineUpdateInfoPresenterImpl implements MineUpdateInfoPresenter {
    private final Context context;
    private final MineUpdateInfoView view;

    public MineUpdateInfoPresenterImpl(Context context, MineUpdateInfoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void acquireIcon(Context context, final File file) {
        // The token request sends no body, so post adds no parameters.
        post(Constants.URL_TOOKEN_ALI, null, new TypeToken<BaseResultEntity<MineTokenEntity>>() {
        }.getType(), new Next() {
            @Override
            public void run(Object data) {
                // The cast holds because the TypeToken above makes the client parse data as
                // MineTokenEntity.
                upload((MineTokenEntity) data, file);
            }
        });
    }

    private void upload(final MineTokenEntity token, File file) {
        // The key is the token's directory, then a UUID with its four hyphens removed (32 hex
        // characters), then ".jpg". For example, dir "avatar/" gives "avatar/" plus 32 hex
        // characters plus ".jpg", so names do not collide.
        final String key = token.getDir() + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
        // 上传到令牌给的 domain，与它同协议
        Configuration config = new Configuration.Builder().useHttps(token.getDomain().startsWith("https"))
                .zone(new FixedZone(new String[]{token.getDomain().replaceFirst("^https?://", "")})).build();
        // The final null passes no upload options, so the SDK defaults apply.
        new UploadManager(config).put(file, key, token.getSecurityToken(), new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                // Upload failures stop here. The handler may run off the main thread, so error
                // posts the view calls to it.
                if (!info.isOK()) {
                    error("上传图片失败，请稍后重试");
                    return;
                }
                // The public address of the file is the domain, a slash, then the key; for
                // example, domain D and key K give D/K.
                final String url = token.getDomain() + "/" + key;
                MineRequestInfoEntity entity = new MineRequestInfoEntity();
                entity.setId(AppApplication.getInstance().getUserId_2());
                // Type "1" marks an avatar change.
                entity.setType("1");
                entity.setLoadImage(url);
                // The second server request runs only after a successful upload.
                post(Constants.URL_MINE_UPDATE, entity, new TypeToken<BaseResultEntity<String>>() {
                }.getType(), new Next() {
                    @Override
                    public void run(Object data) {
                        // Keeps the locally cached profile in step with the server. If nothing is
                        // cached, the update is skipped, but the view still hears of success.
                        UserInfoEntity infoEntity = SerializeUtils.getInfoEntity(context);
                        if (infoEntity != null) {
                            infoEntity.setLoadImage(url);
                            SerializeUtils.setInfoEntity(context, infoEntity);
                        }
                        view.hideLoading();
                        // Passes on the server's data as text, not the uploaded URL.
                        view.onSuccessIcon(String.valueOf(data));
                    }
                });
            }
        }, null);
    }

    /** 上传失败的回调可能不在主线程，界面在主线程改 */
    private void error(final String msg) {
        // Posting to the main looper makes these view calls run on the UI thread, whatever thread
        // called error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.showError(msg);
            }
        });
    }

    /**
     * Continuation for post: run receives the parsed data and starts the next step.
     */
    private interface Next {
        void run(Object data);
    }

    /**
     * Builds a POST, attaching the entity as JSON under "data" only when one is given, and calls
     * next only on success.
     */
    private void post(String url, Object entity, Type type, final Next next) {
        HttpClient.Builder builder = new HttpClient.Builder().url(url).bodyType(3, type);
        if (entity != null) {
            builder.params("data", GsonUtils.getJson(entity));
        }
        builder.build().post(context, new OnResultListener<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> result) {
                // Success needs both a success code and non-null data; anything else ends the
                // chain.
                if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                    next.run(result.getData());
                } else {
                    // A null result falls back to the friendly message.
                    error(result != null ? result.getMessage() : context.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                error(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                error(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
