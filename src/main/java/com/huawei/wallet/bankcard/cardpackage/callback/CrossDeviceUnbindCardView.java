package com.huawei.wallet.bankcard.cardpackage.callback;

import android.app.Activity;
import android.content.Context;

import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.devicemanager.presenter.inter.IDeleteCrossDeviceCardsPresenter;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.List;

/**
 * Joins the pay-password verify callback with a two-list callback carrying NFC card entities.
 */
public interface CrossDeviceUnbindCardView extends IDeleteCrossDeviceCardsPresenter.CallBackForVerifyPayPass,
        CommTwoCallback<List<NFCCardsInfoEntity>, List<NFCCardsInfoEntity>> {
    /**
     * Optional hook; the empty default ignores the unbound device list.
     */
    default void onDevicesUnbound(List<Device> list) {
    }

    Activity getActivity();

    Context getContext();
}
