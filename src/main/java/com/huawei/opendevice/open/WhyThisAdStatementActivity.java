/*
 * Web activity for the why-this-ad statement that gives BaseWebActivity its page name, layout and
 * title. After base creation it keeps the application context and, when the redirect flags allow,
 * opens a fixed ad link and finishes itself.
 */
package com.huawei.opendevice.open;

import android.content.Context;
import android.os.Bundle;

import com.huawei.openalliance.ad.ppskit.ConsentManager2;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.adscore.R;

public class WhyThisAdStatementActivity extends BaseWebActivity {
    public Context appContext;

    @Override // com.huawei.opendevice.open.BaseWebActivity
    public int getTitleResId() {
        // The title follows consent state: opendevice_ad_info when ConsentManager2 is enabled,
        // hiad_choices_whythisad otherwise.
        if (ConsentManager2.getInstance(getContext()).isEnabled()) {
            return R.string.opendevice_ad_info;
        }
        return R.string.hiad_choices_whythisad;
    }

    @Override // com.huawei.opendevice.open.BaseWebActivity
    public String getPageName() {
        return "whyThisAdThird";
    }

    @Override // com.huawei.opendevice.open.BaseWebActivity
    public int getLayoutResId() {
        return R.layout.opendevice_web;
    }

    @Override
    public void attachCallback(StatementCallback statementCallback) {
        // Callback wiring is delegated to StatementHelper with this activity as the host.
        StatementHelper.attach(this, statementCallback);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The base onCreate must run first, as Android requires, before this activity uses its
        // context or calls finish.
        super.onCreate(bundle);
        Context applicationContext = getApplicationContext();
        this.appContext = applicationContext;
        // Hand off to the PPS ad page and close this one
        if (!this.skipRedirect && this.redirectAllowed && this.redirectTargetReady) {
            ReceiverUtils.openLink(applicationContext, "hwpps://ad");
            finish();
        }
    }
}
