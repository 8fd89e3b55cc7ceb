package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 账单地址接口
 *
 */
public interface HuaweiCardBillSetView extends IBaseView {
    /**
     * 账单信息
     *
     * @param hCardBillConfigQueryResponse hCardBillConfigQueryResponse
     * @param hcardBillconfigerrorcode     hcardBillconfigerrorcode
     */
    void onBillConfigQueryError(HCardBillConfigQueryResponse hCardBillConfigQueryResponse,
        String hcardBillconfigerrorcode);

    /**
     * 账单信息
     *
     * @param cardDetailQueryResponse cardDetailQueryResponse
     */
    default void onCardDetailQueried(CardDetailQueryResponse cardDetailQueryResponse) {

    }

    /**
     * 查询信息
     *
     * @param cardConfigQueryResponse cardConfigQueryResponse
     */
    default void onBillConfigQueried(HCardBillConfigQueryResponse cardConfigQueryResponse) {

    }

    /**
     * bill config
     *
     * @param HCardBillConfigSetResponse HCardBillConfigSetResponse
     */
    default void onBillConfigSet(HCardBillConfigSetResponse HCardBillConfigSetResponse) {

    }

    /**
     * 账单信息
     *
     * @param hCardBillAddressSetResponse hCardBillAddressSetResponse
     */
    default void onBillAddressSet(HCardBillAddressSetResponse hCardBillAddressSetResponse) {

    }

    /**
     * 账单地址
     *
     * @param hCardBillAddressSetResponse hCardBillAddressSetResponse
     */
    default void onBillAddressSetResult(HCardBillAddressSetResponse hCardBillAddressSetResponse) {

    }

    /**
     * 账单配置
     *
     * @param hCardBillConfigSetResponse hCardBillConfigSetResponse
     */
    default void onBillConfigSetResult(HCardBillConfigSetResponse hCardBillConfigSetResponse) {

    }
}
