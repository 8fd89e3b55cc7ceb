// Stand-in for the mobile-services SDK's session Bundle builder: an installed session (the modules
// and languages are all compiled in).
package com.huawei.hms.feature.utils;

import android.os.Bundle;

import com.huawei.hms.feature.model.InstallState;

import java.util.List;

public final class SessionStateUtils {
    private SessionStateUtils() {
    }

    public static Bundle buildSessionState(List<String> modules, List<String> languages) {
        Bundle b = new Bundle();
        b.putInt("status", InstallState.INSTALLED);
        return b;
    }
}
