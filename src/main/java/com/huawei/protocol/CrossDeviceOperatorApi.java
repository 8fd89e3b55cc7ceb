package com.huawei.protocol;

import android.app.Activity;

import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

/**
 * 拉活钱包跨设备传卡API
 **/
public interface CrossDeviceOperatorApi {
    /**
     *
     *  跨设备传卡
     *
     * @param context Context实例
     * @param srcDevice 源设备
     * @param dstDevice  目标设备
     * @param modeEntity  请求信息体
     * @param transferCallBack 处理结果回调
     */
    void transferCards(Activity context,
                       Device srcDevice,
                       Device dstDevice,
                       NFCCardsInfoEntity modeEntity,
                       CardManageUICallBack transferCallBack);
}
