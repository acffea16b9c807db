// Stand-in for the maker's ad SDK (not available): where the app registers its lock-screen page factory, event
// listener, options and ad-report listener for the SDK.
package adhooks;

import tab.TabFactory;

public class AdsRegistry {
    private static TabFactory adsConfig;
    private static AdsEventListener adsEventListener;
    private static AdsOptions adsOptions;
    private static AdReportListener adReportListener;

    public static synchronized void setAdsConfig(TabFactory config) {
        adsConfig = config;
    }

    /** The lock-screen page factory registered, or null. */
    public static synchronized TabFactory getAdsConfig() {
        return adsConfig;
    }

    public static synchronized void setAdsEventListener(AdsEventListener listener) {
        adsEventListener = listener;
    }

    public static synchronized void setAdsOptions(AdsOptions options) {
        adsOptions = options;
    }

    public static synchronized void setAdReportListener(AdReportListener listener) {
        adReportListener = listener;
    }

    /** The ad-report listener registered, or null. */
    public static synchronized AdReportListener getAdReportListener() {
        return adReportListener;
    }
}
