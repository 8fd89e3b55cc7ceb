/*
 * Hands a FloatWinInfo to the implementer so it can show a floating window.
 */
package com.huawei.petalpay.usercommon.base.fragment.callback;

import com.huawei.petalpay.usercommon.base.bean.FloatWinInfo;

public interface FloatCallback {
    /**
     * 展示浮窗
     *
     */
    void showFloat(FloatWinInfo floatWinInfo);
}
