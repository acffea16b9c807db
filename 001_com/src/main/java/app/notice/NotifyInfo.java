/*
 * Mutable holder pairing a text and an enabled flag with a StatusBarNotification; the notification
 * field has no accessor and is used directly.
 */
package app.notice;

import android.service.notification.StatusBarNotification;


public final class NotifyInfo {
    public boolean enabled;

    public String text;
    public StatusBarNotification statusBarNotification;

    public final String getText() {
        return this.text;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setText(String text2) {
        this.text = text2;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }
}
