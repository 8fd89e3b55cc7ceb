/*
 * Polls a server for the result of a receive-code order on a timer and posts each returned push
 * item to the default EventBus. Each run builds a query from the stored item's order number and
 * time, calls ReceiveCodeServer synchronously, and then adds a fixed 2000 to a running total. Once
 * that total exceeds the item's validate time, later runs return at once without querying. The
 * task does not cancel itself.
 */
package com.huawei.wallet.bankcard.receivecode.code.model;

import android.content.Context;

import com.huawei.wallet.bankcard.receivecode.code.model.bean.CollectionQrCodePushData;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;
import com.huawei.wallet.bankcard.receivecode.code.model.request.ReceiveCodeResultQueryRequest;
import com.huawei.wallet.bankcard.receivecode.code.model.response.ReceiveCodeResultResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ReceiveCodeQueryPushTask extends TimerTask {
    public static final String TAG = "ReceiveCodeQueryPushTask";

    public static final long RETRY_DELAY_MS = 2000;

    public static final long POLL_PERIOD_MS = 5000;

    public static final long TIMEOUT_MS = 55000;

    public Context context;

    public DBReceiveCodeItem receiveCodeItem;

    /**
     * Changed only by incrementRunCount; run does not update it.
     */
    public int runCount;

    /**
     * Grows by getRetryDelay on each run that queries, whatever the actual timer period is.
     */
    public long elapsedTime;

    public ReceiveCodeQueryPushTask(Context c, DBReceiveCodeItem item) {
        context = c;
        receiveCodeItem = item;
        elapsedTime = 0;
        runCount = 0;
    }

    // 增加任务计数
    public void incrementRunCount() {
        runCount += 1;
    }

    /**
     * Uses a strict comparison. For a validate time of 10000, queries run at totals 0, 2000, 4000,
     * 6000, 8000 and 10000, which is six queries. The total then reaches 12000 and the task counts
     * as finished.
     */
    public final boolean isFinished() {
        return (elapsedTime > receiveCodeItem.getValidateTime());
    }

    public long getRetryDelay() {
        return RETRY_DELAY_MS;
    }

    @Override
    public boolean cancel() {
        LogC.d(TAG, "cancel ");
        return super.cancel();
    }

    @Override
    public void run() {
        LogC.d(TAG, "run totalTime is " + elapsedTime
                + " and isFinish is " + isFinished());
        if (isFinished()) {
            return;
        }
        ReceiveCodeResultQueryRequest reqInfo = new ReceiveCodeResultQueryRequest();
        reqInfo.setOrderNo(receiveCodeItem.getCodeOrderNum());
        reqInfo.setOrderTime(receiveCodeItem.getOrderTime());
        reqInfo.setQueryFlag("2");

        ReceiveCodeServer server = new ReceiveCodeServer(context);

        ReceiveCodeResultResponse response = server.queryReceiveCodeResult(reqInfo);

        // A null response is mapped to -99, so it fails the success check below and nothing is
        // posted.
        int returnCode = (null != response ? response.returnCode : -99);
        LogC.d(TAG, "queryPayResult returnCode is " + returnCode);

        // Each item in the data list is posted as its own event; a null or empty list posts
        // nothing.
        if ((returnCode == 0) && (null != response.getData())) {
            List<CollectionQrCodePushData> dataList = response.getData();
            for (CollectionQrCodePushData item : dataList) {
                EventBus.getDefault().post(item);
            }
        }

        // Added even when the query failed, so failed runs also use up the validity window.
        elapsedTime += getRetryDelay();
    }
}
