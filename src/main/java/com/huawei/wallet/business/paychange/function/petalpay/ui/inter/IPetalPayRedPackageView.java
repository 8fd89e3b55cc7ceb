package com.huawei.wallet.business.paychange.function.petalpay.ui.inter;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * 红包设置页面View接口
 */
public interface IPetalPayRedPackageView extends BaseActivityViewInterface {

    /**
     * 刷新界面
     */
    void refreshView();

    /**
     * 获取当前界面Activity
     */
    BaseActivity getViewActivity();

    /**
     * 设置页面红包开关状态
     *
     * @param isOpen
     */
    void setSwitchStatus(boolean isOpen);

    /**
     * 显示弹窗
     *
     * @param errorInfo 错误信息
     */
    void showDialog(String errorInfo);

    /**
     * 隐藏等待框
     */
    void hideLoading();

    /**
     * 显示提示信息
     *
     * @param content
     */
    void showToast(String content);

    /**
     * 设置红包状态
     *
     * @param status
     */
    void setRedPackageStatus(int status);

    /**
     * 协议是否打勾
     */
    boolean isAgreementChecked();

    void dismissProgress();

    /**
     * 显示等待框
     *
     * @param message 提示信息
     */
    void showProgress(String message);

    boolean isFromOutSide();

    /**
     * True shows the waiting box and false hides it.
     */
    void setLoading(boolean isLoading);

    /**
     * Shows the summed amount of the received red packages.
     */
    void showTotalAmount(int totalAmount);

    void showServerRequestErrorView(String errorMessage);

    /**
     * Called once an award has been received, before the success screen opens.
     */
    void onAwardReceived();

    void showLoading(String message);

    void showQueryFailed(boolean isShowLoading);

    void showAwardFail();

    void onAccountQueryFinished();

    void showErrorDialog(String message);
}
