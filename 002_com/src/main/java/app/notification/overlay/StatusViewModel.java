/*
 * A single shared instance that reports whether the notification listener is active by asking
 * NotificationViewModel's companion.
 */
package app.notification.overlay;

import androidx.lifecycle.ViewModel;

public final class StatusViewModel extends ViewModel {
    public static final StatusViewModel INSTANCE = new StatusViewModel();

    private StatusViewModel() {
    }

    public final boolean isActive() {
        return NotificationViewModel.COMPANION.isListenerActive();
    }
}
