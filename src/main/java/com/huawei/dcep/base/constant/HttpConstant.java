/*
 * Operation codes for requests: numeric strings for account, card, password and transaction
 * operations, and dotted names for the account, issuer and sign requests. Each is compared as
 * text, so every character, including leading digits, must match exactly.
 */
package com.huawei.dcep.base.constant;

/**
 * No two codes here share a value; the 1xxx codes cover wallet, card, password and real-name
 * steps, and the 2xxx codes cover hard-wallet, transaction and token requests.
 */
public class HttpConstant {

    //用户修改密码
    public static final String UPDATE_PASSWORD = "1010";
    //验证用户输入的原密码
    public static final String UPDATE_PASSWORD_CHECK_OLD_PWD = "1021";
    //绑卡 verityCode
    public static final String BIND_CARD_VERITY_CODE = "1005";
    //绑卡
    public static final String BIND_CARD = "1006";
    //软钱包信息
    public static final String SOFT_WALLET_INFO = "1009";
    //解绑银行卡
    public static final String UNBIND_CARD = "1012";
    //添加银行卡
    public static final String ADD_CARD = "1019";
    //添加银行卡verityCode
    public static final String ADD_CARD_VERITY_CODE = "1018";
    //修改密码人脸识别获取verifyContextNo
    public static final String RESET_PWD_VERIFY_FACE = "1014";
    //注销人脸识别获取verifyContextNo
    public static final String ACCOUNT_CANNCEL_VERIFY_FACE = "1016";
    //硬钱包账户信息
    public static final String HARD_WALLET_INFO = "2002";
    //硬钱包交易状态
    public static final String HARD_WALLET_TRAN_STATE = "2020";
    //sdk 实名认证
    public static final String REAL_NAME = "1004";
    //sdk 实名认证verityCode
    public static final String REAL_NAME_VERITY_CODE = "1003";

    public static final String TYPE_ID = "IT01";
    /**
     * Password-free flags are text: "1" means no password is needed and "0" means one is required,
     * so callers compare strings, not numbers.
     */
    public static final String TRANS_PSW_FREE = "1"; //免密
    public static final String TRANS_PSW_NEED = "0";

    //查询免密额度
    public static final String DCEP_ACCOUNT_QUERY = "dcep.account.query";
    //modify免密额度
    public static final String DCEP_ACCOUNT_UPDATE = "dcep.account.update";
    //机构编号查询
    public static final String DCEP_AGENCY_QUERY = "dcep.issuer.query";
    //开钱包申请
    public static final String DCEP_SIGN_APPLY = "dcep.sign.apply";
    //校验
    public static final String DCEP_SIGN_VERIFY = "dcep.sign.verify";

    //获取银行卡列表
    public static final String QUERY_BANK_CARD_LIST = "1027";

    //查询交易状态
    public static final String QUERY_TRANS_STATUS = "2019";

    //获取DCEP-Token
    public static final String GET_DCEP_TOEKN = "2021";
    //交易记录获取
    public static final String DCEP_TRAN_RECORD = "2022";
}
