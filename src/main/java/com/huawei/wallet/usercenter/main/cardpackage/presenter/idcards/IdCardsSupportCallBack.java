/*
 * Signals support status for id cards through onSupportResult, which takes no arguments.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards;

/**
 * 证件卡列表信息展示是否支持情况的回调
 *
 * */
public interface IdCardsSupportCallBack {
    void onSupportResult();
}
