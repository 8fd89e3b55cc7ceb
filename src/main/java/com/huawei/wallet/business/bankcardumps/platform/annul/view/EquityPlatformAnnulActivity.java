/*
 * Screen that lets the user revoke the equity platform authorization. Tapping the button opens a
 * confirmation dialog, and a positive answer is passed to the presenter, which performs the
 * cancellation and closes this screen on success.
 */
package com.huawei.wallet.business.bankcardumps.platform.annul.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.annul.presenter.EquityPlatformAnnulPresenter;
import com.huawei.wallet.business.bankcardumps.platform.annul.presenter.EquityPlatformAnnulPresenterImp;
import com.huawei.wallet.business.bankcardumps.platform.base.view.EquityPlatformBaseActivity;

/**
 * contains annul view
 */
public class EquityPlatformAnnulActivity extends EquityPlatformBaseActivity {
    public EquityPlatformAnnulPresenter presenter;

    public Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bankcard_umps_authorisation_title_global);
        setContentView(R.layout.activity_umps_equity_platform_annul);
        // Created after the layout is set, with this activity as its view and the launching intent
        // as the source of the industry code.
        presenter = new EquityPlatformAnnulPresenterImp(this, getIntent());
        cancelButton = (Button) findViewById(R.id.cancel_authorisation);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
    }

    /**
     * Dialog id 0 is the only dialog shown in this class; its positive button comes back through
     * onAlertDialogPositiveClick.
     */
    private void showCancelDialog() {
        showDialogTip(0, getString(R.string.bankcard_umps_equity_platform_cancel_auth_title),
                getString(R.string.bankcard_umps_equity_platform_cancel_auth_message),
                getString(R.string.bankcard_auth_cancel),
                getString(R.string.bankcard_umps_equity_platform_dialog_cancel_global), false);
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        presenter.cancelAuthorization();
    }

    /**
     * Marked for click analytics; the click is reported after the dialog is requested.
     */
    @HAInstrumented
    private void onCancelClicked(View view) {
        showCancelDialog();
        ViewClickInstrumentation.clickOnView(view);
    }
}
