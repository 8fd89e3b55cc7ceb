/*
 * Keys for values kept in shared preferences, covering wallet phone and state, bound cards,
 * pay-password flags, offline trades, tokens, transaction status and wallet ids. A key's string,
 * not its field name, is what is stored. Renaming a field is therefore harmless, while changing a
 * value orphans data saved under the old key.
 */
package com.huawei.dcep.base.constant;

public class SpConstant {

    /**
     * 软钱包手机号
     */
    public static final String SP_SOFT_WALLET_PHONE = "softwalletphone";

    public static final String SP_HARDWALLET_STATE = "sp_hardwallet_state";

    /**
     * 用户已经绑卡
     */
    public static final String SP_IS_BINDED_CARD = "sp_isBinded_card";

    /**
     * 存放默认交易银行卡名称 SP_TRADE_BANK_CARD
     */
    public static final String SP_DEFAULT_TRADE_BANKCARD_NAME = "sp_default_trade_bankcard_name";
    /**
     * 存放默认交易银行卡尾号 SP_TRADE_BANK_CARD
     */
    public static final String SP_DEFAULT_TRADE_BANKCARD_NUM = "sp_default_trade_bankcard_num";
    /**
     * 存放默认交易银行卡标识 SP_TRADE_BANK_CARD
     */
    public static final String SP_DEFAULT_TRADE_BANKCARD_CD = "sp_default_trade_bankcard_cd";

    //设置支付密码标志
    public static final String SP_SET_PASS_KEY = "paycode_set_paypass";
    /**
     * The pay-password flags use two different keys, paycode_set_paypass and this dotted name, so
     * setting one leaves the other unset.
     */
    public static final String SP_IS_SET_PAY_PASSWORD = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    //首页小眼睛隐藏显示状态
    public static final String SP_IS_SHOW_EYE_MAIN = "is_show_eye_main";

    /**
     * 离线，脱机次数
     */
    public static final String SP_TRADE_OFFLINE = "trace_offline";
    /**
     * Unlike the members around it, this is an int value, 5, and not a preference key.
     */
    public static final int SP_TRADE_OFFLINE_NUMBER = 5;

    //挑战码 & Token
    public static final String SP_WIDTK = "wid_tk";
    public static final String SP_WIDTOKEN = "wid_token";
    public static final String SP_TOKEN_GOT_DATE = "token_got_date";

    /**
     * 红包信息
     */
    public static final String SP_DCEP_REDPACKET = "dcep_redpacket";

    //查询交易状态
    public static final String SP_TRAN_STATUS = "recode_status"; //交易状态
    /**
     * SP_TRAN_TYPE is stored under the upper-case key OPERATION_CODE while its neighbours use
     * lower case; lookups match case exactly.
     */
    public static final String SP_TRAN_TYPE = "OPERATION_CODE"; //交易类型
    public static final String SP_TRANS_AMOUNT = "trans_amount"; //交易金额
    public static final String SP_TRANS_INDEX = "trans_index"; //交易流水号
    /**
     * 传递硬包id
     */
    public static final String SP_DCEP_HARD_WALLET_ID = "hard_wallet_id";
    /**
     * 传递软包id
     */
    public static final String SP_DCEP_SOFT_WALLET_ID = "soft_wallet_id";


    /**
     * 卡Nonce值
     */
    public static final String SP_DCEP_NONCE = "nonceValue";

    /**
     * 存放银行卡卡号
     */
    public static final String SP_DCEP_BANK_NO = "dcep_bank_no";
    /**
     * 存放金额
     */
    public static final String SP_DCEP_AMOUNT = "amount";

    /**
     * Differs from SP_IS_BINDED_CARD, so a flag written under one key is not seen under the other.
     */
    public static final String SP_HAD_BINDED_CARD = "sp_had_binded_card";

    public static final String SP_DCEP_IS_IDENTITY_INFORMATION = "sp_dcep_is_identity_information";

    /**
     * MSAA入口内容管控flag
     */
    public static final String DCEP_ENTRANCE_CONTROL_SP_KEY = "dcep_entrance_control_key";
}
