package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * IHcMerchantListFiltersView 获取商圈筛选条件参数结果返回
 *
 */
public interface IHcMerchantListFiltersView extends IBaseView {
    /**
     * onFiltersLoaded
     *
     * @param filtersCondsList filtersCondsList
     */
    default void onFiltersLoaded(List<FiltersConds> filtersCondsList) {

    }

    /**
     * 内容异常
     *
     * @param errorContent errorContent
     */
    default void onFiltersError(String errorContent) {

    }
}
