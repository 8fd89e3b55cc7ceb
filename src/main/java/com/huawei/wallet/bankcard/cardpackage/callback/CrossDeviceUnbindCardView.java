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

    /**
     * Checks the APK and the pay password, then starts the pay-password verification.
     */
    void checkUpApkThenStartPayPassVerify();

    /**
     * Shows the pay-password dialog, or the set-password flow when none is set.
     */
    void startPayPassVerify();

    /**
     * Tells the user that the chosen cards include cards held on another device.
     */
    void showOtherDeviceCardNotice(boolean isSelectedCardFromHost);

    @Override
    default void onVerifySuccess() {
        startPayPassVerify();
    }

    @Override
    default void onVerifyFailed() {
        checkUpApkThenStartPayPassVerify();
    }

    @Override
    default void onVerifyResult(boolean isContinue) {
        showOtherDeviceCardNotice(isContinue);
    }

    Activity getActivity();

    Context getContext();
}
