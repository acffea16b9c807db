package policy;

import org.json.JSONObject;

/**
 * Receives the policy requests' events.
 */
public interface PolicyEventCallback {
    void onEvent(String eventName, JSONObject params);
}
