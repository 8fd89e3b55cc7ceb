/*
 * Declares a callback that gets the hosting activity and the terminal function-set info when a
 * menu is clicked.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;

/**
 * 菜单点击回调接口
 */
public interface ClickMenuInterface {
    void showClickMenu(FragmentActivity activity, TerminalFunctionSetInfo functionSetInfo);
}
