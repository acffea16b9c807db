/*
 * Runs the home screen: a vertical sidebar of categories picks which list of feature cards fills a
 * two-column grid, and tapping a card goes through onItemClicked, which routes by type id to the
 * matching screen. Cards that need storage or location permission first open a dialog that stores
 * the card in pendingFeature and requests the permission. onRequestPermissionsResult then replays
 * that card with needCheck false, so it runs only if the permission is now held. onStart chains
 * the welcome dialog, the app-wide permission request, attribution setup and the GDTAdSdk
 * open/install dialog in that order. Back presses either show an ExitManager dialog or use a
 * two-press timer.
 */
package com.obtarel.server.ctsshift.function.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.init.AppInitializer;
import app.menu.HomeFragment;
import app.menu.MainViewModel;
import app.dialog.AboutDialog;
import app.dialog.RecommendDialog;
import app.dialog.ScenarioDialog;
import app.ui.callback.ResultCallback;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.accelerate.AccelerateActivity;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.NotificationPermissionUtils;
import com.obtarel.server.ctsshift.function.cleanup.notification.NotificationCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.CaldeTorActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.detect.PhoneDetectActivity;
import com.obtarel.server.ctsshift.function.ext.AppExitAdActivity;
import com.obtarel.server.ctsshift.function.filemanager.FileManagerActivity;
import com.obtarel.server.ctsshift.function.filemanager.RepeatFileActivity;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.memory.MemoryAccelerateActivity;
import com.obtarel.server.ctsshift.function.outside.NewsWebActivity;
import com.obtarel.server.ctsshift.function.settings.AdSetupActivity;
import com.obtarel.server.ctsshift.function.settings.FeedbackActivity;
import com.obtarel.server.ctsshift.function.settings.PermissionsSettingActivity;
import com.obtarel.server.ctsshift.function.splash.SplashActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.obtarel.server.ctsshift.util.MediaAccessChecker;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.ScopedStorageHelper;
import com.obtarel.server.ctsshift.util.Toaster;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.SystemInfo;
import com.jalritec.module_base.utils.ReportKeyEventUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import exit.ExitManager;
import u9884u6709.Category;
import u9884u6709.Feature;
import base.BaseActivity;
import tracker.EventTracker;
import prefs.PrefsProvider;

import java.util.HashMap;
import java.util.List;

/**
 * Main entry activity for the app.
 */
public class MainActivity extends BaseActivity {

    // 目录广告最小展示间隔（毫秒）
    public final long TAB_AD_INTERVAL_MS = 2000L;

    // 两次返回退出的间隔（毫秒）
    public final int EXIT_INTERVAL_MS = 2000;

    // 数据仓库（提供每个目录的 Feature 列表）
    public MainViewModel mainViewModel = new MainViewModel();

    // UI
    public RecyclerView sidebarRecycler;   // 左侧目录
    /**
     * Grid of cards for the selected category; its adapter is swapped in place rather than
     * replaced when the category changes.
     */
    public RecyclerView cardRecycler;      // 右侧功能卡片
    public View headerView;                // 顶部标题条
    public View fragmentContainer;         // 占位容器（给 Fragment 用）
    /**
     * Null until initCards runs; the sidebar click listener dereferences it, which is fine only
     * because clicks cannot arrive before onCreate has finished both init calls.
     */
    public FeatureListAdapter cardAdapter = null; // 卡片适配器
    /**
     * Holds the selected-row state; setSelectedPosition is called on it only after a real category
     * change.
     */
    public HomeListAdapter sidebarAdapter = null; // 目录适配器
    // 关于页
    public HomeFragment homeFragment = new HomeFragment();

    // 待执行的卡片（用在权限回调后继续执行）
    public Feature pendingFeature = null;

    // 当前目录
    public Category currentCategory = new Category(10, "手机清理");

    // 最近一次切换目录广告的时间
    public long lastTabAdTime = 0L;

    // 退出确认
    public long firstBackPressedTime = 0L;

    /**
     * Created lazily on the first checkWelcomeDialog call that needs it and then reused, so later
     * onStart calls only re-show it.
     */
    public Dialog mWelcomeDialog = null;

    // ================== Lifecycle ==================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base activity must be created before the layout is set and views are looked up.
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below, or they return null and the init calls crash.
        setContentView(R.layout.activity_main);

        // ---- 绑定控件 ----
        sidebarRecycler   = findViewById(R.id.sidebar_recycler);
        // Bound before the init methods run, because initHeader, initSidebar and initCards each
        // use these fields directly.
        cardRecycler        = findViewById(R.id.card_recycler);
        headerView     = findViewById(R.id.header_view);
        fragmentContainer   = findViewById(R.id.fragment_container);

        // 顶部沉浸式 Header 高度
        initHeader();
        // 左侧目录
        initSidebar();
        // 右侧功能卡片
        initCards();

        // Fires on each creation of the activity, including after a configuration change recreates
        // it.
        EventTracker.getInstance(this).trackEvent("event_home_show");
        ReportKeyEventUtils.reportKeyEvent("2", this);

        // Only shows anything when neither the policy dialog nor the welcome dialog is still
        // pending; otherwise the later calls from the permission flow cover it.
        showGdtAppDialog();
    }

    /**
     * Handles results for every request code, both the app-wide request (code 1) and per-card
     * requests, so the replay and follow-up steps run after either kind of prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // pendingFeature is cleared before the replay so the replay cannot pick up the same card
        // again. needCheck false means a permission that is still missing does nothing instead of
        // reopening the dialog. Example: a storage card denied again simply breaks out of its
        // switch case.
        if (pendingFeature != null){
            Feature feature = pendingFeature;
            pendingFeature = null;
            onItemClicked(feature, false);
        }

        // Repeats the steps that onStart's permission callback would have done, because that
        // callback only runs when no permission had to be requested.
        showGdtAppDialog();
        AttributionHelper.onPermissionChanged();
        initHuaweiAttribution();
    }

    /**
     * On each return to the screen, media is rechecked only when storage permission is held, since
     * the provider reads external storage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PermissionUtils.hasStoragePermission()) {
            FileDataProvider.Companion.getInstance().checkLastMediaChanged();
        }
    }

    /**
     * verify is read once here so the welcome dialog and the permission list in
     * requestAppPermissions see the same value. Result true means the welcome dialog was
     * confirmed. Then, for targetSdk M or above, permissions are requested and attribution and the
     * ad dialog follow. Result false, or an older target SDK, skips straight to attribution.
     */
    @Override
    public void onStart() {
        final boolean verify = isVerifyEnabled();
        // 欢迎弹窗确认后再申请权限
        checkWelcomeDialog(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Runtime permissions exist only from API 23 (M), so older target SDKs never get a
                // prompt.
                if (MainActivity.this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (result) {
                        requestAppPermissions(verify, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean isSuccess) {
                                initHuaweiAttribution();
                                showGdtAppDialog();
                            }
                        });
                    } else {
                        initHuaweiAttribution();
                    }
                } else {
                    initHuaweiAttribution();
                }
            }
        }, verify);
        // Runs after the callback chain is set up; if the welcome step is not needed, that
        // callback has already run synchronously by this point.
        super.onStart();
    }

    /**
     * Calls back true only from the dialog's confirm button, and false at once when no welcome is
     * needed. When the dialog already exists and is showing, nothing happens and no callback is
     * made.
     */
    public final void checkWelcomeDialog(ResultCallback<Boolean> callback, boolean verify) {
        if (shouldShowWelcome()) {
            if (mWelcomeDialog == null) {
                mWelcomeDialog = WelcomeDialog.INSTANCE.createDialog(
                        this,
                        new WelcomeDialog.ConfirmCallback() {
                            @Override
                            public void onConfirmed() {
                                ReportKeyEventUtils.reportKeyEvent("3", MainActivity.this);
                                callback.onResult(true);
                            }
                        },
                        verify
                );
            } else if (!mWelcomeDialog.isShowing()) {
                // A second null check inside the non-null branch; it has no effect but guards
                // show().
                if (mWelcomeDialog != null) {
                    mWelcomeDialog.show();
                }
            }
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Defaults to true both when PrefsProvider has no instance or preferences and when the key is
     * absent, so verify mode holds unless it is explicitly stored as false.
     */
    public final boolean isVerifyEnabled() {
        SharedPreferences preferences =
                PrefsProvider.getInstance(this) != null ? PrefsProvider.getInstance(this).getPreferences() : null;
        if (preferences == null) {
            return true;
        }
        return preferences.getBoolean("key_is_verify", true);
    }

    // ================== UI Init ==================

    /** 左侧目录 */
    public final void initSidebar() {
        // Vertical, non-reversed list for the category column.
        sidebarRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sidebarAdapter = new HomeListAdapter();
        sidebarRecycler.setAdapter(sidebarAdapter);

        // The category list comes once from the view model; the rows do not change after this.
        sidebarAdapter.updateItems(mainViewModel.getCategories());
        sidebarAdapter.setOnItemClickListener((index, category) -> {
            // Tapping the current category is ignored, so the tab-switch ad and a list reload are
            // not triggered by repeat taps.
            if (currentCategory.getCode() == category.getCode()) return; // 点击同一个不响应
            // 目录切换广告
            onTabSwitched();
            // Updated after onTabSwitched but before the switch, so later taps compare against the
            // new code.
            currentCategory = category;
            sidebarAdapter.setSelectedPosition(index);

            // 相关页面
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("about");
            // The about fragment is looked up by tag because it may not have been added yet.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().hide(fragment);
            }
            // The container is hidden for every category, and only case 60 makes it visible again.
            fragmentContainer.setVisibility(View.GONE);


            // Each category code from 10 to 50 logs its own event and swaps the card list from the
            // view model. Code 60 shows the about fragment instead, and any other code only hides
            // the container.
            switch (category.getCode()) {
                case 10:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_clean_click");
                    cardAdapter.updateItems(mainViewModel.getCleanItems());
                    break;
                case 20:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_optimization_click");
                    cardAdapter.updateItems(mainViewModel.getToolItems());
                    break;
                case 30:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_file_click");
                    cardAdapter.updateItems(mainViewModel.getFileItems());
                    break;
                case 40:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_acceleration_click");
                    cardAdapter.updateItems(mainViewModel.getAccelItems());
                    break;
                case 50:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_setting_click");
                    cardAdapter.updateItems(mainViewModel.getPrivacyItems());
                    break;
                case 60:
                    EventTracker.getInstance(MainActivity.this).trackEvent("event_sidebar_aboutus_click");
                    Fragment about = getSupportFragmentManager().findFragmentByTag("about");
                    fragmentContainer.setVisibility(View.VISIBLE);
                    // Adds the fragment only when the tag is not found, so a second visit reuses
                    // the same instance. commitAllowingStateLoss avoids an exception if state has
                    // already been saved.
                    if (about == null) {
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment_container, homeFragment, "about")
                                .commitAllowingStateLoss();
                    }
                    // Refreshed on every visit to the about category, not just the first one.
                    homeFragment.refresh();
                    getSupportFragmentManager().beginTransaction().show(homeFragment);
                    break;
                default:
                    break;
            }

        });
    }

    /** 右侧卡片 */
    public final void initCards() {
        // Two cards per row.
        cardRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        cardAdapter = new FeatureListAdapter();
        cardRecycler.setAdapter(cardAdapter);

        // Starts with the clean items because currentCategory starts with code 10; the two must
        // stay in step or the sidebar and the grid disagree.
        cardAdapter.updateItems(mainViewModel.getCleanItems());
        cardAdapter.setOnFeatureClickListener(new FeatureListAdapter.OnFeatureClickListener() {
            @Override public void onFeatureClick(Feature item) {
                // A user tap passes needCheck true, so missing permissions open the explanation
                // dialog.
                onItemClicked(item, true);
            }
        });
    }

    /**
     * 顶部标题条初始化.
     */
    public final void initHeader() {
        // Sizes the header to exactly the status bar height, so the content below starts under the
        // status bar.
        final ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = SystemInfo.getStatusBarHeight(this);
        headerView.setLayoutParams(layoutParams);

        getWindow().setStatusBarColor(Color.GRAY);
    }

    // ================== small gdt ==================

    public int mGdtDialogType = 0;
    /**
     * Suppressed while the notification-policy dialog or the welcome dialog is pending. The SDK's
     * return value is stored in mGdtDialogType and read later by putDialogType inside the click
     * callback. A stored 0 is only logged. Button type 1 is tracked as Confirm, 2 as Cancel, and
     * any other value as its number.
     */
    public final void showGdtAppDialog() {
        if (NotificationPermissionUtils.INSTANCE.shouldShowPolicyDialog(this) || shouldShowWelcome()) {
            //do nothing
        } else {
            mGdtDialogType = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(buttonType -> {
                switch (buttonType) {
                    case 1:
                        HashMap<String, Object> confirm = new HashMap<>();
                        confirm.put("buttonType", "Confirm");
                        putDialogType(confirm);
                        EventTracker.getInstance(MainActivity.this).trackEvent("showOpenOrInstallAppDialog", confirm);
                        break;
                    case 2:
                        HashMap<String, Object> cancel = new HashMap<>();
                        cancel.put("buttonType", "Cancel");
                        putDialogType(cancel);
                        EventTracker.getInstance(MainActivity.this).trackEvent("showOpenOrInstallAppDialog", cancel);
                        break;
                    default:
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("buttonType", "" + buttonType);
                        putDialogType(map);
                        EventTracker.getInstance(MainActivity.this).trackEvent("showOpenOrInstallAppDialog", map);
                }
                // Reads the field assigned from the same call's return value, so it reflects this
                // show attempt by the time a button is clicked.
                if (mGdtDialogType == 0) {
                    Log.d("MainActivity", "showOpenOrInstallAppDialog() GDTAppDialogClickListener.NO_DLG");
                }
            });
        }
    }

    /**
     * Adds the dialogType key only for stored types 1 and 2 ("Install" and "Open"); any other
     * value leaves the map without it. The parameter is used for all three button maps, not just
     * confirm.
     */
    public final void putDialogType(HashMap<String, Object> confirm) {
        switch (mGdtDialogType) {
            case 1:
                confirm.put("dialogType", "Install");
                break;
            case 2:
                confirm.put("dialogType", "Open");
                break;
        }
    }

    // ================== 行为处理 ==================
    /** 点击功能卡片 */
    public final void onItemClicked(Feature item, boolean needCheck) {
        // Shared by most cases; cases 31 to 36 build their own map that adds a "type" key.
        HashMap<String, Object> reportMap = new HashMap<>();
        reportMap.put("location", "home");
        // Permission-gated cases follow one rule: when the permission is missing, show the dialog
        // only if needCheck is true, then break either way. Unlisted type ids fall through and do
        // nothing.
        switch (item.getTypeId()) {
            case 11: {
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_trash_clean_click", reportMap);
                GarbageCleanActivity.start(this, "home", false);
                break;
            }
            case 12: {// wechat
                // The installed-app check comes before the permission check and returns with a
                // toast, so no permission dialog is shown for an app that is not installed.
                if (!DeviceUtils.isWeChatInstalled()) {
                    Toaster.showAppToast("未安装微信");
                    return;
                }
                if (PermissionUtils.hasStoragePermission()) {
                    EventTracker.getInstance(AppInitializer.app).trackEvent("event_wechat_clean_click", reportMap);
                    WxCleanActivity.start(this, "home");
                } else if (needCheck) {
                    showAuthorityDialog(item);
                }
                break;
            }
            case 13: {// douyin
                // Same order as case 12: the install check first, then storage permission.
                if (!DeviceUtils.isDouyinInstalled()) {
                    Toaster.showAppToast("未安装抖音");
                    return;
                }
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_douyin_clean_click", reportMap);
                CaldeTorActivity.start(this, 17, "finish_page");
                break;
            }
            case 14: {// kuaishou
                if (!DeviceUtils.isKuaishouInstalled()) {
                    Toaster.showAppToast("未安装快手");
                    return;
                }
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_kuaishou_clean_click", reportMap);
                CaldeTorActivity.start(this, 18, "finish_page");
                break;
            }
            case 15: {//notification clean
                NotificationCleanActivity.Companion.start(this);
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_notification_click", reportMap);
                break;
            }
            case 16: {
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_antivirus_click", reportMap);
                AntiVirusActivity.start(this, "home", false);
                break;
            }
            case 21:
                // The only card gated on location; it uses the location dialog, not the storage
                // one.
                if (!PermissionUtils.hasLocationPermission()) {
                    if (needCheck) {
                        showInstallAuthorityDialog(item);
                    }
                    break;
                }
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_channel_optimization_click", reportMap);
                WifiOptimizeActivity.launch(this, "home");
                break;
            case 22:
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_clear_dust_click", reportMap);
                // Cases 22 and 23 open the same activity and differ only in the last argument, 0
                // or 1.
                AshCleanActivity.start(this, "home", 0);
                break;
            case 23:
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_clear_water_click", reportMap);
                AshCleanActivity.start(this, "home", 1);
                break;
            case 31: { // Image
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","picture");

                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                // -1 is passed as the third launch argument for every file type here.
                FileManagerActivity.launch(this, "type_image", -1, "home");
                break;
            }
            case 32: { // Video
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","video");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                FileManagerActivity.launch(this, "type_video", -1, "home");
                break;
            }
            case 33: { // Audio
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","voice");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                FileManagerActivity.launch(this, "type_audio", -1, "home");
                break;
            }
            case 34: { // Document
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","document");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                FileManagerActivity.launch(this, "type_doc", -1, "home");
                break;
            }
            case 35: { // 大文件
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","bigFile");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                FileManagerActivity.launch(this, "type_bigfile", -1, "home");
                break;
            }
            case 36: {
                if (!PermissionUtils.hasStoragePermission()) {
                    if (needCheck) {
                        showAuthorityDialog(item);
                    }
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", "home");
                map.put("type","duplicate_file");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", map);
                // The only file card that opens RepeatFileActivity rather than
                // FileManagerActivity.
                RepeatFileActivity.start(this, "home");
                break;
            }
            case 41:
                // Launches only when SystemInfo.isActivityValid accepts this activity; otherwise
                // the click is dropped without any event.
                if (SystemInfo.isActivityValid(this)) {
                    ReportKeyEventUtils.reportKeyEvent("4", this);
                    EventTracker.getInstance(AppInitializer.app).trackEvent("event_accelerae_click", reportMap);
                    AccelerateActivity.start(this, "home", Boolean.FALSE);
                }
                break;
            case 42:
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_powerful_acceleration_click", reportMap);
                MemoryAccelerateActivity.Launcher.launch(this, "home");
                break;
            case 43: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_phone_detection_click", reportMap);
                PhoneDetectActivity.start(this, "home");
                break;
            }
            case 51: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_setting_privacy_set_click", reportMap);
                PermissionsSettingActivity.launch(this);
                break;
            }
            case 52: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_ad_config_click", reportMap);
                AdSetupActivity.launch(this);
                break;
            }
            case 53: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_setting_feedback_click", reportMap);
                FeedbackActivity.launch(this);
                break;
            }
            case 54: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_privacy_policy_click", reportMap);
                NewsWebActivity.start(this, "隐私政策", this.getString(R.string.policy_url));
                break;
            }
            case 55: {
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_service_policy_click", reportMap);
                NewsWebActivity.start(this, "服务协议", this.getString(R.string.service_url));
                break;
            }
            case 56: {
                // Logs the same event name as case 55.
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_service_policy_click", reportMap);
                NewsWebActivity.start(this,
                        "应用权限",
                        this.getString(R.string.permission_url));
                break;
            }
            // Cases 57 and 58 open web pages without logging any event.
            case 57: {
                NewsWebActivity.start(this,
                        "收集个人信息说明",
                        this.getString(R.string.collect_url));
                break;
            }
            case 58: {
                NewsWebActivity.start(this,
                        "第三方服务列表",
                        this.getString(R.string.service_sdk));
                break;
            }
            case 59: {
                RecommendDialog dialog = new RecommendDialog(this);
                dialog.show();
                break;
            }
            // The type id 510 is matched as the number five hundred ten; it does not follow the
            // two-digit pattern.
            case 510:  {
                AboutDialog dialog = new AboutDialog(this);
                dialog.show();
                break;
            }
        }
    }

    /**
     * pendingFeature is set before the dialog appears so a later permission result can replay the
     * card. Permanent denial is read once when the dialog is built, which decides both the toggle
     * label and what the toggle does. Closing the dialog leaves pendingFeature set.
     */
    public final void showAuthorityDialog(Feature item) {
        pendingFeature = item;
        ScenarioDialog textSpanDialog = new ScenarioDialog(this);
        textSpanDialog.setContent(2, item.getTitle());
        final boolean deniedPermissions = PermissionUtils.INSTANCE.isStoragePermanentlyDenied(this);
        textSpanDialog.setToggleLabel(deniedPermissions);
        textSpanDialog.setCloseListener(v -> textSpanDialog.dismiss());
        textSpanDialog.setToggleClickListener(v -> onAuthorityConfirmed(deniedPermissions, item, textSpanDialog, v));
        textSpanDialog.show();
    }

    /**
     * Permanently denied means opening system settings, which does not call requestPermissions
     * here. Otherwise the storage request is made with the card's type id and the request is
     * recorded. The dialog closes in both cases.
     */
    private void onAuthorityConfirmed(boolean deniedPermissions, Feature item, ScenarioDialog textSpanDialog, View v) {
        EventTracker.getInstance(MainActivity.this).trackEvent("authority_dialog_confirm");
        if (deniedPermissions) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.INSTANCE.requestPermissionRaw(this, item.getTypeId());
            PermissionUtils.INSTANCE.markStorageRequested();
        }
        textSpanDialog.dismiss();
    }

    /**
     * The location counterpart of showAuthorityDialog, using content mode 1. No close listener is
     * set here.
     */
    public final void showInstallAuthorityDialog(Feature item) {
        pendingFeature = item;
        ScenarioDialog confirmDialog = new ScenarioDialog(this);
        confirmDialog.setContent(1, item.getTitle());
        final boolean deniedPermissions = PermissionUtils.isLocationPermanentlyDenied(this);
        confirmDialog.setToggleLabel(deniedPermissions);
        confirmDialog.setToggleClickListener(v -> onAuthorityCancelled(deniedPermissions, confirmDialog, v));
        confirmDialog.show();
    }

    /**
     * Despite its name, this is the toggle handler that goes ahead with the location request, or
     * opens settings when the permission is permanently denied.
     */
    private void onAuthorityCancelled(boolean deniedPermissions, ScenarioDialog confirmDialog, View v) {
        EventTracker.getInstance(MainActivity.this).trackEvent("authority_dialog_confirm");
        if (deniedPermissions) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.requestLocationPermission(this);
            PermissionUtils.markLocationRequested();
        }

        confirmDialog.dismiss();
    }

    // ================== 广告/返回/跳转 ==================
    public final void onTabSwitched() {
        // Throttles tab-switch ads. Example: with lastTabAdTime 0, a switch at 10000 ms passes
        // (10000 ≥ 2000) and stores 10000; a switch at 11500 ms returns early because 1500 < 2000.
        if (System.currentTimeMillis() - lastTabAdTime < TAB_AD_INTERVAL_MS) {
            return;
        }
        // The timestamp is updated even when the ad policy is disabled, so the throttle applies
        // either way.
        lastTabAdTime = System.currentTimeMillis();

        // The interval is reset only after an ad has actually been requested for this placement.
        if (AdPolicy.isEnabled("switch_tab_standalone")) {
            AdPolicy.showAd(this, "switch_tab_standalone", null);
            AdPolicy.resetInterval("switch_tab_standalone");
        }
    }

    /**
     * Every back press goes through handleBackPressed, so the base behavior runs only on the
     * confirmed-exit path.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    public final void handleBackPressed() {
        ExitManager.Companion manager = ExitManager.Companion;
        int dialogType = manager.get().getDialogType();

        // A type of -1 or lower means there is no exit dialog, and the two-press timer is used
        // instead.
        if (dialogType > -1) {
            manager.get().showExitDialog(this, dialogType, new ExitManager.ExitCallback() {
                @Override
                public void onCancel(int actionId) {
                }

                @Override
                public void onConfirm(int actionId) {
                    Feature feature = null;
                    switch (actionId) {
                        // Action 501 maps to the card with type id 11 and 502 to type id 16.
                        // needCheck is true, so a missing permission opens the explanation dialog
                        // as if the card had been tapped.
                        case 501: {
                            feature = new Feature(11, "垃圾清理", R.drawable.ic_home_prevent_disturb);
                            break;
                        }
                        case 502: {
                            feature = new Feature(16, "病毒查杀", R.drawable.ic_home_quiet);
                            break;
                        }
                        default:
                            break;
                    }
                    if (feature != null) {
                        onItemClicked(feature, true);
                    }
                }
            });
        } else {
            // Example: a first press at 5000 ms stores 5000 and shows the toast; a press at 6200
            // ms (1200 < 2000) exits; a press at 7500 ms instead (2500) restarts the timer and
            // shows the toast again.
            if (System.currentTimeMillis() - firstBackPressedTime < EXIT_INTERVAL_MS) {
                // The exit-ad activity is launched before super.onBackPressed finishes this
                // activity.
                exitWithAd();
                super.onBackPressed();
            } else {
                firstBackPressedTime = System.currentTimeMillis();
                Toaster.INSTANCE.toastOnMain(this, "再次点击退出应用");
            }
        }
    }

    public final void exitWithAd() {
        AppExitAdActivity.launch(this);
    }
    /**
     * True only when the "has_shown_welcome" flag is false and the target SDK is M or above; below
     * M it is treated as already shown, so no welcome appears.
     */
    public final boolean shouldShowWelcome() {
        boolean shown = AppConfig.application.getSharedPreferences("splash", Context.MODE_PRIVATE)
                .getBoolean("has_shown_welcome", false);
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            shown = true;
        }
        return !shown;
    }

    /**
     * NEW_TASK is required because the context may not be an Activity, and starting an activity
     * from a non-Activity context without it throws.
     */
    public static void launchFromSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Example: isVerify true gives phone state and storage; false adds fine location. When scoped
     * storage is required, the list narrows to storage only and MediaAccessChecker runs. Otherwise
     * storage, and location when it was in the list, are marked as requested. The callback runs
     * here only if nothing is missing; otherwise the result comes back to
     * onRequestPermissionsResult with request code 1.
     */
    public final void requestAppPermissions(boolean isVerify, ResultCallback<Boolean> callback) {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (isVerify) {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }

        // Overrides both earlier lists, so isVerify has no effect on what is requested under
        // scoped storage.
        if (ScopedStorageHelper.Companion.isScopedStorageRequired()) {
            permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            MediaAccessChecker.INSTANCE.check();
        } else {
            PermissionUtils.INSTANCE.markStorageRequested();
            if (!isVerify) {
                PermissionUtils.markLocationRequested();
            }
        }

        final PermissionUtils instance = PermissionUtils.INSTANCE;
        final List<String> notGrantedPermission = instance
                .filterUngranted(permissions);
        // Notifies attribution if phone-state access is already held, before any new prompt; a
        // grant from the prompt is reported later in onRequestPermissionsResult.
        if (instance.hasPermission(Manifest.permission.READ_PHONE_STATE, this)) {
            AttributionHelper.onPermissionChanged();
        }
        if (notGrantedPermission.isEmpty()) {
            callback.onResult(true);
        } else {
            ActivityCompat.requestPermissions(this,
                    notGrantedPermission.toArray(new String[notGrantedPermission.size()]), 1);
        }
    }

    /**
     * Set only when HuaweiChecker.check returns true, so failed checks are retried on each later
     * call.
     */
    public boolean huaweiAttributionDone = false;
    public final void initHuaweiAttribution() {
        // Returns at once unless the process suffix contains the channel substring checked here;
        // the flag below then stops repeat checks after a success.
        if (AppConfig.processSuffix.indexOf("huawei") < 0) {
            // 只有华为渠道才需要初始化
            return;
        }
        if (!huaweiAttributionDone) {
            huaweiAttributionDone = huawei.HuaweiChecker.check(getApplicationContext());
        }
    }
}
