package policy;

import android.content.Context;

import com.zenralix.matrix.HttpClient;
import com.zenralix.mpsp.nano.PreferenceProto;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.PrefsProvider;

/**
 * Fetches the remote policy: posts the request parameters (with the attribution, once known) to the policy
 * server, whose answer is a preference storage message, and applies it to {@link PrefsProvider}.
 */
public class PolicyManager {
    private static PolicyManager instance;

    private final Context context;
    private final com.zenralix.policy.u6674 config;
    private final Map<String, Object> attribution = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile PolicyEventCallback callback;

    private PolicyManager(Context context, com.zenralix.policy.u6674 config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.callback = config.callback;
    }

    public static synchronized void init(Context context, com.zenralix.policy.u6674 config) {
        instance = new PolicyManager(context, config);
        instance.refresh(null);
    }

    public static synchronized PolicyManager getInstance() {
        return instance;
    }

    /** The version of the policy in force; -1 before any was applied. */
    public long getPolicyVersion() {
        return PrefsProvider.getInstance(context).getVersion();
    }

    public void setCallback(PolicyEventCallback callback) {
        this.callback = callback;
    }

    public void setAttribution(Map<String, ?> attribution) {
        synchronized (this.attribution) {
            this.attribution.putAll(attribution);
        }
        refresh(null);
    }

    /** Asks the server again, with these extra parameters for this request. */
    public void refresh(Map<String, Object> extra) {
        final JSONObject request = new JSONObject();
        try {
            for (Map.Entry<String, String> param : config.params.entrySet()) {
                request.put(param.getKey(), param.getValue());
            }
            synchronized (attribution) {
                for (Map.Entry<String, Object> param : attribution.entrySet()) {
                    request.put(param.getKey(), param.getValue());
                }
            }
            if (extra != null) {
                for (Map.Entry<String, Object> param : extra.entrySet()) {
                    request.put(param.getKey(), param.getValue());
                }
            }
            request.put("policy_version", getPolicyVersion());
        } catch (Exception e) {
            // JSONObject only refuses non-finite numbers
        }
        executor.execute(() -> fetch(request));
    }

    private void fetch(JSONObject request) {
        try {
            if (config.delay > 0) {
                Thread.sleep(config.delay);
            }
            event("event_policy_request", request);
            byte[] answer = HttpClient.post(context, config.url, request.toString().getBytes(StandardCharsets.UTF_8));
            PreferenceProto.PreferenceStorage storage = PreferenceProto.PreferenceStorage.parseFrom(answer);
            if (storage.生 != getPolicyVersion()) {
                PrefsProvider.getInstance(context).applyStorage(storage);
            }
            event("event_policy_success", new JSONObject().put("policy_version", storage.生));
        } catch (Exception e) {
            try {
                event("event_policy_fail", new JSONObject().put("error", String.valueOf(e.getMessage())));
            } catch (Exception ignored) {
                // put never fails for a string
            }
        }
    }

    private void event(String name, JSONObject params) {
        PolicyEventCallback current = callback;
        if (current != null) {
            current.onEvent(name, params);
        }
    }
}
