/*
 * Detail screen for a developer ticket that hands its work to a DeveloperTicketUiOperator and
 * receives the results as messages on a main-looper Handler. Deletion runs as a chain of messages.
 * The trusteeship delete answers with 4103 or 4104. A 4103 then either deletes the NFC card, whose
 * result arrives as 4100, or deletes the ticket directly. The back key and the home arrow both go
 * through the operator's goHome instead of the default navigation.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.ui.detail.MemberCenterTicketDetailActivity;
import com.huawei.wallet.pass.ticket.hialatics.TicketHiAnalyticsManager;

public class DeveloperTicketDetailActivity extends MemberCenterTicketDetailActivity {

    /**
     * Result of isMainActivityExist, read once in onCreate and reused by both navigation paths.
     */
    private boolean mainActivityExists;

    private DeveloperTicketUiOperator uiOperator;

    private Handler uiHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // Bound to the main looper, so every ticket message is handled on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                handleTicketMessage(message);
            }
        };
        // Both ids are required. If either is missing, the activity finishes before uiOperator is
        // created, so uiOperator stays null, and onResume checks for that.
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            finish();
            return;
        }
        uiOperator = new DeveloperTicketUiOperator(this,
                uiHandler,passTypeId,passId);
        mainActivityExists = uiOperator.isMainActivityExist();
        LogC.i("DeveloperTicketDetailActivity", "onCreate", false);
    }

    private void handleTicketMessage(Message message) {
        switch (message.what) {
            // ticket validity result
            case 4099: {
                // A non-Boolean payload is logged and ignored, which leaves the shown ticket state
                // unchanged.
                if (!(message.obj instanceof Boolean)) {
                    LogC.e("DeveloperTicketDetailActivity",
                            "MSG_TICKET_INVALID error invalid type not boolean", false);
                    break;
                }
                boolean isValid = (boolean) message.obj;
                uiOperator.showIsNormalTicketState(isValid);
                break;
            }
            // M1 support query finished
            case 4114: {
                int footId = (int) message.obj;
                uiOperator.queryM1SupportedEnd(mContext, footId);
                break;
            }
            // NFC card deletion result
            case 4100: {
                boolean isDeleteSuc = (boolean) message.obj;
                if (isDeleteSuc) {
                    deleteTicketSuccess();
                } else {
                    // A failed NFC deletion passes arg1 through as the failure code.
                    deleteTicketFail(message.arg1);
                }
                break;
            }
            // trusteeship deleted
            case 4103: {
                // Once the trusteeship entry is gone, the NFC card is removed first if the
                // operator requires it, and its result returns as 4100. Otherwise the ticket is
                // deleted at once. Analytics records the delete in both branches.
                if (uiOperator.checkDeleteNfcCard()) {
                    uiOperator.deleteNfcCard(4100);
                } else {
                    deleteTicket();
                }
                TicketHiAnalyticsManager.getInstance(mContext).reportUse(
                        "delete_ticket");
                break;
            }
            // trusteeship deletion failed
            case 4104: {
                // A trusteeship failure carries no code, so 0 is passed.
                deleteTicketFail(0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        uiOperator.goHome(mainActivityExists);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the operator's home navigation, and the key is not handed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uiOperator.goHome(mainActivityExists);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean deleteTicketByChild() {
        CheckNetWorkContainer netWorkContainer = new CheckNetWorkContainer();
        // With no network the delete never starts, but true is still returned, as on every path.
        if (netWorkContainer.isNoNetWorkWithToast(mContext)) {
            return true;
        }
        showProgress(getResources().getString(R.string.ps_removing));
        // 4103 and 4104 are the success and failure messages that handleTicketMessage uses to
        // continue the chain.
        uiOperator.deleteTrusteeshipBeforeNFc(uiHandler,
                4103,
                4104);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Dropping pending messages keeps results from being handled after the activity is
            // destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiOperator != null) {
            uiOperator.resetNfcLayout();
        }
    }
}
