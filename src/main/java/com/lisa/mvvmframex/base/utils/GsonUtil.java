/*
 * Static JSON helpers sharing one Gson, which is thread-safe.
 */
package com.lisa.mvvmframex.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** Null for null, empty or malformed JSON (left unannotated: Kotlin callers use it both ways). */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
