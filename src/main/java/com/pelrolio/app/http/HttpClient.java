/*
 * Form-POST client: a Builder collects path, tag, params and result type, and post sends the
 * params as a form to the current base address plus the path. All instances share one OkHttp
 * client with the persistent cookie jar, so session cookies travel with every request. Responses
 * are parsed with Gson and each outcome is posted to the main thread, where a cancelled call's
 * callback is dropped. Calls sharing a tag can be cancelled together.
 */
package com.pelrolio.app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelrolio.app.base.Constants;
import com.pelrolio.library.utils.SharePreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：POST 表单到 基址+url，返回的 JSON 按 bodyType 的类型解析，回调在主线程
 */
public class HttpClient {
    /**
     * 当前使用的服务器基址
     */
    public static String BASE_URL = Constants.BASE_URL;
    /**
     * 偏好中保存切换后服务器基址的键
     */
    public static final String TEST_URL = "TEST_URL";

    /**
     * Shared by every request, so connections, the dispatcher searched by cancel and the cookie
     * jar are common to all instances.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new MyCookieStore()).build();
    /**
     * Main-thread handler that deliver posts every callback through.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * Held, not copied: changing the Builder after build still affects later post calls.
     */
    private final Builder builder;

    private HttpClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * 读取偏好中的基址更新 BASE_URL（未设置时沿用当前基址，起始为默认基址）
     */
    public static String initBaseUrl(Context context) {
        // An empty default means no saved address, leaving BASE_URL as it was.
        String url = SharePreferencesUtil.getPreferences(TEST_URL, "", context);
        if (!TextUtils.isEmpty(url)) {
            // Static and mutable, so every later request from any screen uses the new address.
            BASE_URL = url;
        }
        return BASE_URL;
    }

    public static void clearCookie() {
        MyCookieStore.clear();
    }

    /**
     * Returns at once; on the main thread the listener then receives onSuccess, onError or
     * onFailure, skipped if the call was cancelled first.
     */
    public <T> void post(Context context, final OnResultListener<T> listener) {
        FormBody.Builder body = new FormBody.Builder();
        // Params go out in the order they were added, since the Builder uses a LinkedHashMap; a
        // repeated key keeps only its last value.
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        // Strips one leading slash so "/list" becomes "list"; the base address is expected to end
        // with "/" for the two to join correctly.
        String url = builder.url.startsWith("/") ? builder.url.substring(1) : builder.url;
        // The base address is re-read from preferences on every post, so a switched server applies
        // without a restart.
        Request request = new Request.Builder().url(initBaseUrl(context) + url).tag(builder.tag).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // try-with-resources closes the body on every path, including the early return on
                // error.
                try (ResponseBody responseBody = response.body()) {
                    // Read before the status check; a response body can be consumed only once.
                    String json = responseBody.string();
                    // Non-2xx statuses go to onError with the HTTP code and reason phrase; the
                    // body text is discarded.
                    if (!response.isSuccessful()) {
                        deliver(call, new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(response.code(), response.message());
                            }
                        });
                        return;
                    }
                    // Parsed on the OkHttp worker thread; malformed JSON throws a
                    // JsonParseException subtype, caught below and reported as onFailure.
                    final T result = gson.fromJson(json, builder.type);
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final IOException | JsonParseException e) {
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static void deliver(final Call call, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked again on the main thread just before running, so a
                // cancel made after the response arrived but before delivery still suppresses the
                // callback.
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * 取消带该 tag 的请求，已取消的请求不再回调
     */
    public void cancel(String tag) {
        // Gathers both waiting and in-flight calls so either kind can be cancelled.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Tags are compared with equals; a null tag cancels nothing and untagged calls never
            // match.
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Chainable setters; url must be set before post, and type decides what Gson builds.
     */
    public static class Builder {
        private String url;
        private String tag;
        private Type type;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * @param bodyType 3：按 type 用 Gson 解析返回的 JSON
         */
        public Builder bodyType(int bodyType, Type type) {
            // The Type handed to Gson in post; pass a TypeToken's type for generic results such as
            // lists.
            this.type = type;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
