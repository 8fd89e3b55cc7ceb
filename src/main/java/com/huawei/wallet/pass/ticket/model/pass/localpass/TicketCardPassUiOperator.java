/*
 * Finds a ticket pass when opened from a service card and sends the user to the right screen.
 * loadData asks TicketCardPassDataOperator for a local pass; the default callback posts message 4
 * with the bean when one is found, or message 2 when none is. Message 2 starts a trusteeship load
 * whose onResult posts 4 on success, posts 3 for results 4096 or 4097, and finishes the activity
 * for any other result. Messages are handled on the main thread, where 4 opens the detail screen,
 * 3 opens the web page, and both then finish the activity. onDestroy sets a flag that handleResult
 * checks and clears pending messages.
 */
package com.huawei.wallet.pass.ticket.model.pass.localpass;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiCallback;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.model.pass.JumpUtil;
import com.huawei.wallet.pass.ticket.web.ThirdWebViewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketCardPassUiOperator implements TrusteeshipUiCallback {

    private final String TAG = TicketCardPassUiOperator.class.getSimpleName();

    private Handler handler;

    private Activity activity;

    private TrusteeshipUiOperator trusteeshipOperator;

    private TicketCardPassDataOperator.ICheckPassCardCallback callback;

    private TicketCardPassDataOperator passDataOperator;

    private String ticketId;

    private String passTypeIdentifier;

    private ThirdTicketServiceCardBean thirdServiceCardBean;    //跳转url

    private boolean isDestroyed;


    public TicketCardPassUiOperator(Activity activity,
                                    String ticketId,
                                    ThirdTicketServiceCardBean thirdTicketServiceCardBean) {
        // The service-card bean must not be null here, since its pass type identifier is read at
        // once; only this constructor supplies the redirect data that jumpToH5 needs.
        this.thirdServiceCardBean = thirdTicketServiceCardBean;
        this.passTypeIdentifier = thirdTicketServiceCardBean.getPassTypeIdentifier();
        this.activity = activity;
        this.ticketId = ticketId;

        initHandler();
    }

    /**
     * Leaves thirdServiceCardBean null, so on this path the H5 jump only logs and returns.
     */
    public TicketCardPassUiOperator(Activity activity, String ticketId, String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
        this.activity = activity;
        this.ticketId = ticketId;

        initHandler();
    }

    private void initHandler() {
        // Bound to the main looper, so results posted from pool or trusteeship threads are handled
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleResult(msg);
            }
        };
    }

    public void loadData(TicketCardPassDataOperator.ICheckPassCardCallback callback) {
        TicketHiAnalytical.report("get pass by serviceCard");
        this.callback = callback;
        // A caller-supplied callback receives the bean directly and bypasses the message flow;
        // only the default callback drives the detail, trusteeship and H5 steps.
        if (this.callback == null) {
            this.callback = defaultCallback;
        }

        if (passDataOperator == null) {
            // Created once per UI operator, so repeated loadData calls reuse the same
            // subscription.
            passDataOperator = new TicketCardPassDataOperator(ticketId, passTypeIdentifier);
        }

        passDataOperator.loadData(this.callback);
    }

    public void unRegisterCallback() {
        callback = null;
    }

    private TicketCardPassDataOperator.ICheckPassCardCallback defaultCallback =
            new TicketCardPassDataOperator.ICheckPassCardCallback() {
                @Override
                public void onPassDataCallback(CardBean callbackBean) {
                    // Detaches after the first result, so later deliveries from the subscription
                    // are only logged by the data operator.
                    passDataOperator.unRegister();
                    if (callbackBean == null) {
                        LogC.i(TAG, "get local pass null check trusteeship", false);
                        TicketHiAnalytical.report("get local pass null check trusteeship");
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        LogC.i(TAG, "get local pass success jump to detail", false);
                        TicketHiAnalytical.report("get local pass success jump to detail");
                        Message msg = Message.obtain();
                        msg.obj = callbackBean;
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
            };

    // 2: 加载托管票据, 3: 跳转H5, 4: 跳转详情
    private void handleResult(Message message) {
        // Drops messages that arrive after onDestroy so no screen is opened or finished for a
        // destroyed page.
        if (isDestroyed) {
            return;
        }
        switch (message.what) {
            case 4:
                // Only a DeveloperTicketBean opens the detail screen and finishes the activity;
                // any other object is ignored.
                if (message.obj instanceof DeveloperTicketBean) {
                    JumpUtil.jumpTicketDetail(activity, (DeveloperTicketBean) message.obj);
                    activity.finish();
                }
                break;

            case 2:
                loadTrusteeshipPass();
                break;

            case 3:
                jumpToH5();
                break;
            default:
                break;
        }

    }

    /**
     * 加载托管票据
     */
    private void loadTrusteeshipPass() {
        if (trusteeshipOperator == null) {
            // Uses the application context so the trusteeship operator keeps no reference to the
            // activity.
            trusteeshipOperator = new TrusteeshipUiOperator(activity.getApplicationContext());
        }
        trusteeshipOperator.loadPassByTrusteeship(passTypeIdentifier,
                "customer-card", this);
    }

    @Override
    public void onResult(int result, String passId) {
        // 0 means success; a bean with just the type identifier and the returned pass id is enough
        // for JumpUtil.
        if (result == 0) {
            LogC.i(TAG, "get trusteeship success,jump to detail", false);
            TicketHiAnalytical.report("get trusteeship success,jump to detail");
            DeveloperTicketBean bean = new DeveloperTicketBean(null);
            bean.setPassTypeIdentifier(passTypeIdentifier);
            bean.setPassId(passId);
            Message message = Message.obtain();
            message.obj = bean;
            message.what = 4;
            handler.sendMessage(message);
        } else if (result == 4096 || result == 4097) {
            LogC.i(TAG, "get trusteeship is null,jump to h5", false);
            TicketHiAnalytical.report("get trusteeship is null,jump to h5");
            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessage(message);
        } else {
            LogC.i(TAG, "get trusteeship fail,finish", false);
            TicketHiAnalytical.report("get trusteeship fail,finish");
            // This path finishes the activity directly rather than through the handler, so the
            // destroyed flag is not checked here.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void jumpToH5() {
        if (thirdServiceCardBean == null) {
            LogC.i(TAG, "jumpToH5 thirdTicketServiceCardBean is null", false);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ticketid", ticketId);
        intent.putExtra("intent_bundle_url", thirdServiceCardBean.getRedirectUrl());
        intent.setClass(activity, ThirdWebViewActivity.class);
        intent.putExtra("PassTypeIdentifier", thirdServiceCardBean
                .getPassTypeIdentifier());
        SafeStartActivityUtil.startActivity(activity, intent);
        // The activity is finished right after starting the web page, as on the detail path.
        activity.finish();
    }

    public void onDestroy() {
        // The flag is set first, so any message already running into handleResult after this point
        // is ignored.
        isDestroyed = true;
        // Unregistering, unsubscribing and clearing queued messages happen only if loadData
        // created a data operator.
        if (passDataOperator != null) {
            unRegisterCallback();
            passDataOperator.onDestroy();

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
