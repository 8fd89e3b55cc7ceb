package com.huawei.petalpay.usercommon.base.bi;

/**
 * BothReportEvent:上报事件
 */
public interface BothReportEvent {
    /**
     * Deeplink事件
     */
    interface Deeplink {
        /**
         * 跳转deeplink
         */
        String JUMP_DEEPLINK = "PetalPay_jump_deeplink";
    }

}
