/*
 * Helpers that turn account, card and transaction data into the status and type code strings used
 * for a swipe result. isCurrentAccount and getCardNo read the signed-in user id and the locally
 * stored cards. mapTransTypeToAutoRechargeApplyStatus combines them with the transportation card
 * API and a stored preference to choose an auto-recharge status, and mapTransType and
 * normalizeTransType reduce raw type values to a fixed set with "0" as the fallback.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwipeModelResultUtil {
    public static final String TAG = SwipeModelResultUtil.class.getSimpleName();

    /**
     * Only these values survive normalizeTransType; anything else becomes "0".
     */
    public static final String[] SUPPORTED_TRANS_TYPES = {"1", "4", "5", "2", "3"};

    /**
     * An empty account id counts as the current account; otherwise it must equal the user id,
     * which is queried again when the cached one is empty, e.g. "" gives true and a mismatching id
     * gives false.
     */
    public static boolean isCurrentAccount(String accountUserId) {
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().queryUserId(BaseCommonContext.getContext());
        }

        boolean filterResult = TextUtils.isEmpty(accountUserId);
        if (filterResult) {
            return true;
        }
        return accountUserId.equals(userId);
    }

    /**
     * Returns the number of the first local card with type 2 whose aid matches, or "" when the aid
     * is empty, no cards exist or none match.
     */
    public static String getCardNo(String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogC.info(TAG, "getCardNo, issuerId is empty");
            return "";
        }

        Context context = BaseCommonContext.getContext();

        WalletTaManager taManager = WalletTaManager.getInstance(context);
        ArrayList<TACardInfo> taCardInfoArrayList = taManager.getAllCards();
        if (ListUtils.isEmpty(taCardInfoArrayList)) {
            LogC.info(TAG, "getCardNo, no local card");
            return "";
        }

        for (TACardInfo taCardInfo : taCardInfoArrayList) {
            if (taCardInfo.getCardType() == 2 && TextUtils.equals(taCardInfo.getAid(), aid)) {
                return taCardInfo.getCardNumber();
            }
        }

        return "";
    }

    /**
     * Each check asks whether transCode is a prefix of the fixed code, e.g. "02" or "0200" gives
     * "1", "0100" with transType "2" gives "3", and "0201" gives "0".
     */
    public static String mapTransType(String transType, String transCode) {
        if (TextUtils.isEmpty(transType) || TextUtils.isEmpty(transCode)) {
            return "0";
        }

        if ("0200".startsWith(transCode)) {
            return "1";
        }

        if ("0100".startsWith(transCode) || "0300".startsWith(transCode))  {
            if ("1".equals(transType)) {
                return "2";
            } else if ("2".equals(transType)) {
                return "3";
            }
        }

        return "0";
    }

    public static String normalizeTransType(String transType) {
        if (TextUtils.isEmpty(transType)) {
            return "0";
        }

        // For example "4" is returned unchanged, while "6" becomes "0".
        List<String> supportedTransTypeList = Arrays.asList(SUPPORTED_TRANS_TYPES);
        return supportedTransTypeList.contains(transType) ? transType : "0";
    }

    /**
     * Checks in order: "-1" for empty arguments, no card for the issuer or no card number; "21"
     * for another account or auto-recharge not opened for the aid; "23" when no preference is
     * stored; "22" when closed for the card number; otherwise "23".
     */
    public static String mapTransTypeToAutoRechargeApplyStatus(String issuerId, String aid) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "mapTransTypeToAutoRechargeApplyStatus, issuerId or aid is empty");
            return "-1";
        }

        Context context = BaseCommonContext.getContext();
        WalletTaManager taManager = WalletTaManager.getInstance(context);
        BaseCardInfo taCardInfo = taManager.getCardByIssuerId(issuerId);
        if (taCardInfo == null) {
            LogC.info(TAG, "mapTransTypeToAutoRechargeApplyStatus, taCardInfo is null");
            return "-1";
        }

        boolean isCurrentAccount = isCurrentAccount(taCardInfo.getAccountUserId());
        if (!isCurrentAccount) {
            return "21"; // 非当前账号
        }

        TransportationCardManagerApi transportationCardManagerApi = Router.getTransportationCardManagerApi(context);

        // This first check uses the aid, while the later check uses the card number.
        if (!transportationCardManagerApi.isAutoRechargeOpened(context, aid)) {
            return "21";
        }

        final String cardNo = getCardNo(aid);
        if (TextUtils.isEmpty(cardNo)) {
            LogC.info(TAG, "mapTransTypeToAutoRechargeApplyStatus, cardNo is empty");
            return "-1";
        }

        NFCPreferences spNFC = NFCPreferences.getInstance(context);
        // The preference key is the hash of the card number followed by a fixed suffix, so each
        // card has its own entry.
        String rechargeNStatus = spNFC.getString(CommonUtil.hashKey(cardNo + "entrust_recharge_new"), "");
        boolean isRechargeNotSet = TextUtils.isEmpty(rechargeNStatus);
        if (isRechargeNotSet) {
            List<String> l = new ArrayList<>();
            l.add(cardNo);
            // A sync is requested for this one card and "23" is returned without waiting for its
            // result.
            transportationCardManagerApi.syncAutoRecharge(l);
            return "23";
        }

        boolean isAutoRechargeClosed = !transportationCardManagerApi.isAutoRechargeOpened(context, cardNo);
        if (isAutoRechargeClosed) {
            return "22";
        }

        return "23";
    }
}
