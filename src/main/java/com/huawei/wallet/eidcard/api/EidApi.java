package com.huawei.wallet.eidcard.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.api.lost.EidCardDeleteManager;
import com.huawei.wallet.eidcard.api.lost.EidLostManager;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * class EidApi
 */
public class EidApi {
    public static final String logTag = "IDCard:EidApi";

    /**
     * devicelost
     *
     * @param context context
     * @param cplc    cplc
     * @param aid     aid
     * @return boolean
     */
    public static boolean handleEidCardLost(Context context, String cplc, String aid) {
        return EidCardDeleteManager.checkDeviceLost(context, cplc, aid);
    }

    /**
     * 挂失
     *
     * @param context context
     * @param cplc    cplc
     * @param aid     aid
     * @return 1. 删除成功,返回true, 2.删除失败, 返回false
     */
    public static boolean handleEidLost(Context context, String cplc, String aid) {
        return EidLostManager.handleDeviceLost(context, cplc, aid);
    }

    /**
     * eSE reset
     *
     * @param context context
     * @return 1. 删除成功,返回true, 2.删除失败, 返回false
     */
    public static boolean handleDeviceReset(Context context) {
        // Uses the fixed eID AID and the cached card id, not caller input. The reason string tags
        // the deletion as a reset.
        return EidDeleteLogic.deleteCardWithReason(context, Constant.EID_AID, EidCache.getInstance().getCardId(),
                "deviceReset");
    }

    /**
     * 推送删卡
     *
     * @param context context
     * @param cplc    cplc
     * @param aid     aid
     * @return 删除结果；cplc获取失败或不一致时返回true
     */
    public static boolean handlePushDelete(Context context, String cplc, String aid) {
        return EidCardDeleteManager.handleCplcPushDelete(context, cplc, aid);
    }

    /**
     * 判断类型与aid是否为eID重置卡
     *
     * @param type type
     * @param aid  aid
     * @return boolean
     */
    public static boolean isResetCardType(int type, String aid) {
        // Both the type and the AID must match. Any other AID with type 3 is not a reset.
        return 3 == type && Constant.EID_AID.equals(aid);
    }

    /**
     * getCheckEIDTime
     *
     * @param context   context
     * @param checkTime checkTime
     * @return boolean
     */
    public static boolean isEidCheckTimeExpired(Context context, long checkTime) {
        // Any failure to read the TA timestamp yields false, meaning not expired.
        long saveTime = 0L;
        try {
            saveTime = WalletTaManager.getOrInitInstance(context).getTimestamp();
            if (0L == saveTime) {
                LogC.infoWithFlag(logTag, "getCheckEIDTime saveTime == 0", false);
            }
            LogC.infoWithFlag(logTag, "eID saveTime:" + saveTime + "\uff0c checkTime:" + checkTime, false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(logTag, "getCheckEIDTime failed, system error", false);
            return false;
        } catch (Exception e) {
            LogC.infoWithFlag(logTag, "getCheckEIDTime failed, unKnownExceion.", false);
            return false;
        }
        // A saveTime of 0 or less never counts as expired. The limit is the stored eid_check_time,
        // or 31536000 when unset. With saveTime 1000 and the default, a checkTime of 31537000
        // returns true and 31536999 returns false.
        if ((saveTime > 0L)
                && (checkTime - saveTime)
                >= CtidPreferences.getInstance(context)
                .getLong("eid_check_time", 31536000L)) {
            return true;
        }
        return false;
    }

    /**
     * Whether the TA's version for a card type is at least minVersion. The TA version string lists
     * "type:version" items separated by '|'; a missing type, an unreadable version or a TA error
     * counts as not supported.
     */
    public static boolean isVersionSupported(int type, String minVersion) {
        try {
            String taVersion = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getTaVersion();
            if (taVersion == null) {
                return false;
            }
            for (String item : taVersion.split("\\|")) {
                String[] parts = item.split(":");
                if (parts.length > 1 && String.valueOf(type).equals(parts[0])) {
                    return Integer.parseInt(parts[1].trim()) >= Integer.parseInt(minVersion);
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException | NumberFormatException e) {
            LogC.infoWithFlag(logTag, "isVersionSupported failed", false);
        }
        return false;
    }

    /** Whether the eID card with this aid is in the TA (type 3 is the eID). */
    public static boolean hasLocalCard(int type, String aid) {
        return isResetCardType(type, aid) && CtidTaManager.getInstance(BaseCommonContext.getContext()).hasEid(aid);
    }

    /** Deletes the local eID card after a push, see handlePushDelete. */
    public static boolean deleteLocalCard(Context context, String cplc, String aid) {
        return handlePushDelete(context, cplc, aid);
    }

    /** Deletes the eID card of an issuer. */
    public static boolean deleteEidCard(Context context, String issuerId, String aid) {
        return EidDeleteLogic.deleteEid(context, issuerId, aid);
    }
}
