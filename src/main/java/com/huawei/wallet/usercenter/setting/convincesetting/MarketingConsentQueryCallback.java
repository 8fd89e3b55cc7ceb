/*
 * Receives the result of a consent query for the marketing notification screen and applies it to
 * that screen on the UI thread. A result is dropped if the activity is null or finishing. A record
 * sets the main switch to the OR of options 0, 1 and 3 and each channel switch to its own option.
 * The sub-item panel follows the record's agree flag rather than the options. A null record or a
 * failed query hides the panel instead.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.app.Activity;

import com.huawei.server.consent.ConsentBaseManager;
import com.huawei.server.consent.ConsentRecord;
import com.huawei.server.consent.ConsentRecordWithStatus;
import com.huawei.wallet.commonbase.log.LogC;

import unnamed.HideSubItemsRunnable;

public class MarketingConsentQueryCallback implements ConsentBaseManager.QueryCallback {
    /**
     * The screen whose package-private switch fields are written directly and whose sub-item panel
     * is shown or hidden.
     */
    final MarketingNotificationSettingActivity outer;
    final Activity activity;

    MarketingConsentQueryCallback(MarketingNotificationSettingActivity outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onQueryResult(final ConsentRecordWithStatus status) {
        // Checked before anything is posted, so no view work is queued for an activity that is
        // going away.
        if (this.activity == null || this.activity.isFinishing()) {
            LogC.i(MarketingNotificationSettingActivity.TAG, "queryConsent activity is isFinishing");
            return;
        }
        if (status != null) {
            // View updates go through runOnUiThread, so they run on the UI thread whichever thread
            // delivers the query result.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    ConsentRecord consentRecord = status.getRecord();
                    if (consentRecord != null) {
                        boolean isAgree = consentRecord.isAgree();
                        LogC.i(MarketingNotificationSettingActivity.TAG, "queryConsent isAgree: " + isAgree + " subConsent:" + consentRecord.toCode());
                        // Example: options 0 off, 1 on and 3 off give main on, email on, and push
                        // and SMS off.
                        MarketingConsentQueryCallback.this.outer.mainSwitch.setChecked((consentRecord.isOption0() | consentRecord.isOption1()) | consentRecord.isOption3());
                        MarketingConsentQueryCallback.this.outer.pushSwitch.setChecked(consentRecord.isOption0());
                        MarketingConsentQueryCallback.this.outer.emailSwitch.setChecked(consentRecord.isOption1());
                        MarketingConsentQueryCallback.this.outer.smsSwitch.setChecked(consentRecord.isOption3());
                        MarketingConsentQueryCallback.this.outer.setSubItemsVisible(isAgree);
                        return;
                    }
                    MarketingConsentQueryCallback.this.outer.setSubItemsVisible(false);
                    LogC.i(MarketingNotificationSettingActivity.TAG, "queryConsent consentRecord is null");
                }
            });
        } else {
            // A null status means the query failed; the panel is hidden by a runnable built from
            // this callback.
            this.activity.runOnUiThread(new HideSubItemsRunnable(this));
            LogC.i(MarketingNotificationSettingActivity.TAG, "queryConsent query fail");
        }
    }

    private void hideSubItems() {
        outer.setSubItemsVisible(false);
    }

    /**
     * Static entry to the private hideSubItems for code outside this class.
     */
    public static void forwardHideSubItems(MarketingConsentQueryCallback callback) {
        callback.hideSubItems();
    }
}
