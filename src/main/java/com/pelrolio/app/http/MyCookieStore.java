/*
 * Persists cookies in a private SharedPreferences file, keyed by name and domain. Each value holds
 * the response URL and the cookie text, so the cookie can be parsed again later. OkHttp calls
 * saveFromResponse after responses and loadForRequest before requests. Loading skips expired
 * entries and keeps those matching the request URL. The same loader copies matching cookies into
 * the WebView cookie manager.
 */
package com.pelrolio.app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.pelrolio.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 保存服务器下发的会话 cookie（存入 SharedPreferences，重启后仍在）
 */
public class MyCookieStore implements CookieJar {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("http_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Uses the application context because OkHttp calls this without one.
        SharedPreferences.Editor editor = sp(AppApplication.getInstance()).edit();
        for (Cookie cookie : cookies) {
            // A later cookie with the same name and domain overwrites the stored one whatever its
            // path.
            String key = cookie.name() + "@" + cookie.domain();
            // A past expiry is how a server deletes a cookie, so the stored copy is removed.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                // The URL is kept because Cookie.parse needs it to fill in default domain and
                // path.
                editor.putString(key, url + "\n" + cookie);
            }
        }
        // apply writes to disk in the background; the in-memory values update at once.
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return load(AppApplication.getInstance(), url);
    }

    private static List<Cookie> load(Context context, HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Object value : sp(context).getAll().values()) {
            // Limit 2 splits only at the first newline, giving the URL and then the cookie text.
            String[] saved = ((String) value).split("\n", 2);
            Cookie cookie = Cookie.parse(HttpUrl.parse(saved[0]), saved[1]);
            // parse returns null for unreadable text; expired entries are skipped here but stay
            // stored until overwritten or cleared.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                list.add(cookie);
            }
        }
        return list;
    }

    /**
     * Package-private; reached through HttpClient.clearCookie.
     */
    static void clear() {
        sp(AppApplication.getInstance()).edit().clear().apply();
    }

    /**
     * 把会话 cookie 写给 WebView，网页以登录用户身份打开
     */
    public static void addCookieToUrl(Context context, String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparsable URL sets no cookies.
        if (httpUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : load(context, httpUrl)) {
            cookieManager.setCookie(url, cookie.toString());
        }
        // Writes the cookies to storage now instead of waiting for the WebView's own sync.
        cookieManager.flush();
    }
}
