/*
 * Static helpers around the standard java.util.Base64 encoder and decoder. Both need API level 26
 * (Android O) or higher, as their annotations state.
 */
package com.pelrolio.app.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Base64;

public class Base64Utils {

    /**
     * Base64 编码
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encodeBase64(byte[] bytes) {
        Base64.Encoder encoder = Base64.getEncoder();
        return  encoder.encodeToString(bytes);
    }

    /**
     * Base64 解码
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static byte[] decodeBase64(String base64String) {
        Base64.Decoder decoder = Base64.getDecoder();
        // The basic decoder rejects characters outside the standard alphabet, line breaks
        // included, by throwing IllegalArgumentException.
        return decoder.decode(base64String);
    }


}
