package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 代金券权益详情页面刷新结果回调
 *
 */
public interface VoucherEquityDetailView extends IBaseView {
    /**
     * 加载详情页面回调方法
     *
     * @param response response
     */
    void onVoucherDetailLoaded(VouchEquityDetailResponse response);

    /**
     * 刷新详情页面回调方法
     *
     * @param response response
     */
    void onVoucherDetailRefreshed(VouchEquityDetailResponse response);
}
