package com.huawei.wallet.business.paychange.base.util.smscode;

/**
 * 短信授权回调
 *
 */
public interface PayChangeSmsPermissionCallback {
    /**
     * 权限是否通过。
     *
     * @param success 是否授权成功
     */
    void onResult(boolean success);

}
