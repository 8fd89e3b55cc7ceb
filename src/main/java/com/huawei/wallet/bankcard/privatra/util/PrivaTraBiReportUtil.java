/*
 * Builds business-intelligence events for blue code cards and sends them through WalletReportUtil
 * under the event name "Blue_Code". The card methods turn each card into an ordered map of user
 * id, operation, card id, bank name and card state. report passes that map on and drops a null
 * map.
 */
package com.huawei.wallet.bankcard.privatra.util;

import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class PrivaTraBiReportUtil {

    public static void report(LinkedHashMap<String, String> datas) {
        if (datas == null) {
            return;
        }

        WalletReportUtil.onBIEvent("Blue_Code", datas);
    }

    // 上报蓝码卡添加，删除事件
    public static void reportBlueAccount(List<PrivaTraCardInfo> infos, boolean add) {
        for (PrivaTraCardInfo info : infos) {
            reportBlueAccount(info, add);
        }
    }

    public static void reportBlueAccount(PrivaTraCardInfo info, boolean add) {
        LinkedHashMap<String, String> datas = new LinkedHashMap<>(16);

        datas.put("userId", AccountManager.getInstance().getAccountInfo().getUserId());
        String operation = add ? "add" : "delete";
        datas.put("operation", operation);
        datas.put("cardId", info.getRefId());
        datas.put("bank", info.getBcCardDisplayName());
        datas.put("cardState", info.getBcCardStateStr());


        report(datas);
    }


}
