package com.huawei.pay.ui.pay;

import com.huawei.pay.model.PayInitParams;

/**
 * The checkout screen behind its pages: the pay is to start again with the given parameters, a
 * card's pay protocol was signed with its bank, or the page cannot go on.
 */
public interface PayFragmentListener {
    void onInitParamsReady(PayInitParams initParams);

    void onBankIdInput(String bankId);

    void onError();
}
