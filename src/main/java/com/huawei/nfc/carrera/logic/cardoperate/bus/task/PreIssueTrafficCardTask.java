/*
 * Pre-issues a traffic card for one issuer, with the work split into stages. Once the null checks
 * pass, it takes the base task's mutex and checks the card applet version, upgrading it when
 * needed. It then initialises the eSE and hands the pre-issue to the operator, which reports
 * through resultHandler. A TrafficCardOperateException from the operator is only reported as an
 * open-card failure event; nothing is posted to the handler for it. Every path that enters the
 * mutex leaves it, either through the early upgrade return or through the finally block.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.CheckCardAppletVersionOperator;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

public class PreIssueTrafficCardTask extends TrafficCardBaseTask {
    public static final String LOG_TAG = PreIssueTrafficCardTask.class.getSimpleName();

    /**
     * May be null; executeAction passes it unchanged to preIssueCard and then uses the default pay
     * type 4 when reporting failures.
     */
    public final TrafficOrder trafficOrder;

    /**
     * 结果回调
     */
    public final PreIssueTrafficCardResultHandler resultHandler;

    /**
     * 构造
     * @param context 上下文
     * @param issuerId IssuerId
     * @param trafficOrder TrafficOrder
     * @param spiOperatorManager SPIOperatorManager
     * @param resultHandler ResultHandler
     */
    public PreIssueTrafficCardTask(Context context,
                                   String issuerId,
                                   TrafficOrder trafficOrder,
                                   SPIOperatorManager spiOperatorManager,
                                   PreIssueTrafficCardResultHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.trafficOrder = trafficOrder;
        this.resultHandler = resultHandler;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {

        // 检查参数
        if (null == item || null == operator) {
            // 回调错误
            resultHandler.postResult(10);
            // Returns before enterMutex, so this path has no mutex to release.
            return;
        }

        // 入互斥锁
        enterMutex();

        // ESE初始化
        EseTsmInitLoader eseTsmInitLoader = new EseTsmInitLoader(mContext);
        // 卡片版本校验
        CheckCardAppletVersionOperator appletVersionOperator =
                new CheckCardAppletVersionOperator(this.mContext, item.getIssuerId());

        // A check result of 100 skips the upgrade step entirely; any other code is passed to
        // upgradeByDictionary to choose the upgrade action.
        int retCode = appletVersionOperator.checkUpgrade();
        if (100 != retCode) {
            int upgradeCode = appletVersionOperator.upgradeByDictionary(retCode);
            // The task aborts only when the check returned 102 and the upgrade failed. For
            // example, check 101 with upgrade 5 falls through to eSE init without push init.
            if ((0 != upgradeCode)
                    && (102 == retCode)) {
                // 回调错误
                resultHandler.postResult(upgradeCode);
                // 出互斥锁
                exitMutex();
                // This return sits outside the try/finally below, so the mutex has to be released
                // by hand here.
                return;
            } else if (0 == upgradeCode) {
                // After a successful upgrade, the loader is flagged for push init before
                // checkAndInitEse runs.
                eseTsmInitLoader.setPushInit(true);
            }
        }

        // The init result is only logged; preIssueCard runs whatever value comes back.
        retCode = eseTsmInitLoader.checkAndInitEse();
        // Pay type 4 is used in the failure report when no order was supplied.
        int payType = 4;
        if (trafficOrder != null) {
            payType = trafficOrder.getPayType();
        }

        LogC.info(LOG_TAG, LOG_TAG + " initEse result : " + retCode);
        // The finally block releases the mutex whether preIssueCard returns normally or throws,
        // including for exceptions this catch does not handle.
        try {
            // 预发行
            operator.preIssueCard(item, trafficOrder, resultHandler);
        } catch (TrafficCardOperateException e) {
            LogC.error(LOG_TAG, LOG_TAG + " excuteAction exception : TrafficCardOperateException");
            // Only an event is reported here; the handler is not called on this failure path.
            TrafficCardEventReporter.reportOpenCardFailure(mContext, item, null, null, e, payType);
        } finally {
            // 出互斥锁
            exitMutex();
        }
    }


    @Override
    public String getTaskName() {
        // The task name matches the log tag, which is the simple class name.
        return LOG_TAG;
    }

}
