/*
 * Builds a confirmation dialog once, at construction, and keeps it in a field so show can reuse
 * it. The cancel button only dismisses the dialog, while the delete button dismisses it and then
 * runs the supplied PositiveAction. show opens the dialog only when it is not already showing, so
 * repeated calls do not stack copies. Both listeners report the click to analytics after doing
 * their own work.
 */
package com.huawei.wallet.pass.common.operator;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.pass.R;

public class PassCardDeleteDialog {
    public Context context;
    public HwDialogInterface dialog;
    public PositiveAction positiveAction;

    public interface PositiveAction {
        void performAction();
    }

    public PassCardDeleteDialog(Context context, PositiveAction positiveAction) {
        this.context = context;
        this.positiveAction = positiveAction;
        setupDialog();
    }

    public final void setupDialog() {
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setCancelable(false);
        this.dialog.setMessage(this.context.getResources().getString(R.string.wb_menu_dialog_delete_card_sure));
        this.dialog.setNegativeButton(R.string.nfc_cancel, new NegativeListener());
        this.dialog.setPositiveButton(R.string.wc_message_list_delete_global, new PositiveListener(this.positiveAction));
    }

    public void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public static class PositiveListener implements DialogInterface.OnClickListener {
        public PositiveAction positiveAction;

        public PositiveListener(PositiveAction positiveAction) {
            this.positiveAction = positiveAction;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the action runs, so progress UI shown by the action
            // appears without the dialog on top. The action runs on the thread delivering the
            // click, so slow work must be handed off, as PassCardDeleteManager does with its
            // thread pool.
            dialog.dismiss();
            this.positiveAction.performAction();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public static class NegativeListener implements DialogInterface.OnClickListener {
        /**
         * The private constructor means only PassCardDeleteDialog itself creates this listener.
         */
        private NegativeListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
