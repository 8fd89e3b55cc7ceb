package com.huawei.wallet.business.fund.ui.viewinterface;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.base.mvp.IBaseView;

/**
 * 基金机构列表页面
 *
 */
public interface FundOrganListView extends IBaseView {
    /**
     * 加载支持的机构列表
     *
     * @param response FundSupportOrganResponse
     */
    public void onSupportOrgansLoaded(FundSupportOrganResponse response);

    /**
     * 刷新支持的机构列表页面
     *
     * @param response FundSupportOrganResponse
     */
    public void onSupportOrgansRefreshed(FundSupportOrganResponse response);
}
