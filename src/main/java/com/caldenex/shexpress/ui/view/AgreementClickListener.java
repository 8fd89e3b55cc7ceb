package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.ui.activity.WebBrowserActivity;

/** Opens the agreement's page in the web browser page when its title is tapped. */
final class AgreementClickListener implements View.OnClickListener {
    private final AgreementView agreementView;
    private final Context context;

    AgreementClickListener(AgreementView agreementView, Context context) {
        this.agreementView = agreementView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Agreement agreement = agreementView.getAgreement();
        if (agreement == null) {
            return;
        }
        context.startActivity(new Intent(context, WebBrowserActivity.class)
                .putExtra("EXTRA_WEBVIEW_TITLE", agreement.getAgreementName())
                .putExtra("EXTRA_WEBVIEW_URL", agreement.getAgreementUrl()));
    }
}
