/*
 * Loads the service card that matches one serviceId for the "ticketPassContent" scenario and
 * delivers it to a UI callback on the main thread. getServiceCard stores the UI callback and asks
 * ThirdTicketCardServiceDataImpl for raw card strings. The response, which may arrive on a pool
 * thread, is parsed with ThirdTicketServiceCardJsonAdapter and posted as message 1 with the bean,
 * or 2 on failure, to a main-looper Handler. dispatchMessage then forwards it to the stored
 * callback only if it is still set, so unRegister or onDestroy silence late results.
 */
package com.huawei.wallet.pass.ticket.model.servicecard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.model.servicecard.adapter.ThirdTicketServiceCardJsonAdapter;
import com.huawei.wallet.pass.ticket.model.servicecard.callback.IThirdTicketServiceCardDataUiCallback;

import java.util.List;

public class ThirdTicketServiceCardUiOperator {
    private static final String LOG_TAG = ThirdTicketServiceCardUiOperator.class.getSimpleName();
    private Context context;
    private IThirdTicketServiceDataPresenter dataPresenter;
    /**
     * Bound to the main looper so dispatchMessage, and with it every UI callback, runs on the UI
     * thread whichever thread the data callback used.
     */
    private Handler handler;
    private String serviceId;
    private IThirdTicketServiceCardDataUiCallback uiCallback;

    public ThirdTicketServiceCardUiOperator(Context context, String serviceId) {
        this.serviceId = serviceId;
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        this.dataPresenter = new ThirdTicketCardServiceDataImpl();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ThirdTicketServiceCardUiOperator.this.dispatchMessage(msg);
            }
        };
    }

    /**
     * Each call replaces the stored callback, so if a second call is made before the first result
     * arrives, both results reach the newer callback.
     */
    public void getServiceCard(IThirdTicketServiceCardDataUiCallback callBack) {
        this.uiCallback = callBack;
        this.dataPresenter.requestServiceCard(this.context, "ticketPassContent", new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object object) {
                LogC.i(ThirdTicketServiceCardUiOperator.LOG_TAG, "getServiceCard", false);
                // Any payload that is not a List, including null, is treated as a failure and
                // posted as message 2.
                if (object instanceof List) {
                    List<String> data = (List) object;
                    // findServiceCardById gives null for a null serviceId, an empty list or no
                    // match; the cast holds because the adapter's createBean returns only
                    // ThirdTicketServiceCardBean or null.
                    ThirdTicketServiceCardBean baseServiceCardBean = (ThirdTicketServiceCardBean) new ThirdTicketServiceCardJsonAdapter().findServiceCardById(data, ThirdTicketServiceCardUiOperator.this.serviceId);
                    Message msg;
                    if (baseServiceCardBean == null) {
                        msg = Message.obtain();
                        msg.what = 2;
                        ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                        LogC.e(ThirdTicketServiceCardUiOperator.LOG_TAG, "getServiceCard bean == null get fail", false);
                        TicketHiAnalytical.report("serviceCard get fail");
                        return;
                    }
                    msg = Message.obtain();
                    msg.obj = baseServiceCardBean;
                    msg.what = 1;
                    ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msg);
                    LogC.i(ThirdTicketServiceCardUiOperator.LOG_TAG, "getServiceCard get success", false);
                    TicketHiAnalytical.report("serviceCard get success");
                    return;
                }
                Message msgError = Message.obtain();
                msgError.what = 2;
                ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msgError);
                TicketHiAnalytical.report("asyncQueryServiceCardList callError");
                LogC.e(ThirdTicketServiceCardUiOperator.LOG_TAG, "asyncQueryServiceCardList callError", false);
            }

            // Posts the same failure message as the success path's failures but reports no
            // analytics event.
            @Override
            public void callError(String errorMessage) {
                Message msgError = Message.obtain();
                msgError.what = 2;
                ThirdTicketServiceCardUiOperator.this.handler.sendMessage(msgError);
                LogC.e(ThirdTicketServiceCardUiOperator.LOG_TAG, "asyncQueryServiceCardList callError", false);
            }
        });
    }

    public void unRegister() {
        this.uiCallback = null;
    }

    /**
     * Message 1 carries the bean in obj and is passed on with code 1; message 2 is passed on with
     * code 2 and no data; other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ThirdTicketServiceCardBean baseServiceCardBean = (ThirdTicketServiceCardBean) msg.obj;
                if (this.uiCallback != null) {
                    this.uiCallback.onSuccess(1, baseServiceCardBean);
                    return;
                }
                return;
            case 2:
                if (this.uiCallback != null) {
                    this.uiCallback.onFail(2, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears the callback and drops every queued message; a request still in flight can still post
     * later, but dispatchMessage then finds no callback and ignores it.
     */
    public void onDestroy() {
        if (this.uiCallback != null) {
            this.uiCallback = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }
}
