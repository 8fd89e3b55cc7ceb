/*
 * Fetches card detail by running a CardDetailQueryStatusTask on the thread pool.
 * HCardEntityActiveStatusPresenter reads the entity card's activation status from that detail. The
 * shared instance keeps no per-query state, so queries for different cards do not share anything
 * here.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.task.CardDetailQueryStatusTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HuaweiCardDetailServiceModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HuaweiCardDetailServiceModel.class.getSimpleName();

    public static HuaweiCardDetailServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * The card number is not kept here. A caller that needs it in the callback must capture it
     * itself, as the status presenter's lambda does.
     */
    public void queryCardDetail(Context context, String cardNo, ResultCall<CardDetailQueryResponse> resultCall) {
        CardDetailQueryStatusTask task = new CardDetailQueryStatusTask(context, cardNo,resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryCardDetail1", task);
    }

    /**
     * Eager holder: the single instance is created on first use of getInstance.
     */
    public static class Singleton {
        public static final HuaweiCardDetailServiceModel instance = new HuaweiCardDetailServiceModel();

        public static HuaweiCardDetailServiceModel getInstance() {
            return instance;
        }
    }
}
