package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.function.opencard.response.CompanyRecommendResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 公司列表 view.
 */
public interface CompanyListView extends IBaseView {
    /**
     * 查询可选 公司列表 为空.
     */
    void onCompanyListEmpty();

    /**
     * 展示公司列表.
     *
     * @param response 推荐公司列表
     */
    void showCompanyRecommend(CompanyRecommendResponse response);

    /**
     * 查询出错.
     *
     * @param pattern      搜索内容
     * @param errorcode    错误码
     * @param errorMessage 错误信息
     */
    void onCompanyListError(String pattern, String errorcode, String errorMessage);

    /**
     * 展示公司搜索列表列表.
     *
     * @param response 列表
     */
    void showCompanySearchResult(CompanyRecommendResponse response);
}
