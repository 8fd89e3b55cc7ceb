/*
 * Reads a traffic card's cached balance from the wallet card database and stores it on the card
 * item as its alias. When no cached balance exists, it hands the item a
 * QueryBalanceFromAppletOperator carrying the same callback, so the balance is read from the
 * applet instead. The database lookup key is the SHA-256 hex of the item's status text.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class QueryBalanceFromDbOperator extends CardManagerBaseOperator {
    public static final String TAG = QueryBalanceFromDbOperator.class.getSimpleName();

    /**
     * The callback is only passed on to the applet operator. With a null callback and no cached
     * balance, startOperate does nothing beyond logging.
     */
    public final QueryBalanceFromAppletOperator.QueryBalanceCallback callback;

    public QueryBalanceFromDbOperator(Context context, TrafficCardListItem trafficCardItem, QueryBalanceFromAppletOperator.QueryBalanceCallback callback) {
        super(context, trafficCardItem);
        this.callback = callback;
    }

    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate Start");
        List<Map<String, String>> mapList = WalletCardInfoDBManager.getInstance(context).getCardInfoMapList(CommonUtil.sha256Hex(trafficCardItem.getStatusText()));
        // A null list, an empty list and a blank first-row balance are all treated as having no
        // cached value.
        if (mapList == null || mapList.size() <= 0 || StringUtil.isEmpty(mapList.get(0).get("balance"), true)) {
            // No cached balance, read it from the applet instead
            if (this.callback != null) {
                trafficCardItem.operate(new QueryBalanceFromAppletOperator(context, trafficCardItem, callback));
            }
            LogC.info(TAG, "startOperate End");
        } else {
            // Only the first row's balance is used, and it goes through
            // CommonUtil.encryptWithAegis before it is set as the item's alias.
            String balance = CommonUtil.encryptWithAegis(mapList.get(0).get("balance"));
            trafficCardItem.setAlias(balance);
            LogC.info(TAG, "startOperate End");
        }
    }
}
