/*
 * Reads, corrects, shrinks and stores photos as bitmaps. The EXIF angle from getBitmapDegree is in
 * the form rotaingImageView takes. imageZoom and bitmapToFile both encode at JPEG quality 100.
 * Failures come back as 0 or null rather than as exceptions.
 */
package com.pelrolio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 功能：图片旋转、压缩、保存
 */
public class MineImageUtils {

    /**
     * 读取照片的旋转角度
     */
    public static int getBitmapDegree(String path) {
        try {
            // A missing orientation tag defaults to NORMAL. Every value other than the three
            // rotations, mirrored ones included, falls through to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or path is treated as unrotated.
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A rotation of 90 or 270 swaps width and height in the result; filter=true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按大小缩放图片，使JPEG不超过maxSize（KB）
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The size is measured by really encoding at quality 100, so it matches what bitmapToFile
        // writes at the same quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double size = baos.toByteArray().length / 1024.0;
        if (size <= maxSize) {
            return bitmap;
        }
        // JPEG size grows roughly with pixel area, so each side is divided by the square root of
        // the ratio; e.g. 400 KB against a 100 KB limit gives scale 2 and halves both sides. The
        // result is an estimate and is not measured again.
        double scale = Math.sqrt(size / maxSize);
        // Math.max keeps each side at least 1 pixel when the scale is very large.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / scale)), Math.max(1, (int) (bitmap.getHeight() / scale)), true);
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode; try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 保存为JPEG文件，失败返回null
     */
    public static File bitmapToFile(Bitmap bitmap, String name) {
        // The file is written straight into the external storage root under the given name,
        // replacing any file of that name.
        File file = new File(getSDPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
