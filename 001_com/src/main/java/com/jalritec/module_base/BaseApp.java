/*
 * Sets up shared services for an app wrapped around a LazarusApplication: compliance, crash
 * reporting, event tracking, policy and attribution requests, alive reporting and ad
 * configuration. init must run before startup, because it stores the process suffix and the
 * AppSettings that the static process checks and every initializer read. startup runs the
 * initializers in a fixed order, marks the app ready and replays any preference update that
 * arrived earlier. Preference updates go through BaseMPSPUpdateAction, which logs the policy
 * version, refreshes the event blacklist and ad configuration, and reapplies the Lazarus pause
 * state and the alive schedule.
 */
package com.jalritec.module_base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenralix.matrix.ComplianceConfiguration;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.matrix.u96e8;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zenralix.tracker.TrackerConfiguration;
import com.jalritec.module_base.utils.ReportKeyEventUtils;
import com.jalritec.module_base.utils.receiver.AliveReportReceiver;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import lazarus.LazarusApplication;

import policy.PolicyEventCallback;
import policy.PolicyManager;

import prefs.PrefsProvider;

import tracker.EventTracker;

public abstract class BaseApp extends ContextWrapper {
    /**
     * Assigned by the constructor. Until a BaseApp exists, getAppContext returns null and
     * getGlobalContext throws a NullPointerException.
     */
    public static LazarusApplication appContext;
    /**
     * Captured from u96e8.苦 in initCompliance. When true, initCrashReport does nothing and
     * loadAdsConfig reads the strict ads key.
     */
    public boolean crashInitialized;
    /**
     * Holds an update that arrived before startup finished. startup runs it once and then clears
     * it.
     */
    public BaseMPSPUpdateAction pendingUpdateAction;
    public static AppSettings appConfig;
    /**
     * The process suffix given to init. An empty value marks the default process, and a value
     * equal to getMainProcessName marks the main process. The same value is appended to the
     * package name for the WebView data directory.
     */
    public static String webViewSuffix = "";
    /**
     * Captured from u96e8.趋 in initCompliance. It picks UUID rather than ANDROID_ID as the
     * tracker's distinct id, and it stops initCrashReport from setting a user id.
     */
    public boolean userIdSet;
    /**
     * Stays false until the end of startup; preference updates that arrive earlier are stored in
     * pendingUpdateAction instead of running.
     */
    public boolean appReady;
    
    /**
     * Registered in startup for the matrix keys disable_android_id and strict_verify_mode.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public BaseApp(LazarusApplication appContext) {
        super(appContext);
        this.appReady = false;
        this.pendingUpdateAction = null;
        this.preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                // Crash setup that was skipped during initCompliance is done once u96e8.苦 reads
                // false. The flag is cleared first, so loadAdsConfig now reads the non-strict key
                // and initCrashReport actually runs.
                if (isCrashInitialized(BaseApp.this) && !u96e8.苦(BaseApp.this)) {
                    setCrashInitialized(BaseApp.this, false);
                    if (getAppConfig().isAdsEnabled()) {
                        loadAdsConfigFor(BaseApp.this);
                    }
                    if (getAppConfig().isLazarusEnabled()) {
                        getAppContext().start();
                    }
                    initCrashReportFor(BaseApp.this);
                }
                // The crash-report user id is set once, when u96e8.趋 flips to false; clearing the
                // flag keeps later changes from setting it again.
                if (isUserIdSet(BaseApp.this) && !u96e8.趋(BaseApp.this)) {
                    setUserIdSet(BaseApp.this, false);
                    CrashReport.setUserId(SystemInfo.苦(BaseApp.this));
                }
            }
        };
        // Static, so every BaseApp constructed replaces the context the static helpers use.
        BaseApp.appContext = appContext;
    }
    
    /**
     * WebView.setDataDirectorySuffix only exists on API 28 and above, and an empty suffix keeps
     * the default directory. For example, package com.x with suffix :remote uses com.x:remote. Any
     * exception is swallowed.
     */
    public static void applyWebViewSuffix(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String packageName = context.getApplicationContext().getPackageName();
                if (!TextUtils.isEmpty(webViewSuffix)) {
                    WebView.setDataDirectorySuffix(packageName + webViewSuffix);
                }
            }
        } catch (Exception e) {
            // failures are ignored
        }
    }
    
    /**
     * The order matters. The suffix is stored first because applyWebViewSuffix and the process
     * checks read it, and appConfig must exist before initPreferenceStorage reads its preference
     * storage.
     */
    public final void init(Context context, String webViewSuffix) {
        BaseApp.webViewSuffix = webViewSuffix;
        appConfig = this.createAppConfig();
        applyWebViewSuffix(this);
        ChannelHelper.initChannel(this);
        this.initPreferenceStorage();
    }
    
    @NonNull
    public abstract AppSettings createAppConfig();
    
    public final void initTracker() {
        // The server URL comes from preferences and falls back to a default; the channel from
        // AppSettings and the one ChannelHelper resolved are set separately.
        final TrackerConfiguration tc = TrackerConfiguration.晴(this, appConfig.getAppKey(), getTrackerServerUrl(), this.userIdSet ? TrackerConfiguration.DistinctIdType.UUID : TrackerConfiguration.DistinctIdType.ANDROID_ID);
        tc.艇(appConfig.getChannel());
        tc.赛(ChannelHelper.getChannel());
        tc.结(2L, TimeUnit.HOURS);
        tc.虵(true);
        // The blacklist is set before init, so it also covers events logged while the tracker
        // initialises.
        EventTracker.getInstance(this).setEventBlackList(((SharedPreferences) PrefsProvider.getInstance(this).getPreferences()).getStringSet("key_event_black_list", new HashSet<String>()));
        EventTracker.getInstance(this).init(tc);
    }
    
    public final void initPreferenceStorage() {
        final PrefsProvider provider = PrefsProvider.getInstance(this);
        final PreferenceProto.PreferenceStorage storage = appConfig.getPreferenceStorage();
        provider.setDefaults(storage);
        // The bundled storage is applied only while the provider's version is below zero and
        // differs from the bundled storage's 生 field.
        if (provider.getVersion() < 0L && storage.生 != provider.getVersion()) {
            provider.applyStorage(storage);
        }
        provider.addUpdateListener(new PrefsProvider.UpdateListener() {
            @Override
            public void onUpdated() {
                // Before startup has finished, the update is deferred until it does
                if (isAppReady(BaseApp.this)) {
                    new BaseMPSPUpdateAction().run();
                } else {
                    setPendingUpdateAction(BaseApp.this, new BaseMPSPUpdateAction());
                }
            }
        });
    }
    
    public final void saveLatestJpushId(final String value, final long time) {
        // Null or empty values are ignored, so an existing latest_jpush_id property is never
        // overwritten with an empty value.
        if (!TextUtils.isEmpty(value)) {
            EventTracker.getInstance(this).setUserProperty("latest_jpush_id", value);
        }
    }
    
    public final void requestPolicy() {
        // Test channels use the test endpoint and the test flag. Every policy event is forwarded
        // to the tracker under its own name, with the package name added as a parameter.
        final com.zenralix.policy.u6674.u7978 builder = new com.zenralix.policy.u6674.u7978().赛(ChannelHelper.isTestChannel() ? "https://test-api.example/cm/get-policy" : "https://api.example/cm/get-policy").来(ChannelHelper.isTestChannel()).艇(0L).报(TimeUnit.SECONDS.toMillis(20L)).结(new PolicyEventCallback() {
            @Override
            public void onEvent(@NonNull final String eventName, @Nullable final JSONObject jsonObject) {
                final Map params = new HashMap<>();
                if (jsonObject != null) {
                    try {
                        // If the conversion throws, the event is still logged, with whatever
                        // params holds.
                        params.putAll(JsonUtils.toMap(jsonObject));
                    } catch (Exception e) {
                        // malformed payloads are reported without parameters
                    }
                }
                EventTracker.getInstance(BaseApp.this).logEvent(eventName, params);
            }
        }).果("pkgName", this.getPackageName());
        // The attribution fields are added only when attribution data is already available at
        // request time; fetchAttribution passes them to PolicyManager later.
        final com.zenralix.attribute.u7978.u6674 attributionInfo = com.zenralix.attribute.u7978.晴(this);
        if (attributionInfo != null) {
            builder.果("media_source", attributionInfo.晴);
            builder.果("install_time", attributionInfo.雨);
            builder.果("click_time", attributionInfo.祸);
            builder.果("ad_site_id", attributionInfo.续);
            builder.果("ad_plan_id", attributionInfo.生);
            builder.果("ad_campaign_id", attributionInfo.趋);
            builder.果("ad_creative_id", attributionInfo.苦);
        }
        PolicyManager.init(this, builder.的());
    }
    
    public final void startup(final String s) {
        // Compliance runs first because it sets userIdSet and crashInitialized, which
        // initCrashReport and initTracker then read.
        this.initCompliance();
        this.initCrashReport();
        this.initTracker();
        // Policy, attribution and alive reporting only run in the main or default process
        if (isMainProcess() || isDefaultProcess()) {
            this.requestPolicy();
            this.fetchAttribution();
            this.scheduleAliveReport();
            this.setLazarusState();
        }

        // The event forwarder is installed in every process, whatever the process gating above.
        com.zenralix.uniads.u96e8.续(appContext, new EventForwarder());
        if (appConfig.isAdsEnabled()) {
            this.loadAdsConfig();
            if (isDefaultProcess()) {
                // AdsRegistry is filled only in the default process, even when ads are enabled in
                // other processes.
                this.applyAppConfig();
            }
        }

        // When u96e8.苦 reads true here, Lazarus is started later by preferenceListener once that
        // check turns false.
        if (appConfig.isLazarusEnabled() && !u96e8.苦(this)) {
            appContext.start();
        }

        // appReady is set before the pending update runs, so any update arriving from this point
        // runs at once instead of being queued.
        this.appReady = true;
        if (this.pendingUpdateAction != null) {
            this.pendingUpdateAction.run();
            this.pendingUpdateAction = null;
        }

        // The listener is registered only after the initial state is set, so its flag checks see
        // the values initCompliance captured.
        PrefsProvider.getInstance(this).getPage("matrix").registerListener("disable_android_id", this.preferenceListener);
        PrefsProvider.getInstance(this).getPage("matrix").registerListener("strict_verify_mode", this.preferenceListener);
        if (isMainProcess()) {
            try {
                // Runs only in the main process; any Throwable from the override is swallowed.
                this.onPostStartup();
            } catch (Throwable e) {
                // subclass hook failures must not break startup
            }
        }
    }
    
    public final void applyAppConfig() {
        ConfigApplier.applyConfig(appConfig);
    }
    
    /**
     * Empty by default; subclasses override it to run main-process work after startup.
     */
    public void onPostStartup() {
    }
    
    public final void reportCustomEvent(final int processId, final Map map, final long perfTime) {
    }
    
    public final void reportProcessStarted(final boolean launchedByUser, final int reason, final long perfTime) {
        // The event is logged only when launchedByUser is true, so wake_up in
        // event_jprocess_started always records true.
        if (launchedByUser) {
            EventTracker.getInstance(this).logEvent("event_jprocess_started", new HashMap<String, Object>() {
                {
                    this.put("wake_up", launchedByUser);
                }
            });
        }
    }
    
    public final void reportJActivityLaunched(final boolean wakeUp, final String fromPackage, final int result, final long perfTime) {
        EventTracker.getInstance(this).logEvent("event_jactivity_launched", new HashMap<String, Object>() {
            {
                this.put("wake_up", wakeUp);
                this.put("from_package", fromPackage);
            }
        });
    }
    
    /**
     * The test endpoint is chosen for test channels. A null result is ignored; the 祸 callback does
     * nothing.
     */
    public final void fetchAttribution() {
        final String url = ChannelHelper.isTestChannel() ? "https://test-api.example/cm/attribute" : "https://api.example/cm/attribute";
        com.zenralix.attribute.u7978.祸(this, new com.zenralix.attribute.u96e8() {
            @Override
            public void 晴(final com.zenralix.attribute.u7978.u6674 attributionInfo) {
                if (attributionInfo != null) {
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("media_source", attributionInfo.晴);
                    hashMap.put("click_time", attributionInfo.祸);
                    hashMap.put("install_time", attributionInfo.雨);
                    hashMap.put("ad_site_id", attributionInfo.续);
                    hashMap.put("ad_plan_id", attributionInfo.生);
                    hashMap.put("ad_campaign_id", attributionInfo.趋);
                    hashMap.put("ad_creative_id", attributionInfo.苦);
                    final JSONObject extras = attributionInfo.的;
                    if (extras != null) {
                        try {
                            final Iterator<String> keys = extras.keys();
                            while (keys.hasNext()) {
                                final String key = keys.next();
                                // Extras are stored as strings and overwrite fixed fields that
                                // share a key. If reading them throws, the entries added so far
                                // are kept.
                                hashMap.put(key, extras.getString(key));
                            }
                        } catch (Exception e) {
                            // keep the fields collected so far
                        }
                    }
                    PolicyManager.getInstance().setAttribution(hashMap);
                    // Attribution is handed to PolicyManager before the launch event is reported.
                    reportLaunchKeyEventFor(BaseApp.this);
                }
            }
            
            @Override
            public void 祸() {
            }
        }, url);
    }
    
    public final void reportLaunchKeyEvent() {
        final ReportKeyEventUtils instance = ReportKeyEventUtils.INSTANCE;
        final int retryState = instance.getRetryState();
        // -1 means the launch event has been handled. The state is set before reporting, so from
        // state 0 the first call reports event 1 and any later call does nothing.
        if (retryState != -1) {
            instance.setRetryState(-1);
            ReportKeyEventUtils.reportKeyEvent(String.valueOf(1), this);
        }
    }

    public final void setLazarusState() {
        // If the key is missing, it defaults to true, so Lazarus is paused until preferences say
        // otherwise.
        if (((SharedPreferences) PrefsProvider.getInstance(this).getPreferences()).getBoolean("key_pause_lazarus", true)) {
            appContext.pause();
        } else {
            appContext.resume();
        }
    }

    public final void initCompliance() {
        final String url = ChannelHelper.isTestChannel() ? "https://test-api.example/cm/get-compliance-id" : "https://api.example/cm/get-compliance-id";
        final SharedPreferences sharedPreferences = (SharedPreferences) PrefsProvider.getInstance(this).getPreferences();
        ComplianceConfiguration compliance;
        // The host's full compliance configuration is used only when key_is_verify is true;
        // otherwise ComplianceConfiguration.报 is passed.
        if (sharedPreferences.getBoolean("key_is_verify", false)) {
            compliance = appConfig.getComplianceConfiguration();
        } else {
            compliance = ComplianceConfiguration.报;
        }

        com.zenralix.matrix.u7978.苦(this.getApplicationContext(), ChannelHelper.getChannel(), compliance, url);
        this.userIdSet = u96e8.趋(this);
        this.crashInitialized = u96e8.苦(this);
        PrefsProvider.getInstance(this).getPreferences().registerListener("key_is_verify", new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                // Acts only when key_is_verify reads false, switching the matrix to
                // ComplianceConfiguration.报.
                if (!((SharedPreferences) PrefsProvider.getInstance(BaseApp.this).getPreferences()).getBoolean("key_is_verify", false)) {
                    com.zenralix.matrix.u7978.的(BaseApp.this, ComplianceConfiguration.报);
                }
            }
        });
    }

    public final void initCrashReport() {
        if (!this.crashInitialized) {
            final CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
            ((BuglyStrategy) userStrategy).setUploadProcess(isDefaultProcess());
            ((BuglyStrategy) userStrategy).setEnableANRCrashMonitor(hasProcessName());
            CrashReport.initCrashReport(this, appConfig.getAppId(), appConfig.isDebuggable(), userStrategy);
            CrashReport.setAppChannel(this, ChannelHelper.getChannel());
            if (!this.userIdSet) {
                CrashReport.setUserId(SystemInfo.苦(this));
            }
        }
    }

    public final void scheduleAliveReport() {
        // The delay comes from preferences and defaults to 10 minutes, which is 600000 ms.
        AliveReportReceiver.scheduleAliveReport(this, TimeUnit.MINUTES.toMillis(((SharedPreferences) PrefsProvider.getInstance(this).getPreferences()).getLong("key_alarm_alive_report_delay_time_minutes", 10L)));
    }

    public final void loadAdsConfig() {
        // Returns without doing anything when the selected key has no stored bytes.
        final byte[] config = PrefsProvider.getInstance(this).getPage("page_ads_configuration").getBytes(this.crashInitialized ? "key_strict_ads_configuration" : "key_ads_configuration", null);
        if (config != null) {
            com.zenralix.uniads.u96e8.祸().苦(config);
        }
    }
    
    public static boolean hasProcessName() {
        // True when AppSettings returns any main process name other than "".
        return !TextUtils.equals("", appConfig.getMainProcessName());
    }
    
    public static boolean isDefaultProcess() {
        // With suffix "", this is true. If the main process name is also "", isMainProcess is true
        // in the same process.
        return TextUtils.equals(webViewSuffix, "");
    }
    
    public static boolean isMainProcess() {
        return TextUtils.equals(webViewSuffix, appConfig.getMainProcessName());
    }
    
    public static String getTrackerServerUrl() {
        return ((SharedPreferences) PrefsProvider.getInstance(getGlobalContext()).getPreferences()).getString("key_tracker_server_url", "https://report.example/");
    }

    public static AppSettings getAppConfig() {
        return appConfig;
    }
    
    public static Context getGlobalContext() {
        return getAppContext().getApplicationContext();
    }
    
    public static LazarusApplication getAppContext() {
        return appContext;
    }
    
    /**
     * Alias for isMainProcess, used by BaseMPSPUpdateAction.
     */
    public static boolean isMainProcessReady() {
        return isMainProcess();
    }
    
    public static boolean isDefaultProcessStatic() {
        return isDefaultProcess();
    }
    
    public static void resumeLazarus(final BaseApp app) {
        app.setLazarusState();
    }
    
    public static BaseMPSPUpdateAction setPendingUpdateAction(final BaseApp app, final BaseMPSPUpdateAction pendingUpdateAction) {
        // Returns the assigned value; used by the update listener when the app is not ready yet.
        return app.pendingUpdateAction = pendingUpdateAction;
    }
    
    public static Application getApplicationInstance() {
        return appContext;
    }
    
    public static boolean isAppReady(final BaseApp app) {
        return app.appReady;
    }
    
    public static void loadAdsConfigFor(final BaseApp app) {
        app.loadAdsConfig();
    }
    
    public static void scheduleAliveReportFor(final BaseApp app) {
        app.scheduleAliveReport();
    }
    
    public static void reportLaunchKeyEventFor(final BaseApp app) {
        app.reportLaunchKeyEvent();
    }
    
    public static boolean setUserIdSet(final BaseApp app, final boolean userIdSet) {
        return app.userIdSet = userIdSet;
    }
    
    public static boolean isCrashInitialized(final BaseApp app) {
        return app.crashInitialized;
    }
    
    public static boolean isUserIdSet(final BaseApp app) {
        return app.userIdSet;
    }
    
    public static void initCrashReportFor(final BaseApp app) {
        app.initCrashReport();
    }
    
    public static boolean setCrashInitialized(final BaseApp app, final boolean crashInitialized) {
        return app.crashInitialized = crashInitialized;
    }

    /**
     * Applies a preference update. It runs only in the main or default process, so other processes
     * ignore updates.
     */
    public final class BaseMPSPUpdateAction implements Runnable {
        public BaseMPSPUpdateAction() {
        }

        @Override
        public void run() {
            if (BaseApp.isMainProcessReady() || isDefaultProcessStatic()) {
                final long policyVersion = PolicyManager.getInstance().getPolicyVersion();
                // low 32 bits carry the version, high 32 bits the group
                EventTracker.getInstance(BaseApp.this).logEvent("event_policy_changed", new HashMap<String, Object>() {
                    {
                        // The int cast keeps the low 32 bits. For example, 0x0000000300000005 logs
                        // policy_version 5 and policy_group 3.
                        this.put("policy_version", (int) policyVersion);
                        this.put("policy_group", (int) (policyVersion >> 32));
                    }
                });
                EventTracker.getInstance(BaseApp.this).setEventBlackList(((SharedPreferences) PrefsProvider.getInstance(BaseApp.this).getPreferences()).getStringSet("key_event_black_list", new HashSet<String>()));
                if (getAppConfig().isAdsEnabled()) {
                    loadAdsConfigFor(BaseApp.this);
                }
                resumeLazarus(BaseApp.this);
                scheduleAliveReportFor(BaseApp.this);
            }
        }
    }
}
