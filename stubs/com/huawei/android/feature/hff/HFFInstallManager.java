// Stand-in for the dynamic-feature HFFInstallManager: a plain device has no HFF package, so it lists
// no splits.
package com.huawei.android.feature.hff;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class HFFInstallManager {
    private HFFInstallManager() {
    }

    public static List<SplitsInfo> getMetaSplitsInfo(Context context, String packageName) {
        return new ArrayList<>();
    }
}
