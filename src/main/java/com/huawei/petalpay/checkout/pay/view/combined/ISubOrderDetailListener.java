package com.huawei.petalpay.checkout.pay.view.combined;

/**
 * 子订单详情弹出层回调接口
 */
public interface ISubOrderDetailListener {
    /**
     * 点击子订单弹层关闭按钮
     */
    void onOrderDetailBack();
}
