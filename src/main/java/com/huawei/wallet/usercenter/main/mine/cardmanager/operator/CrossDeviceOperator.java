/*
 * Entry point for moving a card from one device to another. It rejects a null target device and
 * otherwise hands every argument to a fresh MoveCardOperator and starts it.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.operator;

import android.app.Activity;

import com.huawei.protocol.CrossDeviceOperatorApi;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * The implementation for CrossDeviceOperatorApi
 *
 * @see CrossDeviceOperatorApi
 */
public class CrossDeviceOperator implements CrossDeviceOperatorApi {
    public static final String TAG = "CrossDeviceOperator";

    @Override
    public void transferCards(Activity activity, Device sourceDevice, Device targetDevice,
                              NFCCardsInfoEntity cardInfo, CardManageUICallBack callback) {
        // A null target ends the call with only a log line, so the callback is not invoked.
        if (targetDevice == null) {
            LogC.info(TAG, "cardMove: targetDevice null");
            return;
        }
        MoveCardOperator moveCardOperator = new MoveCardOperator(
                activity, sourceDevice, targetDevice, cardInfo, callback);
        moveCardOperator.execute();
    }
}
