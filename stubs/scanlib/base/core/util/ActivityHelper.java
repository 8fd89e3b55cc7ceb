// Stand-in for scanlib.base.core.util.ActivityHelper (the scan-all feature's scan kit): the
// trampoline screen closes without a transition.
package scanlib.base.core.util;

import android.app.Activity;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void process(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
