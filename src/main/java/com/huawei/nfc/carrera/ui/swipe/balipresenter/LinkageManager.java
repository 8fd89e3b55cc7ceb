/*
 * Holds the string keys that label linkage events: the nested Swing group covers verification,
 * opening a code, binding a card and transaction success or failure, and the outer interface adds
 * the verification-success key.
 */
package com.huawei.nfc.carrera.ui.swipe.balipresenter;

public interface LinkageManager {
    /**
     * Swing联动标识
     */
    interface Swing {
        /**
         * 验证
         */
        String SWING_VERIFY = "swing_verify";
        /**
         * A separate key from SWING_VERIFY, with its own suffixed string value.
         */
        String SWING_VERIFY_FIVE = "swing_verify_five";
        /**
         * 开通二维码
         */
        String SWING_OPEN_CODE = "swing_open_code";
        /**
         * 绑定卡
         */
        String SWING_BIND_CARD = "swing_bind_card";

        /**
         * 交易成功
         */
        String TRANS_RESULT_SUCCESS = "trans_result_success";

        /**
         * 交易失败
         */
        String TRANS_RESULT_FAIL = "trans_result_fail";
    }

    /**
     * 验证成功
     */
    String BALI_VERIFY_SUCCESS = "bali_verify_success";
}
