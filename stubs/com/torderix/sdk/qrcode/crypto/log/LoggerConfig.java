// Stand-in for com.torderix.sdk.qrcode.crypto.log.LoggerConfig (the partner's ride-code SDK): the
// SDK log's settings.
package com.torderix.sdk.qrcode.crypto.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LoggerConfig {
    final Context context;
    final boolean enabled;
    final String tag;
    final List<Logger2.Printer> printers;

    LoggerConfig(LoggerConfigBuilder b) {
        context = b.context;
        enabled = b.enabled;
        tag = b.tag;
        printers = b.printers;
    }

    public static class LoggerConfigBuilder {
        private final Context context;
        private final List<Logger2.Printer> printers = new ArrayList<>();
        private boolean enabled;
        private String tag = "BwtRideCode";

        public LoggerConfigBuilder(Context context) {
            this.context = context;
        }

        public LoggerConfigBuilder addPrinter(Logger2.Printer printer) {
            printers.add(printer);
            return this;
        }

        public LoggerConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public LoggerConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoggerConfigBuilder setLevel(int level) {
            return this;
        }

        public LoggerConfigBuilder setDebug(boolean debug) {
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
