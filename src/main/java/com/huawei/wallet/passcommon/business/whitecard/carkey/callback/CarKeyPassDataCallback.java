package com.huawei.wallet.passcommon.business.whitecard.carkey.callback;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

/**
 * 车钥匙INS卡数据回调接口
 */
public interface CarKeyPassDataCallback {
    /**
     * 拿到INS卡数据后执行此回调
     *
     * @param passDatas ins卡数据
     */
    void onPassDataLoaded(List<IPassData> passDatas);

    /**
     * 获取INS卡数据出错时执行此回调
     *
     * @param errorCode 错误码
     */
    void onLoadFailed(int errorCode);
}
