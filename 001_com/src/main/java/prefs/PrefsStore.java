package prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.nano.PreferenceProto;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One page of {@link PrefsProvider}: a SharedPreferences file, read through the page's defaults. Byte arrays and
 * messages are kept as Base64 text, string arrays as string sets.
 */
public class PrefsStore implements SharedPreferences, Closeable {
    private final SharedPreferences preferences;
    private final Map<String, Object> defaults = new HashMap<>();
    /** SharedPreferences holds its listeners weakly. */
    private final List<OnSharedPreferenceChangeListener> keyListeners = new ArrayList<>();

    PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    synchronized void setDefault(String key, Object value) {
        defaults.put(key, value);
    }

    void apply(String key, Object value) {
        Editor editor = preferences.edit();
        Object stored = stored(value);
        if (stored instanceof Boolean) editor.putBoolean(key, (Boolean) stored);
        else if (stored instanceof Integer) editor.putInt(key, (Integer) stored);
        else if (stored instanceof Long) editor.putLong(key, (Long) stored);
        else if (stored instanceof Float) editor.putFloat(key, (Float) stored);
        else if (stored instanceof Double) editor.putFloat(key, ((Double) stored).floatValue());
        else if (stored instanceof String) editor.putString(key, (String) stored);
        else if (stored instanceof Set) editor.putStringSet(key, (Set<String>) stored);
        else editor.remove(key);
        editor.apply();
    }

    private static Object stored(Object value) {
        if (value instanceof byte[]) return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        if (value instanceof PreferenceProto.StringArray) return new HashSet<>(Arrays.asList(((PreferenceProto.StringArray) value).生));
        if (value instanceof MessageNano) return Base64.encodeToString(MessageNano.toByteArray((MessageNano) value), Base64.NO_WRAP);
        return value;
    }

    private synchronized Object fallback(String key) {
        return stored(defaults.get(key));
    }

    @Nullable
    public byte[] getBytes(String key, @Nullable byte[] defValue) {
        String text = getString(key, null);
        return text == null ? defValue : Base64.decode(text, Base64.NO_WRAP);
    }

    @Nullable
    public PreferenceProto.TimeInterval getInterval(String key) {
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return PreferenceProto.TimeInterval.mergeFrom(new PreferenceProto.TimeInterval(), Base64.decode(text, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls the listener when this key changes. */
    public synchronized void registerListener(final String key, final OnSharedPreferenceChangeListener listener) {
        OnSharedPreferenceChangeListener filtered = (prefs, changed) -> {
            if (key.equals(changed)) {
                listener.onSharedPreferenceChanged(this, changed);
            }
        };
        keyListeners.add(filtered);
        preferences.registerOnSharedPreferenceChangeListener(filtered);
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        synchronized (this) {
            for (String key : defaults.keySet()) {
                all.put(key, fallback(key));
            }
        }
        all.putAll(preferences.getAll());
        return all;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        Object value = preferences.contains(key) ? preferences.getString(key, defValue) : fallback(key);
        return value instanceof String ? (String) value : defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Object value = preferences.contains(key) ? preferences.getStringSet(key, defValues) : fallback(key);
        return value instanceof Set ? (Set<String>) value : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object value = preferences.contains(key) ? preferences.getInt(key, defValue) : fallback(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object value = preferences.contains(key) ? preferences.getLong(key, defValue) : fallback(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object value = preferences.contains(key) ? preferences.getFloat(key, defValue) : fallback(key);
        return value instanceof Number ? ((Number) value).floatValue() : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object value = preferences.contains(key) ? preferences.getBoolean(key, defValue) : fallback(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return preferences.contains(key) || defaults.get(key) != null;
    }

    @Override
    public Editor edit() {
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void close() {
    }
}
