package com.huawei.petalpay.userapp.function.detail.ui.modified.view;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 更新用户信息view
 */
public interface PetalPayModifiedAccountView extends IBaseView {
    /**
     * 展示更新职业信息结果
     *
     * @param resultCode   结果码
     * @param resultDesc   结果信息
     */
    void showCareerResult(String resultCode, String resultDesc);

    /**
     * 展示更新地址信息结果
     *
     * @param resultCode   结果码
     * @param resultDesc   结果信息
     */
    void showAddressResult(String resultCode, String resultDesc);

    /**
     * 展示更新性别信息结果
     *
     * @param resultCode   结果码
     * @param resultDesc   结果信息
     */
    void showGenderResult(String resultCode, String resultDesc);
}
