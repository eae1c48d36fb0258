package com.torrelia.framwork.network;

import com.google.gson.Gson;

/**
 * Gson conversion between JSON text and beans, shared by the app.
 */
public class JsonSerializer {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The same as {@link #fromJson}; the push service calls it by this name. */
    public static <T> T a(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
