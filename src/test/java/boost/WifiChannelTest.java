package boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.airbnb.lottie.LottieTask;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;
import com.obtarel.server.ctsshift.function.wifi.channel.Channels5GHz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wifi.viewmodel.WifiChannelViewModel;

/** Wi-Fi channel optimise (card 21): the least crowded channel of the scan is shown on the finish page. */
@RunWith(RobolectricTestRunner.class)
public class WifiChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
    }

    /** Two networks on every 2.4 GHz channel but one on channel 9, plus the given 5 GHz frequencies. */
    private void scanFinds(int... frequencies5GHz) {
        List<ScanResult> results = new ArrayList<>();
        for (int channel = 1; channel <= 13; channel++) {
            for (int i = channel == 9 ? 1 : 0; i < 2; i++) {
                results.add(ShadowScanResult.newInstance("ap" + channel + i, "bssid", "", -50, 2407 + 5 * channel));
            }
        }
        for (int frequency : frequencies5GHz) {
            results.add(ShadowScanResult.newInstance("ap5", "bssid", "", -50, frequency));
        }
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(results);
    }

    private WifiOptimizeActivity start() {
        WifiOptimizeActivity.launch(Device.home(), "home");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WifiOptimizeActivity.class, intent).setup().get();
    }

    @Test
    public void optimizeShowsTheLeastCrowdedChannel() {
        Device.connectWifi(app);
        scanFinds();
        WifiOptimizeActivity activity = start();
        Device.idle(4000);

        assertTrue(activity.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.NETWORK_OPTIMIZE.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertEquals("9", finish.getStringExtra("describe_focus"));
    }

    @Test
    public void leavingInTheSecondBeforeTheResultOpensNoResultPage() {
        Device.connectWifi(app);
        scanFinds();
        WifiOptimizeActivity activity = start();
        for (int i = 0; i < 100 && activity.scanAnimation.isAnimating(); i++) {
            Device.idle(100);
        }
        assertNull(shadowOf(app).peekNextStartedActivity());

        activity.onBackPressed();
        activity.dialog.rootView.findViewById(R.id.tv_long_cancel).performClick();
        Device.idle(2000);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFiveGigahertzPickWinsAndNoResultsGiveARandomFiveGigahertzChannel() {
        WifiChannelViewModel viewModel = new WifiChannelViewModel();
        // One network on channel 36: the first 5 GHz channel with none, 40, wins over 2.4 GHz channel 9.
        scanFinds(5180);
        viewModel.scanAndPickChannel(app);
        assertEquals(40, (int) viewModel.getBestChannel().getValue());

        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
        viewModel.scanAndPickChannel(app);
        assertTrue(new Channels5GHz().getChannels(null).contains(viewModel.getBestChannel().getValue()));
    }

    @Test
    public void withoutWifiTheScreenClosesWithAToast() {
        scanFinds();
        WifiOptimizeActivity activity = start();
        Device.idle(4000);

        assertTrue(activity.isFinishing());
        assertEquals("未连接Wi-Fi，无法优化信道", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
