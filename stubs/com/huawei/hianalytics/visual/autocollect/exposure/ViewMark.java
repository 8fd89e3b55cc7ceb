// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): a view
// whose exposure is to be reported, with the event's name and attributes.
package com.huawei.hianalytics.visual.autocollect.exposure;

import android.view.View;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ViewMark {
    private final View view;

    private final String eventId;

    private JSONObject attributes;

    private String globalId;

    private float visibleScale;

    public ViewMark(View view, String eventId) {
        this.view = view;
        this.eventId = eventId;
    }

    public ViewMark setEventAttributes(JSONObject attributes) {
        this.attributes = attributes;
        return this;
    }

    public ViewMark setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public ViewMark setVisibleScale(float visibleScale) {
        this.visibleScale = visibleScale;
        return this;
    }

    public View getView() {
        return view;
    }

    public String getEventId() {
        return eventId;
    }

    /** The exposure event's parameters: the attributes, the global id and the visible scale. */
    public LinkedHashMap<String, String> toParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (attributes != null) {
            Iterator<String> keys = attributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, attributes.optString(key));
            }
        }
        if (globalId != null) {
            params.put("globalId", globalId);
        }
        params.put("visibleScale", String.valueOf(visibleScale));
        return params;
    }
}
