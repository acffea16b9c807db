// Stand-in for the maker's ad SDK (not available): told whether a splash load brought an ad.
package adapi;

import com.zenralix.uniads.u6674;

public interface AdLoadCallback<T> {
    void onLoadSuccess(u6674<T> ads);

    void onLoadFailure();
}
