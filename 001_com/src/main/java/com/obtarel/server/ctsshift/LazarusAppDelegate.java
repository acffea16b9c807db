package com.obtarel.server.ctsshift;

import android.content.Context;

import java.util.Map;

import lazarus.LazarusApplication;

/**
 * Receives the application's start-up callbacks (base context attached, application created) and the Lazarus
 * push callbacks. Each does nothing here; a subclass gives them their work.
 */
public class LazarusAppDelegate {
    protected final LazarusApplication application;

    public LazarusAppDelegate(LazarusApplication application) {
        this.application = application;
    }

    public void onAttachBaseContext(Context base, String processName) {
    }

    public void onCreateApplication(String processName) {
    }

    public void onJPushRegistered(String jpushId, long time) {
    }

    public void onEventOccurred(int eventId, Map<String, String> data, long time) {
    }

    public void onJActivityLaunched(boolean foreground, String intentLocation, int tarPid, long time) {
    }

    public void onJPushProcessStarted(boolean success, int pid, long time) {
    }
}
