/*
 * Declares the view callbacks for a bind-card promotion query: one receives the promotion response
 * and the other receives a failure message.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.view;

import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindCardPromotionResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface PromotionQueryView extends IBaseView {
    void onPromotionQueryFailed(String str);

    void showPromotion(PayBindCardPromotionResponse payBindCardPromotionResponse);
}
