/*
 * Handles the back button of a contract selection dialog by passing the fragment's fromPage to the
 * fragment's listener and reporting the click.
 */
package com.huawei.petalpay;

import android.view.View;

import com.huawei.petalpay.checkout.withhold.view.ContractSelectDialogFragment;

/**
 * ContractSelectClickListener
 *
 */
public final class ContractSelectClickListener implements View.OnClickListener {
    public final ContractSelectDialogFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment fragment
     */
    public ContractSelectClickListener(ContractSelectDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PetalPayLogger.logWithTag("ContractSelectDialogFragment", "click back button", false);
        // With no listener the click is only logged, and both the back action and the click report
        // are skipped.
        if (fragment.listener == null) {
            LogUtil3.logError("ContractSelectDialogFragment", "listener is null", false);
            return;
        }
        fragment.listener.onContractBack(fragment.fromPage);
        ReportUtil2.reportClick("contract_select",
            "event_contract_select_click_back",
            fragment.cacheData);
    }
}
