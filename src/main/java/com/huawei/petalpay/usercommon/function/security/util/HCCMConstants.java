/*
 * Groups integer result codes for certificate requests into a success set and a failure set;
 * fields of nested interfaces are implicitly public static final, so callers read them as
 * QueryCertificateSuccess.X or QueryCertificateFail.X.
 */
package com.huawei.petalpay.usercommon.function.security.util;

public class HCCMConstants {

    public interface QueryCertificateSuccess {
        int HCCM_REQUEST_CERTIFICATE_SUCESS = 11111;
        int HCCM_HAVE_EXIST_CERTIFICATE = 11112;
    }

    public interface QueryCertificateFail {
        int HCCM_ERR_VERSION_NEED_UPDATE = -14;
        int HCCM_ERR_ISSUED_CERT_VERIFY_FAILED = -13;
        int HCCM_ERR_SYSTEM_TIME = -19;
        int HCCM_REQUEST_CETIFICATE_FAIL = 1016;
        int HCCM_GET_ACCESS_TOKEN_FAIL = 1017;
        int HCCM_CERTIFICATE_NUMBER_OVER_FIVE = 1018; // 设备证书数量超过5个
        int HCCM_REQUEST_SECRET_KEY_FAIL = 1019;
        int HCCM_ERR_SIGN_IN_NETWORK_ERROR = 1020; // 网络异常
    }
}
