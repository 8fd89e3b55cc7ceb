/*
 * Cancels the sharing of a cloud traffic card once the user confirms. startOperate posts a
 * confirmation dialog to the UI thread, and its positive button shows loading and calls
 * revokeCard. revokeCard runs requestRevoke, which does its work on a pool thread. That task sends
 * a share request with flag "0" and an empty share id, then dismisses progress. A nonzero return
 * code goes to an error dialog, and zero invokes the RevokeClickEndCallBack. The static helpers
 * only forward to instance members.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RevokeClickEndCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DoShareTrafficCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DoShareTrafficCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

public class RevokeCloudCardOperator extends CardManagerBaseOperator {
    public final static String TAG = RevokeCloudCardOperator.class.getSimpleName();
    /**
     * May be null, in which case a successful revoke just ends without notification. When set, it
     * is invoked on the pool thread, not the UI thread.
     */
    public RevokeClickEndCallBack callback;

    public RevokeCloudCardOperator(Context context, TrafficCardListItem trafficCardItem,
                                   RevokeClickEndCallBack callBack) {
        super(context, trafficCardItem);
        this.callback = callBack;
    }

    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate Start");
        // The dialog is built inside runOnUiThread, so startOperate returns and logs its end
        // without waiting for the user's choice.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(context.getString(R.string.transportation_traffic_cancel_share_title));
                dialog.setMessage(context.getString(R.string.transportation_traffic_cancel_share_content));
                // No listener is given for the cancel button, so only the confirm button leads to
                // a revoke request.
                dialog.setNegativeButton(R.string.remove_traffic_card_cancel, null);
                dialog.setPositiveButton(R.string.walletbase_confirmation_claim, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Loading is shown before the background request starts and is dismissed
                        // in requestRevoke once the server answers, whatever the outcome.
                        showLoadingIfNeeded();
                        revokeCard(RevokeCloudCardOperator.this,trafficCardItem);
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }
        });
        LogC.info(TAG, "startOperate End");
    }

    /**
     * Maps a server return code to a message. -1 gives the no-network text, and four specific
     * codes get their own share or revoke texts. Any other code, for example 1, gets the generic
     * interface error text formatted with the revoke button's label. Returns without a dialog when
     * context is null.
     */
    public final void showRevokeErrorDialog(int retcode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (retcode == -1) {
            text = context.getString(R.string.nfc_traffic_no_network);
        } else if (retcode == 27113001) {
            text = context.getString(R.string.transportation_traffic_share_error_service);
        } else if (retcode == 27113002) {
            text = context.getString(R.string.transportation_traffic_share_error_down);
        } else if (retcode == 27513001) {
            text = context.getString(R.string.transportation_traffic_revoke_error_service);
        } else if (retcode == 27513002) {
            text = context.getString(R.string.transportation_traffic_revoke_error_geted);
        } else {
            text = String.format(Locale.ROOT, context.getString(R.string.transportation_traffic_interface_error), this.context.getString(R.string.transportation_traffic_revoke_btn));
        }
        showDialog("", text,this.context.getString(R.string.confirm), true);
    }

    /**
     * Fills the request from the card item: AID, issuer id, getCardNo() as the CPLC, the sub
     * description as card id, and the card code as type.
     */
    public final void requestRevoke(TrafficCardListItem trafficCardItem) {
        final TrafficCardListItem item = trafficCardItem;
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                DoShareTrafficCardRequest request = new DoShareTrafficCardRequest();
                request.setAid(item.getCardAid());
                request.setIssuerId(item.getIssueId());
                request.setCplc(item.getCardNo());
                request.setCardId(item.getSubDesc());
                request.setType(item.getCardCode());
                // Flag "0" with an empty share id is what separates this request from the one
                // ShareCardOperator sends, which uses flag "1" and a generated id.
                request.setFlag("0");
                request.setShareId("");
                TransportCommonCardServer cardServer = new TransportCommonCardServer(context);
                DoShareTrafficCardResponse resp = cardServer.doShareTrafficCard(request);
                // Progress is dismissed before branching, so it closes on both success and
                // failure.
                dismissProgressIfShowing();
                // Only zero counts as success; any other return code, including -1, leads to the
                // error dialog.
                if (resp.getReturnCode() != 0) {
                    reportRevokeError(RevokeCloudCardOperator.this,resp.getReturnCode());
                    LogC.info(TAG, "CloudCardAdapter shareOrRevokeCloudCard failed，returnCode is" +
                            resp.getResultCode());
                } else {
                    if (getCallback(RevokeCloudCardOperator.this) != null) {
                        getCallback(RevokeCloudCardOperator.this).onRevokeClickEnd();
                    }
                }
            }
        };
        // The network call runs off the UI thread on pool type 10010, the same type
        // ShareCardOperator uses.
        ThreadPoolFactory.executeByType(10010, TAG, "revokeCloudCard", task);
    }

    public static void revokeCard(RevokeCloudCardOperator operator, TrafficCardListItem trafficCardItem){
        operator.requestRevoke(trafficCardItem);
    }

    public static void reportRevokeError(RevokeCloudCardOperator operator, int returnCode){
        operator.showRevokeErrorDialog(returnCode);
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Returns the operator's callback field, which may be null, so callers check it before use.
     */
    public static RevokeClickEndCallBack getCallback(RevokeCloudCardOperator operator){
        return operator.callback;
    }
}
