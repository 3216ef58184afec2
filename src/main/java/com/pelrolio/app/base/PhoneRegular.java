/*
 * Accepts exactly 11 digits, starting with 1 and then 3 to 9; null and empty input fail.
 */
package com.pelrolio.app.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * 手机号校验：1开头的11位号码
 */
public class PhoneRegular {

    public static boolean isMobileExact(String phone, Context context) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
