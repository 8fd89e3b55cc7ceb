package com.huawei.wallet.commonbase.thread;

/**
 * runnable interface for wallet
 *
 */
public interface WalletRunnable extends Runnable {

}
