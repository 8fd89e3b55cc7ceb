/*
 * Static helpers for the bank-open service that build JSON error replies, count bank cards under
 * several filters and report analytics scenes. Card counts read either the payable list from
 * CombinationBankCardListManager or the wallet card list, and several return 0 when the stored
 * account-match flag is false. The shared startTime field is set by recordStartTime and stamped
 * onto every reported scene, so it stays 0 unless it is recorded before reporting.
 */
package com.huawei.nfc.openapi.impl.openservice.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HwBankOpenServiceUtils {
    public static final String TAG = "HwBankOpenServiceUtils";
    /**
     * Shared across all callers with no synchronization. The last recordStartTime call wins.
     */
    public static long startTime;

    /**
     * The errors value is the array's string form, not a nested array. For example, (1, "x")
     * yields {"errors":"[{\"errorCode\":1,\"errorDesc\":\"x\"}]"}. On a JSONException, whatever
     * was put so far is returned, which may be just "{}".
     */
    public static String buildResultStr(int errorCode, String errorDesc) {
        JSONObject json = new JSONObject();
        try {
            JSONArray errorArray = new JSONArray();
            JSONObject error = new JSONObject();
            error.put("errorCode", errorCode);
            error.put("errorDesc", errorDesc);
            errorArray.put(error);
            json.put("errors", errorArray.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "buildResultStr: JSONException=", false);
        }
        return json.toString();
    }

    // Tags the launch as hot or cold and records how long it took.
    public static void fillLaunchInfo(HianalyticsSceneInfo hianalyticsSceneInfo, long endLaunchTime) {
        if (hianalyticsSceneInfo != null) {
            long startTime = LogC.appLaunchTime;
            // A gap above 3000 ms counts as "hot" and keeps that gap as the duration. Otherwise
            // the launch is "cold" and the duration is measured to now instead. With appLaunchTime
            // 1000 and end 5000, the result is hot with duration "4000". With end 2000, it is cold
            // with duration now minus 1000.
            long launchTime = endLaunchTime - startTime;
            boolean flag = launchTime > 3000;
            hianalyticsSceneInfo.setLaunchType(flag ? "hot" : "cold");
            if (!flag) {
                launchTime = System.currentTimeMillis() - startTime;
            }
            hianalyticsSceneInfo.setLaunchDuration(launchTime + "");
        }
    }

    public static int getCardInfoCount(Context context) {
        return getBankCardList(context).size();
    }

    public static int getAvailableCardCount(Context context) {
        return countAvailableCards(context, true);
    }

    /** Cards the payment code can use (as getAvailableCardCount). */
    public static int getUncoveredCardNumber(Context context) {
        return getAvailableCardCount(context);
    }

    /** All payable bank cards, usable for the payment code or not. */
    public static int getHasPayOperationCardNumber(Context context) {
        return getCardInfoCount(context);
    }

    public static int getBankCardNumInTa(Context context) {
        // The account-match check applies only on unsupported devices. An unset flag reads as
        // true, so it never blocks by default, and an unset count reads as 0.
        if (CommonUtil.isDeviceUnsupported()) {
            boolean isMatch = NFCPreferences.getInstance(context).readBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true);
            if (!isMatch) {
                return 0;
            }
        }
        return NFCPreferences.getInstance(context).readInt("bank_card_num_in_ta", 0);
    }

    public static int countValidCards(Context context) {
        // Unlike countAvailableCards, an account mismatch returns 0 on every device.
        if (!NFCPreferences.getInstance(context).readBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            return 0;
        }
        List bankCardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getWalletCardList();
        int validCardNum = 0;
        if (bankCardList != null) {
            if (!bankCardList.isEmpty()) {
                Iterator it = bankCardList.iterator();
                while (it.hasNext()) {
                    BaseCardInfo baseCardInfo = (BaseCardInfo) it.next();
                    // The negation reduces to this rule: group type 1, not matched by
                    // isBankCardOfTypeById, and a card type listed in isSupportedCardType. A null
                    // or empty list gives 0.
                    if (!(baseCardInfo.getCardGroupType() != 1 || CodeStandardUtil.isBankCardOfTypeById(baseCardInfo.getCardId(), context) || !isSupportedCardType(baseCardInfo.getCardType()))) {
                        validCardNum++;
                    }
                }
            }
        }
        return validCardNum;
    }

    /** The number of cards the caller can pay with. */
    public static int getCardCount(Context context) {
        return getAvailableCardCount(context);
    }

    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void reportBankOpenEvent(int cmd, String errorCode, String errorDesc) {
        String eventId;
        String eventDesc;
        // Commands 5 and 6, and any other unlisted value, fall through to the default event id.
        switch (cmd) {
            case 1:
                eventId = "Wallet_099005";
                eventDesc = "HwBankOpenService CMD_GET_STATUS, ";
                break;
            case 2:
                eventId = "Wallet_099006";
                eventDesc = "HwBankOpenService CMD_JUMP_BIND_CARD, ";
                break;
            case 3:
                eventId = "Wallet_099001";
                eventDesc = "HwBankOpenService CMD_START_PAY, ";
                break;
            case 4:
                eventId = "Wallet_099007";
                eventDesc = "HwBankOpenService CMD_CHECK_STATUS, ";
                break;
            case 7:
                eventId = "Wallet_099008";
                eventDesc = "HwBankOpenService CMD_START_COIN_PAY, ";
                break;
            case 8:
                eventId = "Wallet_099009";
                eventDesc = "HwBankOpenService CMD_GET_COIN_CARD_STATUS, ";
                break;
            case 9:
                eventId = "Wallet_099011";
                eventDesc = "HwBankOpenService CMD_GET_COIN_PAY_STATUS, ";
                break;
            case 10:
                eventId = "Wallet_099012";
                eventDesc = "HwBankOpenService CMD_SIGN_CONTRACT, ";
                break;
            case 11:
                eventId = "Wallet_099013";
                eventDesc = "HwBankOpenService CMD_SUPPORT_CAPACITY, ";
                break;
            default:
                eventId = "Wallet_099010";
                eventDesc = "HwBankOpenService DEFAULT, ";
                break;
        }
        // The scene is created with the bare event id before errorCode is appended. For example,
        // cmd 2 with "0000" gives the error code "Wallet_0990060000" while the scene keeps
        // "Wallet_099006".
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo(eventId, null, 20);
        eventId = eventId + errorCode;
        // Note the doubled space: the prefix already ends in ", " before " returnDesc: " is added.
        eventDesc = eventDesc + " returnDesc: " + errorDesc;
        hianalyticsSceneInfo.setErrorCode(eventId);
        hianalyticsSceneInfo.setResultType(StringUtil.convertCode(errorCode));
        hianalyticsSceneInfo.setResultCode(errorCode);
        hianalyticsSceneInfo.setResultDesc(eventDesc);
        hianalyticsSceneInfo.setStartTime(startTime);
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    public static void reportUpSdkEvent(String upSdkEventCode, String upSdkEventInfo) {
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_150_01", null, 20);
        hianalyticsSceneInfo.setErrorCode(upSdkEventCode);
        hianalyticsSceneInfo.setResultType(StringUtil.convertCode(upSdkEventCode));
        hianalyticsSceneInfo.setResultCode(upSdkEventCode);
        hianalyticsSceneInfo.setResultDesc(upSdkEventInfo);
        hianalyticsSceneInfo.setStartTime(startTime);
        hianalyticsSceneInfo.setSource("UP_SDK");
        // startTime is passed as the launch end time, so the hot/cold gap is measured from
        // LogC.appLaunchTime to the recorded start.
        fillLaunchInfo(hianalyticsSceneInfo, startTime);
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    public static int countAvailableCards(Context context, boolean needPayChangeCard) {
        // Here a mismatch returns 0 only on unsupported devices. On other devices, counting goes
        // on regardless of the flag.
        if (!NFCPreferences.getInstance(context).readBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            if (CommonUtil.isDeviceUnsupported()) {
                LogC.info(TAG, "getAvailableBankCardForUpCode not match account", false);
                return 0;
            }
        }
        String issuerIds = PayCodeStateByVersionCodeUtil.getIssuerIds();
        String productIds = PayCodeStateByVersionCodeUtil.getProductIds();
        List<BaseCardInfo> appCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        int availableCardNum = 0;
        if (appCardInfoList != null) {
            if (!appCardInfoList.isEmpty()) {
                for (BaseCardInfo appCardInfo : appCardInfoList) {
                    // With needPayChangeCard true, cards AvailablePayChangeCardUtil calls
                    // pay-change are skipped before any type test. With false, they are judged
                    // like any other card.
                    if (AvailablePayChangeCardUtil.isPayChangeCard(appCardInfo) && needPayChangeCard) {
                        continue;
                    }
                    boolean isAppProperty;
                    // Unsupported devices count group-1, type-2 cards whose issuer and product are
                    // both unlisted. Other devices count group-1, type-0 cards.
                    if (CommonUtil.isDeviceUnsupported()) {
                        isAppProperty = isPayChangeCard(appCardInfo, issuerIds, productIds);
                    } else {
                        isAppProperty = appCardInfo.getCardGroupType() == 1 && appCardInfo.getCardType() == 0;
                    }
                    if (isAppProperty) {
                        availableCardNum++;
                    }
                }
            }
        }
        return availableCardNum;
    }

    public static List<BaseCardInfo> getBankCardList(Context context) {
        return CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Accepts only the listed type codes. Every other value, including 0 and 2, is unsupported.
     */
    public static boolean isSupportedCardType(int cardType) {
        switch (cardType) {
            case 1:
            case 99:
            case 92:
            case 93:
            case 94:
            case 10020:
            case 10100:
            case 10120:
            case 10330:
                return true;
            default:
                return false;
        }
    }

    public static boolean isPayChangeCard(BaseCardInfo appCardInfo, String issuerIds, String productIds) {
        boolean isCardTypeMatched = appCardInfo.getCardGroupType() == 1 && appCardInfo.getCardType() == 2;
        boolean isNeedReportFilter;
        // Containment is a substring test on the whole id string, so a null id counts as unlisted.
        // For example, with issuerIds "A1,B2", issuer "A1" is listed, which makes the result false
        // even when the product is unlisted.
        if ((appCardInfo.getIssuerId() == null || !issuerIds.contains(appCardInfo.getIssuerId())) && (appCardInfo.getProductId() == null || !productIds.contains(appCardInfo.getProductId()))) {
            isNeedReportFilter = true;
        } else {
            isNeedReportFilter = false;
        }
        return isCardTypeMatched && isNeedReportFilter;
    }
}
