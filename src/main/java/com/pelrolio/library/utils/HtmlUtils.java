/*
 * Prepares HTML bodies for display by adding a width-limiting inline style to image tags.
 */
package com.pelrolio.library.utils;

import android.text.TextUtils;

public class HtmlUtils {

    public static String getHtmlData(String bodyHTML) {
        // Null or empty input returns null. Otherwise every exact, case-sensitive "<img" gains
        // max-width:100% and height:auto, so "<IMG" is left unchanged.
        return !TextUtils.isEmpty(bodyHTML) ? bodyHTML.replace("<img", "<img style='max-width:100%;height:auto;'") : null;
    }
}
