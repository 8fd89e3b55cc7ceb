package com.huawei.wallet.business.huaweicard.function.subcard.view;

import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;

/**
 * Events from the card selection UI, reported by row position, plus the two action buttons.
 */
public interface SubCardSelectCallBack {
    /**
     * 选中卡片变更
     *
     * @param position 选中位置
     */
    void onItemSelected(int position);

    /**
     * 点击item
     *
     * @param position 选中位置
     * @param cardInfo 选中卡的详细信息
     */
    void onCardItemClicked(int position, SupplementCardInfo cardInfo);

    /**
     * 点击使用按钮
     */
    void onPositiveBtnClicked();

    /**
     * Counterpart of onPositiveBtnClicked. Like it, this carries no selection data.
     */
    void onNegativeBtnClicked();
}
