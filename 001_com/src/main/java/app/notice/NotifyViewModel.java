/*
 * Singleton that reports NotificationListViewModel.Companion.isServiceConnected() as the
 * notification-enabled state.
 */
package app.notice;

import androidx.lifecycle.ViewModel;


public final class NotifyViewModel extends ViewModel {
    public static final NotifyViewModel INSTANCE = new NotifyViewModel();

    private NotifyViewModel() {
    }

    public final boolean isNotifyEnabled() {
        return NotificationListViewModel.Companion.isServiceConnected();
    }
}
