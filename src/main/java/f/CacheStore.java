package f;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;

/**
 * 持久化键值存储（SharedPreferences）：字符串、布尔、数字原样保存，其他对象序列化后保存。
 */
public class CacheStore {

    private static final String NAME = "cache_store";
    private static final String OBJECT_PREFIX = "obj:";
    private static CacheStore instance;

    private SharedPreferences preferences;

    public static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, Object value) throws IOException {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            if (!(value instanceof Serializable)) {
                throw new IOException("not serializable: " + key);
            }
            editor.putString(key, OBJECT_PREFIX + ObjectSerializer.serialize(value));
        }
        editor.apply();
    }

    public Object get(String key, Object defValue) {
        Object value = preferences.getAll().get(key);
        if (value == null) {
            return defValue;
        }
        if (value instanceof String && ((String) value).startsWith(OBJECT_PREFIX)) {
            Object obj = ObjectSerializer.deserialize(((String) value).substring(OBJECT_PREFIX.length()));
            return obj == null ? defValue : obj;
        }
        return value;
    }

    public String getString(String key) {
        return (String) get(key, "");
    }

    public boolean getBoolean(String key) {
        return (Boolean) get(key, false);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
