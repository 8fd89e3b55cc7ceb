// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): whether
// and which events are collected automatically.
package com.huawei.hianalytics.visual;

import com.huawei.hianalytics.visual.autocollect.EventType;

import java.util.ArrayList;
import java.util.List;

public class HAAutoConfigOptions {
    final boolean autoCollectEnabled;

    final List<EventType> eventTypes;

    final boolean visualizedEnabled;

    final boolean visualConfigEnabled;

    HAAutoConfigOptions(Builder builder) {
        autoCollectEnabled = builder.autoCollectEnabled;
        eventTypes = new ArrayList<>(builder.eventTypes);
        visualizedEnabled = builder.visualizedEnabled;
        visualConfigEnabled = builder.visualConfigEnabled;
    }

    public static class Builder {
        private boolean autoCollectEnabled;

        private List<EventType> eventTypes = new ArrayList<>();

        private boolean visualizedEnabled;

        private boolean visualConfigEnabled;

        public Builder setAutoCollectEnabled(boolean enabled) {
            autoCollectEnabled = enabled;
            return this;
        }

        public Builder setAutoCollectEventTypes(List<EventType> types) {
            eventTypes = types;
            return this;
        }

        public Builder setVisualizedEnabled(boolean enabled) {
            visualizedEnabled = enabled;
            return this;
        }

        public Builder setVisualConfigEnabled(boolean enabled) {
            visualConfigEnabled = enabled;
            return this;
        }

        public HAAutoConfigOptions build() {
            return new HAAutoConfigOptions(this);
        }
    }
}
