/*
 * Starts four background operations for member cards: querying and receiving a health season card
 * by bank ID, and querying and receiving a theme membership from a prepared request. Each method
 * only builds the matching task from the task package and submits it to ThreadPoolFactory under
 * pool type 10010. The request building, response handling and any null fallback live in those
 * task classes. Results reach the caller only through the ResultCall passed in, and the single
 * instance comes from the nested Singleton holder.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HealthseaSoncardReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.task.HealthSeasoncardQueryTask;
import com.huawei.wallet.business.huaweicard.function.equity.task.HealthSeasoncardReceiveTask;
import com.huawei.wallet.business.huaweicard.function.equity.task.ThemeMemberQueryTask;
import com.huawei.wallet.business.huaweicard.function.equity.task.ThemeMemberReceiveTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * Has no fields, so the shared instance carries no state between calls and the methods can be
 * called in any order.
 */
public class ThirdAppMemberCardModel {
    public static final String TAG = "ThirdAppMemberCardModel";

    public static ThirdAppMemberCardModel getInstance() {
        return ThirdAppMemberCardModel.Singleton.getInstance();
    }

    /**
     * Returns before the query completes; the response is delivered to cb by
     * HealthSeasoncardQueryTask.
     */
    public void queryHealthSeasoncard(Context context, String bankId, ResultCall<SportsAndHealthResponse> cb) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "hihealth seasoncard query", new HealthSeasoncardQueryTask(context, bankId, cb));
    }

    /**
     * A separate task from the query, so receiving does not depend on a prior query through this
     * class.
     */
    public void receiveHealthSeasoncard(Context context, String bankId, ResultCall<HealthseaSoncardReceiveResponse> cb) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "hihealth seasoncard receive", new HealthSeasoncardReceiveTask(context, bankId, cb));
    }

    /**
     * The parameter order differs from the season-card methods: the callback comes before the
     * request, and the request is built by the caller rather than from a bank ID.
     */
    public void queryThemeMember(Context context, ResultCall<ThemeMemberQueryResponse> cb, ThemeMemberQueryRequest request) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "hihealth seasoncard query", new ThemeMemberQueryTask(context, cb, request));
    }

    /**
     * Like queryThemeMember, it only submits the task; the outcome reaches cb from the task's
     * thread.
     */
    public void receiveThemeMember(Context context, ResultCall<ThemeMemberReceiveResponse> cb, ThemeMemberReceiveRequest request) {

        ThreadPoolFactory.executeByType(10010, TAG,
                "hihealth seasoncard query", new ThemeMemberReceiveTask(context, cb, request));
    }

    /**
     * Lazy holder: INSTANCE is created when getInstance first initialises this class.
     */
    public static class Singleton {
        public static final ThirdAppMemberCardModel INSTANCE = new ThirdAppMemberCardModel();

        public static ThirdAppMemberCardModel getInstance() {
            return ThirdAppMemberCardModel.Singleton.INSTANCE;
        }
    }
}
