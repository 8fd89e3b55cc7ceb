/*
 * Displays a queried banner together with the activity URL passed alongside it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface LuckyDrawView extends IBaseView {
    void showBanner(BannerQueryResponse response, String activityUrl);
}
