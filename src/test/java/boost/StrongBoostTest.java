package boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.memory.MemoryAccelerateActivity;
import com.obtarel.server.ctsshift.function.memory.MemoryAppAdapter;
import com.obtarel.server.ctsshift.function.memory.ProcessMemoryManager;
import com.obtarel.server.ctsshift.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.detect.result.ClickThrottle;
import app.settings.AppPrefs;
import startup.ServerRule;

/** Strong boost (card 42): the apps seen in UsageStats in the last moments are listed and killed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class StrongBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
        KillRecorder.killed.clear();
        AppPrefs.Companion.putLong("pre_memory_accelerate_time", 0L);
        ClickThrottle.lastClickTime = 0;
    }

    private void usedAt(String packageName, long time) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(time - 1000).setLastTimeStamp(time).build());
    }

    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private MemoryAccelerateActivity start() {
        MemoryAccelerateActivity.Launcher.launch(Device.home(), "home");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoryAccelerateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MemoryAccelerateActivity.class, intent).setup().get();
    }

    @Test
    public void strongBoostKillsTheUserAppsUsedJustNow() throws Exception {
        long now = System.currentTimeMillis();
        for (String name : new String[]{"com.example.mail", "com.example.maps", "com.zxly.cleaner", "com.example.killed"}) {
            Device.install(app, name, false);
            usedAt(name, now);
        }
        Device.install(app, "com.example.settings", true);
        usedAt("com.example.settings", now);
        Device.install(app, "com.example.old", false);
        usedAt("com.example.old", now - 60_000);
        usedAt(app.getPackageName(), now);
        ProcessMemoryManager.INSTANCE.killProcess(app, "com.example.killed");
        KillRecorder.killed.clear();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);

        MemoryAccelerateActivity activity = start();
        assertTrue(ServerRule.await(() -> {
            Device.idle(0);
            return activity.viewModel.getAppInfoData().getValue() != null;
        }));
        Set<String> listed = new HashSet<>();
        for (AppInfo info : activity.viewModel.getAppInfoData().getValue()) {
            listed.add(info.getPackageName());
            assertEquals(0.0, info.getAppMemoryUsed(), 0.0);
        }
        assertEquals(Set.of("com.example.mail", "com.example.maps"), listed);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        activity.findViewById(R.id.but_action).performClick();
        assertTrue(ServerRule.await(() -> {
            Device.idle(0);
            return activity.isFinishing();
        }));
        assertEquals(listed, new HashSet<>(KillRecorder.killed));
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.MEMORY_ACCELERATE.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertEquals("强力加速", finish.getStringExtra("title"));
        // One hour of cooldown follows.
        assertFalse(MemoryAccelerateActivity.Launcher.isCooldownOver());
    }

    @Test
    public void aShorterListAfterALongOneShowsOnlyItsApps() {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            apps.add(new AppInfo("com.example.app" + i, "App " + i, 0.0, false, null));
        }
        MemoryAppAdapter adapter = new MemoryAppAdapter(app);
        adapter.setDataList(apps);
        assertEquals(8, adapter.getItemCount());

        adapter.setDataList(apps.subList(0, 3));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void withoutUsageAccessItAsksForIt() {
        Device.install(app, "com.example.mail", false);
        usedAt("com.example.mail", System.currentTimeMillis());
        setUsageAccess(AppOpsManager.MODE_IGNORED);

        MemoryAccelerateActivity activity = start();
        Device.idle(0);
        assertTrue(activity.getAccelerateDialog().dialog.isShowing());
        assertNull(activity.viewModel.getAppInfoData().getValue());

        activity.getAccelerateDialog().rootView.findViewById(R.id.tv_hint_confirm).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(activity.getAccelerateDialog().dialog.isShowing());
    }
}
