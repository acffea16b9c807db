package virus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusManager;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusStorage;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.antivirus.model.VirusItemInfo;
import com.zenralix.matrix.HttpClient;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antivirus.ui.AntiVirusDataHolder;
import antivirus.ui.AppScanner;
import antivirus.ui.AppThreatListFragment;
import app.detect.result.ClickThrottle;
import app.settings.AppPrefs;
import nano.CheckVirus;
import startup.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The holder and the click throttle are process-wide: start each test from an empty list.
        AntiVirusDataHolder.getInstance().setApps(new ArrayList<>());
        ClickThrottle.lastClickTime = 0;
    }

    private void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private AntiVirusActivity startScan() {
        Intent intent = new Intent(app, AntiVirusActivity.class).putExtra("source", "home");
        // The screen lists the installed apps in a task on the main looper, which runs only when the test idles it:
        // the server's answer (it takes the list's lock) waits for that, as a real network would.
        synchronized (SERVER.server.virusChecks) {
            AntiVirusActivity activity = Robolectric.buildActivity(AntiVirusActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        }
    }

    @Test
    public void scanFlagsTheListedAppAndSavesTheResult() throws Exception {
        install("com.example.smsfraud", false);
        install("com.example.notes", false);
        AntiVirusActivity activity = startScan();

        // The server's answer names the listed app; two seconds later the result page shows it.
        assertTrue(ServerRule.await(() -> AntiVirusDataHolder.getInstance().getApps().size() == 1));
        // The result page opens once the scan's thread has ended, after it stored the result.
        assertTrue(ServerRule.awaitIdle("antivirus.ui.AntiVirusFragment"));
        assertEquals("com.example.smsfraud", AntiVirusDataHolder.getInstance().getApps().get(0).packageName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_anti_virus_count)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Handling the threats steps through them and opens the finish page with the threat list.
        activity.findViewById(R.id.tv_action_but).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals("病毒查杀", finish.getStringExtra("title"));
        assertTrue(finish.getBooleanExtra("support_fragment", false));
        assertTrue(AppPrefs.Companion.getLong("pre_anti_virus_time", 0L) > 0);
        assertFalse(AntiVirusActivity.isScanDue());
        // The finish page lists the threats by name in AppThreatListFragment, which then empties the holder.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppThreatListFragment()).commitNow();
        RecyclerView threats = page.findViewById(R.id.rv_list);
        threats.measure(0, 0);
        threats.layout(0, 0, 1000, 1000);
        assertEquals("smsfraud", ((TextView) threats.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        assertTrue(AntiVirusDataHolder.getInstance().getApps().isEmpty());

        // The scan steps saved their (always empty) risk list and the check time.
        assertTrue(ServerRule.await(() -> !AntiVirusStorage.INSTANCE.getRiskResult(app).isEmpty()
                && AntiVirusStorage.INSTANCE.getLastCheckTime(app) > 0));
        assertEquals("{\"risk\":\"[]\"}", AntiVirusStorage.INSTANCE.getRiskResult(app));
    }

    @Test
    public void theResultWaitsForAnAnswerThatComesAfterTheIcons() throws Exception {
        install("com.example.smsfraud", false);
        AntiVirusActivity activity;
        // The server answers only once every icon has been shown.
        synchronized (SERVER.server.virusChecks) {
            activity = Robolectric.buildActivity(AntiVirusActivity.class,
                    new Intent(app, AntiVirusActivity.class).putExtra("source", "home")).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        assertTrue(ServerRule.await(() -> AntiVirusDataHolder.getInstance().getApps().size() == 1));
        assertTrue(ServerRule.awaitIdle("antivirus.ui.AntiVirusFragment"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_anti_virus_count)).getText().toString());
    }

    @Test
    public void aCleanScanAfterAnEarlierThreatShowsTheDeviceSafe() throws Exception {
        install("com.example.notes", false);
        // An earlier scan left its threat in the holder.
        AppScanner.ScannedApp earlier = new AppScanner.ScannedApp();
        earlier.packageName = "com.example.smsfraud";
        earlier.label = "smsfraud";
        AntiVirusDataHolder.getInstance().setApps(new ArrayList<>(List.of(earlier)));
        AntiVirusActivity activity = startScan();

        assertTrue(ServerRule.await(() -> AntiVirusDataHolder.getInstance().getApps().isEmpty()));
        assertTrue(ServerRule.awaitIdle("antivirus.ui.AntiVirusFragment"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals("您的手机已经很安全了", shadowOf(app).getNextStartedActivity().getStringExtra("describe"));
    }

    @Test
    public void withTheServerDownTheScanEndsSafe() throws Exception {
        install("com.example.smsfraud", false);
        String server = System.getProperty(HttpClient.SERVER_PROPERTY);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            assertNull(AppScanner.checkVirus());
            AntiVirusActivity activity = startScan();
            // The result page opens once the failed check has ended on its thread.
            assertTrue(ServerRule.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return activity.isFinishing();
            }));

            assertTrue(AntiVirusDataHolder.getInstance().getApps().isEmpty());
            assertTrue(activity.isFinishing());
            Intent finish = shadowOf(app).getNextStartedActivity();
            assertEquals("您的手机已经很安全了", finish.getStringExtra("describe"));
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void userAppsAreSentWithVersionAndOwnSignatureSystemAppsAreNot() throws Exception {
        install("com.example.adware.wallpaper", true);
        install("com.example.fakeplayer.trojan", false);
        PackageInfo noVersion = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.fakeplayer.trojan");
        noVersion.versionName = null;
        noVersion.versionCode = 42;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        SERVER.server.virusChecks.clear();

        // Both are on the server's list; only the user-installed one is sent, so only it comes back.
        assertArrayEquals(new String[]{"com.example.fakeplayer.trojan"}, AppScanner.checkVirus().packageNames);
        Map<String, CheckVirus.AppInfo> sent = new HashMap<>();
        for (CheckVirus.AppInfo info : SERVER.server.virusChecks.get(0).appInfos) {
            sent.put(info.packageName, info);
            assertEquals("0a0b0c", info.signature);
        }
        assertFalse(sent.containsKey("com.example.adware.wallpaper"));
        assertEquals("42", sent.get("com.example.fakeplayer.trojan").versionName);
        for (AppScanner.ScannedApp scanned : AppScanner.getInstalledApps()) {
            assertFalse(scanned.packageName.equals("com.example.adware.wallpaper"));
        }
    }

    @Test
    public void anAppWithAStyledLabelIsListedByItsText() {
        install("com.example.notes", false);
        SpannableString label = new SpannableString("Notes");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo.nonLocalizedLabel = label;

        String listed = null;
        for (AppScanner.ScannedApp scanned : AppScanner.getInstalledApps()) {
            listed = scanned.packageName.equals("com.example.notes") ? scanned.label : listed;
        }
        assertEquals("Notes", listed);
    }

    @Test
    public void cleaningTheStoredRisksReportsEachToTheScreensModel() throws Exception {
        // Within half an hour of the last check the stored risks are loaded instead of a scan.
        AntiVirusStorage.INSTANCE.saveRiskResult(app, List.of(new VirusItemInfo("Trojan.SmsPay", true, true)));
        AntiVirusStorage.INSTANCE.setLastCheckTime(app, System.currentTimeMillis());
        AntiVirusViewModel model = AntiVirusDataHolder.getInstance().getViewModel();
        model.startScan(R.array.scan_anti_virus_item);
        assertEquals(List.of("Trojan.SmsPay"), AntiVirusManager.Companion.getInstance().getSelectedNameList());

        AntiVirusManager.Companion.getInstance().cleanRisk();
        assertTrue(ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "Trojan.SmsPay".equals(model.getMCleanRiskItem().getValue());
        }));
        assertEquals(Integer.valueOf(100), model.getMCleanRiskPercent().getValue());
    }

    @Test
    public void aScanIsOfferedOnlySixHoursAfterTheLastOne() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppPrefs.Companion.putLong("pre_anti_virus_time", System.currentTimeMillis() - 60_000);
        AntiVirusActivity.start(home, "home", false);
        assertEquals("您的手机已经很安全了", shadowOf(home).getNextStartedActivity().getStringExtra("describe"));

        AppPrefs.Companion.putLong("pre_anti_virus_time", System.currentTimeMillis() - 7 * 3600_000L);
        AntiVirusActivity.start(home, "home", false);
        assertEquals(AntiVirusActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
