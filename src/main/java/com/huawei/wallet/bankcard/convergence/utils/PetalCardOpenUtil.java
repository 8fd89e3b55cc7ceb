/*
 * Helpers for starting bank-card binding from an entered card number: labelling a card type,
 * picking the agreement for a bank, looking up the card's bank by its leading digits and routing
 * the result. jumpPetalCardOpen decrypts the number, asks the router service for card-bin data
 * asynchronously and hands the reply to handleRouterResult. handleRouterResult reports a status
 * code to the caller's callback and, when the bank is supported and fully described, opens the
 * manual bind screen through startManualBindCard. openWebView is a separate helper for showing a
 * page.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.convergence.ui.PetalManualBindCardActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PetalCardOpenUtil {
    public static final String TAG = "PetalCardOpenUtil";

    /**
     * Maps a card-type code to a localized label: CR, PR and QC give the credit label, DE the
     * debit label, and null, empty or any other code the unknown label. The empty check comes
     * first because switching on a null String would throw.
     */
    public static String getCardTypeName(String str) {
        String string = ResourceUtil.getString17("petalpay_common_card_type_unknow");
        if (TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(TAG, "cardType is null.", false);
            return string;
        }
        // 65535 matches none of the case labels below, so an unrecognised code falls to the
        // default branch.
        char c = 65535;
        switch (str) {
            case "CR":
                c = 0;
                break;
            case "DE":
                c = 1;
                break;
            case "PR":
                c = 2;
                break;
            case "QC":
                c = 3;
                break;
        }
        switch (c) {
            case 0:
            case 2:
            case 3:
                return ResourceUtil.getString17("petalpay_common_card_type_credit");
            case 1:
                return ResourceUtil.getString17("petalpay_common_card_type_debit");
            default:
                LogC.info(TAG, "cardType is null");
                return string;
        }
    }

    /**
     * Returns the first non-null agreement whose bank code equals str. If none matches, it returns
     * the last 888888 entry seen. If neither exists, or the list is null or empty, it returns a
     * new empty agreement, so the result is never null. Example: for code A over [888888, B, A] it
     * returns the A entry, and for code C it returns the 888888 entry.
     */
    public static PetalUnionBankAgreement findBindRegisterAgreement(List<PetalUnionBankAgreement> list, String str) {
        PetalUnionBankAgreement petalUnionBankAgreement = new PetalUnionBankAgreement();
        if (Util.isListEmpty(list)) {
            LogC.infoWithFlag(TAG, "mBindAndRegisterAgreements is null or empty.", false);
            return petalUnionBankAgreement;
        }
        for (PetalUnionBankAgreement petalUnionBankAgreement2 : list) {
            if (petalUnionBankAgreement2 != null) {
                if (TextUtils.equals(str, petalUnionBankAgreement2.getBankCode())) {
                    LogC.infoWithFlag(TAG, "find bindRegisterAgreement in mBindAndRegisterAgreements.", false);
                    return petalUnionBankAgreement2;
                } else if (TextUtils.equals("888888", petalUnionBankAgreement2.getBankCode())) {
                    // the agreement with bank code 888888 is the fallback
                    petalUnionBankAgreement = petalUnionBankAgreement2;
                }
            }
        }
        return petalUnionBankAgreement;
    }

    /**
     * Same selection rule as findBindRegisterAgreement, including the never-null result, with
     * different log messages.
     */
    public static PetalUnionBankAgreement findBankAgreement(List<PetalUnionBankAgreement> list, String str) {
        PetalUnionBankAgreement petalUnionBankAgreement = new PetalUnionBankAgreement();
        if (Util.isListEmpty(list)) {
            LogC.infoWithFlag(TAG, "bankAgreements is null or empty.", false);
            return petalUnionBankAgreement;
        }
        for (PetalUnionBankAgreement petalUnionBankAgreement2 : list) {
            if (petalUnionBankAgreement2 != null) {
                if (TextUtils.equals(str, petalUnionBankAgreement2.getBankCode())) {
                    LogC.infoWithFlag(TAG, "find bankAgreement in bankAgreements.", false);
                    return petalUnionBankAgreement2;
                } else if (TextUtils.equals("888888", petalUnionBankAgreement2.getBankCode())) {
                    LogC.infoWithFlag(TAG, "find bankAgreement in default bankAgreements.", false);
                    petalUnionBankAgreement = petalUnionBankAgreement2;
                }
            }
        }
        return petalUnionBankAgreement;
    }

    /**
     * Returns without invoking the callback when the decrypted number is empty, so the caller gets
     * no result in that case. Example: a 16-digit number is cut to its first 12 digits before the
     * lookup. The result arrives later through the router's callback, not on this call.
     */
    public static void jumpPetalCardOpen(@NonNull Context context, @NonNull Intent intent, @NonNull CommonCallBack<String, String> commonCallBack) {
        LogC.info(TAG, "jumpPetalCardOpen.");
        String trueCardNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(SecureCommonUtil.getStringExtra(intent, "card_num"));
        if (TextUtils.isEmpty(trueCardNumber)) {
            LogC.error(TAG, "deNum is null");
            return;
        }
        // only the leading 12 digits are sent for the lookup
        if (trueCardNumber.length() > 12) {
            trueCardNumber = trueCardNumber.substring(0, 12);
        }
        Bundle bundle = new Bundle();
        bundle.putString("accountNo", trueCardNumber);
        Router.getRouterPetalPayManager(context).queryCardBinInfo(context, bundle, (i, bundleInfo) -> {
            handleRouterResult(commonCallBack, context, intent, i, bundleInfo);
        });
    }

    /**
     * Writes the bank details into the caller's own intent, then retargets that intent at
     * PetalManualBindCardActivity and starts it. Any open InputCardNumActivity instances are
     * finished afterwards, removing the card-number screen from the back stack.
     */
    public static void startManualBindCard(Context context, Intent intent, String bankCode, String bankName, String cardType, String bankLogo2) {
        intent.putExtra("bankCode", bankCode);
        intent.putExtra("bankName", bankName);
        intent.putExtra("cardType", cardType);
        intent.putExtra("bankLogo", bankLogo2);
        intent.setClass(context, PetalManualBindCardActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
        WalletActivityManager.finishActivitiesByClassName(InputCardNumActivity.class.getName());
    }

    /**
     * With code 1 and a bundle, isSupport false reports 8, a missing bank code, name or type
     * reports 11, and otherwise it reports 1 and opens the manual bind screen. Code 1 without a
     * bundle reports nothing. Code 2 with a bundle reports 2 with errorCode and errorMsg read from
     * the errorInfo JSON. Any other code, or 2 without a bundle, is passed on with null details.
     */
    public static void handleRouterResult(CommonCallBack commonCallBack, Context context, Intent intent, int errorCode, Bundle errorBundle) {
        if (errorCode == 1) {
            if (errorBundle != null) {
                String bankCode = errorBundle.getString("bankCode");
                String bankName = errorBundle.getString("bankName");
                String cardType = errorBundle.getString("cardType");
                // bankLogo is not required and may be passed on as null.
                String bankLogo = errorBundle.getString("bankLogo");
                // A missing isSupport key reads as false, so it is treated as unsupported.
                if (!errorBundle.getBoolean("isSupport")) {
                    commonCallBack.onResult3(8, "", "");
                } else if (TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardType)) {
                    commonCallBack.onResult3(11, "", "");
                } else {
                    commonCallBack.onResult3(1, "", "");
                    startManualBindCard(context, intent, bankCode, bankName, cardType, bankLogo);
                }
            }
        } else if (errorCode != 2 || errorBundle == null) {
            commonCallBack.onResult3(errorCode, null, null);
        } else {
            LogC.debug(TAG, "1.13 errorInfo " + errorBundle.getString("errorInfo"));
            String errorInfo = errorBundle.getString("errorInfo");
            String errorCode2 = null;
            String errorMsg = null;
            // If errorInfo is not valid JSON, both values stay null, yet the callback below still
            // fires with code 2.
            try {
                errorCode2 = JsonUtil.getString(new JSONObject(errorInfo), "errorCode");
                errorMsg = JsonUtil.getString(new JSONObject(errorInfo), "errorMsg");
            } catch (JSONException e) {
                LogC.error(TAG, "error json can't get.");
            }
            commonCallBack.onResult3(errorCode, errorCode2, errorMsg);
        }
    }

    /**
     * Only a Context is needed; the page opens with back navigation enabled and the wide viewport
     * turned off.
     */
    public static void openWebView(Context activity, String webUrl, String title) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(webUrl);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setUseWideViewPort(false);
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }
}
