package com.huawei.wallet.base.module.webview.inter;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;

import java.io.Serializable;

/**
 * 按返回键，动作由外部决定com.huawei.wallet.base.module.webview.WalletWebViewActivity
 */
public interface OnBackPressedFinishListener extends Serializable {
    /**
     * 外部结束WalletWebViewActivity
     *
     * @param activity activity
     */
    void onBackPressedFinish(WalletWebViewActivity activity);
}
