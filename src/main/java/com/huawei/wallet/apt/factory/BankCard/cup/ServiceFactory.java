/*
 * Supplies the message handlers for this package as a list built fresh on every call to
 * getRegisterObjectList, so callers never share instances; the factory holds no fields and needs
 * no setup before use.
 */
package com.huawei.wallet.apt.factory.BankCard.cup;

import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.CommonMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.GetStatusMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.IMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.MerchantOpenMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.OpenCardMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.SupportStatusMessageHandler;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.VerifyPaymentMessageHandler;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class ServiceFactory {

    public List<IMessageHandler> getRegisterObjectList() {
        List<IMessageHandler> handlerList = new ArrayList<>();
        // The ArrayList keeps insertion order, so OpenCardMessageHandler sits at index zero and
        // GetStatusMessageHandler at index five; reordering these six lines changes which handler
        // a caller walking the list by index meets first.
        handlerList.add(new OpenCardMessageHandler());
        handlerList.add(new CommonMessageHandler());
        handlerList.add(new MerchantOpenMessageHandler());
        handlerList.add(new VerifyPaymentMessageHandler());
        handlerList.add(new SupportStatusMessageHandler());
        handlerList.add(new GetStatusMessageHandler());
        return handlerList;
    }
}
