/*
 * Shows the detail thread of one question and lets the user add a follow-up with up to four images
 * or close the question. initData loads the thread by the id taken from the launch extras and sets
 * the buttons from its status. A chosen or captured image goes through compressImage, postImg, an
 * optional getToken and uploadQi. The upload's URL is stored in the shared images list, which
 * commitOrClose joins into the follow-up request. addImagePosition, set in addImage and read when
 * the upload completes, links the image slot to its asynchronous result.
 */
package com.pelrolio.minecomponent.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.adapter.AskSubmitImgAgainAdapter;
import com.pelrolio.minecomponent.adapter.MineAskDetailLvAdapter;
import com.pelrolio.minecomponent.entity.MineAskDetailEntity;
import com.pelrolio.minecomponent.entity.MineAskDetailHomeEntity;
import com.pelrolio.minecomponent.entity.RequestAskCommitEntity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MineAskDetailActivity extends BaseActivity implements View.OnClickListener, AskSubmitImgAgainAdapter.OnImageClickListener,
        EasyPermissions.PermissionCallbacks{
    private ImageView back,askAgainClose;
    private ListView listView;
    private TextView questioning,close,askAgainCommit,askAgainTips;
    private EditText askAgainContent;
    private RelativeLayout askAgainParent;
    private GridView askAgainGv;
        /**
         * Request codes passed to startActivityForResult so onActivityResult can tell a gallery
         * pick from a camera capture.
         */
        private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * The camera always writes to this one file in the external storage root, so each capture
     * overwrites the previous one.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Image slots shown by the grid: uploaded URLs followed by one empty string that acts as the
     * add tile; the empty slot is dropped once four images are held.
     */
    private ArrayList<String> images=new ArrayList<>();
    private AskSubmitImgAgainAdapter adapter;
    private MineAskDetailLvAdapter lvAdapter;
        /**
         * Grid slot being filled by the current pick; set in addImage and read only when the
         * upload completes, which may be much later.
         */
        private int addImagePosition=0;
    /**
     * Question id from the launch extras; every request on this screen is built from it.
     */
    private String askId;

    @Override
    protected void getBundleExtras(Bundle extras) {
         askId=extras.getString("id");
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initView() {
        mToolbar.setVisibility(View.GONE);
        back=findViewById(R.id.mine_ask_detail_back);
        close=findViewById(R.id.mine_ask_detail_close);
        listView=findViewById(R.id.mine_ask_detail_lv);
        questioning=findViewById(R.id.mine_ask_detail_questioning);
        askAgainParent=findViewById(R.id.mine_ask_again_parent);
        askAgainClose=findViewById(R.id.mine_ask_again_close);
        askAgainCommit=findViewById(R.id.mine_ask_again_commit);
        askAgainContent=findViewById(R.id.mine_ask_again_et_content);
        askAgainGv=findViewById(R.id.mine_ask_again_gv);
        askAgainTips=findViewById(R.id.mine_ask_again_tips);

        back.setOnClickListener(this);
        questioning.setOnClickListener(this);
        close.setOnClickListener(this);
        askAgainClose.setOnClickListener(this);
        askAgainCommit.setOnClickListener(this);
        // Seeds the list with the empty add-tile slot before the adapter first reads it.
        images.add("");
        adapter=new AskSubmitImgAgainAdapter(mContext,images);
        askAgainGv.setAdapter(adapter);
        adapter.setOnImageClickListener(this);
        lvAdapter=new MineAskDetailLvAdapter(mContext);
        listView.setAdapter(lvAdapter);
    }

    @Override
    public void showError(String msg) {
        // The retry action on the error view reloads the whole thread.
        toggleShowError(true, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * Loads the thread with askId in the URL path; on success it sets the buttons from the status
     * and fills the list, while any error shows the retry view.
     */
    private void initData(){
        showLoading("",true);
        HttpClient client=new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askInfo/get/"+askId)
                .bodyType(3, new TypeToken<BaseResultEntity<MineAskDetailHomeEntity>>(){}.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<MineAskDetailHomeEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MineAskDetailHomeEntity> result) {
                hideLoading();
                if (CommonUtils.isSuccess(result.getCode())) {
                    MineAskDetailHomeEntity data=result.getData();
                    // Status "1" marks a closed question: the close button is hidden and follow-up
                    // is disabled; any other status enables both.
                    if (TextUtils.equals(data.getStatus(),"1")) {
                        close.setVisibility(View.GONE);
                        questioning.setBackground(getResources().getDrawable(R.drawable.questioning_cannot_bg));
                        questioning.setTextColor(Color.parseColor("#909090"));
                        questioning.setClickable(false);
                    } else {
                        close.setVisibility(View.VISIBLE);
                        questioning.setBackground(getResources().getDrawable(R.drawable.questioning_bg));
                        questioning.setTextColor(Color.parseColor("#ffffff"));
                        questioning.setClickable(true);
                    }
                    // The thread arrives as a JSON array string in content; a null result (parse
                    // failure) and an empty array both lead to the "暂无数据" error view.
                    ArrayList<MineAskDetailEntity> detailEntities=analyzeJSONArray(data.getContent());
                    if (detailEntities != null&&detailEntities.size()>0) {
                        lvAdapter.setTitle(data.getTitle());
                        lvAdapter.addList(detailEntities);
                    }else{
                        showError("暂无数据");
                    }
                } else {
                    showError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }

    /**
     * This handler and commitOrClose carry the same API 26 annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Follow-up opens an in-page panel and gives its text field focus and the keyboard;
        // closing the panel clears only the text, and images already uploaded stay in the list.
        if (id == R.id.mine_ask_detail_back) {
            finish();
        } else if (id == R.id.mine_ask_detail_questioning) {
            askAgainParent.setVisibility(View.VISIBLE);
            askAgainContent.setFocusable(true);
            askAgainContent.setFocusableInTouchMode(true);
            askAgainContent.requestFocus();
            showInputMethod();
        } else if (id == R.id.mine_ask_again_close) {
            askAgainContent.setText("");
            askAgainParent.setVisibility(View.GONE);
            hideInputMethod();
        } else if (id == R.id.mine_ask_again_commit) {
            commitOrClose("0");
        } else if (id == R.id.mine_ask_detail_close) {
            commitOrClose("1");
        }
    }

    /**
     * 提交或关闭
     *
     * @param type "0" 提交追问，"1" 关闭问题
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void commitOrClose(String type) {
        RequestAskCommitEntity entity = new RequestAskCommitEntity();
        entity.setId(askId);
        // Only a follow-up ("0") carries content and images; a close ("1") sends just the id.
        if (TextUtils.equals(type, "0")) {
            String content = askAgainContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入问题描述");
                return;
            }
            // The trimmed text must be at least 30 characters; 29 is rejected with a toast and no
            // request is sent.
            if (content.length() < 30) {
                showToast("问题描述字数不能少于30");
                return;
            }
            // Works on a copy so the grid's list keeps its add tile; the trailing empty slot is
            // stripped, so ["u1","u2",""] becomes "u1,u2", and no images gives an empty string.
            String imageStr = "";
            ArrayList<String> commitImgList = new ArrayList<>();
            commitImgList.addAll(images);
            if (commitImgList.size() > 0) {
                if (TextUtils.isEmpty(commitImgList.get(commitImgList.size() - 1))) {
                    commitImgList.remove(commitImgList.size() - 1);
                }
                imageStr = TextUtils.join(",", commitImgList);
            }
            entity.setContent(content);
            entity.setImgs(imageStr);
        }

        // Guards against double submission while the request is in flight. Each callback makes
        // the button clickable again.
        askAgainCommit.setClickable(false);
        // The type is appended to the path, so the same endpoint handles both follow-up and close.
        HttpClient client = new HttpClient.Builder()
                .tag(TAG_LOG)
                .url("api/ask/askInfo/submit/" + type)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // On success the panel hides and the thread is reloaded to show the new state; a
                // server refusal shows its message.
                askAgainCommit.setClickable(true);
                if (CommonUtils.isSuccess(result.getCode())) {
                    askAgainParent.setVisibility(View.GONE);
                    hideInputMethod();
                    initData();
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                askAgainCommit.setClickable(true);
                showToast("链接服务器失败，请稍后重试");
            }

            @Override
            public void onFailure(String message) {
                askAgainCommit.setClickable(true);
                showToast("链接服务器失败，请稍后重试");
            }
        });
    }

    @Override
    public void addImage(int position) {
        // Stores the target slot, then posts the source dialog 500 ms later on the back view,
        // after the keyboard hide request.
        hideInputMethod();
        addImagePosition=position;
        String[] icon = {"拍照", "从相册中获取"};
        back.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog.showListDialog(MineAskDetailActivity.this, "请选择", icon, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        // Any choice other than "拍照" opens the gallery.
                        if (result.equals("拍照")) {
                            cameraTask();
                        } else {
                            photoTask();
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void deleteImg(int position) {
        // Removing from a full list of four leaves the last slot non-empty, so an add tile is
        // appended again.
        images.remove(position);
        if (!TextUtils.isEmpty(images.get(images.size()-1))) {
            images.add("");
        }
        // One remaining slot means only the add tile is left, so the hint text shows again.
        if (images.size() == 1) {
            askAgainTips.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    private static final int RC_CAMERA_PERM = 123;

    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        // Camera capture needs both the camera and external storage, since the photo is written to
        // a file there.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(MineAskDetailActivity.this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, perms);
        }
    }


    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void photoTask() {
        // The gallery path only asks for external storage.
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(mContext, perm)) {
            openPhoto();
        } else {
            EasyPermissions.requestPermissions(MineAskDetailActivity.this, getString(R.string.rationale_photo),
                    RC_LOCATION_CONTACTS_PERM, perm);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the annotated task.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial ("don't ask again") leads to the settings dialog; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermisionDialog();
        }
    }

    private void showPermisionDialog() {
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog), getString(R.string.rationale_ask_again), new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                // 打开应用详情设置页
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package-scheme URI opens this app's own details page in system settings.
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
     * Asks the camera app to write the full photo to the fixed file instead of returning it in the
     * result intent.
     */
    public void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        if (hasSdcard()) {
            Uri imageUri;
            // From API 24 a file URI given to another app throws FileUriExposedException, so a
            // FileProvider content URI is used instead, with the read grant flag added.
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        } else {
            showToast("没有SDCard!");
        }
    }

    /**
     * True only when external storage state is MEDIA_MOUNTED.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 打开本地相册
    public void openPhoto() {
        // ACTION_GET_CONTENT with an image type lets any picker app return a content URI in the
        // result data.
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or capture returns at once, so no upload starts and the super call is
        // skipped.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The gallery result's URI is compressed and uploaded directly.
                compressImage(intent.getData());
                break;
            case CODE_CAMERA_REQUEST:
                // 如果设置的有，那么这里data会为空，所以一般情况下，自己创建一个File对象，然后读取该对象即可

                File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                if (hasSdcard()) {
                    // The capture is read back from the fixed file; file and tempFile point to the
                    // same path.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    // A degree of 0 uses the file as is; any other value rotates the decoded
                    // bitmap and inserts it into MediaStore, whose returned URI is then
                    // compressed.
                    int degree = MineImageUtils.getBitmapDegree(tempFile.getAbsolutePath());
                    if (degree == 0) {
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        compressImage(imageUri);
                    } else {
                        Bitmap nowBitmap = MineImageUtils.rotaingImageView(degree, BitmapFactory.decodeFile(tempFile.getPath()));
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), nowBitmap, null, null));
                        compressImage(uri);
                    }
                } else {
                    showToast("没有SDCard!");
                }
                break;
            default:
                break;
        }
        // Reached for every non-cancelled result, after the upload chain has started.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 将原始的图片压缩_通过压缩方法将原始的图片进行压缩，并将压缩后的图片存储到SD卡
    public void compressImage(Uri uri) {
        //压缩后的图片质量控制在200K以内
        Bitmap bitmap = MineImageUtils.imageZoom(MineImageUtils.decodeUriAsBitmap(mContext, uri), 200.0);
        // 将图片保存为本地文件
        String dateTime = System.currentTimeMillis() + ".jpg";
        // Named with the current millisecond count, so each compressed file gets its own name; the
        // file then goes to postImg.
        File file = MineImageUtils.bitmapToFile(bitmap, dateTime);
        postImg(file);
    }

    /**
     * 上传图片逻辑判断
     */
    private void postImg(File file) {
        // A null file stops the chain with no message.
        if (file != null) {
            //判断本地Token是否已过期
            MineTokenEntity tokenEntity = MineSerializeUtils.getTokenEntity(mContext);
            if (tokenEntity != null) {
                //判断Token是否过期
                long expiration = tokenEntity.getExpiration();
                // The cached token is reused only if it expires more than 60 s from now, in
                // milliseconds; one expiring 30 s ahead gives 30000, not above 60000, so a new
                // token is fetched.
                if ((expiration - System.currentTimeMillis()) > 60 * 1000) {
                    //七牛上传
                    if (tokenEntity.getOssType().equals("qiniu")) {
                        uploadQi(tokenEntity, file);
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
     * 从网络获取上传Token
     */
    private void getToken(File file) {
        // The new token is cached before uploading, so later picks can skip this request until it
        // nears expiry.
        HttpClient httpClient = new HttpClient.Builder()
                .url("/api/sys/oss/getToken/i")
                .bodyType(3, new TypeToken<BaseResultEntity<MineTokenEntity>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<MineTokenEntity>>() {

            @Override
            public void onSuccess(BaseResultEntity<MineTokenEntity> result) {
                // Success here means a code of exactly "1" and non-null data; any other reply
                // silently ends the chain.
                if (result != null && "1".equals(result.getCode())) {
                    if (result.getData() != null) {
                        MineTokenEntity resultData = result.getData();
                        MineSerializeUtils.setTokenEntity(mContext, resultData);
                        // Only the "qiniu" type leads to an upload.
                        if (resultData.getOssType().equals("qiniu")) {//七牛上传
                            uploadQi(result.getData(), file);
                        } else if (resultData.getOssType().equals("aliyun")) {//阿里云上传
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                showToast("获取Token错误，请稍后重试");
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast("获取Token错误，请稍后重试");
            }
        });
    }

    private void uploadQi(MineTokenEntity entity, File file) {
        // Object key is the token's dir plus a UUID with dashes removed (32 hex characters) and
        // ".png".
        String fileUrl = entity.getDir() + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .useHttps(entity.getDomain().startsWith("https"))               // 与令牌的 domain 同协议
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(new FixedZone(new String[]{entity.getDomain().replaceFirst("^https?://", "")}))        // 上传到令牌给的 domain
                .build();

        // A new UploadManager is built for each file from this configuration.
        UploadManager uploadManager = new UploadManager(config);

        // The token's security token is the upload token; the final null means default upload
        // options.
        uploadManager.put(file, fileUrl, entity.getSecurityToken(), new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A successful upload stores the domain, a slash and the key as the image URL in
                // the chosen slot.
                if (info.isOK()) {
                    MineQiEntity resultObject = (MineQiEntity) GsonUtils.getResultObject(response.toString(), MineQiEntity.class);
                    // A filled slot is replaced: its old URL is removed before the new one goes in
                    // at the same index.
                    if (images.size() > 1 && !TextUtils.isEmpty(images.get(addImagePosition))) {
                        images.remove(addImagePosition);
                    }
                    images.add(addImagePosition, entity.getDomain() + "/" + fileUrl);
                    // Four images plus the add tile make five slots, so the tile at index 4 is
                    // dropped; e.g. ["a","b","c",""] filling slot 3 becomes ["a","b","c","url",""]
                    // and then ["a","b","c","url"].
                    if (images.size() == 5) {
                        images.remove(4);
                    }
                    adapter.notifyDataSetChanged();
                    askAgainTips.setVisibility(View.GONE);
                } else {
                    // A failed upload leaves the list unchanged and shows a toast on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("上传图片失败，请稍后重试");
                        }
                    });
                }
            }
        }, null);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_ask_detail;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error overlays from the base class cover only the thread list, not the
        // header buttons.
        return findViewById(R.id.mine_ask_detail_lv);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen does not register for event bus events.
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

    /**
     * Turns the thread string into entries, one per array element; missing fields become null
     * because of the null fallback in optString.
     */
    public ArrayList<MineAskDetailEntity> analyzeJSONArray(String result) {
        try {
            ArrayList<MineAskDetailEntity> list = new ArrayList<>();
            // Throws if the string is null or not a JSON array, and any element that is not an
            // object throws as well.
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                MineAskDetailEntity entity = new MineAskDetailEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                entity.setUser(jsonObject.optString("user", null));
                entity.setU(jsonObject.optString("u", null));
                entity.setUid(jsonObject.optString("uid", null));
                entity.setContent(jsonObject.optString("content", null));
                entity.setCreateDate(jsonObject.optString("createDate", null));
                entity.setUserPhoto(jsonObject.optString("userPhoto", null));
                entity.setImgs(jsonObject.optString("imgs", null));
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            return null;
        }

    }
}
