/*
 * Handles a click by opening MemberShipWebViewActivity with the membership-card action, back
 * navigation enabled, webview loading turned on, and blank user fields. Only clicks that
 * ClickListenerUtil lets through trigger the launch; the others are only logged.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardStoreForWebAdDetailListener implements View.OnClickListener {
    private Context context;
    private ClickListenerUtil clickUtil;

    public CardStoreForWebAdDetailListener(Context context) {
        this.context = context;
        this.clickUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View v) {
        // Each listener has its own ClickListenerUtil, so the click check applies to this listener
        // only.
        if (this.clickUtil.whetherResponseClick()) {
            jumpToWebActivity(this.context);
        } else {
            LogC.i("CardStoreForWebAdDetailListener", "whetherResponseClick is false", false);
        }
    }

    /**
     * A null context is logged and ignored, so the click does nothing.
     */
    private void jumpToWebActivity(Context mContext) {
        if (mContext == null) {
            LogC.i("CardStoreForWebAdDetailListener", "jumpToWebActivity mContext is null", false);
            return;
        }
        Intent web = new Intent(mContext, MemberShipWebViewActivity.class);
        web.setAction("com.huawei.wallet.action.membership.card");
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_bundle_can_go_back", true);
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        // The user fields are passed as empty strings, so the web page receives no personal data
        // from this entry point.
        bundle.putString("user_name", "");
        bundle.putString("user_sex", "");
        bundle.putString("user_birthday", "");
        bundle.putString("user_phone_number", "");
        web.putExtras(bundle);
        web.addFlags(268435456);
        SafeStartActivityUtil.startActivity(mContext, web);
        LogC.i("CardStoreForWebAdDetailListener", "jumpToWebActivity startActivity", false);
    }
}
