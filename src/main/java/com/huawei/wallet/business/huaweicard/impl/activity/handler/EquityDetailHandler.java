/*
 * Opens the equity-detail page when the status is usable. It copies six text extras and the
 * dark-background flag from the launching intent into a new intent, adds the event's bank ID,
 * starts the page and finishes the entrance. Unusable statuses return false and start nothing.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.equity.ui.HuaweiEquityDetailActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EquityDetailHandler extends DefaultHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }

        // The target intent starts empty, so only the extras copied below reach the detail page.
        SafeIntent targetIntent = new SafeIntent(null);
        SafeIntent currentIntent = new SafeIntent(activity.getIntent());
        targetIntent.setClass(activity, HuaweiEquityDetailActivity.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An absent extra is passed on as an empty string.
        targetIntent.putExtra("icon_url",
                emptyIfNull(currentIntent.getStringExtra("icon_url")));
        targetIntent.putExtra("name",
                emptyIfNull(currentIntent.getStringExtra("name")));
        targetIntent.putExtra("summary",
                emptyIfNull(currentIntent.getStringExtra("summary")));
        targetIntent.putExtra("description",
                emptyIfNull(currentIntent.getStringExtra("description")));
        targetIntent.putExtra("summary2",
                emptyIfNull(currentIntent.getStringExtra("summary2")));
        targetIntent.putExtra("description2",
                emptyIfNull(currentIntent.getStringExtra("description2")));
        targetIntent.putExtra("bankId", event.getBankId());
        // When the launching intent lacks this flag, the detail page receives false.
        targetIntent.putExtra("isDarkBackground",
                currentIntent.getBooleanExtra("isDarkBackground", false));
        SafeStartActivityUtil.startActivityPlain(activity, targetIntent);
        // The entrance is finished after the start so that back navigation skips it.
        activity.finish();
        return true;
    }

    /**
     * Non-null values pass through unchanged, including an empty string.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
