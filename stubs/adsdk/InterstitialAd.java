// Stand-in for the maker's ad SDK (not available): an ad shown over the page that asked for it.
package adsdk;

import android.app.Activity;

import com.zenralix.uniads.UniAds;

public interface InterstitialAd extends UniAds {
    void show(Activity activity);
}
