/*
 * Shows or hides the feedback item on the mine page. The view is visible only when the
 * business-support check accepts the "Feedback" entry for the given URL and the device is not
 * restricted.
 */
package com.huawei.wallet.usercenter.main.mine.feedback;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MineFeedBackViewManager {
    public static final String TAG = "MineFeedBackViewManager";

    public Activity activity;

    public MyItemSingleView feedbackView;

    public MineFeedBackViewManager(Activity activity, View feedbackView) {
        this.activity = activity;
        this.feedbackView = (MyItemSingleView) feedbackView;
    }

    /**
     * The restricted-device check runs last, so it overrides a VISIBLE set by the support check. A
     * null view makes the whole call a no-op.
     */
    public void refreshVisibility(String feedbackUrl) {
        if (feedbackView == null) {
            return;
        }

        if (SupportBusinessManager.getInstance(activity).isSupportBusiness("Feedback", feedbackUrl)) {
            feedbackView.setVisibility(View.VISIBLE);
        } else {
            feedbackView.setVisibility(View.GONE);
        }

        if (PhoneDeviceUtil.isRestrictedDevice()) {
            feedbackView.setVisibility(View.GONE);
        }
    }


}
