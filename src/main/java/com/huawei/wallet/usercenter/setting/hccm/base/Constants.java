/*
 * Result codes the certificate controller hands to IHccmCallback: success codes go to
 * onCertificateResult, failure codes to hccmRequestCertificateFail.
 */
package com.huawei.wallet.usercenter.setting.hccm.base;

/**
 * 常量定义
 *
 */
public class Constants
{
    public interface QueryCertificateSucess
    {
        //更新证书成功
        public static final int UPDATE_CERT_SUCCESS = 11111;
        
        //查询证书成功
        public static final int QUERY_CERT_SUCCESS = 11112;
    }
    
    public interface QueryCertificateFail
    {
        /**
         * Update return codes that are forwarded as they are instead of becoming
         * UPDATE_CERT_FAILED.
         */
        public static final int CERT_ERROR_CODE_13 = -13;
        
        public static final int CERT_ERROR_CODE_19 = -19;
        
        //更新证书失败
        public static final int UPDATE_CERT_FAILED = 1016;
        
        //HMS登录失败
        public static final int SIGN_IN_FAILED = 1017;
        
        /**
         * Used for key-generation error 100; KEY_GEN_FAILED covers other errors and thrown
         * exceptions.
         */
        public static final int KEY_GEN_FAILED_NETWORK = 1018;
        
        public static final int KEY_GEN_FAILED = 1019;
        
        //网络错误
        public static final int SIGN_IN_NETWORK_ERROR = 1020;
        
        public static final int SIGN_IN_CANCELLED = -14;
    }
    
}
