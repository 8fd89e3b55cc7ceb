package com.huawei.wallet.business.huaweicard.function.consumption.ui.view;

/**
 * 折线图 marker 管理接口，用于更新 marker 内容、控制 marker 展示隐藏
 */
public interface LineChartListener {
    /**
     * 重置 marker 显示状态
     */
    void resetMarker();

    /**
     * 显示 marker 并更新其内容
     */
    void showMarker(String yToYuanCons, String xDescText, float x, int barIndex, int valueIndex);
}
