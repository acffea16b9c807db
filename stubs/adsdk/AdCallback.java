// Stand-in for the maker's ad SDK (not available): the interaction listener of a full-screen ad.
package adsdk;

public interface AdCallback extends AdInteractionListener {
}
