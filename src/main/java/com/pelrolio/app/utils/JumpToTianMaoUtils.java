/*
 * Builds a product link and opens it with ACTION_VIEW, pinned to the package in TMALL_PACKAGE when
 * that package is installed.
 */
package com.pelrolio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开天猫商品页：装有天猫客户端时用客户端打开，否则用浏览器；id 为 "-1" 时只打开链接
 */
public class JumpToTianMaoUtils {
    private static final String TMALL_PACKAGE = "com.tmall.wireless";

    public static void totaoBao(Context context, String id, String url) {
        // The id is added as a query parameter after ? or &, depending on whether the URL already
        // has a query; e.g. url "a?x=1" with id "5" gives "a?x=1&id=5".
        String link = "-1".equals(id) ? url : url + (url.contains("?") ? "&" : "?") + "id=" + id;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // the intent unpinned so any handler can take it.
            context.getPackageManager().getPackageInfo(TMALL_PACKAGE, 0);
            intent.setPackage(TMALL_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装天猫客户端，用浏览器打开
        }
        // This check guards startActivity, which would otherwise throw when nothing can handle the
        // link.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }
}
