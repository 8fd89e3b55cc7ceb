// Stand-in for the event reporting SDK (com.huawei.hianalytics): where and how an instance would
// report. Nothing is sent, so the values are only kept.
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    final String collectUrl;

    final boolean enableUdid;

    final boolean enableImei;

    final boolean enableSn;

    final String aaid;

    final int autoReportThresholdSize;

    HiAnalyticsConfig(Builder builder) {
        collectUrl = builder.collectUrl;
        enableUdid = builder.enableUdid;
        enableImei = builder.enableImei;
        enableSn = builder.enableSn;
        aaid = builder.aaid;
        autoReportThresholdSize = builder.autoReportThresholdSize;
    }

    public static class Builder {
        private String collectUrl;

        private boolean enableUdid;

        private boolean enableImei;

        private boolean enableSn;

        private String aaid;

        private int autoReportThresholdSize;

        public Builder setCollectURL(String url) {
            collectUrl = url;
            return this;
        }

        public Builder setEnableUDID(boolean enable) {
            enableUdid = enable;
            return this;
        }

        public Builder setEnableImei(boolean enable) {
            enableImei = enable;
            return this;
        }

        public Builder setEnableSN(boolean enable) {
            enableSn = enable;
            return this;
        }

        public Builder setAAID(String value) {
            aaid = value;
            return this;
        }

        public Builder setAutoReportThresholdSize(int size) {
            autoReportThresholdSize = size;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
