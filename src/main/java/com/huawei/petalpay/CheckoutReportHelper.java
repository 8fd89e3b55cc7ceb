/*
 * Builds launch-latency and first-show analytics for the checkout page from the order state cached
 * under cacheKey. reportFirstShowMaintain reads timing fields from the order's TraceRecord,
 * derives network, client and end-to-end launch times, logs them, and passes a closing launch step
 * plus a report event to LatencyUtil.logSubFlow. reportFirstShowOperation sends a click event
 * whose id depends on whether the pay type is constrained. Both return early and report nothing
 * when cacheKey is empty.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

import java.util.LinkedHashMap;

/**
 * 收银台上报辅助类
 */
public final class CheckoutReportHelper {
    /**
     * 上报收银台首次展示的启动时延
     *
     * @param cacheKey 缓存key
     * @param subPageType 子页面类型
     * @param uiType 界面类型
     * @param payType 支付方式
     */
    public static void reportFirstShowMaintain(String cacheKey, String subPageType, String uiType,
                                               PaymentType payType) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("CheckoutReportHelper", "reportFirstShowMaintain but cacheKey is empty", false);
            return;
        }
        // If no cached order state exists, all timings stay 0 and result stays "1", so the report
        // is still sent with zeroed delays.
        long startTime = 0L;
        long duration = 0L;
        long endTime = 0L;
        long requestTime = 0L;
        long totalNetworkTime = 0L;
        long e2eClientTime = 0L;
        long e2eFirst = 0L;
        String result = "1";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InnerParams orderState = CacheStore.getPetalInnerParams(cacheKey);
        if (orderState != null) {
            TraceRecord session = orderState.getSession();
            startTime = session.startTime;
            duration = session.duration;
            endTime = session.endTime;
            requestTime = session.requestTime;
            // Network time is the larger of the end and request times plus the start time; for
            // example start 200, end 300 and request 500 give 700.
            totalNetworkTime = Math.max(endTime, requestTime) + startTime;
            // End-to-end launch time runs from the order state's expireTime value to now, and
            // client time is what remains after subtracting network time; with e2eFirst 1500 and
            // network 700, client time is 800.
            e2eFirst = System.currentTimeMillis() - orderState.expireTime;
            e2eClientTime = e2eFirst - totalNetworkTime;
            result = ReportUtil2.checkPayStatus(orderState);
        }
        params.put("delayStep1", String.valueOf(startTime));
        params.put("delayStep2", String.valueOf(duration));
        params.put("delayStep3", String.valueOf(endTime));
        params.put("delayStep4", String.valueOf(requestTime));
        params.put("e2eLaunchNetworkReqTime", String.valueOf(totalNetworkTime));
        params.put("e2eLaunchClientTime", String.valueOf(e2eClientTime));
        params.put("e2eLaunchTime", String.valueOf(e2eFirst));
        PetalPayLogger.logWithTag("CheckoutReportHelper", "In delay statistics, e2eLaunchTime: " + e2eFirst
            + ", totalLaunchReqTime is: " + totalNetworkTime + ", clientLaunchTime: " + e2eClientTime
            + ". getUserInfoTime: " + startTime + ", processCostTime: " + duration + ", createOrderCostTime: "
            + endTime + ", queryDicCostTime: " + requestTime, false);
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_launch_step_end";
        // The closing step's duration is the time since LatencyUtil last recorded an update for
        // this cacheKey.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "total launch delay";
        LaunchStep endStep = stepBuilder.build();
        ReportEvent2.Builder builder = new ReportEvent2.Builder();
        builder.sceneId = "scene_petal_checkout_launch";
        builder.resultFlag = true;
        builder.eventGroup = "0";
        builder.sceneResult = result;
        builder.eventId = subPageType;
        builder.eventType = uiType;
        // A null pay type is reported as an empty string rather than failing.
        builder.payType = payType == null ? "" : payType.getCustPayType();
        builder.amount = InnerParamsUtil.getTotalAmount(cacheKey);
        builder.innerParamsString = cacheKey;
        builder.params = params;
        LatencyUtil.logSubFlow(endStep, builder, false, true);
    }

    /**
     * 上报收银台首次展示成功事件
     *
     * @param cacheKey 缓存key
     */
    public static void reportFirstShowOperation(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("CheckoutReportHelper", "reportFirstShowOperation but cacheKey is empty", false);
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("amount", String.valueOf(InnerParamsUtil.getTotalAmount(cacheKey)));
        params.put("key_operation_inner_params", cacheKey);
        // Constrained pay types report under a separate event id so their show successes are
        // counted apart.
        String eventId = InnerParamsUtil.isConstrainedPayType(cacheKey)
            ? "event_constrained_cashier_show_success" : "event_cashier_show_success";
        ReportUtil2.reportClick("page_cashier", eventId, params);
    }
}
