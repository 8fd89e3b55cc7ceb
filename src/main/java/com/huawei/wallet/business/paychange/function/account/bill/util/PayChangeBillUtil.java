/*
 * Turns a bill order's type code, status code and direction into Android string resource IDs for
 * its status line and title, and builds the title text. getOrderStatusText matches the type
 * against fixed codes. It hands each family to RedEnvelopeOrderUtil, TransferOrderUtil,
 * RechargeWithdrawOrderUtil or a local helper, which reads the status and sometimes the direction;
 * only the exact value "IN" counts as incoming. getBillDescription prefers getZeroAmountText's
 * text, built only for type "13", and otherwise resolves getBillTitleRes through the Context.
 * Everything is static and stateless, and unmatched codes fall back to the unknown-status or
 * others-title resource.
 */
package com.huawei.wallet.business.paychange.function.account.bill.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;

public final class PayChangeBillUtil {
    /**
     * Types are tested in turn and the first match returns. TextUtils.equals accepts null, so a
     * null type matches nothing and ends in the unknown status. Example: type "2", status "0202",
     * direction "IN" goes to TransferOrderUtil.getTransferStatus and yields
     * paychange_bill_info_order_status_0502_in.
     */
    public static int getOrderStatusText(String orderType, String orderStatus, String direction) {
        // Payment, change-card and refund orders share the same status texts
        boolean isPaymentOrRefund = TextUtils.equals(orderType, "98") || TextUtils.equals(orderType, "5")
                || TextUtils.equals(orderType, "6") || TextUtils.equals(orderType, "7");
        if (TextUtils.equals(orderType, "1")) {
            return RedEnvelopeOrderUtil.getRedEnvelopeStatus(orderStatus, direction);
        }
        if (TextUtils.equals(orderType, "2")) {
            return TransferOrderUtil.getTransferStatus(orderStatus, direction);
        }
        if (TextUtils.equals(orderType, "3")) {
            return RechargeWithdrawOrderUtil.getRechargeOrderStatus(orderStatus);
        }
        if (TextUtils.equals(orderType, "4")) {
            return RechargeWithdrawOrderUtil.getWithdrawOrderStatus(orderStatus);
        }
        // For these four type codes only the status decides and the direction is ignored; for
        // example, status "02" always gives the bus-card refunding text.
        if (isPaymentOrRefund) {
            return getBusCardStatusText(orderStatus);
        }
        if (TextUtils.equals(orderType, "99")) {
            return TransferOrderUtil.getTransferRefundStatus(orderStatus);
        }
        // Type "10" has a single known status; any value other than "01" shows as unknown.
        if (TextUtils.equals(orderType, "10")) {
            return TextUtils.equals(orderStatus, "01") ? R.string.paychange_bill_info_order_status_1001
                    : R.string.paychange_bill_info_order_status_unkown;
        }
        if (TextUtils.equals(orderType, "8")) {
            return getSubscribeStatusText(orderStatus, direction);
        }
        if (TextUtils.equals(orderType, "11")) {
            return getLoanRepaymentStatusText(orderStatus, direction);
        }
        // Type "12" returns the same text whatever the status or direction.
        if (TextUtils.equals(orderType, "12")) {
            return R.string.paychange_bill_info_order_status_0302;
        }
        if (TextUtils.equals(orderType, "13")) {
            return getZeroSignStatusText(orderStatus, direction);
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }

    /**
     * Any status other than "01" is unknown. "IN" picks the unsubscribe-success text, and every
     * other direction, null included, picks subscribe success.
     */
    public static int getSubscribeStatusText(String orderStatus, String direction) {
        if (!TextUtils.equals(orderStatus, "01")) {
            return R.string.paychange_bill_info_order_status_unkown;
        }
        return TextUtils.equals(direction, "IN") ? R.string.paychange_unsubs_success : R.string.paychange_finance_subscribe_success;
    }

    /**
     * Same shape as the subscribe case: status "01" is required, then "IN" selects
     * paychange_loan_repayment_success and anything else the repay variant.
     */
    public static int getLoanRepaymentStatusText(String orderStatus, String direction) {
        if (!TextUtils.equals(orderStatus, "01")) {
            return R.string.paychange_bill_info_order_status_unkown;
        }
        return TextUtils.equals(direction, "IN") ? R.string.paychange_loan_repayment_success : R.string.paychange_loan_repayment_repay_success;
    }

    /**
     * Direction matters only for types "2" and "8". Type "13" has no title here and falls to the
     * others title; getBillDescription handles it through the zero-amount text instead.
     */
    public static int getBillTitleRes(String orderType, String direction) {
        if (TextUtils.equals(orderType, "4")) {
            return R.string.paychange_withdraw_head;
        }
        if (TextUtils.equals(orderType, "1")) {
            return R.string.paychange_bill_item_desc_red_envelope;
        }
        if (TextUtils.equals(orderType, "2")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_item_desc_transfer_in : R.string.paychange_transfer_head;
        }
        if (TextUtils.equals(orderType, "3")) {
            return R.string.hwpay_recharge;
        }
        if (TextUtils.equals(orderType, "6") || TextUtils.equals(orderType, "5")) {
            return R.string.paychange_bill_item_desc_payment;
        }
        if (TextUtils.equals(orderType, "7")) {
            return R.string.paychange_bill_item_desc_change_card;
        }
        if (TextUtils.equals(orderType, "98")) {
            return R.string.paychange_bill_item_desc_refund;
        }
        if (TextUtils.equals(orderType, "99")) {
            return R.string.paychange_bill_item_desc_transfer_refund;
        }
        if (TextUtils.equals(orderType, "10")) {
            return R.string.paychange_bill_item_desc_order_type_change;
        }
        if (TextUtils.equals(orderType, "8")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_finance_unsubscribe_head : R.string.paychange_finance_subscribe_head;
        }
        if (TextUtils.equals(orderType, "11")) {
            return R.string.paychange_loan_title;
        }
        if (TextUtils.equals(orderType, "12")) {
            return R.string.paychange_manage_activate_account;
        }
        return R.string.paychange_bill_fragment_title_others;
    }

    /**
     * A null context yields "". Example: type "13" with "IN" returns the formatted zero-withdrawal
     * text, while type "2" with "OUT" returns the paychange_transfer_head string.
     */
    public static String getBillDescription(Context context, String orderType, String direction) {
        if (context == null) {
            return "";
        }
        String zeroAmountText = getZeroAmountText(context, orderType, direction);
        return TextUtils.isEmpty(zeroAmountText) ? context.getString(getBillTitleRes(orderType, direction)) : zeroAmountText;
    }

    /**
     * The empty result for every type other than "13" is what tells getBillDescription to use the
     * title instead. The context is dereferenced, so it must not be null.
     */
    public static String getZeroAmountText(Context context, String orderType, String direction) {
        if (!TextUtils.equals(orderType, "13")) {
            return "";
        }
        Resources resources = context.getResources();
        return TextUtils.equals(direction, "IN") ? context.getString(R.string.paychange_zero, new Object[]{resources.getString(R.string.paychange_order_desc_zero_withdrawal_type)}) : context.getString(R.string.paychange_zero, new Object[]{resources.getString(R.string.paychange_order_desc_zero_sign_type)});
    }

    /**
     * The checks run in the order "02", "03", "01"; any other status, null included, maps to the
     * unknown text.
     */
    public static int getBusCardStatusText(String orderStatus) {
        return TextUtils.equals(orderStatus, "02") ? R.string.nfc_buscard_refunding_update : TextUtils.equals(orderStatus, "03") ? R.string.nfc_bus_card_air_recharge_details_refund : TextUtils.equals(orderStatus, "01") ? R.string.paychange_bill_info_order_status_01 : R.string.paychange_bill_info_order_status_unkown;
    }

    public static int getZeroSignStatusText(String orderStatus, String direction) {
        if (!TextUtils.equals(orderStatus, "01")) {
            return R.string.paychange_bill_info_order_status_unkown;
        }
        return TextUtils.equals(direction, "IN") ? R.string.paychange_zero_withdrawal_success_v1 : R.string.paychange_zero_sign_success;
    }
}
