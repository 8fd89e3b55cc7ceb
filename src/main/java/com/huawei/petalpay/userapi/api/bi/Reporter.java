package com.huawei.petalpay.userapi.api.bi;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;

/**
 * 埋点数据处理类，可以通过{@link Reporter#onEvent(Event, LinkedHashMap)}回调处理埋点上报所触发的埋点事件
 */
public interface Reporter {
    /**
     * @param event 事件数据，详细参考{@link Event}
     * @param eventGroup 自定义数据
     */
    void onEvent(@NonNull Event event, LinkedHashMap<String, String> eventGroup);

    /**
     * 能触动埋点的回调接口
     */
    interface ActionType {
        /**
         * 点击事件
         */
        int CLICK = 1;
        /**
         * 生命周期事件，如onCreate、onDestroy、onResume、onPause
         */
        int LIFECYCLE = 2;

        /**
         * 自定义回调事件类型
         */
        int CUSTOM = 3;
    }

    /**
     * Report type used when none is given. Every lifecycle and click report from CustomReport uses
     * it.
     */
    int DEFAULT_REPORT_TYPE = -1;
}
