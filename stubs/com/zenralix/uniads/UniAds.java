// Stand-in for the maker's ad SDK (not available): what every loaded ad offers, whatever its kind.
package com.zenralix.uniads;

public interface UniAds {

    /** The ad network that served an ad. NONE: this stand-in's own plain ads, which come from no network. */
    enum AdsProvider {
        KS,
        NONE
    }

    enum AdsType {
        SPLASH,
        NATIVE_EXPRESS,
        FULLSCREEN_VIDEO,
        REWARD_VIDEO
    }

    /** The network that served this ad. */
    AdsProvider 祸();

    /** The kind of this ad. */
    AdsType 晴();

    /** The slot id of the placement that served this ad. */
    String 师();

    /** The page this ad was loaded for. */
    String 续();

    /** Releases the ad: its view and listeners are dropped. */
    void recycle();
}
