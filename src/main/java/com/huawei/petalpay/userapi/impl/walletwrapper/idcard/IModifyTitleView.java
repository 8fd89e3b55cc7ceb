/*
 * Declares a single callback through which an implementer receives a View to use as its title.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

import android.view.View;

/**
 * 修改title样式回显抽象接口
 *
 */
public interface IModifyTitleView {
    void setTitleView(View view);
}
