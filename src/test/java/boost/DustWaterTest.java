package boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Speaker dust / water eject (cards 22 and 23): a clip at full volume with vibration, then the finish page. */
@RunWith(RobolectricTestRunner.class)
public class DustWaterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    @Before
    public void setUp() {
        // The clips are 3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
    }

    private ActivityController<AshCleanActivity> start(int tab) {
        AshCleanActivity.start(Device.home(), "home", tab);
        return Robolectric.buildActivity(AshCleanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void waterEjectPlaysItsClipLoudlyThenShowsTheFinishPage() {
        ActivityController<AshCleanActivity> controller = start(1);
        AshCleanActivity activity = controller.get();
        assertEquals("手机排水", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.earpiece_btn).performClick();
        assertEquals(R.raw.edit_function_p13, shadowOf(activity.player).getSourceResId());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        Device.idle(1500);
        assertTrue(activity.progressBar.getProgress() >= 1000);

        Device.idle(2000);
        assertTrue(activity.isFinishing());
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(CompleteOutRecommendType.WATER_REMOVE.ordinal(), finish.getIntExtra("recommend_type", -1));
        assertEquals("手机排水已完成", finish.getStringExtra("describe"));
        controller.pause().stop().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void aFinishedClipLeavesTheAudioRouteAsItFoundIt() {
        for (int button : new int[]{R.id.speaker_btn, R.id.earpiece_btn}) {
            ActivityController<AshCleanActivity> controller = start(0);
            controller.get().findViewById(button).performClick();
            Device.idle(3500);
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
            assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
            assertFalse(audio.isSpeakerphoneOn());
        }
    }

    @Test
    public void dustThroughTheEarpieceUsesTheCallRouteAndStopsOnASecondTap() {
        AshCleanActivity activity = start(0).get();
        assertEquals("手机清灰", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.earpiece_btn).performClick();
        assertEquals(R.raw.edit_function_p12, shadowOf(activity.player).getSourceResId());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.speaker_btn).getVisibility());

        activity.findViewById(R.id.earpiece_btn).performClick();
        assertNull(activity.player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speaker_btn).getVisibility());
        assertEquals("听筒清灰", ((TextView) activity.findViewById(R.id.earpiece_btn)).getText().toString());
        Device.idle(5000);
        assertFalse(activity.isFinishing());
    }
}
