/*
 * Runs a member reward list query for one bank ID away from the calling thread and hands the
 * response to a callback. queryMemberList wraps the context, bank ID and callback in a
 * ListQueryTask and gives it to ThreadPoolFactory under pool type 10010. The task builds the
 * request, calls RewardListServiceImpl.queryHwList, and replaces a null result with a fresh
 * HwRewardListQueryResponse whose returnCode is -99. The single shared instance comes from the
 * nested Singleton holder.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.request.HwRewardListQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RewardHwMemberListQueryModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "RewardHwMemberListQueryModel";

    public static RewardHwMemberListQueryModel getInstance() {
        return RewardHwMemberListQueryModel.Singleton.getInstance();
    }

    /**
     * Returns at once without waiting for the query. The callback is invoked from whichever thread
     * runs the task, not from the caller's thread.
     */
    public void queryMemberList(Context context, String bankId, ResultCall<HwRewardListQueryResponse> cb) {
        ListQueryTask task = new ListQueryTask(context, bankId, cb);
        ThreadPoolFactory.executeByType(10010, TAG, "hwMemberListQuery", task);
    }

    /**
     * The holder's static field is created when the holder class is first initialised, which
     * happens on the first getInstance call.
     */
    public static class Singleton {
        public static final RewardHwMemberListQueryModel INSTANCE = new RewardHwMemberListQueryModel();

        public static RewardHwMemberListQueryModel getInstance() {
            return RewardHwMemberListQueryModel.Singleton.INSTANCE;
        }
    }

    /**
     * Holds a strong reference to the context until run finishes, unlike the WeakReference used by
     * RewardRightCheckTask.
     */
    public static class ListQueryTask implements Runnable {
        public Context context;
        public String bankId;
        public ResultCall<HwRewardListQueryResponse> callback;

        public ListQueryTask(Context context, String bankId, ResultCall<HwRewardListQueryResponse> cb) {
            this.context = context;
            this.bankId = bankId;
            this.callback = cb;
        }

        @Override
        public void run() {
            HwRewardListQueryRequest request = new HwRewardListQueryRequest(this.bankId);
            CardServerBaseResponse response = new RewardListServiceImpl(this.context).queryHwList(request);
            // The null check means a present callback always receives a response object, so
            // callers can branch on returnCode instead of testing for null.
            if (response == null) {
                response = new HwRewardListQueryResponse();
                response.returnCode = -99;
            }

            // A null callback is allowed: the query still runs and its result is simply dropped.
            if (this.callback != null) {
                ((ResultCall) this.callback).onResult(response);
            }

        }
    }
}
