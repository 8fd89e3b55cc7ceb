package com.huawei.wallet.business.huaweicard.function.multibank.mvp.view;

import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 一体化多行业务功能集
 */
public interface BankFunctionSetQuery extends IBaseView {

    //查询成功
    void onQuerySucceeded(BankFunctionSetQueryResponse response);

    //查询失败
    void onQueryFailed(String errorMsg);
}
