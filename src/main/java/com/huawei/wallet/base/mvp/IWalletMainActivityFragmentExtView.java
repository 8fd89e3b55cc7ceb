package com.huawei.wallet.base.mvp;

/**
 * A main-window page that takes the back key and the bottom bar's events.
 */
public interface IWalletMainActivityFragmentExtView {
    boolean onBackPressed();

    void onFragmentEvent(int event, String source);
}
