/*
 * Shows a developer ticket's details and routes delete and state events through a Handler on the
 * main looper. onCreate builds DeveloperTicketUiOperator with that handler and the two pass ids,
 * and closes at once if either id is empty; handleTicketMessage then acts on the message codes
 * delivered to the handler. A delete starts in isChildModeRestricted, which syncs trusteeship with
 * codes 4103 and 4104; code 4103 then deletes either through the operator's NFC path or through
 * deleteTicket. Back and the home arrow both end in finishPage.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.hialatics.TicketHiAnalyticsManager;
import com.huawei.wallet.pass.ticket.movie.ui.detail.MemberCenterTicketDetailActivity;
import com.huawei.wallet.utils.ResourceUtil;

public class DeveloperTicketDetailActivity extends MemberCenterTicketDetailActivity {
    public static final String logTag = "DeveloperTicketDetailActivity";

    public DeveloperTicketUiOperator ticketUiOperator;

    public Handler uiHandler;

    public boolean operatorReady;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Messages are handled on the main looper, so the handling code can touch views.
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                DeveloperTicketDetailActivity.dispatchMessage(DeveloperTicketDetailActivity.this, message);
            }
        };
        // When an id is empty, ticketUiOperator stays null; onResume guards for that case.
        if (TextUtils.isEmpty(this.passTypeId) || TextUtils.isEmpty(this.passId)) {
            finish();
            return;
        }
        this.ticketUiOperator = new DeveloperTicketUiOperator(this, this.uiHandler, this.passTypeId, this.passId);
        // Read once here, and passed to finishPage on every exit path.
        this.operatorReady = this.ticketUiOperator.areViewsReady();
        LogC.info(logTag, "onCreate", false);
    }

    public static void dispatchMessage(DeveloperTicketDetailActivity activity, Message message) {
        activity.handleTicketMessage(message);
    }

    private void handleTicketMessage(Message message) {
        int what = message.what, value = 0;
        boolean invalid = false;
        switch (what) {
            // For 4100, obj true leads to finishAfterDelete; otherwise arg1 carries the code
            // passed to showDeleteError.
            case 4100:
                if ((Boolean) message.obj) {
                    finishAfterDelete();
                    return;
                }
                value = message.arg1;
                showDeleteError(value);
                return;
            case 4103:
                // A valid ticket goes through deleteNfcCard with 4100 as its message code;
                // otherwise deleteTicket runs. A delete_ticket use is reported in either case.
                if (this.ticketUiOperator.isTicketValid()) {
                    this.ticketUiOperator.deleteNfcCard(4100);
                } else {
                    deleteTicket();
                }
                TicketHiAnalyticsManager.getInstance(this.mContext).reportUse("delete_ticket");
                return;
            case 4104:
                showDeleteError(0);
                return;
            case 4099:
                // For 4099, obj is a Boolean meaning invalid, and the operator receives its
                // negation; any other type of obj is only logged.
                if (message.obj instanceof Boolean) {
                    invalid = ((Boolean) message.obj).booleanValue();
                    this.ticketUiOperator.updateTicketState(!invalid);
                    return;
                }
                LogC.error(logTag, "MSG_TICKET_INVALID error invalid type not boolean", false);
                return;
            case 4114:
                // 4114 expects an Integer in obj, which is passed on to saveM1Support.
                value = ((Integer) message.obj).intValue();
                this.ticketUiOperator.saveM1Support(this.mContext, value);
                return;
        }
    }

    @Override
    public boolean isChildModeRestricted() {
        // Always returns true. With no network, a toast is shown and nothing else happens;
        // otherwise a progress dialog appears and trusteeship sync starts with 4103 and 4104 as
        // its codes.
        if ((new CheckNetWorkContainer()).showToastIfNoNetwork(this.mContext)) {
            return true;
        }
        showProgress(getResources().getString(ResourceUtil.getStringId(this.mContext, "id_passport_delete_progress")));
        this.ticketUiOperator.syncTrusteeship(this.uiHandler, 4103, 4104);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages stops handleTicketMessage from running after the activity is
        // destroyed.
        if (this.uiHandler != null)
            this.uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        this.ticketUiOperator.finishPage(this.operatorReady);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key goes to finishPage, and the superclass handling is skipped for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.ticketUiOperator.finishPage(this.operatorReady);
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is null when onCreate finished early because an id was missing.
        if (this.ticketUiOperator != null)
            this.ticketUiOperator.refreshView();
    }
}
