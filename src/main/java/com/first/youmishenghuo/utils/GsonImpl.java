/*
 * Shares one Gson instance, created on the first get(), for turning objects into JSON and back.
 */
package com.first.youmishenghuo.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonImpl {

    private static GsonImpl instance;
    private Gson gson = new Gson();

    public static GsonImpl get() {
        if (instance == null) {
            instance = new GsonImpl();
        }
        return instance;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Returns null for a null or empty json string; malformed JSON throws JsonSyntaxException.
     */
    public <T> T toObject(String json, Class<T> claxx) {
        return gson.fromJson(json, claxx);
    }
}
