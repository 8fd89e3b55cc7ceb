/*
 * Minimal view contract that exposes the BaseActivity the view belongs to.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.checkout.pay.base.BaseActivity;

public interface IBaseView {
    /**
     * 获取所属 Activity
     */
    BaseActivity getActivity();
}
