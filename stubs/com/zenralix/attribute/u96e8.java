// Stand-in for the maker's attribution SDK (not available): the result callback.
package com.zenralix.attribute;

public abstract class u96e8 {
    /** The server gave an attribution. */
    public abstract void 晴(u7978.u6674 attributionInfo);

    /** The request failed. */
    public abstract void 祸();
}
