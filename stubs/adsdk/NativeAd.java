// Stand-in for the maker's ad SDK (not available): an ad shown as a view the app places itself.
package adsdk;

import android.view.View;

import com.zenralix.uniads.UniAds;

public interface NativeAd extends UniAds {
    void 虵(AdInteractionListener listener);

    View getView();
}
