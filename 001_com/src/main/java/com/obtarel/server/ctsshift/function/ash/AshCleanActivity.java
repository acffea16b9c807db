/*
 * Runs a timed sound-and-vibration session that plays one of two bundled audio clips, chosen by
 * the tab index passed to start, either through the loudspeaker or with earpiece call routing.
 * initViews wires the buttons and saves the current volumes and speakerphone state. A button press
 * routes audio, then starts the clip, a repeating vibration and a one-second handler tick that
 * moves the progress bar. When the clip completes, the session logs a finish event, opens the
 * result screen and finishes; the stop button and onStop tear a session down through resetState,
 * and onDestroy writes the saved audio settings back. Back and the back button go through a
 * confirmation dialog that shows an ad before closing.
 */
package com.obtarel.server.ctsshift.function.ash;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.zenralix.matrix.SystemInfo;

import java.util.HashMap;

import app.util.handler.WeakHandler;

import tracker.EventTracker;

import app.dialog.BaseDialog;
import app.dialog.ActionDialog;

public class AshCleanActivity extends AppCompatActivity {
    public AudioManager audioManager;
    public ActionDialog cancelDialog = null;
    public LottieAnimationView earpieceAnim;
    public TextView earpieceButton;
    /**
     * Message 0 drives the progress tick, which reschedules itself until
     * removeCallbacksAndMessages(null) runs in resetState or onDestroy.
     */
    public final Handler handler;
    /**
     * startPlayback sets this boxed flag to TRUE and resetState sets it to FALSE; it lets a
     * session start only once and makes the earpiece button act as stop while playing.
     */
    public Boolean playing;
    public MediaPlayer player;
    public ProgressBar progressBar;
    /**
     * These three snapshots are taken in initViews before any routing change and are written back
     * in onDestroy.
     */
    public int savedMusicVolume;
    public int savedRingVolume;
    public boolean savedSpeakerphoneOn;
    public String source;
    public LottieAnimationView speakerAnim;
    /**
     * Holds the argument of the last applySpeakerMode call, so it is true after earpiece routing;
     * the completion listener maps true to type earpiece.
     */
    public boolean speakerOn;
    public TextView speakerButton;
    public TextView statusText;
    /**
     * Read from the extra_tab_index extra, default 0. A value of 0 selects the ash clip, title and
     * two-button layout, and 1 selects the water clip and one-button layout.
     */
    public int tabIndex;
    public TextView titleView;
    public View backButton;
    public Vibrator vibrator;
    public LottieAnimationView waterAnim;

    public AshCleanActivity() {
        this.player = null;
        this.tabIndex = 0;
        this.vibrator = null;
        this.playing = Boolean.FALSE;
        this.savedMusicVolume = 0;
        this.savedRingVolume = 0;
        this.speakerOn = false;
        this.source = "";
        // Updates the progress bar with the playback position once a second.
        this.handler = new WeakHandler<AshCleanActivity>(this, Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                AshCleanActivity ref;
                super.handleMessage(msg);
                // Only message 0 is handled, and only while the weak reference still holds the
                // activity; once it is gone, no new tick is posted and the loop ends.
                if ((ref = (AshCleanActivity)this.getRef().get()) != null && msg.what == 0) {
                    if (AshCleanActivity.getPlayer(AshCleanActivity.this) != null) {
                        // The position is in milliseconds because startPlayback set the bar's max
                        // to getDuration; for example, at 12000 ms into a 30000 ms clip the bar is
                        // 40 percent full.
                        AshCleanActivity.getProgressBar(ref).setProgress(AshCleanActivity.getPlayer(AshCleanActivity.this).getCurrentPosition());
                    }
                    // The tick is rescheduled even when the player is null, so the loop runs until
                    // its messages are removed.
                    AshCleanActivity.getHandler(AshCleanActivity.this).sendEmptyMessageDelayed(0, 1000L);
                }
            }
        };
    }

    /**
     * The title in initViews treats any tab other than 0 as water, but updateTabView lays out only
     * 0 and 1.
     */
    public static void start(Context context, String str, int i) {
        Intent intent = new Intent(context, AshCleanActivity.class);
        intent.putExtra("source", str);
        intent.putExtra("extra_tab_index", i);
        context.startActivity(intent);
    }

    // Plays through the earpiece (in-communication mode) or through the loudspeaker, at full volume.
    public final void applySpeakerMode(boolean z) {
        AudioManager audioManager;
        audioManager = this.audioManager;
        // Before initViews has set the AudioManager, nothing changes, including speakerOn.
        if (audioManager != null) {
            this.speakerOn = z;
            if (!z) {
                // Flags 0 means the volume change shows no volume UI and plays no sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                this.audioManager.setSpeakerphoneOn(true);
                this.audioManager.setMode(0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                this.audioManager.setSpeakerphoneOn(false);
                // Mode 3 is MODE_IN_COMMUNICATION; it stays until the other branch sets mode 0 or
                // onDestroy restores MODE_NORMAL.
                this.audioManager.setMode(3);
            }
        }
    }

    /**
     * These static get, set and is helpers only read or write a field or forward to an instance
     * method; the anonymous listeners and the handler go through them.
     */
    public static Handler getHandler(AshCleanActivity activity) {
        return activity.handler;
    }

    public static ActionDialog getCancelDialog(AshCleanActivity activity) {
        return activity.cancelDialog;
    }

    public static Vibrator getVibrator(AshCleanActivity activity) {
        return activity.vibrator;
    }

    public static int getTabIndex(AshCleanActivity activity) {
        return activity.tabIndex;
    }

    public static TextView getStatusText(AshCleanActivity activity) {
        return activity.statusText;
    }

    public static boolean isSpeakerOn(AshCleanActivity activity) {
        return activity.speakerOn;
    }

    public static ProgressBar getProgressBar(AshCleanActivity activity) {
        return activity.progressBar;
    }

    public static MediaPlayer getPlayer(AshCleanActivity activity) {
        return activity.player;
    }

    public void initViews() {
        this.backButton = findViewById(R.id.back_button);
        this.titleView = findViewById(R.id.title);
        this.speakerAnim = findViewById(R.id.lottie_speaker_anim);
        this.waterAnim = findViewById(R.id.lottie_water_anim);
        this.earpieceAnim = findViewById(R.id.lottie_earpiece_anim);
        this.statusText = findViewById(R.id.status_msg);
        this.speakerButton = findViewById(R.id.speaker_btn);
        this.earpieceButton = findViewById(R.id.earpiece_btn);
        this.progressBar = findViewById(R.id.progress_bar);
        this.source = getIntent().getStringExtra("source");
        this.tabIndex = getIntent().getIntExtra("extra_tab_index", 0);
        // Any tab index other than 0 gets the water title.
        this.titleView.setText(this.tabIndex == 0 ? R.string.feature_ash_remove : R.string.feature_water_remove);
        HashMap hashMap = new HashMap();
        // The source parameter is added only when non-empty, so a missing extra logs the event
        // with an empty map.
        if (!TextUtils.isEmpty(this.source)) {
            hashMap.put("source", this.source);
        }
        EventTracker.getInstance(AppConfig.context).logEventWithParams("event_clear_dust_page_show", hashMap);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AshCleanActivity.onBackClick(AshCleanActivity.this);
            }
        });
        this.speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while a session runs, and startPlayback hides this button
                // then anyway.
                if (!AshCleanActivity.isPlaying(AshCleanActivity.this).booleanValue()) {
                    EventTracker.getInstance(AppConfig.context).logEvent("event_clear_dust_speaker_click");
                    // Here routing is switched before the clip is created, whereas the earpiece
                    // button starts the clip first and routes after.
                    AshCleanActivity.setSpeakerMode(AshCleanActivity.this, false);
                    AshCleanActivity.triggerPlayback(AshCleanActivity.this);
                    AshCleanActivity.getStatusText(AshCleanActivity.this).setVisibility(View.VISIBLE);
                    AshCleanActivity.getProgressBar(AshCleanActivity.this).setVisibility(View.VISIBLE);
                    AshCleanActivity.getSpeakerAnim(AshCleanActivity.this).playAnimation();
                }
            }
        });
        this.earpieceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button both starts and stops: when idle it starts a session, and while
                // playing it tears the session down.
                if (!AshCleanActivity.isPlaying(AshCleanActivity.this).booleanValue()) {
                    AshCleanActivity.triggerPlayback(AshCleanActivity.this);
                    // Tab 0 uses earpiece routing, and its animation replaces the speaker one;
                    // other tabs keep loudspeaker routing and play the water animation.
                    if (AshCleanActivity.getTabIndex(AshCleanActivity.this) == 0) {
                        EventTracker.getInstance(AppConfig.context).logEvent("event_clear_dust_earpiece_click");
                        AshCleanActivity.setSpeakerMode(AshCleanActivity.this, true);
                        AshCleanActivity.getEarpieceAnim(AshCleanActivity.this).setVisibility(View.VISIBLE);
                        AshCleanActivity.getSpeakerAnim(AshCleanActivity.this).setVisibility(View.INVISIBLE);
                        AshCleanActivity.getEarpieceAnim(AshCleanActivity.this).playAnimation();
                    } else {
                        AshCleanActivity.setSpeakerMode(AshCleanActivity.this, false);
                        AshCleanActivity.getWaterAnim(AshCleanActivity.this).playAnimation();
                    }
                    AshCleanActivity.getStatusText(AshCleanActivity.this).setVisibility(View.VISIBLE);
                    AshCleanActivity.getProgressBar(AshCleanActivity.this).setVisibility(View.VISIBLE);
                } else {
                    // resetState stops the player, vibration and tick but leaves the progress bar
                    // visible, so the bar is hidden here. updateTab restores the idle buttons and
                    // labels that startPlayback changed.
                    AshCleanActivity.stopAllPlayback(AshCleanActivity.this);
                    AshCleanActivity.getStatusText(AshCleanActivity.this).setVisibility(View.INVISIBLE);
                    AshCleanActivity.getProgressBar(AshCleanActivity.this).setVisibility(View.INVISIBLE);
                    AshCleanActivity.updateTab(AshCleanActivity.this, AshCleanActivity.getTabIndex(AshCleanActivity.this));
                }
            }
        });
        updateTabView(this.tabIndex);
        // The vibrator and AudioManager are fetched only here, and every method that uses them
        // runs after initViews.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        this.audioManager = audioManager;
        // Current levels are saved before any session changes routing, so onDestroy can restore
        // them.
        this.savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.savedRingVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        this.savedSpeakerphoneOn = this.audioManager.isSpeakerphoneOn();
        // Preloads the same ad placement that showAdAndFinish uses when leaving is confirmed.
        AdPolicy.preloadAd(this, "clean_dust_finish_standalone");
    }

    public static void stopAllPlayback(AshCleanActivity activity) {
        activity.resetState();
    }

    public final void startPlayback() {
        // Repeated clicks while playing do nothing, so only one MediaPlayer exists at a time.
        if (this.playing.booleanValue()) {
            return;
        }
        this.speakerButton.setVisibility(View.INVISIBLE);
        // The earpiece button becomes the stop control, and the speaker button is hidden so it
        // cannot be clicked during the run.
        this.earpieceButton.setText("停止");
        this.playing = Boolean.TRUE;
        // MediaPlayer.create returns an already prepared player, so start and getDuration work
        // right away.
        this.player = MediaPlayer.create(this, this.tabIndex == 0 ? R.raw.edit_function_p12 : R.raw.edit_function_p13);
        this.player.setVolume(1.0f, 1.0f);
        this.player.start();
        // The max is the clip length in milliseconds, matching the getCurrentPosition values the
        // tick writes.
        this.progressBar.setMax(this.player.getDuration());
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                String str;
                String str2;
                if (AshCleanActivity.getPlayer(AshCleanActivity.this) != null) {
                    AshCleanActivity.getPlayer(AshCleanActivity.this).stop();
                    AshCleanActivity.getPlayer(AshCleanActivity.this).release();
                }
                // The completion listener cleans up like resetState but leaves playing and the
                // views alone, since the activity finishes below.
                if (AshCleanActivity.getVibrator(AshCleanActivity.this) != null) {
                    AshCleanActivity.getVibrator(AshCleanActivity.this).cancel();
                }
                AshCleanActivity.setPlayer(AshCleanActivity.this, null);
                HashMap hashMap = new HashMap();
                // Only the ash tab logs a type, chosen from speakerOn; the water tab sends an
                // empty map.
                if (AshCleanActivity.getTabIndex(AshCleanActivity.this) == 0) {
                    if (AshCleanActivity.isSpeakerOn(AshCleanActivity.this)) {
                        hashMap.put("type", "earpiece");
                    } else {
                        hashMap.put("type", "speaker");
                    }
                    str = "手机清灰";
                    str2 = "手机清灰已完成";
                } else {
                    str = "手机排水";
                    str2 = "手机排水已完成";
                }
                EventTracker.getInstance(AppConfig.context).logEventWithParams("event_clear_dust_finish_page_show", hashMap);
                // The result screen gets a title, message, recommend type and source tag
                // (clear_dust or clear_water) that all follow the tab index.
                NewRecommandActivity.launchWithSplash(AshCleanActivity.this, str, str2, "", AshCleanActivity.getTabIndex(AshCleanActivity.this) == 0 ? CompleteOutRecommendType.ASH_REMOVE : CompleteOutRecommendType.WATER_REMOVE, "event_clear_dust_finish_page_close", AshCleanActivity.getTabIndex(AshCleanActivity.this) == 0 ? "clear_dust" : "clear_water", "", false);
                AshCleanActivity.this.finish();
            }
        });
        // The pattern waits 1000 ms, vibrates for 2000 ms, waits 3000 ms and vibrates for 4000 ms;
        // repeat index 0 loops it from the start until cancel is called.
        this.vibrator.vibrate(new long[]{1000, 2000, 3000, 4000}, 0);
        // The first progress tick comes one second after the clip starts.
        this.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    public final void resetState() {
        // resetState cancels the animations, tick, player and vibration and sets progress to zero;
        // it does not restore audio routing or hide the progress bar.
        this.speakerAnim.cancelAnimation();
        this.earpieceAnim.cancelAnimation();
        this.waterAnim.cancelAnimation();
        this.statusText.setVisibility(View.INVISIBLE);
        this.playing = Boolean.FALSE;
        // Dropping the queued tick messages ends the self-rescheduling loop.
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.player.release();
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        // The player is set to null so the tick and completion code skip it and the next session
        // creates a new player.
        this.player = null;
        this.progressBar.setProgress(0);
    }

    public static MediaPlayer setPlayer(AshCleanActivity activity, MediaPlayer mediaPlayer) {
        activity.player = mediaPlayer;
        return mediaPlayer;
    }

    public static void triggerPlayback(AshCleanActivity activity) {
        activity.startPlayback();
    }

    public final void showCancelDialog() {
        // Each call creates a new dialog and stores it in the field that the click listeners and
        // onDestroy read.
        this.cancelDialog = new ActionDialog(this);
        // The secondary button confirms leaving: it logs the close and confirm events, dismisses
        // the dialog, then goes through showAdAndFinish.
        this.cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str;
                str = "event_clear_dust_page_close";
                EventTracker.getInstance(AppConfig.context).logEvent(str);
                EventTracker.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_confirm_click");
                AshCleanActivity.getCancelDialog(AshCleanActivity.this).dismiss();
                AshCleanActivity.onCancelConfirmed(AshCleanActivity.this);
            }
        });
        // The primary button only dismisses the dialog, so any running session keeps going.
        this.cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_cancel_click");
                AshCleanActivity.getCancelDialog(AshCleanActivity.this).dismiss();
            }
        });
        // The dialog is shown and its event logged only when SystemInfo.经 returns true for this
        // activity; otherwise the call has no visible effect.
        if (SystemInfo.经(this)) {
            this.cancelDialog.show();
            EventTracker.getInstance(AppConfig.context).logEvent("event_clean_cancel_dialog_show");
        }
    }

    public static LottieAnimationView getWaterAnim(AshCleanActivity activity) {
        return activity.waterAnim;
    }

    /**
     * Tab 0 shows both buttons and the speaker animation; tab 1 hides the speaker button and shows
     * the water animation. Both reset the labels that startPlayback changed.
     */
    public final void updateTabView(int i) {
        if (i == 0) {
            this.earpieceAnim.setVisibility(View.INVISIBLE);
            this.waterAnim.setVisibility(View.INVISIBLE);
            this.speakerAnim.setVisibility(View.VISIBLE);
            this.speakerButton.setVisibility(View.VISIBLE);
            this.earpieceButton.setVisibility(View.VISIBLE);
            this.speakerButton.setText(R.string.wave_btn_text_speaker);
            this.earpieceButton.setText(R.string.wave_btn_text_earpiece);
            return;
        }
        // Values other than 0 and 1 leave the views unchanged.
        if (i == 1) {
            this.earpieceAnim.setVisibility(View.INVISIBLE);
            this.waterAnim.setVisibility(View.VISIBLE);
            this.speakerAnim.setVisibility(View.INVISIBLE);
            this.speakerButton.setVisibility(View.INVISIBLE);
            this.earpieceButton.setVisibility(View.VISIBLE);
            this.earpieceButton.setText(R.string.wave_btn_text_earpiece_water);
        }
    }

    public static Boolean isPlaying(AshCleanActivity activity) {
        return activity.playing;
    }

    public static LottieAnimationView getEarpieceAnim(AshCleanActivity activity) {
        return activity.earpieceAnim;
    }

    public static LottieAnimationView getSpeakerAnim(AshCleanActivity activity) {
        return activity.speakerAnim;
    }

    public static void onCancelConfirmed(AshCleanActivity activity) {
        activity.showAdAndFinish();
    }

    public static void setSpeakerMode(AshCleanActivity activity, boolean z) {
        activity.applySpeakerMode(z);
    }

    public static void updateTab(AshCleanActivity activity, int i) {
        activity.updateTabView(i);
    }

    public static void onBackClick(AshCleanActivity activity) {
        activity.showCancelDialog();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_clean_wave);
        // initViews must run after setContentView because it looks up every view with
        // findViewById.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseDialog dialog = this.cancelDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.handler.removeCallbacksAndMessages(null);
        // The saved volumes, normal mode and saved speakerphone state are written back. Any
        // exception is printed and caught, so the player and vibrator below are still released.
        try {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedMusicVolume, 0);
            this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.savedRingVolume, 0);
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
            this.audioManager.setSpeakerphoneOn(this.savedSpeakerphoneOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After onStop's resetState the player is usually already null, and the null check then
        // skips the release.
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.player.release();
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        this.player = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen abandons a running session: it is reset and the idle layout is
        // restored, so returning means starting again.
        resetState();
        this.statusText.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        updateTab(this, this.tabIndex);
    }

    public final void showAdAndFinish() {
        // Passes the placement preloaded in initViews and a callback that finishes only when
        // SystemInfo.经 returns true.
        AdPolicy.INSTANCE.showAdOrRun(this, "clean_dust_finish_standalone", new Runnable() {
            @Override
            public void run() {
                if (SystemInfo.经(AshCleanActivity.this)) {
                    AshCleanActivity.this.finish();
                }
            }
        });
    }
}
