/*
 * Contract for a multi-account bank list screen: an implementer exposes its host Activity and
 * takes main-data responses to show.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.view;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * 多账号-业务账户列表
 *
 */
public interface IMultiBankAccountView extends BaseActivityViewInterface {
    Activity getViewActivity();

    void showMainData(QueryMainDataResponse response);

    // 加载数据
    void showBankAccountData(QueryMainDataResponse response);
}
