package ehoo.jfb.jhf.fragment;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's metrics and its font scale rate, which the recharge page sizes its dialogs by. */
final class UdidManager {
    static final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    static final float fontRate = dm.scaledDensity;

    private UdidManager() {
    }
}
