package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.server.ctsshift.DataBinderMapperImpl;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.privacy.PrivacyPolicyActivity;
import com.obtarel.server.ctsshift.function.settings.AdSetupActivity;
import com.obtarel.server.ctsshift.function.settings.FeedbackActivity;
import com.obtarel.server.ctsshift.function.settings.PermissionsSettingActivity;
import com.zenralix.uniads.u96e8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import app.settings.AppPrefs;
import synonor.ActivityFeedbackBinding;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the page as the settings card does: its launch method from an activity, then the intent it sent. */
    private static <T extends Activity> ActivityController<T> launch(Class<T> page, Consumer<Activity> launcher) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int switchArt(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void permissionsPageShowsEachPermissionAsGrantedOrNot() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<PermissionsSettingActivity> controller =
                launch(PermissionsSettingActivity.class, PermissionsSettingActivity::launch);
        PermissionsSettingActivity page = controller.get();
        assertEquals("已允许", text(page, R.id.phone_item_status));
        assertEquals(app.getColor(R.color.color_login_start), page.phoneStatusText.getCurrentTextColor());
        assertEquals("去开启", text(page, R.id.storage_item_status));
        assertEquals("去开启", text(page, R.id.location_item_status));
        assertEquals(app.getColor(R.color.color_C1), page.locationStatusText.getCurrentTextColor());

        // A row opens the app's details screen; coming back redraws the labels from the grants.
        page.findViewById(R.id.location_item).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().resume();
        assertEquals("已允许", text(page, R.id.location_item_status));
        assertEquals("去开启", text(page, R.id.storage_item_status));

        // Charge protection is off by default; a tap turns it on and stores it.
        AppPrefs.Companion.putBoolean("charge_protect_mode", false);
        controller.pause().resume();
        assertEquals(R.drawable.ic_switch_off, switchArt(page, R.id.charge_protect_icon));
        page.findViewById(R.id.charge_protect_icon).performClick();
        assertTrue(AppPrefs.Companion.getBoolean("charge_protect_mode", false));
        assertEquals(R.drawable.ic_switch_on, switchArt(page, R.id.charge_protect_icon));
        // Turning it off asks first; only the dialog's confirm turns it off.
        page.findViewById(R.id.charge_protect_icon).performClick();
        assertTrue(AppPrefs.Companion.getBoolean("charge_protect_mode", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(AppPrefs.Companion.getBoolean("charge_protect_mode", true));
        assertEquals(R.drawable.ic_switch_off, switchArt(page, R.id.charge_protect_icon));
    }

    @Test
    public void adSwitchStoresItsPreferenceAndTellsTheAdSdk() throws Exception {
        AppPrefs.Companion.putBoolean("is_show_allow_recommend_switch", false);
        AdSetupActivity page = launch(AdSetupActivity.class, AdSetupActivity::launch).get();
        assertEquals("当前不允许向您推荐个性化广告。关闭后广告数量不变，但与您的相关度会降低。", text(page, R.id.description));
        assertEquals(R.drawable.ic_switch_off, switchArt(page, R.id.switch_btn));
        assertTrue(personalisationDisabled());

        page.findViewById(R.id.switch_row).performClick();
        assertTrue(text(page, R.id.description).startsWith("当前允许"));
        assertEquals(R.drawable.ic_switch_on, switchArt(page, R.id.switch_btn));
        assertFalse(personalisationDisabled());
        assertTrue(AppPrefs.Companion.getBoolean("is_show_allow_recommend_switch", false));

        // The page opened again starts from the stored choice.
        AdSetupActivity again = Robolectric.buildActivity(AdSetupActivity.class).setup().get();
        assertTrue(again.showAllowRecommendSwitch);
        assertEquals(R.drawable.ic_switch_on, switchArt(again, R.id.switch_btn));

        // The policy page stores the switch as off and tells the ad SDK the same.
        Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        assertFalse(AppPrefs.Companion.getBoolean("is_show_allow_recommend_switch", true));
        assertTrue(personalisationDisabled());
    }

    private static boolean personalisationDisabled() throws Exception {
        Field field = u96e8.class.getDeclaredField("personalizationDisabled");
        field.setAccessible(true);
        return field.getBoolean(u96e8.祸());
    }

    private void submitAndWait(FeedbackActivity page) {
        page.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void feedbackWithAnEmptyFieldShowsItsErrorAndSendsNothing() {
        FeedbackActivity page = launch(FeedbackActivity.class, FeedbackActivity::launch).get();
        submitAndWait(page);
        assertEquals("请输入反馈标题", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.title)).setText("闪退");
        assertFalse(page.findViewById(R.id.submit_btn).isEnabled());
        submitAndWait(page);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Both fields filled but no network: the network check stops it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((EditText) page.findViewById(R.id.content)).setText("打开后闪退");
        submitAndWait(page);
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void filledFeedbackShowsSubmittedAfterItsDelay() {
        FeedbackActivity page = launch(FeedbackActivity.class, FeedbackActivity::launch).get();
        ((EditText) page.findViewById(R.id.title)).setText("闪退");
        ((EditText) page.findViewById(R.id.content)).setText("打开后闪退");
        shadowOf(Looper.getMainLooper()).idle();
        View submit = page.findViewById(R.id.submit_btn);
        assertTrue(submit.isEnabled());
        ShadowToast.reset();

        submit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void binderMapperBindsThePageLayoutByItsTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = LayoutInflater.from(app).inflate(R.layout.activity_feedback, null);
        ActivityFeedbackBinding binding = (ActivityFeedbackBinding) mapper.getDataBinder(null, root, R.layout.activity_feedback);
        assertSame(root, binding.feedbackRoot);
        assertSame(root.findViewById(R.id.title), binding.title);
        assertSame(root.findViewById(R.id.submit_btn), binding.submitBtn);
        assertSame(binding, root.getTag());
        assertEquals(R.layout.activity_feedback, mapper.getLayoutId("layout/activity_feedback_0"));

        // Another layout's view under this id is refused; a layout the mapper does not know gives null.
        View adPage = LayoutInflater.from(app).inflate(R.layout.activity_ad_setup, null);
        try {
            mapper.getDataBinder(null, adPage, R.layout.activity_feedback);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(mapper.getDataBinder(null, adPage, R.layout.activity_news_web));
    }
}
