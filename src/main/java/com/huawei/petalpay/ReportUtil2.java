/*
 * Builds and sends ReportEvent2 events for checkout telemetry, and keeps per-order timing data in
 * the InnerParams that CacheStore holds under an order id. Most report methods fill the same field
 * set with the scene id scene_petal_checkout_all_progress and differ in eventType, group, sub type
 * and attached data. The timing helpers share one get, change, put sequence on CacheStore:
 * setServiceStartTime writes expireTime and setPwdInputFinishTime2 writes the session's
 * retryCount, and checkPayStatus and reportPaymentTime later measure from those values, so the
 * setters must run first. Click reports go through putCommonParams, which adds common and cached
 * order fields before the BI call.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * 打点工具类
 */
public final class ReportUtil2 {
    private static final String TAG = "ReportUtil";

    /**
     * 记录产生内部异常时的堆栈信息
     *
     * @param exceptionName 异常实例的类名
     */
    public static void reportError(String exceptionName) {
        // Index 5 is the first stack entry kept, so the leading five entries of the captured
        // trace, which include the frames of getStackTrace and of this method, are dropped.
        final int exceptionStackDepth = 5;
        final int exceptionStackMaxDepth = 10;
        Thread currentThread = Thread.currentThread();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentThread.getName()).append(System.lineSeparator());
        // 最多保存10条堆栈打印信息
        int stackMaxDepth = exceptionStackMaxDepth;
        StackTraceElement[] stackTraceElements = currentThread.getStackTrace();
        for (int i = exceptionStackDepth; i < stackTraceElements.length; i++) {
            StackTraceElement element = stackTraceElements[i];
            stringBuilder.append(element.toString());
            stringBuilder.append(System.lineSeparator());
            stackMaxDepth--;
            if (stackMaxDepth == 0) {
                break;
            }
        }
        String stackTrace = stringBuilder.toString();
        ReportEvent2 event = new ReportEvent2();
        event.eventType = "0";
        event.eventId = "PetalPay_error";
        event.startTime = 0L;
        // The thread name and frame lines travel in eventSubType, and the exception class name in
        // eventGroup.
        event.eventSubType = stackTrace;
        event.eventGroup = exceptionName;
        event.delayTotal = null;
        event.transactionId = null;
        // sceneResult "2" is set only here; the other methods that set it use "0".
        event.sceneResult = "2";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        event.params = null;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = null;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * 上报事件
     *
     * @param eventId    事件代码
     * @param resultCode 结果返回码
     * @param resultDesc 结果描述
     * @param duration   耗时
     */
    public static void reportPayResult(
            String eventId,
            String resultCode,
            String resultDesc,
            long duration,
            String orderId,
            InnerParams innerParams) {
        // The elapsed time goes out as text in delayTotal and the order id as transactionId, with
        // the cached InnerParams attached; event.duration itself stays 0.
        String delayTotal = String.valueOf(duration);
        ReportEvent2 event = new ReportEvent2();
        event.eventType = "2";
        event.eventId = eventId;
        event.startTime = 0L;
        event.eventSubType = resultDesc;
        event.eventGroup = resultCode;
        event.delayTotal = delayTotal;
        event.transactionId = orderId;
        event.sceneResult = "0";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        event.params = null;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = null;
        event.innerParams = innerParams;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * 上报事件
     *
     * @param eventId    事件代码
     * @param resultCode 结果返回码
     * @param resultDesc 结果描述
     */
    public static void reportInfo(String eventId, String resultCode, String resultDesc) {
        ReportEvent2 event = new ReportEvent2();
        // eventType "1" is shared with reportDuration; the result code goes into eventGroup and
        // the description into eventSubType.
        event.eventType = "1";
        event.eventId = eventId;
        event.startTime = 0L;
        event.eventSubType = resultDesc;
        event.eventGroup = resultCode;
        event.delayTotal = null;
        event.transactionId = null;
        event.sceneResult = "0";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        event.params = null;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = null;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * 上报事件
     *
     * @param eventId      事件代码
     * @param responseCode 结果返回码
     * @param responseMsg  结果描述
     * @param params       扩展字段
     */
    public static void reportEventWithParams(
            String eventId,
            String responseCode,
            String responseMsg,
            LinkedHashMap<String, String> params) {
        ReportEvent2 event = new ReportEvent2();
        event.eventType = "0";
        event.eventId = eventId;
        event.startTime = 0L;
        event.eventSubType = responseMsg;
        event.eventGroup = responseCode;
        event.delayTotal = null;
        event.transactionId = null;
        event.sceneResult = "0";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        // params is attached as given and may be null, as WithholdBackListener passes it.
        event.params = params;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = null;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * Reports a pay-type click on the order detail dialog: its pay type code, the amount and the
     * order's cacheKey (may be null) go with the event.
     */
    public static void reportOrderDetailClickPaytype(String eventType, String eventDesc, String eventId,
            String payType, long amount, String cacheKey, String resultCode) {
        // Unlike the other reports, only these fields are assigned, the rest keep the values of a
        // new ReportEvent2, and the scene is scene_petal_checkout_paying.
        ReportEvent2 event = new ReportEvent2();
        event.eventType = eventType;
        event.eventId = eventId;
        event.eventSubType = eventDesc;
        event.eventGroup = resultCode;
        event.sceneId = "scene_petal_checkout_paying";
        event.payType = payType;
        event.amount = amount;
        event.innerParamsString = cacheKey;
        ReportEvent2.setSuccess(event, false);
        event.report();
    }

    /**
     * Builder of the event reported when the withhold page exits; callers add the result.
     */
    public static ReportEvent2.Builder newWithholdExitPayBuilder() {
        // Shares the withhold scene id with newWithholdClickSignBuilder; nothing is reported here.
        return new ReportEvent2.Builder().setEventType("0").setEventId("PetalPay_withhold_exit")
                .setSceneId("scene_petal_checkout_withhold");
    }

    /**
     * Builder of the event reported when the user taps sign on the withhold page.
     */
    public static ReportEvent2.Builder newWithholdClickSignBuilder() {
        // Fixes the group "click" and result flag "0", so callers only add what varies.
        return new ReportEvent2.Builder().setEventType("0").setEventId("PetalPay_withhold_click_sign")
                .setEventGroup("click").setSceneId("scene_petal_checkout_withhold").setResultFlag("0");
    }

    /**
     * 记录服务启动时间
     *
     * @param orderId 交易标识
     */
    public static void setServiceStartTime(String orderId, long time) {
        // An empty order id is logged and ignored; a missing cache entry is skipped silently, so
        // the start time is only kept when InnerParams already exist.
        if (TextUtils.isEmpty(orderId)) {
            LogUtil3.logError(TAG, "setServiceStartTime, but cacheKey is null", false);
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        if (innerParams != null) {
            // The start time is stored in expireTime, which checkPayStatus and reportPaymentTime
            // subtract from the current time.
            innerParams.expireTime = time;
            CacheStore.putPetalInnerParams(orderId, innerParams);
        }
    }

    /**
     * 标记用户中断
     *
     * @param orderId 交易标识
     */
    public static void markUserInterrupted(String orderId) {
        // There is no empty-id check here; a null from CacheStore simply skips the update.
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        if (innerParams != null) {
            // OR-ing with true always leaves the flag true, and checkPayStatus tests it before
            // anything else.
            innerParams.getSession().enabled |= true;
            CacheStore.putPetalInnerParams(orderId, innerParams);
        }
    }

    /**
     * 查询支付状态
     *
     * @param innerParams 缓存参数
     * @return String
     */
    public static String checkPayStatus(InnerParams innerParams) {
        // 有效时长 15 秒
        final long maxSurviveInterval = 15000;
        // Precondition: innerParams and its session must be non-null, as both are dereferenced
        // without checks.
        long diff = System.currentTimeMillis() - innerParams.expireTime;
        if (innerParams.getSession().enabled) {
            return "user_interrupt";
        }
        // A negative difference means the start time lies in the future; for example a start 20000
        // ms ago gives 20000, above the 15000 limit, so time_abnormal, while 3000 ms ago falls
        // through to the account check.
        if ((diff < 0) || (diff > maxSurviveInterval)) {
            return "time_abnormal";
        }
        if (!ContractNavigator.isAccountOpen()) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Copies cached order fields into params under the reporting key names, then drops the
     * key_operation_inner_params entry; with an empty orderId it returns before that removal, so
     * the entry stays in the map.
     */
    public static void putCacheParams(LinkedHashMap<String, String> params, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        if (innerParams != null) {
            // 公共参数
            params.put("mercNo", innerParams.merchantName);
            params.put("subMercNo", innerParams.returnUrl);
            params.put("cpAppId", innerParams.payUrl);
            params.put("subCpAppId", innerParams.payChannel);
            params.put("cpPackageName", innerParams.notifyUrl);
            params.put("sysFlag", innerParams.withholdContractNo);
            // Booleans and longs are stored as their String.valueOf text, such as "true" or
            // "1500".
            params.put("isFromIap", String.valueOf(innerParams.isCancelled));
            params.put("sceneType", innerParams.errorCode);
            params.put("transactionId", innerParams.getSession().traceId);
            params.put("accessMode", innerParams.appSecret);
            params.put("amount", String.valueOf(innerParams.createTime));
            // A payType the caller already put wins; the cached countryCode only fills it when
            // absent and non-null.
            if (innerParams.countryCode != null && params.get("payType") == null) {
                params.put("payType", innerParams.countryCode);
            }
            params.put("card_tag", innerParams.errorMessage);
            params.put("cardTag", innerParams.errorMessage);
            params.put("bankCode", innerParams.userId);
            params.put("cardType", innerParams.extraInfo);
            params.put("cpAppVersion", innerParams.orderStatus);
            // 快捷支付
            params.put("isFastPay", String.valueOf(innerParams.isWithhold));
            // h 上报字段
            params.put("appIdH", innerParams.payDescription);
            params.put("sceneIdH", innerParams.sessionToken);
            params.put("paymentTools", innerParams.productName);
            params.put("trackId", innerParams.language);
            params.put("isInnerToCommonPay", String.valueOf(innerParams.isSandbox));
        }
        // Removing the cache key after the lookup keeps it out of the map that reportClick then
        // sends.
        params.remove("key_operation_inner_params");
    }

    /**
     * 分步上报耗时
     *
     * @param tag       事件代码
     * @param stepCode  结果返回码
     * @param stepDesc  结果描述
     * @param startTime 开始时间
     */
    public static void reportDuration(String tag, String stepCode, String stepDesc, long startTime) {
        // Measured from the caller's startTime to now; a step started 1200 ms earlier reports
        // delayTotal "1200".
        long duration = System.currentTimeMillis() - startTime;
        String delayTotal = String.valueOf(duration);
        ReportEvent2 event = new ReportEvent2();
        event.eventType = "1";
        event.eventId = tag;
        event.startTime = 0L;
        event.eventSubType = stepDesc;
        event.eventGroup = stepCode;
        event.delayTotal = delayTotal;
        event.transactionId = null;
        event.sceneResult = "0";
        event.openType = null;
        ReportEvent2.setSuccess(event, false);
        event.sceneId = "scene_petal_checkout_all_progress";
        event.params = null;
        event.payType = null;
        event.startTime = 0L;
        event.innerParamsString = null;
        event.innerParams = null;
        event.duration = 0L;
        event.result = null;
        event.report();
    }

    /**
     * 上报点击事件
     *
     * @param pageId 页面id
     * @param params 缓存key
     */
    public static void reportClick(String pageId, String eventId, String params) {
        // The cache key is planted under key_operation_inner_params so putCommonParams looks up
        // that order, and putCacheParams removes it again before the BI call.
        LinkedHashMap<String, String> cacheParams = new LinkedHashMap<>();
        cacheParams.put("key_operation_inner_params", params);
        putCommonParams(cacheParams, pageId, eventId);
        UserServiceManager.InstanceHolder.instance.reportDataBI("click", pageId, eventId, cacheParams);
    }

    /**
     * 上报点击事件
     *
     * @param pageId 页面id
     * @param params 扩展参数
     */
    public static void reportClick(String pageId, String eventId, LinkedHashMap<String, String> params) {
        // The caller's map is used in place, so it comes back holding the added common and order
        // fields; null is replaced by a new map.
        LinkedHashMap<String, String> cacheParams = params;
        if (cacheParams == null) {
            cacheParams = new LinkedHashMap<>();
        }
        putCommonParams(cacheParams, pageId, eventId);
        UserServiceManager.InstanceHolder.instance.reportDataBI("click", pageId, eventId, cacheParams);
    }

    /**
     * 设置密码输入完成时间
     *
     * @param orderId 交易标识
     */
    public static void setPwdInputFinishTime2(String orderId, long time) {
        if (TextUtils.isEmpty(orderId)) {
            LogUtil3.logError(TAG, "setPwdInputFinishTime, but cacheKey is null", false);
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);

        if ((innerParams == null) || (innerParams.getSession() == null)) {
            LogUtil3.logError(TAG, "in setPwdInputFinishTime(), innerParams illegal", false);
            return;
        }

        // The finish time goes into the session's retryCount, which reportPaymentTime later
        // subtracts from now to get the payment end span.
        innerParams.getSession().retryCount = time;
        CacheStore.putPetalInnerParams(orderId, innerParams);
    }

    /**
     * 补充公共参数
     */
    public static void putCommonParams(LinkedHashMap<String, String> params, String pageId, String eventId) {
        params.put("appVersion", String.valueOf(PetalPayPackageUtil.getVersionCode(ContextHolder2.Holder.INSTANCE.context)));
        params.put("eventTime", String.valueOf(System.currentTimeMillis()));
        params.put("pageId", pageId);
        params.put("eventId", eventId);
        // When no cache key was put, the key returned by TemporaryPairCache.getLastValue is used
        // for the order lookup instead.
        String cacheKey = params.get("key_operation_inner_params");
        putCacheParams(params, TextUtils.isEmpty(cacheKey) ? TemporaryPairCache.getLastValue() : cacheKey);
    }

    /**
     * 支付时延上报
     *
     * @param orderId 交易标识
     */
    public static void reportPaymentTime(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            LogUtil3.logError(TAG, "reportPaymentTime, but cacheKey is null", false);
            return;
        }
        // Unlike the setters, a missing session is not checked here; a null InnerParams ends the
        // method without logging.
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        if (innerParams == null) {
            return;
        }

        TraceRecord session = innerParams.getSession();
        // Any positive receiveTime on the session skips the report entirely.
        if (session.receiveTime > 0) {
            return;
        }

        // 收单结束时间(包括轮询结果处理)
        long queryOrderStatusTime = System.currentTimeMillis() - innerParams.expireTime;
        // 支付结束时间
        long paymentEndTime = System.currentTimeMillis() - session.retryCount;
        // Both spans must stay under 60000 ms and the order query span must be positive; if
        // retryCount is 0, paymentEndTime equals the current epoch milliseconds, far over the
        // limit, and the method ends with the error log.
        if (queryOrderStatusTime > 0 && queryOrderStatusTime < 60 * 1000
            && paymentEndTime < 60 * 1000) {
            long pwdVerifyTime = session.size;
            // 支付请求耗时
            long paymentReqTime = session.responseTime;
            // 确认请求耗时
            long confirmBindCardTime = session.sendTime;
            // 总体耗时
            long allReqTime =
                confirmBindCardTime > 0
                    ? confirmBindCardTime + queryOrderStatusTime
                    : paymentReqTime + queryOrderStatusTime;
            // The total is saved to the session's total before reporting, through a fresh
            // CacheStore read in setAllPaymentReqTime.
            setAllPaymentReqTime(orderId, allReqTime);

            String tag = "ReportUtil";
            PetalPayLogger.logWithTag(
                tag,
                "In delay statistics, "
                    + "payType is "
                    + innerParams.countryCode
                    + ", pwd verifyTime is: "
                    + pwdVerifyTime
                    + ", paymentRequestTime is "
                    + paymentReqTime
                    + ", confirmRequestTime is "
                    + confirmBindCardTime
                    + ", queryOrderStatusTime is "
                    + queryOrderStatusTime
                    + ", totalRequestTime is "
                    + allReqTime
                    + ", paymentQueryEndTime is "
                    + paymentEndTime,
                false);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("paymentVerifyCost", String.valueOf(pwdVerifyTime));
            params.put("payOrder", String.valueOf(paymentReqTime));
            params.put("confirmBindCard", String.valueOf(confirmBindCardTime));
            params.put("queryOrderStatus", String.valueOf(queryOrderStatusTime));
            params.put("checkoutPayment", String.valueOf(allReqTime));

            // The event's delayTotal is the span since password input finished, and the per-step
            // times go in params.
            String delayTotal = String.valueOf(paymentEndTime);
            ReportEvent2 event = new ReportEvent2();
            event.eventType = "2";
            event.eventId = "PetalPay_payment_delay_new";
            event.startTime = 0L;
            event.eventSubType = "payment delay";
            event.eventGroup = "success";
            event.delayTotal = delayTotal;
            event.transactionId = null;
            event.sceneResult = "0";
            event.openType = null;
            ReportEvent2.setSuccess(event, false);
            event.sceneId = "scene_petal_checkout_all_progress";
            event.params = params;
            event.payType = null;
            event.startTime = 0L;
            // The order id is carried in innerParamsString here rather than in transactionId.
            event.innerParamsString = orderId;
            event.innerParams = null;
            event.duration = 0L;
            event.result = null;
            event.report();

            return;
        }
        LogUtil3.logError(TAG, "reportPaymentTime, but queryOrderTime is invalid", false);
    }

    /**
     * 设置收单整体耗时
     *
     * @param traceId 交易标识
     * @param x       整体耗时
     */
    private static void setAllPaymentReqTime(String traceId, long x) {
        // Same guards as setPwdInputFinishTime2: an empty id, missing params or a missing session
        // is logged and nothing is stored.
        if (TextUtils.isEmpty(traceId)) {
            LogUtil3.logError(TAG, "setAllPaymentReqTime, but cacheKey is null", false);
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(traceId);

        if ((innerParams == null) || (innerParams.getSession() == null)) {
            LogUtil3.logError(TAG, "in setAllPaymentReqTime(), innerParams illegal", false);
            return;
        }

        innerParams.getSession().total = x;
        CacheStore.putPetalInnerParams(traceId, innerParams);
    }
}
