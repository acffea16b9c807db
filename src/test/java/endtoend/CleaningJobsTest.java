package endtoend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.TestDevice.await;
import static startup.TestDevice.install;
import static startup.TestDevice.write;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.video.CaldeTorActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorManager;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanManager;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;

import antivirus.ui.AntiVirusDataHolder;
import app.clean.ui.ScanFragment;
import app.cyvobex.ui.WxCleanFragment;
import app.detect.result.ClickThrottle;
import filemanager.TestMediaStore;
import startup.FreshPrefs;
import startup.ServerRule;
import u9884u6709.Feature;

/** Each cleaning job as a user runs it: the home card, the job on files the test made, the finish page. */
@RunWith(RobolectricTestRunner.class)
public class CleaningJobsTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void junkCleanDeletesTheJunkAndTheFinishPageShowsItsSize() throws Exception {
        // A plain "sdcard" root (Robolectric's own is named like a cache) and the media index the scan reads.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestMediaStore store = TestMediaStore.install();
        GarbageCleanManager.Companion.clearInstance();
        install("com.tencent.mm", "微信");
        File log = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        File apk = store.add("Download/old.apk", new byte[2048], "application/vnd.android.package-archive", System.currentTimeMillis());
        int cleans = CleanCounter.getGarbageCleanCount();

        Activity job = follow(card(11));
        assertTrue(await(() -> shown(job, R.id.container) instanceof ScanFragment));
        ScanFragment screen = (ScanFragment) shown(job, R.id.container);
        // Everything found starts checked: the two files and the memory in use.
        long selected = screen.viewModel.getSelectedSize().getValue();
        assertEquals(screen.viewModel.getTotalSize().getValue().longValue(), selected);
        screen.cleanButton.performClick();
        assertTrue(await(job::isFinishing));
        assertFalse(log.exists() || apk.exists());
        assertEquals(cleans + 1, CleanCounter.getGarbageCleanCount());
        assertFinishPage("垃圾清理", "本次清理垃圾", DeviceUtils.INSTANCE.formatSizeWithUnit(selected, false));
    }

    @Test
    public void weChatCleanDeletesItsCachesAndTheFinishPageShowsTheirSize() throws Exception {
        // The manager outlives a test: an earlier scan is emptied so this one is not served from its cache.
        WxCleanManager manager = WxCleanManager.Companion.getInstance();
        for (int type = 257; type <= 273; type++) {
            manager.setSelectedByType(type, true);
        }
        AtomicBoolean emptied = new AtomicBoolean();
        manager.cleanAllSelected(null, result -> emptied.set(true));
        assertTrue(await(emptied::get));
        PrefsUtils.Companion.putLong2("wx_last_clean_time", 0);
        install("com.tencent.mm", "微信");
        File log = write("Tencent/MicroMsg/xlog/1.xlog", 100);
        File miniProgram = write("Tencent/MicroMsg/wxacache/w", 200);
        File photo = write("Tencent/MicroMsg/0123456789abcdef0123456789abcdef/image2/ab/c1.jpg", 400);
        int cleans = CleanCounter.getCyvoBexCount();

        Activity job = follow(card(12));
        WxCleanFragment screen = (WxCleanFragment) shown(job, R.id.main_container);
        assertTrue(await(() -> screen.resultLayout.getVisibility() == View.VISIBLE));
        screen.summaryText.performClick();
        assertTrue(await(job::isFinishing));
        assertFalse(log.exists() || miniProgram.exists());
        assertTrue(photo.exists());
        assertEquals(cleans + 1, CleanCounter.getCyvoBexCount());
        assertFinishPage("微信专清", "本次清理微信", "300.0B");
    }

    @Test
    public void shortVideoCardsCleanTheirAppsVideosAndTheFinishPageCountsThem() throws Exception {
        CaldeTorManager.Companion.getInstance().getVideoMap().clear();
        CaldeTorManager.Companion.getInstance().getAppEntries().clear();
        String[][] apps = {{"13", "com.ss.android.ugc.aweme", "抖音", "抖音清理"}, {"14", "com.smile.gifmaker", "快手", "快手清理"}};
        for (String[] cardApp : apps) {
            IntSupplier cleans = cardApp[0].equals("13") ? CleanCounter::getDouyinCleanCount : CleanCounter::getKuaishouCleanCount;
            int before = cleans.getAsInt();
            install(cardApp[1], cardApp[2]);
            File a = write("Android/data/" + cardApp[1] + "/cache/a.mp4", 100);
            File b = write("Android/data/" + cardApp[1] + "/files/b.mp4", 200);
            File notes = write("Android/data/" + cardApp[1] + "/cache/notes.txt", 50);

            CaldeTorActivity job = (CaldeTorActivity) follow(card(Integer.parseInt(cardApp[0])));
            assertTrue(await(() -> job.fragment.adapter.getItems().size() == 2));
            job.fragment.scanButton.performClick();
            assertTrue(await(job::isFinishing));
            assertFalse(a.exists() || b.exists());
            assertTrue(notes.exists());
            assertEquals(before + 1, cleans.getAsInt());
            assertFinishPage(cardApp[3], "本次清理短视频", "2个");
        }
    }

    @Test
    public void antivirusListsTheFlaggedAppOnTheFinishPage() throws Exception {
        AntiVirusDataHolder.getInstance().setApps(new ArrayList<>());
        ClickThrottle.lastClickTime = 0;
        install("com.example.smsfraud", "smsfraud");
        install("com.example.notes", "notes");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        int kills = CleanCounter.getVirusKillCount();

        Intent scan = card(16);
        Activity job;
        // The app list is read on the main looper; the server's answer waits for it as a real network would.
        synchronized (SERVER.server.virusChecks) {
            job = follow(scan);
        }
        assertTrue(await(() -> AntiVirusDataHolder.getInstance().getApps().size() == 1));
        assertTrue(ServerRule.awaitIdle("antivirus.ui.AntiVirusFragment"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", ((TextView) job.findViewById(R.id.tv_anti_virus_count)).getText().toString());
        job.findViewById(R.id.tv_action_but).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(job.isFinishing());
        assertEquals(kills + 1, CleanCounter.getVirusKillCount());

        NewRecommandActivity page = (NewRecommandActivity) follow(next());
        assertEquals("病毒查杀", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView threats = page.findViewById(R.id.fl_container).findViewById(R.id.rv_list);
        threats.measure(0, 0);
        threats.layout(0, 0, 1000, 1000);
        assertEquals("smsfraud", ((TextView) threats.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
    }

    /** Opens the home screen with storage granted and taps the card; returns the intent it sent. */
    private Intent card(int typeId) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Feature feature : home.mainViewModel.getCleanItems()) {
            if (feature.getTypeId() == typeId) {
                home.onItemClicked(feature, true);
                return next();
            }
        }
        throw new AssertionError("no card " + typeId);
    }

    private void assertFinishPage(String title, String describe, String focus) {
        NewRecommandActivity page = (NewRecommandActivity) follow(next());
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(describe, ((TextView) page.findViewById(R.id.tv_function_0_2)).getText().toString());
        assertEquals(focus, ((TextView) page.findViewById(R.id.tv_function_2_1)).getText().toString());
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(Activity activity, int container) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }
}
