package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupAidlServiceEventListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlMerchantOpenImp;

/**
 * Forwards message codes 10 to 17 to the shared AidlMerchantOpenImp instance, first giving it the
 * service's process prefix and start time. Codes 11, 13 and 17 also register a bind-card event
 * listener. Codes 10 to 13 pass "" as the second prefix argument, while 14 to 17 pass the start
 * time as text; for example, a start time of 1234 gives "1234". releaseResources removes the
 * listener and then clears the base state.
 */
public class MerchantOpenMessageHandler extends BaseMessageHandler {

    public static final String TAG = "CUPAidlService_" + MerchantOpenMessageHandler.class.getSimpleName();

    /**
     * Created on first need and reused, so at most one instance is registered at a time.
     */
    public CupAidlServiceEventListener listener = null;

    public final void registerListener() {
        if (null == listener) {
            listener = new CupAidlServiceEventListener();
        }
        // The registration check keeps repeated 11, 13 or 17 messages from adding the same
        // listener twice.
        if (EventDispatchManager.getInstance().hasEventListener("BindCardActivity.IEvent", listener)) {
            LogC.log(TAG, "addAddCardListener and hasEventListener", false);
            return;
        }
        LogC.log(TAG, "addAddCardListener", false);
        EventDispatchManager.getInstance().addEventListener("BindCardActivity.IEvent", listener);
    }

    @Override
    public boolean handMessage(CUPAidlService service, Message msg) {
        super.handMessage(service, msg);
        // handled stays true for every listed code, and only the default branch sets it to false.
        boolean handled = true;
        switch (msg.what) {
            case 10:
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "");
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).getStatusForAddingCard(msg);
                break;
            case 11:
                registerListener();
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "");
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).handleCameraRequest(msg);
                break;
            case 12:
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "");
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).handleGuideView(msg);
                break;
            case 13:
                registerListener();
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "");
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).checkBin(msg);
                break;
            case 14:
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "" + service.getStartTime());
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).addCardForCommon(msg);
                break;
            case 15:
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "" + service.getStartTime());
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).requestOtpChallenge(msg);
                break;
            case 16:
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "" + service.getStartTime());
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).activeCard(msg);
                break;
            case 17:
                registerListener();
                AidlMerchantOpenImp.getInstance(context).setProcessPrefix(service.getProcessPrefix(), "" + service.getStartTime());
                AidlMerchantOpenImp.getInstance(context).setStartTime(service.getStartTime()).installCardForCommon(msg);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void releaseResources() {
        // Removal goes by event name, and the field is nulled only when the listener was
        // registered.
        if (EventDispatchManager.getInstance().hasEventListener("BindCardActivity.IEvent", listener)) {
            EventDispatchManager.getInstance().removeEventListener("BindCardActivity.IEvent");
            listener = null;
        }
        // The base call clears activityRef after the listener cleanup.
        super.releaseResources();
    }
}
