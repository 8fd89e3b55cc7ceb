/*
 * Queries unfinished orders for the issuer through the operator, in a plainer form than
 * QueryAndHandleUnfinishedOrdersTask. It always registers itself as a running task and always
 * passes false for retry. It takes no mutex and does no preference, lock, push or card-list
 * handling, and it reports no failure event. Mode 0 selects module code "1199" and any other mode
 * selects "1502". setOrderNo must run before execution for an order number to be sent.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryNotDealUnFinishedOrdersTask extends TrafficCardBaseTask {
    /**
     * 标识QueryNotDealUnFinishedOrdersTask
     */
    public static final String LOG_TAG = QueryNotDealUnFinishedOrdersTask.class.getSimpleName();

    /**
     * 结果回调
     */
    public final QueryAndHandleUnfinishedOrderResultHandler resultHandler;

    /**
     * 模式
     */
    public final int mode;
    /**
     * Null unless setOrderNo is called, and forwarded to queryUnfinishedOrder as it is.
     */
    public String orderNo;

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param issuerId IssuerId
     * @param spiOperatorManager SPIOperatorManager
     * @param mode 模式
     * @param resultHandler ResultHandler
     */
    public QueryNotDealUnFinishedOrdersTask(Context context, SPIOperatorManager spiOperatorManager,
                                            String issuerId, int mode,
                                            QueryAndHandleUnfinishedOrderResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.mode = mode;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        // Registration comes before the null check, so the task is registered even when it exits
        // early.
        CardOperateLogic.getCardOperateLogic(mContext).putRunningTask(this);

        if ((null == item) || (null == operator)) {
            LogC.info(LOG_TAG, "item or operator is null:" + item + "--" + operator);
            // Posts code 10 with 10000 and no details when the item or operator is missing.
            resultHandler.handleOrderResult(10,
                    10000, null, null, null, null,
                    null, null);
            return;
        }
        try {
            String moduleID;
            // Only mode 0 selects "1199"; every other value selects "1502".
            if (mode == 0) {
                moduleID = "1199";
            }else{
                moduleID = "1502";
            }

            setOperateCode(moduleID);
            // Retry is always false here, whatever the caller intends.
            operator.queryUnfinishedOrder(item, mode, false, resultHandler, orderNo);
        } catch (TrafficCardOperateException e) {
            LogC.error(LOG_TAG,e.getExtraMessage() + "--" + String.valueOf(e.getOriErrorCode()) + "--" + "TrafficCardOperateException");
            // A caught failure is posted as code 12 with 10000 and the exception details, and
            // nothing further is reported.
            resultHandler.handleOrderResult(12,
                    10000, null,
                    e.getExtraMessage(), String.valueOf(e.getOriErrorCode()),e.getMessage(), null, e.getErrorInfo());
        }
    }

    public String getTaskName() {
        return LOG_TAG;
    }
}
