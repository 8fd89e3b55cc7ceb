package com.huawei.pay.ui.card.bindcardmvp.base;

import com.huawei.pay.ui.base.BaseView;

/**
 * 绑卡的视图接口
 */
public interface IBindCardView extends BaseView<IBindCardPresenter> {
    /**
     * 显示错误码
     *
     * @param errorCode 错误码
     */
    void showErrorCode(String errorCode);
}
