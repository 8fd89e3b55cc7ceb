package com.huawei.petalpay.userapp.function.detail.ui.manager;

import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 账户安全页面View接口
 */
public interface SafeMobileVerifyInterface extends IBaseView {
    /**
     * 显示账户信息
     *
     * @param account 账户信息
     */
    void showAccountInfo(PetalPayAccountInfo account);

    /*
     * 展示错误信息
     * @param msg 错误信息
     */
    void showError(String msg);

    /**
     * 展示验证码结果
     *
     * @param resultCode 结果码
     * @param resultDesc 结果描述
     */
    void showSendCodeResult(String resultCode, String resultDesc);

    /**
     * 展示验证结果
     *
     * @param businessTradeId 校验动作流水号
     * @param resultCode 结果码
     * @param resultDesc 结果描述
     */
    void showVerifyResult(String businessTradeId, String resultCode, String resultDesc);
}
