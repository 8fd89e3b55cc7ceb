/*
 * Builds the pop-up menu and the three dialogs of the payment screen. Each method only assembles
 * and returns its widget, and the caller decides when to show it. Two of the dialogs pass their
 * positive button to a listener supplied by the caller. Each dialog's cancel button just dismisses
 * it.
 */
package com.huawei.wallet.pass.livingpayment.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.adapter.NewPaymentAdapter;

import java.util.List;

public class PaymentDialogUtil {
    /**
     * Both menu entries share one listener, so the caller must tell them apart by the clicked
     * view's id.
     */
    public static PopupWindow getMenuClickDialog(Context context, View.OnClickListener listener) {
        View pwMenu = LayoutInflater.from(context).inflate(R.layout.payment_pw_menu, null);

        TextView newPayment = pwMenu.findViewById(R.id.tv_new_payment);
        TextView deleteGroup = pwMenu.findViewById(R.id.tv_delete_group);

        newPayment.setOnClickListener(listener);
        deleteGroup.setOnClickListener(listener);

        // Both sizes are -2, which is ViewGroup.LayoutParams.WRAP_CONTENT, so the pop-up takes the
        // size of the inflated menu.
        return new PopupWindow(pwMenu, -2, -2);
    }

    /**
     * Confirmation dialog for deleting a group. The caller's listener runs only on the positive
     * button, which is where any deletion must happen.
     */
    public static HwDialogInterface getDeleteGroupDialog(Context context, DialogInterface.OnClickListener listener) {
        HwDialogInterface deleteDialog = WidgetBuilder.createDialog(context);
        deleteDialog.setTitle(R.string.nfc_warn_title);
        // Not cancelable, so back or an outside tap cannot close it; the user must pick a button.
        deleteDialog.setCancelable(false);
        deleteDialog.setMessage(R.string.ps_payment_delete_group_dialog_tips);
        deleteDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, listener);
        return deleteDialog;
    }

    /**
     * Dialog that shows the given service-card entries in a three-column grid. A choice is
     * reported through the adapter's item listener, not through a dialog button.
     */
    public static HwDialogInterface getNewPaymentDialog(Context context, List<BaseServiceCardBean> list,
        NewPaymentAdapter.OnItemClickListener listener) {
        HwDialogInterface addPaymentDialog = WidgetBuilder.createDialog(context);
        addPaymentDialog.setCancelable(false);
        addPaymentDialog.setTitle(R.string.ps_payment_new_payment);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.payment_dialog_new_payment_layout, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_new_payment_dialog);
        // The 3 is the number of grid columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        NewPaymentAdapter adapter = new NewPaymentAdapter(context, list);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        // The inflated layout becomes the dialog body, so the RecyclerView must be set up before
        // the dialog is shown.
        addPaymentDialog.setCustomContentView(dialogView);
        // This dialog has no positive button; it closes through cancel or through whatever the
        // item listener does.
        addPaymentDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return addPaymentDialog;
    }

    /**
     * Dialog for naming a new group. The caller supplies the content view and must read any input
     * from that view inside its positive listener.
     */
    public static HwDialogInterface getNewGroupDialog(Context context, View view,
        DialogInterface.OnClickListener listener) {
        HwDialogInterface groupDialog = WidgetBuilder.createDialog(context);
        groupDialog.setTitle(R.string.ps_payment_new_group_title);
        groupDialog.setCancelable(false);
        groupDialog.setCustomContentView(view);
        groupDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        groupDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, listener);
        return groupDialog;
    }
}
