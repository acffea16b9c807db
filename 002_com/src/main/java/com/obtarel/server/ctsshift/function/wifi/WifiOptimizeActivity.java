/*
 * Runs the Wi-Fi channel optimisation screen: a Lottie animation plays while WifiChannelViewModel
 * is started to find a best channel. The recommend page opens one second after two things have
 * both happened: the animation has ended with Wi-Fi still connected, and a first channel value has
 * arrived. Whichever comes second calls postRecommendDelay. That delayed open is posted on
 * backIcon with the single openRecommendRunnable, so that confirming the cancel dialog and
 * onDestroy can both remove it. Back and cancel never close the page directly; they show a confirm
 * dialog whose confirm button shows the "wifi_channel_finish_standalone" ad, preloaded in
 * onCreate, before finishing.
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
import androidx.lifecycle.ViewModelProvider;

import app.dialog.ActionDialog;
import app.wifi.WifiChannelViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.NetworkUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;
import core.AppContext;

/**
 * Wi-Fi信道优化页
 */
public class WifiOptimizeActivity extends AppCompatActivity {

    public ImageView backIcon;
    public TextView backText;
    public LottieAnimationView animationView;
    public TextView titleText;
    public ImageView resultIcon;
    public WifiChannelViewModel viewModel;
    /**
     * Null until the view model delivers its first non-null channel; the observer uses that null
     * to spot the first arrival.
     */
    public String channelText = null;
    public String source = "";
    public ActionDialog cancelDialog = null;
    /**
     * Set only after the end-of-animation Wi-Fi check passes, so a page that closes on lost Wi-Fi
     * never posts the recommend step.
     */
    private boolean animationFinished = false;
    /**
     * Kept as one instance so removeCallbacks matches the exact Runnable that postRecommendDelay
     * posted.
     */
    private final Runnable openRecommendRunnable = this::openRecommendPage;


    public static void start(Context context, String source) {
        Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_optimize);
        Analytics.getInstance(AppContext.application).logEvent("event_channel_optimization_page_show");

        // getStringExtra yields null when the extra was not put, replacing the "" default.
        source = getIntent().getStringExtra("source");

        viewModel = new ViewModelProvider(this).get(WifiChannelViewModel.class);
        viewModel.getBestChannel().observe(this, i -> {
            if (i != null) {
                // Only the first channel can post; later values just replace channelText, which
                // openRecommendPage reads when it runs, so the newest value is passed on.
                boolean firstChannel = channelText == null;
                channelText = i.toString();
                if (firstChannel && animationFinished) {
                    postRecommendDelay();
                }
            }
        });

        backIcon = findViewById(R.id.back_icon);
        backText = findViewById(R.id.tv_cancel);
        animationView = findViewById(R.id.animation_view);
        titleText = findViewById(R.id.title_text);
        resultIcon = findViewById(R.id.result_icon);


        backIcon.setOnClickListener(this::onBackClicked);
        backText.setOnClickListener(this::onCancelClicked);


        animationView.q();
        // At animation end, a lost Wi-Fi connection closes the page with a toast. If no channel
        // has arrived by then, the recommend page opens once it arrives.
        animationView.e(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resultIcon.setImageResource(R.drawable.ic_wifi_optimize_finish);

                if (!NetworkUtils.isWifi(getApplicationContext())) {
                    //网络断开
                    Toaster.showResource(R.string.channel_network_change);
                    finish();
                    return;
                }

                animationFinished = true;
                if (channelText != null) {
                    postRecommendDelay();
                }


            }
        });


        // Started after the observer and the animation listener are set up, so both paths that can
        // post the recommend step are already in place.
        viewModel.startOptimize(this);
        AdHelper.preloadAd(this, "wifi_channel_finish_standalone");
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCancelClicked(View view) {
        onBackPressed();
    }

    private void openRecommendPage() {
        animationView.g();

        // Passes channelText along with the title, string resource, recommend type and event names
        // below; finish follows so this page closes behind it.
        NewRecommandActivity.M(this,
                "wifi优化",
                getResources().getString(R.string.recommend_channel_success),
                channelText,
                CompleteOutRecommendType.NETWORK_OPTIMIZE,
                "event_channel_optimization_finish_page_show",
                "channel_optimization",
                "event_channel_optimization_finish_page_close"
        );

        finish();
    }

    public final void postRecommendDelay() {
        // The 1000 ms post goes through backIcon, so backIcon.removeCallbacks is the call that
        // cancels it.
        backIcon.postDelayed(openRecommendRunnable, 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending open so the recommend page cannot start after this page is destroyed.
        backIcon.removeCallbacks(openRecommendRunnable);
        if (cancelDialog != null) {
            cancelDialog.dismissSafely();
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    public void showCancelDialog() {
        // Each call builds a new dialog and overwrites cancelDialog, so onDestroy dismisses only
        // the latest one.
        cancelDialog = new ActionDialog(this);
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(AppContext.application).logEvent("event_clean_cancel_dialog_confirm_click");
                // Stops a pending recommend open so it cannot fire while the ad is shown or after
                // the page finishes.
                backIcon.removeCallbacks(openRecommendRunnable);
                cancelDialog.dismissSafely();
                finishWithAd();
            }
        });
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismissSafely();
                Analytics.getInstance(AppContext.application).logEvent("event_clean_cancel_dialog_cancel_click");
            }
        });
        // The dialog and its show event depend on SystemInfo.t returning true; otherwise nothing
        // appears and back does nothing.
        if (SystemInfo.t(this)) {
            cancelDialog.showDialog();
            Analytics.getInstance(AppContext.application).logEvent("event_clean_cancel_dialog_show");
        }
    }

    public final void finishWithAd() {
        // finish runs inside the Runnable handed to showAdOrRun, so the page closes only when
        // AdHelper runs it.
        AdHelper.INSTANCE.showAdOrRun(this, "wifi_channel_finish_standalone", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

}
