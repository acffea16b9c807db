// Stand-in for the maker's ad SDK (not available): told when a loaded ad is shown, clicked or closed.
package adsdk;

import com.zenralix.uniads.UniAds;

public interface AdInteractionListener {
    void onAdShown(UniAds uniAds);

    void onAdClicked(UniAds uniAds);

    void onAdClosed(UniAds uniAds);
}
