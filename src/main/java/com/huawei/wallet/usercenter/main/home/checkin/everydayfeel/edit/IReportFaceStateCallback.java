package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

/**
 * 上报心情状态回调接口
 */
public interface IReportFaceStateCallback {
    /**
     * 成功
     */
    void success();

    /**
     * 失败
     *
     * @param errorCode int
     */
    void fail(int errorCode);
}
