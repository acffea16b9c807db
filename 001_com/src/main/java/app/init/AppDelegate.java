/*
 * Adapts the framework delegate's callbacks to an AppInitializer built in the constructor.
 * Attaching the base context runs init, and creating the application runs startup. Push
 * registration, custom events, activity launches and push process starts are forwarded, with their
 * timestamps, as a save or a report. Because impl is created in the constructor, it exists before
 * any of these callbacks can run.
 */
package app.init;

import android.content.Context;

import com.obtarel.server.ctsshift.LazarusAppDelegate;

import java.util.Map;

import core.MainApplication;

public class AppDelegate extends LazarusAppDelegate {

    public final AppInitializer impl;

    public AppDelegate(MainApplication app) {
        super(app);
        impl = new AppInitializer(app);
    }

    public void onAttachBaseContext(Context base, String processName) {
        impl.init(base, processName);
    }

    public void onCreateApplication(String processName) {
        impl.startup(processName);
    }

    public void onJPushRegistered(String jpushId, long time) {
        impl.saveLatestJpushId(jpushId, time);
    }

    public void onEventOccurred(int eventId, Map<String, String> data, long time) {
        impl.reportCustomEvent(eventId, data, time);
    }

    public void onJActivityLaunched(boolean foreground, String intentLocation, int tarPid, long time) {
        impl.reportJActivityLaunched(foreground, intentLocation, tarPid, time);
    }

    public void onJPushProcessStarted(boolean success, int pid, long time) {
        impl.reportProcessStarted(success, pid, time);
    }
}
