/*
 * Copies the ad config, the event listener and the ad options from AppSettings into AdsRegistry,
 * skipping any that are null, then installs a new AdReporter. A Throwable at any step silently
 * skips the steps after it.
 */
package com.jalritec.module_base;

import adhooks.AdsRegistry;

public class ConfigApplier {
    public static void applyConfig(final AppSettings Config) {
        try {
            if (Config.getAdsConfig() != null) {
                AdsRegistry.setAdsConfig(Config.getAdsConfig());
            }

            if (Config.getAdsEventListener() != null) {
                AdsRegistry.setAdsEventListener(Config.getAdsEventListener());
            }

            if (Config.getUniAdsConfig() != null) {
                AdsRegistry.setAdsOptions(Config.getUniAdsConfig());
            }

            AdsRegistry.setAdReportListener(new AdReporter());
        } catch (Throwable ignored) {
        }
    }
}
