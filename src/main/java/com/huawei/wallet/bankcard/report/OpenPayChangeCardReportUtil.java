/*
 * Declares the transaction IDs used when reporting the steps of a change-card flow, from
 * downloading the union component through personalization. The IDs run from Wallet_021301 to
 * Wallet_021308 in the order the steps are listed.
 */
package com.huawei.wallet.bankcard.report;

import com.huawei.wallet.business.financialcommon.api.report.ops.OpenBankCardReportUtil;

/**
 * Holds constants only. Extending OpenBankCardReportUtil lets callers reach the base class's
 * static report helpers through this class name.
 */
public class OpenPayChangeCardReportUtil extends OpenBankCardReportUtil {


    /**
     * transID PAY_CHANGE_CARD_DOWNLOAD_UNION
     * 下载union
     */
    public static final String PAY_CHANGE_CARD_DOWNLOAD_UNION = "Wallet_021301";



    /**
     * transID PAY_CHANGE_CARD_INSTALL_SSD
     * 安装SSD
     */
    public static final String PAY_CHANGE_CARD_INSTALL_SSD = "Wallet_021302";

    /**
     * transID PAY_CHANGE_CARD_INIT
     * ChangeCard初始化
     */
    public static final String PAY_CHANGE_CARD_INIT = "Wallet_021303";

    /**
     * transID PAY_CHANGE_CARD_CARD_ISSUER_IDENTIFY
     * 卡标识上报
     */
    public static final String PAY_CHANGE_CARD_CARD_ISSUER_IDENTIFY = "Wallet_021304";

    /**
     * transID PAY_CHANGE_CARD_APPLY_CARD
     * 请求申请卡接口
     */
    public static final String PAY_CHANGE_CARD_APPLY_CARD = "Wallet_021305";

    /**
     * transID PAY_CHANGE_CARD_PUSH_DOWNLOAD
     * 推送消息下载卡接口
     */
    public static final String PAY_CHANGE_CARD_PUSH_DOWNLOAD = "Wallet_021306";


    /**
     * transID PAY_CHANGE_CARD_DOWNLOAD_CARD
     * 下载卡接口
     */
    public static final String PAY_CHANGE_CARD_DOWNLOAD_CARD = "Wallet_021307";

    /**
     * transID PAY_CHANGE_CARD_PERSONAL
     * 个人化接口
     */
    public static final String PAY_CHANGE_CARD_PERSONAL = "Wallet_021308";

}
