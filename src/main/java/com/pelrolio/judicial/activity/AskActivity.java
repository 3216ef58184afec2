/*
 * Lets a user write a question with a title, a description and up to four images, then submits it
 * to the server. Picking an image runs through a source dialog, runtime permission checks, the
 * camera or the gallery, onActivityResult, compressImage and postImg, and ends with an upload that
 * uses a cached or freshly fetched token. The shared images list backs the grid and ends in an
 * empty placeholder entry while fewer than four images exist. addImagePosition records which slot
 * an upload fills. commit strips the placeholder and sends the remaining URLs joined by commas.
 */
package com.pelrolio.judicial.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.MineQiEntity;
import com.pelrolio.app.entity.MineTokenEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.MineImageUtils;
import com.pelrolio.app.utils.MineSerializeUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.adapter.AskSubmitImgAdapter;
import com.pelrolio.judicial.entity.RequestAskCommitEntity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.Dialog;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AskActivity extends BaseActivity implements View.OnClickListener, AskSubmitImgAdapter.OnImageClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ask_back)
    TextView askBack;
    @BindView(R.id.ask_commit)
    TextView askCommit;
    @BindView(R.id.ask_title)
    EditText askTitle;
    @BindView(R.id.ask_content)
    EditText askContent;
    @BindView(R.id.ask_add_img_gv)
    GridView askAddImgGv;
    @BindView(R.id.ask_add_img_tips)
    TextView askAddImgTips;
    private AskSubmitImgAdapter adapter;
    /**
     * Image URLs shown in the grid, followed by an empty placeholder for the add tile. Each change
     * here is followed by adapter.notifyDataSetChanged so the grid redraws.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Slot chosen in addImage and read again when the asynchronous upload completes, so a new pick
     * made before then changes which slot the earlier upload fills.
     */
    private int addImagePosition = 0;
    /**
     * Preference key whose stored true value means the tip dialog was confirmed and should not
     * appear again.
     */
    private String SHOW_TIP_DIALOG = "show_tip_dialog";
    /**
     * Value shown by the tip dialog; it defaults to "3" unless the launching extras supply "num".
     */
    private String num = "3";

    @Override
    protected void initViewsAndEvents() {
        // 空项作为添加图片的占位
        images.add("");
        // The base toolbar is hidden because the layout has its own back and commit views.
        mToolbar.setVisibility(View.GONE);
        askBack.setOnClickListener(this);
        askCommit.setOnClickListener(this);
        adapter = new AskSubmitImgAdapter(mContext, images);
        askAddImgGv.setAdapter(adapter);
        adapter.setOnImageClickListener(this);
        // getBoolean yields false for a key that was never stored, so the dialog appears until
        // confirm stores true. Cancel stores nothing, so the dialog shows again on the next visit.
        boolean aBoolean = SPUtils.getInstance().getBoolean(SHOW_TIP_DIALOG);
        if (!aBoolean) {
            Dialog.showAskTipDialog(AskActivity.this, num, new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    SPUtils.getInstance().put(SHOW_TIP_DIALOG, true);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Callers of commit carry the same annotation as commit.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_back:
                finish();
                break;
            case R.id.ask_commit:
                commit();
                break;
            default:
                break;
        }
    }


    /**
     * 设置错误显示
     * 点击重试提交
     *
     * @param msg 错误提示
     */
    @Override
    public void showError(String msg) {
        // The error view's click handler reruns the whole submission, including validation against
        // the current field text.
        toggleShowError(true, msg, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    /**
     * 发布咨询
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void commit() {
        String title = askTitle.getText().toString().trim();
        String content = askContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题，8-25字之间");
            return;
        }
        // Only minimum lengths are checked here. A 7-character title or a 29-character description
        // gets the same toast as an empty one.
        if (title.length() < 8) {
            showToast("请输入标题，8-25字之间");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题描述，30-200字之间");
            return;
        }
        if (content.length() < 30) {
            showToast("请输入问题描述，30-200字之间");
            return;
        }
        // The list is copied so that removing the placeholder leaves the grid's list untouched.
        // Example: [u1, u2, ""] becomes "u1,u2", and a list holding only the placeholder becomes
        // an empty string.
        String imageStr = "";
        ArrayList<String> commitImgList = new ArrayList<>();
        commitImgList.addAll(images);
        if (commitImgList.size() > 0) {
            // The placeholder can only sit at the end, so only the last entry is checked.
            if (TextUtils.isEmpty(commitImgList.get(commitImgList.size() - 1))) {
                commitImgList.remove(commitImgList.size() - 1);
            }
            imageStr = TextUtils.join(",", commitImgList);
        }
        RequestAskCommitEntity entity = new RequestAskCommitEntity();
        entity.setTitle(title);
        entity.setContent(content);
        entity.setImgs(imageStr);

        // The commit button stays unclickable until onSuccess re-enables it, which blocks
        // duplicate submissions while the request is in flight.
        showLoading("", true);
        askCommit.setClickable(false);
        // The entity goes out as a JSON string under the "data" parameter, and the TypeToken tells
        // the client to parse the reply as BaseResultEntity<String>.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askInfo/submit/0")
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();

        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                askCommit.setClickable(true);
                hideLoading();
                // A reply with a non-success code is shown as the same retryable error as a
                // network failure.
                if (CommonUtils.isSuccess(result.getCode())) {
                    // Confirming closes the screen; cancelling leaves the user on the filled-in
                    // form.
                    Dialog.showAskCommitDialog(AskActivity.this, new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    showError("链接服务器失败，请点击屏幕重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError("链接服务器失败，请点击屏幕重试");
            }

            @Override
            public void onFailure(String message) {
                showError("链接服务器失败，请点击屏幕重试");
            }
        });

    }

    @Override
    public void addImage(int position) {
        // The position is stored before the dialog opens because the upload callback reads it much
        // later.
        addImagePosition = position;
        String[] icon = new String[]{"拍照", "从相册中获取"};
        Dialog.showListDialog(mContext, "请选择", icon, new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                // The choice is matched by its label text, so any label other than the camera one
                // opens the gallery.
                if (result.equals("拍照")) {
                    cameraTask();
                } else {
                    photoTask();
                }
            }

        });
    }

    @Override
    public void deleteImg(int position) {
        // Removing an image from a full list of four leaves no trailing placeholder, so one is
        // added back. Example: [a,b,c,d] minus index 1 becomes [a,c,d], then [a,c,d,""].
        images.remove(position);
        if (!TextUtils.isEmpty(images.get(images.size() - 1))) {
            images.add("");
        }
        // Only the placeholder remains, meaning no images are left, so the hint is shown again.
        if (images.size() == 1) {
            askAddImgTips.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /*******************************************   照相，获取相册逻辑   *************************************************/

    /**
     * 照相
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 从相册中选择
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Fixed file in the external storage root. Each photo overwrites the previous one, and
     * onActivityResult reads the photo back under this same name.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * 截图后的uri
     */
    private Uri imageCropUri;
    /**
     * 拍照路径
     */
    private String currentPath;
    /**
     * 请求权限的时候的唯一标识
     */
    private static final int RC_CAMERA_PERM = 123;
    /**
     * Request code for the storage-only permission requested by photoTask.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    /**
     * 相机权限以及请求授权封装
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        // Capture writes to external storage, so both permissions are needed.
        // @AfterPermissionGranted reruns this method once all of them are granted.
        String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            openCamera();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, perms);
        }
    }

    /**
     * 存储权限以及请求授权封装
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void photoTask() {
        // The gallery path needs only storage permission and is rerun through its own request code
        // after the grant.
        if (EasyPermissions.hasPermissions(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openPhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo), RC_LOCATION_CONTACTS_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions fire the granted and denied callbacks and rerun the
        // annotated task method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated task methods already resume once everything is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog. After an ordinary denial nothing
        // happens, and the user can try again from the picker.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermisionDialog();
        }
    }

    private void showPermisionDialog() {
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog), getString(R.string.rationale_ask_again), new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                // Opens this app's details page in system settings, where permissions can be
                // granted by hand.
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
     * 启动相机拍照
     */
    public void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        if (hasSdcard()) {
            // 兼容7.0
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            // 兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants the receiving camera app read access to the content URI.
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // EXTRA_OUTPUT makes the camera write the full image to the temp file, so the result
            // is read from that file rather than from the returned intent.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        } else {
            showToast("没有SDCard!");
        }
    }

    /*
     *检查是否存在SDCard
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available, so storage mounted read-only returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开相册
     */
    public void openPhoto() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        // GET_CONTENT returns the chosen image's URI in the result intent's data.
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only non-cancelled results are handled, and super is called only for them. A cancelled
        // pick leaves images unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // 从相册获取
                case CODE_GALLERY_REQUEST:
                    // 压缩并上传
                    compressImage(intent.getData());
                    break;
                // 调用相机拍照
                case CODE_CAMERA_REQUEST:
                    File file = new File(Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    if (hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);

                        // A nonzero degree from MineImageUtils leads to a rotated copy; otherwise
                        // the file is used as written.
                        int degree = MineImageUtils.getBitmapDegree(tempFile
                                .getAbsolutePath());
                        if (degree != 0) {
                            Bitmap bitmap2 = MineImageUtils
                                    .rotaingImageView(degree, BitmapFactory
                                            .decodeFile(tempFile.getPath()));
                            // The rotated bitmap is stored through MediaStore, and the content URI
                            // it returns is compressed, so the temp file itself is not rewritten.
                            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap2, null,
                                    null));
                            compressImage(uri);
                        } else {
                            Uri mCutUri;
                            // This is the same URI choice as in openCamera, so the decode reads
                            // exactly the file the camera wrote.
                            if (Build.VERSION.SDK_INT >= 24) {
                                mCutUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                            } else {
                                mCutUri = Uri.fromFile(file);
                            }
                            compressImage(mCutUri);
                        }
                    } else {
                        showToast("没有SDCard!");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 压缩图片
     *
     * @param originalUri uri
     */
    public void compressImage(Uri originalUri) {
        // The picture is decoded, scaled by imageZoom with the argument 200, saved under a
        // millisecond-timestamp name, and then handed to postImg.
        Bitmap smallIcon = MineImageUtils
                .imageZoom(MineImageUtils.decodeUriAsBitmap(mContext, originalUri), 200);
        String imageName = System.currentTimeMillis() + ".jpg";
        File file = MineImageUtils.bitmapToFile(smallIcon,
                imageName);
        postImg(file);
    }

    /**
     * 上传图片到目标服务器
     *
     * @param file 文件
     */
    private void postImg(final File file) {
        // When bitmapToFile yields null, nothing is uploaded and no message is shown.
        if (null != file) {
            MineTokenEntity entity = MineSerializeUtils.getTokenEntity(mContext);
            if (null != entity) {
                // A cached token is reused only while more than a minute remains before it
                // expires. Example: an expiration 90 000 ms ahead passes, while one 30 000 ms
                // ahead falls through to getToken.
                long time = entity.getExpiration() - System.currentTimeMillis();
                if (time > 60 * 1000) {
                    if (entity.getOssType().equals("qiniu")) {
                        uploadQi(entity, file);
                    }
                } else {
                    getToken(file);
                }
            } else {
                getToken(file);
            }
        }
    }


    /**
     * 获取OSS上传Token
     */
    private void getToken(final File file) {

        HttpClient httpClient = new HttpClient.Builder()
                .url("/api/sys/oss/getToken/i")
                .bodyType(3, new TypeToken<BaseResultEntity<MineTokenEntity>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<MineTokenEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MineTokenEntity> result) {
                if (null != result) {
                    // Only code "1" with data counts as success. The token is cached before the
                    // upload so that the next pick can reuse it through postImg.
                    if ("1".equals(result.getCode()) && null != result.getData()) {
                        MineTokenEntity entity = result.getData();
                        MineSerializeUtils.setTokenEntity(mContext, entity);
                        if (entity.getOssType().equals("qiniu")) {
                            uploadQi(result.getData(), file);
                        } else if (entity.getOssType().equals("aliyun")) {
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Both error paths show a toast only, and the picked image is not uploaded.
                showToast("获取Token错误，请稍后重试");
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast("获取Token错误，请稍后重试");
            }
        });
    }

    private void uploadQi(final MineTokenEntity entity, final File file) {
        // 图片名称
        final String uuidPath = entity.getDir() + UUID.randomUUID().toString().replaceAll("-", "") + ".png";

        Configuration config = new Configuration.Builder().chunkSize(512 * 1024)             //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)       // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，秒
                .useHttps(entity.getDomain().startsWith("https"))               // 与令牌的 domain 同协议
                .responseTimeout(60)          // 服务器响应超时，秒
                .zone(new FixedZone(new String[]{entity.getDomain().replaceFirst("^https?://", "")}))// 上传到令牌给的 domain
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, uuidPath, entity.getSecurityToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    MineQiEntity mineQiEntity = (MineQiEntity) GsonUtils.getResultObject(response.toString(), MineQiEntity.class);
                    // Picking for an existing image replaces it, because a non-empty entry at the
                    // target slot is removed before the insert. A placeholder at that slot is kept
                    // and moves right.
                    if (images.size() > 1) {
                        if (!TextUtils.isEmpty(images.get(addImagePosition))) {
                            images.remove(addImagePosition);
                        }
                    }
                    // The stored value is the public URL: the token domain, a slash, then the
                    // object key.
                    images.add(addImagePosition, entity.getDomain() + "/" + uuidPath);
                    // Trace: [a,b,c,""] with slot 3 becomes [a,b,c,x,""]. That is size 5, so index
                    // 4, the placeholder, is dropped, which caps the grid at four images with no
                    // add tile.
                    if (images.size() == 5) {
                        images.remove(4);
                    }
                    adapter.notifyDataSetChanged();
                    // With at least one image present, the hint is hidden.
                    askAddImgTips.setVisibility(View.GONE);
                } else {
                    showToast("上传图片失败，请稍后重试");
                }
            }
        }, null);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Overwrites the default "3" only when the extra is present.
        num = extras.getString("num", num);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ask;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Hands the ask_loading view to the base class as its loading target.
        return findViewById(R.id.ask_loading);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // No EventBus registration here, which matches the empty onEventComming.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Returns null, which goes with the transition override being turned off above.
        return null;
    }

}
