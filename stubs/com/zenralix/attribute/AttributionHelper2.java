// Stand-in for the maker's attribution SDK (not available): the stored attribution in the shape the key-event
// report sends it.
package com.zenralix.attribute;

import android.content.Context;

import org.json.JSONObject;

public class AttributionHelper2 {

    public static class AttributionData {
        public String mediaSource;
        public String channel;
        public String campaign;
        public String adGroup;
        public String adId;
        public String creative;
        public String keyword;
        public JSONObject extra;
    }

    /** Null until the attribute server answered. */
    public static AttributionData getAttributionData(Context context) {
        u7978.u6674 info = u7978.晴(context);
        if (info == null) {
            return null;
        }
        AttributionData data = new AttributionData();
        data.mediaSource = info.晴;
        data.campaign = info.趋;
        data.adGroup = info.生;
        data.adId = info.续;
        data.creative = info.苦;
        data.extra = info.的;
        if (info.的 != null) {
            data.channel = info.的.optString("channel", null);
            data.keyword = info.的.optString("keyword", null);
        }
        return data;
    }
}
