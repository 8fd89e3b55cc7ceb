// Stand-in for com.garrador.notch.NotchScreenManager (the partner's face-liveness SDK): the notch
// query, as NotchHelper.
package com.garrador.notch;

import android.app.Activity;

public final class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        NotchScreen.layoutInCutout(activity);
    }

    public void getNotchInfo(Activity activity, NotchScreen.NotchCallback callback) {
        NotchScreen.query(activity, callback);
    }
}
