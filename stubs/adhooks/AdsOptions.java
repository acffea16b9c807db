// Stand-in for the maker's ad SDK (not available): extra options the app may register; this app registers none.
package adhooks;

public interface AdsOptions {
}
