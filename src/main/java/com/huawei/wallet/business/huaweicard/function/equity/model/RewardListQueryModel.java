/*
 * Fetches the v2 reward list for a bank, either synchronously through queryRewardList or
 * asynchronously through queryRewardListAsync, which submits queryAndCallback to the thread pool.
 * queryRewardList sends the request through the inherited sendRequest with the command name
 * hcard.reward.list.v2. It stores what came back under that bank in shared preferences, then
 * returns a substitute response with returnCode -99 when nothing came back. The async path rejects
 * a null callback up front, because queryAndCallback calls it without any check.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardListV2Request;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RewardListQueryModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "RewardListQueryModel";

    public static RewardListQueryModel getInstance() {
        return Singleton.getInstance();
    }
    /*** reward list v2 async query ***/
    public void queryRewardListAsync(Context con, String bankId, ResultCall<RewardListV2Response> cb) {
        // Checked here, before anything is submitted, because queryAndCallback invokes cb
        // directly.
        if (cb == null) {
            LogHuaweiCard.error(TAG,"callback is null, break invoking...",false);
            return;
        }
        // The lambda captures con, bankId and cb; the query itself runs later on the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "equity query list v2",
                () -> queryAndCallback(cb, con, bankId));
    }

    /**
     * Query equity list and call back
     *
     * @param cb The result callback / result callback
     * @param con The context / context
     * @param bankId The bank ID / bank ID
     */
    public final void queryAndCallback(final ResultCall cb, final Context con, final String bankId) {
        // Blocks for the whole request on the calling thread, then delivers a result that is never
        // null.
        cb.onResult(queryRewardList(con, bankId));
    }

    /**
     * Synchronous, so it must not be called where blocking is not allowed; queryAndCallback is the
     * pooled route to it.
     */
    public RewardListV2Response queryRewardList(final Context con, final String bankId) {
        final RewardListV2Response response = sendRequest(con, "hcard.reward.list.v2",
                new RewardListV2Request(bankId), RewardListV2Response.class);
        // The cache write runs before the null check, so it receives exactly what sendRequest
        // returned, null included. The -99 substitute built below is never cached.
        HuaweiCardSPUtil.getInstance(con).putObjectMultiBank("huawei_card_current_exchangeable_reward",
                response, bankId);
        if (response == null) {
            RewardListV2Response r = new RewardListV2Response();
            r.returnCode = -99;
            return r;
        }
        return response;
    }
    /**
     * Lazy holder: INSTANCE is built the first time getInstance touches this class.
     */
    public static class Singleton {
        public static final RewardListQueryModel INSTANCE = new RewardListQueryModel();

        public static RewardListQueryModel getInstance() {
            return RewardListQueryModel.Singleton.INSTANCE;
        }
    }
}
