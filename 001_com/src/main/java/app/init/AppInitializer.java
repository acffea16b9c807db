/*
 * Sets up application-wide configuration. The constructor stores the application in two static
 * fields and passes AppConfig the build flags, the package's version name and code, and fixed
 * identifiers; after startup, the library utilities are initialised with the same application.
 * createAppConfig gives the base class an anonymous settings object whose getters are evaluated on
 * each call. Several of them read preferences, the channel or the clock at that moment. The
 * channel helpers at the end feed the compliance choice.
 */
package app.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.event.EventListenerFactory;
import app.lockscreen.LockScreenTabs;
import prefs.PrefsProvider;
import adhooks.AdsOptions;
import adhooks.AdsEventListener;
import tab.TabFactory;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdsPreferenceBuilder;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.LibraryUtils;
import com.zenralix.matrix.ComplianceConfiguration;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.jalritec.module_base.AppSettings;
import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelHelper;

import core.MainApplication;

public class AppInitializer extends BaseApp {

    /**
     * Both fields hold the same application object; they are only written in the constructor, so
     * they stay null until an instance exists.
     */
    public static MainApplication app;
    public static MainApplication context;

    public AppInitializer(MainApplication app) {
        super(app);
        AppInitializer.app = app;
        AppInitializer.context = app;
        // The version lookups are instance methods called after super; on failure they return
        // placeholder values instead of throwing, so construction still completes.
        AppConfig.init(
                app,
                Flags.enableAnalytics,
                Flags.enableLogging,
                Flags.enableTracking,
                getVersionName(app),
                "meteor",
                getVersionCode(app),
                "com.obtarel.server.ctsshift"
        );
    }

    /**
     * Catches any exception, such as the package not being found, and returns a fixed placeholder
     * name.
     */
    public String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "unknown_version_name";
        }
    }

    /**
     * Reads the integer versionCode field and returns -1, boxed as Integer, when the lookup fails.
     */
    public Integer getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onPostStartup() {
        super.onPostStartup();
        // LibraryUtils is initialised only after the base class's post-startup work has run.
        LibraryUtils.Companion.init(app);
    }

    @Override
    public AppSettings createAppConfig() {
        return new AppSettings() {
            @Override
            public String getMainProcessName() {
                // The main process is reported by the suffix ":app".
                return ":app";
            }

            @Override
            public TabFactory getAdsConfig() {
                return LockScreenTabs.createTabs();
            }

            @Override
            public AdsOptions getUniAdsConfig() {
                return null;
            }

            @Override
            public String getAppId() {
                return "YOUR_APP_ID";
            }

            @Override
            public String getAppKey() {
                return "YOUR_APP_KEY";
            }

            @Override
            public String getChannel() {
                return "release";
            }

            @Override
            public boolean isAdsEnabled() {
                return true;
            }

            @Override
            public boolean isLazarusEnabled() {
                return false;
            }

            @Override
            public boolean isDebuggable() {
                return false;
            }

            @Override
            public PreferenceProto.PreferenceStorage getPreferenceStorage() {
                // The flag is true only when the current time is at or past a fixed
                // epoch-millisecond threshold and the channel does not end in five; it is
                // recomputed on every call.
                boolean flag = System.currentTimeMillis() >= 1653657525324L && !ChannelHelper.isChannelEndingWithFive();
                return AdsPreferenceBuilder.INSTANCE.buildPreferenceStorage(flag);
            }

            @Override
            public ComplianceConfiguration getComplianceConfiguration() {
                // When "key_is_verify" is absent or false, the channel and flag checks are skipped
                // and the ComplianceConfiguration.报 preset is used.
                boolean isVerified = ((SharedPreferences) PrefsProvider.get(BaseApp.getAppContext()).getPrefs())
                        .getBoolean("key_is_verify", false);
                if (isVerified) {
                    // Later checks override earlier ones. Because Flags.enableLogging is TRUE, the
                    // verified path always ends on ComplianceConfiguration.来 before the action
                    // fields are set.
                    ComplianceConfiguration complianceConfig = ComplianceConfiguration.报;
                    if (isRestricted()) {
                        complianceConfig = ComplianceConfiguration.的;
                    }
                    if (ChannelHelper.isChannelEndingWithFive()) {
                        complianceConfig = ComplianceConfiguration.来;
                    }
                    if (Flags.enableLogging) {
                        complianceConfig = ComplianceConfiguration.来;
                    }
                    if (isTestChannel()) {
                        // These assignments change the preset object itself, so the values set
                        // here stay on it for every later caller that reads that preset.
                        complianceConfig.果 = ComplianceConfiguration.ACTION.BLOCK;
                    }
                    complianceConfig.晴 = ComplianceConfiguration.ACTION.BLOCK;
                    return complianceConfig;
                }
                ComplianceConfiguration complianceConfig = ComplianceConfiguration.报;
                if (isTestChannel()) {
                    complianceConfig.果 = ComplianceConfiguration.ACTION.BLOCK;
                }
                complianceConfig.晴 = ComplianceConfiguration.ACTION.BLOCK;
                return complianceConfig;
            }

            @Override
            public AdsEventListener getAdsEventListener() {
                // The event name comes from a string resource, resolved through this object's
                // getString each time the listener is requested.
                return EventListenerFactory.INSTANCE.create(
                        AppInitializer.this.getString(R.string.event_lockscreen_skip_click),
                        R.mipmap.ic_pop_logo);
            }
        };
    }

    /**
     * A test channel is one whose channel string ends in "3".
     */
    public final boolean isTestChannel() {
        String channel = ChannelHelper.getChannel();
        return channel.endsWith("3");
    }

    public final boolean isRestricted() {
        return false;
    }

}
