package notifyclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleaningActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.TongzhiAccessYinDaoActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.library.NotificationObserverService;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationObserverService service;

    @After
    public void tearDown() {
        // The connected listener is kept in a static field: let it go as the system would.
        if (service != null) {
            service.onListenerDisconnected();
        }
    }

    /** The listener service as the system binds it once access is granted. */
    private NotificationObserverService connect() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        service = Robolectric.buildService(NotificationObserverService.class).create().get();
        service.onListenerConnected();
        return service;
    }

    private Notification notification(String title, String text, PendingIntent contentIntent) {
        return new Notification.Builder(app, "test").setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
    }

    /** Posts the notification from the package, as the system tells the listener. */
    private void post(String pkg, int id, Notification notification) {
        String key = shadowOf(service).addActiveNotification(pkg, id, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                service.onNotificationPosted(sbn);
            }
        }
    }

    private List<String> activePackages() {
        List<String> packages = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            packages.add(sbn.getPackageName());
        }
        return packages;
    }

    @Test
    public void withoutAccessTheGuideOpensTheListenerSettings() {
        NotificationCleanActivity activity = Robolectric.buildActivity(NotificationCleanActivity.class,
                new Intent(app, NotificationCleanActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        long users = Long.parseLong(((TextView) activity.findViewById(R.id.count_view)).getText().toString());
        assertTrue(users >= 1291093 && users < 1291093 + 300);

        activity.findViewById(R.id.guide_button).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TongzhiAccessYinDaoActivity.class.getName(), guide.getComponent().getClassName());
        // Meanwhile the users counter has risen by one step, and the text ends on the new count.
        long risen = Long.parseLong(((TextView) activity.findViewById(R.id.count_view)).getText().toString());
        assertTrue(String.valueOf(risen - users), risen >= users + 120 && risen < users + 320);

        // The guide's hint sheet lies over the settings and closes with its activity on a tap.
        TongzhiAccessYinDaoActivity hint = Robolectric.buildActivity(TongzhiAccessYinDaoActivity.class, guide).setup().get();
        View close = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(hint.getWindowManager())).getViews()) {
            close = close != null ? close : window.findViewById(R.id.img_close);
        }
        close.performClick();
        assertTrue(hint.isFinishing());
    }

    @Test
    public void otherAppsNotificationsAreListedAndClearedKeptAppsStay() {
        connect();
        for (String pkg : new String[]{"com.example.news", "com.example.shop", "com.example.news",
                "com.tencent.mm", "com.tencent.mobileqq", "cmb.pb", app.getPackageName()}) {
            shadowOf(service).addActiveNotification(pkg, activePackages().size(), notification("消息", "正文", null));
        }
        NotificationCleanActivity activity = Robolectric.buildActivity(NotificationCleanActivity.class,
                new Intent(app, NotificationCleanActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_clean_count_sec)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list_applications)).getAdapter().getItemCount());

        activity.findViewById(R.id.button_clean_sec).performClick();
        List<String> kept = activePackages();
        assertEquals(4, kept.size());
        assertTrue(kept.containsAll(List.of("com.tencent.mm", "com.tencent.mobileqq", "cmb.pb", app.getPackageName())));
        assertTrue(activity.isFinishing());

        // The count-down screen runs from 3 to 0, then opens the finish page.
        Intent cleaning = shadowOf(app).getNextStartedActivity();
        assertEquals(3, cleaning.getIntExtra("size", 0));
        NotificationCleaningActivity countDown = Robolectric.buildActivity(NotificationCleaningActivity.class, cleaning).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清理完成", ((TextView) countDown.findViewById(R.id.tv_notification_check)).getText().toString());
        assertTrue(countDown.isFinishing());
        assertEquals("3条通知", shadowOf(app).getNextStartedActivity().getStringExtra("describe_focus"));
    }

    @Test
    public void stoppingTheCountDownOpensNoFinishPageAndCountsNoClean() {
        int cleans = PrefsUtils.Companion.getInt2("notification_clean_key", 0);
        // Frames come only as the clock moves, so the count is still running half a second in.
        ShadowChoreographer.setPaused(true);
        Intent cleaning = new Intent(app, NotificationCleaningActivity.class).putExtra("size", 3);
        NotificationCleaningActivity countDown = Robolectric.buildActivity(NotificationCleaningActivity.class, cleaning).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("正在清理通知", ((TextView) countDown.findViewById(R.id.tv_notification_check)).getText().toString());

        // Back asks first; confirming leaves the page while the count is still running.
        countDown.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_long_cancel).performClick();
        assertTrue(countDown.isFinishing());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // whatever leaving itself opened
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(cleans, PrefsUtils.Companion.getInt2("notification_clean_key", 0));
    }

    @Test
    public void aWeChatRedPacketBringsTheAlertWithTheOriginalIntent() {
        connect();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        PendingIntent chat = PendingIntent.getActivity(app, 1, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE);

        post("com.tencent.mm", 1, notification("小王", "晚上一起吃饭", chat));
        assertNull(shadowOf(manager).getNotification(10001));

        post("com.tencent.mm", 2, notification("小王", "[微信红包]恭喜发财", chat));
        Notification alert = shadowOf(manager).getNotification(10001);
        assertNotNull(alert);
        assertEquals("红包来了！", alert.extras.getString(Notification.EXTRA_TITLE));
        assertSame(chat, alert.contentIntent);
    }
}
