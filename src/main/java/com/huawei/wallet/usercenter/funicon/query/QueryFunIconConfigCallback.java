package com.huawei.wallet.usercenter.funicon.query;

import com.huawei.server.uniwallet.response.FunIconConfigItem;

import java.util.List;

/**
 * 功能图请求回调
 *
 */
public interface QueryFunIconConfigCallback {
    /**
     * 请求成功
     *
     * @param simpleFunList 查询到的数据
     */
    void onSuccess(List<FunIconConfigItem> simpleFunList);

    /**
     * 请求失败
     *
     * @param errorCode 异常码
     */
    void onFail(int errorCode);
}
