package com.huawei.wallet.pass.ticket.model.pass.localpass;

import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes a callback to pass data of the single type "ticket_exhibition" through its own
 * IPassManagerImpl and unsubscribes that callback on destroy.
 */
public class GetTicketPassImpl implements IGetTicketPassPresenter {
    /**
     * Each instance has its own manager, so onDestroy must be called on the same instance whose
     * getTicketPass subscribed the callback.
     */
    private IPassManagerImpl passManager = new IPassManagerImpl();

    GetTicketPassImpl() {
    }

    @Override
    public void getTicketPass(IPassDataCallback callback) {
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add("ticket_exhibition");
        passManager.subscribePassData(passTypeList, callback);
    }

    @Override
    public void onDestroy(IPassDataCallback callback) {
        passManager.unsubscribePassData(callback);
    }

}
