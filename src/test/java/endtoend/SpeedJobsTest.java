package endtoend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.TestDevice.install;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieTask;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.accelerate.AccelerateActivity;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.detect.DetectResultActivity;
import com.obtarel.server.ctsshift.function.detect.PhoneDetectActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.function.memory.MemoryAccelerateActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.detect.result.ClickThrottle;
import app.guide.InfoCardFragment;
import app.result.complete.CompleteResultFragment;
import app.settings.AppPrefs;
import boost.KillRecorder;
import startup.FreshPrefs;
import startup.ServerRule;
import u9884u6709.Feature;

/**
 * One-key boost, strong boost, phone detect and Wi-Fi channel, each from its home card through its work to the
 * finish page the job opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class SpeedJobsTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
        KillRecorder.killed.clear();
        ClickThrottle.lastClickTime = 0;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Wi-Fi connected; the scan finds two networks on every 2.4 GHz channel but one on channel 9, none at 5 GHz. */
    private void wifiWithCrowdedChannels() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        List<ScanResult> results = new ArrayList<>();
        for (int channel = 1; channel <= 13; channel++) {
            for (int i = channel == 9 ? 1 : 0; i < 2; i++) {
                results.add(ShadowScanResult.newInstance("ap" + channel + i, "bssid", "", -50, 2407 + 5 * channel));
            }
        }
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(results);
    }

    /** The home screen, its card tapped, and the screen that card opened. */
    private Intent tapCard(int typeId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (List<Feature> features : Arrays.asList(main.mainViewModel.getToolItems(), main.mainViewModel.getAccelItems())) {
            for (Feature feature : features) {
                if (feature.getTypeId() == typeId) {
                    main.onItemClicked(feature, true);
                    return next();
                }
            }
        }
        throw new AssertionError("no card " + typeId);
    }

    private Intent next() {
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment card(NewRecommandActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void oneKeyBoostKillsAppsAndTheFinishPageShowsTheBestChannel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiWithCrowdedChannels();
        for (int i = 0; i < 20; i++) {
            install("com.example.app" + i, i % 5 == 0);
        }
        AccelerateActivity boost = start(tapCard(41));
        idle(0);
        Set<String> picked = new HashSet<>(boost.runningPackages);
        assertTrue(picked.size() >= 5);
        assertTrue(ServerRule.await(() -> KillRecorder.killed.size() == picked.size()));
        assertEquals(picked, new HashSet<>(KillRecorder.killed));

        idle(6000);
        assertTrue(boost.isFinishing());
        NewRecommandActivity page = start(next());
        assertEquals("内存加速", text(page, R.id.tv_title));
        InfoCardFragment info = (InfoCardFragment) card(page);
        assertEquals("手机已加速", ((TextView) info.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("最佳信道", ((TextView) info.requireView().findViewById(R.id.tv_summary)).getText().toString());
        assertEquals("9", ((TextView) info.requireView().findViewById(R.id.tv_footer)).getText().toString());

        // Recreated, as on a rotation, the page shows its card again.
        ActivityController<NewRecommandActivity> recreated = Robolectric.buildActivity(NewRecommandActivity.class, page.getIntent()).setup();
        recreated.recreate();
        idle(0);
        InfoCardFragment again = (InfoCardFragment) card(recreated.get());
        assertEquals("9", ((TextView) again.requireView().findViewById(R.id.tv_footer)).getText().toString());
    }

    @Test
    public void strongBoostKillsTheAppsUsedJustNowAndTheFinishPageCountsThem() throws Exception {
        long now = System.currentTimeMillis();
        for (String name : new String[]{"com.example.reader", "com.example.music", "com.example.launcher"}) {
            install(name, name.endsWith("launcher"));
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    UsageStatsBuilder.newBuilder().setPackageName(name).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).build());
        }
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        MemoryAccelerateActivity boost = start(tapCard(42));
        assertTrue(ServerRule.await(() -> {
            idle(0);
            return boost.viewModel.getAppInfoData().getValue() != null;
        }));
        assertEquals("2个应用正在后台运行", text(boost, R.id.tv_header_title));
        boost.findViewById(R.id.but_action).performClick();
        assertTrue(ServerRule.await(() -> {
            idle(0);
            return boost.isFinishing();
        }));
        assertEquals(Set.of("com.example.reader", "com.example.music"), new HashSet<>(KillRecorder.killed));
        assertEquals(2L, AppPrefs.Companion.getLong("pre_memory_accelerate_count", -1L));

        NewRecommandActivity page = start(next());
        assertEquals("强力加速", text(page, R.id.tv_title));
        assertEquals("已关闭2个后台应用", text(page, R.id.tv_function_0_2));
    }

    @Test
    public void phoneDetectEndsOnItsResultCardWhoseLinkOpensTheDetails() {
        ShadowBuild.setBrand("Xiaomi");
        PhoneDetectActivity scan = start(tapCard(43));
        idle(3000);
        assertTrue(scan.isFinishing());

        NewRecommandActivity page = start(next());
        assertEquals("手机检测", text(page, R.id.tv_title));
        CompleteResultFragment result = (CompleteResultFragment) card(page);
        assertEquals("您的手机检测已完成", ((TextView) result.requireView().findViewById(R.id.description)).getText().toString());
        result.requireView().findViewById(R.id.tv_content_des).performClick();
        DetectResultActivity details = start(next());
        idle(0);
        assertEquals("Xiaomi", text(details, R.id.tv_brand));
        assertEquals("Android" + Build.VERSION.RELEASE, text(details, R.id.tv_os_version));
    }

    @Test
    public void wifiChannelFinishPageShowsTheLeastCrowdedChannel() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiWithCrowdedChannels();
        WifiOptimizeActivity scan = start(tapCard(21));
        idle(4000);
        assertTrue(scan.isFinishing());

        NewRecommandActivity page = start(next());
        assertEquals("wifi优化", text(page, R.id.tv_title));
        assertEquals("已为您找到最佳信道", text(page, R.id.tv_function_0_2));
        assertEquals("9", text(page, R.id.tv_function_2_1));
    }
}
