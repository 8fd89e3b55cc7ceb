/*
 * Collects five ThirdInvokeHandler implementations, four from the balance UI thirdinvoke package
 * and one from the user-center parking package, into a list created anew on each call to
 * getRegisterObjectList.
 */
package com.huawei.wallet.apt.factory.WalletMain;

import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.ui.balance.thirdinvoke.JumpToRideHandler;
import com.huawei.wallet.ui.balance.thirdinvoke.JumpToSetDefaultCardHandler;
import com.huawei.wallet.ui.balance.thirdinvoke.PushNotificationInvokeHandler;
import com.huawei.wallet.ui.balance.thirdinvoke.WalletMyCenterThirdInvokeHandler;
import com.huawei.wallet.usercenter.car.jump.fromthird.JumpToParkingServiceHandler;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class ThirdInvokeServiceClassFactory {
    public List<ThirdInvokeHandler> getRegisterObjectList() {
        List<ThirdInvokeHandler> handlerList = new ArrayList<>();
        // The ArrayList keeps this order, from PushNotificationInvokeHandler at index zero to
        // JumpToParkingServiceHandler at index four, so a caller iterating in order meets them in
        // this sequence.
        handlerList.add(new PushNotificationInvokeHandler());
        handlerList.add(new WalletMyCenterThirdInvokeHandler());
        handlerList.add(new JumpToRideHandler());
        handlerList.add(new JumpToSetDefaultCardHandler());
        handlerList.add(new JumpToParkingServiceHandler());
        return handlerList;
    }
}
