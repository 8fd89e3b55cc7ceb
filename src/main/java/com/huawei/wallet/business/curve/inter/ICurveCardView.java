package com.huawei.wallet.business.curve.inter;

import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;

import java.util.List;

/**
 * View side of the curve card detail page, fed by the presenter.
 */
public interface ICurveCardView {
    /**
     * 展示 curve 卡片信息
     * @param list 信息列表
     */
    void showCardInfo(List<InformationBean> list);
}
