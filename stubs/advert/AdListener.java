// Stand-in for the maker's ad SDK (not available): a load listener written with onAdLoaded/onAdFailed, taken
// wherever an adsapi.AdLoadListener<ShowableAd> is.
package advert;

import com.zenralix.uniads.u6674;

import adsapi.AdLoadListener;
import adsapi.ShowableAd;

public abstract class AdListener<T> implements AdLoadListener<ShowableAd> {

    public abstract void onAdLoaded(u6674<T> ad);

    public void onAdFailed() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoaded(u6674<ShowableAd> ads) {
        onAdLoaded((u6674<T>) (u6674<?>) ads);
    }

    @Override
    public void onFailed() {
        onAdFailed();
    }
}
