// Stand-in for com.alipay.android.app.statistic.userfeedback.UserFeedBackUtil (the Alipay mobile
// cashier SDK, a payment app that is not rebuilt): the cashier's user-feedback (screenshot)
// tracker; it tracks nothing here.
package com.alipay.android.app.statistic.userfeedback;

import android.app.Activity;

public final class UserFeedBackUtil {
    private static final UserFeedBackUtil INSTANCE = new UserFeedBackUtil();

    public static UserFeedBackUtil getInstance() {
        return INSTANCE;
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }
}
