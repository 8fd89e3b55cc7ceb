package com.huawei.wallet.pass.share.query;

import com.huawei.server.uniwallet.response.FunIconConfigItem;

import java.util.List;

/**
 * description：卡券分享列表回调
 *
 * @className QuerySharePassMenuConfigCallback
 */
public interface QuerySharePassMenuConfigCallback {
    /**
     * 查询列表成功回调
     * @param list 请求结果
     */
    void onSuccess(List<FunIconConfigItem> list);

    /**
     * 查询失败回调
     * @param errorCode 错误码
     */
    void onFail(int errorCode);
}
