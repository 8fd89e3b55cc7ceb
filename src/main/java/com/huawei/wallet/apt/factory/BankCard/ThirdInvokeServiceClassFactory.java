/*
 * Builds the registration list for this package: each call to getRegisterObjectList returns a new
 * ArrayList holding one fresh OpenBankCardHandler instance, and nothing is kept between calls.
 */
package com.huawei.wallet.apt.factory.BankCard;

import com.huawei.wallet.bankcard.thirdinvoke.handler.OpenBankCardHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class ThirdInvokeServiceClassFactory {
    public List<ThirdInvokeHandler> getRegisterObjectList() {
        List<ThirdInvokeHandler> handlerList = new ArrayList<>();
        handlerList.add(new OpenBankCardHandler());
        return handlerList;
    }
}
