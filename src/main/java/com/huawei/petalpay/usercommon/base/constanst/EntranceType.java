package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 钱包入口类型
 */
public interface EntranceType {

    /**
     * 入口类型的key
     */
    String ENTRANCE_TYPE = "type";

    /**
     * 注册或登录入口
     */
    String ENTRANCE_TYPE_LOGIN = "login";

    /**
     * 红包入口
     */
    String ENTRANCE_TYPE_REDPACKAGE = "petalpay_redpackage";

    /**
     * 第三方入口
     */
    String ENTRANCE_TYPE_THIRD_PATTY = "third_party";

    /**
     * 验证入口
     */
    String ENTRANCE_TYPE_VERIFY = "verify";

    /**
     * 代扣入口
     */
    String ENTRANCE_TYPE_WITHHOLD = "withhold";

    /**
     * 支付设置入口
     */
    String ENTRANCE_TYPE_PAY_TRANS = "settingPay";

    /**
     * 零钱入口
     */
    String ENTRANCE_TYPE_PAYCHANGE = "paychange";

    /**
     * 零钱入口 新建
     */
    String ENTRANCE_TYPE_PAYCHANGE_CREATE = "paychange_create";

    /**
     * 零钱入口 升级
     */
    String ENTRANCE_TYPE_PAYCHANGE_UPGRADE = "paychange_upgrade";

    /**
     * 第三方银行绑卡入口
     */
    String ENTRANCE_TYPE_THIRD_BANK = "third_bank_bind_card";

    /**
     * 运营活动绑卡入口
     */
    String ENTRANCE_TYPE_PROMOTION_BIND_CARD = "promotion_bind_card";

    /**
     * 运营活动注册入口
     */
    String ENTRANCE_TYPE_PROMOTION_REGISTER = "promotion_register";

    /**
     * 设置
     */
    String ENTRANCE_TYPE_SETTING = "SETTING";

    /**
     * 钱包
     */
    String ENTRANCE_TYPE_HOME = "wallet";

    /**
     * 主页
     */
    String ENTRANCE_TYPE_WALLET_HOME = "wallet_home";

    /**
     * 注销页面
     */
    String ENTRANCE_TYPE_DEREGISTER = "deregister";

    /**
     * 消息中心
     */
    String ENTRANCE_TYPE_NOTICE = "MSGCENTER";

    /**
     * 收银台
     */
    String ENTRANCE_TYPE_CASHIER = "cashier";

    /**
     * 钱包消息提醒
     */
    String ENTRANCE_TYPE_WALLET_MSG_REMINDER = "WALLET_MSG_REMINDER";

    /**
     * 账户余额明细页面
     */
    String ENTRANCE_TYPE_BALANCE_DETAIL = "balance_detail";

    /**
     * iap卡列表页面
     */
    String ENTRANCE_TYPE_IAP_CARD_LIST = "iap_card_list";


}
