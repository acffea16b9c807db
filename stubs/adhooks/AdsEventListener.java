// Stand-in for the maker's ad SDK (not available): the listener the app registers for events of the SDK's own
// pages (lock screen). The SDK reads what it needs from the app's implementation (app.event.EventListenerFactory).
package adhooks;

public interface AdsEventListener {
}
