// Stand-in for the maker's ad SDK (not available): a plain view ad (native or splash). Its view is blank; it
// counts as shown once attached to a window, and a splash ad then closes at once.
package com.zenralix.uniads;

import android.content.Context;
import android.view.View;

import adapi.AdInteractionCallback;
import adapi.SplashAd;
import adsdk.AdInteractionListener;
import adsdk.NativeAd;

public class PlainViewAds extends PlainAds implements NativeAd, SplashAd {
    private final Context context;
    private final int width;
    private final int height;
    private final UniAdsExtensions.u751f viewCallback;
    private View view;
    private boolean shown;
    private AdInteractionListener listener;
    private AdInteractionCallback callback;

    public PlainViewAds(Context context, String page, String slotId, AdsType type, int width, int height,
                        UniAdsExtensions.u751f viewCallback) {
        super(page, slotId, type);
        this.context = context;
        this.width = width;
        this.height = height;
        this.viewCallback = viewCallback;
    }

    @Override
    public void 虵(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerCallback(AdInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getAdView() {
        return getView();
    }

    @Override
    public View getView() {
        if (view == null && !recycled) {
            view = new View(context);
            if (width > 0) view.setMinimumWidth(width);
            if (height > 0) view.setMinimumHeight(height);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (viewCallback != null) {
                viewCallback.晴(view);
            }
        }
        return view;
    }

    private void onShown() {
        if (shown || recycled) {
            return;
        }
        shown = true;
        reportShown();
        if (listener != null) listener.onAdShown(this);
        if (callback != null) callback.onAdShow(this);
        if (晴() == AdsType.SPLASH) {
            mainHandler.post(() -> {
                if (callback != null) callback.onAdDismiss(this);
            });
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        view = null;
        listener = null;
        callback = null;
    }
}
