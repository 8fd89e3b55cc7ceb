// Stand-in for the mobile-services SDK's feature-install request. Every module is compiled in, so
// the names asked for are not needed.
package com.huawei.hms.feature.model;

public class FeatureInstallRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder addModule(String name) {
            return this;
        }

        public FeatureInstallRequest build() {
            return new FeatureInstallRequest();
        }
    }
}
