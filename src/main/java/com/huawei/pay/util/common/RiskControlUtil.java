package com.huawei.pay.util.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskControlUtil {

    public static final String REASON_REGIST_PHONE_INVALID = "";
    public static final String REASON_REGIST_PHONE_MISMATCH = "";
    public static final String REASON_SIM_PHONE_MISMATCH = "";
    public static final String REASON_NO_SIM = "";
    public static final String REASON_CARD_COUNT = "";
    public static final String REASON_SAME_BANK = "";
    public static final String KEY_DEVICE_MODEL = "";
    public static final String KEY_DEVICE_ID = "";
    public static final int PHONE_NUMBER_LENGTH = 11;
    public static final String TAG = "RiskControlUtil";

    public static String generateRiskControlString(Context context) {
        String deviceId = PhoneDeviceUtil.getDeviceId(context);
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        String osVersion = SystemUtil.getEmuiVersion();
        String netType = NetworkUtil.getNetworkTypeName(context);
        // The OS version is shortened so that all fields together fit into 52 characters.
        int remainLength = ((52 - deviceId.length()) - deviceModel.length()) - netType.length();
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = "unknown";
        }
        osVersion = osVersion.replace("^", "");
        if (remainLength > 0 && remainLength < osVersion.length()) {
            osVersion = osVersion.substring(0, remainLength);
        }
        JSONObject riskJson = new JSONObject();
        try {
            riskJson.put(KEY_DEVICE_ID, deviceId);
            riskJson.put(KEY_DEVICE_MODEL, deviceModel);
            riskJson.put("OSVersion", osVersion);
            riskJson.put("netType", netType);
        } catch (JSONException e) {
            LogC.errorWithCode(TAG, " generateRiskControlString jsonexception: : ", null, 907118110, LogErrorConstant.getErrorMessage("RiskControlUtil.generateRiskControlString", "JSONException"), false, false);
            return null;
        }
        return riskJson.toString();
    }

    // Returns the first per-issuer count that reaches 3, otherwise the last count seen.
    public static int getSameBankCardCountInList(Context context, ArrayList<BaseCardInfo> cardList) {
        int count = 0;
        LogC.info(TAG, "RiskControl send AddCardSameBank list", false);
        if (cardList != null) {
            HashMap countMap = new HashMap();
            for (int index = 0; index < cardList.size(); index++) {
                if (countMap.containsKey(cardList.get(index).getIssuerId())) {
                    countMap.put(cardList.get(index).getIssuerId(), Integer.valueOf(((Integer) countMap.get(cardList.get(index).getIssuerId())).intValue() + 1));
                } else {
                    countMap.put(cardList.get(index).getIssuerId(), Integer.valueOf(1));
                }
            }
            Iterator iterator = countMap.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    return count;
                }
                count = (Integer) ((Map.Entry) iterator.next()).getValue();
            } while (count < 3);
        }
        return count;
    }

    public static int getSameBankCardCount(Context context, String issuerId) {
        int count = 0;
        ArrayList cardList = WalletCardInfoManagerUtil.getInstance(context).getCardInfoList();
        if (!(cardList == null || TextUtils.isEmpty(issuerId))) {
            LogC.info(TAG, "RiskControl send AddCardSameBank", false);
            for (BaseCardInfo cardInfo : (ArrayList<BaseCardInfo>) cardList) {
                if (!(TextUtils.isEmpty(cardInfo.getIssuerId()) || !TextUtils.equals(cardInfo.getIssuerId(), issuerId))) {
                    count++;
                }
            }
        }
        return count;
    }

    public static int getCardCountByType(Context context, ArrayList<BaseCardInfo> cardList) {
        if (cardList == null) {
            return 0;
        }
        LogC.info(TAG, "RiskControl send CardListSize", false);
        int count = 0;
        for (int index = 0; index < cardList.size(); index++) {
            if (cardList.get(index).getCardType() == 1) {
                count++;
            }
        }
        return count;
    }

    public static String getSimPhoneNumber(Context context) {
        if (NfcCommonUtil.hasSimCard()) {
            String simPhone = NfcCommonUtil.readSimPhoneNumber(context);
            if (!TextUtils.isEmpty(simPhone)) {
                LogC.info(TAG, "RiskControl send SIMPhoneNum", false);
                if (simPhone.length() >= 11) {
                    return simPhone.substring(simPhone.length() - 11);
                }
            }
        }
        return "";
    }

    /** The SIM's phone number (last 11 digits), "" when there is none. */
    public static String getPhoneNumber(Context context) {
        return getSimPhoneNumber(context);
    }

    public static String trimPhoneNumber(String phone) {
        if (phone.length() > 11) {
            LogC.info(TAG, "RiskControl send SecurityPhone length : " + phone.length(), false);
            phone = phone.substring(phone.length() - 11);
        }
        return phone;
    }

    public static String getRegisterPhoneNumber() {
        String phoneNumber = "";
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            if (TextUtils.isEmpty(accountInfo.getAccountName()) || !AccountUtil.isValidPhoneNumber(trimPhoneNumber(accountInfo.getAccountName()))) {
                if (TextUtils.isEmpty(accountInfo.getSecurityPhone()) || !AccountUtil.isValidPhoneNumber(trimPhoneNumber(accountInfo.getSecurityPhone()))) {
                    LogC.warn(TAG, "RiskControl PhoneNum is empty", false);
                } else {
                    LogC.info(TAG, "RiskControl send SecurityPhone", false);
                    phoneNumber = trimPhoneNumber(accountInfo.getSecurityPhone());
                }
            } else {
                LogC.info(TAG, "RiskControl send accountName", false);
                phoneNumber = trimPhoneNumber(accountInfo.getAccountName());
            }
        }
        return phoneNumber;
    }

    public static String getRegisteredPhoneNum() {
        return getRegisterPhoneNumber();
    }

    public static String getAccountPhone() {
        return getRegisterPhoneNumber();
    }

    public static String getSimPhoneNum(Context context) {
        return getSimPhoneNumber(context);
    }

    public static String getRiskReasonCode(Context context, String phoneNumber) {
        StringBuilder builder = new StringBuilder();
        LogC.info(TAG, "RiskControl send RiskReasonCode", false);
        ArrayList cardList = WalletCardInfoManagerUtil.getInstance(context).getCardInfoList();
        if (getSameBankCardCountInList(context, cardList) >= 3) {
            builder.append("");
            builder.append(",");
        }
        return buildRiskReasonCode(context, cardList, builder, phoneNumber);
    }

    public static String getRiskReasonCodeByIssuer(Context context, String issuerId, String phoneNumber) {
        StringBuilder builder = new StringBuilder();
        LogC.info(TAG, "RiskControl send RiskReasonCode is issuerId", false);
        ArrayList cardList = WalletCardInfoManagerUtil.getInstance(context).getCardInfoList();
        if (getSameBankCardCount(context, issuerId) >= 3) {
            builder.append("");
            builder.append(",");
        }
        return buildRiskReasonCode(context, cardList, builder, phoneNumber);
    }

    public static String buildRiskReasonCode(Context context, ArrayList<BaseCardInfo> cardList, StringBuilder builder, String phoneNumber) {
        LogC.info(TAG, "RiskControl send StringBuilderReasonCode", false);
        if (getCardCountByType(context, cardList) >= 5) {
            builder.append("");
            builder.append(",");
        }
        if (NfcCommonUtil.hasSimCard()) {
            if (getSimPhoneNumber(context).length() < 11 || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11 || getSimPhoneNumber(context).equals(phoneNumber)) {
                LogC.debug(TAG, "simPhone is or not in consistent");
            } else {
                builder.append("");
                builder.append(",");
            }
        } else {
            builder.append("");
            builder.append(",");
        }
        if (getRegisterPhoneNumber().length() < 11 || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            builder.append("");
            builder.append(",");
        } else if (getRegisterPhoneNumber().equals(phoneNumber)) {
            LogC.debug(TAG, "registPhone is consistent");
        } else {
            builder.append("");
            builder.append(",");
        }
        builder.append("");
        builder.append(",");
        String reasonCode = builder.toString();
        if (!TextUtils.isEmpty(reasonCode) && reasonCode.length() > 0 && reasonCode.contains(",")) {
            reasonCode = reasonCode.substring(0, reasonCode.length() - 1);
        } else {
            reasonCode = "";
        }
        LogC.info(TAG, "riskReasonCode = " + reasonCode, false);
        return reasonCode;
    }
}
