/*
 * Maps a numeric menu id to the mipmap drawable shown as its list icon; ids 2 to 6 each have their
 * own icon and every other id shares a default.
 */
package com.pelrolio.judicial.utils;

import android.support.annotation.DrawableRes;

import com.pelrolio.judicial.R;

/**
 * 根据id设置不同的图标
 */

public class IconMatchingUtil {
    @DrawableRes
    public static int getListIcon(int id) {
        int icon;
        switch (id) {

            case 2:
                icon = R.mipmap.app_shouye_icon_beizhanfakao;
                break;
            case 3:
                icon = R.mipmap.app_shouye_icon_tushujiaocai;
                break;
            case 4:
                icon = R.mipmap.app_shouye_icon_zaixianfudao;
                break;
            case 5:
                icon = R.mipmap.app_shouye_icon_mianshouketang;
                break;
            case 6:
                icon = R.mipmap.app_shouye_icon_huodongzixun;
                break;
            // Any id outside 2 to 6, including 0, 1 and negative values, gets this fallback icon.
            default:
                icon = R.mipmap.app_shouye_icon_mianfeiketang;

        }
        return icon;


    }


}
