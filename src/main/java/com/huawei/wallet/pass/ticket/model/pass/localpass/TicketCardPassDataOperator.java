/*
 * Loads local ticket passes in the background and hands back the one that matches a ticket id and
 * pass type. loadData stores the callback and subscribes this object through GetTicketPassImpl on
 * a ThreadPoolManager thread. Each notifyResult runs PassDataCommonFieldFilter over the delivered
 * list and passes its result, possibly null, to the stored callback. unRegister only stops
 * delivery, while onDestroy also ends the subscription.
 */
package com.huawei.wallet.pass.ticket.model.pass.localpass;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.model.pass.localpass.filter.PassDataCommonFieldFilter;

import java.util.List;

public class TicketCardPassDataOperator implements IPassDataCallback {
    private final String TAG = TicketCardPassDataOperator.class.getSimpleName();

    private GetTicketPassImpl ticketPassImpl;

    private String ticketId;

    private String passTypeIdentifier;

    private ICheckPassCardCallback callback;

    /**
     * Package-private constructor; the id and type are fixed for the object's life and are used in
     * every later filtering pass.
     */
    TicketCardPassDataOperator(String ticketId, String passTypeIdentifier) {
        this.ticketId = ticketId;
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * 加载数据
     *
     * @param callback
     */
    public void loadData(ICheckPassCardCallback callback) {
        this.callback = callback;
        // The presenter is created once and reused, so onDestroy unsubscribes the same manager
        // that subscribed.
        if (ticketPassImpl == null) {
            ticketPassImpl = new GetTicketPassImpl();
        }
        Runnable getPassRunnable = new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "loadData run ", false);
                ticketPassImpl.getTicketPass(TicketCardPassDataOperator.this);
            }
        };

        // The subscription request is made on a pool thread, not on the caller's thread.
        ThreadPoolManager.getInstance().execute(getPassRunnable);
    }

    /**
     * After this, results are only logged, but the subscription stays active until onDestroy.
     */
    public void unRegister() {
        callback = null;
    }

    @Override
    public void notifyResult(List<IPassData> list) {
        DeveloperTicketBean callbackBean = new PassDataCommonFieldFilter().filter(list, ticketId, passTypeIdentifier);
        // Reads the field once into a local so the null check and the call use the same reference
        // even if unRegister runs in between.
        ICheckPassCardCallback currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onPassDataCallback(callbackBean);
        } else {
            LogC.e(TAG, "notifyResult callback == null ", false);
        }
    }

    /**
     * Does nothing if loadData was never called, since no presenter exists then.
     */
    public void onDestroy() {
        if (ticketPassImpl != null) {
            ticketPassImpl.onDestroy(this);
        }
    }

    public interface ICheckPassCardCallback {
        void onPassDataCallback(CardBean callbackBean);
    }
}
