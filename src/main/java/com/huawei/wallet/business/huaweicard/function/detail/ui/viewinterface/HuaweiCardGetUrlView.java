package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 绑卡服务
 *
 */
public interface HuaweiCardGetUrlView extends IBaseView {
    /**
     * 绑卡服务
     *
     * @param urlFetchResponse urlFetchResponse
     */
    void onUrlFetched(UrlFetchResponse urlFetchResponse);

    /**
     * 绑卡服务
     *
     * @param urlFetchResponse urlFetchResponse
     * @param cardBintag       cardBintag
     */
    void onUrlFetchedWithMessage(UrlFetchResponse urlFetchResponse, String cardBintag);
}
