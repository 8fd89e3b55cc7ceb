/*
 * View contract for a promotion query: results arrive as a PromotionCardInfo through
 * showPromotionCard, and failures as a code and message through showPromotionError.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 查询优惠的view
 *
 */
public interface QueryPromotionView extends IBaseView {
    /**
     * 展示优惠查询错误
     * @param retCode 错误码
     * @param retInfo 错误信息
     */
    void showPromotionError(String retCode,String retInfo);

    void showPromotionCard(PromotionCardInfo promotionCardInfo);
}
