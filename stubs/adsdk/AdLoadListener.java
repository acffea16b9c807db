// Stand-in for the maker's ad SDK (not available): told whether a load brought an ad.
package adsdk;

import com.zenralix.uniads.u6674;

public interface AdLoadListener<T> {
    void onAdLoaded(u6674<T> result);

    void onAdFailed();
}
