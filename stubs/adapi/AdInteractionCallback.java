// Stand-in for the maker's ad SDK (not available): told when a splash ad is shown, tapped or dismissed.
package adapi;

import com.zenralix.uniads.UniAds;

public interface AdInteractionCallback {
    void onAdShow(UniAds ads);

    void onAdInteraction(UniAds ads);

    void onAdDismiss(UniAds ads);
}
