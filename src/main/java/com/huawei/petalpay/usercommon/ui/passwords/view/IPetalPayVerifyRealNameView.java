package com.huawei.petalpay.usercommon.ui.passwords.view;

import android.app.Activity;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * View contract for real-name verification. Unlike IPetalPayPwdView, the encryption factor result
 * arrives in one callback with a code instead of separate success and failure methods.
 */
public interface IPetalPayVerifyRealNameView extends IBaseView {


     /**
     * 关闭拉起页面
     *
     * @param realNameTempToken realNameTempToken
     */
    void finishWithTempToken(String realNameTempToken);

    /**
     *  重新弹出登录页面
     */
    void reLoginVerify();

    /**
     *  进行实名校验返回
     *
     * @param code code
     * @param message message
     */
    void callBackRealName(final String code, final String message);

    /**
     *  获取加密因子
     * @param code code
     * @param transKey transKey
     */
    void callBackTransKey(final String code, final String transKey);

    /**
     * 展示加载弹窗
     */
    void showLoad();

    /**
     * 隐藏加载弹窗
     */
    void hideLoad();

    /**
     * 获取上下文
     *
     * @return Activity
     */
    Activity getViewActivity();
}
