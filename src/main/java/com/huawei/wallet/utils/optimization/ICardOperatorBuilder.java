/*
 * Contract for starting a staged card operation and receiving per-stage notices.
 */
package com.huawei.wallet.utils.optimization;

import java.util.Map;

public interface ICardOperatorBuilder<FUNC_PARAM> {
    interface IStageNoticeCallback {
        /**
         * isFinish distinguishes completion from a stopped stage; stageId names the stage
         * concerned.
         */
        void onStageNotice(int stageId, boolean isFinish, Map<Object, Object> data);
    }

    void start(FUNC_PARAM param, IStageNoticeCallback callback);
}
