// Stand-in for com.garrador.notch.NotchHelper (the partner's face-liveness SDK): the screens'
// notch-screen helper, read from the platform's display cutout.
package com.garrador.notch;

import android.app.Activity;
import android.view.WindowManager;

public final class NotchHelper {
    private static final NotchHelper INSTANCE = new NotchHelper();

    public static NotchHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNotchScreen(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }

    public void setDisplayInNotch(Activity activity) {
        NotchScreen.layoutInCutout(activity);
    }

    public void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NotchScreen.layoutInCutout(activity);
    }

    public void getNotchInfo(Activity activity, NotchScreen.NotchCallback callback) {
        NotchScreen.query(activity, callback);
    }
}
