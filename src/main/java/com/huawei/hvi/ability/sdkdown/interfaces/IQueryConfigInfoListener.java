package com.huawei.hvi.ability.sdkdown.interfaces;

import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;

/**
 * 查询下载所需要的config信息,内部使用
 */
public interface IQueryConfigInfoListener {
    /**
     * 查询成功
     *
     * @param mSdkInfo SDK信息
     */
    void querySuccess(SdkInfo mSdkInfo);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     */
    void queryFailure(int errorCode);
}
