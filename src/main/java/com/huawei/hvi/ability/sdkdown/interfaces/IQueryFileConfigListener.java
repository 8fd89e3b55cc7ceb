package com.huawei.hvi.ability.sdkdown.interfaces;

import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;

/**
 * 查询下载config文件的监听器，内部使用
 */
public interface IQueryFileConfigListener {
    /**
     * 查询成功
     *
     * @param mSdkInfo         如本地文件有效，此值为空，反之不为空
     * @param isLocalConfigVali 如是，则直接进行校验，反之，则需要到配置服务查询
     */
    void querySuccess(SdkInfo mSdkInfo, boolean isLocalConfigVali);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     */
    void queryFailure(int errorCode);
}
