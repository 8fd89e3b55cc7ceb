package com.huawei.nfc.carrera.ui.carddetail.view;

import android.app.Activity;
import android.content.Context;

/**
 * 基础界面
 *
 */
public interface BaseCardDetailView {

    /**
     * 去除loading
     */
    void dismissLoading();

    /**
     * 获取卡号
     * @return String
     */
    String getCardNumber();

    /**
     * 显示错误消息
     * @param s 错误信息
     */
    void showErrorMessage3(String s);

    /**
     * Host activity; getContext below is for callers that need only a Context.
     */
    Activity getActivity();

    Context getContext();

    /**
     * 设置状态
     * @param status 状态
     */
    void showStatus(int status);
}
