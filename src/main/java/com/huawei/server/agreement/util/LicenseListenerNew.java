package com.huawei.server.agreement.util;

import java.util.List;

/**
 * 协议升级监听者
 */
public interface LicenseListenerNew {
    /**
     * 通知协议更新结果
     *
     * @param agreementType      协议类型
     * @param verificationResult 结果
     */
    void updateLicenseResult(int agreementType, String verificationResult);

    /**
     * 提示需要展示协议更新
     *
     * @param agreementTypeList 协议类型列表
     * @param packageName       包名
     */
    void needShowUpdateLicense(List<Integer> agreementTypeList, String packageName);
}
