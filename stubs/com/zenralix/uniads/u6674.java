// Stand-in for the maker's ad SDK (not available): the holder a load hands its listener, with the loaded ad.
package com.zenralix.uniads;

public class u6674<T> {
    private final T ads;

    public u6674(T ads) {
        this.ads = ads;
    }

    public T get() {
        return ads;
    }
}
