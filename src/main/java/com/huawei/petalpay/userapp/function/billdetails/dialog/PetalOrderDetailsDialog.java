/*
 * Shows a list of order details inside a not-cancelable PetalPayDialog whose only button is a back
 * button. The constructor builds the dialog, inflates the content layout, and binds an
 * OrderDetailsAdapter to a RecyclerView that does not scroll on its own. Callers then pass data
 * through setOrderDetails, which refills the one list the adapter holds, and call show() or
 * dismiss().
 */
package com.huawei.petalpay.userapp.function.billdetails.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportContext;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.adapter.OrderDetailsAdapter;
import com.huawei.petalpay.userapp.function.register.widget.PetalRecyclerView;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * PetalOrderDetailsDialog
 *
 */
public class PetalOrderDetailsDialog {
    @ReportContext
    private Activity mActivity;

    private PetalPayDialog dialog;

    private PetalRecyclerView recyclerView;

    private OrderDetailsAdapter adapter;

    /**
     * The same list instance is handed to the adapter in setupRecyclerView and is only ever
     * refilled, never replaced, so the adapter always sees current data.
     */
    private List<BillInfo> orderDetails = new ArrayList<>();

    public PetalOrderDetailsDialog(Activity activity) {
        this.mActivity = activity;
        this.dialog = new PetalPayDialog(mActivity, "PetalOrderDetailsDialog");
        init();
    }

    private void init() {
        // setupDialog must run first because createContentView assigns recyclerView; reversing the
        // order would make setupRecyclerView dereference a null field.
        setupDialog();
        setupRecyclerView();
    }

    /**
     * set the list of order details
     *
     * @param orderDetailsList 订单信息列表
     */
    public void setOrderDetails(List<BillInfo> orderDetailsList) {
        LogPetalPay.info("PetalOrderDetailsDialog", "setOrderDetailsList");
        // Copies the caller's items into the shared list instead of keeping the caller's
        // reference; a null argument makes addAll throw NullPointerException.
        this.orderDetails.clear();
        this.orderDetails.addAll(orderDetailsList);
        if (adapter != null) {
            adapter.updateData(orderDetails);
            adapter.notifyDataSetChanged();
        }
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_order_detail_info_dialog, null);
        recyclerView = contentView.findViewById(R.id.petal_payment_detail_recycle_view);
        return contentView;
    }

    private LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                // Returning false keeps the list from scrolling, matching
                // setContentCanScroll(false) on the dialog, so every row is laid out at full
                // height.
                return false;
            }
        };
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = new OrderDetailsAdapter(mActivity, orderDetails);
        recyclerView.setAdapter(adapter);
    }

    private void setupDialog() {
        dialog.setTitle(mActivity.getString(R.string.petalpay_order_details));
        dialog.setNegativeButton(mActivity.getString(R.string.petalpay_common_back), (d, w) -> {
            // Dismisses first, then reports the dialog click to the analytics instrumentation.
            dismissDialog(d, w);
            ViewClickInstrumentation.clickOnDialog(d, w);
        });
        dialog.setCustomContentView(createContentView());
        // Marked not cancelable, so it is meant to close through the back button or through
        // dismiss().
        dialog.setCancelable(false);
        dialog.setContentCanScroll(false);
    }

    private static void dismissDialog(DialogInterface dialog, int w) {
        dialog.dismiss();
    }

    /**
     * show the dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * dismiss the dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
