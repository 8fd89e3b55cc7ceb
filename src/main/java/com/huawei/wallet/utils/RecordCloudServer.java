/*
 * Validates transit-card record requests on the caller's thread, then runs each server call on a
 * pool thread and hands the response to an optional WalletResultCallBack. Each public method
 * ending in 2 checks its inputs and, on bad input, returns silently or after a log without calling
 * the callback; the single exception is the default-station case. Otherwise it submits a matching
 * Runnable that builds a fresh TransportCommonCardServer for the TransportationCard name, makes
 * one synchronous call and forwards the result, so the callback runs on the pool thread rather
 * than the caller's. Deal record messages take a separate path through PortDicsManager, which runs
 * its dictionary query asynchronously by itself.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.QueryStationInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.request.ReportStationInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryStationInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.carrera.server.card.response.ReportStationInfoResponse;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

import java.util.List;

public class RecordCloudServer {

    public static final String TAG = "RecordCloudServer";
    /**
     * Used twice: as the card name of every task's server and as the dictionary name in
     * queryDealRecordMessage, so changing it affects both paths.
     */
    public static final String CARD_NAME = "TransportationCard";
    /**
     * Start of dictionary item names; queryDealRecordMessage appends an underscore and the
     * caller's suffix, so suffix X gives transportation_deal_record_data_message_X.
     */
    public static final String ITEM_NAME_PREFIX = "transportation_deal_record_data_message";

    public RecordCloudServer() {
    }

    /**
     * A null context returns with no log and no callback, and a null request, a blank city code or
     * an empty station list is only logged, so a caller waiting on the callback hears nothing in
     * those cases.
     */
    public static void queryStationInfo2(Context context, QueryStationInfoRequest request, WalletResultCallBack<QueryStationInfoResponse> callBack) {
        if (context == null) {
            return;
        }
        if (request == null) {
            LogC.error(TAG, "QueryStationInfoRequest is null , Please Check QueryStationInfoRequest Parameter", false);
            return;
        }
        List<String> list = request.getStations();
        if (TextUtils.isEmpty(request.getCityCode()) || ListUtils.isEmpty(list)) {
            LogC.error(TAG,
                    "QueryStationInfoRequest Parameter is Illegal \uff0c Please Check QueryStationInfoRequest Parameter", false);
            return;
        }
        // A single default station id cannot be queried; answer with a failure code right away
        if (1 == list.size() && "DEFAULT_STATION_ID".equals(list.get(0))) {
            // The callback is optional here as well; the -1 response is built only when there is
            // someone to receive it.
            if (callBack != null) {
                QueryStationInfoResponse response = new QueryStationInfoResponse();
                response.returnCode = -1;
                callBack.onResult(response);
            }
            return;
        }
        // From here the work leaves the caller's thread, and the callback is later invoked from
        // the pool thread, so a callback that touches UI has to post back itself.
        ThreadPoolFactory.executeByType(10010, TAG, "doQueryStationInfo",
                new QueryStationInfoTask(context, request, callBack));
    }

    /**
     * Carries an already validated request to the pool thread; all fields are final and set once,
     * so each task makes exactly one server call.
     */
    public static class QueryStationInfoTask implements Runnable {
        public final Context context;
        public final QueryStationInfoRequest request;
        public final WalletResultCallBack<QueryStationInfoResponse> callback;

        public QueryStationInfoTask(Context context, QueryStationInfoRequest request,
                WalletResultCallBack<QueryStationInfoResponse> callback) {
            this.context = context;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A new server object is built on every run, so no server instance is reused between
            // tasks.
            TransportCommonCardServer server = new TransportCommonCardServer(context, CARD_NAME);
            // The response is forwarded exactly as returned, with no null or return-code check, so
            // the callback must handle whatever the server yields.
            QueryStationInfoResponse response = server.queryStationInfo(request);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }

    /**
     * Only the context and the request reference are checked; unlike the station query and report,
     * the request's contents are not validated before submission.
     */
    public static void queryTransactions2(Context context, QueryTransactionsRequest request, WalletResultCallBack<QueryTransactionsResponse> callBack) {
        if (context == null) {
            return;
        }
        if (request == null) {
            LogC.error(TAG, "ReportStationInfoRequest is null , Please Check ReportStationInfoRequest Parameter", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "doQueryTransactions",
                new QueryTransactionsTask(context, request, callBack));
    }

    /**
     * Same shape as QueryStationInfoTask: one fresh server, one queryTransactions call, and the
     * result passed to the optional callback.
     */
    public static class QueryTransactionsTask implements Runnable {
        public final Context context;
        public final QueryTransactionsRequest request;
        public final WalletResultCallBack<QueryTransactionsResponse> callback;

        public QueryTransactionsTask(Context context, QueryTransactionsRequest request,
                WalletResultCallBack<QueryTransactionsResponse> callback) {
            this.context = context;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            TransportCommonCardServer server = new TransportCommonCardServer(context, CARD_NAME);
            QueryTransactionsResponse response = server.queryTransactions(request);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }

    /**
     * A report needs station id, city code, city name, region and station name; if
     * StringUtil.isAnyEmpty flags any of them, the call is logged and dropped without invoking the
     * callback.
     */
    public static void reportStationInfo2(Context context, ReportStationInfoRequest request, WalletResultCallBack<ReportStationInfoResponse> callBack) {
        if (context == null) {
            return;
        }
        if (request == null) {
            LogC.error(TAG, "ReportStationInfoRequest is null , Please Check ReportStationInfoRequest Parameter", false);
            return;
        }
        if (StringUtil.isAnyEmpty(true, request.getStationId(), request.getCityCode(), request.getCityName(), request.getRegion(), request.getStationName())) {
            LogC.error(TAG,
                    "ReportStationInfoRequest Parameter is Illegal \uff0c Please Check ReportStationInfoRequest Parameter", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "doReportStationInfo",
                new ReportStationInfoTask(context, request, callBack));
    }

    /**
     * Runs reportStationInfo for a request that has already passed the five-field check in
     * reportStationInfo2.
     */
    public static class ReportStationInfoTask implements Runnable {
        public final Context context;
        public final ReportStationInfoRequest request;
        public final WalletResultCallBack<ReportStationInfoResponse> callback;

        public ReportStationInfoTask(Context context, ReportStationInfoRequest request,
                WalletResultCallBack<ReportStationInfoResponse> callback) {
            this.context = context;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            TransportCommonCardServer server = new TransportCommonCardServer(context, CARD_NAME);
            ReportStationInfoResponse response = server.reportStationInfo(request);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }

    /**
     * As in queryTransactions2, only a null context or a null request is rejected before the
     * report goes to the pool.
     */
    public static void reportQuestions2(Context context, ReportQuestionRequest request, WalletResultCallBack<ReportQuestionResponse> callBack) {
        if (context == null) {
            return;
        }
        if (request == null) {
            LogC.error(TAG, "ReportQuestionRequest is null , Please Check ReportQuestionResponse Parameter", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "doReportTransactions",
                new ReportQuestionTask(context, request, callBack));
    }

    /**
     * Makes one reportQuestions call and forwards the response to the optional callback on the
     * pool thread.
     */
    public static class ReportQuestionTask implements Runnable {
        public final Context context;
        public final ReportQuestionRequest request;
        public final WalletResultCallBack<ReportQuestionResponse> callback;

        public ReportQuestionTask(Context context, ReportQuestionRequest request,
                WalletResultCallBack<ReportQuestionResponse> callback) {
            this.context = context;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            TransportCommonCardServer server = new TransportCommonCardServer(context, CARD_NAME);
            ReportQuestionResponse response = server.reportQuestions(request);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }


    /**
     * Builds a lookup in the TransportationCard dictionary for the prefix, an underscore and msg,
     * and leaves threading and delivery to the async query of PortDicsManager. A null msg is
     * concatenated as the text null, and context and callback are passed through unchecked.
     */
    public static void queryDealRecordMessage(Context context, String msg, QueryDicsResponseCallback<String> callback) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(CARD_NAME);
        request.setItemName(ITEM_NAME_PREFIX + "_" + msg);
        PortDicsManager.getInstance(context).asyncQueryDics(request, callback);
    }

    /**
     * The trade record page asks for the message configured for its issuer: the issuer id is the
     * msg part of the dictionary item name.
     */
    public static void queryConfig(Context context, String issuerId, QueryDicsResponseCallback<String> callback) {
        // Only forwards: the issuer id becomes the item-name suffix.
        queryDealRecordMessage(context, issuerId, callback);
    }
}
