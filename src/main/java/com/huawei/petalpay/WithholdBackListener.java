/*
 * Handles the withhold page's action-bar back tap: it runs the activity's back handling first,
 * then sends a BI click with the page's cache key and an event with no extra params.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.widgets.CustomActionBar;
import com.huawei.petalpay.checkout.withhold.view.WithholdActivity;

/**
 * 代扣页点击返回按钮监听器
 */
public final class WithholdBackListener implements CustomActionBar.OnBackClickListener {
    public final WithholdActivity activity;

    public WithholdBackListener(WithholdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClick() {
        activity.onBackPressed();
        // 上报返回按钮事件
        ReportUtil2.reportClick("page_withhold", "event_withhold_click_exit", activity.cacheKey);
        ReportUtil2.reportEventWithParams("event_withhold_click_exit", "click", "click back", null);
    }
}
