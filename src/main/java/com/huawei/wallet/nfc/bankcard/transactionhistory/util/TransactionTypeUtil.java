/*
 * Maps transaction type codes to two display properties: the sign placed in front of an amount and
 * the string resource for the type's name. A code may be a short code, a ten-digit code or a
 * word-like type name. getTransactionTypeName builds on getTransTypeStringId and falls back to the
 * generic consume text when a resource is missing. The two format methods only forward to
 * getTransAmountWithSign.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

public class TransactionTypeUtil {
    public static final String TAG = TransactionTypeUtil.class.getSimpleName();

    /**
     * The constants fall into groups that share one display result. For example, CODE_01,
     * CODE_0310000903 and CODE_0130000903 all map to the same name string and all get a minus
     * sign.
     */
    public static final String CODE_0 = "0";

    public static final String CODE_1 = "1";

    public static final String CODE_2 = "2";

    public static final String TYPE_AGMT_WITHHOLD = "AGMT_WITHHOLD";

    public static final String CODE_01 = "01";

    public static final String CODE_0310000903 = "0310000903";

    public static final String CODE_0130000903 = "0130000903";

    public static final String TYPE_PAY01 = "PAY01";

    public static final String CODE_02 = "02";

    public static final String CODE_0330000903 = "0330000903";

    public static final String CODE_0170000903 = "0170000903";

    public static final String CODE_03 = "03";

    public static final String CODE_0340000903 = "0340000903";

    public static final String CODE_0150000903 = "0150000903";

    public static final String CODE_04 = "04";

    public static final String CODE_0290000903 = "0290000903";

    public static final String TYPE_COLLECTION = "COLLECTION";

    public static final String CODE_05 = "05";

    public static final String CODE_0380000903 = "0380000903";

    public static final String CODE_06 = "06";

    public static final String CODE_0370000903 = "0370000903";

    public static final String CODE_11 = "11";

    public static final String CODE_0320000903 = "0320000903";

    public static final String TYPE_REFUND = "REFUND";

    public static final String CODE_12 = "12";

    public static final String CODE_0290100903 = "0290100903";

    public static final String CODE_07 = "07";

    public static final String CODE_0390000903 = "0390000903";

    public static final String TYPE_POD_COLL = "POD_COLL";

    public static final String CODE_13 = "13";

    public static final String CODE_0380100903 = "0380100903";

    public static final String CODE_0530000903 = "0530000903";

    public static final String TYPE_ACC_CARD_PAY = "ACC_CARD_PAY";

    public static final String TYPE_QR_CODE_PAY = "QR_CODE_PAY";

    /**
     * Prefixes the amount with either minus-space or plus-space. An empty or null type is treated
     * as CODE_01 and so gets a minus. Only the codes listed in the first group get a minus; every
     * other code, including unknown ones and CODE_02 and CODE_03, gets a plus. For example, amount
     * 12.00 with type 04 gives - 12.00, while PAY01 or 02 gives + 12.00.
     */
    public static String getTransAmountWithSign(final String amount, final String transActionType) {
        String transType;
        if (TextUtils.isEmpty(transActionType)) {
            transType = CODE_01;
        } else {
            transType = transActionType;
        }
        String newAmount = amount;
        // A switch on a String compares with equals, so matching is case-sensitive. transType
        // cannot be null here because of the empty check above.
        switch (transType) {
            case TYPE_POD_COLL:
            case CODE_0380000903:
            case TYPE_COLLECTION:
            case CODE_04:
            case CODE_05:
            case TYPE_AGMT_WITHHOLD:
            case CODE_01:
            case CODE_0310000903:
            case TYPE_ACC_CARD_PAY:
            case CODE_0130000903:
            case TYPE_QR_CODE_PAY:
            case CODE_0290000903:
                newAmount = "- " + newAmount;
                break;
            case TYPE_PAY01:
                newAmount = "+ " + newAmount;
                break;
            case CODE_0 :
            case CODE_1 :
            case CODE_2 :
            default:
                newAmount = "+ " + newAmount;
                break;
        }
        return newAmount;
    }

    /**
     * Returns a string resource id for the type's display name. Empty input and any code not
     * listed give the generic consume string. Several codes share one id; for example, 0380100903
     * and 0530000903 map to the same name as 13.
     */
    public static int getTransTypeStringId(final String transActionType) {
        if (TextUtils.isEmpty(transActionType)) {
            return R.string.nfc_bus_card_trade_details_consume;
        }
        int transTypeStringId = R.string.nfc_bus_card_trade_details_consume;
        switch (transActionType) {
            case CODE_13:
                transTypeStringId = R.string.bankcard_transaction_type_13;
                break;
            case CODE_07:
                transTypeStringId = R.string.bankcard_transaction_type_07;
                break;
            case CODE_0380100903:
            case CODE_0530000903:
                transTypeStringId = R.string.bankcard_transaction_type_13;
                break;
            case CODE_0390000903:
                transTypeStringId = R.string.bankcard_transaction_type_07;
                break;
            case CODE_12:
                transTypeStringId = R.string.bankcard_transaction_type_12;
                break;
            case CODE_0290100903:
                transTypeStringId = R.string.bankcard_transaction_type_12;
                break;
            case TYPE_REFUND:
                // REFUND and PAY01 are resolved by resource name at run time rather than through
                // R, so a missing or renamed resource is not caught at compile time.
                transTypeStringId = ResourceUtil.getStringId(BaseCommonContext.getAppContext(), "paychange_bill_item_desc_transfer_refund");
                break;
            case CODE_11:
                transTypeStringId = R.string.bankcard_transaction_type_11;
                break;
            case TYPE_PAY01:
                transTypeStringId = ResourceUtil.getStringId(BaseCommonContext.getAppContext(), "huaweicard_bill_refund");
                break;
            case CODE_0320000903:
                transTypeStringId = R.string.bankcard_transaction_type_11;
                break;
            case CODE_06 :
                transTypeStringId = R.string.bankcard_transaction_type_06;
                break;
            case CODE_0370000903:
                transTypeStringId = R.string.bankcard_transaction_type_06;
                break;
            case CODE_05 :
                transTypeStringId = R.string.bankcard_transaction_type_05;
                break;
            case CODE_0380000903:
                transTypeStringId = R.string.bankcard_transaction_type_05;
                break;
            case CODE_04 :
                transTypeStringId = R.string.bankcard_transaction_type_04;
                break;
            case CODE_0290000903:
                transTypeStringId = R.string.bankcard_transaction_type_04;
                break;
            case CODE_03 :
                transTypeStringId = R.string.bankcard_transaction_type_03;
                break;
            case CODE_0340000903:
                transTypeStringId = R.string.bankcard_transaction_type_03;
                break;
            case CODE_0150000903:
                transTypeStringId = R.string.bankcard_transaction_type_03;
                break;
            case CODE_02 :
                transTypeStringId = R.string.bankcard_transaction_type_02;
                break;
            case CODE_0330000903:
                transTypeStringId = R.string.bankcard_transaction_type_02;
                break;
            case CODE_0170000903:
                transTypeStringId = R.string.bankcard_transaction_type_02;
                break;
            case CODE_01 :
                transTypeStringId = R.string.bankcard_transaction_type_01;
                break;
            case CODE_0310000903:
                transTypeStringId = R.string.bankcard_transaction_type_01;
                break;
            case CODE_0130000903:
                transTypeStringId = R.string.bankcard_transaction_type_01;
                break;
            default :
                break;

        }
        return transTypeStringId;
    }

    /**
     * get the display name of a transaction type
     *
     * @param context Context
     * @param tradeType String
     * @return String
     */
    public static String getTransactionTypeName(final Context context, final String tradeType) {
        // A null context returns an empty string rather than the consume text, because no
        // resources can be read without it.
        if (context == null) {
            LogC.logError(TAG, "getTransactionTypeName params illegal", false);
            return "";
        }

        LogC.logInfo(TAG, "getTransactionTypeName transactionType = " + tradeType, false);
        String transactionTypeName;
        // An empty or unknown type already resolves to the consume id, so the catch below only
        // handles an id that has no matching resource.
        final int transactionTypeId = getTransTypeStringId(tradeType);
        try {
            transactionTypeName = context.getResources().getString(transactionTypeId);
        } catch (Resources.NotFoundException e) {
            LogC.logError(TAG, "getTransactionTypeName transactionTypeId = " + transactionTypeId, false);
            transactionTypeName = context.getResources().getString(R.string.nfc_bus_card_trade_details_consume);
        }
        return transactionTypeName;
    }

    /**
     * Forwards unchanged and returns the same result as formatAmountWithType.
     */
    public static String formatAmountByType(String amount, String transActionType) {
        return getTransAmountWithSign(amount, transActionType);
    }

    public static String formatAmountWithType(String amount, String transActionType) {
        return getTransAmountWithSign(amount, transActionType);
    }
}
