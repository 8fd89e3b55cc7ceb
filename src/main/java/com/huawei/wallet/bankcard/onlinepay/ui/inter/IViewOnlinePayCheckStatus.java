/*
 * Callbacks through which online-pay check presenters report support results, card counts, and
 * failures with an error code and message.
 */
package com.huawei.wallet.bankcard.onlinepay.ui.inter;

/*
 *判断状态的页面接口
 */
public interface IViewOnlinePayCheckStatus
{
    void onSupportChecked(boolean support);

    void onCheckFailed(int errCode, String errMsg);

    void onCheckResult(boolean checkResult);

    void onCheckCode(int statusCode);
}
