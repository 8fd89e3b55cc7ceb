/*
 * Loads ticket passes on a pool thread and reports the one ticket that matches ticketId and
 * passTypeIdentifier. loadData stores the callback, creates GetTicketPassImpl once, and submits
 * the load. The results come back to this object as an IPassDataCallback, and onPassDataLoaded
 * passes them through PassDataCommonFieldFilter before handing the result to the stored callback.
 * Results requested by requestAllPasses also land in onPassDataLoaded and are filtered the same
 * way. After clearCallback, any results are only logged.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.filter.PassDataCommonFieldFilter;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

public class TicketCardPassDataOperator implements IPassDataCallback {

    public static final String TAG = "TicketCardPassDataOperator";

    /**
     * Replaced on every loadData call and nulled by clearCallback. onPassDataLoaded reads it at
     * delivery time, so clearing it drops any load still in flight.
     */
    public ICheckPassCardCallback checkCallback;

    public String passTypeIdentifier;

    public GetTicketPassImpl ticketPassImpl;

    public String ticketId;

    public TicketCardPassDataOperator(String ticketId, String passTypeIdentifier) {
        this.ticketId = ticketId;
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void loadData(ICheckPassCardCallback iCheckPassCardCallback) {
        this.checkCallback = iCheckPassCardCallback;
        // Created once and reused by later loadData and requestAllPasses calls.
        if (this.ticketPassImpl == null) {
            this.ticketPassImpl = new GetTicketPassImpl();
        }
        // The load is submitted to the pool, so loadData returns before any result arrives.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new Runnable() {
            public void run() {
                LogC.infoWithFlag(TicketCardPassDataOperator.TAG, "loadData run ", false);
                TicketCardPassDataOperator.this.ticketPassImpl.loadTicketPasses(TicketCardPassDataOperator.this);
            }
        });
    }

    public void requestAllPasses() {
        // Before the first loadData, ticketPassImpl is null and this does nothing.
        GetTicketPassImpl getTicketPassImpl = this.ticketPassImpl;
        if (getTicketPassImpl != null) {
            getTicketPassImpl.loadAllPasses(this);
        }
    }

    public void clearCallback() {
        this.checkCallback = null;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback
    public void onPassDataLoaded(List<IPassData> list) {
        // The filter runs even when no callback is registered, and its result is then discarded
        // after logging.
        DeveloperTicketBean findFirstTicket = new PassDataCommonFieldFilter().findFirstTicket(list, this.ticketId, this.passTypeIdentifier);
        ICheckPassCardCallback iCheckPassCardCallback = this.checkCallback;
        if (iCheckPassCardCallback != null) {
            iCheckPassCardCallback.onCheckResult(findFirstTicket);
        } else {
            LogC.errorWithFlagRaw(TAG, "notifyResult callback == null ", false);
        }
    }

    /**
     * Receives the matched ticket, or whatever the filter returned for no match, as a CardBean.
     */
    public interface ICheckPassCardCallback {
        void onCheckResult(CardBean cardBean);
    }
}
