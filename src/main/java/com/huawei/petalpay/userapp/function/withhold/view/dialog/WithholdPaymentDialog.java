/*
 * Wraps a cancelable PetalPayDialog that lists the supported payment types in a RecyclerView, so
 * the user can pick one for withholding. The constructor builds the dialog and its content view,
 * then creates an adapter holding the payment types, the preselected card id and the callback, so
 * choices are reported from the adapter. The cancel button dismisses the dialog and calls
 * cancelClick. Callers can replace the list or the selection afterwards and must call show to
 * display it.
 */
package com.huawei.petalpay.userapp.function.withhold.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.userapp.function.withhold.view.adapter.PetalPayWithholdSelectCardAdapter;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * 扣款支付方式选择Dialog
 *
 */
public class WithholdPaymentDialog {
    private Activity activity;

    private PetalPayWithholdSelectCardAdapter adapter;

    private PetalPayDialog dialog;

    private HwRecyclerView recyclerView;

    /**
     * Id of the card to mark as selected; it is handed to the adapter when the adapter is created.
     */
    private String selectedCardId;

    private List<SupportPaymentType> paymentTypes;

    private OnSelectCardCallBack callBack;

    /**
     * 支付方式 选择后返回的回调
     */
    public interface OnSelectCardCallBack {
        /**
         * onPaymentTypeSelected
         *
         * @param item item
         */
        void onPaymentTypeSelected(SupportPaymentType item);

        /**
         * cancelClick
         */
        void cancelClick();
    }

    /**
     * 构造函数
     *
     * @param activity  context
     * @param cardId    cardId
     * @param paymentTypes  paymentTypes
     * @param callBack callback
     */
    public WithholdPaymentDialog(Activity activity, String cardId,
                           List<SupportPaymentType> paymentTypes,
                           OnSelectCardCallBack callBack) {
        this.activity = activity;
        selectedCardId = cardId;
        this.paymentTypes = paymentTypes;
        this.callBack = callBack;
        initDialog();
    }

    private void initDialog() {
        dialog = new PetalPayDialog(activity, "WithholdPaymentDialog");
        dialog.setTitle(R.string.petalpay_withhold_select_payment);
        // createContentView assigns recyclerView as a side effect, so it must run before the
        // layout manager and adapter are set below.
        dialog.setCustomContentView(createContentView());
        dialog.setCancelable(true);
        bindCancelButton();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PetalPayWithholdSelectCardAdapter(activity, paymentTypes, selectedCardId, callBack);
        recyclerView.setAdapter(adapter);
    }

    private View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_petalpay_card_select_layout, null);
        recyclerView = view.findViewById(R.id.dcsl_rv_list);
        return view;
    }

    private void bindCancelButton() {
        dialog.setNegativeButton(R.string.petalpay_common_cancle, this::onCancelClicked);
    }

    /**
     * Dismisses before notifying, and skips the notification when no callback was supplied.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (callBack != null) {
            callBack.cancelClick();
        }
    }

    /**
     * 设置支付方式信息
     *
     * @param paymentTypes paymentTypes
     */
    public void setPaymentTypes(List<SupportPaymentType> paymentTypes) {
        // A null list is ignored, so the current items stay in place.
        if (paymentTypes != null) {
            this.paymentTypes = paymentTypes;
            adapter.setPaymentTypes(paymentTypes);
        }
    }

    /**
     * setSelectedPosition
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        // The position is handed straight to the adapter, which must already exist; the
        // constructor guarantees this.
        adapter.setSelectedPosition(position);
    }

    /**
     * show
     */
    public void show() {
        // Refreshes the adapter before showing, so the list reflects the latest data whenever the
        // dialog opens.
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
