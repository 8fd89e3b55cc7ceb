/*
 * Builds a confirmation dialog for clearing recharge history. The constructor inflates a custom
 * layout, fills its title with a confirmation string formatted around the caller's title, and
 * wires cancel and confirm buttons. onPositiveClick and onCancelClick forward to the callback's
 * onConfirm or onCancel when a callback was given. Every button handler dismisses the dialog,
 * clears the shared dialog field and reports the click to analytics. The helpers showDialog,
 * dismissDialog and isDialogShowing all check that field first, so they do nothing after a null
 * context or after a click.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

public class ReChargeClearHistoryDialog
{
    public static final String TAG = "ReChargeClearHistoryDialog";

    /**
     * Stays null when the constructor gets a null context, and is reset to null by every button
     * handler.
     */
    public HwDialogInterface dialog;

    public ReChargeClearHistoryDialog(Context context, String title, final ClearHistoryDialogCallback callback)
    {
        // With no context nothing is built; the helper methods below then find a null dialog and
        // do nothing.
        if (context == null)
        {
            LogC.e(TAG, "ReChargeAuthorisationDialog context is null");
            return;
        }
        this.dialog = WidgetBuilder.createDialog(context);

        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_clear_history, null);

        TextView textTitle = (TextView) customView.findViewById(R.id.title);
        // The resource string is used as a String.format pattern, with title as its only argument.
        String content = String.format(context.getResources().getString(R.string.hw_recharge_delete_history_confirm), title);
        textTitle.setText(content);

        dialog.setCustomContentView(customView);

        String cancelBtn = context.getResources().getString(R.string.wb_cancel);
        dialog.setNegativeButton(cancelBtn, (dialog, whichButton) -> onNegativeClick(dialog, whichButton));

        String okBtn = context.getResources().getString(R.string.huaweipay_input_cvv2_info_confirm);
        dialog.setPositiveButton(okBtn,
                (dialog, whichButton) -> onPositiveClick(callback, dialog, whichButton));

        // Registers the cancel label a second time, with a handler that also notifies the
        // callback's onCancel.
        dialog.setNegativeButton(cancelBtn, (dialog, whichButton) -> onCancelClick(callback, dialog, whichButton));
    }


    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
        // Clearing the field makes later showDialog and isDialogShowing calls no-ops, so a
        // dismissed instance is not reopened through this object.
        ReChargeClearHistoryDialog.this.dialog = null;
        // The analytics report runs after the dismissal and the state change.
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    @HAInstrumented
    public final void onPositiveClick(final ClearHistoryDialogCallback callback, DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
        // The callback is optional; without one, confirming only closes the dialog.
        if (callback != null)
        {
            callback.onConfirm();
        }
        ReChargeClearHistoryDialog.this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    @HAInstrumented
    public final void onCancelClick(final ClearHistoryDialogCallback callback, DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
        if (callback != null)
        {
            callback.onCancel();
        }
        ReChargeClearHistoryDialog.this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing()
    {
        if (dialog != null && dialog.isShowing())
        {
            return true;
        }
        return false;
    }


    public void showDialog()
    {
        // Skips the show call when the dialog is already visible, so repeated calls do not stack.
        if (dialog != null && dialog.isShowing() == false)
        {
            dialog.show();
        }
    }

    /**
     * Receives the user's choice; both methods run after the dialog has been dismissed.
     */
    public interface ClearHistoryDialogCallback{

        void onConfirm();

        void onCancel();
    }
}
