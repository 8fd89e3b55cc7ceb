/*
 * Restores a cloud transportation card when preferences still hold a pending card entry but the TA
 * has no usable card for it. restoreCardIfNoTaCard looks up the issuer and the TA card, then asks
 * the card-operate API to query and handle unfinished orders. If that result code is 10006, a
 * failure dialog opens, and its button starts checkAndRetryCloudCard. That method shows progress
 * and runs an open-card condition check. handleOpenCardConditionResponse then either forwards the
 * failed response or queries the transfer order, using the static cardOpenStatus set through
 * setCardOpenStatus.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;

public class CloudCardRetryUtil
{
    public static final String LOG_TAG = CloudCardRetryUtil.class.getSimpleName();
    /**
     * Compared with the condition-check return code, and also reused as the message what code
     * given to ActivateCardManageHandler.
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * Static and shared by every caller; it stays 0 until setCardOpenStatus runs, and only the
     * value 8 changes the retry path.
     */
    public static int cardOpenStatus;

    public static void restoreCardIfNoTaCard(Activity activity)
    {
        String key = ParseDataUtil.buildKey("cloudTaNoCard");
        // An empty default means no pending restore, so the method returns before any database or
        // TA lookup.
        final String cplc = NFCPreferences.getInstance(activity).getString(key, "");
        if (TextUtils.isEmpty(cplc) || activity == null)
        {
            return;
        }
        final IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(activity).queryIssuerInfo(cplc);
        if (infoItem == null)
        {
            return;
        }
        // The TA is queried by the issuer's AID through the application-wide context, not the
        // activity.
        BaseCardInfo cardInfoItem = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCard(infoItem.getAid());
        // a card already present in the TA with status 2 needs no restore
        if (cardInfoItem != null && cardInfoItem.getCardStatus() == 2)
        {
            return;
        }
        String logContent = "Because has restore order,but not have ta card," + "so restore card firstly, card issue is " + cplc + ", from BindBusCardAddActivity";
        // The callback lambda captures activity and infoItem so the result handler can build the
        // failure dialog for the same issuer.
        LogicApiFactory.createCardOperateApi(activity.getApplicationContext())
                .queryAndHandleUnfinishedOrders(cplc, 11, false, (requestId, resultCode, retry, implicitInfo, explicitInfo) -> onQueryUnfinishedOrderResult(activity, infoItem, requestId, resultCode, retry, implicitInfo, explicitInfo), logContent);
    }

    public static void onQueryUnfinishedOrderResult(Activity activity, IssuerInfoItem infoItem, int requestId, int resultCode, int retry, OrderHandleResultInfo implicitInfo, ErrorInfo explicitInfo)
    {
        // Only this result code opens the retry dialog; every other code only logs.
        if (10006 == resultCode)
        {
            showDownloadFailDialog(activity, implicitInfo, infoItem);
        }
        LogC.info(LOG_TAG, "queryAndHandleUnfinishedOrderCallback fail");
    }

    public static void setCardOpenStatus(int openStatus)
    {
        cardOpenStatus = openStatus;
    }

    public static void checkAndRetryCloudCard(Activity activity, OrderHandleResultInfo implicitInfo, IssuerInfoItem infoItem)
    {
        // Any missing argument makes the retry a silent no-op, with no progress dialog shown.
        if (activity == null || implicitInfo == null || infoItem == null)
        {
            return;
        }
        // One listener is created per retry and passed on to the response handler, so the progress
        // dialog it opens here can be dismissed there.
        final ButtonOnClickListener listener =
                new ButtonOnClickListener(activity, infoItem.getIssuerId(), infoItem.getAid(), infoItem.getName());
        String message = activity.getString(R.string.transportation_cloud_card_download_loading);
        // Progress is shown before the asynchronous condition check and stays until
        // handleOpenCardConditionResponse runs.
        listener.showProgressDialog(message, false, null);
        ActivityManageOperate.checkOpendCardConditionTask(activity, infoItem.getIssuerId(),
                response -> handleOpenCardConditionResponse(activity, listener, implicitInfo, response));

    }

    public static void handleOpenCardConditionResponse(Activity activity, ButtonOnClickListener listener, OrderHandleResultInfo implicitInfo, CheckOpenCardConditionResponse response)
    {
        ActivateCardManageHandler activateManageHandler =
                new ActivateCardManageHandler(activity);
        // On failure the progress dialog is dismissed first, then the response is wrapped in a
        // message with what 0 and handled at once on the current thread instead of being posted.
        if (response.getReturnCode() != SUCCESS_CODE)
        {
            LogC.info(LOG_TAG, "checkOpendCardConditionTask fail");
            listener.dismissProgressDialogOnUi();
            Message msg = activateManageHandler.obtainMessage(SUCCESS_CODE, response);
            activateManageHandler.handleMessage(msg);
            return;
        }
        // Reads the shared static status, so the value last set through setCardOpenStatus decides
        // the listener's from type.
        if (8 == cardOpenStatus)
        {
            listener.setFromType(8);
        }
        // On success the same listener goes on to the transfer-order query, still holding the
        // progress dialog it opened.
        listener.queryTransferOrder(implicitInfo);
    }

    public static void showDownloadFailDialog(Activity activity, OrderHandleResultInfo implicitInfo, IssuerInfoItem infoItem)
    {
        if (activity == null || implicitInfo == null || infoItem == null)
        {
            return;
        }
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        // Touches outside the dialog do not close it, so the positive button is the way to trigger
        // the retry.
        mDialog.setCanceledOnTouchOutside(false);
        String contentBody = activity.getResources().getString(R.string.transportation_cloud_card_download_fail_des,
                infoItem.getName());
        mDialog.setMessage(contentBody);
        mDialog.setPositiveButton(R.string.transportation_know_notice, (dialog, which) ->
        {
            // The dialog is dismissed before the retry starts, so the retry's progress dialog does
            // not stack on top of it.
            mDialog.dismiss();
            checkAndRetryCloudCard(activity, implicitInfo, infoItem);
            // Reports the click to the analytics instrumentation after the retry has been started.
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        });
        mDialog.show();
    }
}
