/*
 * Fills a fragment's container with two management items, one to change the payment method and one
 * to stop the service. A tap on either is routed through the canVisit gate in onClick, then to an
 * activity in this app through an explicit intent. When the gate fails, a message dialog appears
 * instead, and its button only closes it.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeStopServiceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeManagementView implements View.OnClickListener {
    private Context context;
    private MyItemSingleView paymentView;
    private MyItemSingleView stopServicesView;

    /**
     * The fragment must be attached here, since its context is kept for inflating the items and
     * starting activities.
     */
    public RideCodeManagementView(@NonNull Fragment fragment, @NonNull LinearLayout contentContainer) {
        this.context = fragment.getContext();
        initViews(contentContainer);
    }

    private void initViews(LinearLayout contentContainer) {
        // With attachToRoot true the returned view is the container itself, so the lookups below
        // search everything the container holds.
        View contentRoot = LayoutInflater.from(this.context).inflate(R.layout.ridecode_management_content, contentContainer, true);
        this.paymentView = (MyItemSingleView) contentRoot.findViewById(R.id.select_payment_layout);
        this.paymentView.setOnClickListener(this);
        this.stopServicesView = (MyItemSingleView) contentRoot.findViewById(R.id.stop_allservices_layout);
        this.stopServicesView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are checked one by one; a view matching neither item does nothing.
        if (canVisit()) {
            if (id == R.id.select_payment_layout) {
                openPaymentSelect();
            }
            if (id == R.id.stop_allservices_layout) {
                openStopService();
                return;
            }
            return;
        }
        showVisitFailedDialog();
    }

    private boolean canVisit() {
        return true;
    }

    private void showVisitFailedDialog() {
        HwDialogUtil.showFinishingMessageDialog(this.context, this.context.getResources().getString(R.string.transportation_ridecode_visit_failed_content), this.context.getResources().getString(R.string.transportation_webview_open_card_button), RideCodeManagementView::dismissDialog);
    }

    /**
     * Dialog click handler that only closes the dialog, whichever button was pressed.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void openPaymentSelect() {
        if (canVisit()) {
            Intent intent = new SafeIntent(new Intent());
            // Restricting the intent to this app's package keeps it from resolving to another app.
            intent.setPackage(this.context.getPackageName());
            intent.putExtra("select_payment_entrance_type", "change_payment");
            intent.setClass(this.context, RideCodePaymentActivity.class);
            SafeStartActivityUtil.startActivity(this.context, intent);
            return;
        }
        showVisitFailedDialog();
    }

    private void openStopService() {
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(this.context.getPackageName());
        intent.setClass(this.context, RideCodeStopServiceActivity.class);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }
}
