/*
 * Gathers the fields of one analytics event, set through its own chained setters or through a
 * Builder. report() turns them into a parameter map and hands it to the user service. First it
 * checks eventId, aborting when empty, and sceneId, falling back to a fixed scene. It then fills
 * defaults for the timestamp, transaction id, event type and open type, and copies order and
 * session fields from an InnerParams found directly or through two caches. Some of those keys keep
 * a value the caller already placed in params, while others overwrite it.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Event report class
 */
public final class ReportEvent2 {
    public String eventId;
    public String eventSubType;
    public String sceneId;
    public String eventGroup;
    public long startTime;
    public String eventType;
    public String sceneResult = "0";
    public boolean resultFlag = false;
    public String transactionId;
    public String openType;
    public String payType;
    /**
     * Sent only when positive, so an amount of 0 adds no amount key.
     */
    public long amount;
    /**
     * Cache key used to find InnerParams when innerParams is null; an empty key falls back to the
     * last key in TemporaryPairCache.
     */
    public String innerParamsString;
    /**
     * build() always sets this to null, so a built event finds its InnerParams through the caches.
     */
    public InnerParams innerParams;
    public String result;
    /**the unit is millisecond*/
    public long duration;
    public String delayTotal;
    /**
     * build() assigns the Builder's map itself, so report() writes its keys into that same map.
     */
    public LinkedHashMap<String, String> params;

    /**
     * Sets resultFlag and returns the value it was given; build() uses it to set the flag on a new
     * event.
     */
    public static boolean setSuccess(ReportEvent2 reportEvent2, boolean hashMap) {
        reportEvent2.resultFlag = hashMap;
        return hashMap;
    }

    /**
     * Each setter changes only its field and returns this so calls chain; the value takes effect
     * at the next report().
     */
    public ReportEvent2 setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public ReportEvent2 setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
        return this;
    }

    public ReportEvent2 setEventSubType(String eventSubType) {
        this.eventSubType = eventSubType;
        return this;
    }

    public ReportEvent2 setSceneResult(String sceneResult) {
        this.sceneResult = sceneResult;
        return this;
    }

    public ReportEvent2 setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public ReportEvent2 setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public ReportEvent2 setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    /** The cache key of the order whose inner params the report carries. */
    public ReportEvent2 setInnerParams(String cacheKey) {
        this.innerParamsString = cacheKey;
        return this;
    }

    /**
     * report data
     */
    public final void report() {
        // An empty eventId stops the report before params is touched, so nothing is sent.
        if (TextUtils.isEmpty(this.eventId)) {
            LogUtil3.logError("MaintainBi", "eventId is empty", false);
            return;
        }

        // A missing scene id is logged and replaced by the fixed default scene, so the report
        // still goes out.
        if (TextUtils.isEmpty(this.sceneId)) {
            // validation
            LogUtil3.logError("MaintainBi", "report, but sceneId is null", false);
            this.sceneId = "scene_petal_checkout_all_progress";
        }
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }

        // Overwritten on every call, even after build() set it to 0; it becomes event_time and the
        // start point for the duration fallback.
        startTime = System.currentTimeMillis();
        String str = transactionId;
        // An existing id is kept, and a generated one is stored back, so calling report() again on
        // the same object reuses it.
        if (TextUtils.isEmpty(str)) {
            str = CommonUtil2.generateRequestId();
        }
        transactionId = str;
        if (TextUtils.isEmpty(eventType)) {
            eventType = "0";
        }
        if (TextUtils.isEmpty(openType)) {
            openType = "1";
        }

        // These four keys are always written and replace any values the caller put in params.
        this.params.put("event_time", String.valueOf(startTime));
        this.params.put("transactionId", transactionId);
        this.params.put("event_type", eventType);
        this.params.put("openType", openType);
        // These four optional keys are added only when set; a non-empty payType here also counts
        // as present for the payType fallback further down.
        String str2 = payType;
        if (!TextUtils.isEmpty(str2)) {
            this.params.put("payType", str2);
        }
        long j = amount;
        if (j > 0) {
            this.params.put("amount", String.valueOf(j));
        }
        String str3 = delayTotal;
        if (!TextUtils.isEmpty(str3)) {
            this.params.put("delayTotal", str3);
        }
        String str4 = result;
        if (!TextUtils.isEmpty(str4)) {
            this.params.put("result", str4);
        }
        // Lookup order: the innerParams field, then CacheStore under innerParamsString or the last
        // cached key, then TemporaryPairCache under the same key; every step may yield null.
        InnerParams hms = this.innerParams;
        if (hms == null) {
            /**Add a protection null pointer*/
            String str5 = innerParamsString;
            if (TextUtils.isEmpty(str5)) {
                str5 = TemporaryPairCache.getLastValue();
            }
            InnerParams innerParams = CacheStore.getPetalInnerParams(str5);
            InnerParams innerParams2 = innerParams;
            if (innerParams == null) {
                innerParams2 = TemporaryPairCache.getCached(str5);
            }
            hms = innerParams2;
        }
        // Without InnerParams only the base keys above are sent.
        if (hms == null) {
            LogUtil3.logError("MaintainBi", "can not find petalInnerParams", false);
        } else {
            TraceRecord traceRecord = hms.getSession();
            String str7 = traceRecord.traceId;
            this.params.put("issue_id", str7);
            // From here to cardTag, each key is filled from hms only when params has no non-empty
            // value for it, so values the caller supplied win.
            if (TextUtils.isEmpty(this.params.get("cpPackageName"))) {
                String gson3 = hms.notifyUrl;
                String string5 = "cpPackageName";
                this.params.put(string5, gson3);
            }
            if (TextUtils.isEmpty(this.params.get("cpAppId"))) {

                String gson3 = hms.payUrl;
                String string5 = "cpAppId";
                this.params.put(string5, gson3);
            }
            if (TextUtils.isEmpty(this.params.get("subCpAppId"))) {
                String gson3 = hms.payChannel;
                String string5 = "subCpAppId";
                this.params.put(string5, gson3);
            }
            if (TextUtils.isEmpty(this.params.get("sceneType"))) {
                String gson3 = hms.errorCode;
                String string5 = "sceneType";
                this.params.put(string5, gson3);
            }
            if (TextUtils.isEmpty(this.params.get("payType"))) {
                String gson3 = hms.countryCode;
                String string5 = "payType";
                this.params.put(string5, gson3);
            }
            if (TextUtils.isEmpty(this.params.get("bankCode"))) {
                String str8 = hms.userId;
                String str9 = "bankCode";
                this.params.put(str9, str8);
            }
            if (TextUtils.isEmpty(this.params.get("bankName"))) {
                String str10 = hms.refundNo;
                String str11 = "bankName";
                this.params.put(str11, str10);
            }
            String gson = "cardType";
            if (TextUtils.isEmpty(this.params.get(gson))) {
                String gson2 = hms.extraInfo;
                this.params.put(gson, gson2);
            }
            String string = "cardTag";
            if (TextUtils.isEmpty(this.params.get(string))) {
                this.params.put(string, hms.errorMessage);
            }

            // From here on, keys are written whatever params held, except promoType, which is
            // written only when its source is non-empty.
            String string3 = "fromIap";
            this.params.put(string3, String.valueOf(hms.isCancelled));

            String string4 = "sysFlag";
            this.params.put(string4, hms.withholdContractNo);

            String str13 = "mercNo";
            this.params.put(str13, hms.merchantName);

            String str14 = "cpAppVersion";
            this.params.put(str14, hms.orderStatus);

            if (!TextUtils.isEmpty(hms.subMerchantId)) {
                this.params.put("promoType", hms.subMerchantId);
            }

            // A duration of 0 counts as unset and becomes startTime minus hms.expireTime; for
            // example 10000 minus 9400 gives 600, while a negative result is not sent.
            if (this.duration == 0L) {
                this.duration = startTime - hms.expireTime;
            }

            if (this.duration >= 0L) {
                String string7 = "duration";
                this.params.put(string7, String.valueOf(this.duration));
            }

            String str15 = "subMercNoList";
            this.params.put(str15, traceRecord.mode);

            String str16 = "collectionMercNo";
            this.params.put(str16, traceRecord.name);

            String str17 = "subMercNo";
            this.params.put(str17, traceRecord.code);

            String str18 = "isFastPay";
            this.params.put(str18, String.valueOf(hms.isWithhold));

            String str19 = "appIdH";
            this.params.put(str19, hms.payDescription);

            String str20 = "sceneIdH";
            this.params.put(str20, hms.sessionToken);

            String str21 = "paymentTools";
            this.params.put(str21, hms.productName);

            String str22 = "trackId";
            this.params.put(str22, hms.language);

            String str23 = "userUiOpr";
            this.params.put(str23, String.valueOf(traceRecord.enabled));

            String str24 = "riskControl";
            // riskControl is "true" only when the session's receiveTime is positive.
            boolean boolean3 = traceRecord.receiveTime > 0L;
            this.params.put(str24, String.valueOf(boolean3));

            String str25 = "isInnerToCommonPay";
            boolean boolean4 = hms.isSandbox;
            this.params.put(str25, String.valueOf(boolean4));
        }
        // logger moudle report
        UserServiceManager loggerModule = UserServiceManager.InstanceHolder.instance;
        // sceneResult defaults to "0", and build() replaces it only when the builder's value is
        // set. An empty sceneResult skips the send here.
        if (!TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(sceneResult) && !TextUtils.isEmpty(eventId)) {
            // The user service is created on the first send and kept on the shared manager
            // instance for later reports.
            if (loggerModule.userService == null) {
                loggerModule.userService = loggerModule.createUserService();
            }
            // The context comes from ContextHolder2 rather than from the caller.
            Context context = ContextHolder2.Holder.INSTANCE.context;
            loggerModule.userService.reportDataVOC(context, sceneId, eventId, eventGroup, eventSubType, sceneResult, resultFlag, this.params);
        } else {
            LogUtil3.logError("UserServiceManager", "reportDataVOC, but sceneId, sceneResult or eventId is null", false);
        }
    }

    /**
     * builder class
     */
    public static final class Builder {
        public String eventId;
        public String eventSubType;
        public String sceneId;
        public LinkedHashMap<String, String> params;
        public String eventGroup;
        public String eventType;
        public String sceneResult;
        public boolean resultFlag;
        public String payType;
        public long amount;
        public String innerParamsString;
        public String result;
        public String openType;
        public String delayTotal;

        /**
         * Builder setters store their value and return this; build() copies the values into a new
         * event.
         */
        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventGroup(String eventGroup) {
            this.eventGroup = eventGroup;
            return this;
        }

        public Builder setEventSubType(String eventSubType) {
            this.eventSubType = eventSubType;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /** The scene result code, "0" for success. */
        public Builder setResultFlag(String sceneResult) {
            this.sceneResult = sceneResult;
            return this;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Builder setInnerParamsString(String innerParamsString) {
            this.innerParamsString = innerParamsString;
            return this;
        }

        public Builder setSuccess(boolean isSuccess) {
            this.resultFlag = isSuccess;
            return this;
        }

        /**
         * build success
         *
         * @return ReportEvent
         */
        public final ReportEvent2 build() {
            // build() leaves startTime, transactionId, innerParams and duration empty, so report()
            // fills them in on the event.
            ReportEvent2 event = new ReportEvent2();
            event.eventType = this.eventType;
            event.eventId = this.eventId;
            event.startTime = 0L;
            event.eventSubType = this.eventSubType;
            event.eventGroup = this.eventGroup;
            event.delayTotal = this.delayTotal;
            event.transactionId = null;
            event.sceneResult = this.sceneResult != null ? this.sceneResult : event.sceneResult;
            event.openType = this.openType;
            // The Builder's resultFlag is false unless setSuccess was called.
            ReportEvent2.setSuccess(event, this.resultFlag);
            event.sceneId = this.sceneId;
            event.params = this.params;
            event.payType = this.payType;
            event.amount = this.amount;
            event.innerParamsString = this.innerParamsString;
            event.innerParams = null;
            event.duration = 0L;
            event.result = this.result;

            return event;
        }
    }

}
