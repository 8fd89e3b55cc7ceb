/*
 * Contract for a phone-number view: showing a number is required, while sending a verification
 * code defaults to doing nothing.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import com.huawei.wallet.base.callback.WalletResultCallBack;

public interface IPhoneViewModel {
    default void sendVerifyCode(String countryCode, String phoneNum, WalletResultCallBack<Integer> callBack) {
    }

    void showPhoneNumber(String phone);
}
