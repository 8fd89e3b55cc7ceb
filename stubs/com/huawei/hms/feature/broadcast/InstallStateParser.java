// Stand-in for the mobile-services SDK's parser of session Bundles (see SessionStateUtils); a
// list comes under "session_states".
package com.huawei.hms.feature.broadcast;

import android.os.Bundle;

import com.huawei.hms.feature.model.InstallState;

import java.util.ArrayList;
import java.util.List;

public final class InstallStateParser {
    private InstallStateParser() {
    }

    public static InstallState parseInstallState(Bundle bundle) {
        return bundle == null ? null : InstallState.makeSessionState(bundle);
    }

    public static List<InstallState> parseInstallStates(Bundle bundle) {
        List<InstallState> states = new ArrayList<>();
        ArrayList<Bundle> list = bundle == null ? null : bundle.getParcelableArrayList("session_states");
        if (list != null) {
            for (Bundle b : list) {
                states.add(InstallState.makeSessionState(b));
            }
        }
        return states;
    }
}
