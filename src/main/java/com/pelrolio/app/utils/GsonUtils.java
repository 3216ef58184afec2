/*
 * Wraps one shared Gson instance to turn objects into JSON and back.
 */
package com.pelrolio.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String getJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败返回 null
     */
    public static Object getResultObject(String json, Class<?> clazz) {
        try {
            // Malformed JSON yields null rather than an exception, so callers must null-check the
            // result and cast it.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
