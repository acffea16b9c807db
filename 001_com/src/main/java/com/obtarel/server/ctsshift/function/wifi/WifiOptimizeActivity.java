/*
 * Plays a scan animation while WifiChannelViewModel picks a best channel, and opens
 * NewRecommandActivity with that channel once the animation has ended and a channel has arrived.
 * Either event can come first: progressValue and scanEnded are shared between the observer and the
 * animation listener, and whichever completes the pair posts recommendRunnable with a one-second
 * delay on backButton. Back and cancel open an exit dialog instead of closing, and confirming
 * shows the preloaded "wifi_channel_finish_standalone" ad before finishing. Removing
 * recommendRunnable from backButton cancels a pending recommendation on exit or destroy.
 */
package com.obtarel.server.ctsshift.function.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.NetworkUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;

import tracker.EventTracker;
import app.init.AppInitializer;
import app.dialog.ActionDialog;
import wifi.viewmodel.WifiChannelViewModel;

public class WifiOptimizeActivity extends AppCompatActivity {
    public LottieAnimationView scanAnimation;
    public TextView titleText;
    public ImageView resultIcon;
    public WifiChannelViewModel viewModel;
    public TextView backText;
    public ImageView backButton;
    /**
     * Null until the first best channel arrives; it serves as the first-value flag in the observer
     * and as the channel text passed on.
     */
    public String progressValue = null;
    public ActionDialog dialog = null;
    public String source = "";
    /**
     * Set only when the animation ends with Wi-Fi connected, so a failed scan never posts the
     * recommendation.
     */
    private boolean scanEnded = false;
    /**
     * One shared instance so removeCallbacks can cancel the exact runnable that postRecommend
     * posted.
     */
    private final Runnable recommendRunnable = this::goToRecommend;

    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    private void goToRecommend() {
        scanAnimation.pauseAnimation();
        // The animation is paused before leaving, and finish keeps back from returning to the scan
        // screen.
        NewRecommandActivity.launch(this, "wifi\u4f18\u5316", getResources().getString(R.string.wifi_best_channel), progressValue, CompleteOutRecommendType.NETWORK_OPTIMIZE, "event_channel_optimization_finish_page_show", "channel_optimization", "event_channel_optimization_finish_page_close");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_optimize);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_channel_optimization_page_show");
        source = getIntent().getStringExtra("source");
        viewModel = new ViewModelProvider(this).get(WifiChannelViewModel.class);
        viewModel.getBestChannel().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // first is computed before the assignment, so only the first non-null channel
                    // can post here. Example: channel 6 arrives after the animation ended, giving
                    // first true and scanEnded true, so it posts; a later 11 only changes
                    // progressValue.
                    boolean first = progressValue == null;
                    progressValue = integer.toString();
                    if (first && scanEnded) {
                        postRecommend();
                    }
                }
            }
        });

        backButton = findViewById(R.id.back_icon);
        backText = findViewById(R.id.back_text);
        scanAnimation = findViewById(R.id.scan_animation);
        titleText = findViewById(R.id.title);
        resultIcon = findViewById(R.id.result_icon);

        backButton.setOnClickListener(this::onBackClick);
        backText.setOnClickListener(this::onCancelClick);

        scanAnimation.playAnimation();
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resultIcon.setImageResource(R.drawable.icon_complete);
                // Without Wi-Fi the screen closes with a toast and scanEnded stays false, so a
                // channel arriving later posts nothing.
                if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
                    Toaster.showAppToastById(R.string.error_network_not_available);
                    finish();
                    return;
                }
                // If the channel has not arrived yet, the observer posts the recommendation
                // once it does.
                scanEnded = true;
                // If the channel came first, the observer skipped posting, so the listener posts
                // here instead.
                if (progressValue != null) {
                    postRecommend();
                }
            }
        });
        // Scanning starts after the listener is attached, and the ad is preloaded under the same
        // key that showAdThenFinish shows.
        viewModel.scanAndPickChannel(this);
        AdPolicy.preloadAd(this, "wifi_channel_finish_standalone");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending recommendation so NewRecommandActivity is not launched after
        // destruction; the dialog is dismissed so its window does not outlive the activity.
        backButton.removeCallbacks(recommendRunnable);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public void showExitDialog() {
        // Each call builds a new dialog and replaces the field that onDestroy dismisses.
        dialog = new ActionDialog(this);
        dialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_confirm_click");
                dialog.dismiss();
                showAdThenFinish();
            }
        });
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_cancel_click");
            }
        });
        // The listeners are already set, but when SystemInfo.经(this) returns false the dialog is
        // not shown and no show event is logged.
        if (!SystemInfo.经(this)) {
            return;
        }
        dialog.show();
        EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_show");
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always routes through the exit dialog.
        showExitDialog();
    }

    public final void showAdThenFinish() {
        // A pending recommendation is cancelled first so it cannot open the next page while the ad
        // runs; finish happens in the callback given to showAdOrRun.
        backButton.removeCallbacks(recommendRunnable);
        AdPolicy.INSTANCE.showAdOrRun(this, "wifi_channel_finish_standalone", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public final void postRecommend() {
        backButton.postDelayed(recommendRunnable, 1000);
    }
}
