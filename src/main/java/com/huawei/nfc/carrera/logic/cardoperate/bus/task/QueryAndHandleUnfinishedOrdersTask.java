/*
 * Queries and processes the issuer's unfinished orders through the operator, with results
 * delivered to resultHandler. While the query runs, the issuer id is stored under USER_RETRY_KEY.
 * The finally block clears that key, releases the mutex and the schedule lock, and clears the push
 * token and alias. When isRetry is set, the task registers itself as running with CardOperateLogic
 * and refreshes the transportation card list afterwards. Mode 0 selects module code "1199" and any
 * other mode selects "1502"; the same split decides how failures are reported. To pass an order
 * number, call setOrderNo before the task executes.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryAndHandleUnfinishedOrdersTask extends TrafficCardBaseTask {
    /**
     * 日志标签
     */
    public static final String LOG_TAG = TrafficCardBaseTask.class.getSimpleName();
    
    /**
     * 结果回调
     */
    public QueryAndHandleUnfinishedOrderResultHandler resultHandler;
    
    /**
     * 模式
     */
    public int mode;
    
    /**
     * 是否允许重试数据
     */
    public boolean isRetry;

    /**
     * 用户重试的存储键
     */
    public static final String USER_RETRY_KEY = "userretry";

    /**
     * Stays null unless setOrderNo is called first, and is passed to queryUnfinishedOrder as it
     * is.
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
     * @param isRetry 是否允许重试
     * @param resultHandler ResultHandler
     */
    public QueryAndHandleUnfinishedOrdersTask(Context context, SPIOperatorManager spiOperatorManager,
            String issuerId, int mode, boolean isRetry,
            QueryAndHandleUnfinishedOrderResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.mode = mode;
        this.isRetry = isRetry;
    }
    
    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        // Registration happens before the null check, so a retry task is registered even when it
        // then exits early.
        if (isRetry) {
            CardOperateLogic.getCardOperateLogic(mContext).putRunningTask(this);
        }
        // On null input, the mutex and schedule lock are released and code 10 is posted with
        // 10000. This return skips the finally block, so no preference write, push clearing or
        // card-list refresh takes place.
        if ((null == item) || (null == operator)) {
            LogC.info(LOG_TAG, "item or oprator is null:" + item + "--" + operator);
            // 出互斥锁
            exitMutex();
            ScheduleUtil.releaseLock();
            resultHandler.handleOrderResult(10,
                    10000, null, null, null, null,
                    null, null);
            return;
        }
        // Written before the mutex is taken and reset to an empty string in the finally block, so
        // the key holds the issuer id only while the query runs.
        TCRemovablePreferences.getInstance(mContext).putString3(USER_RETRY_KEY, item.getIssuerId());

        // 入互斥锁
        enterMutex();
        try {
            String moduleID;

            // Only 0 selects "1199"; every other value, negatives included, selects "1502".
            if (mode == 0) {
                moduleID = "1199";
            }else{
                moduleID = "1502";
            }

            setOperateCode(moduleID);
            // On success, results reach the caller only through resultHandler, passed here to the
            // operator.
            operator.queryUnfinishedOrder(item, mode, isRetry, resultHandler, orderNo);
        } catch (TrafficCardOperateException e) {
            LogC.error(LOG_TAG,
                    "QueryAndHandleUnfinishedOrdersTask," + e.getExtraMessage() + "--" + String.valueOf(e.getOriErrorCode()) + "--" + "TrafficCardOperateException");
            // Posts 12 with 10000 and the exception's extra message, original error code, message
            // and error info, then reports the failure event.
            resultHandler.handleOrderResult(12,
                    10000, null,
                    e.getExtraMessage(), String.valueOf(e.getOriErrorCode()), e.getMessage(), null,
                    e.getErrorInfo());
            reportException(item, e);
        } finally {
            // The cleanup order is: clear the retry key, leave the mutex, release the schedule
            // lock, clear the push values, and refresh if this is a retry. This cleanup runs after
            // both success and caught failure.
            TCRemovablePreferences.getInstance(mContext).putString3(USER_RETRY_KEY, "");
            // 出互斥锁
            exitMutex();
            ScheduleUtil.releaseLock();
            PushUtil.setPushToken("");
            PushUtil.setPushAlias("");
            if (isRetry) {
                // The refresh happens whether the query succeeded or threw.
                LogicApiFactory.createCardInfoManagerApi(mContext).refreshCardList("transportationCard");
            }
        }
    }
    
    public String getTaskName() {
        return "QueryAndHandleUnfinishedOrdersTask";
    }

    /**
     * 上报失败事件
     *
     * @param item 卡片信息
     * @param e 异常
     */
    public final void reportException(IssuerInfoItem item, TrafficCardOperateException e) {
        // Rebuilds the exception with the module code for the current mode and null error info,
        // then reports it with pay type 4. Mode 0 uses reportOpenCardFailure, and every other mode
        // uses reportOpenCardFailureDetail.
        if (mode == 0) {
            TrafficCardOperateException trafficCardOperateException =
                    new TrafficCardOperateException(e.getErrorCode(), e.getOriErrorCode(), "1199",e.getMessage(),null);
            TrafficCardEventReporter.reportOpenCardFailure(mContext, item, null, null, trafficCardOperateException, 4);
        }else{
            TrafficCardOperateException trafficCardOperateException =
                    new TrafficCardOperateException(e.getErrorCode(), e.getOriErrorCode(), "1502",e.getMessage(),null);
            TrafficCardEventReporter.reportOpenCardFailureDetail(mContext, item, null, null, trafficCardOperateException, null, 4);
        }
    }
}
