/*
 * Loads the service card data for one service id and delivers the result on the main thread. The
 * constructor calls init, which creates the data presenter and a Handler bound to the main looper.
 * loadServiceCard then stores the UI callback and starts the request; the request callback, which
 * can run on a pool thread, only posts messages. onMessage reads those messages on the main thread
 * and forwards success or failure to the stored UI callback. release and detachCallback drop the
 * callback so later results are ignored, and release also discards messages still queued.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.common.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.common.model.servicecard.adapter.ThirdTicketServiceCardJsonAdapter;
import com.huawei.wallet.pass.ticket.common.model.servicecard.callback.IThirdTicketServiceCardDataUiCallback;

import java.util.List;

public class ThirdTicketServiceCardUiOperator {
    public static final String TAG = "ThirdTicketServiceCardUiOperator";
    /**
     * These are the message codes posted by loadServiceCard's callback and read by onMessage. The
     * code uses the literals 2 and 1 directly, so they must stay equal to these constants.
     */
    public static final int MSG_FAILURE = 2;
    public static final int MSG_SUCCESS = 1;
    public Context context;
    public Handler handler;
    public IThirdTicketServiceDataPresenter presenter;
    public String serviceId;
    public IThirdTicketServiceCardDataUiCallback uiCallback;

    public ThirdTicketServiceCardUiOperator(Context context, String serviceId) {
        this.serviceId = serviceId;
        this.context = context;
        init();
    }

    public void loadServiceCard(IThirdTicketServiceCardDataUiCallback callback) {
        this.uiCallback = callback;
        // The request is made with the fixed id "ticketPassContent". This operator's own serviceId
        // is used only afterwards, to pick the matching card from the returned list.
        this.presenter.requestServiceCard(this.context, "ticketPassContent", new IServiceCardCallBack() {
            @Override
            public void onError(String errorCode) {
                Message msg = Message.obtain();
                msg.what = 2;
                ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                LogC.e(ThirdTicketServiceCardUiOperator.TAG, "asyncQueryServiceCardList callError", false);
            }

            @Override
            public void onSuccess(Object result) {
                LogC.i(ThirdTicketServiceCardUiOperator.TAG, "getServiceCard", false);
                // Only a List result can be searched; anything else, including null, is reported
                // as a failure. Within the list, the first entry whose serviceId field equals this
                // operator's serviceId becomes the bean sent with the success message, and no
                // match yields the failure message.
                if (result instanceof List) {
                    List<String> list = (List) result;
                    ThirdTicketServiceCardJsonAdapter adapter = new ThirdTicketServiceCardJsonAdapter();
                    ThirdTicketServiceCardBean bean = (ThirdTicketServiceCardBean) adapter.findServiceCardById(list, ThirdTicketServiceCardUiOperator.this.serviceId);
                    Message msg;
                    if (bean == null) {
                        msg = Message.obtain();
                        msg.what = 2;
                        ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                        LogC.e(ThirdTicketServiceCardUiOperator.TAG, "getServiceCard bean == null get fail", false);
                        TicketHiAnalytical.logTicketEvent("serviceCard get fail");
                        return;
                    }
                    msg = Message.obtain();
                    msg.obj = bean;
                    msg.what = 1;
                    ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                    LogC.i(ThirdTicketServiceCardUiOperator.TAG, "getServiceCard get success", false);
                    TicketHiAnalytical.logTicketEvent("serviceCard get success");
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 2;
                ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                TicketHiAnalytical.logTicketEvent("asyncQueryServiceCardList callError");
                LogC.e(ThirdTicketServiceCardUiOperator.TAG, "asyncQueryServiceCardList callError", false);
            }
        });
    }

    /**
     * Runs on the main thread through the handler. Success hands the bean to onServiceCardData,
     * and failure calls onDataResult with no data. Both are dropped once release or detachCallback
     * has cleared the callback.
     */
    public final void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ThirdTicketServiceCardBean serviceCardBean = (ThirdTicketServiceCardBean) msg.obj;
                if (this.uiCallback != null) {
                    this.uiCallback.onServiceCardData(1, serviceCardBean);
                    return;
                }
                return;
            case 2:
                if (this.uiCallback != null) {
                    this.uiCallback.onDataResult(2, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void init() {
        this.presenter = new ThirdTicketCardServiceDataImpl();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ThirdTicketServiceCardUiOperator.this.onMessage(msg);
            }
        };
    }

    public void release() {
        if (this.uiCallback != null) {
            this.uiCallback = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    public void detachCallback() {
        this.uiCallback = null;
    }
}
