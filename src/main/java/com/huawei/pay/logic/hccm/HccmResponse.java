package com.huawei.pay.logic.hccm;

/**
 * HCCM服务模块 返回请求结果的封装类 HCCM services module return request result encapsulation class
 *
 */
public class HccmResponse {
    /**
     * 成功 successful
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 传入的参数错误 Incoming parameter error
     */
    public static final int RESULT_PARAMS_ERROR = 1;

    /**
     * 证书服务不支持
     */
    public static final int RESULT_UNSUPPORT = 2;

    /**
     * 申请证书失败 Failed to enroll certificate
     */
    public static final int RESULT_ENROLLCERTIFICATE_FAIL = 3;

    /**
     * 证书不存在
     */
    public static final int RESULT_CERTIFICATE_UNEXIST = 4;

    /**
     * 证书无效
     */
    public static final int RESULT_CERTIFCATE_UNVALIDATE = 5;

    /**
     * 忙碌
     */
    public static final int RESULT_BUSYING = 6;

    /**
     * 添加认证类型失败
     */
    public static final int RESULT_ADD_AUTH_TYPE_FAIL = 7;

    /**
     * 其他原因
     */
    public static final int RESULT_OTHER = 99;

    /**
     * 构造方法，接收请求结果 Constructor, receiving request result
     *
     * @param returnCode 请求结果 request result
     * @param returnStr  请求返回的字符串，可以是公钥、证书和签名 Return a string that can be public key, certificate and signature
     * @param cerSn      证书序列号 Certificate serial number
     */
    public HccmResponse(int returnCode, String returnStr, String cerSn) {
        // Mutable result holder; every field can be replaced through its setter after
        // construction.
        this.returnCode = returnCode;
        this.returnStr = returnStr;
        this.cerSn = cerSn;
    }

    /**
     * 构造方法，接收请求结果
     * Constructor, receiving request result
     *
     * @param returnCode 请求结果 request result
     * @param returnStr  请求返回的字符串，例如公钥、证书或签名 Returned string, such as a public key, certificate, or signature
     */
    public HccmResponse(int returnCode, String returnStr) {
        // cerSn defaults to "" rather than null.
        this(returnCode, returnStr, "");
    }

    /**
     * Code-only result; returnStr and cerSn are both "".
     */
    public HccmResponse(int returnCode) {
        this(returnCode, "");
    }

    /**
     * 构造方法 Construction method
     *
     * @param code        请求结果 request result
     * @param deviceCert  设备证书 Device Certificate
     * @param mobileCert  手机证书 Mobile Phone Certificate
     * @param keyAttestation Androidkey认证公钥证书链 Android key authentication public key certificate chain
     */
    public HccmResponse(int code, String deviceCert, String keyAttestation, String mobileCert) {
        // Positional order is device, key attestation, then mobile certificate. returnStr and
        // cerSn are "" here, while the certificate fields stay null in the other constructors.
        this(code);
        this.deviceCertStr = deviceCert;
        this.keyAttestationStr = keyAttestation;
        this.mobileCertStr = mobileCert;
    }


    /**
     * 请求的字符串结果 Request string result
     */
    private String returnStr;

    /**
     * 返回结果码 Return result code
     */
    private int returnCode;

    /**
     * 证书序列号 Certificate Serial Number
     */
    private String cerSn;

    /**
     * 设备公钥证书 Device public key certificate
     */
    private String deviceCertStr;

    /**
     * 手机公钥证书 Mobile phone public key certificate
     */
    private String mobileCertStr;

    /**
     * Android密钥认证公钥证书链
     * Android Key Authentication Public Key Certificate Chain
     */
    private String keyAttestationStr;


    /**
     * 获取证书序列号 Get certificate serial number
     *
     * @return String
     */
    public String getCerSn() {
        return cerSn;
    }


    /**
     * 获取设备证书
     * Get device certificates
     *
     * @return String
     */
    public String getDeviceCertStr() {
        return deviceCertStr;
    }


    /**
     * 获取Android密钥认证公钥证书链
     * Access to Android Key Authentication Public Key Certificate Chain
     *
     * @return String Android密钥认证公钥证书链 Android Key Authentication Public Key Certificate Chain
     */
    public String getKeyAttestationStr() {
        return keyAttestationStr;
    }

    /**
     * 获得手机公钥证书
     * Get public key certificate for mobile phone
     *
     * @return String
     */
    public String getMobileCertStr() {
        return mobileCertStr;
    }

    /**
     * 获得函数请求返回的结果码
     * Return result code requested by get function
     *
     * @return int
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * 获得函数请求返回的字符串
     * Get function returns the string
     *
     * @return String
     */
    public String getReturnStr() {
        return returnStr;
    }

    /**
     * 设置函数请求返回的结果码
     * Set function requests returned result code
     *
     * @param returnCode int
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * 设置函数请求返回的字符串
     * Set the string returned by the request
     *
     * @param returnStr returnStr
     */
    public void setReturnStr(String returnStr) {
        this.returnStr = returnStr;
    }

    /**
     * 设置证书序列号 Set Certificate Serial Number
     *
     * @param cerSn CertificationSn
     */
    public void setCerSn(String cerSn) {
        this.cerSn = cerSn;
    }

    /**
     * 设置设备证书 Set Device Certificate
     *
     * @param deviceCertStr deviceCertStr
     */
    public void setDeviceCertStr(String deviceCertStr) {
        this.deviceCertStr = deviceCertStr;
    }

    /**
     * 设置Android密钥认证公钥证书链 Set Android Key Authentication Public Key Certificate Chain
     *
     * @param keyAttestation Android密钥认证公钥证书链 Android Key Authentication Public Key Certificate Chain
     */
    public void setKeyAttestationStr(String keyAttestation) {
        this.keyAttestationStr = keyAttestation;
    }

    /**
     * 设置手机公钥证书 Set up public key certificate for mobile phone
     *
     * @param mobileCertStr mobileCertStr
     */
    public void setMobileCertStr(String mobileCertStr) {
        this.mobileCertStr = mobileCertStr;
    }
}
