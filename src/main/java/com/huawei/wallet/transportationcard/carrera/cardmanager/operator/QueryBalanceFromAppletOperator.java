/*
 * Runs an applet balance read for one card on a pool thread, then passes the same item to the
 * caller's callback. The read goes through the card operate logic API by issuer id. On result code
 * 0 the item is updated; on any other code it is left unchanged but still passed on. The callback
 * is invoked from the query's result handler, and this class does not switch it to the main
 * thread.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

/**
 * Reads the card balance from the applet and stores it (fen) in the item's alias, then
 * hands the item to the callback.
 */
public class QueryBalanceFromAppletOperator extends CardManagerBaseOperator {
    public static final String TAG = QueryBalanceFromAppletOperator.class.getSimpleName();

    /**
     * May be null, and the result handler checks it before each call.
     */
    public final QueryBalanceCallback callback;

    public QueryBalanceFromAppletOperator(Context context, TrafficCardListItem item, QueryBalanceCallback aCallback) {
        super(context, item);
        this.callback = aCallback;
    }

    /**
     * Static accessor through which the nested anonymous classes reach the callback field.
     */
    public static QueryBalanceCallback getCallback(QueryBalanceFromAppletOperator operator) {
        return operator.callback;
    }

    /**
     * Returns as soon as the work is scheduled, so the balance is not yet read when this method
     * ends, and callers must wait for the callback.
     */
    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate Start");
        ThreadPoolFactory.executeByType(10010, TAG, "startOperate", new WalletRunnable() {
            @Override
            public void run() {
                LogicApiFactory.createCardOperateLogicApi(QueryBalanceFromAppletOperator.this.context).queryOfflineTrafficCardInfo(
                        QueryBalanceFromAppletOperator.this.trafficCardItem.getIssueId(), 2,
                        new QueryOfflineTrafficCardInfoCallback() {
                            @Override
                            public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo info) {
                                LogC.info(QueryBalanceFromAppletOperator.TAG, "queryOfflineTrafficCardInfoCallback Start");
                                if (resultCode == 0) {
                                    // The balance is stored as the alias in fen, as the cached
                                    // balance that QueryBalanceFromDbOperator stores.
                                    String strBalance = String.valueOf(info.getBalance());
                                    QueryBalanceFromAppletOperator.this.trafficCardItem.setAlias(strBalance);
                                } else {
                                    LogC.info(QueryBalanceFromAppletOperator.TAG,
                                        "queryOfflineTrafficCardInfoCallback resultCode " + resultCode);
                                }
                                if (QueryBalanceFromAppletOperator.getCallback(QueryBalanceFromAppletOperator.this) != null) {
                                    QueryBalanceFromAppletOperator.getCallback(QueryBalanceFromAppletOperator.this).onBalanceQueried(
                                            QueryBalanceFromAppletOperator.this.trafficCardItem);
                                }
                                LogC.info(QueryBalanceFromAppletOperator.TAG, "queryOfflineTrafficCardInfoCallback End");
                            }
                        });
            }
        });
        LogC.info(TAG, "startOperate End");
    }

    /**
     * Called with the item each time the query reports a result, whether or not the read
     * succeeded.
     */
    public interface QueryBalanceCallback {
        void onBalanceQueried(TrafficCardListItem trafficCardListItem);
    }
}
