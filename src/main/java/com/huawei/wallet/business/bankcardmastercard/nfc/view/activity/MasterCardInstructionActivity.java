/*
 * Shows the card's terms and conditions, taken from the launching intent, before binding starts.
 * initParams reads the MIME type and the terms text and reports failure when either one is empty.
 * getUrl attaches a TermsDataLoadListener to the web container and returns the terms text, which
 * that listener can render as inline HTML through accessLoadTermsHtml. On accept, the same intent
 * plus an agreement timestamp goes to MasterCardBindCardActivity and this screen closes.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.activity;

import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.bankcardcommon.api.base.activity.BankCardInstructionBaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.TermsDataLoadListener;

public class MasterCardInstructionActivity extends BankCardInstructionBaseActivity {
    private String mimeType;
    private String termsContent;

    @Override
    public String getUrl() {
        this.h5ContainerView.setDataLoadInterface(new TermsDataLoadListener(this));
        // The returned value is the terms content itself, not an address.
        return this.termsContent;
    }

    @Override
    public boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The keys must match the sender exactly, including "mineType" as spelled here.
        this.mimeType = safeIntent.getStringExtra("mineType");
        this.termsContent = safeIntent.getStringExtra("termsAndConditions");
        return !TextUtils.isEmpty(this.mimeType) && !TextUtils.isEmpty(this.termsContent);
    }

    private boolean loadTermsHtml(String html) {
        LogMasterCard.info("MasterCardInstructionAct", "loadData loadDataWithBaseURL", false);
        // Loads with null base and history URLs, using the intent's MIME type and UTF-8 encoding.
        this.h5ContainerView.getWebView().loadDataWithBaseURL(null, html, this.mimeType, "UTF-8", null);
        return true;
    }

    @Override
    public void onAccept() {
        LogMasterCard.info("MasterCardInstructionAct", "onAccept", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Acceptance time in milliseconds is stored as a string, and the incoming extras,
        // including the terms data, travel on to the bind activity.
        safeIntent.putExtra("agreeTime", System.currentTimeMillis() + "");
        safeIntent.setClass(this, MasterCardBindCardActivity.class);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    // Entry point used by the data load listener
    public static boolean accessLoadTermsHtml(MasterCardInstructionActivity activity, String html) {
        return activity.loadTermsHtml(html);
    }
}
