// Stand-in for the maker's ad SDK (not available): loads the ads of one configured page. No ad network is here:
// a load answers on the main thread with a plain full-screen ad (com.zenralix.uniads.PlainFullScreenAds), or with
// no fill when the configuration has no provider for the page's placement. The manager keeps one loader per page;
// a load with no listener set keeps its ad for the next load. Each new answer is told to the app's registered
// AdReportListener.
package adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenralix.uniads.PlainFullScreenAds;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.proto.nano.UniAdsProto;
import com.zenralix.uniads.u6674;

import adhooks.AdReportListener;
import adhooks.AdsRegistry;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final String page;
    protected final String slotId;
    /** Whether a provider of the configuration serves the page's placement; without one every load has no fill. */
    protected final boolean served;
    protected int width = -1;
    protected int height = -1;
    protected final Map<String, Object> options = new HashMap<>();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /** An adsdk.AdLoadListener, adsapi.AdLoadListener or adapi.AdLoadCallback; each load's answer goes to it once. */
    protected Object listener;
    /** Loaded and not yet handed to a listener. */
    private UniAds loaded;

    public AdLoader(UniAdsProto.AdsPage page, UniAdsProto.AdsProviderParams[] providers) {
        this.page = page.生;
        UniAdsProto.BaseAdsPlacement base = page.果[0].苦;
        this.slotId = base != null ? base.趋 : "";
        boolean found = false;
        for (UniAdsProto.AdsProviderParams provider : providers) {
            found |= base != null && provider.苦 == base.生;
        }
        this.served = found;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOption(String key, Object value) {
        options.put(key, value);
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setActivity(Activity activity) {
        attach(activity);
    }

    public void attachActivity(Activity activity) {
        attach(activity);
    }

    public boolean hasActivity() {
        Activity a = activity.get();
        return a != null && !a.isDestroyed();
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public <T> void setListener(AdLoadListener<T> listener) {
        this.listener = listener;
    }

    public <T> void setListener(adsapi.AdLoadListener<T> listener) {
        this.listener = listener;
    }

    public void load() {
        load(0L);
    }

    /** The answer comes at once, well inside any timeout. */
    public void load(long timeoutMillis) {
        mainHandler.post(() -> {
            if (loaded == null) {
                loaded = newAds();
                report(loaded);
            }
            Object l = listener;
            if (l == null) {
                return;
            }
            UniAds ads = loaded;
            loaded = null;
            listener = null;
            deliver(l, ads);
        });
    }

    /** The attached activity, else the context the manager was given; null when neither is known. */
    protected Context context() {
        Activity a = activity.get();
        return a != null ? a : com.zenralix.uniads.u96e8.context();
    }

    /**
     * Tells the registered report listener of the request and of its answer (null: no fill), each with its count
     * for the page's slot. The answer comes at once, so the request is reported with the ad that answers it.
     */
    private void report(UniAds ads) {
        AdReportListener reporter = AdsRegistry.getAdReportListener();
        if (reporter != null) {
            int count = ads != null ? 1 : 0;
            reporter.onAdRequest(ads, 0, 1, Collections.singletonMap(slotId, 1));
            reporter.onAdLoad(ads, 0, count, Collections.singletonMap(slotId, count));
        }
    }

    /** A new plain ad; null is no fill. */
    protected UniAds newAds() {
        return served ? new PlainFullScreenAds(page, slotId) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void deliver(Object l, UniAds ads) {
        if (l instanceof AdLoadListener) {
            if (ads != null) ((AdLoadListener) l).onAdLoaded(new u6674<>(ads));
            else ((AdLoadListener) l).onAdFailed();
        } else if (l instanceof adsapi.AdLoadListener) {
            if (ads != null) ((adsapi.AdLoadListener) l).onLoaded(new u6674<>(ads));
            else ((adsapi.AdLoadListener) l).onFailed();
        }
    }
}
