package com.huawei.pay.ui;

/**
 * The button events of the pay alert dialogs as the checkout screens handle them: the positive
 * button, a dismissal (negative button) and a cancel (back key).
 */
public interface ActivityCallback extends PayAlertDialogFragment.AlertDialogListener {
    void onDialogButtonClick(int nWhichDialog);

    void onAlertDismissed(int nWhichDialog);

    void onAlertCancelled(int nWhichDialog);

    @Override
    default void onAlertDialogPositiveClick(int dialogId) {
        onDialogButtonClick(dialogId);
    }

    @Override
    default void onAlertDialogNegativeClick(int dialogId) {
        onAlertDismissed(dialogId);
    }

    @Override
    default void onAlertDialogKeyBack(int dialogId) {
        onAlertCancelled(dialogId);
    }
}
