/*
 * Shows a portrait-only support page with a tip rendered from HTML markup and a support link.
 * Tapping the link looks up the help page address by a configured key and opens it in an in-app
 * web view. isLinkRequesting blocks repeat lookups until the callback arrives. Whenever the font
 * scale differs from 1.0, the resources are reset to the default configuration, so the page
 * ignores the system font size.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

public class AccessCardSupportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set on a link tap and cleared only in openSupportUrl, once the lookup answers.
     */
    public boolean isLinkRequesting = false;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults resets every field of the new configuration, fontScale to 1.0 among them.
        // updateConfiguration then writes it into these Resources.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        setTitle(R.string.access_card_support_scope1);
        setContentView(R.layout.access_card_support);
        View supportLayout = findViewById(R.id.support_layout);
        UiUtil.setPaddingWithSafeSide(supportLayout, supportLayout.getPaddingLeft(), supportLayout.getPaddingTop(), supportLayout.getPaddingRight(), supportLayout.getPaddingBottom());
        ((TextView) findViewById(R.id.accesscard_tips1)).setText(Html.fromHtml(getString(R.string.accesscard_list_message_and_tips1)));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.support_link) {
            // A second tap while a lookup is pending is only recorded for analytics, then ignored.
            if (this.isLinkRequesting) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            this.isLinkRequesting = true;
            final String supportUrl = AccesscardManager.getAccessCardHelpUrlKey();
            CfgUrlManager.getInstance(this).queryDicItem(supportUrl, url -> openSupportUrl(url));
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void openSupportUrl(String url) {
        // An empty result opens nothing but still clears the flag, so the link can be tapped
        // again.
        if (!TextUtils.isEmpty(url)) {
            AccessCardUtils.goIntoWebview(this, "7001", url, getString(R.string.nfc_accesscard_use_protocol2), "acUrlWhiteList", "help");
        }
        this.isLinkRequesting = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default configuration before the base class handles the change.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
