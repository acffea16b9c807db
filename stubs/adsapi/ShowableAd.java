// Stand-in for the maker's ad SDK (not available): an ad the app shows by calling show.
package adsapi;

import android.app.Activity;

import com.zenralix.uniads.UniAds;

public interface ShowableAd extends UniAds {
    void 虵(AdInteractionListener listener);

    void show(Activity activity);
}
