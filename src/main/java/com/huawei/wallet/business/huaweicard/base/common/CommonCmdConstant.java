package com.huawei.wallet.business.huaweicard.base.common;

/**
 * 公共接口cmd
 */
public class CommonCmdConstant {
    /**
     * 获取字典
     */
    public static final String dicQueryCmd = "hcard.dic.query";

    /**
     * 获取城市配置
     */
    public static final String cityConfigQueryCmd = "hcard.city.config.query";

    /**
     * 获取OTP码
     */
    public static final String otpApplyCmd = "hcard.otp.apply";

    /**
     * 校验OTP
     */
    public static final String otpVerifyCmd = "hcard.otp.verify";

    /**
     * 风险核查
     */
    public static final String riskVerifyCmd = "hcard.risk.verify";

    /**
     * 人脸核查
     */
    public static final String faceVerifyCmd = "hcard.face.verify";

    /**
     * 交易记录接口
     */
    public static final String transactionQueryCmd = "hcard.transaction.query";

    /**
     * 获取许可证
     */
    public static final String licensesQueryCmd = "hcard.licenses.query";
}
