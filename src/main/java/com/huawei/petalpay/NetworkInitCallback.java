/*
 * Receives the network kit's init result and reports it with the time elapsed since startTime. It
 * then applies client options, marks initialization as done and, when a latch was given, releases
 * the thread waiting on it.
 */
package com.huawei.petalpay;

import com.huawei.hms.network.NetworkKit;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkInitCallback extends NetworkKit.Callback {
    public final long startTime;
    public final CountDownLatch latch;

    public NetworkInitCallback(long startTime, CountDownLatch latch) {
        this.startTime = startTime;
        this.latch = latch;
    }

    @Override
    public void onResult(boolean result) {
        PetalPayLogger.logWithTag("NetWorkService", "doInitNetworkKit, onResult : " + result, false);

        // 网络库初始化情况上报
        String eventResult = String.valueOf(result);
        // Elapsed milliseconds since the caller's start time: a start at 1000 and a result at 1350
        // reports "350".
        String delayTotal = String.valueOf(System.currentTimeMillis() - startTime);
        ReportEvent2 event = new ReportEvent2();
        event.eventType = null;
        event.eventId = "PetalPay_network_init";
        event.startTime = 0L;
        event.eventSubType = null;
        event.eventGroup = eventResult;
        event.delayTotal = delayTotal;
        event.transactionId = null;
        event.transactionId = null;
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.payType = null;
        event.params = null;
        event.payType = null;
        event.amount = 0L;
        event.innerParamsString = null;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();

        JSONObject options = new JSONObject();
        try {
            // Turns on HTTP DNS and IPv6 preference and sets retries to zero; a JSONException only
            // skips setOptions.
            options.put("enable_httpdns", true);
            options.put("enable_ipv6_preferred", true);
            options.put("retry_time", 0);
            NetworkKit.getInstance().setOptions(options.toString());
        } catch (JSONException e) {
            LogUtil3.logError("NetWorkService", "doInitNetworkKit, but occurs JsonException", false);
        }

        // Set whatever the result, false included, so a failed init still counts as done. It is
        // written before countDown, so the waiting thread sees it once released.
        NetworkService.isInitOk = true;
        if (latch != null) {
            latch.countDown();
        }
    }

}
