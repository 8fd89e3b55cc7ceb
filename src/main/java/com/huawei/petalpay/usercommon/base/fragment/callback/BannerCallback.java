/*
 * Reports a product click as a jump direction and a jump URL.
 */
package com.huawei.petalpay.usercommon.base.fragment.callback;

public interface BannerCallback {
    /**
     * 产品点击
     *
     */
    void showProductClick(String jumpDirection, String jumpUrl);
}
