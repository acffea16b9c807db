// Stand-in for the maker's ad SDK (not available): a view ad, under the name the file pages use.
package advert;

public interface NativeAd extends Ad {
}
