/*
 * Collects integer codes for business screens and notice dialogs, plus one string key. The
 * REQUEST_CODE_BUSINESS_TYPE_* values run from 7000 to 7003, and REQUEST_CODE_UPLOAD_MANUAL_REVIEW
 * is 7004. The BusinessServiceType values run from 1003 to 1007. These two sets are separate
 * numbers, so recharge is 7000 as a request code but 1004 as a business type. Login verification
 * has its own pair: request code 76 and success result code 5. The NoticeDialogType dialog
 * identifiers lie between 1001 and 1060.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 消息提示常量
 */
public class BusinessServiceConstant {
    /**
     * Request code for the recharge flow; the matching business type is
     * BusinessServiceType.BUSINESS_TYPE_RECHARGE, which has the different value 1004.
     */
    public static final int REQUEST_CODE_BUSINESS_TYPE_RECHARGE = 7000;

    /**
     * Request code for the withdraw flow, one above recharge; the business type with the same name
     * is 1005.
     */
    public static final int REQUEST_CODE_BUSINESS_TYPE_WITHDRAW = 7001;

    /**
     * Request code for binding or changing a card; by name it pairs with
     * RESULT_CODE_BUSINESS_TYPE_BALANCE_CARD (6005) and with business type 1003.
     */
    public static final int REQUEST_CODE_BUSINESS_TYPE_BALANCE_CARD = 7002;

    /**
     * Request code for the ID image upload flow; the business type with the same name is 1007.
     */
    public static final int REQUEST_CODE_BUSINESS_TYPE_UPLODE_IMAGE = 7003;

    /**
     * Request code for uploading during manual review; BusinessServiceType has no entry to match
     * it.
     */
    public static final int REQUEST_CODE_UPLOAD_MANUAL_REVIEW = 7004;

    /**
     * Result code for the card flow; it is in the 6000 range, so it cannot equal any of the
     * request codes from 7000 to 7004.
     */
    public static final int RESULT_CODE_BUSINESS_TYPE_BALANCE_CARD = 6005;

    /**
     * String key under which a business type value is passed; the stored key is the text
     * BUSINESS_TYPE_VALUE, not the constant name.
     */
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE_VALUE";

    /**
     * 登录验证成功结果码
     */
    public static final int RESULT_CODE_LOGIN_VERIFY_RESULT_SUCCESS = 5;

    /**
     * 登录验证请求码
     */
    public static final int REQUEST_CODE_LOGIN_VERIFY_RESULT = 76;

    /**
     * 业务类型
     */
    public interface BusinessServiceType {
        /**
         * 充值
         */
        int BUSINESS_TYPE_RECHARGE = 1004;

        /**
         * 提现
         */
        int BUSINESS_TYPE_WITHDRAW = 1005;

        /**
         * 绑卡，更换卡
         */
        int BUSINESS_TYPE_BALANCE_CARD = 1003;

        /**
         * 冻结
         */
        int BUSINESS_TYPE_FREEZE = 1006;

        /**
         * 证件上传
         */
        int BUSINESS_TYPE_UPLODE_IMAGE = 1007;

    }

    /**
     * 消息提示弹窗类型
     */
    public interface NoticeDialogType {
        /**
         * 消息提示类型，支付密码
         */
        int DIALOG_WHAT_PWD = 1001;

        /**
         * 消息提示类型，绑定银行卡
         */
        int DIALOG_WHAT_CARD = 1002;

        /**
         * 消息提示类型，充值绑定银行卡
         */
        int DIALOG_WHAT_RECHARGE_BIND_CARD = 1004;

        /**
         * 消息提示类型，提现绑定银行卡
         */
        int DIALOG_WHAT_WITHDRAW_BIND_CARD = 1005;

        /**
         * 消息提示类型，人工冻结
         */
        int DIALOG_WHAT_MANUAL_FREEZE_NOTICE = 1006;

        /**
         * 消息提示类型，司法冻结
         */
        int DIALOG_WHAT_JUDICIAL_FREEZE_NOTICE = 1007;

        /**
         * 消息提示类型，风险冻结
         */
        int DIALOG_WHAT_RISK_FREEZE_NOTICE = 1008;

        /**
         * 消息提示类型，账户解冻提示
         */
        int DIALOG_WHAT_UNFREEZE_NOTICE = 1010;

        /**
         * 消息提示类型，账户解冻充值提示
         */
        int DIALOG_WHAT_UNFREEZE_RECHARGE_NOTICE = 1007;

        /**
         * 消息提示类型，账户解冻提现提示
         */
        int DIALOG_WHAT_UNFREEZE_WITHDRAW_NOTICE = 1008;

        /**
         * 消息提示类型，账户解冻上传证件提示
         */
        int DIALOG_WHAT_UNFREEZE_UPLODE_IMAGE_NOTICE = 1009;

        /**
         * 消息提示类型，应用丢失
         */
        int DIALOG_WHAT_APP_LOST = 1011;

        /**
         * 消息提示类型，设置应用丢失
         */
        int DIALOG_WHAT_APP_SET_LOST = 1020;

        /**
         * 消息提示类型，账户被盗
         */
        int DIALOG_WHAT_STOLEN = 1012;

        /**
         * 消息提示类型，欺诈冻结提示
         */
        int DIALOG_WHAT_FRAUD_FREEZE_NOTICE = 1013;

        /**
         * 消息提示类型，网页绑卡退出挽留
         */
        int DIALOG_WHAT_WEB_BIND_CARD_EXIT_RETAIN = 1030;

        /**
         * 消息提示类型，确认超时并退出当前页面
         */
        int DIALOG_CONFIRM_TIME_OUT_AND_FINISH_WHAT = 1040;

        /**
         * 消息提示类型, 疑似证件冒用账户交易冻结
         */
        int DIALOG_WHAT_SUSPECTED_PS_FREEZE_NOTICE = 1050;

        /**
         * 消息提示类型, 疑似证件冒用账户正在处理中
         */
        int DIALOG_WHAT_SUSPECTED_PS_PROCESSING_NOTICE = 1051;

        /**
         * 消息提示类型，订单删除的二次确认
         */
        int DIALOG_WHAT_BILL_DETAIL_DELETE_ORDER = 1060;

    }
}
