package endtoend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdsConfigProvider;
import com.obtarel.server.ctsshift.function.ads.PreferenceEntry;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleaningActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.util.PrefsUtils;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zenralix.uniads.proto.nano.UniAdsProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prefs.PrefsProvider;
import startup.FreshPrefs;
import u9884u6709.Feature;

/** From the home card to the finish page: speaker dust, water eject, notification cleaning; a refused permission. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private NotificationObserverService service;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.onListenerDisconnected();
        }
    }

    /** The policy the server would send: the job's finish ads switched on, with an ads configuration that serves them. */
    private static void enableAds(String job) {
        String[] pages = {job + "_finish_standalone", job + "_feed_native_express"};
        UniAdsProto.AdsConfiguration config = AdsConfigProvider.INSTANCE.buildAdsConfiguration();
        List<UniAdsProto.AdsPage> adsPages = new ArrayList<>();
        List<PreferenceProto.PreferenceItem> items = new ArrayList<>();
        for (String page : pages) {
            adsPages.addAll(AdsConfigProvider.INSTANCE.buildAdsPages(page));
            items.add(new PreferenceEntry().setPage(page).setKey("key_enable").setType(11).setValue(true).toProto());
        }
        config.的 = adsPages.toArray(new UniAdsProto.AdsPage[0]);
        for (String key : new String[]{"key_ads_configuration", "key_strict_ads_configuration"}) {
            items.add(new PreferenceEntry().setPage("page_ads_configuration").setKey(key).setType(16)
                    .setValue(MessageNano.toByteArray(config)).toProto());
        }
        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        storage.生 = 100L;
        storage.趋 = items.toArray(new PreferenceProto.PreferenceItem[0]);
        PrefsProvider.getInstance(RuntimeEnvironment.getApplication()).applyStorage(storage);
        // As the app loads a changed ads configuration, here at once: no loader of an earlier test stays.
        com.zenralix.uniads.u96e8.祸().苦(MessageNano.toByteArray(config));
    }

    /** The ad SDK's show events for the page, as the app's event hook logs them. */
    private static long adsShown(String page) {
        return ShadowLog.getLogsForTag("LBE-Sec").stream()
                .filter(log -> log.msg.contains("event_ad_show") && log.msg.contains("page_name=" + page + "}")).count();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Feature card(List<Feature> cards, int typeId) {
        for (Feature feature : cards) {
            if (feature.getTypeId() == typeId) {
                return feature;
            }
        }
        throw new AssertionError("no card " + typeId);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(Class<T> expected, Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName())
                    .asSubclass(expected), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the card's clip to its end with the given button; the finish page it opens, the volumes afterwards. */
    private NewRecommandActivity playToTheEnd(int typeId, String job, int button, int stream) {
        enableAds(job);
        MainActivity home = home();
        home.onItemClicked(card(home.mainViewModel.getToolItems(), typeId), true);
        ActivityController<AshCleanActivity> clean = open(AshCleanActivity.class, next());
        clean.get().findViewById(button).performClick();
        assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        idle(3500);
        assertTrue(clean.get().isFinishing());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        Intent finish = next();
        clean.pause().stop().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        return finishPage(finish, job);
    }

    /** Opens the finish page; its ads answer: the interstitial shows, the feed ad sits under the result. */
    private NewRecommandActivity finishPage(Intent intent, String job) {
        NewRecommandActivity page = open(NewRecommandActivity.class, intent).get();
        idle(500);
        assertEquals(1, adsShown(job + "_finish_standalone"));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_content)).getChildCount());
        return page;
    }

    @Test
    public void speakerDustThroughTheEarpieceEndsOnItsFinishPageAndRestoresTheVolumes() {
        NewRecommandActivity page = playToTheEnd(22, "clean_dust", R.id.earpiece_btn, AudioManager.STREAM_VOICE_CALL);
        assertEquals("手机清灰", text(page, R.id.tv_title));
        assertEquals("手机清灰已完成", text(page, R.id.tv_function_0_2));
    }

    @Test
    public void waterEjectThroughTheSpeakerEndsOnItsFinishPageAndRestoresTheVolumes() {
        // The water tab's one button plays on the loudspeaker.
        NewRecommandActivity page = playToTheEnd(23, "clean_water", R.id.earpiece_btn, AudioManager.STREAM_MUSIC);
        assertEquals("手机排水", text(page, R.id.tv_title));
        assertEquals("手机排水已完成", text(page, R.id.tv_function_0_2));
    }

    @Test
    public void notificationCleaningClearsOtherAppsCountsDownAndShowsTheCount() {
        enableAds("clean_notification");
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        service = Robolectric.buildService(NotificationObserverService.class).create().get();
        service.onListenerConnected();
        for (String pkg : new String[]{"com.example.news", "com.example.shop", "com.tencent.mm", "com.example.news"}) {
            Notification notification = new Notification.Builder(app, "test").setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle("消息").setContentText("正文").build();
            shadowOf(service).addActiveNotification(pkg, service.getActiveNotifications().length, notification);
        }

        MainActivity home = home();
        home.onItemClicked(new Feature(15, "通知栏清理", R.drawable.p_ic_recommend_notification_clean), true);
        NotificationCleanActivity list = open(NotificationCleanActivity.class, next()).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(list, R.id.text_clean_count_sec));
        list.findViewById(R.id.button_clean_sec).performClick();
        List<String> left = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            left.add(sbn.getPackageName());
        }
        assertEquals(List.of("com.tencent.mm"), left);

        // Frames come as the clock moves, so the count-down can be watched step by step.
        ShadowChoreographer.setPaused(true);
        NotificationCleaningActivity countDown = open(NotificationCleaningActivity.class, next()).get();
        List<String> counted = new ArrayList<>();
        for (int step = 0; step < 40 && !countDown.isFinishing(); step++, idle(100)) {
            String shown = text(countDown, R.id.tv_size);
            if (counted.isEmpty() || !counted.get(counted.size() - 1).equals(shown)) {
                counted.add(shown);
            }
        }
        assertEquals(List.of("3", "2", "1", "0"), counted);
        assertEquals("清理完成", text(countDown, R.id.tv_notification_check));
        assertTrue(countDown.isFinishing());
        assertEquals(1, PrefsUtils.Companion.getInt2("notification_clean_key", 0));
        NewRecommandActivity page = finishPage(next(), "clean_notification");
        assertEquals("通知栏清理", text(page, R.id.tv_title));
        assertEquals("成功清理", text(page, R.id.tv_function_0_2));
        assertEquals("3条通知", text(page, R.id.tv_function_2_1));
    }

    @Test
    public void junkCleanWithStorageRefusedAsksForItAndDoesNotRun() {
        MainActivity home = home();
        home.onItemClicked(card(home.mainViewModel.getCleanItems(), 11), true);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_item_cancel).performClick();
        assertFalse(ask.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());

        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertNull(next());
        assertEquals(ask, ShadowDialog.getLatestDialog());
    }
}
