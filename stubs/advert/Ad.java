// Stand-in for the maker's ad SDK (not available): a loaded ad, under the name the file pages use.
package advert;

import com.zenralix.uniads.UniAds;

public interface Ad extends UniAds {
}
