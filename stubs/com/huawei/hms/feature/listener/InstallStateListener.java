// Stand-in for the mobile-services SDK's feature-install state listener.
package com.huawei.hms.feature.listener;

import com.huawei.hms.feature.model.InstallState;

public interface InstallStateListener {
    void onStateUpdate(InstallState state);
}
