/*
 * Receives the user's choice from the tip dialog's cancel or confirm button.
 */
package com.huawei.pay.ui.card.wp;

public interface WPTipsCallback {
    void onCancel();

    void onConfirm();
}
