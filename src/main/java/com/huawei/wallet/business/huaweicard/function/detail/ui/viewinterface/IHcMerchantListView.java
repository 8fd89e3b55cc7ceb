package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.response.HCardMerchantListQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 实体卡权益商圈列表
 *
 */
public interface IHcMerchantListView extends IBaseView {
    /**
     * 商圈列表查询结果
     *
     * @param preferential preferential
     */
    default void onMerchantListLoaded(HCardMerchantListQueryResponse preferential) {

    }

    /**
     * 商圈列表查询失败
     *
     * @param errorContent errorContent
     */
    default void onMerchantListError(String errorContent) {

    }
}
