// Stand-in for the maker's ad SDK (not available): a splash ad, shown as a view the app places itself.
package adapi;

import android.view.View;

import com.zenralix.uniads.UniAds;

public interface SplashAd extends UniAds {
    void registerCallback(AdInteractionCallback callback);

    View getAdView();
}
