package com.huawei.nfc.carrera.ui.carddetail.view;

/**
 * 国内卡详情
 *
 */
public interface CardDetailChinaView extends CardDetailView {

    /**
     * 刷新界面
     */
    void refreshChinaView();

    /**
     * 设置卡片选中状态
     * @param selected 是否选中
     */
    void setCardSelected(boolean selected);
}
