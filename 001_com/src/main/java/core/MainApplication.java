package core;

import android.content.Context;

import app.init.AppDelegate;
import lazarus.LazarusApplication;

/**
 * The application Android creates first. It hands the process start to {@link AppDelegate}: the base context
 * with the process name's suffix after the package name, then the creation. The manifest runs the whole
 * application in its main process, ":app".
 */
public class MainApplication extends LazarusApplication {
    private AppDelegate delegate;
    private boolean initialized;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate = new AppDelegate(this);
        delegate.onAttachBaseContext(base, processSuffix(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /** Starts the app's SDKs (the delegate's start-up) unless this process already did. */
    public void initialize() {
        if (!initialized) {
            initialized = true;
            delegate.onCreateApplication(processSuffix(this));
        }
    }

    private static String processSuffix(Context context) {
        String process = context.getApplicationInfo().processName;
        String packageName = context.getPackageName();
        return process != null && process.startsWith(packageName) ? process.substring(packageName.length()) : "";
    }
}
