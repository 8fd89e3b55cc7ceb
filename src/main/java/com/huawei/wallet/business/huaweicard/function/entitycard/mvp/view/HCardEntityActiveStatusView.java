package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view;

import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * H卡激活状态查询View
 */
public interface HCardEntityActiveStatusView extends IBaseView {
    /**
     * 展示新账户下卡片详情
     *
     * @param cardDetailQueryResponse 华为卡详情查询返回信息
     */
    void showActiveStatusDetailForNewAccount(CardDetailQueryResponse cardDetailQueryResponse);

    /**
     * 展示卡片详情
     *
     * @param cardDetailQueryResponse 卡片详情查询返回
     */
    void showActiveStatusDetail(CardDetailQueryResponse cardDetailQueryResponse);
}
