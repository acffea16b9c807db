/*
 * Forwards ad-library events to EventTracker. Values are converted with JSONObject.wrap, and text
 * is used when they cannot be converted. Empty or null event keys are dropped. An event_ad_show on
 * a page ReportKeyEventUtils tracks also reports key event 6.
 */
package com.jalritec.module_base;

import android.text.TextUtils;
import android.util.Log;

import com.jalritec.module_base.utils.ReportKeyEventUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import events.EventLogger;

import tracker.EventTracker;

public class EventForwarder implements EventLogger {
    @Override
    public void onEvent(String eventKey, Map<String, Object> params) {
        if (!TextUtils.isEmpty(eventKey)) {
            Map wrappedParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // A null value wraps to JSONObject.NULL, so the toString fallback only handles
                // non-null objects that JSON cannot represent.
                Object wrapped = JSONObject.wrap(entry.getValue());
                // values JSON cannot represent are sent as text
                if (wrapped == null) {
                    wrapped = value.toString();
                }

                wrappedParams.put(entry.getKey(), wrapped);
            }

            Log.d("LBE-Sec", "event key : " + eventKey + " value : " + params.toString());
            // A missing page_name reaches isTrackedEvent as the string "null".
            if (TextUtils.equals("event_ad_show", eventKey) && ReportKeyEventUtils.isTrackedEvent(String.valueOf(params.get("page_name")))) {
                ReportKeyEventUtils.reportKeyEvent(String.valueOf(6), BaseApp.getGlobalContext());
            }

            EventTracker.getInstance(BaseApp.getGlobalContext()).logEvent(eventKey, wrappedParams);
        }
    }
}
