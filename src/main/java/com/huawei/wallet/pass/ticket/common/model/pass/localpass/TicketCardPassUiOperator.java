/*
 * Resolves a ticket from a service card tap into a navigation step. requestPass loads local ticket
 * passes, and the default localPassCallback turns a found card into a detail jump and a missing
 * one into a trusteeship check. The trusteeship lookup answers through onResult. Success opens the
 * detail screen with a minimal bean, codes 4096 and 4097 open the H5 page, and any other code
 * finishes the activity. Every jump goes through a main-looper handler into handleMessage2, so it
 * runs on the UI thread and release can cancel it. release should be called when the owning
 * activity goes away.
 */
package com.huawei.wallet.pass.ticket.common.model.pass.localpass;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.common.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.common.model.pass.JumpUtil;
import com.huawei.wallet.pass.ticket.common.web.ThirdWebViewActivity;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiCallback;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketCardPassUiOperator implements TrusteeshipUiCallback {

    /**
     * These codes match the literal what values 2, 3 and 4 sent by localPassCallback and onResult,
     * so a change to one side must be made on both.
     */
    public static final int MSG_CHECK_TRUSTEESHIP = 2;

    public static final int MSG_JUMP_DETAIL = 4;

    public static final int MSG_JUMP_H5 = 3;

    public static final String TAG = "TicketCardPassUiOperator";

    /**
     * Chosen in requestPass, falling back to localPassCallback when the argument is null, and
     * nulled by clearCallback.
     */
    public TicketCardPassDataOperator.ICheckPassCardCallback checkCallback;

    /**
     * Stays null when the constructor taking a passTypeIdentifier string is used. jumpToH5 then
     * only logs.
     */
    public ThirdTicketServiceCardBean serviceCardBean;

    public Activity activity;

    public TicketCardPassDataOperator dataOperator;

    public Handler handler;

    /**
     * Set only by release, and checked at the top of handleMessage2.
     */
    public boolean isReleased;

    public String passTypeIdentifier;

    public TicketCardPassDataOperator.ICheckPassCardCallback localPassCallback = new TicketCardPassDataOperator.ICheckPassCardCallback() {
        @Override // com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketCardPassDataOperator.ICheckPassCardCallback
        public void onCheckResult(CardBean cardBean) {
            // dataOperator is non-null here, because this callback is reached only through
            // requestPass's loadData. Clearing the data operator's callback makes any later load
            // result, such as one from requestAllPasses, log instead of starting a second
            // navigation.
            TicketCardPassUiOperator.this.dataOperator.clearCallback();
            if (cardBean == null) {
                LogC.infoWithFlag(TicketCardPassUiOperator.TAG, "get local pass null check trusteeship", false);
                TicketHiAnalytical.logTicketEvent("get local pass null check trusteeship");
                Message message = Message.obtain();
                message.what = 2;
                // Posting to the handler moves the trusteeship check onto the main looper,
                // whatever thread delivered the load result.
                TicketCardPassUiOperator.this.handler.sendMessage(message);
                return;
            }
            LogC.infoWithFlag(TicketCardPassUiOperator.TAG, "get local pass success jump to detail", false);
            TicketHiAnalytical.logTicketEvent("get local pass success jump to detail");
            Message message = Message.obtain();
            // The card rides in obj. handleMessage2 jumps only if it is a DeveloperTicketBean, so
            // any other CardBean type is silently dropped.
            message.obj = cardBean;
            message.what = 4;
            TicketCardPassUiOperator.this.handler.sendMessage(message);
        }
    };

    public String ticketId;

    public TrusteeshipUiOperator trusteeshipOperator;

    /**
     * thirdTicketServiceCardBean must be non-null, because its pass type identifier is read here.
     */
    public TicketCardPassUiOperator(Activity activity, String str, ThirdTicketServiceCardBean thirdTicketServiceCardBean) {
        this.serviceCardBean = thirdTicketServiceCardBean;
        this.passTypeIdentifier = thirdTicketServiceCardBean.getPassTypeIdentifier();
        this.activity = activity;
        this.ticketId = str;
        initHandler();
    }

    public final void checkTrusteeship() {
        if (this.trusteeshipOperator == null) {
            // Created once from the application context and reused by later checks.
            this.trusteeshipOperator = new TrusteeshipUiOperator(this.activity.getApplicationContext());
        }
        // The result comes back asynchronously through onResult on this object.
        this.trusteeshipOperator.loadPassByTrusteeship(this.passTypeIdentifier, "customer-card", this);
    }

    /**
     * 2 starts the trusteeship check, 3 opens H5, and 4 opens detail only when obj is a
     * DeveloperTicketBean. Other codes are ignored. After a jump, the activity is finished.
     * Nothing is handled after release, such as a trusteeship result that arrives later.
     */
    public final void handleMessage2(Message message) {
        if (this.isReleased) {
            return;
        }
        int i = message.what;
        if (i != 2) {
            if (i != 3) {
                if (i == 4) {
                    Object obj = message.obj;
                    if (obj instanceof DeveloperTicketBean) {
                        JumpUtil.jumpToTicketDetail(this.activity, (DeveloperTicketBean) obj);
                        this.activity.finish();
                    }
                }
            } else {
                jumpToH5();
            }
        } else {
            checkTrusteeship();
        }
    }

    public final void initHandler() {
        // Tied to the main looper, so messages sent from the pool thread or from trusteeship
        // callbacks are handled on the UI thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                TicketCardPassUiOperator.this.handleMessage2(message);
            }
        };
    }

    public final void jumpToH5() {
        if (this.serviceCardBean == null) {
            LogC.infoWithFlag(TAG, "jumpToH5 thirdTicketServiceCardBean is null", false);
            return;
        }
        Intent intent = new Intent();
        // The web view receives the ticket id, the service card's redirect URL and its pass type
        // identifier.
        intent.putExtra("ticketid", this.ticketId);
        intent.putExtra("intent_bundle_url", this.serviceCardBean.getRedirectUrl());
        intent.setClass(this.activity, ThirdWebViewActivity.class);
        intent.putExtra("PassTypeIdentifier", this.serviceCardBean.getPassTypeIdentifier());
        SafeStartActivityUtil.startActivityPlain(this.activity, intent);
        // Finishing right after the start leaves the web page in place of the calling screen.
        this.activity.finish();
    }

    public void requestPass(TicketCardPassDataOperator.ICheckPassCardCallback iCheckPassCardCallback) {
        TicketHiAnalytical.logTicketEvent("get pass by serviceCard");
        this.checkCallback = iCheckPassCardCallback;
        // A null argument selects the built-in flow: a local hit jumps to the detail screen, and a
        // miss starts the trusteeship check.
        if (iCheckPassCardCallback == null) {
            this.checkCallback = this.localPassCallback;
        }
        if (this.dataOperator == null) {
            // Created once, so later requestPass calls reuse the ticketId and passTypeIdentifier
            // captured here.
            this.dataOperator = new TicketCardPassDataOperator(this.ticketId, this.passTypeIdentifier);
        }
        // loadData overwrites the data operator's callback, so only the most recent callback
        // receives the result.
        this.dataOperator.loadData(this.checkCallback);
    }

    @Override // com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiCallback
    public void onResult(int i, String str) {
        // Code 0 means success, and str is taken as the pass id. The bean carries only the pass
        // type identifier and that id, which is exactly what JumpUtil reads.
        if (i == 0) {
            LogC.infoWithFlag(TAG, "get trusteeship success,jump to detail", false);
            TicketHiAnalytical.logTicketEvent("get trusteeship success,jump to detail");
            DeveloperTicketBean developerTicketBean = new DeveloperTicketBean(null);
            developerTicketBean.setPassTypeIdentifier(this.passTypeIdentifier);
            developerTicketBean.setPassId(str);
            Message message = Message.obtain();
            message.obj = developerTicketBean;
            message.what = 4;
            this.handler.sendMessage(message);
            return;
        }
        // Codes 4096 and 4097 route to the H5 page instead of finishing the activity.
        if (i == 4096 || i == 4097) {
            LogC.infoWithFlag(TAG, "get trusteeship is null,jump to h5", false);
            TicketHiAnalytical.logTicketEvent("get trusteeship is null,jump to h5");
            Message message = Message.obtain();
            message.what = 3;
            this.handler.sendMessage(message);
            return;
        }
        LogC.infoWithFlag(TAG, "get trusteeship fail,finish", false);
        TicketHiAnalytical.logTicketEvent("get trusteeship fail,finish");
        // This path does not use the handler, so finish runs directly on the thread that calls
        // onResult.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Acts only after requestPass has created dataOperator. This object's checkCallback and the
     * data operator's callback are nulled, so a load still running delivers to no one;
     * requestAllPasses then ends the pass subscription. Removing the queued messages stops
     * pending jumps.
     */
    public void release() {
        if (this.dataOperator != null) {
            this.isReleased = true;
            clearCallback();
            this.dataOperator.clearCallback();
            this.dataOperator.requestAllPasses();
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Nulls only this object's reference. The data operator keeps its own callback until its
     * clearCallback is called.
     */
    public void clearCallback() {
        this.checkCallback = null;
    }

    /**
     * No service card bean is stored, so the H5 path does nothing, while the local lookup,
     * trusteeship check and detail jumps still work.
     */
    public TicketCardPassUiOperator(Activity activity, String str, String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
        this.activity = activity;
        this.ticketId = str;
        initHandler();
    }
}
