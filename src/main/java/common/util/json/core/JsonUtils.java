package common.util.json.core;

import com.evlevio.smarthome.viewer.util.JsonUtil;

/**
 * The app's JSON helper (Gson): parses IoT/policy props and output params and writes them back.
 * Same behaviour as the SDK's {@link JsonUtil}, which it uses.
 */
public final class JsonUtils {

    /**
     * Goes straight to the SDK's JsonUtil, so the app and the SDK write the same JSON for an
     * object.
     */
    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }
}
