/*
 * Runs a storage-permission flow for one Activity. applyPermissions requests whatever in
 * PERMISSIONS is still denied, and the host Activity must forward onRequestPermissionsResult and
 * onActivityResult here. When everything is granted, the listener fires; otherwise the app's
 * settings page opens. If access is still missing on return, the Activity finishes. The listener
 * must be set before results arrive, because it is called without a null check.
 */
package com.pelrolio.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请应用运行所需的权限；被拒绝时打开应用设置页，返回后再检查一次
 */
public class PermissionHelper {
    /**
     * Two request codes let the forwarded callbacks tell this helper's results apart from the
     * Activity's own requests.
     */
    private static final int REQUEST_PERMISSIONS = 101;
    private static final int REQUEST_SETTINGS = 102;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity mActivity;
    private OnApplyPermissionListener mListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mListener = listener;
    }

    public boolean isAllRequestedPermissionGranted() {
        return deniedPermissions().isEmpty();
    }

    public void applyPermissions() {
        List<String> denied = deniedPermissions();
        // Only permissions still denied are asked for.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Rechecks the actual permission state instead of reading grantResults, so anything short
        // of a full grant counts as denied.
        if (isAllRequestedPermissionGranted()) {
            mListener.onAfterApplyAllPermission();
        } else {
            Toast.makeText(mActivity, "请在设置中开启存储权限", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null));
            // The result of the settings page comes back through onActivityResult with
            // REQUEST_SETTINGS.
            mActivity.startActivityForResult(intent, REQUEST_SETTINGS);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTINGS) {
            return;
        }
        if (isAllRequestedPermissionGranted()) {
            mListener.onAfterApplyAllPermission();
        } else {
            // A refusal after the settings page ends the Activity, so the screen does not continue
            // without storage access.
            mActivity.finish();
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }
}
