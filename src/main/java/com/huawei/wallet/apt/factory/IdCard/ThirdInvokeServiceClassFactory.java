/*
 * Supplies this package's registration list: getRegisterObjectList returns a newly built ArrayList
 * containing a single new MedicareAuthorizationHandler, and the class keeps no state between
 * calls.
 */
package com.huawei.wallet.apt.factory.IdCard;

import com.huawei.wallet.medicarecard.MedicareAuthorizationHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class ThirdInvokeServiceClassFactory {
    public List<ThirdInvokeHandler> getRegisterObjectList() {
        List<ThirdInvokeHandler> handlerList = new ArrayList<>();
        handlerList.add(new MedicareAuthorizationHandler());
        return handlerList;
    }
}
