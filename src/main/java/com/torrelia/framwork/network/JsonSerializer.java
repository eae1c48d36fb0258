package com.torrelia.framwork.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson conversion between JSON text and beans, shared by the app.
 */
public class JsonSerializer {

    /**
     * One Gson instance serves every call; Gson may be shared between threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** As {@link #fromJson}, but null for text that is not such JSON. */
    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        try {
            return fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
