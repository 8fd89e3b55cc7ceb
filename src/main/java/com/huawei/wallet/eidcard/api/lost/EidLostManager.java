package com.huawei.wallet.eidcard.api.lost;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;

/**
 * EidLostManager
 */
public class EidLostManager {
    public static final String logTag = "IDCard:EidLostManager";

    /**
     * handleLost
     * 挂失
     *
     * @param context 上下文
     * @param aid     aid
     * @param cplc    cplc
     * @return 1. 删除成功,返回true, 2.删除失败, 返回false
     */
    public static boolean handleDeviceLost(Context context, String aid, String cplc) {
        LogC.infoWithFlag(logTag, "handlerDeviceLost ", false);
        // Deletes directly, with no server query or CPLC comparison beforehand. The result of
        // deleteCard is returned as is.
        return EidDeleteLogic.deleteCard(context, aid, cplc);
    }
}
