/*
 * Fetches the raw service card list for a scenario from the "ServiceCard" component found in
 * ComponentRepository. When the network check reports no connection, the component's asynchronous
 * query is used directly. Otherwise a synchronous query runs on a ThreadPoolManager thread and its
 * list goes to the callback's callSuccess.
 */
package com.huawei.wallet.pass.ticket.model.servicecard;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;

public class ThirdTicketCardServiceDataImpl implements IThirdTicketServiceDataPresenter {
    private static final String LOG_TAG = ThirdTicketCardServiceDataImpl.class.getSimpleName();

    @Override
    public void requestServiceCard(Context context, String scenario, IServiceCardCallBack callBack) {
        LogC.i(LOG_TAG, "requestServiceCard", false);
        // The component is looked up and created again on every request, so nothing is cached
        // between calls.
        IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        if (new CheckNetWorkContainer().isNetworkUnavailable(context)) {
            serviceCard.asyncQueryServiceCardList(context, scenario, null, callBack);
        } else {
            ThreadPoolManager.getInstance().execute(new GetServiceCardRunnable(context, scenario, serviceCard, callBack));
        }
    }

    /**
     * Carries the request arguments onto the pool thread; run only ever reports through
     * callSuccess, never callError.
     */
    static class GetServiceCardRunnable implements Runnable {
        private IServiceCard serviceCard;
        private IServiceCardCallBack callBack;
        private Context context;
        private String scenario;

        public GetServiceCardRunnable(Context context, String scenario, IServiceCard serviceCard, IServiceCardCallBack callBack) {
            this.serviceCard = serviceCard;
            this.callBack = callBack;
            this.context = context;
            this.scenario = scenario;
        }

        @Override
        public void run() {
            // This query blocks, which is why it runs here on a pool thread rather than on the
            // caller's thread.
            List<String> result = this.serviceCard.syncQueryServiceCardList(this.context, this.scenario, null);
            // With a null callback the fetched list is simply dropped.
            if (this.callBack != null) {
                this.callBack.callSuccess(result);
            }
        }
    }
}
