package com.huawei.petalpay.usercommon.ui.passwords.helper;

/**
 * JumpPayPwdConstant
 */
public class JumpPayPwdConstant {
    /**
     * JUMP_PAY_CONFIRM_TYPE
     */
    public static final int JUMP_PAY_CONFIRM_TYPE = 111; // 处理支付密码，返回pay_confirm_pwd(确认后的密码)，及需要用来校验密码取回的 pay_pwd_type类型
    /**
     * JUMP_BIND_CARD_TYPE
     */
    public static final int JUMP_BIND_CARD_TYPE = 112; // 绑卡
    /**
     * JUMP_MODIFIED_PAY_PWD_TYPE
     */
    public static final int JUMP_MODIFIED_PAY_PWD_TYPE = 113; // 修改支付密码
    /**
     * JUMP_DATA_COPY_TYPE
     */
    public static final int JUMP_DATA_COPY_TYPE = 114; // 数据迁回
    /**
     * JUMP_PAY_BY_FACE_TYPE
     */
    public static final int JUMP_PAY_BY_FACE_TYPE = 115; // 人脸支持支付

    /**
     * VALUE
     */
    public static final class VALUE {
        /**
         * MODIFIED_PAY_PWD_TYPE
         */
        public static final int MODIFIED_PAY_PWD_TYPE = 12;
        /**
         * RESET_PAY_PWD_TYPE
         */
        public static final int RESET_PAY_PWD_TYPE = 11;    // 重置忘记密码
        /**
         * SET_PAY_PWD_TYPE
         */
        public static final int SET_PAY_PWD_TYPE = 10;      // 设置支付密码
        /**
         * BIND_CARD_COLLECT_PAY_PWD_TYPE
         */
        public static final int BIND_CARD_COLLECT_PAY_PWD_TYPE = 14; // 输入密码并集采
        /**
         * REGISTER_COLLECT_PAY_PWD_TYPE
         */
        public static final int REGISTER_COLLECT_PAY_PWD_TYPE = 13; // 确认密码并集采
        /**
         * PAY_PWD_STATE_SUCCESS
         */
        public static final int PAY_PWD_STATE_SUCCESS = 301; // 设置，修改密码成功
        /**
         * PAY_PWD_STATE_FAILED
         */
        public static final int PAY_PWD_STATE_FAILED = 302;  // 设置，修改密码失败
        /**
         * PAY_PASS_SUSPECT_STOLEN_RESET_ALREADY_EXISTING
         */
        public static final int PAY_PASS_SUSPECT_STOLEN_RESET_ALREADY_EXISTING = 303;
        /**
         * PAY_PASS_SUSPECT_STOLEN_RESET_NEW_ADD_CARD
         */
        public static final int PAY_PASS_SUSPECT_STOLEN_RESET_NEW_ADD_CARD = 304;
        /**
         * PAY_PWD_STATE_TOKEN_TIMEOUT
         */
        public static final int PAY_PWD_STATE_TOKEN_TIMEOUT = 305;
        /**
         * PAY_PWD_STATE_CANCEL
         */
        public static final int PAY_PWD_STATE_CANCEL = 300; // 取消
    }

    /**
     * KEY
     */
    public static final class KEY {
        /**
         * temporaryToken
         */
        public static final String PAY_TEMP_TOKEN_KEY = "temporaryToken";
        /**
         * pay_pwd_type
         */
        public static final String PAY_PWD_TYPE_KEY = "pay_pwd_type";
        /**
         * transType
         */
        public static final String TRANS_TYPE = "transType";
        /**
         * need_face_alive_result
         */
        public static final String NEED_FACE_ALIVE_RESULT = "need_face_alive_result";
        /**
         * collect_pay_pwd
         */
        public static final String COLLECT_PAY_PWD_KEY = "collect_pay_pwd";
        /**
         * toastWhenTokenTimeout
         */
        public static final String PAY_TOAST_WHEN_TOKEN_TIME_OUT_KEY = "toastWhenTokenTimeout";
        /**
         * isThirdBankEntry
         */
        public static final String IS_THIRD_BANK_ENTRY = "isThirdBankEntry";
        /**
         * pay_card_hash
         */
        public static final String PAY_CARD_HASH_KEY = "pay_card_hash";
        /**
         * is_from_verfy
         */
        public static final String IS_FROM_MORE_VERIFY_KEY = "is_from_verfy";
        /**
         * is_new_bind_card_set_pwd
         */
        public static final String IS_NEW_BIND_CARD_SET_PWD = "is_new_bind_card_set_pwd";
        /**
         * pay_old_pwd
         */
        public static final String PAY_MODIFIED_PWD_KEY = "pay_old_pwd";
        /**
         * pay_confirm_pwd
         */
        public static final String PAY_CONFIRM_PWD_KEY = "pay_confirm_pwd";
        /**
         * passWordKeeper
         */
        public static final String TIME_KEEPER_KEY = "passWordKeeper";
        /**
         * pay_pass_suspect_stolen_reset_key
         */
        public static final String PAY_PASS_SUSPECT_STOLEN_RESET_KEY = "pay_pass_suspect_stolen_reset_key";
        /**
         * face_verify_step_times
         */
        public static final String FACE_VERIFY_STEP_TIMES_KEY = "face_verify_step_times";
        /**
         * is_from_check_my_account
         */
        public static final String IS_FROM_CHECK_MY_ACCOUNT = "is_from_check_my_account";
        /**
         * bind_card_temp_token
         */
        public static final String BIND_CARD_TEMP_TOKEN = "bind_card_temp_token";
        /**
         * tempToken
         */
        public static final String TEMP_TOKEN = "tempToken";
        /**
         * bankCardSN
         */
        public static final String BANK_CARD_SN = "bankCardSN";
        /**
         * notShowBackBar
         */
        public static final String NOT_SHOW_BACK_BAR = "notShowBackBar";
        /**
         * friendlyTips
         */
        public static final String FRIENDLY_TIPS = "friendlyTips";
        /**
         * mercOrderNo
         */
        public static final String MERC_ORDER_NO = "mercOrderNo";
    }

    /**
     * ResponseKey
     */
    public static final class ResponseKey {
        /**
         * result_code
         */
        public static final String RESULT_CODE_KEY = "result_code";
        /**
         * result_desc
         */
        public static final String RESULT_DESC_KEY = "result_desc";
    }


}
