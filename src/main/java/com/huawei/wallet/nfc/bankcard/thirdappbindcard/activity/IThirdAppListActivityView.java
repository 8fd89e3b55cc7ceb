package com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity;

import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;

import java.util.List;

/**
 * View contract for the third-party bind-card list. ThirdAppListActivity posts most of these calls
 * to the UI thread, but not showDialog, so call that one from the UI thread.
 */
public interface IThirdAppListActivityView {
    /**
       * PositiveCallBack
       */
    interface PositiveCallBack {
        /**
         * onPositive
         */
        void onPositive();
    }

    /**
     * 更新绑卡app列表
     *
     * @param listData 绑卡app列表数据ThirdAppInfoItem列表
     */
    void refreshThirdAppList(List<ThirdAppInfoItem> listData);

    /**
     * 显示loading进度条
     */
    void showLoadingProgress();

    /**
     * 取消loading进度条
     */
    void cancelLoadingProgress();

    /**
     * 显示网络异常布局
     */
    void showNetworkErrorView();

    /**
     * 显示loading布局
     */
    void showLoadingView();

    /**
     * 显示政策相关提示Dialog
     *
     * @param content 提示信息content
     * @param callBack 回调接口
     */
    void showDialog(String content, PositiveCallBack callBack);

    /**
     * 显示提示Toast
     *
     * @param strResId 提示信息资源id
     */
    void showTipsToast(int strResId);

    /**
     * 展示政策相关提示
     *
     * @param content 提示信息content
     */
    void showErrorDescription(String content);
}
