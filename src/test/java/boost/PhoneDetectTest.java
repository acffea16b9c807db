package boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.airbnb.lottie.LottieTask;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.detect.DetectResultActivity;
import com.obtarel.server.ctsshift.function.detect.PhoneDetectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.result.complete.CompleteResultFragment;

/** Phone detect (card 43): the scan ends on the result card, whose link opens the device details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneDetectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void batteryHealth(int health) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    @Test
    public void detailsShowTheDeviceAndFollowTheBattery() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setVersionRelease("14");
        batteryHealth(BatteryManager.BATTERY_HEALTH_GOOD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4096-byte blocks: 4.1 GB in all, 1.0 GB available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 250_000, 250_000);
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        ram.totalMem = 4_000_000_000L;
        ram.availMem = 1_500_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(ram);
        Device.connectWifi(app);

        ActivityController<DetectResultActivity> controller = Robolectric.buildActivity(DetectResultActivity.class).setup();
        Device.idle(0);
        DetectResultActivity activity = controller.get();
        assertEquals("Xiaomi", text(activity, R.id.tv_brand));
        assertEquals("Android14", text(activity, R.id.tv_os_version));
        assertEquals("4.1GB", text(activity, R.id.tv_total_memory));
        assertEquals("已用3.1GB", text(activity, R.id.tv_used_memory));
        assertEquals("剩余1.0GB", text(activity, R.id.tv_available_memory));
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.progress_memory)).getProgress());
        assertEquals("4.0GB", text(activity, R.id.tv_total_ram));
        assertEquals("健康", text(activity, R.id.tv_battery_health));
        assertEquals("720*1280", text(activity, R.id.tv_screen_resolution));
        assertEquals("4.59英寸", text(activity, R.id.tv_screen_size));
        assertEquals("WIFI", text(activity, R.id.tv_first_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_status).getVisibility());

        batteryHealth(BatteryManager.BATTERY_HEALTH_OVERHEAT);
        controller.recreate();
        Device.idle(0);
        assertEquals("电池过热", text(controller.get(), R.id.tv_battery_health));
    }

    @Test
    public void scanEndsOnTheResultCardWhoseLinkOpensTheDetails() {
        LottieTask.EXECUTOR = Runnable::run;
        PhoneDetectActivity.start(Device.home(), "home");
        PhoneDetectActivity scan = Robolectric.buildActivity(PhoneDetectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Device.idle(3000);
        assertTrue(scan.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.PHONE_DETECT.ordinal(), finish.getIntExtra("recommend_type", -1));

        // The finish page shows this card for PHONE_DETECT (NewRecommandActivity.showFragmentForType).
        View card = Device.show(CompleteResultFragment.newInstance(finish.getStringExtra("describe"), finish.getStringExtra("describe_focus")));
        assertEquals("您的手机检测已完成", ((TextView) card.findViewById(R.id.description)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.right_description)).getText().toString());

        card.findViewById(R.id.tv_content_des).performClick();
        assertEquals(DetectResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
