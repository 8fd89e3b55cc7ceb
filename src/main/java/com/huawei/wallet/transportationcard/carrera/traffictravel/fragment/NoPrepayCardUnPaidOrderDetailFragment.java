/*
 * Shows the detail of one unpaid no-prepay card trip, built from the fragment arguments.
 * onViewCreated takes the issuer id and the first Transactions of the passed list. initView then
 * fills in the device name, station, amounts, contact tip, a three-step progress and the
 * elder-mode layout. updateAmounts converts the fen strings into the transAmount and
 * discountAmount fields, which the progress titles read later, so it has to run before
 * updateProgress. When no transaction is found, the inflated layout is left unfilled.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.widget.RefundStatusImageView;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 一卡通未出行标识未完成行程页面显示
 */

public class NoPrepayCardUnPaidOrderDetailFragment extends BusBaseAppFragment {

    /**
     * Argument key under which the caller stores a Serializable list of Transactions; the list
     * fragment in this package declares the same key string.
     */
    public static final String DATA_KEY = "dataKey";

    public static final String TAG = "NoPrepayCardUnPaidOrderDetailFragment";

    /**
     * Transaction shown by this page; it stays null unless the argument is a List, and every
     * update method reads it without a null check.
     */
    public Transactions transactions;

    public String issuerId;

    /**
     * Deduction amount in yuan; it stays empty when the transaction has no amount, so the amount
     * views and progress titles then show an empty value.
     */
    public String transAmount = "";

    /**
     * Discount in yuan; updatePaymentProgress compares against this default "0" to choose the
     * title without a discount.
     */
    public String discountAmount = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_prepay_card_order_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SafeBundle bundle = new SafeBundle(getArguments());
        issuerId = bundle.i0("traffic_card_issuerId");
        Serializable transactionsObj = bundle.Z(DATA_KEY);
        // Only the first element is used; any other argument type leaves transactions null and
        // ends setup below.
        if (transactionsObj instanceof List) {
            transactions = ((List<Transactions>) transactionsObj).get(0);
        }
        // Returning before initView keeps the update methods, which dereference transactions
        // directly, from running without a record.
        if (transactions == null) {
            LogTransUtil.error(TAG, "transactions is null");
            return;
        }

        initView(view);
    }

    private void initView(View view) {
        //设备名
        HwTextView deviceNameTv = view.findViewById(R.id.tv_device_name);
        deviceNameTv.setText(transactions.getDeviceName());

        // Order matters: updateAmounts sets transAmount and discountAmount before updateProgress
        // formats them into the step titles.
        updateStation(view);
        updateAmounts(view);
        updateTopTip(view);
        updateProgress(view);
        applyElderMode(view);
    }

    /**
     * In elder mode the payment-mode row and the ride-money row are switched to stack their
     * children vertically; otherwise they keep their layout orientation.
     */
    public final void applyElderMode(View view) {
        if (ElderModeUtil.isElderModeActive()) {
            applyElderLayout(view.findViewById(R.id.ll_payment_mode), view.findViewById(R.id.tv_device_name));
            applyElderLayout(view.findViewById(R.id.ll_ride_money), view.findViewById(R.id.tv_ride_money));
        }
    }

    /**
     * Stacks the row's children vertically and passes 2 as the second margin argument for the
     * child view, leaving the other margins null.
     */
    private void applyElderLayout(LinearLayout layout, View childView) {
        layout.setOrientation(LinearLayout.VERTICAL);
        ApplyElderModeUtil.setViewMargins(childView, null, 2, null, null);
    }

    /**
     * The currency symbol comes from the issuer's CurrencyBean; amounts arrive in fen and are
     * converted to yuan strings through TransportMoneyUtil.
     */
    public final void updateAmounts(View view) {
        CurrencyBean currencyBean = TransportCommonUtil.getCurrencyBeanByIssuer(getContext(), issuerId);
        // 扣费
        if (!StringUtil.isEmpty(transactions.getTransAmount())) {
            transAmount = TransportMoneyUtil.getInstance().fenToYuan(transactions.getTransAmount());
        }
        if (!StringUtil.isEmpty(transactions.getDiscountAmt())) {
            discountAmount = TransportMoneyUtil.getInstance().fenToYuan(transactions.getDiscountAmt());
        }

        String symbol = currencyBean.getCurrencySymbol();
        TextView symbolTv = view.findViewById(R.id.tv_symbol);
        symbolTv.setText(symbol);
        TextView amountTv = view.findViewById(R.id.tv_amount);
        amountTv.setText(transAmount);
        // Symbol and amount are joined without a space, e.g. symbol "¥" and transAmount "2.00"
        // give "¥2.00".
        String rideMoney = symbol + transAmount;
        HwTextView rideMoneyTv = view.findViewById(R.id.tv_ride_money);
        rideMoneyTv.setText(rideMoney);
    }

    /**
     * The station row is hidden when the transaction carries no station info, rather than showing
     * an empty label.
     */
    public final void updateStation(View view) {
        HwTextView stationTv = view.findViewById(R.id.tv_station);
        if (transactions.getStationInfo() != null) {
            stationTv.setText(transactions.getStationInfo().getStationName());
            stationTv.setVisibility(View.VISIBLE);
        } else {
            stationTv.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the three steps from top to bottom: swipe, payment, recharge; payment and recharge
     * pick their icon type from whether their finish time is present.
     */
    public final void updateProgress(View view) {
        updateTransactionProgress(view);
        updatePaymentProgress(view);
        updateRechargeProgress(view);
    }

    public final void updateTransactionProgress(View view) {
        HwTextView transactionTitleTv = view.findViewById(R.id.transaction_progress_title);
        transactionTitleTv.setText(getString(R.string.transportation_noprepay_card_deduction_progress_swipe, transAmount));

        HwTextView transactionTimeTv = view.findViewById(R.id.transaction_progress_data);
        transactionTimeTv.setText(transactions.getTransactionTime());

        RefundStatusImageView transactionImg = view.findViewById(R.id.transaction_progress_img);
        // The swipe step uses type 3 and a connecting line in every case, the same look the later
        // steps get once their finish time is set.
        transactionImg.setType(3);
        transactionImg.setShowLine(true);
        transactionImg.postInvalidate();
    }

    public final void updatePaymentProgress(View view) {
        RefundStatusImageView paymentImg = view.findViewById(R.id.payment_progress_img);
        HwTextView paymentTitleTv = view.findViewById(R.id.payment_progress_title);
        HwTextView paymentDataTv = view.findViewById(R.id.payment_progress_data);
        // An empty payment finish time marks payment as pending: a type 1 icon, the unfinished
        // title, and the date row hidden.
        if (TextUtils.isEmpty(transactions.getPaymentFinishedTime())) {
            paymentImg.setType(1);
            paymentImg.setShowLine(true);
            paymentTitleTv.setText(getString(R.string.transportation_noprepay_card_deduction_progress_payment_unfinished));
            paymentDataTv.setVisibility(View.GONE);
            paymentImg.postInvalidate();
        } else {
            // When discountAmount is still "0" the title formats only the amount; otherwise both
            // the amount and the discount go into the format string.
            String title = "0".equals(discountAmount) ? getString(R.string.transportation_noprepay_card_deduction_progress_payment_finished_without_discount, transAmount)
                    : getString(R.string.transportation_noprepay_card_deduction_progress_payment_finished, transAmount, discountAmount);
            paymentTitleTv.setText(title);
            paymentDataTv.setText(TransactionsRecordUtil.formatDashedTime(transactions.getPaymentFinishedTime()));
            paymentImg.setType(3);
            paymentImg.setShowLine(true);
            paymentImg.postInvalidate();
        }
    }

    /**
     * Last step of the progress; its line is hidden while the recharge is pending and shown once a
     * recharge finish time exists.
     */
    public final void updateRechargeProgress(View view) {
        RefundStatusImageView rechargeImg = view.findViewById(R.id.recharge_progress_img);
        HwTextView rechargeTitleTv = view.findViewById(R.id.recharge_progress_title);
        HwTextView rechargeDataTv = view.findViewById(R.id.recharge_progress_data);
        if (TextUtils.isEmpty(transactions.getRechargeFinishedTime())) {
            rechargeImg.setType(1);
            rechargeTitleTv.setText(getString(R.string.transportation_noprepay_card_deduction_progress_recharge_unfinished));
            rechargeDataTv.setVisibility(View.GONE);
            // Unlike the pending payment step, the pending recharge step hides its connecting
            // line.
            rechargeImg.setShowLine(false);
            rechargeImg.postInvalidate();
        } else {
            rechargeImg.setType(3);
            rechargeTitleTv.setText(getString(R.string.transportation_noprepay_card_deduction_progress_recharge_finished));
            rechargeDataTv.setText(TransactionsRecordUtil.formatDashedTime(transactions.getRechargeFinishedTime()));
            rechargeImg.setShowLine(true);
            rechargeImg.postInvalidate();
        }
    }

    /**
     * Shows a tip containing the issuer's contact number, or hides the tip when no contact number
     * is found.
     */
    public final void updateTopTip(View view) {
        HwTextView topTipTv = view.findViewById(R.id.tv_contact_top_tip);
        String contactNum = BusCardUtils.getContactNumber(issuerId);
        if (StringUtil.isEmpty(contactNum, true)) {
            LogTransUtil.error(TAG, "updateTopTip contactNum is null");
            topTipTv.setVisibility(View.GONE);
            return;
        }
        topTipTv.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes the tel links built by createAllTelLinks respond to taps;
        // without it the spans render but do nothing when tapped.
        topTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        String tipStr = getString(R.string.transportation_noprepay_card_desc_top_tip, contactNum);
        topTipTv.setText(AlignedTextUtils.createAllTelLinks(getContext(), tipStr));
    }
}
