package com.torrelia.framwork.utiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences access by file name. Lists and maps are stored as JSON text. The put methods
 * apply at once and return this, so calls can be chained.
 */
public class PreferenceUtils {

    /** File used by {@link #getInstance(Context)}. */
    private static final String DEFAULT_FILE = "share_data";

    /**
     * One shared instance, because Gson is thread-safe and holds no per-call state.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    /**
     * Android keeps one SharedPreferences object per file name in the process, so all instances
     * opened on the same name see each other's writes. MODE_PRIVATE keeps the file to this app.
     */
    private PreferenceUtils(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context, DEFAULT_FILE);
    }

    public static PreferenceUtils getInstance(Context context, String fileName) {
        return new PreferenceUtils(context, fileName);
    }

    /** The same as {@link #getInstance(Context, String)}. */
    public static PreferenceUtils getPreference(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /** The same as {@link #getInstance(Context, String)}. */
    public static PreferenceUtils open(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /** The same as {@link #getInstance(Context, String)}. */
    public static PreferenceUtils getSharedPrefs(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following get
     * already sees the value.
     */
    public PreferenceUtils putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    /**
     * -1 when the key is absent, so a stored -1 cannot be told apart from a missing key.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public PreferenceUtils putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public PreferenceUtils putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean as itself and any other value as JSON.
     */
    public PreferenceUtils put(String key, Object value) {
        // All branches share one editor and one apply.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value also lands here and is stored as the JSON text "null", which getMap and
            // getList read back as empty.
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
        return this;
    }

    /**
     * Reads a value stored by {@link #put}; the type of defaultValue (String, Integer, Long, Float
     * or Boolean) says how it is read.
     */
    public Object get(String key, Object defaultValue) {
        // The type of defaultValue must match the stored type. SharedPreferences throws
        // ClassCastException when a key holds another type.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        // Here defaultValue must be a String or null, or the cast fails.
        return preferences.getString(key, (String) defaultValue);
    }

    /** The same as {@link #getMap}. */
    public <V> HashMap<String, V> get(String key, Class<V> valueType) {
        return getMap(key, valueType);
    }

    /** The map stored under key, or an empty map. */
    public <V> HashMap<String, V> getMap(String key, Class<V> valueType) {
        // An absent key is read as null, so it gives an empty map instead of being parsed.
        String json = preferences.getString(key, null);
        if (json == null) {
            return new HashMap<>();
        }
        // getParameterized keeps the value type at runtime, so Gson builds V objects rather than
        // generic maps.
        HashMap<String, V> map = GSON.fromJson(json,
                TypeToken.getParameterized(HashMap.class, String.class, valueType).getType());
        // The JSON text "null" parses to null.
        return map != null ? map : new HashMap<>();
    }

    public PreferenceUtils putMap(String key, Map<String, ?> map) {
        preferences.edit().putString(key, GSON.toJson(map)).apply();
        return this;
    }

    /** The list stored under key, or an empty list. */
    public <T> List<T> getList(String key, Class<T> itemType) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // Same as getMap: the item type is kept at runtime, and "null" gives an empty list.
        List<T> list = GSON.fromJson(json,
                TypeToken.getParameterized(ArrayList.class, itemType).getType());
        return list != null ? list : new ArrayList<>();
    }

    public PreferenceUtils putList(String key, List<?> list) {
        preferences.edit().putString(key, GSON.toJson(list)).apply();
        return this;
    }

    /** Stores the nickname given to a sharing user, keyed by the user's id. */
    public PreferenceUtils putShareNickname(String userId, String nickname) {
        // The user id is the key itself and shares the file's key space with every other key, so
        // an equal key is overwritten.
        return putString(userId, nickname);
    }

    /** Stores the password of a Wi-Fi network, keyed by its SSID. */
    public PreferenceUtils savePassword(String ssid, String password) {
        // The SSID is the key itself, so a network named like another key overwrites it.
        return putString(ssid, password);
    }

    /** The password stored for a Wi-Fi network, or "". */
    public String getPassword(String ssid) {
        return getString(ssid);
    }

    public PreferenceUtils remove(String key) {
        preferences.edit().remove(key).apply();
        return this;
    }

    /**
     * Removes every key of this file only; other files are untouched.
     */
    public PreferenceUtils clear() {
        preferences.edit().clear().apply();
        return this;
    }

    /** The same as {@link #clear}. */
    public PreferenceUtils clearAll() {
        return clear();
    }
}
