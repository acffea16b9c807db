package boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.accelerate.AccelerateActivity;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.wifi.channel.Channels5GHz;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

import app.fragment.AppListViewModel;
import app.guide.InfoCardFragment;
import startup.ServerRule;

/** One-key boost (card 41): random installed apps are killed, then the Wi-Fi channel pick feeds the finish page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class OneKeyBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
        KillRecorder.killed.clear();
        PrefsUtils.Companion.putLong2("boost_speed_time", 0L);
        for (int i = 0; i < 20; i++) {
            Device.install(app, "com.example.app" + i, i % 5 == 0);
        }
    }

    private AccelerateActivity startFromHome() {
        AccelerateActivity.start(Device.home(), "home", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AccelerateActivity.class, intent).setup().get();
    }

    @Test
    public void boostKillsTheAppsItPicksThenShowsTheBestChannel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AccelerateActivity activity = startFromHome();
        Device.idle(0);

        Set<String> installed = new HashSet<>();
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        Set<String> picked = new HashSet<>(activity.runningPackages);
        assertEquals(activity.runningPackages.size(), picked.size());
        assertTrue(picked.size() >= 5 && picked.size() <= 14);
        assertTrue(installed.containsAll(picked));
        assertTrue(ServerRule.await(() -> KillRecorder.killed.size() == picked.size()));
        assertEquals(picked, new HashSet<>(KillRecorder.killed));

        // The location check comes after 3 s and the channel scan then has 3 s; with no scan results the pick is a
        // random 5 GHz channel.
        Device.idle(6000);
        assertTrue(activity.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.ONE_KEY_BOOST.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertEquals("手机已加速", finish.getStringExtra("describe"));
        String channel = finish.getStringExtra("content_desc");
        assertTrue(new Channels5GHz().getChannels(null).contains(Integer.parseInt(channel)));
        // The finish page's card for ONE_KEY_BOOST (NewRecommandActivity.showFragmentForType).
        View card = Device.show(new InfoCardFragment(finish.getStringExtra("describe"), finish.getStringExtra("describe_focus"), channel));
        assertEquals("最佳信道", ((TextView) card.findViewById(R.id.tv_summary)).getText().toString());
        assertEquals(channel, ((TextView) card.findViewById(R.id.tv_footer)).getText().toString());

        // Within ten minutes of the boost, a new start goes straight to the finish page.
        assertFalse(AccelerateActivity.isBoostDue());
        AccelerateActivity.start(Device.home(), "home", false);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertNotEquals(AccelerateActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(again.hasExtra("content_desc"));
    }

    /** The screen's pick runs on a worker here, so that a pick that never ends fails on the timeout instead of hanging. */
    @Test(timeout = 10000)
    public void aPhoneWithOnlyACoupleOfAppsGetsThemAllPicked() throws Exception {
        for (int i = 2; i < 20; i++) {
            shadowOf(app.getPackageManager()).removePackage("com.example.app" + i);
        }
        AppListViewModel viewModel = new AppListViewModel();
        FutureTask<Void> pick = new FutureTask<>(() -> {
            viewModel.loadRandomApps();
            return null;
        });
        Thread worker = new Thread(pick);
        worker.setDaemon(true);
        worker.start();
        pick.get();
        Device.idle(0);

        Set<String> installed = new HashSet<>();
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            installed.add(info.packageName);
        }
        assertTrue(installed.size() < 5);
        assertEquals(installed, new HashSet<>(viewModel.getPackageNames().getValue()));
    }

    /** Started and resumed, without the wait for its first frame that setup() adds. */
    private ActivityController<AccelerateActivity> resumeFromHome() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AccelerateActivity.start(Device.home(), "home", false);
        return Robolectric.buildActivity(AccelerateActivity.class, shadowOf(app).getNextStartedActivity())
                .create().start().postCreate(null).resume();
    }

    @Test
    public void leavingAndComingBackDuringTheAnimationOpensOneFinishPage() {
        ActivityController<AccelerateActivity> controller = resumeFromHome();
        Device.idle(1000);
        controller.pause().stop();
        Device.idle(1000);
        controller.restart().resume();

        Device.idle(10000);
        assertTrue(controller.get().isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.ONE_KEY_BOOST.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBoostClosedBeforeItsEndOpensNoFinishPage() {
        ActivityController<AccelerateActivity> controller = resumeFromHome();
        Device.idle(1000);
        controller.pause().stop().destroy();

        Device.idle(10000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void declinedLocationEndsTheBoostWithoutAChannel() {
        AccelerateActivity activity = startFromHome();
        Device.idle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.dismiss();
        Device.idle(0);
        assertEquals("未获得位置权限，无法检测信道", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.ONE_KEY_BOOST.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertFalse(finish.hasExtra("content_desc"));
        assertFalse(AccelerateActivity.isBoostDue());
    }
}
