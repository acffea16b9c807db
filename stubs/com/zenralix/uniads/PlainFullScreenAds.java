// Stand-in for the maker's ad SDK (not available): a plain full-screen ad. show reports it shown and it closes
// at once, on the main thread.
package com.zenralix.uniads;

import android.app.Activity;

import adsapi.ShowableAd;
import adsdk.AdInteractionListener;
import adsdk.FullScreenAd;
import adsdk.InterstitialAd;

public class PlainFullScreenAds extends PlainAds implements ShowableAd, FullScreenAd, InterstitialAd {
    private AdInteractionListener listener;
    private adsapi.AdInteractionListener showListener;

    public PlainFullScreenAds(String page, String slotId) {
        super(page, slotId, AdsType.FULLSCREEN_VIDEO);
    }

    @Override
    public void 虵(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void 虵(adsapi.AdInteractionListener listener) {
        this.showListener = listener;
    }

    @Override
    public void show(Activity activity) {
        mainHandler.post(() -> {
            if (recycled) {
                return;
            }
            reportShown();
            // Read before the shown callbacks: a closed callback may recycle this ad.
            AdInteractionListener l = listener;
            adsapi.AdInteractionListener s = showListener;
            if (l != null) l.onAdShown(this);
            if (s != null) s.onAdShown(this);
            if (l != null) l.onAdClosed(this);
            if (s != null) s.onAdDismissed(this);
        });
    }

    @Override
    public void recycle() {
        super.recycle();
        listener = null;
        showListener = null;
    }
}
