/*
 * Collects string keys and a default error code for eID pass data. EidCardDetailListener writes
 * EID_PASS_BEAN, IS_SUPPORT_HUAWEI_PAY and IS_EID_ACTIVE as intent extra names in the intents it
 * starts, so a page reading those extras must use these same constants.
 */
package com.huawei.wallet.eidcard.constant;

/**
 * eid
 *
 */
public class EidPassConstant {

    public static final String MAIN_PIC = "mainPic";
    public static final String BUSINESS_PIC = "businessPic";
    public static final String BUSINESS_LINK = "businessLink";
    public static final String QR_CODE_MAIN_TITLE = "qrCodeMainTitle";
    public static final String QR_CODE_MINOR_TITLE = "qrCodeMinorTitle";
    public static final String QR_CODE_GET_URL = "qrCodeGetUrl";
    public static final String DETAIL_LINK = "detailLink";
    public static final String SUPPORT_SERVICE_LINK = "supportServiceLink";
    public static final String EID_STATUS = "eIDStatus";
    public static final String UP_TITLE = "upTitle";
    public static final String UP_REASON = "upReason";
    public static final String BANNER_PIC_URL = "bannerPicUrl";
    public static final String BANNER_LINK = "bannerLink";
    public static final String EID_BASE_GROUP = "eIDBaseGroup";
    public static final String HWPASS_EID_CN_BASE = "hwpass.eid.cn.base";
    // eid pass bean
    public static final String EID_PASS_BEAN = "EidPassBean";
    // huawei pay
    public static final String IS_SUPPORT_HUAWEI_PAY = "isSupportHuaweiPay";
    // eid 是否可用
    public static final String IS_EID_ACTIVE = "isEidActive";

    public static final String IDOCRAP_VELTEFEN_COM = "idocrap.veltefen.com";
    /**
     * Equal to EidFaceConstant.ERROR_UNKNOWN.
     */
    public static final int ERROR_CODE_DEFAULT = 9999;
}
