package boost;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** ShadowActivityManager that keeps every package the app asks to kill (the stock shadow keeps only the last). */
@Implements(ActivityManager.class)
public class KillRecorder extends ShadowActivityManager {
    public static final List<String> killed = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        super.killBackgroundProcesses(packageName);
    }
}
