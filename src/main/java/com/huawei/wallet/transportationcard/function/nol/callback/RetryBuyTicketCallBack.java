/*
 * Handles the outcome of re-querying and processing an unfinished ticket purchase order. A result
 * code of 29 returns at once; otherwise the progress dialog is closed, a non-zero result opens the
 * failure result screen with retry enabled, and success for operate action 10002 posts a
 * BuyTicketEvent and opens the recharge success screen. In both navigation cases the hosting
 * Activity is finished when finishActivity is set and the context is an Activity.
 */
package com.huawei.wallet.transportationcard.function.nol.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.BuyTicketEvent;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 重试加载数据CallBack
 */
public class RetryBuyTicketCallBack implements QueryAndHandleUnfinishedOrderCallback {

    public static final String TAG = "RetryBuyTicketCallBack";

    public Context context;
    public String orderId;
    public IssuerInfoItem issuerInfo;
    public HwProgressDialogInterface progressDialog;
    /**
     * Passed on unchanged as from_type in the failure screen's extras.
     */
    public int fromType;
    //跳转结果页之后是否需要finish掉此Activity
    public boolean finishActivity;

    public RetryBuyTicketCallBack(Context context, HwProgressDialogInterface progressDialog, String orderId,
        IssuerInfoItem issuerInfo, int fromType, boolean finishActivity) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.orderId = orderId;
        this.issuerInfo = issuerInfo;
        this.fromType = fromType;
        this.finishActivity = finishActivity;
    }

    /**
     * For code 29 the early return comes before dismissal, so the progress dialog stays open.
     */
    @Override
    public void onUnfinishedOrderHandled(int resultCode, int operateAction, int statusCode, OrderHandleResultInfo obj,
        ErrorInfo errorInfo) {
        //订单仍在后台处理中，直接返回
        if (resultCode == 29) {
            LogC.info(TAG, "queryUnfinishTicketData is Running.");
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Any non-zero result counts as a failure, whatever operateAction is.
        if (resultCode != 0) {
            showBindResult(context, resultCode, statusCode, orderId, issuerInfo, fromType);
            if (finishActivity && context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        // A zero result with another operate action only dismisses the dialog; nothing is posted
        // or started.
        if (10002 == operateAction) {
            //通知购票成功
            EventBus.getDefault().post(new BuyTicketEvent(true));
            SafeIntent intent = new SafeIntent(new Intent());

            ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
            intent.setClass(context, RechargeSuccessActivity.class);
            intent.putExtra("from_type", "buyTicket");
            // issuerInfo must be non-null on this path, since its issuer id is read here.
            intent.putExtra("issuerId", issuerInfo.getIssuerId());
            SafeStartTransActivityUtil.startActivity(context, intent);

            if (finishActivity && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Builds the extras the failure result screen reads: the generic abnormal-status text as
     * description, both result codes, the order id, and issuer id and card AID from the issuer
     * item, with need_retry true, open_card false and the refund entry not hidden.
     */
    public final void showBindResult(Context context, int resultCode, int statusCode, String orderId,
        IssuerInfoItem aid, int fromType) {
        SafeIntent intent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClass(context, ShowBindBusResultActivity.class);
        Bundle b = new Bundle();
        b.putString("fail_desc", context.getString(R.string.transportation_ticket_abnormal_status_global));
        b.putInt("result_code", resultCode);
        b.putInt("new_result_code", statusCode);
        b.putString("fail_reason", "");
        b.putInt("opr_type", 1);
        b.putString("issuerId", aid.getIssuerId());
        b.putString("card_aid", aid.getAid());
        b.putInt("key_enterance", 0);
        b.putBoolean("need_retry", true);
        b.putBoolean("open_card", false);
        b.putString("order_id", orderId);
        b.putInt("from_type", fromType);
        b.putBoolean("un_show_refund_entry", false);

        intent.putExtras(b);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }
}
