/*
 * Marker interface with no methods, implemented by WalletCardFragment.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

interface WalletCardFragmentCallBack {
}
