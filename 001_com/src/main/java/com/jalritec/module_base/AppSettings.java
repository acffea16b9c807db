/*
 * Contract a host app implements to supply its identifiers, channel, compliance, ad and preference
 * settings and feature switches. BaseApp.createAppConfig returns one, and startup reads these
 * getters throughout.
 */
package com.jalritec.module_base;

import com.zenralix.matrix.ComplianceConfiguration;
import com.zenralix.mpsp.nano.PreferenceProto;

import tab.TabFactory;
import adhooks.AdsEventListener;
import adhooks.AdsOptions;

public interface AppSettings {
    String getAppId();

    String getAppKey();

    String getChannel();

    ComplianceConfiguration getComplianceConfiguration();

    TabFactory getAdsConfig();

    AdsEventListener getAdsEventListener();

    AdsOptions getUniAdsConfig();

    PreferenceProto.PreferenceStorage getPreferenceStorage();

    String getMainProcessName();

    boolean isLazarusEnabled();

    boolean isDebuggable();

    boolean isAdsEnabled();
}
