package com.huawei.wallet.passcommon.business.accesscard.logic.callback;

/**
 * 初始化ESE信息返回码回调
 */
public interface InitEseResultCallback
{
    /**
     * 返回初始化结果
     */
    void onInitEseResult(int resultCode);
}
