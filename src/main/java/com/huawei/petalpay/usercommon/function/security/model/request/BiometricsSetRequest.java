/*
 * Security request for biometric registration that can hold either certificate data or basic
 * registration data, with a type string naming which one is meant. The class does not check that
 * the type matches the payload that was filled, so callers must set both consistently.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCertInfo;
import com.huawei.petalpay.usercommon.function.security.model.bean.FingerRSAInfo;

@KeepNotProguard
public class BiometricsSetRequest extends BaseSecurityRequest {

    /**
     * Type value that pairs with bioSignatureCer; its string matches the suffix of that field's
     * name.
     */
    public static final String TYPE_CERT = "CER";

    /**
     * Type value that pairs with bioSignatureDataBasic; the string differs from the constant's
     * name, so compare against the constant rather than guessing the text.
     */
    public static final String TYPE_RSA = "DATA_BASIC";

    /**
     * 生物特征证书信息
     */
    private BiometricsCertInfo bioSignatureCer;

    /**
     * 生物特征注册数据
     */
    private FingerRSAInfo bioSignatureDataBasic;

    /**
     * 注册方式 {@link #TYPE_CERT} 或 {@link #TYPE_RSA}
     */
    private String type;

    public BiometricsCertInfo getBioSignatureCer() {
        return bioSignatureCer;
    }

    public FingerRSAInfo getBioSignatureDataBasic() {
        return bioSignatureDataBasic;
    }

    public String getType() {
        return type;
    }

    public void setBioSignatureCer(BiometricsCertInfo bioSignatureCer) {
        this.bioSignatureCer = bioSignatureCer;
    }

    public void setBioSignatureDataBasic(FingerRSAInfo bioSignatureDataBasic) {
        this.bioSignatureDataBasic = bioSignatureDataBasic;
    }

    public void setType(String type) {
        this.type = type;
    }
}
