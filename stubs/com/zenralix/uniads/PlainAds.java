// Stand-in for the maker's ad SDK (not available): what the plain ads of this stand-in share. No ad network is
// here, so a load answers with a plain ad: a blank view, or a full-screen show that closes at once.
package com.zenralix.uniads;

import android.os.Handler;
import android.os.Looper;

public abstract class PlainAds implements UniAds {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String page;
    private final String slotId;
    private final AdsType type;
    protected boolean recycled;

    protected PlainAds(String page, String slotId, AdsType type) {
        this.page = page;
        this.slotId = slotId;
        this.type = type;
    }

    @Override
    public AdsProvider 祸() {
        return AdsProvider.NONE;
    }

    @Override
    public AdsType 晴() {
        return type;
    }

    @Override
    public String 师() {
        return slotId;
    }

    @Override
    public String 续() {
        return page;
    }

    @Override
    public void recycle() {
        recycled = true;
    }

    /** Tells the app's event hook that this ad was shown. */
    protected void reportShown() {
        u96e8.reportEvent("event_ad_show", page);
    }
}
