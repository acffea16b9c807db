// Stand-in for the maker's ad SDK (not available): an ad shown over the whole screen.
package adsdk;

import android.app.Activity;

import com.zenralix.uniads.UniAds;

public interface FullScreenAd extends UniAds {
    void 虵(AdInteractionListener listener);

    void show(Activity activity);
}
