/*
 * Fetches service card names for a service id through an IServiceCard resolved by the component
 * repository's "ServiceCard" lookup. When the network check reports the network unavailable, the
 * request goes directly to that component's requestServiceCard, with a null third argument.
 * Otherwise a GetServiceCardRunnable is queued on the thread pool, and it queries the names and
 * hands the list to the callback.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class ThirdTicketCardServiceDataImpl implements IThirdTicketServiceDataPresenter {
    public static final String TAG = "ThirdTicketCardServiceDataImpl";

    @Override
    public void requestServiceCard(Context context, String serviceId, IServiceCardCallBack callBack) {
        LogC.i(TAG, "requestServiceCard", false);
        IServiceCard iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        if (new CheckNetWorkContainer().isNetworkUnavailable(context)) {
            iServiceCard.requestServiceCard(context, serviceId, null, callBack);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "requestServiceCard", new GetServiceCardRunnable(context, serviceId, iServiceCard, callBack));
        }
    }

    /**
     * Carries the request's inputs to a pool thread. run reports only through onSuccess, with
     * whatever list queryServiceCardNames returns, and reports nothing when no callback was given.
     */
    public static class GetServiceCardRunnable implements Runnable {
        public IServiceCardCallBack callback;
        public Context mContext;
        public IServiceCard serviceCard;
        public String serviceId;

        public GetServiceCardRunnable(Context context, String serviceId, IServiceCard serviceCard, IServiceCardCallBack callBack) {
            this.serviceCard = serviceCard;
            this.callback = callBack;
            this.mContext = context;
            this.serviceId = serviceId;
        }

        @Override
        public void run() {
            List<String> list = this.serviceCard.queryServiceCardNames(this.mContext, this.serviceId, null);
            if (this.callback != null) {
                this.callback.onSuccess(list);
            }
        }
    }
}
