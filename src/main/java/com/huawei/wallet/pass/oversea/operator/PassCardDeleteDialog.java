/*
 * Confirmation dialog for removing a pass card, built once in the constructor. It is set
 * non-cancelable, so only its buttons close it. The negative button only dismisses the dialog; the
 * positive one dismisses it and then runs the PositiveAction given at construction.
 */
package com.huawei.wallet.pass.oversea.operator;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.pass.R;

public class PassCardDeleteDialog {
    private Context context;
    private HwDialogInterface dialog;
    private PositiveAction action;

    /**
     * Called after the user confirms; PassCardDeleteManager uses it to show progress and start the
     * deletion.
     */
    public interface PositiveAction {
        void doAction();
    }

    static class NegativeListener implements DialogInterface.OnClickListener {
        private NegativeListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public PassCardDeleteDialog(Context context2, PositiveAction action2) {
        this.context = context2;
        this.action = action2;
        initDialog();
    }

    private void initDialog() {
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setTitle(this.context.getString(R.string.nfc_card_list_dialog_title));
        this.dialog.setCancelable(false);
        this.dialog.setMessage(this.context.getResources().getString(R.string.ps_is_remove_card));
        this.dialog.setNegativeButton(R.string.nfc_cancel, new NegativeListener());
        this.dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new PositiveListener(this.action));
    }

    public void showDialog() {
        // Skips show while the dialog is already visible, so repeated calls do not stack it.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    static class PositiveListener implements DialogInterface.OnClickListener {
        private PositiveAction action;

        public PositiveListener(PositiveAction action2) {
            this.action = action2;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the action runs, so the action's own progress
            // indicator is not shown underneath it.
            dialog.dismiss();
            this.action.doAction();
        }
    }
}
