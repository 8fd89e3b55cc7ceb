/*
 * Security request that carries one biometric-close payload on top of the inherited device
 * identifier and nonce; it is a plain holder with no checks, so any value, null included, is
 * stored as given.
 */
package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.security.model.bean.BiometricsCloseInfo;

@KeepNotProguard
public class BiometricsCloseRequest extends BaseSecurityRequest {
    /**
     * 生物特征关闭信息
     */
    private BiometricsCloseInfo bioSignature;

    public BiometricsCloseInfo getBioSignature() {
        return bioSignature;
    }

    public void setBioSignature(final BiometricsCloseInfo bioSignature) {
        this.bioSignature = bioSignature;
    }
}
