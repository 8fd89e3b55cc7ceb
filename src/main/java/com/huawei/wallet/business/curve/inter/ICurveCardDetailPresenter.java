/*
 * Contract for presenters that set up card detail loading.
 */
package com.huawei.wallet.business.curve.inter;

public interface ICurveCardDetailPresenter
{
    /**
     * <p> 初始化卡片详情信息加载管理器</p>
     */
    void initLoadManager();
}
