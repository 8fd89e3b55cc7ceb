/*
 * Callbacks for dialog button and back events, each given the dialog's integer id.
 */
package com.huawei.petalpay;

public interface DialogClickListener {
    void onPositiveClick(int dialogId);

    void onNegativeClick(int dialogId);

    void onNeutralClick(int dialogId);

    void onBack(int dialogId);
}
