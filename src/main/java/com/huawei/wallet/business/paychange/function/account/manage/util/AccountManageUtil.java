/*
 * Copies a bank card number to the clipboard, shows a confirmation toast and sends a BI report,
 * and maps a bank id to a display name. getBankName and getBankNameText both return "" for a blank
 * id or a null context. Otherwise they call resolveBankName, and differ only in which of a bank's
 * two string resources is picked. Ids outside the fixed set fall back to the bank config model.
 */
package com.huawei.wallet.business.paychange.function.account.manage.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankConfigModel;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeResultActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class AccountManageUtil {
    public static final String TAG = "AccountManageUtil";

    /**
     * Returns before any work, including the BI report, when either activity or the context is
     * null or the number is empty.
     */
    public static void copyCardNum(BaseActivity baseActivity, Context context, String cardNum, String bankId) {
        if (baseActivity == null || context == null || TextUtils.isEmpty(cardNum)) {
            LogPayChange.logWarn(TAG, "copyCardNum params illegal", false);
            return;
        }
        LogPayChange.logWarn(TAG, "copyCardNum", false);
        // The instanceof check also rejects a null service, so the copy and the toast are skipped
        // when no ClipboardManager is available.
        if (baseActivity.getSystemService("clipboard") instanceof ClipboardManager) {
            ((ClipboardManager) baseActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", cardNum));
            // Recharge and recharge-result screens use ToastManager with the context; every other
            // activity uses SecureKeyboardUtil's toast.
            if ((baseActivity instanceof RechargeActivity) || (baseActivity instanceof RechargeResultActivity)) {
                ToastManager.showToastText(context, context.getResources().getString(R.string.paychange_manage_bank_detail_copy_success));
            } else {
                SecureKeyboardUtil.showToast(baseActivity, context.getResources().getString(R.string.paychange_manage_bank_detail_copy_success));
            }
        }
        // Runs once the parameters pass, with result "success", even when the clipboard branch was
        // skipped.
        PayChangeBiReportUtil.reportOpenBi(context, TAG, bankId, "success", "action_paychange_accountmanage_copy_card");
    }

    /**
     * The blank and null guard here is what keeps resolveBankName from calling toUpperCase on a
     * null id. This method then picks the non-text resource variant.
     */
    public static String getBankName(Context context, String bankId) {
        if (StringUtil.isEmpty(bankId, true) || context == null) {
            return "";
        }
        return resolveBankName(context, bankId, false);
    }

    // Banks with local string resources use them; all others come from the bank config.
    public static String resolveBankName(Context context, String bankId, boolean useTextName) {
        String bankNameByBankId;
        // bankId must be non-null. It is uppercased with Locale.ENGLISH so matching ignores case
        // ("icbc" and "ICBC" both hit) and is not affected by locale-specific casing rules.
        // useTextName selects the txt_ resource of each pair.
        if ("CGB".equals(bankId.toUpperCase(Locale.ENGLISH))) {
            bankNameByBankId = context.getResources().getString(useTextName ? R.string.paychange_open_account_txt_cbg : R.string.paychange_open_account_cbg);
        } else if ("ICBC".equals(bankId.toUpperCase(Locale.ENGLISH))) {
            bankNameByBankId = context.getResources().getString(useTextName ? R.string.paychange_open_account_txt_icbc : R.string.paychange_open_account_icbc);
        } else if ("CMBC".equals(bankId.toUpperCase(Locale.ENGLISH))) {
            bankNameByBankId = context.getResources().getString(useTextName ? R.string.paychange_open_account_txt_cmbc : R.string.paychange_open_account_cmbc);
        } else if ("CITIC".equals(bankId.toUpperCase(Locale.ENGLISH))) {
            bankNameByBankId = context.getResources().getString(useTextName ? R.string.paychange_open_account_txt_bbva : R.string.paychange_open_account_bbva);
        } else if ("CMB".equals(bankId.toUpperCase(Locale.ENGLISH))) {
            bankNameByBankId = context.getResources().getString(useTextName ? R.string.paychange_open_account_txt_cmb : R.string.paychange_open_account_cmb);
        } else {
            LogPayChange.logWarn(TAG, "getBankNameByBankId", false);
            // Any id not in the list above gets whatever the config model returns for it,
            // unchanged.
            bankNameByBankId = BankConfigModel.getBankNameByBankId(bankId);
        }
        return bankNameByBankId;
    }

    /**
     * Same guards as getBankName, but passes useTextName true so each listed bank gets its txt_
     * resource.
     */
    public static String getBankNameText(Context context, String bankId) {
        if (StringUtil.isEmpty(bankId, true) || context == null) {
            return "";
        }
        return resolveBankName(context, bankId, true);
    }
}
