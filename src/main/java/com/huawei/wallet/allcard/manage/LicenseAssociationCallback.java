package com.huawei.wallet.allcard.manage;

/**
 * LicenseAssociationCallback
 *
 */

public interface LicenseAssociationCallback<T> {
    /**
     * 获取结果
     * @param res res
     */
    void onResult(T res);
}
