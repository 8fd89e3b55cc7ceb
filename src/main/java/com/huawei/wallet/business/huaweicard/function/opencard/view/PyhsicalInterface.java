/*
 * Callback through which card lists reach the view; PhysicalCardView implements it, filtering the
 * cards before showing them on the UI thread.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface PyhsicalInterface extends IBaseView {
    /**
     * 展示电子卡内容
     *
     * @param requestId 指定展示的卡，此卡可以为空
     * @param cards     所有的电子卡片
     */
    void showCards(String requestId, List<PhysicalCardInfo> cards);
}
