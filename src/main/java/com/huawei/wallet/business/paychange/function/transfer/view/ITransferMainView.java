package com.huawei.wallet.business.paychange.function.transfer.view;

import android.content.Intent;

import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;

import java.util.List;

/**
 * Screen contract for the transfer home page. It covers record list refresh, toasts, restricted
 * accounts and launching screens for a result.
 */
public interface ITransferMainView {
    /**
     * 初始化view
     */
    void initView();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 显示数据
     * @param result 数据
     */
    void refreshData(List<TransferRecord> result);

    /**
     * 显示toast
     * @param tips toast内容
     */
    void showToastTips(String tips);

    /**
     * 跳转页面
     * @param intent
     */
    void startForResult(Intent intent);

    /**
     * 账号被限制了
     * @param str
     */
    void showAccountNotAllowed(String str);

    /**
     * 点击输入余额
     * @return 余额
     */
    String getBalance();
}
