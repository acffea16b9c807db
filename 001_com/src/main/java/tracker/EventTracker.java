package tracker;

import android.content.Context;
import android.util.Log;

import com.zenralix.matrix.HttpClient;
import com.zenralix.tracker.TrackerConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's event tracker. Events whose name is on the black list are dropped; the others are queued and, once
 * {@link #init} gave the tracker's settings, sent to its server in batches at the configured interval.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    private final Context context;
    private final List<JSONObject> queue = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private Set<String> blackList = Collections.emptySet();
    private TrackerConfiguration configuration;
    private ScheduledExecutorService scheduler;

    private EventTracker(Context context) {
        this.context = context;
    }

    public static synchronized EventTracker getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new EventTracker(app);
        }
        return instance;
    }

    public static EventTracker get(Context context) {
        return getInstance(context);
    }

    public synchronized void init(TrackerConfiguration configuration) {
        this.configuration = configuration;
        if (scheduler == null && configuration.uploadEnabled) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(this::flush, configuration.flushIntervalMillis,
                    configuration.flushIntervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void setEventBlackList(Set<String> blackList) {
        this.blackList = blackList == null ? Collections.emptySet() : new HashSet<>(blackList);
    }

    public synchronized void setUserProperty(String key, Object value) {
        userProperties.put(key, value);
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public synchronized void logEvent(String name, Map<String, ?> params) {
        if (name == null || blackList.contains(name)) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put("event", name).put("time", System.currentTimeMillis());
            if (params != null) {
                event.put("params", new JSONObject(params));
            }
            queue.add(event);
            Log.d(TAG, event.toString());
        } catch (Exception e) {
            Log.w(TAG, "event " + name + " dropped", e);
        }
    }

    public void logEventWithParam(String name, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        logEvent(name, params);
    }

    public void logEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void logSimpleEvent(String name) {
        logEvent(name, null);
    }

    public void onEvent(String name) {
        logEvent(name, null);
    }

    public void onEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void onEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void report(String name) {
        logEvent(name, null);
    }

    public void report(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void track(String name) {
        logEvent(name, null);
    }

    public void track(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void track(String name, String key, Object value) {
        logEventWithParam(name, key, value);
    }

    public void trackEvent(String name) {
        logEvent(name, null);
    }

    public void trackEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackEventWithParam(String name, String key, Object value) {
        logEventWithParam(name, key, value);
    }

    public void trackEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    /** Sends the queued events to the tracker's server; they stay queued if it can't be reached. */
    public void flush() {
        List<JSONObject> batch;
        TrackerConfiguration config;
        JSONObject properties;
        synchronized (this) {
            config = configuration;
            if (config == null || queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            properties = new JSONObject(userProperties);
        }
        try {
            JSONObject body = new JSONObject()
                    .put("app_key", config.appKey)
                    .put("channel", config.channel)
                    .put("app_channel", config.appChannel)
                    .put("user_properties", properties)
                    .put("events", new JSONArray(batch));
            HttpClient.post(context, config.serverUrl.replaceAll("/+$", "") + "/track",
                    body.toString().getBytes(StandardCharsets.UTF_8));
            synchronized (this) {
                queue.subList(0, batch.size()).clear();
            }
        } catch (Exception e) {
            Log.d(TAG, "events kept: " + e.getMessage());
        }
    }
}
