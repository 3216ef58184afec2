/*
 * Sends one "data" string as a POST to a collection-save endpoint and reports the outcome through
 * a two-method listener. A response counts as success only when its code passes
 * CommonUtils.isSuccess, and then the response's data string goes to success. A rejected response
 * passes the server's own message to error. HTTP errors and transport failures both report the
 * same fixed failure text. The public string constants are short codes kept next to this call.
 */
package com.pelrolio.app.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.library.utils.CommonUtils;

public class CollectionUtil {


    public static String GW = "GW";

    public static String WT = "WT";

    public static String TX = "TX";

    public static String KC = "KC";

    public static String SX = "SX";

    public static String SXE = "SXE";

    public static String WS = "WS";

    public static String WB = "WB";



    /**
     * 提交收藏请求
     */
    public static void colection(Context mContext, String data, CollectionSelectListener collectionSelectListener) {
        // The tag, relative URL and body type index 3 are passed to the shared HttpClient as they
        // stand; the TypeToken tells it to parse the reply as BaseResultEntity<String>.
        HttpClient client = new HttpClient.Builder()
                .tag("colection")
                .url("api/other/collection/otherCollection/save")
                .params("data", data)
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();

        client.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                if (CommonUtils.isSuccess(result.getCode())) {

                    // The listener must be non-null, because every branch below calls it.
                    collectionSelectListener.success(result.getData());

                } else {
                    collectionSelectListener.error(result.getMessage());
                }
            }

            @Override
            public void onError(int httpCode, String msg) {
                // HTTP errors and transport failures give the same text, so the listener cannot
                // tell the two apart.
                collectionSelectListener.error("操作失败");
            }

            @Override
            public void onFailure(String error) {
                collectionSelectListener.error("操作失败");
            }
        });
    }

    /**
     * Each of the three result callbacks above calls exactly one of these methods.
     */
    public interface CollectionSelectListener {
        void success(String data);
        void error(String error);
    }


}
