package prefs;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.zenralix.mpsp.nano.PreferenceProto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote-preference store. Each page is a {@link PrefsStore}; a storage message (the bundled defaults, or a
 * policy fetched from the server) gives each page its values. Values written locally win over the defaults; an
 * applied storage writes its values over the local ones and raises the version.
 */
public class PrefsProvider {
    public static final String DEFAULT_PAGE = "page_default";

    private static final Map<Context, PrefsProvider> instances = new WeakHashMap<>();

    private final Context context;
    private final Map<String, PrefsStore> pages = new HashMap<>();
    private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();

    public interface UpdateListener {
        void onUpdated();
    }

    private PrefsProvider(Context context) {
        this.context = context;
    }

    public static synchronized PrefsProvider getInstance(Context context) {
        Context app = context;
        // While the application attaches its base context it has no application context yet: unwrap to it.
        while (!(app instanceof Application) && app instanceof ContextWrapper && ((ContextWrapper) app).getBaseContext() != null) {
            app = ((ContextWrapper) app).getBaseContext();
        }
        if (!(app instanceof Application)) {
            app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        PrefsProvider provider = instances.get(app);
        if (provider == null) {
            provider = new PrefsProvider(app);
            instances.put(app, provider);
        }
        return provider;
    }

    public static PrefsProvider get(Context context) {
        return getInstance(context);
    }

    public PrefsStore getPreferences() {
        return getPage(DEFAULT_PAGE);
    }

    public PrefsStore getPrefs() {
        return getPage(DEFAULT_PAGE);
    }

    public PrefsStore getPrefs(String page) {
        return getPage(page);
    }

    public PrefsStore get(String page) {
        return getPage(page);
    }

    public synchronized PrefsStore getPage(String page) {
        String name = page == null ? DEFAULT_PAGE : page;
        PrefsStore store = pages.get(name);
        if (store == null) {
            store = new PrefsStore(context.getSharedPreferences("mpsp_" + name, Context.MODE_PRIVATE));
            pages.put(name, store);
        }
        return store;
    }

    /** The version of the last applied storage; -1 until one is applied. */
    public long getVersion() {
        return meta().getLong("version", -1L);
    }

    public void setDefaults(PreferenceProto.PreferenceStorage storage) {
        for (PreferenceProto.PreferenceItem item : storage.趋) {
            getPage(item.来).setDefault(item.苦, item.value);
        }
    }

    public void applyStorage(PreferenceProto.PreferenceStorage storage) {
        for (PreferenceProto.PreferenceItem item : storage.趋) {
            getPage(item.来).apply(item.苦, item.value);
        }
        meta().edit().putLong("version", storage.生).apply();
        for (UpdateListener listener : listeners) {
            listener.onUpdated();
        }
    }

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    private SharedPreferences meta() {
        return context.getSharedPreferences("mpsp_meta", Context.MODE_PRIVATE);
    }
}
