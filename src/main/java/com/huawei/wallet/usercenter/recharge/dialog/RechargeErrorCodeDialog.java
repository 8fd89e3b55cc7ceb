/*
 * Shows a recharge result message in a dialog that only its single button can close. The
 * constructor reuses the clear-history layout and removes the title's horizontal margins. It shows
 * the caller's text and picks the button label from isSuccessful. Pressing the button passes
 * isSuccessful to the optional TryRefreshCallBack set through setRefreshCallback. It then
 * dismisses the dialog and clears the field, so showDialog will not reopen it.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

public class RechargeErrorCodeDialog {


    public static final String TAG = "RechargeErrorCodeDialog";
    public HwDialogInterface dialog;
    /**
     * Optional; it must be set before the button is pressed, or the press only closes the dialog.
     */
    public TryRefreshCallBack refreshCallback;

    public RechargeErrorCodeDialog(Context context, String content, boolean isSuccessful) {
        if (context == null) {
            LogC.e(TAG, "RechargeErrorCodeDialog context is null");
            return;
        }

        dialog = WidgetBuilder.createDialog(context);
        // Back presses and touches outside the dialog cannot close it, so the button handler is
        // the path that closes it and clears the field.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_clear_history, null);

        dialog.setCustomContentView(customView);

        HwTextView title = (HwTextView) customView.findViewById(R.id.title);
        // The cast assumes the title sits in a LinearLayout; the margins are changed on the
        // title's existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
        params.setMarginStart(0);
        params.setMarginEnd(0);
        title.setText(content);

        // The same flag that picks the label is captured and later passed to the callback, so the
        // label and the reported result always agree.
        String buttonText = isSuccessful ?
                context.getResources().getString(R.string.nfc_quick_pass_button_text) :
                context.getResources().getString(R.string.nfc_quick_fail_button_text);
        dialog.setPositiveButton(buttonText,
                (dialog, whichButton) -> onPositiveClick(isSuccessful, dialog, whichButton));

    }

    @HAInstrumented
    public final void onPositiveClick(boolean isSuccessful, DialogInterface dialog, int whichButton) {
        // The callback runs before the dismissal.
        if (refreshCallback != null) {
            refreshCallback.onRefreshResult(isSuccessful);
        }
        dialog.dismiss();
        RechargeErrorCodeDialog.this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    public void showDialog() {
        if (dialog != null && dialog.isShowing() == false) {
            dialog.show();
        }
    }

    public void setRefreshCallback(TryRefreshCallBack callback) {
        this.refreshCallback = callback;
    }


    public interface TryRefreshCallBack {
        void onRefreshResult(boolean isRefresh);
    }
}
