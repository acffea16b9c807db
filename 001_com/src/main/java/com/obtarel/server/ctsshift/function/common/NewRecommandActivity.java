/*
 * Hosts the screen shown after a cleanup or boost task completes. It reads title, description and
 * type extras from the launching intent and derives per-type event and ad-placement keys from the
 * type. It then fills a grid with up to three other tasks to try next, and loads interstitial,
 * feed and banner ads. Clicking a grid entry routes through onRecommendClick, which may first ask
 * for storage or location permission; the permission result comes back through
 * onRequestPermissionsResult and repeats the click. The pendingDialog and checkDialogEnabled flags
 * link the retention dialog, the permission-guide flow and onStart, so that at most one of them is
 * shown each time the page becomes visible.
 */
package com.obtarel.server.ctsshift.function.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsprime.function.common.CompleteRecordManager;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.accelerate.AccelerateActivity;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.ads.FullScreenAdActivity;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleaningActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.CaldeTorActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorManager;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanManager;
import com.obtarel.server.ctsshift.function.detect.PhoneDetectActivity;
import com.obtarel.server.ctsshift.function.home.MainActivity;
import com.obtarel.server.ctsshift.function.memory.MemoryAccelerateActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;
import com.obtarel.server.ctsshift.ui.widget.FixBugScrollableLayout;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.obtarel.server.ctsshift.util.NetworkUtils;
import com.obtarel.server.ctsshift.util.PermissionChecker2;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.UniAdsExtensions;
import com.zenralix.uniads.u6674;
import com.zenralix.uniads.u96e8;
import com.jalritec.module_base.utils.ReportKeyEventUtils;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adsdk.AdInteractionListener;
import adsdk.AdLoadListener;
import adsdk.AdLoader;
import adsdk.InterstitialAd;
import adsdk.NativeAd;

import app.detect.result.ActivityRouter;
import app.result.complete.CompleteResultFragment;
import app.detect.result.RecommendItem;

import app.dialog.BaseDialog;
import app.dialog.HintDialog;
import app.dialog.ScenarioDialog;
import app.dialog.SimpleDialog;

import app.fragment.GuideActivity;
import app.guide.InfoCardFragment;

import app.init.AppInitializer;

import antivirus.ui.AppThreatListFragment;

import tracker.EventTracker;
import screen.ScreenUtils;
import logging.Logger;
import scroll.ScrollDelegate;

public class NewRecommandActivity extends AppCompatActivity {

    /**
     * View reported by the banner ad loader through adInteractionListener; scrollDelegate asks it
     * whether it can scroll. It stays null until a banner view is delivered.
     */
    public View adView;
    /**
     * The feed ad currently placed in ad_content. loadFeedAd sets it and releaseAds recycles and
     * clears it, so only one feed ad is held at a time.
     */
    public NativeAd nativeAd = null;
    public RecommendAdapter recommendAdapter = null;
    /**
     * Type of the task that just finished. readIntentExtras sets it from the recommend_type extra;
     * it picks the ad and event keys and is left out of the recommendation grid.
     */
    public CompleteOutRecommendType recommendType = CompleteOutRecommendType.NONE;
    /**
     * Event name read from the close_log_event extra and reported in onDestroy when it is
     * non-empty.
     */
    public String closeLogEvent = null;
    /**
     * Native feed ad placement chosen by setFeedAdPlacement. It stays empty for types without a
     * case, and loadFeedAd then loads nothing.
     */
    public String feedAdPlacement = "";
    public String finishLogEvent = "";
    public String returnLogEvent = "";
    public String finishNewsContent = "";

    /**
     * Set when the user accepts the retention dialog. The next onStart then shows the follow-up
     * SimpleDialog instead of the retention dialog.
     */
    public boolean pendingDialog = false;
    /**
     * Once cleared by any dialog button, onStart stops offering dialogs for the rest of this
     * activity instance.
     */
    public boolean checkDialogEnabled = true;
    /**
     * Show-event name from the log_event extra. Compared against
     * "event_accelerae_finish_page_show" to decide whether the counter and retention-dialog logic
     * apply.
     */
    public String logEvent = null;
    /**
     * Follow-up dialog, created on first need in showPendingDialogIfNeeded and reused for later
     * starts.
     */
    public BaseDialog popupDialog = null;
    private HintDialog retentionDialog = null;
    /**
     * Main-looper handler created in initViews. launchTargetDelayed and the retention dialog post
     * delayed guide launches on it, so neither may run before initViews.
     */
    public Handler handler = null;

    /**
     * Starts the recommendation page.
     *
     * @param context        host context used to start the activity
     * @param title          page title text
     * @param describe       first description
     * @param describe2      highlighted description
     * @param recommendType  which completion entry the page belongs to; NONE falls back
     *                       to {@link #getDefaultType(Context)}
     * @param logEvent       event name reported on page show
     * @param source         source attached to the show event
     * @param closeLogEvent  event name reported on page close
     * @param requestSplash  whether going back should return through the main screen
     */
    public static void launchWithSplash(Context context, String title, String describe, String describe2, CompleteOutRecommendType recommendType, String logEvent, String source, String closeLogEvent, boolean requestSplash) {
        // The target class comes from ActivityRouter rather than being fixed to this class, so the
        // extras below must match whatever activity it resolves to.
        Intent intent = new Intent(context, ActivityRouter.INSTANCE.resolveActivity());
        intent.putExtra("title", title);
        intent.putExtra("describe", describe);
        intent.putExtra("describe_focus", describe2);
        // getDefaultType also returns the NONE ordinal, so a NONE argument is stored as NONE; any
        // other type is stored as its ordinal, which readIntentExtras turns back into the enum.
        int type = recommendType == CompleteOutRecommendType.NONE ? getDefaultType(context) : recommendType.ordinal();
        intent.putExtra("recommend_type", type);
        intent.putExtra("log_event", logEvent);
        intent.putExtra("source", source);
        intent.putExtra("close_log_event", closeLogEvent);
        intent.putExtra("extra_launch_splash", requestSplash);
        // NEW_TASK lets a non-activity context start the page. CLEAR_TOP brings an existing
        // instance of the target back to the top, finishing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Confirm handler for the location dialog. When the permission was permanently denied (z), it
     * opens app settings; otherwise it asks for location permission and records that it asked.
     */
    private void onAuthorityConfirmClick(boolean z, ScenarioDialog textDialog, View view) {
        EventTracker.getInstance(AppConfig.application).logEvent("authority_dialog_confirm");
        if (z) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.requestLocationPermission(this);
            PermissionUtils.markLocationRequested();
        }
        textDialog.dismiss();
    }

    /**
     * Confirm handler for the storage dialog. The type ordinal i is used as the permission request
     * code, so onRequestPermissionsResult can map the answer back to the entry that was clicked.
     */
    private void onPermissionConfirmClick(boolean z, int i, ScenarioDialog textDialog, View view) {
        EventTracker.getInstance(AppConfig.application).logEvent("authority_dialog_confirm");
        if (z) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.INSTANCE.requestPermissionRaw(this, i);
            PermissionUtils.INSTANCE.markStorageRequested();
        }
        textDialog.dismiss();
    }

    /**
     * Same as
     * {@link #launchWithSplash(Context, String, String, String, CompleteOutRecommendType, String, String, String, boolean)}
     * with {@code requestSplash=false}.
     */
    public static void launch(Context context, String title, String describe, String describe2, CompleteOutRecommendType recommendType, String logEvent, String source, String closeLogEvent) {
        Intent intent = new Intent(context, ActivityRouter.INSTANCE.resolveActivity());
        intent.putExtra("title", title);
        intent.putExtra("describe", describe);
        intent.putExtra("describe_focus", describe2);
        int type = recommendType == CompleteOutRecommendType.NONE ? getDefaultType(context) : recommendType.ordinal();
        intent.putExtra("recommend_type", type);
        intent.putExtra("log_event", logEvent);
        intent.putExtra("source", source);
        intent.putExtra("close_log_event", closeLogEvent);
        // Fixed to false, so handleBackNavigation never routes back through MainActivity for pages
        // started this way.
        intent.putExtra("extra_launch_splash", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Fragment-mode variant. When {@code supportFragment} is true, the text
     * area is hidden and a fragment matching {@code recommendType} is shown.
     *
     * @param context             host context used to start the activity
     * @param title               page title text
     * @param describe            first description
     * @param describe2           highlighted description
     * @param describe3           content description
     * @param recommendType       which completion entry the page belongs to; NONE
     *                            falls back to {@link #getDefaultType(Context)}
     * @param logEvent            event name reported on page show
     * @param source              source attached to the show event
     * @param closeLogEvent       event name reported on page close
     * @param supportFragment     whether to show the fragment instead of the texts
     */
    public static void launchWithFragment(Context context, String title, String describe, String describe2, String describe3, CompleteOutRecommendType recommendType, String logEvent, String source, String closeLogEvent, boolean supportFragment) {
        Intent intent = new Intent(context, ActivityRouter.INSTANCE.resolveActivity());
        intent.putExtra("title", title);
        intent.putExtra("describe", describe);
        intent.putExtra("describe_focus", describe2);
        // describe3 travels as content_desc. bindTexts shows it in tv_notice, and the
        // ONE_KEY_BOOST fragment receives it as its third argument.
        intent.putExtra("content_desc", describe3);
        int type = recommendType == CompleteOutRecommendType.NONE ? getDefaultType(context) : recommendType.ordinal();
        intent.putExtra("recommend_type", type);
        intent.putExtra("log_event", logEvent);
        intent.putExtra("source", source);
        intent.putExtra("close_log_event", closeLogEvent);
        // This variant puts no extra_launch_splash, so handleBackNavigation reads its default of
        // false.
        intent.putExtra("support_fragment", supportFragment);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // The close event is logged after super.finish(). It covers every finish path, including
        // the finish calls made by onRecommendClick.
        super.finish();
        EventTracker.getInstance(this).logEvent("event_finish_page_close");
    }

    @Override
    public void onBackPressed() {
        // The back-navigation step (MainActivity or full-screen ad) starts before
        // super.onBackPressed finishes this page. The title click uses the same path.
        handleBackNavigation();
        super.onBackPressed();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_recommend);
        // initViews needs the content view to be set first, because every step inside it looks up
        // views by id.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Reports the close event only when a name was passed in the intent.
        if (!TextUtils.isEmpty(closeLogEvent) && closeLogEvent != null) {
            EventTracker.getInstance(AppConfig.application).logEvent(closeLogEvent);
        }
        super.onDestroy();
        releaseAds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes are type ordinals (see onPermissionConfirmClick). A code that matches no
        // ordinal maps to NONE and is ignored.
        CompleteOutRecommendType recommendType = findTypeByOrdinal(requestCode);

        if (recommendType != CompleteOutRecommendType.NONE) {
            // grantResults is not inspected. onRecommendClick checks the permission itself, so a
            // denial ends up back in the authority dialog for storage-gated types.
            onRecommendClick(this, recommendType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When a pending permission dialog was handled, this start skips the retention dialog.
        // Once checkDialogEnabled is cleared, neither dialog is shown again.
        if (!checkDialogEnabled || showPendingDialogIfNeeded()) return;
        showRetentionDialog();
    }

    /**
     * Builds one RecommendItem per candidate task and appends each one whose gate passes. A gate
     * passes when the type is enabled, is not the type of the page being shown, and, for some
     * types, its own "due" or cooldown check holds. The list is then shuffled and trimmed for the
     * three-column grid.
     */
    public final void loadRecommendations() {
        String garbageCleanTitle = getResources().getString(R.string.main_1108_garbage_clean_title_line2);
        String garbageCleanRecommendDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_desc);
        String garbageCleanRecommendButtonDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem garbageCleanRecommend = new RecommendItem(R.mipmap.p_ic_recommend_garbage_clean, garbageCleanTitle, garbageCleanRecommendDesc, garbageCleanRecommendButtonDesc, CompleteOutRecommendType.GARBAGE_CLEAN);

        String wxCleanTitle = getResources().getString(R.string.main_1108_wx_dirty_clean_title_line2);
        String wxCleanRecommendDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_desc);
        String wxCleanRecommendButtonDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem wxCleanRecommend = new RecommendItem(R.drawable.p_ic_recommend_wx_clean, wxCleanTitle, wxCleanRecommendDesc, wxCleanRecommendButtonDesc, CompleteOutRecommendType.WX_CLEAN);

        String douyinCleanTitle = getResources().getString(R.string.main_1108_douyin_clean_title_line2);
        String douyinCleanRecommendDesc = getResources().getString(R.string.main_1108_douying_clean_recommend_desc);
        String douyinCleanRecommendButtonDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem douyinCleanRecommend = new RecommendItem(R.mipmap.p_ic_recommend_douyin_clean, douyinCleanTitle, douyinCleanRecommendDesc, douyinCleanRecommendButtonDesc, CompleteOutRecommendType.DOU_YIN);

        String kuaishouCleanTitle = getResources().getString(R.string.main_1108_kuaishou_clean_title_line2);
        String kuaishouCleanRecommendDesc = getResources().getString(R.string.main_1108_douying_clean_recommend_desc);
        String kuaishouCleanRecommendButtonDesc = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem kuaishouCleanRecommend = new RecommendItem(R.mipmap.p_ic_recommend_kuaishou_clean, kuaishouCleanTitle, kuaishouCleanRecommendDesc, kuaishouCleanRecommendButtonDesc, CompleteOutRecommendType.KUAI_SHOU);

        String wifiAnalyzeTitle = getResources().getString(R.string.main_1108_wifi_analyze_title_line2);
        String wifiAnalyzeNotice = getResources().getString(R.string.main_1108_wifi_analyze_notice);
        String wifiAnalyzeBtnTxt = getResources().getString(R.string.main_1108_wifi_analyze_btn_txt);
        RecommendItem wifiAnalyzeRecommend = new RecommendItem(R.drawable.p_ic_recommend_wifi_analyze, wifiAnalyzeTitle, wifiAnalyzeNotice, wifiAnalyzeBtnTxt, CompleteOutRecommendType.NETWORK_OPTIMIZE);

        String phoneDetectTitle = getResources().getString(R.string.main_1108_phone_detect_title_line2);
        String phoneDetectNotice = getResources().getString(R.string.main_1108_wifi_analyze_notice);
        String phoneDetectBtnTxt = getResources().getString(R.string.main_1108_wifi_analyze_btn_txt);
        RecommendItem phoneDetectRecommend = new RecommendItem(R.mipmap.p_ic_recommend_detect, phoneDetectTitle, phoneDetectNotice, phoneDetectBtnTxt, CompleteOutRecommendType.PHONE_DETECT);

        String ashRemoveTitle = getResources().getString(R.string.main_1108_ash_remove_title_line2);
        String ashRemoveNotice = getResources().getString(R.string.main_1108_wifi_analyze_notice);
        String ashRemoveBtnTxt = getResources().getString(R.string.main_1108_wifi_analyze_btn_txt);
        RecommendItem ashRemoveRecommend = new RecommendItem(R.drawable.p_ic_recommend_ash, ashRemoveTitle, ashRemoveNotice, ashRemoveBtnTxt, CompleteOutRecommendType.ASH_REMOVE);

        String waterRemoveTitle = getResources().getString(R.string.main_1108_water_remove_title_line2);
        String waterRemoveNotice = getResources().getString(R.string.main_1108_wifi_analyze_notice);
        String waterRemoveBtnTxt = getResources().getString(R.string.main_1108_wifi_analyze_btn_txt);
        RecommendItem waterRemoveRecommend = new RecommendItem(R.drawable.p_ic_recommend_water, waterRemoveTitle, waterRemoveNotice, waterRemoveBtnTxt, CompleteOutRecommendType.WATER_REMOVE);

        String oneKeyBoostTitle = getResources().getString(R.string.main_1108_onekey_boost_title_line2);
        String oneKeyBoostNotice = getResources().getString(R.string.main_1108_onekey_boost_notice);
        String oneKeyBoostBtnTxt = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem oneKeyBoostRecommend = new RecommendItem(R.mipmap.p_ic_recommend_onekey_boost, oneKeyBoostTitle, oneKeyBoostNotice, oneKeyBoostBtnTxt, CompleteOutRecommendType.ONE_KEY_BOOST);

        String antiVirusTitle = getResources().getString(R.string.main_1108_antivirus_title_line2);
        String antiVirusNotice = getResources().getString(R.string.main_1108_onekey_boost_notice);
        String antiVirusBtnTxt = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem antiVirusRecommend = new RecommendItem(R.mipmap.p_ic_recommend_antivirus, antiVirusTitle, antiVirusNotice, antiVirusBtnTxt, CompleteOutRecommendType.ANTIVIRUS);

        String memoryAccelerateTitle = getResources().getString(R.string.main_1108_memory_accelerate_title_line2);
        String memoryAccelerateNotice = getResources().getString(R.string.main_1108_onekey_boost_notice);
        String memoryAccelerateBtnTxt = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        RecommendItem memoryAccelerateRecommend = new RecommendItem(R.mipmap.p_ic_recommend_memory_accelerate, memoryAccelerateTitle, memoryAccelerateNotice, memoryAccelerateBtnTxt, CompleteOutRecommendType.MEMORY_ACCELERATE);

        String notificationCleanTitle = getResources().getString(R.string.main_1108_memory_accelerate_title_line2);
        String notificationCleanNotice = getResources().getString(R.string.main_1108_onekey_boost_notice);
        String notificationCleanBtnTxt = getResources().getString(R.string.main_1108_garbage_clean_recommend_button_desc);
        // Built but never added to the list
        new RecommendItem(R.drawable.p_ic_recommend_notification_clean, notificationCleanTitle, notificationCleanNotice, notificationCleanBtnTxt, CompleteOutRecommendType.NOTIFICATION_CLEAN);

        List<RecommendItem> allRecommends = new ArrayList<>();

        // The order of these checks only fixes the order before shuffling. Adding a new entry here
        // also needs a matching case in onRecommendClick, or clicking it does nothing.
        if (isTypeEnabled(CompleteOutRecommendType.ONE_KEY_BOOST)
                && recommendType != CompleteOutRecommendType.ONE_KEY_BOOST
                && AccelerateActivity.isBoostDue()) {
            allRecommends.add(oneKeyBoostRecommend);
        }
        // The chat-cleanup entry also needs that package to be installed and WxCleanManager to
        // report a rescan is needed.
        if (isTypeEnabled(CompleteOutRecommendType.WX_CLEAN)
                && recommendType != CompleteOutRecommendType.WX_CLEAN
                && DeviceUtils.INSTANCE.isPackageInstalled(this, "com.tencent.mm")
                && WxCleanManager.Companion.getInstance().needsRescan()) {
            allRecommends.add(wxCleanRecommend);
        }
        // Both the Douyin and Kuaishou entries are gated by VIDEO_CLEAN. The app type codes 17 and
        // 18 must match the ones passed to CaldeTorActivity.start in onRecommendClick.
        if (isTypeEnabled(CompleteOutRecommendType.VIDEO_CLEAN)
                && recommendType != CompleteOutRecommendType.DOU_YIN
                && CaldeTorManager.Companion.getInstance().isCleanCooldown(17 /* Douyin app type */)) {
            allRecommends.add(douyinCleanRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.VIDEO_CLEAN)
                && recommendType != CompleteOutRecommendType.KUAI_SHOU
                && CaldeTorManager.Companion.getInstance().isCleanCooldown(18 /* Kuaishou app type */)) {
            allRecommends.add(kuaishouCleanRecommend);
        }
        // The ash, water, detect and network entries have no due check, so they appear whenever
        // they differ from the current type.
        if (isTypeEnabled(CompleteOutRecommendType.ASH_REMOVE)
                && recommendType != CompleteOutRecommendType.ASH_REMOVE) {
            allRecommends.add(ashRemoveRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.WATER_REMOVE)
                && recommendType != CompleteOutRecommendType.WATER_REMOVE) {
            allRecommends.add(waterRemoveRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.PHONE_DETECT)
                && recommendType != CompleteOutRecommendType.PHONE_DETECT) {
            allRecommends.add(phoneDetectRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.NETWORK_OPTIMIZE)
                && recommendType != CompleteOutRecommendType.NETWORK_OPTIMIZE) {
            allRecommends.add(wifiAnalyzeRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.GARBAGE_CLEAN)
                && recommendType != CompleteOutRecommendType.GARBAGE_CLEAN
                && GarbageCleanActivity.isCleanExpired()) {
            allRecommends.add(garbageCleanRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.ANTIVIRUS)
                && recommendType != CompleteOutRecommendType.ANTIVIRUS
                && AntiVirusActivity.isScanDue()) {
            allRecommends.add(antiVirusRecommend);
        }
        if (isTypeEnabled(CompleteOutRecommendType.MEMORY_ACCELERATE)
                && recommendType != CompleteOutRecommendType.MEMORY_ACCELERATE
                && MemoryAccelerateActivity.Launcher.isCooldownOver()) {
            allRecommends.add(memoryAccelerateRecommend);
        }

        // Called with NONE, not with the current type; readIntentExtras has already recorded the
        // current type through addUsedFunction.
        CompleteRecordManager.Companion.getInstanceLazy().removeUsedFunction(CompleteOutRecommendType.NONE);

        // Show at most three of the available entries, in random order
        Collections.shuffle(allRecommends);
        // With five candidates, the first three after shuffling are shown. With two, both are
        // shown, and with none the grid is empty. subList is a view of the shuffled list, not a
        // copy.
        List<RecommendItem> newRecommends = (allRecommends.size() > 2) ? allRecommends.subList(0, 3) : allRecommends;
        recommendAdapter.setItems(newRecommends);
    }

    /**
     * Callers pass (describe, describe_focus, describe2, describe_focus2) from the intent. Here
     * describe2 therefore holds the describe_focus extra, and describe3 holds the describe2 extra.
     */
    public final void showFragmentForType(Intent intent, String describe, String describe2, String describe3, String describe_focus2) {
        if (recommendType == CompleteOutRecommendType.PHONE_DETECT) {
            CompleteResultFragment fragment = CompleteResultFragment.newInstance(describe, describe2);
            // commitAllowingStateLoss lets the replace go through even if the state has already
            // been saved. Types other than the three handled here leave fl_container empty while
            // the text block is hidden.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        } else if (recommendType == CompleteOutRecommendType.ANTIVIRUS) {
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new AppThreatListFragment()).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (recommendType == CompleteOutRecommendType.ONE_KEY_BOOST) {
            try {
                // The third argument is read straight from the content_desc extra, not from the
                // method parameters.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new InfoCardFragment(describe, describe2, intent.getStringExtra("content_desc"))).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void applyTitleIcon() {
        // The icon is sized to the px20 dimension and then given bounds.
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so without setBounds
        // the icon would not be sized.
        int iconSize = (int) getResources().getDimension(R.dimen.px20);
        Drawable d = AppCompatResources.getDrawable(this, R.mipmap.p_ic_finish_recommend);
        d.setBounds(0, 0, iconSize, iconSize);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setCompoundDrawablesRelative(d, null, null, null);
    }

    /**
     * Loads one native feed ad into ad_content, but only for a non-empty placement that AdPolicy
     * enables. A null loader from u96e8 skips the load.
     */
    public final void loadFeedAd() {
        if (!TextUtils.isEmpty(feedAdPlacement) && AdPolicy.isEnabled(feedAdPlacement)) {
            AdLoader loader = u96e8.祸().晴(feedAdPlacement);
            if (loader != null) {
                // 广告宽度等于屏幕宽度-32dp
                final int adWidth = ScreenUtils.getScreenWidth(this) - SystemInfo.祸(AppConfig.application.getApplicationContext(), 32);
                loader.setSize(adWidth, -1);

                // This option gives the loader this activity. When the loader calls back through
                // 晴, the feed ad currently shown is removed.
                loader.setOption(UniAdsExtensions.续, new UniAdsExtensions.u7978() {
                    @Override
                    public Activity getActivity() {
                        return NewRecommandActivity.this;
                    }

                    @Override
                    public void 晴(String message) {
                        releaseAds();
                    }
                });
                loader.setListener(new AdLoadListener<NativeAd>() {

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdLoaded(@NonNull u6674<NativeAd> result) {
                        // Clears and recycles any earlier feed ad before storing the new one, so a
                        // second load never leaves two ads in the container.
                        releaseAds();
                        nativeAd = result.get();
                        if (nativeAd != null) {
                            nativeAd.虵(new AdInteractionListener() {
                                @Override
                                public void onAdShown(UniAds uniAds) {

                                }

                                @Override
                                public void onAdClicked(UniAds uniAds) {

                                }

                                @Override
                                public void onAdClosed(UniAds uniAds) {
                                    uniAds.recycle();
                                    releaseAds();
                                }
                            });

                            ((ViewGroup) findViewById(R.id.ad_content)).removeAllViews();
                            // The ad view is centered with wrap-content size in the cleared
                            // ad_content container.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            ((ViewGroup) findViewById(R.id.ad_content)).addView(nativeAd.getView(), layoutParams);

                        }
                    }
                });
                loader.load();
            }
        }
    }

    /**
     * Omits the source parameter when the extra is null or empty. The show event in
     * readIntentExtras always sends it, even when null.
     */
    public final void reportFinishPageShow() {
        Map<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        String source = intent.getStringExtra("source");
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        EventTracker.getInstance(AppInitializer.app).logEventWithParams("event_finish_page_show", params);
    }

    /**
     * The order of steps matters. readIntentExtras must run before loadRecommendations and the
     * three ad loads, because they read recommendType, finishLogEvent, feedAdPlacement and
     * finishNewsContent. The adapter must exist before loadRecommendations calls setItems.
     */
    public void initViews() {
        Log.i("launch_sec", NewRecommandActivity.this.getLocalClassName());
        SystemInfo.法(NewRecommandActivity.this, false);
        applyTitleIcon();
        // Besides binding texts, this sets recommendType and all the per-type keys that the later
        // steps use.
        readIntentExtras();
        this.handler = new Handler(Looper.getMainLooper());
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter is handed this activity, and its click listener forwards to onRecommendClick
        // with this activity as context, so a launched task finishes this page.
        this.recommendAdapter = new RecommendAdapter(NewRecommandActivity.this);
        RecyclerView rv = findViewById(R.id.rv_recommends);
        rv.setAdapter(recommendAdapter);
        // Three columns match the at-most-three entries chosen in loadRecommendations, so the
        // items fit in one row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        ((FixBugScrollableLayout) findViewById(R.id.scrollable_layout)).setCanScrollVerticallyDelegate(scrollDelegate);
        recommendAdapter.setClickListener2(new RecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(CompleteOutRecommendType recommendType) {
                onRecommendClick(NewRecommandActivity.this, recommendType);
            }
        });
        loadRecommendations();
        loadInterstitialAd(finishLogEvent);
        loadFeedAd();
        loadBannerAd(finishNewsContent);
        // Counts visits to the boost-completion page. The stored count is incremented here, before
        // onStart, and showRetentionDialog reads it afterwards.
        if ("event_accelerae_finish_page_show".equals(logEvent)) {
            int i = AppMPSPUtils.Companion.getInstance().getPrefs().getInt("module_clean_up_count", 0);
            Logger.info(logEvent + " " + i, new Object[0]);
            AppMPSPUtils.Companion.getInstance().getPrefs().edit().putInt("module_clean_up_count", i + 1).apply();
        }
        reportFinishPageShow();
    }

    /**
     * Each view is set only when its text is non-empty; otherwise the layout's own text stays. As
     * the call from readIntentExtras shows, describe2 holds the describe_focus extra and describe3
     * holds the describe2 extra.
     */
    public final void bindTexts(Intent intent, String describe, String describe2, String describe3, String describe_focus2) {
        if (!TextUtils.isEmpty(describe)) {
            TextView func0_2 = findViewById(R.id.tv_function_0_2);
            func0_2.setText(describe);
        }

        if (!TextUtils.isEmpty(describe2)) {
            TextView func2_1 = findViewById(R.id.tv_function_2_1);
            func2_1.setText(describe2);
        }

        if (!TextUtils.isEmpty(describe3)) {
            if (!TextUtils.isEmpty(describe_focus2)) {
                TextView func2_2 = findViewById(R.id.tv_function_2_2);
                // The focus text is appended after a space and styled by the two spans. For
                // example, with "Freed" and "120MB" the string has length 11, and both spans cover
                // indices 6 to 11, the last five characters.
                SpannableString spannableString = new SpannableString(describe3 + " " + describe_focus2);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p_color_FF4D4D)), spannableString.length() - describe_focus2.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.px15)), spannableString.length() - describe_focus2.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                func2_2.setText(spannableString);
            } else {
                TextView func2_2 = findViewById(R.id.tv_function_2_2);
                func2_2.setText(describe3);
            }
        }

        // The notice line comes from content_desc, the extra that launchWithFragment fills from
        // its describe3 argument.
        String desc = intent.getStringExtra("content_desc");
        if (!TextUtils.isEmpty(desc)) {
            TextView tvNotice = findViewById(R.id.tv_notice);
            tvNotice.setText(desc);
        }
    }

    /**
     * Maps the page type to the interstitial placement that loadInterstitialAd uses. Types without
     * a case, such as NONE, keep the empty default, so no interstitial is loaded for them.
     */
    public final void setFinishLogEvent() {
        switch (recommendType) {
            case WX_CLEAN:
                this.finishLogEvent = "clean_wechat_finish_standalone";
                break;
            case DOU_YIN:
                this.finishLogEvent = "clean_douyin_finish_standalone";
                break;
            case VIDEO_CLEAN:
                this.finishLogEvent = "clean_video_finish_standalone";
                break;
            case KUAI_SHOU:
                this.finishLogEvent = "clean_kuaishou_finish_standalone";
                break;
            case WIFI_ACCELERATE:
                finishLogEvent = "wifi_boost_finish_standalone";
                break;
            case NETWORK_OPTIMIZE:
                finishLogEvent = "wifi_channel_finish_standalone";
                break;
            case PHONE_DETECT:
                finishLogEvent = "phone_detection_finish_standalone";
                break;
            case WATER_REMOVE:
                finishLogEvent = "clean_water_finish_standalone";
                break;
            case ASH_REMOVE:
                finishLogEvent = "clean_dust_finish_standalone";
                break;
            case GARBAGE_CLEAN:
                finishLogEvent = "clean_garbage_finish_standalone";
                break;
            case MEMORY_ACCELERATE:
                finishLogEvent = "super_boost_finish_standalone";
                break;
            case ONE_KEY_BOOST:
                finishLogEvent = "onekey_boost_finish_standalone";
                break;
            case ANTIVIRUS:
                finishLogEvent = "antivirus_finish_standalone";
                break;
            case NOTIFICATION_CLEAN:
                finishLogEvent = "clean_notification_finish_standalone";
                break;
            case PHONE_MANAGER:
                finishLogEvent = "phone_guardian_finish_standalone";
                break;
            case FLOW_MONITOR:
                finishLogEvent = "network_monitor_finish_standalone";
                break;
            case DEEP_CLEAN:
                finishLogEvent = "deep_clean_finish_standalone";
                break;
            case PHONE_SECURITY:
                finishLogEvent = "phone_security_finish_standalone";
                break;
            case BATTERY_OPTIMIZING:
                finishLogEvent = "battery_opt_finish_standalone";
                break;
            case COOL_DOWN:
                finishLogEvent = "cool_temperature_finish_standalone";
        }
    }

    /**
     * Storage-permission dialog for a task entry. typeOrdinal later becomes the permission request
     * code, so the grant result can retry that same entry.
     */
    public final void showAuthorityDialog(int typeOrdinal, String title) {
        ScenarioDialog textDialog = new ScenarioDialog(NewRecommandActivity.this);
        textDialog.setContent(2, title);
        // Read once, when the dialog is built: if storage is already permanently denied,
        // confirming opens settings instead of requesting again.
        final boolean showSettings = PermissionUtils.INSTANCE.isStoragePermanentlyDenied(NewRecommandActivity.this);
        textDialog.setToggleLabel(showSettings);
        textDialog.setCloseListener(new View.OnClickListener() {
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });
        textDialog.setToggleClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onPermissionConfirmClick(showSettings, typeOrdinal, textDialog, view);
            }
        });
        textDialog.show();
    }

    /**
     * Returns true whenever pendingDialog is set, even when no dialog ends up shown, so onStart
     * skips the retention dialog on that start. The follow-up dialog is shown only when this is
     * not the boost show event, or when the permission is still missing.
     */
    public final boolean showPendingDialogIfNeeded() {
        // 判断是否需要显示权限弹框
        if (pendingDialog) {
            if (!"event_accelerae_finish_page_show".equals(logEvent)
                    || !PermissionChecker2.INSTANCE.isPermissionGranted(this)) {
                // The dialog and its listeners are created only once. Both buttons clear both
                // flags, so later starts show nothing.
                if (popupDialog == null) {
                    popupDialog = new SimpleDialog(NewRecommandActivity.this);
                    (((SimpleDialog) popupDialog)).setSecondaryClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            pendingDialog = false;
                            checkDialogEnabled = false;
                            popupDialog.dismiss();
                        }
                    });
                    (((SimpleDialog) popupDialog)).setPrimaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pendingDialog = false;
                            checkDialogEnabled = false;
                            launchTargetDelayed();
                            popupDialog.dismiss();
                        }
                    });
                }
                // show() is called only when SystemInfo.经 returns true for this activity;
                // otherwise the dialog is built but not shown.
                if (SystemInfo.经(this)) {
                    popupDialog.show();
                }
            }

            // pendingDialog stays set here until a button is pressed, so a return without pressing
            // either button brings the dialog back on the next start.
            return true;
        }

        return false;
    }

    /**
     * Maps the page type to the full-screen ad placement used on back navigation. An empty result
     * makes handleBackNavigation skip the ad.
     */
    public final void setReturnLogEvent() {
        switch (recommendType) {
            case WX_CLEAN:
                returnLogEvent = "clean_wechat_return_standalone";
                break;
            case DOU_YIN:
                returnLogEvent = "clean_douyin_return_standalone";
                break;
            case VIDEO_CLEAN:
                returnLogEvent = "clean_video_return_standalone";
                break;
            case KUAI_SHOU:
                returnLogEvent = "clean_kuaishou_return_standalone";
                break;
            case WIFI_ACCELERATE:
                returnLogEvent = "wifi_boost_return_standalone";
                break;
            case NETWORK_OPTIMIZE:
                returnLogEvent = "wifi_channel_return_standalone";
                break;
            case PHONE_DETECT:
                returnLogEvent = "phone_detection_return_standalone";
                break;
            case WATER_REMOVE:
                returnLogEvent = "clean_water_return_standalone";
                break;
            case ASH_REMOVE:
                returnLogEvent = "clean_dust_return_standalone";
                break;
            case GARBAGE_CLEAN:
                returnLogEvent = "clean_garbage_return_standalone";
                break;
            case MEMORY_ACCELERATE:
                returnLogEvent = "super_boost_return_standalone";
                break;
            case ONE_KEY_BOOST:
                returnLogEvent = "onekey_boost_return_standalone";
                break;
            case ANTIVIRUS:
                returnLogEvent = "antivirus_return_standalone";
                break;
            case NOTIFICATION_CLEAN:
                returnLogEvent = "clean_notification_return_standalone";
                break;
            case PHONE_MANAGER:
                returnLogEvent = "phone_guardian_return_standalone";
                break;
            case FLOW_MONITOR:
                returnLogEvent = "network_monitor_return_standalone";
                break;
            case DEEP_CLEAN:
                returnLogEvent = "deep_clean_return_standalone";
                break;
            case PHONE_SECURITY:
                returnLogEvent = "phone_security_return_standalone";
                break;
            case BATTERY_OPTIMIZING:
                returnLogEvent = "battery_opt_return_standalone";
                break;
            case COOL_DOWN:
                returnLogEvent = "cool_temperature_return_standalone";
        }
    }

    /**
     * Maps the page type to the native feed placement. A few types use keys without the feed_
     * segment, and types without a case keep the empty default.
     */
    public final void setFeedAdPlacement() {
        switch (recommendType) {
            case WX_CLEAN:
                feedAdPlacement = "clean_wechat_feed_native_express";
                break;
            case DOU_YIN:
                feedAdPlacement = "clean_douying_feed_native_express";
                break;
            case VIDEO_CLEAN:
                feedAdPlacement = "clean_video_feed_native_express";
                break;
            case KUAI_SHOU:
                feedAdPlacement = "clean_kuaishou_feed_native_express";
                break;
            case WIFI_ACCELERATE:
                feedAdPlacement = "wifi_boost_feed_native_express";
                break;
            case NETWORK_OPTIMIZE:
                feedAdPlacement = "wifi_channel_feed_native_express";
                break;
            case PHONE_DETECT:
                feedAdPlacement = "phone_detection_feed_native_express";
                break;
            case WATER_REMOVE:
                feedAdPlacement = "clean_water_feed_native_express";
                break;
            case ASH_REMOVE:
                feedAdPlacement = "clean_dust_feed_native_express";
                break;
            case GARBAGE_CLEAN:
                feedAdPlacement = "clean_garbage_feed_native_express";
                break;
            case MEMORY_ACCELERATE:
                feedAdPlacement = "super_boost_feed_native_express";
                break;
            case ONE_KEY_BOOST:
                feedAdPlacement = "onekey_boost_feed_native_express";
                break;
            case ANTIVIRUS:
                feedAdPlacement = "antivirus_feed_native_express";
                break;
            case NOTIFICATION_CLEAN:
                feedAdPlacement = "clean_notification_feed_native_express";
                break;
            case PHONE_MANAGER:
                feedAdPlacement = "phone_guardian_native_express";
                break;
            case FLOW_MONITOR:
                feedAdPlacement = "network_monitor_native_express";
                break;
            case DEEP_CLEAN:
                feedAdPlacement = "deep_clean_feed_native_express";
                break;
            case PHONE_SECURITY:
                feedAdPlacement = "phone_security_native_express";
                break;
            case BATTERY_OPTIMIZING:
                feedAdPlacement = "battery_opt_feed_native_express";
                break;
            case COOL_DOWN:
                feedAdPlacement = "cool_temperature_feed_native_express";
        }
    }

    /**
     * Location-permission dialog for the channel optimization entry. Unlike the storage dialog, it
     * has no close listener, and its confirm path goes through onAuthorityConfirmClick.
     */
    public final void showWifiAuthorityDialog() {
        if (AccessController.getContext() != null) {
            ScenarioDialog textDialog = new ScenarioDialog(NewRecommandActivity.this);
            textDialog.setContent(1, "优化wifi信道");
            // Checked when the dialog is built: a permanent denial turns confirm into "open
            // settings".
            final boolean showSettings = PermissionUtils.isLocationPermanentlyDenied(NewRecommandActivity.this);
            textDialog.setToggleLabel(showSettings);
            textDialog.setToggleClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onAuthorityConfirmClick(showSettings, textDialog, view);
                }
            });
            textDialog.show();
        }
    }

    /**
     * Used by the follow-up dialog's primary button. It requests the permission, then opens the
     * float-permission guide after 300 ms on the main-looper handler, so it must not run before
     * initViews creates the handler.
     */
    public final void launchTargetDelayed() {
        PermissionChecker2.INSTANCE.requestPermission(NewRecommandActivity.this);
        handler.postDelayed(new Runnable() {
            public void run() {
                AppConfig.application.startActivity(GuideActivity.Companion.createIntent(NewRecommandActivity.this, R.layout.apply_float_permission_guide));
            }
        }, 300L);
    }

    /**
     * Decides where back navigation leads before this page finishes. If the return placement is
     * empty or disabled, it may reopen MainActivity. Otherwise it starts a full-screen ad and
     * passes on the splash flag.
     */
    public void handleBackNavigation() {
        boolean launchSplash = getIntent().getBooleanExtra("extra_launch_splash", false);
        if (TextUtils.isEmpty(returnLogEvent) || !AdPolicy.isEnabled(returnLogEvent)) {
            // MainActivity is reopened only for pages launched with requestSplash true, and only
            // when SystemInfo.经 returns true for this activity.
            if (launchSplash && SystemInfo.经(NewRecommandActivity.this)) {
                MainActivity.launchFromSplash(NewRecommandActivity.this);
                return;
            }
            return;
        }

        // FullScreenAdActivity receives the launchSplash flag, so the return path can still reach
        // the main screen after the ad.
        FullScreenAdActivity.Companion.start(NewRecommandActivity.this, returnLogEvent, launchSplash);
    }

    /**
     * Loads an interstitial for the given placement and shows it as soon as it loads. initViews
     * passes finishLogEvent, so types without a placement return at the first check.
     */
    public final void loadInterstitialAd(String adPlacement) {
        if (TextUtils.isEmpty(adPlacement)) {
            return;
        }
        if (AdPolicy.isEnabled(adPlacement)) {
            AdLoader loader = u96e8.祸().生(adPlacement);
            if (loader != null) {
                int adWidth = SystemInfo.赛(AppConfig.application) - SystemInfo.祸(AppConfig.application, 48);
                loader.setSize(adWidth, -1);
                // The loader is attached to this activity only when it has no loaded ad yet.
                if (!loader.isLoaded()) {
                    loader.attach(this);
                }
                loader.setListener(new AdLoadListener<InterstitialAd>() {

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdLoaded(@NonNull u6674<InterstitialAd> result) {
                        // The ad is not shown if the page is already finishing, for example after
                        // a quick back press or a recommendation click.
                        if (!isFinishing()) {
                            InterstitialAd ad = result.get();
                            ad.show(NewRecommandActivity.this);
                        }
                    }

                });
                loader.load();
            }
        }
    }

    /**
     * Shows the retention dialog on the boost-completion page while the permission is missing, but
     * only on a few visits. Accepting sets pendingDialog, requests the permission and opens the
     * guide after 500 ms. Closing turns off dialogs for this instance.
     */
    public final void showRetentionDialog() {
        if ("event_accelerae_finish_page_show".equals(logEvent) && !PermissionChecker2.INSTANCE.isPermissionGranted(this)) {
            int count = AppMPSPUtils.Companion.getInstance().getPrefs().getInt("module_clean_up_count", 0);
            // initViews has already stored the incremented count. The first visit stores 1 and
            // shows nothing; the second to fourth visits store 2, 3 and 4 and show the dialog;
            // from the fifth visit on it no longer appears.
            if (count == 2 || count == 3 || count == 4) {
                if (retentionDialog == null) {
                    retentionDialog = new HintDialog(NewRecommandActivity.this);
                }
                HintDialog dialog = retentionDialog;
                dialog.setActionListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Setting pendingDialog here means that when the user comes back from the
                        // guide, onStart runs showPendingDialogIfNeeded instead of this dialog.
                        pendingDialog = true;
                        PermissionChecker2.INSTANCE.requestPermission(NewRecommandActivity.this);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppConfig.application.startActivity(GuideActivity.Companion.createIntent(NewRecommandActivity.this, R.layout.apply_float_permission_guide));
                            }
                        }, 500L);
                        dialog.dismiss();
                    }
                });
                dialog.setCloseListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        pendingDialog = false;
                        checkDialogEnabled = false;
                        dialog.dismiss();
                    }
                });

                if (SystemInfo.经(this)) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Clears ad_content and recycles the feed ad held in nativeAd. It is safe to call repeatedly,
     * because a null nativeAd is skipped. The banner ad in scrollable_layout is not touched.
     */
    public final void releaseAds() {
        ((ViewGroup) findViewById(R.id.ad_content)).removeAllViews();
        if (nativeAd != null) {
            (nativeAd).recycle();
            nativeAd = null;
        }
    }

    /**
     * Reports a click event with source finish_page, then usually starts the chosen task and
     * finishes the host when it is an Activity. Storage-gated types without permission show the
     * authority dialog instead and stay on this page. Types without a case, such as NONE,
     * DEEP_CLEAN, PHONE_SECURITY or COOL_DOWN, do nothing.
     */
    public final void onRecommendClick(Context context, CompleteOutRecommendType recommendType) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "finish_page");

        switch (recommendType) {
            case WIFI_ACCELERATE: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_network_acceleration_click", params);
                // WIFI_ACCELERATE, BATTERY_OPTIMIZING and FLOW_MONITOR only log and finish; no
                // task activity is started here.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }
            case NETWORK_OPTIMIZE: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_channel_optimization_click", params);
                // Without Wi-Fi it only shows a toast. Without location permission it opens the
                // location dialog, whose request code is not a type ordinal, so no retry follows
                // here.
                if (!NetworkUtils.isWifiConnected(context)) {
                    Toaster.INSTANCE.toastOnMain(context, getString(R.string.wifi_please_connect));
                } else if (!PermissionUtils.hasLocationPermission()) {
                    showWifiAuthorityDialog();
                } else {
                    WifiOptimizeActivity.launch(context, "finish_page");
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                break;
            }

            case ANTIVIRUS: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_antivirus_click", params);
                AntiVirusActivity.start(context, "finish_page", false);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case DOU_YIN: {
                if (DeviceUtils.isDouyinInstalled()) {
                    if (PermissionUtils.hasStoragePermission()) {
                        EventTracker.getInstance(AppConfig.application).logEventWithParams("event_douyin_clean_click", params);
                        // App type 17 must match the value checked by isCleanCooldown for this
                        // entry in loadRecommendations. The click event is logged only after the
                        // install and permission checks pass.
                        CaldeTorActivity.start(context, 17, "finish_page");
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // The ordinal becomes the permission request code, so granting storage
                        // lands in onRequestPermissionsResult and repeats this DOU_YIN click.
                        showAuthorityDialog(CompleteOutRecommendType.DOU_YIN.ordinal(), "清理抖音垃圾");
                    }
                } else {
                    Toaster.showAppToast("未安装抖音");
                }
                break;
            }
            case VIDEO_CLEAN: {
                if (PermissionUtils.hasStoragePermission()) {
                    EventTracker.getInstance(AppConfig.application).logEventWithParams("event_video_clean_click", params);
                    // Type 16 is used for the generic video cleanup; 17 and 18 are used for the
                    // two app-specific entries.
                    CaldeTorActivity.start(context, 16, "finish_page");
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    showAuthorityDialog(CompleteOutRecommendType.VIDEO_CLEAN.ordinal(), "清理短视频垃圾");
                }
                break;
            }
            case GARBAGE_CLEAN: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_trash_clean_click", params);
                if (PermissionUtils.hasStoragePermission()) {
                    GarbageCleanActivity.start(context, "finish_page", false);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    showAuthorityDialog(CompleteOutRecommendType.GARBAGE_CLEAN.ordinal(), "清理垃圾");
                }
                break;
            }
            case WX_CLEAN: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_wechat_clean_click", params);
                if (PermissionUtils.hasStoragePermission()) {
                    if (DeviceUtils.INSTANCE.isPackageInstalled(context, "com.tencent.mm")) {
                        WxCleanActivity.start(context, "finish_page");
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        if (context != null) {
                            Toaster.INSTANCE.toastOnMain(context, "尚未安装微信");
                        }
                    }
                } else {
                    showAuthorityDialog(CompleteOutRecommendType.WX_CLEAN.ordinal(), "清理微信垃圾");
                }
                break;
            }

            case KUAI_SHOU: {
                if (DeviceUtils.isKuaishouInstalled()) {
                    if (PermissionUtils.hasStoragePermission()) {
                        EventTracker.getInstance(AppConfig.application).logEventWithParams("event_kuaishou_clean_click", params);
                        CaldeTorActivity.start(context, 18, "finish_page");
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        showAuthorityDialog(CompleteOutRecommendType.KUAI_SHOU.ordinal(), "清理快手垃圾");
                    }
                } else {
                    Toaster.showAppToast("未安装快手");
                }
                break;
            }
            case MEMORY_ACCELERATE: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_powerful_acceleration_click", params);
                MemoryAccelerateActivity.Launcher.launch(context, "finish_page");
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case ASH_REMOVE: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_clear_dust_click", params);
                // The same activity serves both entries: mode 0 here for ASH_REMOVE, and mode 1
                // for WATER_REMOVE below.
                AshCleanActivity.start(context, "finish_page", 0);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case WATER_REMOVE: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_clear_water_click", params);
                AshCleanActivity.start(context, "finish_page", 1);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case ONE_KEY_BOOST: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_accelerae_click", params);
                AccelerateActivity.start(context, "finish_page", Boolean.FALSE);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case BATTERY_OPTIMIZING: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_battery_optimization_click", params);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case NOTIFICATION_CLEAN: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_clean_notification_click", params);
                NotificationCleaningActivity.Companion.start(context, "finish_page", 0);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case PHONE_MANAGER: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_phone_butler_click", params);
                // With storage permission this entry only finishes the page; without it, the
                // authority dialog appears.
                if (PermissionUtils.hasStoragePermission()) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    showAuthorityDialog(CompleteOutRecommendType.PHONE_MANAGER.ordinal(), "优化手机");
                }
                break;
            }

            case FLOW_MONITOR: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_network_monitor_click", params);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }

            case PHONE_DETECT: {
                EventTracker.getInstance(AppConfig.application).logEventWithParams("event_phone_detection_click", params);
                PhoneDetectActivity.start(context, "finish_page");
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            }
        }
    }

    /**
     * Turns the intent extras into page state. It sets the title and type, records the type as
     * used, derives every per-type key, then shows either the fragment or the text block, and
     * reports the show event.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String describe = intent.getStringExtra("describe");
        String describe_focus = intent.getStringExtra("describe_focus");
        String describe2 = intent.getStringExtra("describe2");
        String describe_focus2 = intent.getStringExtra("describe_focus2");
        int type = intent.getIntExtra("recommend_type", CompleteOutRecommendType.NONE.ordinal());
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(title);
        // recommend_type must be a valid ordinal. Every shown launcher writes one, but a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException here.
        recommendType = CompleteOutRecommendType.values()[type];
        CompleteRecordManager.Companion.getInstanceLazy().addUsedFunction(recommendType);
        // Report key event 5 when the completion page is for the one-key boost
        if (recommendType == CompleteOutRecommendType.ONE_KEY_BOOST) {
            ReportKeyEventUtils.reportKeyEvent(String.valueOf(5), this);
        }
        setFeedAdPlacement();
        setFinishLogEvent();
        setReturnLogEvent();
        setFinishNewsContent();
        // support_fragment is written only by launchWithFragment. The two other launchers fall
        // back to false and show the text block.
        if (intent.getBooleanExtra("support_fragment", false)) {
            findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_texts).setVisibility(View.GONE);
            showFragmentForType(intent, describe, describe_focus, describe2, describe_focus2);
        } else {
            findViewById(R.id.fl_container).setVisibility(View.GONE);
            findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
            bindTexts(intent, describe, describe_focus, describe2, describe_focus2);
        }
        logEvent = intent.getStringExtra("log_event");
        if (!TextUtils.isEmpty(logEvent)) {
            Map<String, String> params = new HashMap<>();
            // The source parameter is put in even when the extra is null, unlike
            // reportFinishPageShow, which leaves it out.
            params.put("source", intent.getStringExtra("source"));
            EventTracker.getInstance(AppConfig.application).logEventWithParams(logEvent, params);
        }
        closeLogEvent = intent.getStringExtra("close_log_event");
    }

    /**
     * Loads a native ad for the news placement and adds its view to scrollable_layout. There is no
     * empty-placement check here, because initViews always passes the fixed value from
     * setFinishNewsContent.
     */
    public final void loadBannerAd(String adPlacement) {
        if (AdPolicy.isEnabled(adPlacement)) {
            AdLoader loader = u96e8.祸().晴(adPlacement);
            if (loader != null) {
                loader.attach(this);
                // This option registers adInteractionListener, which stores the delivered view in
                // adView for scrollDelegate.
                loader.setOption(UniAdsExtensions.苦, adInteractionListener);
                loader.setListener(new AdLoadListener<NativeAd>() {

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdLoaded(@NonNull u6674<NativeAd> result) {
                        // 在广告加载成功时，将广告添加到滚动布局中
                        NativeAd nativeAd = result.get();
                        // This local nativeAd shadows the field, so releaseAds never recycles the
                        // banner ad; here it is recycled only in onAdClosed.
                        if (nativeAd != null) {
                            nativeAd.虵(new AdInteractionListener() {
                                @Override
                                public void onAdShown(UniAds uniAds) {

                                }

                                @Override
                                public void onAdClicked(UniAds uniAds) {

                                }

                                @Override
                                public void onAdClosed(UniAds uniAds) {
                                    uniAds.recycle();

                                }
                            });
                            // The view is added to scrollable_layout and is not removed anywhere
                            // in this class.
                            View view = nativeAd.getView();
                            ((ViewGroup) findViewById(R.id.scrollable_layout)).addView(view);
                            Logger.debug("curry  bd onLoadSuccess  addView ", new Object[0]);
                        }
                    }

                });
                loader.load();
            } else {
                Logger.debug("curry  loader null  ", new Object[0]);

            }
        }
    }

    /**
     * Field initializers run before onCreate, so this listener and scrollDelegate already exist
     * when loadBannerAd and initViews use them.
     */
    public final UniAdsExtensions.u751f adInteractionListener = new UniAdsExtensions.u751f() {
        @Override
        public void 晴(View view) {
            adView = view;
        }
    };

    /**
     * Lets FixBugScrollableLayout ask whether the banner ad view can still scroll in a direction.
     * It answers false until adView is set.
     */
    public final ScrollDelegate scrollDelegate = new ScrollDelegate() {
        @Override
        public boolean canScrollVertically(int direction) {
            if (adView != null) {
                return adView.canScrollVertically(direction);
            }
            return false;
        }
    };

    /**
     * Linear scan of the enum. Unlike values()[i], an unknown code such as a request code from
     * another permission request returns NONE instead of throwing.
     */
    public final CompleteOutRecommendType findTypeByOrdinal(int ordinal) {
        CompleteOutRecommendType[] values = CompleteOutRecommendType.values();
        for (CompleteOutRecommendType v : values) {
            if (v.ordinal() == ordinal) return v;
        }
        return CompleteOutRecommendType.NONE;
    }

    // --- Static accessors for the activity's state ---

    public static void dismissDialog(ScenarioDialog textDialog, View view) {
        textDialog.dismiss();
    }

    /**
     * This and the following static helpers read or write the activity's fields directly. The
     * setters return the value they were given.
     */
    public static boolean setPendingDialog(NewRecommandActivity activity, boolean pending) {
        activity.pendingDialog = pending;
        return pending;
    }

    public static boolean setCheckDialogEnabled(NewRecommandActivity activity, boolean enabled) {
        activity.checkDialogEnabled = enabled;
        return enabled;
    }

    /**
     * The context is ignored and the result is always the NONE ordinal, so a NONE type passed to a
     * launcher stays NONE.
     */
    public static int getDefaultType(Context context) {
        return CompleteOutRecommendType.NONE.ordinal();
    }

    public static BaseDialog getPopupDialog(NewRecommandActivity activity) {
        return activity.popupDialog;
    }

    public static void delayLaunch(NewRecommandActivity activity) {
        activity.launchTargetDelayed();
    }

    public static Handler getHandler(NewRecommandActivity activity) {
        return activity.handler;
    }

    public static void releaseAdsFor(NewRecommandActivity activity) {
        activity.releaseAds();
    }

    public static View setAdView(NewRecommandActivity activity, View view) {
        activity.adView = view;
        return view;
    }

    public static View getAdView(NewRecommandActivity activity) {
        return activity.adView;
    }

    public static NativeAd setNativeAd(NewRecommandActivity activity, NativeAd ad) {
        activity.nativeAd = ad;
        return ad;
    }

    public static NativeAd getNativeAd(NewRecommandActivity activity) {
        return activity.nativeAd;
    }

    public static void onRecommendClickFor(NewRecommandActivity activity, Context context, CompleteOutRecommendType recommendType) {
        activity.onRecommendClick(context, recommendType);
    }

    /**
     * Sets the placement used for the news banner ad.
     */
    public final void setFinishNewsContent() {
        // Fixed placement passed to loadBannerAd by initViews, whatever the page type.
        finishNewsContent = "finish_news_content";
    }

    /**
     * Whether the given type may be recommended; currently always true.
     */
    public final boolean isTypeEnabled(CompleteOutRecommendType type) {
        // Every gate in loadRecommendations calls this first. Returning false for a type removes
        // its entry from the grid, even for types that have no other check.
        return true;
    }

}
