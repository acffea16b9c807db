// Stand-in for the ad SDK's event hook (the SDK is not available): the SDK hands its own events to this listener.
package events;

import java.util.Map;

public interface EventLogger {
    void onEvent(String eventKey, Map<String, Object> params);
}
