/*
 * Delivers the user's coupon query result to a ResultCall, optionally serving a cached response
 * first and always refreshing the cache from the server. run reads the shared CouponInfoCache
 * entry and, when caching is allowed and the entry is a QueryUserCouponInfoResponse, delivers it
 * at once. It then queries the server, writes the answer or a -99 placeholder back to the cache,
 * and delivers it only if nothing was delivered before, so each run calls the callback at most
 * once.
 */
package com.huawei.wallet.transportationcard.function.coupon.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryUserCouponInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class QueryCouponInfoRunnable implements WalletRunnable {
    public static final String TAG = "QueryCouponInfoRunnable";

    public Context context;

    public String cardType;

    public Boolean useCache;

    public ResultCall<QueryUserCouponInfoResponse> resultCall;

    /**
     * Set after a delivery and reset only when the cache is skipped, so a second run on the same
     * object with a cache hit delivers nothing at all.
     */
    public Boolean resultDelivered = false;

    /**
     * @param context    Context
     * @param cardType   String
     * @param useCache   whether a cached result is delivered first
     * @param resultCall receives the result
     */
    public QueryCouponInfoRunnable(Context context, String cardType, boolean useCache,
             ResultCall<QueryUserCouponInfoResponse> resultCall) {
        this.context = context;
        this.cardType = cardType;
        this.useCache = useCache;
        this.resultCall = resultCall;
    }

    @Override
    public void run() {
        Object cache = TransportationCacheUtil.getObject("CouponInfoCache");
        // After a cache hit the fresh server response below is only written to the cache, not
        // delivered, because resultDelivered is now true.
        if (useCache && cache != null && cache instanceof QueryUserCouponInfoResponse) {
            if (resultCall != null && !resultDelivered) {
                resultCall.onResult((QueryUserCouponInfoResponse) cache);
                resultDelivered = true;
            }

        } else {
            // Clearing the flag here lets the server response be delivered later in this run.
            resultDelivered = false;
        }
        QueryUserCouponInfoRequest request = new QueryUserCouponInfoRequest();
        // Blocking server call, so run needs a worker thread.
        CardServerBaseResponse response = new TransportCommonCardServer(context, "TransportationCard").queryUserCouponInfo(request);
        if (response == null) {
            response = new QueryUserCouponInfoResponse();
            // A null response becomes a QueryUserCouponInfoResponse with return code -99, so the
            // cache and the callback never receive null.
            response.returnCode = -99;
        }
        // The placeholder replaces the cache too, so a later cache hit can deliver that failed
        // result.
        TransportationCacheUtil.putObject("CouponInfoCache", response);
        if (null != resultCall && !resultDelivered) {
            ((ResultCall) resultCall).onResult(response);
            resultDelivered = true;
        }

    }

}
