package com.huawei.wallet.business.fund.ui.viewinterface;

import com.huawei.wallet.business.fund.base.http.response.FundOrganUrlResponse;
import com.huawei.wallet.business.fund.base.mvp.IBaseView;

/**
 * 基金机构链接
 *
 */
public interface FundOrganUrlView extends IBaseView {
    /**
     * 加载基金机构链接
     *
     * @param response FundOrganUrlResponse
     */
    public void onOrganUrlLoaded(FundOrganUrlResponse response);

    /**
     * 刷新基金机构链接
     *
     * @param response FundOrganUrlResponse
     */
    public void onOrganUrlRefreshed(FundOrganUrlResponse response);
}
