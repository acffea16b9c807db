// Stand-in for the maker's ad SDK (not available): told whether a load brought an ad.
package adsapi;

import com.zenralix.uniads.u6674;

public interface AdLoadListener<T> {
    void onLoaded(u6674<T> ads);

    void onFailed();
}
