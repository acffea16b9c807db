/*
 * Holds a posted status-bar notification together with its package name and a flag set by callers;
 * the name and the flag have accessors, and the notification field is read directly.
 */
package app.notification.overlay;

import android.service.notification.StatusBarNotification;

public final class NotificationInfo {
    public String packageName;
    public boolean flagged;
    public StatusBarNotification notification;

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
