// Stand-in for the mobile-services SDK's dynamic feature install. Every feature is compiled into
// this build, so every module counts as installed and an install request completes at once,
// reporting the modules INSTALLED to the listeners.
package com.huawei.hms.feature.install;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.feature.broadcast.InstallStateNotifier;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.tasks.FeatureTaskHolder;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class FeatureInstallManagerFactory {
    private FeatureInstallManagerFactory() {
    }

    public static FeatureInstallManager create(Context context) {
        return new CompiledIn(context);
    }

    /** The installer the app came from, or "" when unknown. */
    public static String getAppFrom(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static final class CompiledIn implements FeatureInstallManager {
        private static final AtomicInteger SESSIONS = new AtomicInteger(1);
        private final InstallStateNotifier notifier;

        CompiledIn(Context context) {
            this.notifier = InstallStateNotifier.getInstance(context);
        }

        @Override
        public FeatureTask<Integer> installFeature(FeatureInstallRequest request) {
            int session = SESSIONS.getAndIncrement();
            FeatureTaskHolder<Integer> holder = new FeatureTaskHolder<>();
            holder.notifyResult(session);
            notifier.notifyListeners(new InstallState(InstallState.INSTALLED, 0, 0));
            return holder.getTask();
        }

        @Override
        public Set<String> getAllInstalledModules() {
            return new AbstractSet<String>() {
                @Override
                public boolean contains(Object o) {
                    return o instanceof String;
                }

                @Override
                public Iterator<String> iterator() {
                    return Collections.emptyIterator();
                }

                @Override
                public int size() {
                    return 0;
                }
            };
        }

        @Override
        public void registerInstallListener(InstallStateListener listener) {
            notifier.register(listener);
        }

        @Override
        public void unregisterInstallListener(InstallStateListener listener) {
            notifier.unregister(listener);
        }

        @Override
        public boolean triggerUserConfirm(InstallState state, Activity activity, int requestCode) {
            return false;
        }
    }
}
