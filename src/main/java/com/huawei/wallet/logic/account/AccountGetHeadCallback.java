package com.huawei.wallet.logic.account;

/**
 * get Head callback
 */
public interface AccountGetHeadCallback extends AccountGetHeadBitmapCallback {
    /**
     * on get Head Url success
     *
     * @param headUrl head Url
     */
    void onHeadUrlReceived(String headUrl);
}
