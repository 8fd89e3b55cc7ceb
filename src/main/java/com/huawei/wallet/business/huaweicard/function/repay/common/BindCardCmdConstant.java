package com.huawei.wallet.business.huaweicard.function.repay.common;

/**
 * 绑卡、换卡相关命令字
 */
public class BindCardCmdConstant {
    /**
     * http请求命令字，获取已绑定的银行卡
     */
    public static final String BIND_CARD_QUERY = "hcard.bindcard.query";

    /**
     * http请求命令字，删除银行卡
     */
    public static final String BIND_CARD_DELETE = "hcard.bindcard.delete";

    /**
     * http请求命令字，检查银行卡信息
     */
    public static final String BIND_CARD_CHECK = "hcard.bindcard.check";

    /**
     * http请求命令字，获取支持的银行信息
     */
    public static final String BIND_CARD_SUPPORT_ISSUER_QUERY = "hcard.bindcard.supportissuer.query";

    /**
     * http请求命令字，绑卡申请
     */
    public static final String BIND_CARD_ADD_APPLY = "hcard.bindcard.add.apply";

    /**
     * http请求命令字，绑卡确认
     */
    public static final String BIND_CARD_ADD_CONFIRM = "hcard.bindcard.add.confirm";

    /**
     * http请求命令字，等待解绑卡
     */
    public static final String WAIT_BIND_CARD_DISABLE = "hcard.wait.bindcard.disable";
}
