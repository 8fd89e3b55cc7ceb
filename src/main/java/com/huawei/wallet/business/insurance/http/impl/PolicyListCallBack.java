package com.huawei.wallet.business.insurance.http.impl;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;

import java.util.List;

/**
 * 查询已购保险的列表
 */
public interface PolicyListCallBack extends BaseCallback {

    /**
     * 获取已购保险列表
     * @param returnCode 情况码
     * @param policyList 保险列表
     */
    void onPolicyListLoaded(int returnCode, List<InsurancePolicyEntity> policyList);
}
