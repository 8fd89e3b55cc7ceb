/*
 * Submits one EarlyInstallTask for each of three fixed kit names to an executor supplied by the
 * caller. The single instance is created lazily through a holder class.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class EarlyInstallManager {
    private static final List<String> earlyInstallKits =
        Collections.unmodifiableList(
            Arrays.asList("account", "game", "iap"));

    private EarlyInstallManager() {
    }

    public static final class Holder {
        private static final EarlyInstallManager INSTANCE = new EarlyInstallManager();

        public static EarlyInstallManager getInstance() {
            return INSTANCE;
        }
    }

    public static EarlyInstallManager getInstance() {
        return Holder.getInstance();
    }

    public final void setupEarlyInstallKits(Context context, ExecutorService exec) {
        // A null context or executor logs a warning and submits nothing. The tasks run on the
        // caller's executor, not on this thread.
        if (context == null || exec == null) {
            Logger.w("EarlyInstallManager", "setupEarlyInstallKits args error");
            return;
        }
        for (String kit : earlyInstallKits) {
            exec.execute(new EarlyInstallTask(this, kit, context));
        }
    }
}
