/*
 * Turns bill query results into display data and text for the bill screens. convertTradeInfo and
 * convertMonthlyBill copy fields from a PetalPayTradeInfo into a BillDetailsListData; the monthly
 * variant also copies fields from its PetalPayMonthlyTradeInfo. Both finish through fillExtraInfo,
 * which adds the type name, merchant and payment fields. The other helpers format amounts with ¥
 * and an optional +/- prefix, map bill type codes to resource strings, and build the transaction
 * type list that createBillTypeSelectDialog shows. getBillTypeDesc, isSupportedBillType and
 * createTransactionTypeList share the same string type codes, so a new code means keeping all
 * three in step; instance methods are reached through the lazily created singleton.
 */
package com.huawei.petalpay.userapp.function.billdetails.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.dialog.BillTypeSelectDialog;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * Tool used for getting data
 */
public final class PetalPayBillUtil {
    /**
     * Volatile so a thread that sees a non-null reference in the unlocked first check also sees
     * the fully constructed object.
     */
    private static volatile PetalPayBillUtil instance;

    /**
     * Zero-length array used only as the monitor for getInstance; nothing is stored in it.
     */
    private static final byte[] lock = new byte[0];

    private PetalPayBillUtil() {
        // 单例, 构造方法私有化
    }

    /**
     * 单例获取
     *
     * @return PetalPayBillUtil
     */
    public static PetalPayBillUtil getInstance() {
        // Double-checked locking: the outer check skips synchronisation once the instance exists,
        // and the inner check stops two threads that both passed the outer check from each
        // creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PetalPayBillUtil();
                }
            }
        }
        return instance;
    }

    /**
     * getBillTypeDesc
     * [all] [consumption] [recharge] [other] [red envelope] [refunds]
     *
     * @param context  context
     * @param billType billType
     * @return desc
     */
    public static String getBillTypeDesc(Context context, String billType) {
        String desc;
        // Switching on a String calls its hashCode, so billType must be non-null or a
        // NullPointerException is thrown; context must be non-null too. Codes "3" and "7" share
        // the other label, matching the two codes createTransactionTypeList can give that entry.
        switch (billType) {
            case "3":
            case "7":
                desc = context.getResources().getString(R.string.petalpay_bill_details_other);
                break;
            case "2":
                desc = context.getResources().getString(R.string.petalpay_bill_details_consumption_transaction);
                break;
            case "0":
                desc = context.getResources().getString(R.string.petalpay_bill_details_recharge_cashwithdrawal);
                break;
            case "8":
                desc = context.getResources().getString(R.string.petalpay_bill_details_refunds);
                break;
            case "6":
                desc = context.getResources().getString(R.string.petalpay_bill_item_desc_red_envelope);
                break;
            default:
                // "4" and unknown types show all transaction types
                desc = context.getResources().getString(R.string.petalpay_bill_details_all_transaction_type);
                break;
        }
        return desc;
    }

    /**
     * 将交易信息转化为BillDetailsListData
     *
     * @param context   Context
     * @param tradeInfo PetalPayTradeInfo
     * @return BillDetailsListData
     */
    public static BillDetailsListData convertTradeInfo(Context context, PetalPayTradeInfo tradeInfo) {
        // Returns null rather than an empty object, unlike convertMonthlyBill, so callers of this
        // method must null-check the result.
        if (tradeInfo == null) {
            LogPetalPay.error(PetalPayBillUtil.class.getSimpleName(), "tradeInfo is null");
            return null;
        }
        BillDetailsListData billDetailsListData = new BillDetailsListData();
        billDetailsListData.setDate(tradeInfo.getTransDate());
        billDetailsListData.setTransType(tradeInfo.getTransType());
        billDetailsListData.setTransStatus(tradeInfo.getTransStatus());
        billDetailsListData.setAccountNoMask(tradeInfo.getAccountNoMask());
        billDetailsListData.setAccountNameMask(tradeInfo.getAccountNameMask());
        billDetailsListData.setBankName(tradeInfo.getBankName());
        billDetailsListData.setToAccountNoMask(tradeInfo.getToAccountNoMask());
        billDetailsListData.setToAccountNameMask(tradeInfo.getToAccountNameMask());
        billDetailsListData.setTransAmount(tradeInfo.getTransAmount());
        billDetailsListData.setFundFlowDirection(tradeInfo.getFundFlowDirection());
        billDetailsListData.setFeeAmount(tradeInfo.getFeeAmount());
        billDetailsListData.setAmountOther(tradeInfo.getAmountOther());
        billDetailsListData.setCity(tradeInfo.getCity());
        // Order and promotion amounts are stored already passed through formatAmount, with no sign
        // or currency, while transaction and fee amounts are copied as received.
        billDetailsListData.setOrderAmount(PetalPayMoneyUtil.getInstance().formatAmount(tradeInfo.getOrderAmount()));
        billDetailsListData.setPromotionAmount(PetalPayMoneyUtil.getInstance().formatAmount(tradeInfo.getPromotionAmount()));
        billDetailsListData.setActivityName(tradeInfo.getActivityName());
        billDetailsListData.setOrderNo(tradeInfo.getOrderNo());
        billDetailsListData.setCreateTime(tradeInfo.getCreateTime());
        billDetailsListData.setLastUpdateTime(tradeInfo.getLastUpdateTime());
        billDetailsListData.setSummary(tradeInfo.getSummary());
        billDetailsListData.setMercOrderNo(tradeInfo.getMercOrderNo());
        billDetailsListData.setProductName(tradeInfo.getProductName());
        // The boolean flag is stored as the text "true" or "false".
        billDetailsListData.setRefundFlag(Boolean.valueOf(tradeInfo.isRefundFlag()).toString());
        // 订单标识
        billDetailsListData.setOrderType(tradeInfo.getOrderType());
        billDetailsListData.setOrderDetailsList(tradeInfo.getSubOrders());
        // Reached through the singleton because this method is static; fillExtraInfo sets only the
        // type name, merchant name, payment method and show type name, none of which the setters
        // below touch.
        PetalPayBillUtil.getInstance().fillExtraInfo(context, billDetailsListData, tradeInfo);
        // 商户全称
        billDetailsListData.setMercFullName(tradeInfo.getMercFullName());
        // remark
        billDetailsListData.setRemark(tradeInfo.getRemark());
        // 退款标识
        billDetailsListData.setRefundStatus(tradeInfo.getRefundStatus());
        // 退款总额
        billDetailsListData.setRefundPaymentAmountSum(tradeInfo.getRefundPaymentAmountSum());
        // 商户简称
        billDetailsListData.setMercShortName(tradeInfo.getMercShortName());
        // 子商户简称
        billDetailsListData.setSubMercShortName(tradeInfo.getSubMercShortName());
        return billDetailsListData;
    }

    /**
     * 将月交易信息转化为BillDetailsListData
     *
     * @param context          Context
     * @param tradeInfo        PetalPayTradeInfo
     * @param monthTradeInfo   PetalPayMonthlyTradeInfo
     * @return BillDetailsListData
     */
    public BillDetailsListData convertMonthlyBill(Context context, PetalPayTradeInfo tradeInfo,
        PetalPayMonthlyTradeInfo monthTradeInfo) {
        // Created before the null check, so null input yields an empty BillDetailsListData rather
        // than null; addBillDetails adds whatever comes back without checking.
        BillDetailsListData billDetailsListData = new BillDetailsListData();
        if (monthTradeInfo == null || tradeInfo == null) {
            LogPetalPay.info(PetalPayBillUtil.class.getSimpleName(), "billInfo or info is null",
                false);
            return billDetailsListData;
        }
        // Month totals and currency code are repeated on every item converted from the same month,
        // so each item carries its month's totals.
        billDetailsListData.setDate(monthTradeInfo.getDate());
        billDetailsListData.setTotalOutAmount(monthTradeInfo.getTotalOutAmount());
        billDetailsListData.setTotalInAmount(monthTradeInfo.getTotalInAmount());
        billDetailsListData.setCurrencyCode(monthTradeInfo.getCurrencyCode());
        billDetailsListData.setTransType(tradeInfo.getTransType());
        billDetailsListData.setTransDate(tradeInfo.getTransDate());
        billDetailsListData.setTransStatus(tradeInfo.getTransStatus());
        billDetailsListData.setCurrency(tradeInfo.getCurrency());
        billDetailsListData.setAccountNoMask(tradeInfo.getAccountNoMask());
        billDetailsListData.setAccountNameMask(tradeInfo.getAccountNameMask());
        billDetailsListData.setBankName(tradeInfo.getBankName());
        billDetailsListData.setToAccountNoMask(tradeInfo.getToAccountNoMask());
        billDetailsListData.setToAccountNameMask(tradeInfo.getToAccountNameMask());
        billDetailsListData.setTransAmount(tradeInfo.getTransAmount());
        billDetailsListData.setFundFlowDirection(tradeInfo.getFundFlowDirection());
        billDetailsListData.setFeeAmount(tradeInfo.getFeeAmount());
        billDetailsListData.setAmountOther(tradeInfo.getAmountOther());
        billDetailsListData.setCity(tradeInfo.getCity());
        // Unlike convertTradeInfo, the order amount here becomes display text: formatAmount output
        // passed to formatSignedAmount, which adds "+¥" for IN or "-¥" otherwise. The leading
        // left-to-right mark keeps that sign and symbol ahead of the digits in right-to-left
        // layouts.
        billDetailsListData.setOrderAmount("\u200E" + formatSignedAmount(context, tradeInfo.getFundFlowDirection(),
            PetalPayMoneyUtil.getInstance().formatAmount(tradeInfo.getOrderAmount())));
        billDetailsListData.setOrderNo(tradeInfo.getOrderNo());
        // The creation and last update times are changed from dashes to slashes, for example
        // "2023-01-05" becomes "2023/01/05".
        billDetailsListData.setCreateTime(formatDateSlash(tradeInfo.getCreateTime()));
        // The last update time is formatted by PetalPayTimeUtil, not by formatDateSlash like the
        // creation time.
        billDetailsListData.setLastUpdateTime(PetalPayTimeUtil.getInstance().getDateFormat(
            tradeInfo.getLastUpdateTime()));
        billDetailsListData.setSummary(tradeInfo.getSummary());
        // 订单标识
        billDetailsListData.setOrderType(tradeInfo.getOrderType());
        billDetailsListData.setOrderDetailsList(tradeInfo.getSubOrders());
        // 商户全称
        billDetailsListData.setMercFullName(tradeInfo.getMercFullName());
        // remark
        billDetailsListData.setRemark(tradeInfo.getRemark());
        // 退款标识
        billDetailsListData.setRefundStatus(tradeInfo.getRefundStatus());
        // 退款总额
        billDetailsListData.setRefundPaymentAmountSum(tradeInfo.getRefundPaymentAmountSum());
        // 商户简称
        billDetailsListData.setMercShortName(tradeInfo.getMercShortName());
        // 子商户简称
        billDetailsListData.setSubMercShortName(tradeInfo.getSubMercShortName());
        // Called last here but midway in convertTradeInfo; since the fields it sets do not overlap
        // with the ones set around it, the order does not change the result.
        fillExtraInfo(context, billDetailsListData, tradeInfo);
        return billDetailsListData;
    }

    /**
     * 格式化日期，yyyy-MM-dd替换成yyyy/MM/dd
     *
     * @param date 待替换的日期
     * @return String "yyyy/MM/dd"格式日期
     */
    private String formatDateSlash(String date) {
        // Null and dash-free strings are returned unchanged; otherwise every dash in the string is
        // replaced, wherever it appears.
        if (date != null && date.contains("-")) {
            String newDate = SafeString.replace(date, "-", "/");
            return newDate;
        }
        return date;
    }

    /**
     * fillExtraInfo
     *
     * @param context  context
     * @param listData BillDetailsListData
     * @param billInfo PetalPayTradeInfo
     */
    public void fillExtraInfo(Context context, BillDetailsListData listData, PetalPayTradeInfo billInfo) {
        // Both converters in this class pass non-null arguments, so this guard only acts for other
        // callers.
        if (listData == null || billInfo == null) {
            LogPetalPay.info(PetalPayBillUtil.class.getSimpleName(), "billInfo or data is null",
                false);
            return;
        }
        // The server-supplied transaction type name is stored as the order description list.
        listData.setOrderDescList(billInfo.getTransTypeName());
        listData.setMercName(billInfo.getMercName());
        listData.setPaymentMethod(billInfo.getPaymentTool());
        listData.setShowTypeName(billInfo.getShowTypeName());
    }

    /**
     * 获取退款标识显示文案
     *
     * @param mContext     Context
     * @param refundStatus 退款标识 1-部分退款  2-全部退款
     * @param dRefundPaymentAmountSum 退款总额
     * @return 退款标识显示文案
     */
    public static String getRefundStatusText(Context mContext, Integer refundStatus, Long dRefundPaymentAmountSum) {
        // Checked before refundStatus is unboxed in the comparisons below, where a null Integer
        // would throw.
        if (mContext == null || refundStatus == null) {
            LogPetalPay.error(PetalPayBillUtil.class.getSimpleName(), "getRefundRecord, context or refundStatus is " +
                "null", false);
            return "";
        }
        // Status 1 needs a refund sum; with a null sum it falls through to the empty result. For
        // example, status 1 with sum 1500 passes "1500" through formatAmount. The result goes
        // after a left-to-right mark and ¥ into the partial refund string.
        if (refundStatus == 1 && dRefundPaymentAmountSum != null) {
            // 部分退款
            String formattedRefundAmount = PetalPayMoneyUtil.getInstance().formatAmount(String.valueOf(dRefundPaymentAmountSum));
            return mContext.getResources().getString(R.string.petalpay_bill_refund_amount_new, "\u200E¥" + formattedRefundAmount);
        } else if (refundStatus == 2) {
            // 完全退款
            return mContext.getResources().getString(R.string.petalpay_bill_full_refund);
        } else {
            // Any other status, and status 1 without a sum, shows no refund text.
            return "";
        }
    }

    /**
     * getMonthlyExpenditureText
     *
     * @param context     context
     * @param totalAmount totalAmount
     * @return String
     */
    public String getMonthlyExpenditureText(Context context, String totalAmount) {
        // The amount goes through formatAmount, then formatCashThousand, and is placed after a
        // left-to-right mark and ¥ as the argument of the monthly expenditure string; context must
        // be non-null.
        return context.getString(R.string.petalpay_bill_item_monthly_expenditure,
            "\u200E" + "¥" + PetalPayMoneyUtil.getInstance().formatCashThousand(
                PetalPayMoneyUtil.getInstance().formatAmount(totalAmount)));
    }

    /**
     * getMonthlyRevenueText
     *
     * @param context     context
     * @param totalAmount totalAmount
     * @return String
     */
    public String getMonthlyRevenueText(Context context, String totalAmount) {
        // Same formatting chain as getMonthlyExpenditureText, filled into the monthly revenue
        // string instead.
        return context.getString(R.string.petalpay_bill_item_monthly_revenue,
            "\u200E" + "¥" + PetalPayMoneyUtil.getInstance().formatCashThousand(
                PetalPayMoneyUtil.getInstance().formatAmount(totalAmount)));
    }

    /**
     * isSupportedBillType
     *
     * @param billType billType
     * @return boolean
     */
    public static boolean isSupportedBillType(String billType) {
        // Null and empty codes are rejected before the code is logged.
        if (TextUtils.isEmpty(billType)) {
            LogPetalPay.info(PetalPayBillUtil.class.getSimpleName(), "billType is empty",
                false);
            return false;
        }
        LogPetalPay.info(PetalPayBillUtil.class.getSimpleName(), "billType is " + billType,
            false);
        // The accepted set equals the item types from createTransactionTypeList with refunds
        // included; "3", used for the other entry when refunds are excluded, returns false here.
        return TextUtils.equals(billType, "4")
                || TextUtils.equals(billType, "0")
                || TextUtils.equals(billType, "2")
                || TextUtils.equals(billType, "7")
                || TextUtils.equals(billType, "6")
                || TextUtils.equals(billType, "8");
    }

    /**
     * formatSignedAmount
     *
     * @param context           Context
     * @param fundFlowDirection fundFlowDirection
     * @param transAmount       transAmount
     * @return amount with sign and currency prefix
     */
    public String formatSignedAmount(Context context, String fundFlowDirection,
        String transAmount) {
        final String inPrefix = "+¥";
        final String outPrefix = "-¥";
        String flag = outPrefix;
        // Only the exact text "IN" gives a plus; null, lowercase or any other direction gets the
        // minus prefix. For example, "IN" with "1234.00" yields "+¥" followed by
        // formatCashThousand's result for "1234.00".
        if (TextUtils.equals(fundFlowDirection, "IN")) {
            flag = inPrefix;
        }
        return flag + PetalPayMoneyUtil.getInstance().formatCashThousand(transAmount);
    }

    /**
     * formatAmountNoComma
     *
     * @param transAmount transAmount
     * @return formatted amount without commas
     */
    public String formatAmountNoComma(String transAmount) {
        // Removes every comma from formatAmount's result, so any grouping separators it produced
        // are dropped.
        return PetalPayMoneyUtil.getInstance().formatAmount(transAmount).replace(",", "");
    }

    /**
     * createTransactionTypeList
     *
     * @param context context
     * @param isNeedRefund true:需要，false:不需要
     * @return List<BaseItemBean>
     */
    public List<BaseItemBean> createTransactionTypeList(Context context, boolean isNeedRefund) {
        List<BaseItemBean> list = new ArrayList<>();
        // A null context yields an empty list, not null; createBillTypeSelectDialog detects that
        // failure through the empty list.
        if (context == null) {
            LogPetalPay.info(PetalPayBillUtil.class.getSimpleName(), "createTransactionTypeList error",
                    false);
            return list;
        }
        BaseItemBean allType = new BaseItemBean();
        allType.setItemType("4");
        allType.setItemDesc(context.getResources().getString(R.string.petalpay_bill_details_all_transaction_type));

        BaseItemBean recharge = new BaseItemBean();
        recharge.setItemType("0");
        recharge.setItemDesc(context.getResources().getString(R.string.petalpay_bill_details_recharge_cashwithdrawal));

        BaseItemBean consumptionType = new BaseItemBean();
        consumptionType.setItemType("2");
        consumptionType.setItemDesc(context.getResources().getString(R.string.petalpay_bill_details_consumption_transaction));

        BaseItemBean other = new BaseItemBean();
        // The other entry uses "7" when refund types are included and "3" otherwise;
        // getBillTypeDesc maps both to the same label.
        other.setItemType(isNeedRefund ? "7" : "3");
        other.setItemDesc(context.getResources().getString(R.string.petalpay_bill_details_other));

        BaseItemBean redEnvelope = new BaseItemBean();
        redEnvelope.setItemType("6");
        redEnvelope.setItemDesc(context.getResources().getString(R.string.petalpay_bill_item_desc_red_envelope));

        BaseItemBean refund = new BaseItemBean();
        refund.setItemType("8");
        refund.setItemDesc(context.getResources().getString(R.string.petalpay_bill_details_refunds));

        // Display order differs from creation order: all, consumption, recharge, then red envelope
        // and refund only when isNeedRefund, and other last. That gives six items with refunds and
        // four without.
        list.add(allType);
        list.add(consumptionType);
        list.add(recharge);
        if (isNeedRefund) {
            list.add(redEnvelope);
            list.add(refund);
        }
        list.add(other);
        return list;
    }

    /**
     * createBillTypeSelectDialog
     *
     * @param activity Activity
     * @param callback callback
     * @return BillTypeSelectDialog
     */
    public BillTypeSelectDialog createBillTypeSelectDialog(Activity activity, ChooseHelperCallback callback) {
        // Built before the null check because createTransactionTypeList accepts a null activity
        // and returns an empty list, which the check below then catches.
        List<BaseItemBean> list = createTransactionTypeList(activity, true);
        if (activity == null || CollectionUtil.isEmpty(list) || callback == null) {
            LogPetalPay.warn(PetalPayBillUtil.class.getSimpleName(), "createBillTypeSelectDialog error", false);
            return null;
        }
        final BillTypeSelectDialog billTypeSelectDialog = new BillTypeSelectDialog();
        DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
        config.setDialogTitle(activity.getString(R.string.petalpay_bill_details_info_select_bill_type));
        config.setNegativeBtnStr(activity.getString(R.string.petalpay_deregister_account_cancel));
        config.setShowRadioButton(false);
        config.setNeedOutsideCancelable(true);
        billTypeSelectDialog.chooseItem(activity, config, list, callback);
        return billTypeSelectDialog;
    }
}
