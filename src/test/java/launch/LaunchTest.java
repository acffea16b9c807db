package launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.accelerate.AccelerateActivity;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.CaldeTorActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.common.RecommendAdapter;
import com.obtarel.server.ctsshift.function.detect.PhoneDetectActivity;
import com.obtarel.server.ctsshift.function.filemanager.FileManagerActivity;
import com.obtarel.server.ctsshift.function.filemanager.RepeatFileActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.function.memory.MemoryAccelerateActivity;
import com.obtarel.server.ctsshift.function.outside.NewsWebActivity;
import com.obtarel.server.ctsshift.function.privacy.PrivacyPolicyActivity;
import com.obtarel.server.ctsshift.function.settings.AdSetupActivity;
import com.obtarel.server.ctsshift.function.settings.FeedbackActivity;
import com.obtarel.server.ctsshift.function.settings.PermissionsSettingActivity;
import com.obtarel.server.ctsshift.function.splash.SplashActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import prefs.PrefsProvider;
import startup.FreshPrefs;
import u9884u6709.Feature;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstRunAsksForConsentThenTheSplashOpensTheHomeScreenAfterItsMinimumTime() {
        start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent privacy = next();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        start(PrivacyPolicyActivity.class, privacy).findViewById(R.id.btn_agree).performClick();
        Intent again = next();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(PrefsProvider.getInstance(app).getPrefs("splash").getBoolean("has_shown_policy", false));

        // A later start skips the consent page; the splash waits its 3 s, then opens the home screen.
        start(SplashActivity.class, again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashStartedNotToGoToTheHomeScreenJustClosesAfterItsMinimumTime() {
        PrefsProvider.getInstance(app).getPrefs("splash").edit().putBoolean("has_shown_policy", true).apply();
        SplashActivity splash = start(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("EXTRA_GOTO_MAIN", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeShowsSixCategoriesAndEachCardOpensItsActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        for (String pkg : new String[]{"com.tencent.mm", "com.ss.android.ugc.aweme", "com.smile.gifmaker"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        MainActivity main = start(MainActivity.class, null);
        RecyclerView sidebar = main.findViewById(R.id.sidebar_recycler);
        RecyclerView cards = main.findViewById(R.id.card_recycler);
        assertEquals(6, sidebar.getAdapter().getItemCount());
        assertEquals(5, cards.getAdapter().getItemCount());
        // Tapping the first card opens junk clean.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        cards.getChildAt(0).performClick();
        assertEquals(GarbageCleanActivity.class.getName(), next().getComponent().getClassName());

        Map<Integer, Class<?>> opens = new HashMap<>();
        opens.put(11, GarbageCleanActivity.class);
        opens.put(12, WxCleanActivity.class);
        opens.put(13, CaldeTorActivity.class);
        opens.put(14, CaldeTorActivity.class);
        opens.put(16, AntiVirusActivity.class);
        opens.put(21, WifiOptimizeActivity.class);
        opens.put(22, AshCleanActivity.class);
        opens.put(23, AshCleanActivity.class);
        for (int id = 31; id <= 35; id++) {
            opens.put(id, FileManagerActivity.class);
        }
        opens.put(36, RepeatFileActivity.class);
        opens.put(41, AccelerateActivity.class);
        opens.put(42, MemoryAccelerateActivity.class);
        opens.put(43, PhoneDetectActivity.class);
        opens.put(51, PermissionsSettingActivity.class);
        opens.put(52, AdSetupActivity.class);
        opens.put(53, FeedbackActivity.class);
        for (int id = 54; id <= 58; id++) {
            opens.put(id, NewsWebActivity.class);
        }
        int seen = 0;
        for (java.util.List<Feature> features : java.util.Arrays.asList(main.mainViewModel.getCleanItems(),
                main.mainViewModel.getToolItems(), main.mainViewModel.getFileItems(),
                main.mainViewModel.getAccelItems(), main.mainViewModel.getPrivacyItems())) {
            for (Feature feature : features) {
                if (opens.containsKey(feature.getTypeId())) {
                    main.onItemClicked(feature, true);
                    assertEquals("card " + feature.getTypeId(), opens.get(feature.getTypeId()).getName(),
                            next().getComponent().getClassName());
                    seen++;
                }
            }
        }
        assertEquals(opens.size(), seen);
    }

    @Test
    public void finishPageShowsItsResultAndUpToThreeRecommendationsThatOpenTheirFeature() {
        NewRecommandActivity.launch(app, "垃圾清理", "已清理", "12MB", CompleteOutRecommendType.GARBAGE_CLEAN,
                "event_trash_clean_finish_page_show", "home", null);
        Intent intent = next();
        NewRecommandActivity page = start(classOf(intent), intent);
        assertEquals("垃圾清理", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已清理", ((TextView) page.findViewById(R.id.tv_function_0_2)).getText().toString());
        RecyclerView recommends = page.findViewById(R.id.rv_recommends);
        int count = recommends.getAdapter().getItemCount();
        assertTrue(count > 0 && count <= 3);
        recommends.measure(0, 0);
        recommends.layout(0, 0, 1000, 1000);
        Map<CompleteOutRecommendType, Class<?>> opens = new HashMap<>();
        opens.put(CompleteOutRecommendType.ASH_REMOVE, AshCleanActivity.class);
        opens.put(CompleteOutRecommendType.WATER_REMOVE, AshCleanActivity.class);
        opens.put(CompleteOutRecommendType.PHONE_DETECT, PhoneDetectActivity.class);
        opens.put(CompleteOutRecommendType.ONE_KEY_BOOST, AccelerateActivity.class);
        opens.put(CompleteOutRecommendType.MEMORY_ACCELERATE, MemoryAccelerateActivity.class);
        opens.put(CompleteOutRecommendType.ANTIVIRUS, AntiVirusActivity.class);
        RecommendAdapter adapter = (RecommendAdapter) recommends.getAdapter();
        int position = 0;
        while (!opens.containsKey(adapter.items.get(position).recommendType)) {
            position++;
        }
        recommends.getChildAt(position).findViewById(R.id.card).performClick();
        assertEquals(opens.get(adapter.items.get(position).recommendType).getName(), next().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends NewRecommandActivity> classOf(Intent intent) {
        try {
            return (Class<? extends NewRecommandActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
