// Stand-in for the dynamic-feature InstallRequest: the modules to install, made with a builder.
package com.huawei.android.feature.install;

import com.huawei.android.feature.install.localinstall.FeatureLocalInstallRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstallRequest {
    private final List<FeatureLocalInstallRequest> modules;

    private InstallRequest(List<FeatureLocalInstallRequest> modules) {
        this.modules = Collections.unmodifiableList(modules);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<FeatureLocalInstallRequest> getModules() {
        return modules;
    }

    public static final class Builder {
        private final List<FeatureLocalInstallRequest> modules = new ArrayList<>();

        public Builder addModule(FeatureLocalInstallRequest module) {
            modules.add(module);
            return this;
        }

        public InstallRequest build() {
            return new InstallRequest(new ArrayList<>(modules));
        }
    }
}
