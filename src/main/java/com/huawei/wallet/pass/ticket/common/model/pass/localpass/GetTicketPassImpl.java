/*
 * Forwards pass loading to a single IPassManagerImpl. loadTicketPasses asks only for the id
 * "ticket_exhibition", while loadAllPasses loads the full list, and both report results to the
 * given callback.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass;

import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.ArrayList;
import java.util.List;

public class GetTicketPassImpl implements IGetTicketPassPresenter {

    public IPassManagerImpl passManager = new IPassManagerImpl();

    @Override
    public void loadAllPasses(IPassDataCallback iPassDataCallback) {
        this.passManager.loadPassList(iPassDataCallback);
    }

    @Override
    public void loadTicketPasses(IPassDataCallback iPassDataCallback) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("ticket_exhibition");
        this.passManager.loadPassDataByIds(arrayList, iPassDataCallback);
    }
}
