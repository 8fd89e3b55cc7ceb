package com.huawei.wallet.business.financialcommon.api.widget.listener;

/**
 * Click on the tip of a pay code view.
 */
public interface TipClickListener {
    void click();
}
