// Stand-in for the maker's ad SDK (not available): told when a loaded ad is shown, clicked or dismissed.
package adsapi;

import com.zenralix.uniads.UniAds;

public interface AdInteractionListener {
    void onAdShown(UniAds ads);

    void onAdClicked(UniAds ads);

    void onAdDismissed(UniAds ads);
}
