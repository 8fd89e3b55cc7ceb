/*
 * Decides whether a bank card may use the UMPS payment code. The card must be a DBBankCardInfo
 * UMPS card, and the device must support EMV or HCE QR codes. The card's issuer entry must also
 * have a valid card type and a reserved-info JSON whose isSupportQrc flag is true.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UMPSPayCodeControlUtil {
    public static final String TAG = "UMPSPayCodeControlUtil";

    /**
     * Key read from the issuer's reserved-info JSON; a missing key counts as unsupported.
     */
    public static final String SUPPORT_QRC_KEY = "isSupportQrc";

    public static Context getContext() {
        return BaseCommonContext.getAppContext();
    }

    /**
     * Only UMPS cards of type DBBankCardInfo qualify. The rest of the decision is by issuerId.
     */
    public static boolean isSupportPayCode(BaseCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        if (!(cardInfo instanceof DBBankCardInfo)) {
            return false;
        }
        if (!BankCardTypeUtil.isUmpsCard(cardInfo)) {
            return false;
        }
        String bankCardId = cardInfo.getIssuerId();
        return isSupportPayCodeByCardId(bankCardId);
    }

    /**
     * Gives the same result as isSupportPayCode for every input.
     */
    public static boolean isPayCodeSupported(BaseCardInfo cardInfo) {
        return isSupportPayCode(cardInfo);
    }

    /** The issuer map is keyed by issuer id, so the id checked here is the card's issuer id. */
    public static boolean isSupportUmpsPayCode(String issuerId) {
        return isSupportPayCodeByCardId(issuerId);
    }

    /**
     * The argument is used as the key into the issuer info map, and the callers shown pass issuer
     * ids. Every failed step returns false: an issuer with a valid card type and reserved info
     * {"isSupportQrc":true} returns true, while {} or unparsable text returns false.
     */
    public static boolean isSupportPayCodeByCardId(String refId) {
        if (TextUtils.isEmpty(refId)) {
            return false;
        }
        // Without EMV or HCE QR support, all issuer checks are skipped and the result is false.
        if (SupportBusinessManager.getInstance(getContext()).isEmvCodeSupported() || SupportBusinessManager.getInstance(getContext()).isSupportHceQrCode()) {
            Map<String, IssuerInfoItem> map = Router.getInstance(BaseCommonContext.getInstance().getContext()).getIssuerInfoMap();
            if (map == null) {
                return false;
            }
            IssuerInfoItem issuerInfoItem = map.get(refId);
            if (issuerInfoItem == null) {
                return false;
            }
            if (!BankCardTypeUtil.isValidCardType(issuerInfoItem.getCardType())) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(issuerInfoItem.getReservedInfo());
                if (jsonObject.has(SUPPORT_QRC_KEY)) {
                    return jsonObject.getBoolean(SUPPORT_QRC_KEY);
                }
                return false;
            } catch (JSONException e) {
                LogC.error(TAG, "isSupportPayCode parse issuerInfoItem.getReservedInfo error", false);
                return false;
            } catch (Exception e2) {
                LogC.error(TAG, "isSupportPayCode parse issuerInfoItem.getReservedInfo error : ", false);
                return false;
            }
        }
        LogC.debug(TAG, "not support qrCode and hceQrCode");
        return false;
    }
}
