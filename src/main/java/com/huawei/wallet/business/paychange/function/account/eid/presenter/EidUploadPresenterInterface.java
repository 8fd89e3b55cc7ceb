/*
 * Declares the three actions an eid upload screen triggers: checking the account, querying which
 * OCR scan sources are supported, and uploading the captured identity images with the account
 * details.
 */
package com.huawei.wallet.business.paychange.function.account.eid.presenter;

import com.huawei.wallet.business.paychange.base.module.EidInfoBean;

import java.util.Map;

public interface EidUploadPresenterInterface {
    void checkAccount(String bankId, String certifId);

    void queryOcrTypeSupport();

    void uploadEidInfo(Map<String, String> params, EidInfoBean eidInfo, String channelId, String deviceId);
}
