/*
 * Builds the text of a payment-result view from InitParams. getPayTypeDisc turns the pay-type code
 * into a localized description, and initView uses it to fill or hide the pay-type row before
 * showing the amount with either the hcoin unit label or a unit prefix. checkNoPassWord and
 * payOrderIdShow are separate helpers that each read or set one view. All methods are static and
 * keep no state.
 */
package com.huawei.pay.ui.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

public final class UtilPayResult {
    private UtilPayResult() {
    }

    /**
     * Returns null when the code has no resource id above zero or falls outside the switch cases;
     * initView treats null and empty alike.
     */
    public static String getPayTypeDisc(InitParams initParams) {
        int payType;
        Context context = PayCommonContext.getInstance().getApplicationContext();
        String payTypeStr = null;
        try {
            // Any value Integer.valueOf cannot parse is logged and replaced by -1 in the catch
            // below, so the method goes on to the lookup instead of throwing.
            payType = Integer.valueOf(initParams.getPayType()).intValue();
        } catch (NumberFormatException ex) {
            LogC.w("UtilPayResult", "initParams.paytype convert to integer exception", ex, false);
            payType = -1;
        }
        LogC.i("UtilPayResult", "current paytype is " + payType, false);
        int resPayType = BillItem.getPayTypeResId(payType);
        // Only codes with a positive resource id are described; a code whose lookup returns 0
        // yields null, and initView then hides the pay-type row.
        if (resPayType > 0) {
            String bankCardNum;
            String bankprovincialname;
            switch (payType) {
                case 1:
                case 2:
                case 5:
                case 17:
                case 20:
                case 21:
                case 23:
                    // These types take no format arguments, so the resource string is used as is.
                    payTypeStr = context.getString(resPayType);
                    break;
                case 4:
                case 16:
                    // Card payments format the resource with the bank name and the value
                    // StringUtil.getEndFourNum derives from the card number; formatting runs when
                    // either is non-empty, so one of them may be passed as empty or null.
                    if (null != initParams.getBankPayEntity()) {
                        bankCardNum = StringUtil.getEndFourNum(initParams.getBankPayEntity().getCardNo());
                        bankprovincialname = initParams.getBankPayEntity().getBankName();
                        if (!TextUtils.isEmpty(bankCardNum) || !TextUtils.isEmpty(bankprovincialname)) {
                            payTypeStr = context.getString(resPayType, bankprovincialname, bankCardNum);
                        }
                    }
                    // With no bank entity, or with both parts empty, the text falls back to a
                    // generic card type: code 16 gives the debit string and code 4 the credit
                    // string.
                    if (!TextUtils.isEmpty(payTypeStr)) {
                        break;
                    } else if (16 == payType) {
                        payTypeStr = context.getString(R.string.huaweipay_cardType_debit);
                        break;
                    } else {
                        payTypeStr = context.getString(R.string.huaweipay_cardType_credit);
                        break;
                    }
            }
        }
        return payTypeStr;
    }

    /**
     * Does nothing if context is null; initParams and pay_result_view are dereferenced without
     * checks, so they must be non-null.
     */
    public static void initView(Context context, InitParams initParams, View pay_result_view) {
        if (context == null) {
            LogC.e("UtilPayResult", "Context from PayResultDialogActivity is null", false);
            return;
        }
        String payTypetxt = getPayTypeDisc(initParams);
        if (TextUtils.isEmpty(payTypetxt)) {
            pay_result_view.findViewById(R.id.ll_paytype).setVisibility(View.GONE);
        } else {
            ((TextView) pay_result_view.findViewById(R.id.tv_payType)).setText(payTypetxt);
        }
        String unitPrefix = context.getResources().getString(R.string.huaweipay_unit);
        TextView amountText = (TextView) pay_result_view.findViewById(R.id.pay_amount_txt);
        TextView hcoin_unit_text = (TextView) pay_result_view.findViewById(R.id.hcoin_pay_unit);
        // Compares the raw pay-type text with "1", not the integer parsed in getPayTypeDisc. For
        // type 1 the amount is shown bare beside the visible hcoin unit label; every other type
        // gets the unit prefix and the label is hidden.
        if ("1".equals(String.valueOf(initParams.getPayType()))) {
            amountText.setText(initParams.getActualPayAmount());
            hcoin_unit_text.setVisibility(View.VISIBLE);
            hcoin_unit_text.setText(context.getResources().getString(R.string.huaweipay_unit_hcoin));
            return;
        }
        amountText.setText(unitPrefix + initParams.getActualPayAmount());
        hcoin_unit_text.setVisibility(View.GONE);
    }

    /**
     * True only when the no-password layout is visible and the box is checked, so a checked box
     * inside a hidden layout counts as not chosen.
     */
    public static boolean checkNoPassWord(View noPasswordLayout, CheckBox no_password_checkbox) {
        return noPasswordLayout.getVisibility() == View.VISIBLE && no_password_checkbox.isChecked();
    }

    /**
     * A null or empty id hides the view; a non-empty id sets the text but leaves visibility
     * unchanged, so a view hidden by an earlier call stays hidden.
     */
    public static void payOrderIdShow(String payOrderId, TextView payOrderIdTextView) {
        if (TextUtils.isEmpty(payOrderId)) {
            payOrderIdTextView.setVisibility(View.GONE);
        } else {
            payOrderIdTextView.setText(payOrderId);
        }
    }
}
