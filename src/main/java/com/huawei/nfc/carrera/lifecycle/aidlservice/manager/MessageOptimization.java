/*
 * Routes each Android Message from the CUP AIDL service through a list of handlers loaded from the
 * registration list named by the factory key. dispatchMessage tries the handlers in list order and
 * stops at the first that reports it took the message. releaseHandlers asks every loaded handler
 * to free its resources.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.manager;

import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.handler.IMessageHandler;
import com.huawei.wallet.utils.ObjectFactoryUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageOptimization {
    public final List<IMessageHandler> handlers = new ArrayList<>();

    public MessageOptimization() {
        this.handlers.addAll(ObjectFactoryUtils.loadRegisterObjectList("BankCard.cup.ServiceFactory"));
    }

    public static MessageOptimization getInstance() {
        return Singleton.getInstance();
    }

    public boolean dispatchMessage(CUPAidlService context, Message msg) {
        // A null context or message counts as unhandled rather than raising an error.
        if (context == null || msg == null) {
            return false;
        }
        // List order sets priority: once an earlier handler returns true, later handlers never see
        // that message.
        for (IMessageHandler handMessageResult : this.handlers) {
            if (handMessageResult.handMessage(context, msg)) {
                return true;
            }
        }
        return false;
    }

    public void releaseHandlers() {
        for (IMessageHandler releaseResources : this.handlers) {
            releaseResources.releaseResources();
        }
    }

    public static class Singleton {
        /**
         * Built when the nested class is first initialized, so the handler list is loaded lazily
         * on the first getInstance call.
         */
        public static final MessageOptimization INSTANCE = new MessageOptimization();

        public static MessageOptimization getInstance() {
            return INSTANCE;
        }
    }
}
