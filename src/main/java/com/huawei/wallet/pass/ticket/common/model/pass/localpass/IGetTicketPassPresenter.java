/*
 * Contract for loading either every pass or only ticket passes, with results delivered to an
 * IPassDataCallback.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass;

import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

public interface IGetTicketPassPresenter {
    void loadAllPasses(IPassDataCallback iPassDataCallback);

    void loadTicketPasses(IPassDataCallback iPassDataCallback);
}
