/*
 * Plays a sound clip with vibration to clear dust (tab 0) or water (tab 1) from the phone's
 * speaker or earpiece. initViews reads the tab from the intent, wires the buttons, and saves the
 * current audio mode, speakerphone state and stream volumes. setAudioMode routes the audio and
 * raises the chosen stream to maximum. startCleaning then plays the clip, starts vibrating, and
 * once a second copies the playback position into the progress bar. When the clip finishes, the
 * activity opens the shared result page and finishes. stopCleaning, called from onStop or from the
 * stop button, halts playback, vibration and polling, and onDestroy writes the saved audio
 * settings back.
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

import app.dialog.ActionDialog;

import app.handler.WeakHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 清理粉尘
 */
public class AshCleanActivity extends AppCompatActivity {

    /**
     * Recreated on each showExitDialog call; onDestroy dismisses the latest one.
     */
    public ActionDialog cancelDialog = null;
    /**
     * Non-null only while a clip is playing. Each stop path releases the player and then sets this
     * to null, so the null checks prevent a second release.
     */
    public MediaPlayer mediaPlayer = null;
    public LottieAnimationView earpieceAnimation;
    public LottieAnimationView speakerAnimation;
    public LottieAnimationView dustAnimation;
    public TextView speakerButton;
    public TextView earpieceButton;
    public TextView titleText;
    public TextView statusText;
    public View startButton;
    public ProgressBar progressBar;
    /**
     * 0 selects dust mode and 1 water mode; the value comes from the intent extra, which defaults
     * to 0.
     */
    public int tabIndex = 0;
    public Vibrator vibrator = null;
    /**
     * Makes repeat startCleaning calls do nothing, and decides whether the earpiece button acts as
     * start or stop.
     */
    public Boolean isCleaning = false;
    /**
     * This and the next three fields are captured in initViews and written back in onDestroy.
     * savedRingVolume holds the voice-call stream volume, not the ring stream.
     */
    public int savedMusicVolume = 0;
    public int savedRingVolume = 0;
    private int savedAudioMode = AudioManager.MODE_NORMAL;
    private boolean savedSpeakerphoneOn = false;
    public AudioManager audioManager;
    /**
     * Holds the last argument passed to setAudioMode, so true means earpiece routing. The finish
     * event reports "earpiece" when it is true and "speaker" when it is false.
     */
    public boolean speakerMode = false;
    /**
     * initViews overwrites this with the intent extra, which can be null.
     */
    public String source = "";

    public static void launch(Context context, String source, int tabIndex) {
        Intent intent = new Intent(context, AshCleanActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("extra_tab_index", tabIndex);
        context.startActivity(intent);
    }

    public void initViews() {
        startButton = findViewById(R.id.start_button);
        titleText = findViewById(R.id.tv_title);
        dustAnimation = findViewById(R.id.dust_animation);
        earpieceAnimation = findViewById(R.id.earpiece_animation);
        speakerAnimation = findViewById(R.id.speaker_animation);
        statusText = findViewById(R.id.status_text);
        speakerButton = findViewById(R.id.speaker_button);
        earpieceButton = findViewById(R.id.earpiece_button);
        progressBar = findViewById(R.id.progress_bar);

        source = getIntent().getStringExtra("source");
        tabIndex = getIntent().getIntExtra("extra_tab_index", 0);
        // Only 0 gives the dust title. Any other index, for example 2, shows the water title, and
        // updateTabViews then changes no views for it.
        int titleId = tabIndex == 0 ? R.string.str_clear_dust : R.string.str_clear_water;
        titleText.setText(titleId);

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        Analytics.getInstance(AppConfig.context).logEventWithParams("event_clear_dust_page_show", params);

        // The start_button view opens the exit confirm dialog; it does not start a clean.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only starts a clean; startCleaning then hides it until
                // updateTabViews shows it again.
                if (!isCleaning) {
                    Analytics.getInstance(AppConfig.context).logEvent("event_clear_dust_speaker_click");
                    // Switch to speaker mode
                    setAudioMode(false);
                    // Routing is set before startCleaning creates the player, so playback begins
                    // on the speaker.
                    startCleaning();
                    statusText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    dustAnimation.q();
                }
            }
        });

        earpieceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCleaning) {
                    // Here playback starts before setAudioMode runs. In dust mode this button
                    // routes to the earpiece and shows the speaker animation; in water mode it
                    // uses the speaker and the earpiece animation.
                    startCleaning();
                    if (tabIndex == 0) {
                        Analytics.getInstance(AppConfig.context).logEvent("event_clear_dust_earpiece_click");
                        // Switch to earpiece mode
                        setAudioMode(true);
                        speakerAnimation.setVisibility(View.VISIBLE);
                        dustAnimation.setVisibility(View.INVISIBLE);
                        speakerAnimation.q();
                    } else {
                        setAudioMode(false);
                        earpieceAnimation.q();
                    }
                    statusText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // While a clean runs this button acts as stop: it halts everything and
                    // restores the tab's buttons and labels.
                    stopCleaning();
                    statusText.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    updateTabViews(tabIndex);
                }
            }
        });

        updateTabViews(tabIndex);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Captured before any clean changes them, so that onDestroy can restore them.
        savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();

        AdHelper.preloadAd(this, "clean_dust_finish_standalone");
    }

    /**
     * Sets visibility and labels for the tab, which also undoes the hidden speaker button and the
     * stop label set by startCleaning. Tab 1 hides the speaker button because water mode uses only
     * the earpiece button.
     */
    public final void updateTabViews(final int tabIndex) {
        if (tabIndex == 0) {
            speakerAnimation.setVisibility(View.INVISIBLE);
            earpieceAnimation.setVisibility(View.INVISIBLE);
            dustAnimation.setVisibility(View.VISIBLE);
            speakerButton.setVisibility(View.VISIBLE);
            earpieceButton.setVisibility(View.VISIBLE);
            speakerButton.setText(R.string.str_clean_speaker);
            earpieceButton.setText(R.string.str_clean_earpiece);
        } else if (tabIndex == 1) {
            speakerAnimation.setVisibility(View.INVISIBLE);
            earpieceAnimation.setVisibility(View.VISIBLE);
            dustAnimation.setVisibility(View.INVISIBLE);
            speakerButton.setVisibility(View.INVISIBLE);
            earpieceButton.setVisibility(View.VISIBLE);
            earpieceButton.setText(R.string.str_clean_water);
        }
    }

    /**
     * true sends the voice-call stream at maximum volume to the earpiece in communication mode;
     * false raises the music stream to maximum with the speakerphone on in normal mode. Flag 0
     * changes the volume without showing system volume UI. Nothing happens if the audio service is
     * null.
     */
    public final void setAudioMode(boolean earpiece) {
        if (audioManager != null) {
            speakerMode = earpiece;
            if (earpiece) {
                // Set to earpiece mode
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                // Set to speaker mode
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Confirm logs the close events, dismisses the dialog and leaves through finishWithAd; cancel
     * only logs an event and dismisses the dialog.
     */
    public final void showExitDialog() {
        cancelDialog = new ActionDialog(this);
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确认按钮后，上报关闭事件
                Analytics
                        .getInstance(AppConfig.context)
                        .logEvent("event_clear_dust_page_close");
                Analytics.
                        getInstance(AppConfig.context)
                        .logEvent("event_clean_cancel_dialog_confirm_click");
                // 点击确认按钮后，关闭弹窗
                cancelDialog.dismissSafely();
                finishWithAd();
            }
        });
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.
                        getInstance(AppConfig.context)
                        .logEvent("event_clean_cancel_dialog_cancel_click");
                // 点击取消按钮后，关闭弹窗
                cancelDialog.dismissSafely();
            }
        });
        // The dialog and its show event happen only when this check passes.
        if (SystemInfo.t(this)) {
            cancelDialog.showDialog();
            Analytics
                    .getInstance(AppConfig.context)
                    .logEvent("event_clean_cancel_dialog_show");
        }
    }

    /**
     * Message 0 copies the playback position into the bar and schedules itself again one second
     * later. The loop keeps going even after the player becomes null, until
     * removeCallbacksAndMessages clears it or getRef() returns no activity. The bar's maximum is
     * the clip duration in milliseconds, so a position of 4,000 ms in a 10,000 ms clip shows 40%.
     */
    public final Handler progressHandler = new WeakHandler<AshCleanActivity>(this, Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AshCleanActivity activity = getRef().get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                if (mediaPlayer != null) {
                    activity.progressBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * The early return makes a second start while a clip is playing do nothing.
     */
    public final void startCleaning() {
        if (isCleaning) {
            return;
        }

        speakerButton.setVisibility(View.INVISIBLE);
        earpieceButton.setText("停止");
        isCleaning = true;

        // Tab 0 plays the blow sound; any other tab plays the water jet sound.
        mediaPlayer = MediaPlayer.create(this, tabIndex == 0 ?
                R.raw.clear_blowsound : R.raw.clear_waterjet_sound);
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.start();
        progressBar.setMax(mediaPlayer.getDuration());
        // When playback ends on its own, this releases the player, stops vibration, logs the
        // finish event (with a type only in dust mode), and replaces this screen with the result
        // page.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                mediaPlayer = null;
                String title = "";
                String msg = "";
                Map<String, String> params = new HashMap<>();
                if (tabIndex == 0) {
                    // speakerMode is false when speaker routing was used.
                    if (!speakerMode) {
                        params.put("type", "speaker");
                    } else {
                        params.put("type", "earpiece");
                    }
                    title = "手机清灰";
                    msg = "手机清灰已完成";
                } else {
                    title = "手机排水";
                    msg = "手机排水已完成";
                }
                Analytics.getInstance(AppConfig.context).logEventWithParams("event_clear_dust_finish_page_show", params);
                NewRecommandActivity.launch(AshCleanActivity.this, title, msg, "",
                        tabIndex == 0 ? CompleteOutRecommendType.ASH_REMOVE : CompleteOutRecommendType.WATER_REMOVE,
                        "event_clear_dust_finish_page_close",
                        tabIndex == 0 ? "clear_dust" : "clear_water",
                        "", false);
                // finish runs after the result page is started, so pressing back there does not
                // return to this screen.
                finish();
            }
        });
        // Vibrate the phone
        vibrator.vibrate(new long[]{1000, 2000, 3000, 4000}, 0);
        // Starts the once-per-second progress polling in progressHandler.
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Can run when nothing is playing: the player and vibrator are released only if non-null, and
     * the bar returns to 0. Button labels are not restored here, so callers follow it with
     * updateTabViews.
     */
    public final void stopCleaning() {
        dustAnimation.p();
        speakerAnimation.p();
        earpieceAnimation.p();
        statusText.setVisibility(View.INVISIBLE);
        isCleaning = false;
        progressHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        mediaPlayer = null;
        progressBar.setProgress(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ash_clean);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null) {
            cancelDialog.dismissSafely();
        }
        // Pending polls are cleared before the audio settings are restored.
        progressHandler.removeCallbacksAndMessages(null);
        // Any exception while restoring the audio settings is printed, and the player and vibrator
        // are still released below.
        try {
            audioManager.setMode(savedAudioMode);
            audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedRingVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        mediaPlayer = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops a running clean and resets the layout, so playback and
        // vibration do not continue while the screen is not visible.
        stopCleaning();
        statusText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        updateTabViews(tabIndex);
    }

    public final void finishWithAd() {
        AdHelper.INSTANCE.showAdOrRun(this, "clean_dust_finish_standalone", new Runnable() {
            @Override
            public void run() {
                // finish runs only when this check passes.
                if (SystemInfo.t(AshCleanActivity.this)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirm dialog rather than finishing directly.
        showExitDialog();
    }
}
