package com.huawei.pay.ui;

/**
 * The pay screens' alert dialogs (PayAlertDialogFragment): the buttons come back to the screen
 * with the dialog's id.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static PayAlertDialogFragment createDialog(int dialogId, String title, String message,
            String positive, String negative, boolean cancelable) {
        return PayAlertDialogFragment.newInstance(dialogId, title, message, positive, negative, cancelable);
    }
}
