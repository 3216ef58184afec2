/*
 * Shows the signed-in user's avatar, nickname and phone, reloading them from SerializeUtils on
 * every onResume so edits made on the nickname or phone screens appear on return. Tapping the
 * avatar row offers camera or gallery. Each path checks runtime permissions through
 * EasyPermissions, and @AfterPermissionGranted re-runs the task once its request code is granted.
 * The chosen or captured image goes to the system crop activity, which writes a 150 by 150 JPEG to
 * a timestamped file under hdfk. onActivityResult routes the three request codes, and the cropped
 * file is handed to the presenter, whose onSuccessIcon shows the new bitmap.
 */
package com.pelrolio.minecomponent.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.utils.MineImageUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.library.widgets.RoundImageView;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.presenter.MineUpdateInfoPresenter;
import com.pelrolio.minecomponent.presenter.impl.MineUpdateInfoPresenterImpl;
import com.pelrolio.minecomponent.view.MineUpdateInfoView;
import com.pelrolio.minecomponent.widgets.MyFileProvider;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p> 个人信息-新 </p>
 */
public class MinePersonalNewActivity extends BaseActivity implements View.OnClickListener,
        MineUpdateInfoView, EasyPermissions.PermissionCallbacks {

    private RelativeLayout rlEdit;
    private TextView tvName; //用户昵称
    private TextView tvPhone;//电话号码

    /**
     * These three codes let onActivityResult tell the gallery pick, camera capture and crop
     * results apart; they only need to differ from each other.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Fixed name of the camera output in the external storage root, so every capture targets the
     * same file.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;


    private MineUpdateInfoPresenter presenter;
    /**
     * Where the crop activity is told to write its output; set in startPhotoZoom and read back in
     * setImageToView.
     */
    private Uri imageCropUri;
    /**
     * Name of the current crop file, a millisecond timestamp plus ".jpg", used again to build the
     * path that is uploaded.
     */
    private String currentPath = "";
    private RoundImageView icon;
    /**
     * Holds the decoded crop from setImageToView until onSuccessIcon puts it into the avatar view.
     */
    Bitmap bitmap = null;
    private UserInfoEntity infoEntity;
    private String packageName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_activity_personal_new;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.linearLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新界面：因为有可能用户在修改手机号或者昵称完返回本界面，所以需要刷新
        initUserInfo();
    }

    private void initUserInfo() {
        // The phone row falls back to an empty string when the user name is null, while the
        // nickname is set as returned.
        infoEntity = SerializeUtils.getInfoEntity(this);
        GlideUtils.imageLoader(mContext,infoEntity.getLoadImage(),icon);
        tvName.setText(infoEntity.getNcName());
        if (infoEntity.getUserName() == null) {
            tvPhone.setText("");
        } else {
            tvPhone.setText(infoEntity.getUserName());
        }

    }

    @Override
    protected void initViewsAndEvents() {
        textViewTitle.setText("个人信息");
        initUi();
        // Cached to form the FileProvider authority, the package name plus ".fileprovider".
        packageName = getPackageName();
        // The presenter receives this activity as its MineUpdateInfoView, so its results come back
        // through the view callbacks below.
        presenter = new MineUpdateInfoPresenterImpl(mContext, this);
    }

    private void initUi() {
        RelativeLayout rlIcon = (RelativeLayout) findViewById(R.id.mine_rl_icon);
        RelativeLayout rlName = (RelativeLayout) findViewById(R.id.mine_rl_name);
        RelativeLayout rlPw = (RelativeLayout) findViewById(R.id.mine_rl_pw);
        rlEdit = (RelativeLayout) findViewById(R.id.mine_edit_phone);
        rlIcon.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlEdit.setOnClickListener(this);
        rlPw.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.mine_tv_name);
        icon = (RoundImageView) findViewById(R.id.mine_icon);
        tvPhone = (TextView) findViewById(R.id.mine_phone);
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
        if (id == R.id.mine_rl_icon) {
            //头像
            String[] items = new String[]{"拍照", "从相册中获取"};
            // The dialog returns the chosen label, so the match is on the text: "拍照" starts the
            // camera path and any other choice starts the gallery path.
            Dialog.showListDialog(this, "请选择", items, new Dialog.DialogItemClickListener() {
                @Override
                public void confirm(String result) {
                    if (result.equals("拍照")) {
                        cameraTask();
                    } else {
                        photoTask();
                    }
                }
            });
        } else if (id == R.id.mine_rl_name) {
            //昵称
            readyGo(MineNameActivity.class);
        } else if (id == R.id.mine_rl_pw) {
            //密码
            readyGo(MinePasswordActivity.class);
        } else if (id == R.id.mine_edit_phone) {
            //修改手机号码
            Bundle bundle = new Bundle();
            // Passes the phone number currently shown, trimmed, to the phone screen under
            // "bind_phone".
            bundle.putString("bind_phone", tvPhone.getText().toString().trim());
            readyGo(MinePhoneActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessIcon(String msg) {
        showToast(msg.toString());
        // Displays the bitmap already decoded in setImageToView instead of loading the image
        // again.
        icon.setImageBitmap(bitmap);
    }

    @Override
    public void onSuccessSex(String msg) {

    }

    @Override
    public void onSuccessArea(String msg) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            dialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 用户需要进行拍照
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        // Capture needs both camera and storage write, since the photo is written to a file in
        // external storage. If either is missing, both are requested together under
        // RC_CAMERA_PERM.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, perms);
        }
    }

    /**
     * 检测sd卡是否挂载
     */
    public boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only mounts and every other state return false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        if (hasSdcard()) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = MyFileProvider.getUriForFile(this, packageName + ".fileprovider", file);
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
     * 从相册里获取
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void photoTask() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The gallery path checks and requests only the storage write permission.
        if (EasyPermissions.hasPermissions(this, perms[0])) {
            // Have permission, do the thing!
            openPhoto();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo),
                    RC_LOCATION_CONTACTS_PERM, perms[0]);
        }
    }

    public void openPhoto() {
        //相册
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, and super is called only inside this
        // branch, so cancelled results are not passed on from here.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The picked image's URI goes straight to cropping.
                    startPhotoZoom(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    if (hasSdcard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        // Reads the photo's rotation. When it is not 0, the rotated bitmap is
                        // saved to the media store and that new content URI is cropped. Otherwise
                        // the original file is cropped, using the same provider-or-file URI choice
                        // as openCamera.
                        int degree = MineImageUtils.getBitmapDegree(tempFile.getAbsolutePath());
                        if (degree != 0) {
                            //旋转图片
                            Bitmap nowBitmap = MineImageUtils.rotaingImageView(degree, BitmapFactory
                                    .decodeFile(tempFile.getPath()));
                            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), nowBitmap, null, null));
                            startPhotoZoom(uri);
                        } else {
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                imageUri = MyFileProvider.getUriForFile(this, packageName + ".fileprovider", file);
                            } else {
                                imageUri = Uri.fromFile(file);
                            }
                            startPhotoZoom(imageUri);
                        }
                    } else {
                        showToast("没有SDCard!");
                    }
                    break;
                case CODE_RESULT_REQUEST: //对生成的裁剪过的文件的操作
                    // With "return-data" false the image is not carried in the intent, so data is
                    // only checked for null and the image is read from imageCropUri.
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        try {
            // Decodes the crop file into bitmap for later display. It then rebuilds the same path
            // from currentPath and hands that file to the presenter for upload while the loading
            // view shows. Any exception, such as a missing crop file, shows the failure toast
            // instead.
            InputStream in = getContentResolver().openInputStream(imageCropUri);
            bitmap = BitmapFactory
                    .decodeStream(in);
            in.close();
            File file = new File(MineImageUtils.getSDPath() + "/hdfk/" + currentPath);
            showLoading("", false);
            presenter.acquireIcon(mContext, file);

        } catch (Exception e) {
            e.printStackTrace();
            showToast("头像获取失败");
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Ensures an hdfk directory exists. If something with that name exists but is not a
        // directory and is writable, it is deleted and a directory is created in its place.
        File file1 = new File(Environment.getExternalStorageDirectory(), "hdfk");
        if (!file1.exists()) {
            file1.mkdirs();
        } else {
            // 已经存在文件，没创建截图的文件夹
            if (!file1.isDirectory()) {
                if (file1.canWrite()) {
                    file1.delete();
                    file1.mkdirs();
                }
            }
        }
        currentPath = "";
        // A new name per crop, for example "1234567890123.jpg", so successive crops do not share a
        // file.
        currentPath = System.currentTimeMillis() + ".jpg";
        File file = new File(MineImageUtils.getSDPath() + "/hdfk/" + currentPath);
        // The crop output uses a plain file URI on every API level, unlike the camera capture.
        imageCropUri = Uri.fromFile(file);
        // The result is requested as a JPEG file at imageCropUri rather than as data in the
        // returned intent, which is why setImageToView reads that URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 设置裁剪
        intent.setDataAndType(uri, "image/*");
        // 裁剪框的比例,这里为1：1
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void dialog() {
        // Shown after a permanent denial. Confirm opens this app's system settings page, where the
        // permission can be granted, and cancel does nothing.
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog),
                getString(R.string.rationale_ask_again), new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        //跳转App管理界面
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
}
