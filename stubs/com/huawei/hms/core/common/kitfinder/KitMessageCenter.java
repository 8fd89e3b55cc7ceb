// Stand-in for the mobile-services SDK's registry of kit message lookups.
package com.huawei.hms.core.common.kitfinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KitMessageCenter {
    private static final KitMessageCenter INSTANCE = new KitMessageCenter();
    private final List<KitMessageFinder> finders = new CopyOnWriteArrayList<>();

    public static KitMessageCenter getInstance() {
        return INSTANCE;
    }

    public void register(KitMessageFinder finder) {
        if (finder != null && !finders.contains(finder)) {
            finders.add(finder);
        }
    }

    public void unregister(KitMessageFinder finder) {
        finders.remove(finder);
    }
}
