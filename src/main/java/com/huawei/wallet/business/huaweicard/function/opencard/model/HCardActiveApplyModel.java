/*
 * Submits an activation application for the card on a background thread. activeApply packs the
 * context, callback and request into an ActiveApplyTask and passes it to ThreadPoolFactory under
 * pool type 10010, then returns immediately. The response arrives later through the callback. The
 * class is used through one shared instance held by the nested Singleton class.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardActiveApplyRequestPlus;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.ActiveApplyTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 激活申请Model
 *
 */
public class HCardActiveApplyModel extends BaseHuaweiCardServiceModel {

    /**
     * 类名
     */
    public static final String logTag = "HCardActiveApplyModel";

    /**
     * 单例对象
     *
     * @return HCardActiveApplyModel的单例对象
     */
    public static HCardActiveApplyModel getInstance() {
        return HCardActiveApplyModel.Singleton.getInstance();
    }

    /**
     * 激活申请
     *
     * @param context                        上下文
     * @param callback             回调接口
     * @param hCardActiveApplyRequest 请求体
     */
    public void activeApply(final Context context, final ResultCall<HCardActiveApplyResponse> callback,
                            final HCardActiveApplyRequestPlus hCardActiveApplyRequest) {

        ActiveApplyTask activeApplyTask = new ActiveApplyTask(context, callback, hCardActiveApplyRequest);
        // Returns before the task runs, so callers must not expect the callback to have fired when
        // activeApply returns.
        ThreadPoolFactory.executeByType(10010, logTag, "activeApply", activeApplyTask);
    }

    /**
     * 单例
     */
    public static class Singleton {
        /**
         * Created when Singleton is first initialised; the JVM guarantees a single construction,
         * so getInstance needs no synchronisation.
         */
        public static final HCardActiveApplyModel INSTANCE = new HCardActiveApplyModel();
        public static HCardActiveApplyModel getInstance() {
            return INSTANCE;
        }
    }

}
