/*
 * Wraps one shared Gson instance, built with HTML escaping turned off so characters such as < and
 * = stay literal in the output, for converting objects to JSON and back.
 */
package com.evlevio.smarthome.viewer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * @Description: gson util
 */
public final class JsonUtil {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classzss) {
        try {
            T result = gson.fromJson(json, classzss);
            return result;
        } catch (JsonSyntaxException jse) {
            jse.printStackTrace();
        }
        return null;
    }
}
