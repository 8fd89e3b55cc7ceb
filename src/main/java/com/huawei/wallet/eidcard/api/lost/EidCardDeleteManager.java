/*
 * Deletes the local eID card after a device-lost report or a delete push, comparing CPLC values
 * before calling EidDeleteLogic.deleteCard. checkDeviceLost asks the server for card-status items
 * keyed by this device's CPLC. handleCplcPushDelete only compares the pushed CPLC with the local
 * one. Both return true without deleting when their checks do not call for deletion.
 */
package com.huawei.wallet.eidcard.api.lost;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.server.IdCardServer;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.server.request.CardStatusQueryRequest;
import com.huawei.wallet.idcard.server.response.CardStatusQueryResponse;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * EidCardDeleteManager
 */
public class EidCardDeleteManager {
    public static final String logTag = "IDCard:EidCardDeleteManager";

    /**
     * queryCardStatus
     * 设备丢失上报查询
     *
     * @param context 上下文
     * @param cplc    cplc
     * @param aid     aid
     * @return 删除结果；查询失败或匹配到卡片时返回true
     */
    public static boolean checkDeviceLost(Context context, String cplc, String aid) {
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setIsNeedServiceTokenAuth(true);
        // A null context, a missing access service or a null local CPLC each return false before
        // any server query.
        if (context == null) {
            return false;
        }
        if (IdCardServerAccessService.getInstance(context) == null) {
            return false;
        }
        String localCplc = IdCardServerAccessService.getInstance(context).getCplc();
        if (localCplc == null) {
            LogC.infoWithFlag(logTag, "get local cplc failed", false);
            return false;
        }
        request.setCplc(localCplc);
        CardStatusQueryResponse response = new IdCardServer(context).queryCardStatus(request);
        if (response.returnCode == 0) {
            List<IdCardStatusItem> items = response.getData();
            LogC.infoWithFlag(logTag, "QueryCardStatus success, item size is "
                    + ((null == items) ? "null" : items.size()), false);
            // A successful reply with no item list is treated as no match and deletes the card,
            // passing the given cplc as the third argument.
            if (null == items) {
                return EidDeleteLogic.deleteCard(context, aid, cplc);
            }
            boolean isCardMatched = false;
            for (IdCardStatusItem item : items) {
                // A match needs the item's lost CPLC to equal the caller's cplc and the item's
                // CPLC to equal this device's. Only when no item matches is the card deleted and
                // that result returned.
                if (cplc.equals(item.getLostCplc()) && localCplc.equals(item.getCplc())) {
                    isCardMatched = true;
                    break;
                }
            }
            if (!isCardMatched) {
                return EidDeleteLogic.deleteCard(context, aid, cplc);
            }
        }
        // Reached when the reply code is nonzero or a matching item was found. Both cases return
        // true without deleting.
        LogC.infoWithFlag(logTag, "Device lost to QueryCardStatus fail ", false);
        return true;
    }

    /**
     * handleCplcPushDelete
     * 推送删卡
     *
     * @param context 上下文
     * @param cplc    cplc
     * @param aid     aid
     * @return 删除结果；cplc获取失败或不一致时返回true
     */
    public static boolean handleCplcPushDelete(Context context, String cplc, String aid) {
        String localCplc = IdCardServerAccessService.getInstance(context).getCplc();
        // An empty local CPLC, or one that differs from the pushed value, returns true without
        // deleting. cplc must be non-null here since equals is called on it.
        if (StringUtil.isEmpty(localCplc, true) || !cplc.equals(localCplc)) {
            LogC.infoWithFlag(logTag, "Query cplc fail or cplc not insame", false);
            return true;
        }
        LogC.infoWithFlag(logTag, "handlerPushDelete", false);
        // Unlike checkDeviceLost, the third argument here is the card id held in EidCache, not a
        // CPLC.
        return EidDeleteLogic.deleteCard(context, aid, EidCache.getInstance().getCardId());
    }
}
