// Stand-in for the maker's event-tracker SDK (not available): the tracker's settings.
package com.zenralix.tracker;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class TrackerConfiguration {
    public enum DistinctIdType {
        ANDROID_ID,
        UUID
    }

    public final Context context;
    public final String appKey;
    public final String serverUrl;
    public final DistinctIdType distinctIdType;
    public String appChannel;
    public String channel;
    public long flushIntervalMillis = TimeUnit.HOURS.toMillis(1);
    public boolean uploadEnabled;

    private TrackerConfiguration(Context context, String appKey, String serverUrl, DistinctIdType type) {
        this.context = context;
        this.appKey = appKey;
        this.serverUrl = serverUrl;
        this.distinctIdType = type;
    }

    public static TrackerConfiguration 晴(Context context, String appKey, String serverUrl, DistinctIdType type) {
        return new TrackerConfiguration(context, appKey, serverUrl, type);
    }

    public void 艇(String appChannel) {
        this.appChannel = appChannel;
    }

    public void 赛(String channel) {
        this.channel = channel;
    }

    /** How often queued events are sent. */
    public void 结(long interval, TimeUnit unit) {
        this.flushIntervalMillis = unit.toMillis(interval);
    }

    public void 虵(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }
}
