/*
 * Shows a dialog for a transport card that offers move, delete or cancel, and passes the tapped
 * choice to whichever listener the caller registered. show() picks an elder-mode or normal layout
 * and a message from tipsType, wires all three buttons to this object, and stores the dialog in a
 * field that onClick dismisses. tipsType is read when show() runs, while listeners are read only
 * at click time.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.util.ElderModeUtil;

public class BusCardDeleteCardDialog implements View.OnClickListener {

    public static final String TAG = BusCardDeleteCardDialog.class.getSimpleName();

    public Context context;

    public BusCardClickCancelListener cancelListener;

    public BusCardClickDelListener delListener;

    public BusCardClickTransferListener transferListener;

    public HwDialogInterface dialog;

    /**
     * Only "1" selects the plain delete message, plus a title outside elder mode. The default "2"
     * and any other value select the cross-new-devices message.
     */
    public String tipsType = "2";

    public String cardNumber;

    public BusCardDeleteCardDialog(Context context, String cardNumber) {
        this.context = context;
        this.cardNumber = cardNumber;
    }

    public void setCancelListener(BusCardClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setDelListener(BusCardClickDelListener delListener) {
        this.delListener = delListener;
    }

    public void setTransferListener(BusCardClickTransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public void setTipsType(String tipsType) {
        this.tipsType = tipsType;
    }

    /**
     * Each call builds a new dialog and replaces the field, so onClick dismisses only the latest
     * one. Both layouts must contain the three button ids below, because the lookups are used
     * without null checks.
     */
    public void show() {
        dialog = WidgetBuilder.createDialog(context);
        View view;
        // In elder mode the message goes into a TextView of the custom layout and no title is set.
        // Otherwise the message is set on the dialog itself.
        if (ElderModeUtil.isElderMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_main_delete_tips_elder, null);
            TextView msg = (TextView) view.findViewById(R.id.dialog_main_delete_tips_elder_msg);
            if ("1".equals(tipsType)) {
                msg.setText(R.string.transportation_delete_tips);
            } else {
                msg.setText(R.string.transportation_delete_tips_from_cross_new_devices_global);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_main_delete_tips, null);
            if ("1".equals(tipsType)) {
                dialog.setTitle(R.string.transportation_delete_dialog_title);
                dialog.setMessage(R.string.transportation_delete_tips);
            } else {
                dialog.setMessage(R.string.transportation_delete_tips_from_cross_new_devices_global);
            }
        }

        Button moveBtn = (Button) (view.findViewById(R.id.delete_tips_move));
        Button deleteBtn = (Button) (view.findViewById(R.id.delete_tips_delete));
        Button cancel = (Button) (view.findViewById(R.id.delete_tips_cancel));

        deleteBtn.setOnClickListener(this);
        moveBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog.setCustomContentView(view);
        ElderViewAdapter.applyElderDialogTextSize(view, dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewID = v.getId();
        // The dialog is dismissed before any listener runs, so whatever a listener opens appears
        // after this dialog starts closing. Listeners that are unset are skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (viewID == R.id.delete_tips_move) {
            if (transferListener != null) {
                transferListener.onTransfer();
            }

        } else if (viewID == R.id.delete_tips_delete) {
            if (delListener != null) {
                delListener.onDelete();
            }
        } else if (viewID == R.id.delete_tips_cancel) {
            // Only the cancel path logs and reports an analytics event, tagged with the cardNumber
            // given to the constructor.
            LogC.info(TAG, "transferNotifyDialog,delete cancel");
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Cancel", cardNumber);
        } else {
            LogC.info(TAG, "onClick, other.");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public interface BusCardClickCancelListener {
        public void onCancel();
    }

    public interface BusCardClickDelListener {
        public void onDelete();
    }

    public interface BusCardClickTransferListener {
        public void onTransfer();
    }

    /**
     * This and the next three setters store into the same fields as the setters above, so the last
     * call for a field wins.
     */
    public void setDeleteListener(BusCardClickDelListener delListener) {
        setDelListener(delListener);
    }

    public void setOnDeleteListener(BusCardClickDelListener delListener) {
        setDelListener(delListener);
    }

    public void setMoveListener(BusCardClickTransferListener transferListener) {
        setTransferListener(transferListener);
    }

    public void setOnTransferListener(BusCardClickTransferListener transferListener) {
        setTransferListener(transferListener);
    }

    public void showDeleteDialog() {
        show();
    }
}
