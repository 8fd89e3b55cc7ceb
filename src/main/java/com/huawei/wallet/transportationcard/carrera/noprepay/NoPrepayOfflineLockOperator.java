/*
 * Locks a no-prepay card for offline use once enough offline payment records pile up. doOperate
 * needs the TA card and a positive threshold from issuer config, 5 by default. It counts records
 * whose decrypted hciInfo has a positive transAmount. When the count reaches the threshold and the
 * card status is 2, it calls the inherited lockByType with offLineLock, which targets status 34.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.CreditTransitCardCfg;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下线锁卡
 */
public class NoPrepayOfflineLockOperator extends  NoPrepayLockOperator {

    /**
     * Used when the issuer config is missing, blank or not valid JSON.
     */
    public static final int DEFAULT_OFFLINE_MAX_TIMES = 5;

    /**
     * Points to the same params object as the inherited lockParams, so both read the same records
     * and lock type.
     */
    public NoPrepayLockParams offlineParams;

    public NoPrepayOfflineLockOperator(TransBaseParams params) {
        super(params);
        if (params instanceof NoPrepayLockParams) {
            this.offlineParams = (NoPrepayLockParams) params;
        }
    }

    @Override
    public void doOperate() {
        if (issuerInfo == null || offlineParams == null) {
            LogTransUtil.reportErrorDetail(tag, subTag, "issuerInfo or params is null");
            return;
        }
        //卡信息查询
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context)
                .queryCardByWalletId(issuerInfo.getAid());
        if (cardInfo == null) {
            return;
        }
        //锁卡上限次数获取
        int offlineTimes = getOfflineMaxTimes(issuerInfo.getIssuerId());
        // A threshold of 0 or less turns offline locking off for this issuer.
        if (offlineTimes <= 0) {
            return;
        }
        //判断锁卡上限次数是否达到
        if (ListUtils.isEmpty(offlineParams.records)) {
            return;
        }
        int count = countNotNetworkRecords();
        // Example: with a threshold of 5, four positive-amount records leave the card as it is,
        // while five or more go on to the status check.
        if (count < offlineTimes) {
            //未达到锁卡上限，不达到锁卡条件
            return;
        }
        //达到锁卡上限，达到锁卡条件
        //原来就是锁卡，就不再进行锁卡
        if (2 != cardInfo.getCardStatus()) {
            LogTransUtil.logWarn(tag, "postpaidCardUnFingerOrUnNetworkLock, the card is error status = "
                + cardInfo.getCardStatus());
            return;
        }
        //原来是解锁，进行下线锁卡
        lockByType(issuerInfo.getAid(), "offLineLock");
    }

    /**
     * 下线次数
     *
     * @param issuerId String
     * @return int
     */
    public int getOfflineMaxTimes(String issuerId) {
        // Reads the creditTransitCardCfg value from the issuer's extra config as JSON; the parsed
        // maximum is returned without a range check, and doOperate treats 0 or less as disabled.
        String issuerExtra
                = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId,
                        "creditTransitCardCfg");
        if (StringUtil.isBlank(issuerExtra, true)) {
            return DEFAULT_OFFLINE_MAX_TIMES;
        }
        CreditTransitCardCfg cfg = null;
        try {
            cfg = new CreditTransitCardCfg(new JSONObject(issuerExtra));
        } catch (JSONException e) {
            LogTransUtil.logError(tag, "getOfflineMaxTimes JSONException");
            return DEFAULT_OFFLINE_MAX_TIMES;
        }
        return cfg.getOfflineMaxTimes();
    }

    public final int countNotNetworkRecords() {
        int count = 0;
        // Each record is checked on its own: a blank "data" value, text that is not JSON after
        // decryption, or a missing hciInfo or transAmount skips that record without stopping the
        // loop. A transAmount that is not a number parses to 0 and is not counted, so amounts
        // "100", "0" and "abc" count as 1.
        for (Map<String, String> doubleMap : offlineParams.records) {
            String encryptString = doubleMap.get("data");
            if (StringUtil.isBlank(encryptString, true)) {
                continue;
            }
            String decryptString = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptString);
            try {
                JSONObject decryptRecord = new JSONObject(decryptString);
                if (!decryptRecord.has("hciInfo")) {
                    continue;
                }
                JSONObject hciInfo = decryptRecord.getJSONObject("hciInfo");
                if (!hciInfo.has("transAmount")) {
                    continue;
                }
                int transAmount = TransportNumberUtil.parseIntOrDefault(hciInfo.getString("transAmount"), 0);
                if (transAmount > 0) {
                    count++;
                }
            } catch (JSONException e) {
                LogTransUtil.logError(tag, "notNetworkLockCard JSONException");
            }
        }
        LogTransUtil.logWarn(tag, "report count" + count);
        return count;
    }
}
