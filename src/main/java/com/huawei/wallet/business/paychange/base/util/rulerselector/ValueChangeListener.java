package com.huawei.wallet.business.paychange.base.util.rulerselector;

/**
 * 刻度尺数值变化监听
 */
public interface ValueChangeListener {
    /**
     * 数值变化
     * @param num 数值大小
     */
    void onValueChanged(int num);

}
