// Stand-in for the maker's ad SDK manager (not available). It keeps the ads configuration the app hands it (parsed
// for real from its protobuf bytes) and gives a loader for each page of it that has placements; a page it does not
// hold gets no loader. Loaders answer with plain ads, never over the network (see adsdk.AdLoader). Set up, it
// also opens its lock screen (tab.LockScreenActivity) whenever the screen turns off.
package com.zenralix.uniads;

import android.content.Context;
import android.util.Log;

import com.zenralix.uniads.proto.nano.UniAdsProto;

import java.util.HashMap;
import java.util.Map;

import events.EventLogger;

public class u96e8 {
    private static final String TAG = "UniAds";
    private static final u96e8 INSTANCE = new u96e8();
    private static Context appContext;
    private static EventLogger eventLogger;

    private UniAdsProto.AdsConfiguration configuration;
    private boolean personalizationDisabled;
    private final Map<String, adsdk.AdLoader> fullScreenLoaders = new HashMap<>();
    private final Map<String, adapi.AdLoader> viewLoaders = new HashMap<>();

    public static u96e8 祸() {
        return INSTANCE;
    }

    /**
     * Sets up the SDK: the context view ads are made in when no activity is attached, the hook for its events, and
     * its lock screen.
     */
    public static void 续(Context context, EventLogger logger) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        eventLogger = logger;
        tab.LockScreenActivity.register(appContext);
    }

    /** The context given to 续, or null before it. */
    public static Context context() {
        return appContext;
    }

    static void reportEvent(String eventKey, String page) {
        EventLogger logger = eventLogger;
        if (logger != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", page);
            logger.onEvent(eventKey, params);
        }
    }

    /** Takes a serialised AdsConfiguration; bytes that do not parse leave the current one in place. */
    public synchronized void 苦(byte[] bytes) {
        try {
            configuration = UniAdsProto.AdsConfiguration.parseFrom(bytes);
            fullScreenLoaders.clear();
            viewLoaders.clear();
        } catch (Exception e) {
            Log.w(TAG, "ads configuration not applied", e);
        }
    }

    /** The version of the current configuration, 0 before one is set. */
    public synchronized long 趋() {
        return configuration == null ? 0L : configuration.生;
    }

    /** Whether personalised ads are turned off. */
    public synchronized void 续(boolean disabled) {
        personalizationDisabled = disabled;
    }

    /** The full-screen loader of a page, or null when the configuration has no placement for it. */
    public synchronized adsdk.AdLoader 生(String pageName) {
        adsdk.AdLoader loader = fullScreenLoaders.get(pageName);
        if (loader == null) {
            UniAdsProto.AdsPage page = findPage(pageName);
            if (page == null) {
                return null;
            }
            loader = new adsdk.AdLoader(page, configuration.果);
            fullScreenLoaders.put(pageName, loader);
        }
        return loader;
    }

    /** The view-ad loader of a page, or null when the configuration has no placement for it. */
    public synchronized adapi.AdLoader 晴(String pageName) {
        adapi.AdLoader loader = viewLoaders.get(pageName);
        if (loader == null) {
            UniAdsProto.AdsPage page = findPage(pageName);
            if (page == null) {
                return null;
            }
            loader = new adapi.AdLoader(page, configuration.果);
            viewLoaders.put(pageName, loader);
        }
        return loader;
    }

    private UniAdsProto.AdsPage findPage(String pageName) {
        if (configuration == null || pageName == null) {
            return null;
        }
        for (UniAdsProto.AdsPage page : configuration.的) {
            if (pageName.equals(page.生) && page.果.length > 0) {
                return page;
            }
        }
        return null;
    }
}
