/*
 * Defines what the service needs from each message handler: handMessage returns true when it
 * consumed msg.what, and releaseResources lets the handler drop its references.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public interface IMessageHandler {
    public static final String RETURN_GENERIC_TYPES = "com.huawei.nfc.carrera.lifecycle.aidlservice.handler.IMessageHandler";

    public static final String CUP_SERVICE_FACTORY_MODULE_NAME = "BankCard.cup.ServiceFactory";

    void releaseResources();

    boolean handMessage(CUPAidlService service, Message msg);
}
