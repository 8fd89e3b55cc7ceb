/*
 * Runs the phone-side steps of moving, copying and deleting NFC cards across devices, and turns
 * each step's outcome into calls on a CardManageUICallBack. It overrides the base handler's hooks
 * for pre-deal success, timeout and failure, task results, and existing or newly created remote
 * tasks. Slow work such as DealTaskUtil pre-deal calls, task queries and cloud lookups goes to
 * ThreadPoolFactory. Its results come back through the callback, or as Messages this handler posts
 * to itself with sendMessage. The card, operation type and source/destination devices come from
 * the base class; curDevice, retry, cloudProcInfo and fromView add to that state, and later steps
 * and the launched activities read it. Static helpers open dictionary-driven help pages and check
 * card kinds that need special handling.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.CrossDevicesTransferInActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.accesscard.ui.DealCrossDeviceTaskActivity;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.activity.TransCardDetailActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardDetailActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

public class CardManageHandler extends CardManageBaseHandler {

    public static final String TAG = "CardManageHandler";

    /**
     * 错误描述信息
     */
    public String errorMessage;

    /**
     * Static, so every handler instance shares one value. queryDicsAndShowPage stores the fetched
     * dictionary value here just before opening it as a page.
     */
    public static String lastResultDesc;

    /**
     * Receives every UI-facing result. onShowMessage, onDealResult, getDataFromCloud and
     * queryCloudAndDeal call it without a null check, so those paths need it supplied at
     * construction.
     */
    public CardManageUICallBack uiCallBack;

    /**
     * Passed through as the second argument of onCardOperationResult. onPreDealFail sets it to
     * false and clears isPreDealing at the same time.
     */
    public boolean isSuccess;

    public boolean isPreDealing;

    /**
     * Set by reStartPreDealTask when the user retries. queryCloudAndDeal then forwards it to
     * preDealDestPassCard and uses it to allow clearing space. It also reaches
     * CrossDevicesTransferInActivity as the "retry" extra.
     */
    public boolean retry;

    /**
     * Forwarded to CrossDevicesTransferInActivity as "FROMVIEW", and only when it is non-empty.
     */
    public String fromView;

    /**
     * Supplies the default device name in dealCardExistTask, and is serialized as the "curDevice"
     * extra for DealCrossDeviceTaskActivity.
     */
    public Device curDevice;

    /**
     * Filled by queryCloudAndDeal when the source is not this phone. jumpToDealTaskActivity
     * serializes it only if it is non-null, so that path must run before the activity opens for
     * the extra to be present.
     */
    public RemoteTaskProcInfo cloudProcInfo;

    public void setCurrentDevice(Device device) {
        this.curDevice = device;
    }

    public void setFromView(String fromView) {
        this.fromView = fromView;
    }

    /**
     * Hands the main looper to the base class, so Messages that worker-thread code posts with
     * sendMessage are meant to be handled on the UI thread.
     */
    public CardManageHandler(Activity activity, CardManageUICallBack uiCallBack) {
        super(Looper.getMainLooper(), activity);
        this.uiCallBack = uiCallBack;
    }

    /**
     * Lets the anonymous callback in cleanCardData reach this instance's uiCallBack. The result
     * may be null, which is why that callback checks it before each use.
     */
    public static CardManageUICallBack getUiCallBack(CardManageHandler preDeleteHandler) {
        return preDeleteHandler.uiCallBack;
    }

    public static void showProgress(String desc, Activity activity) {
        ProgressHelper.getInstance().showProgress(desc, activity);
    }

    /**
     * Goes through hideProgressOnUi, so the dismissal runs on the activity's UI thread even when
     * called from a worker.
     */
    public static void hideProgressStatic(CardManageHandler handler, Activity activity) {
        handler.hideProgressOnUi(activity);
    }

    public static void hideProgress() {
        ProgressHelper.getInstance().dismissProgress();
    }

    public static String getLastResultDesc() {
        return lastResultDesc;
    }

    /**
     * Returns the value it was given, so a caller can store and use it in one expression.
     */
    public static String setLastResultDesc(String lastResultDesc) {
        CardManageHandler.lastResultDesc = lastResultDesc;
        return lastResultDesc;
    }

    public static void openWebPage(String url, String title, Context context) {
        openWebActivity(url, title, context);
    }

    /**
     * Throws URISyntaxException when the URL cannot be parsed as an intent URI. The caller decides
     * how to handle that.
     */
    public static void openH5InBrowser(String url, Context context)
            throws URISyntaxException {
        startBrowserIntent(url,context);
    }

    /**
     * whichButton is ignored. Its signature matches a dialog click listener, so it can serve as a
     * cancel button's handler.
     */
    public static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * Shows an empty-titled choice dialog. Its positive button opens the supported-models page
     * through forceShowCardOnClick with referFrom, and the second button gets a null listener.
     */
    public static void showNotSupportDialog(Activity activity, String referFrom) {
        LogC.info(TAG, "show not support traffic card dialog.");
        HwDialogUtil.showTitledChoiceDialog(
                activity, "",
                BaseCommonContext.getContext().getString(R.string.transportation_card_not_support),
                BaseCommonContext.getContext().getString(R.string.transportation_card_view_support_models),
                null,
                (dialog1, which) -> forceShowCardOnClick(referFrom, dialog1, which)
        );
    }

    /**
     * The dialog and button arguments are ignored. Only referFrom is passed on to
     * BusCardForceShowUtil.
     */
    public static void forceShowCardOnClick(String referFrom, DialogInterface dialog, int which) {
        BusCardForceShowUtil.showSupportModels(BaseCommonContext.getContext(), TAG, referFrom);
    }

    public static void openSeeWhy(Context context) {
        showSeeWhyPage(context);
    }

    public static void openConfigDetail(Context context, String typeParam, String keyParam, String title) {
        queryDicsAndShowPage(context, typeParam, keyParam, title);
    }

    /**
     * Uses the fixed dictionary "sysinfor" and item "cardCommonCause", titled with the "see why"
     * string resource.
     */
    public static void showSeeWhyPage(Context context) {
        queryDicsAndShowPage(context, "sysinfor", "cardCommonCause", context.getString(R.string.hw_card_manage_see_why));
    }

    /**
     * Asks PortDicsManager for item keyParam in dictionary typeParam. A String result is kept in
     * lastResultDesc and opened in the in-app web view under the given title. Either callback
     * first dismisses the shared ProgressHelper progress, which the caller may have shown before
     * querying.
     */
    public static void queryDicsAndShowPage(Context context, String typeParam, String keyParam, String title) {
        QueryDicsResponseCallback callback = new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object resultObject, int requestID) {
                hideProgress();
                // A null or non-String result is treated like a failed query: the user gets the
                // same toast and no page opens.
                if (resultObject == null || !(resultObject instanceof String)) {
                    ToastManager.show(context, R.string.idcard_net_query_failed);
                    return;
                }
                setLastResultDesc((String) resultObject);
                openWebPage(getLastResultDesc(), title, context);
            }

            @Override
            public void onFail(int requestID) {
                hideProgress();
                ToastManager.show(context, R.string.idcard_net_query_failed);
            }
        };
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(typeParam);
        defaultQueryDicsRequest.setItemName(keyParam);
        PortDicsManager.getInstance(context).queryDics(defaultQueryDicsRequest, callback);
    }

    /**
     * Runs the same dictionary lookup as queryDicsAndShowPage, but opens the returned value in an
     * external browser. A URL that does not parse is only logged; the user gets no toast in that
     * case.
     */
    public static void queryDicsAndJumpToH5(Context context, String typeParam, String keyParam) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(typeParam);
        defaultQueryDicsRequest.setItemName(keyParam);
        PortDicsManager.getInstance(context).queryDics(
                defaultQueryDicsRequest,
                new QueryDicsResponseCallback() {
                    @Override
                    public void onSuccess(Object resultObject, int requestID) {
                        hideProgress();
                        if (resultObject == null || !(resultObject instanceof String)) {
                            ToastManager.show(context, R.string.idcard_net_query_failed);
                            return;
                        }
                        try {
                            String url = (String) resultObject;
                            openH5InBrowser(url, context);
                        } catch (URISyntaxException ex) {
                            LogC.info(TAG, "jumpToH5ByBrowser uri fail.");
                        }
                    }

                    @Override
                    public void onFail(int requestID) {
                        hideProgress();
                        ToastManager.show(context, R.string.idcard_net_query_failed);
                    }
                });
    }

    /**
     * The URL goes through TransportCommonUtil.formatUrl first. The page allows back navigation
     * inside the web view and has sharing turned off.
     */
    public static void openWebActivity(String url, String title,Context context) {
        LogC.log(TAG, "jumpToWebActivity begin", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        String webViewUrl = TransportCommonUtil.formatUrl(url);
        intentData.setUrl(webViewUrl);
        intentData.setTitle(title);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        WalletWebViewActivity.start(context, intentData);
    }

    public static void startBrowserIntent(String url, Context context)
            throws URISyntaxException {
        LogC.log(TAG, "jumpToH5ByBrowser begin", false);
        // Intent.getIntent parses the string as an intent URI, and throws URISyntaxException when
        // it is malformed.
        Intent intent = Intent.getIntent(url);
        SafeIntent safeIntent = new SafeIntent(intent);
        // Clears any selector the parsed URI carried and adds CATEGORY_BROWSABLE, so only
        // activities that declare the browsable category can receive the intent.
        safeIntent.setSelector(null);
        safeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * True only when the TA entry for the AID belongs to organization "hwpass.organization.amber"
     * and has no pass data. An AID with no TA entry counts as not missing. cleanCardData uses this
     * to choose local deletion over a remote task.
     */
    public static boolean isAmberCardMissing(Context context, String cardAid) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(cardAid);
        if (taCardInfo != null) {
            boolean isAmberAid = TextUtils.equals(taCardInfo.getOrganizationId(), "hwpass.organization.amber");
            boolean amberCardMissing = isAmberAid && taCardInfo.getPassData() == null;
            if (amberCardMissing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only to card type 14 with issuer "key_parkcard"; every other card returns false.
     * Example: such a card with no TA entry returns true; with an amber TA entry and pass data it
     * returns false; with pass data but another organization it returns true.
     */
    public static boolean isParkCardNeedsWarning(Context context, NFCCardsInfoEntity cardInfoEntity) {
        if (cardInfoEntity != null && cardInfoEntity.getCardType() == 14 &&
                TextUtils.equals(cardInfoEntity.getIssuerId(),"key_parkcard")) {

            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(cardInfoEntity.getAid());
            if (taCardInfo == null) {
                return true;
            }

            boolean isAmberAid = TextUtils.equals(taCardInfo.getOrganizationId(), "hwpass.organization.amber");
            return !isAmberAid || taCardInfo.getPassData() == null;
        }
        return false;
    }

    public static boolean isSuperAccessCard(String issuerId) {
        if (TextUtils.equals(issuerId, "super_accesscard")) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreateTaskSuccess(Context context, Message msg) {
        // -1 marks "no task id" whenever msg.obj is not a Long.
        long taskId = -1L;
        if (msg.obj instanceof Long) {
            taskId = (Long) msg.obj;
        }
        LogC.info(TAG, "task id is " + taskId);
        // With no id, the auto-operation message is reported at once, with clearSpaceInfo true.
        if (taskId == -1L) {
            String errorCode = getAutoOperationMessage(context);
            uiCallBack.onCardOperationResult(errorCode, false, true);
        } else {
            final long finalTaskId = taskId;
            // Task lookup reads storage, so it runs on the thread pool rather than the handler's
            // looper.
            ThreadPoolFactory.execute(10010, TAG, "createTaskSuccess",
                () -> queryCreatedTask(context, finalTaskId));
        }
    }

    /**
     * Searches the tasks returned by queryRemoteTasks(context, 0) for the created id. A match is
     * pushed through onRemoteTaskUpdated first. The auto-operation result is reported afterwards
     * whether or not a match was found.
     */
    public final void queryCreatedTask(Context context, long taskId) {
        List<RemoteTaskData> remoteTaskList = CrossDeviceUtil.queryRemoteTasks(context, 0);
        RemoteTaskData remoteTaskData = null;
        if (!ListUtils.isEmpty(remoteTaskList)) {
            for (RemoteTaskData remoteTask : remoteTaskList) {
                if (taskId == remoteTask.getTaskId()) {
                    remoteTaskData = remoteTask;
                    break;
                }
            }
        }
        if (remoteTaskData != null) {
            uiCallBack.onRemoteTaskUpdated(remoteTaskData);
        }
        String errorCode = getAutoOperationMessage(context);
        uiCallBack.onCardOperationResult(errorCode, false, true);
    }

    @Override
    public void onCardExistTask(Context context, Message msg) {
        // The handler's Message can be recycled once handling returns, so only its obj is copied
        // into a fresh Message before the work moves to another thread.
        Message cloneMsg = new Message();
        cloneMsg.obj = msg.obj;
        ThreadPoolFactory.execute(10010, TAG, "dealCardExistTask",
                () -> dealCardExistTask(cloneMsg, context));
    }

    public final void dealCardExistTask(Message msg, Context context) {
        // Starts from curDevice and the handler's card. A RemoteTaskData payload then replaces the
        // names with its destination device and card, where those resolve.
        String deviceName = CardManageUtil.getDeviceName(this.curDevice);
        String cardName = getCardDisplayName(cardInfo);

        if (msg.obj instanceof RemoteTaskData) {
            RemoteTaskData data = (RemoteTaskData) msg.obj;
            Device destDevice = CrossDeviceUtil.getDeviceById(context, data.getDestDevId());
            if (destDevice != null) {
                deviceName = destDevice.getDeviceName();
            }
            // The task carries its card as JSON, and gson turns it back into an
            // NFCCardsInfoEntity. If that parse yields null, the default card name is kept.
            NFCCardsInfoEntity cardsInfoEntity = gson.fromJson(data.getCardInfo(), NFCCardsInfoEntity.class);
            if (cardsInfoEntity != null) {
                cardName = cardsInfoEntity.getCardName();
            }
        }

        String srcDeviceName = CardManageUtil.getDeviceName(this.srcDevice);
        String operTypeString;
        // The delete template takes (device, card). The copy and move templates take (card, source
        // device, destination device). Any operType other than DelCard or CopyCard, such as
        // MoveCard, uses the move template.
        if ("DelCard".equals(operType)) {
            operTypeString = context.getString(R.string.wb_card_manage_task_running_when_delete,
                    deviceName,
                    cardName
            );
        } else if ("CopyCard".equals(operType)) {
            operTypeString = context.getString(R.string.wb_card_manage_task_running_when_copy_new,
                    cardName,
                    srcDeviceName,
                    deviceName
            );
        } else {
            operTypeString = context.getString(R.string.wb_card_manage_task_running_when_move_new,
                    cardName,
                    srcDeviceName,
                    deviceName
            );
        }

        // The text is built on a worker thread and posted back to this handler as message 9999, so
        // displaying it happens on the handler's looper.
        Message message = Message.obtain();
        message.what = 9999;
        message.obj = operTypeString;
        sendMessage(message);
    }

    @Override
    public void onNetFailed(Context context) {
        String errorMsg = context.getString(R.string.ac_net_failed);
        errorMessage = errorMsg;
        if (uiCallBack != null) {
            uiCallBack.onCardOperationResult(errorMsg, isSuccess, false);
        }
    }

    @Override
    public void onPreDealFail(Context context, Message msg) {
        String errorMsg = context.getString(R.string.ac_net_failed);
        errorMessage = errorMsg;
        isSuccess = false;
        isPreDealing = false;
    }

    @Override
    public void onShowMessage(Message msg) {
        if (msg.obj instanceof String) {
            String message = (String) msg.obj;
            String errorCode = message;
            errorMessage = errorCode;
            uiCallBack.onCardOperationResult(errorMessage, false, false);
        } else {
            LogC.info(TAG, "obj is not string");
        }
    }

    @Override
    public void onDealTaskFail(Context context, Message msg) {
        if (uiCallBack != null) {
            uiCallBack.onCardStateChanged(operType, false);
        }

        if (!TextUtils.equals("CopyCard", operType)) {
            Toast.makeText(context, R.string.pass_card_delete_failed, Toast.LENGTH_SHORT)
                .show();
        }
    }

    @Override
    public void onTaskRunning(Context context, Message msg) {
        Object obj = msg.obj;
        if (obj instanceof RemoteTaskData) {
            errorMessage = CardManageUtil.getOperTypeDesc(context, ((RemoteTaskData)obj).getOperType());
            if(uiCallBack!=null) {
                uiCallBack.onCardOperationResult(errorMessage, false, false);
            }
        }
    }

    @Override
    public void onDealTaskSuccess(Context context) {
        String logTag = "dealTaskSuccess start " + TAG + " for operType = " + operType;
        LogC.info(TAG, logTag);
        CrossDeviceUtil.writeLog(logTag);

        if (uiCallBack != null) {
            uiCallBack.onCardStateChanged(operType, false);
        }
        int successMsgId = R.string.pass_card_delete_success;
        if (cardInfo != null && cardInfo.isTraffic()) {
            successMsgId = R.string.transportation_withdraw_card_success;
        }
        Toast.makeText(context, successMsgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoResultReceived(Context context) {
        String deviceName = CardManageUtil.getDeviceName(this.destDevice);
        String cardName = getCardDisplayName(cardInfo);
        String errorCode = String.format((Locale.ENGLISH), context.getString(R.string.wb_no_result_received),
                deviceName, cardName, deviceName
        );
        if (uiCallBack != null) {
            uiCallBack.onCardOperationResult(errorCode, false, true);
        }
    }

    /**
     * Empty: this handler adds no extra message types.
     */
    @Override
    public void handleExtraMessage(Context context, Message msg) {
    }

    /**
     * Needs cardInfo set, since its card type is read without a null check. Traffic or pass card
     * types go to dealTrafficCardDelete whatever the code. Other cards with result 23 get the
     * residual-data dialog. The rest get a pre-deal failure text. A payload that is not a
     * ProcDescDetail reports the previously stored errorMessage.
     */
    @Override
    public void onDealResult(Activity activity, Message msg) {
        Context context = activity;
        if (msg.obj instanceof ProcDescDetail) {
            final ProcDescDetail procDescDetail = (ProcDescDetail) msg.obj;
            int resultCode = procDescDetail.getResult();
            LogC.info(TAG, "CardManageHandler resultCode is " + resultCode);
            boolean isTrafficOrPass = CardManageUtil.isTrafficCardType(cardInfo.getCardType());
            if (isTrafficOrPass) {
                dealTrafficCardDelete(context, procDescDetail);
                return;
            } else if (23 == procDescDetail.getResult()) {
                showCleanResidualDialog(activity);
                return;
            } else {
                // queryCloudAndDeal posts what 54 when reading this phone's local card data fails,
                // and 55 when the destination pre-check fails. So a 54 result asks for the
                // clear-space wording, and 55 does not.
                boolean isNeedClearSpace = 54 == msg.what;
                errorMessage = getPreDealFailedMessage(context, procDescDetail, isNeedClearSpace, null);
            }
        }
        uiCallBack.onCardOperationResult(errorMessage, isSuccess, false);
    }

    /**
     * Handles results for traffic cards. Code 100 opens the removal confirmation with the card
     * balance. Code 120 opens the result description as a web page. Both return before uiCallBack
     * is needed. Other codes are reported as errors.
     */
    public final void dealTrafficCardDelete(Context context, ProcDescDetail procDescDetail) {
        if (procDescDetail == null) {
            return;
        }

        int resultCode = procDescDetail.getResult();
        LogTransUtil.info(TAG, "CrossDevicesTransferManager", "dealTrafficCardDelete resultCode is " + resultCode);
        //balance show
        if (100 == resultCode) {
            jumpToRemoveBusCard(context, procDescDetail);
            return;
        } else if (120 == resultCode) {
            jumpToWebView(context, procDescDetail);
            return;
        }
        if (uiCallBack == null) {
            return;
        }
        String errorDetail = procDescDetail.getResultDesc();
        // An empty server description falls back to the generic pre-deal failure text, without the
        // clear-space wording.
        if (TextUtils.isEmpty(errorDetail)) {
            errorDetail = getPreDealFailedMessage(context, procDescDetail, false, null);
        }
        errorMessage = errorDetail;
        // Codes that have a user-side remedy go through onCardError with an empty solution string;
        // all others through onCardOperationResult.
        if (isNeedShowSolution(resultCode, procDescDetail)) {
            uiCallBack.onCardError(errorMessage, resultCode, "");
        } else {
            uiCallBack.onCardOperationResult(errorMessage, false, false);
        }
    }

    /**
     * Example: code 24013001, this phone's device id or UDID equal to the detail's current device,
     * and a local TA entry for the issuer's AID with status 2 owned by the signed-in user gives
     * true. Any mismatch gives false.
     */
    public final boolean isCurrentAccountCard(int resultCode, ProcDescDetail procDescDetail) {
        if (resultCode != 24013001) {
            return false;
        }
        String phoneDeviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext());
        String udid = PhoneDeviceUtil.getUdid(BaseCommonContext.getContext());
        String currentDevice = procDescDetail.getCurrentDevice();
        if (!StringUtil.isEqual(phoneDeviceId, currentDevice)
                && !StringUtil.isEqual(udid, currentDevice)) {
            return false;
        }
        // Needs cardInfo: its issuer picks the issuer record, whose AID then picks the TA card
        // entry.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                .queryIssuerInfo(cardInfo.getIssuerId());
        if (issuerInfoItem == null) {
            return false;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext())
                .getCardInfoByAid(issuerInfoItem.getAid());
        if (baseCardInfo != null && baseCardInfo.getCardStatus() == 2) {
            return StringUtil.isEqual(AccountManager.getInstance().getUserId(), baseCardInfo.getUserId());
        }
        return false;
    }

    /**
     * True for 24013002 always, for 24013001 when isCurrentAccountCard agrees, and for 24013008
     * when the issuer requires an account. Every other code is false.
     */
    public final boolean isNeedShowSolution(int resultCode, ProcDescDetail procDescDetail) {
        if (resultCode == 24013002) {
            return true;
        }
        if (isCurrentAccountCard(resultCode, procDescDetail)) {
            return true;
        }
        if (resultCode == 24013008
                && IssuerInfoUtils.isAccountRequired(BaseCommonContext.getContext(), cardInfo.getIssuerId())) {
            return true;
        }
        return false;
    }

    /**
     * The extra keys here are the ones the removal screen reads. cardInfo is read for the card
     * number before its null check, so it must be set. The page progress is cancelled before the
     * launch. A CardDetailActivity caller is finished afterwards so the user returns past it.
     */
    public final void jumpToRemoveBusCard(Context context, ProcDescDetail procDescDetail) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("cardNo", cardInfo.getCardNumber());
        intent.setClass(context, RemoveBusCardConfirmActivity.class);
        intent.putExtra("balance", procDescDetail.getBalance());
        intent.putExtra("is_cross_devices_del", true);
        intent.putExtra("issuerId", cardInfo.getIssuerId());
        if (!TextUtils.isEmpty(operType)) {
            intent.putExtra("OPERATE_TYPE", operType);
        }
        if (srcDevice != null) {
            intent.putExtra("FROM_DEVICE_ID", gson.toJson(srcDevice));
        }
        if (destDevice != null) {
            intent.putExtra("TARGET_DEVICE_ID", gson.toJson(destDevice));
        }
        if (cardInfo != null) {
            intent.putExtra("CARDS_INFO_ENTITY", gson.toJson(cardInfo));
        }
        cancelProgress(context);
        SafeStartActivityUtil.startActivity(context, intent);
        if (context instanceof CardDetailActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The result description is used directly as the URL, with no title or other options set.
     */
    public final void jumpToWebView(Context context, ProcDescDetail procDescDetail) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(procDescDetail.getResultDesc());
        WalletWebViewActivity.start(context, intentData);
    }

    /**
     * First clears the caller's UI: a CardDetailActivity dismisses its own dialog and progress;
     * any other caller is told through onCardStateChanged("DelCard", false).
     */
    public final void showCleanResidualDialog(Activity activity) {
        if (activity instanceof CardDetailActivity) {
            ((CardDetailActivity) activity).dismissDialogAndProgress();
        } else {
            if (uiCallBack != null) {
                uiCallBack.onCardStateChanged("DelCard", false);
            }
        }
        // A delete cleans straight away. Copy and move first ask the user in a dialog that
        // touching outside cannot dismiss.
        if ("DelCard".equals(operType)) {
            cleanCardData(activity);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(R.string.wb_card_clean_residual_data));
        dialog.setNegativeButton(activity.getString(R.string.cancel),
                (dialog1, whichButton) -> dismissDialog(dialog1, whichButton));
        dialog.setPositiveButton(activity.getString(R.string.walletbase_confirmation_claim),
                (dialog12, which) -> onForceDeleteClick(activity, dialog12, which));
        dialog.show();
    }

    public final void onForceDeleteClick(Activity activity, DialogInterface dialog, int whichButton) {
        cleanCardData(activity);
    }

    /**
     * Turns the pending operation into a delete and clears the card's residual data. Local
     * deletion applies when the destination is this phone or the amber card's pass data is
     * missing; otherwise a remote delete task runs on the thread pool. destDevice must be set
     * here.
     */
    public final void cleanCardData(Activity activity) {
        // Copy and move are re-labelled as DelCard through setTaskInfo, so later steps that read
        // operType follow the delete path.
        if (!"DelCard".equals(operType)) {
            setTaskInfo("DelCard", null, srcDevice,
                cardInfo);
        }
        showProgressOnUi(activity, activity.getString(R.string.wb_card_cleaning));
        if (destDevice.isCurrentDevice() || isAmberCardMissing(activity, cardInfo.getAid())) {
            CardManageUtil.deleteLocalCard(
                activity,
                destDevice.getDeviceId(),
                cardInfo,
                new CardManageUICallBack() {
                    @Override
                    public void onSyncFinished(boolean clearSpace) {
                        // This wrapper forwards only onSyncFinished and onCardOperationResult, each after hiding
                        // progress. The other callbacks are ignored.
                        hideProgressStatic(CardManageHandler.this, activity);
                        if (CardManageHandler.getUiCallBack(CardManageHandler.this) != null) {
                            CardManageHandler.getUiCallBack(CardManageHandler.this).onSyncFinished(clearSpace);
                        }
                    }

                    @Override
                    public void onCardOperationResult(String errorMsg, boolean isConnectWearDevice,
                        boolean clearSpaceInfo) {
                        hideProgressStatic(CardManageHandler.this, activity);
                        if (CardManageHandler.getUiCallBack(CardManageHandler.this) != null) {
                            CardManageHandler.getUiCallBack(CardManageHandler.this).onCardOperationResult(errorMsg,
                                isConnectWearDevice, clearSpaceInfo);
                        }
                    }

                    @Override
                    public void onRemoteTaskUpdated(@NonNull RemoteTaskData remoteTaskData) {
                    }

                    @Override
                    public void onCardStateChanged(String operType, boolean removeLocalTask) {
                    }

                    @Override
                    public void onCardError(String errorMsg, int resultCode, String solution) {
                    }
                });
        } else {
            // The remote path calls DealTaskUtil, so it runs off the UI thread. Progress is hidden
            // later by deleteRemoteCard.
            CardManageHandler handler = this;
            ThreadPoolFactory.execute(10010, TAG, "DealTaskUtil",
                    () -> handler.deleteRemoteCard(activity));
        }
    }

    /**
     * Passes this handler as the listener, so the pre-deal outcome comes back through its
     * overridden hooks. Progress is then hidden and the UI is told the delete state changed,
     * without waiting for that outcome.
     */
    public final void deleteRemoteCard(Activity activity) {
        //1.删除所在设备上卡信息
        new DealTaskUtil(activity).preDealTask(operType, null,
            destDevice.getDeviceId(), cardInfo, this);
        //2.隐藏进度动画
        hideProgressOnUi(activity);
        //3.更新UI
        if(uiCallBack != null) {
            uiCallBack.onCardStateChanged("DelCard", false);
        }
    }

    /**
     * No source device id is given because a delete acts only on the destination. Results return
     * through this handler.
     */
    public final void deleteCard(Context context) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
        dealTaskUtil.preDealTask(operType, null,
                destDevice.getDeviceId(), cardInfo, this);
    }

    public final void startOpenActivity(Context context) {
        jumpToOpenActivity(context);
    }

    /**
     * Runs on a worker thread after a pre-deal timeout, to decide from local or cloud data whether
     * the operation can still proceed. Failures come back as Messages 54 or 55, which onDealResult
     * handles. Success either starts a new pre-deal or opens the follow-up activity.
     */
    public final void queryCloudAndDeal(Context context, final String errorCode, final boolean isWearDeviceTimeout) {
        // The source is this phone, so card data is read locally. A non-zero code becomes a
        // what-54 ProcDescDetail.
        if (srcDevice.isCurrentDevice()) {
            RemoteTaskProcInfo remoteTaskProcInfo = new RemoteTaskProcInfo();
            int resultCode = CrossDeviceUtil.getLocalData(context, cardInfo, remoteTaskProcInfo);
            if (resultCode != 0) {
                ProcDescDetail procDescDetail = new ProcDescDetail();
                procDescDetail.setResult(resultCode);
                Message message = Message.obtain();
                message.what = 54;
                message.obj = procDescDetail;
                sendMessage(message);
            } else {
                // With local data in hand, the pre-deal runs again without progress, with
                // pre-check required and clearing space not allowed.
                DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
                dealTaskUtil.setShowProgress(false);
                remoteTaskProcInfo.setAllowClearSpace(false);
                remoteTaskProcInfo.setNeedPreCheck(true);
                dealTaskUtil.setProcInfo(remoteTaskProcInfo);
                dealTaskUtil.preDealTask(operType, srcDevice.getDeviceId(),
                        destDevice.getDeviceId(), cardInfo, this);
            }
        } else {
            // For any other source, the card's task data is fetched from the cloud. If none is
            // available, the timeout error is reported with clearSpaceInfo true.
            this.cloudProcInfo = CrossDeviceUtil.getCloudProcInfo(context, cardInfo, srcDevice);
            if (this.cloudProcInfo == null) {
                uiCallBack.onCardOperationResult(errorCode, false, true);
            } else if (!destDevice.isCurrentDevice() && !destDevice.isConnectWearDevice()) {
                createRemoteTask(context, this.cloudProcInfo);
                uiCallBack.onCardOperationResult(errorCode, false, true);
            } else {
                int queryResult = CrossDeviceUtil.preDealDestPassCard(context, cardInfo, retry);
                if (queryResult == 0 && !destDevice.isConnectWearDevice()) {
                    // Example: a first attempt has retry false, so clearing space is not allowed.
                    // After restartPreDeal, retry is true and it is. downloadForMove is true only
                    // for MoveCard.
                    this.cloudProcInfo.setDownloadForMove("MoveCard".equals(operType));
                    this.cloudProcInfo.setAllowClearSpace(retry);
                    uiCallBack.onCardStateChanged(operType, true);
                    CardManageHandler handler = this;
                    // The activity start is posted to the UI thread, because this method runs on
                    // the thread pool.
                    UIUtil.runOnUiThread(() -> handler.startOpenActivity(context));
                } else {
                    // Wearable destinations never proceed from here. They report the timeout text,
                    // with clearSpaceInfo true unless the wearable itself timed out.
                    if (destDevice.isConnectWearDevice()) {
                        uiCallBack.onCardOperationResult(errorCode, isSuccess, !isWearDeviceTimeout);
                        return;
                    }
                    ProcDescDetail procDescDetail = new ProcDescDetail();
                    procDescDetail.setResult(queryResult);
                    Message message = Message.obtain();
                    message.what = 55;
                    message.obj = procDescDetail;
                    sendMessage(message);
                }
            }
        }
    }

    /**
     * Same setup as the local-data branch of queryCloudAndDeal, with the cloud task data: no
     * progress, pre-check on, clearing space not allowed.
     */
    public final void createRemoteTask(Context context, RemoteTaskProcInfo remoteTaskProcInfo) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
        dealTaskUtil.setShowProgress(false);
        remoteTaskProcInfo.setAllowClearSpace(false);
        remoteTaskProcInfo.setNeedPreCheck(true);
        dealTaskUtil.setProcInfo(remoteTaskProcInfo);
        dealTaskUtil.preDealTask(operType, srcDevice.getDeviceId(),
                destDevice.getDeviceId(), cardInfo, this);
    }

    /**
     * Starts a delete pre-deal with pre-check required and no progress dialog. Like deleteCard, it
     * has no source device id.
     */
    public final void preDealDelete(Context context) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
        RemoteTaskProcInfo remoteTaskProcInfo = new RemoteTaskProcInfo();
        remoteTaskProcInfo.setNeedPreCheck(true);
        dealTaskUtil.setProcInfo(remoteTaskProcInfo);
        dealTaskUtil.setShowProgress(false);
        dealTaskUtil.preDealTask(operType, null,
                destDevice.getDeviceId(), cardInfo, this);
    }

    public void restartPreDeal(Context context) {
        CardManageHandler handler = this;
        ThreadPoolFactory.execute(10010, TAG, "reStartPreDeal",
                () -> handler.reStartPreDealTask(context));
    }

    /**
     * Marks both the utility and this handler as retrying, so the later cloud path sees retry. A
     * missing source device is sent as a null id. The wearable display info is built from both
     * devices.
     */
    public final void reStartPreDealTask(Context context) {
        DealTaskUtil dealTaskUtil = new DealTaskUtil(context);
        dealTaskUtil.setRetry(true);
        retry = true;
        final String sourceDeviceId = this.srcDevice != null ? this.srcDevice.getDeviceId() : null;
        final String display = CrossDeviceUtil.buildWearExtInfo(this.srcDevice, this.destDevice);
        dealTaskUtil
                .preDealTaskWithWear(operType, sourceDeviceId,
                        destDevice.getDeviceId(), cardInfo, this, display);
    }

    /**
     * Traffic cards go to the transfer-in screen. All other cards go to
     * DealCrossDeviceTaskActivity. A null card opens nothing.
     */
    public final void jumpToOpenActivity(Context context) {
        if (cardInfo == null) {
            LogC.info(TAG, "CardManageHandler jumpToOpenActivity, cardInfo is null.");
            return;
        }
        boolean isNormalOperation = cardInfo.isTraffic();
        if (isNormalOperation) {
            jumpToTransferInActivity(context);
            return;
        }
        jumpToDealTaskActivity(context);
    }

    public final void jumpToTransferInActivity(Context context) {
        // A delete never opens the transfer-in screen; that screen is only for copy and move.
        if (!"DelCard".equals(operType)) {
            Intent svcIntent = new Intent(context, CrossDevicesTransferInActivity.class);
            if (!TextUtils.isEmpty(operType)) {
                svcIntent.putExtra("OPERATE_TYPE", operType);
            }
            if (!TextUtils.isEmpty(fromView)) {
                svcIntent.putExtra("FROMVIEW", fromView);
            }

            if (srcDevice != null) {
                svcIntent.putExtra("FROM_DEVICE_ID", gson.toJson(srcDevice));
            }
            if (destDevice != null) {
                svcIntent.putExtra("TARGET_DEVICE_ID", gson.toJson(destDevice));
            }
            if (cardInfo != null) {
                svcIntent.putExtra("CARDS_INFO_ENTITY", gson.toJson(cardInfo));
            }
            svcIntent.putExtra("retry", retry);
            SafeStartActivityUtil.startActivity(context, svcIntent);
        }
    }

    /**
     * These extra keys ("operType", "srcDevice" and so on) differ from the ones used for
     * CrossDevicesTransferInActivity. Each target reads its own set, so they must stay aligned.
     * Devices, card and cloud task data travel as gson JSON strings.
     */
    public final void jumpToDealTaskActivity(Context context) {
        Intent intent = new Intent(context,
                DealCrossDeviceTaskActivity.class);
        if (!TextUtils.isEmpty(operType)) {
            intent.putExtra("operType", operType);
        }
        if (srcDevice != null) {
            String msg = gson.toJson(srcDevice);
            intent.putExtra("srcDevice", msg);
        }
        if (destDevice != null) {
            String msg = gson.toJson(destDevice);
            intent.putExtra("destDevice", msg);
        }
        if (curDevice != null) {
            String msg = gson.toJson(curDevice);
            intent.putExtra("curDevice", msg);
        }
        if (cardInfo != null) {
            String msg = gson.toJson(cardInfo);
            intent.putExtra("cardInfo", msg);
        }
        if (cloudProcInfo != null) {
            String msg = gson.toJson(cloudProcInfo);
            intent.putExtra("cloudProcInfo", msg);
        }

        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Posts to the activity's UI thread, so worker threads such as cleanCardData's callers can
     * show progress.
     */
    public final void showProgressOnUi(Activity activity, final String content) {
        activity.runOnUiThread(() -> CardManageHandler.showProgress(content, activity));
    }

    public final void hideProgressOnUi(Activity activity) {
        activity.runOnUiThread(CardManageHandler::hideProgress);
    }

    /**
     * The two checks are independent; each activity type dismisses its own progress UI.
     */
    public final void cancelProgress(Context context) {
        if (context instanceof TransCardDetailActivity) {
            ((TransCardDetailActivity) context).dismissDialogAndProgress();
        }
        if (context instanceof CardManageActivity) {
            ((CardManageActivity) context).cancelProgress();
        }
    }

    /**
     * Chooses what to do after a timeout. Non-AI-pass cards just report the error. Deletes retry
     * the pre-deal on the thread pool. Copy or move with no source device reports the error with
     * clearSpaceInfo true. Otherwise queryCloudAndDeal runs on the thread pool.
     */
    public final void getDataFromCloud(Context context, final String errorCode, final boolean isWearDeviceTimeout) {
        LogC.info(TAG, "getDataFromCloud start isWearDeviceTimeout " + isWearDeviceTimeout);
        if (!cardInfo.isAIPass()) {
            // clearSpaceInfo is the inverse of isWearDeviceTimeout. Example: a wearable timeout
            // (true) reports false.
            uiCallBack.onCardOperationResult(errorCode, isSuccess, !isWearDeviceTimeout);
            return;
        }
        if ("DelCard".equals(operType)) {
            CardManageHandler handler = this;
            ThreadPoolFactory.execute(10010, TAG, "doQuerySeeWhyUrl",
                    () -> handler.preDealDelete(context));
            return;
        }
        if (srcDevice == null) {
            uiCallBack.onCardOperationResult(errorCode, false, true);
            return;
        }
        CardManageHandler handler = this;
        ThreadPoolFactory.execute(10010, TAG, "doQuerySeeWhyUrl",
                () -> handler.queryCloudAndDeal(context, errorCode, isWearDeviceTimeout));
    }

    @Override
    public void onPreDealTimeOut(Context context, Message msg) {
        LogC.info(TAG, "preDealTimeOut message.wha " + msg.what);
        // msg.what 52 selects the timeout variant, both for deciding whether a wearable timed out
        // and for the message text.
        boolean isWearDeviceTimeout = isWearDeviceOf(msg.what == 52);
        String errorCode = getPreDealTimeoutMessage(context,
                msg.what == 52,
                isWearDeviceTimeout);
        errorMessage = errorCode;
        getDataFromCloud(context, errorCode, isWearDeviceTimeout);
    }

    @Override
    public void onPreDealTaskSuccess(Context context, Message msg) {
        String logTag = "preDealTaskSuccess start " + TAG + " for operType = " + operType;
        LogC.info(TAG, logTag);
        CrossDeviceUtil.writeLog(logTag);
        if (uiCallBack != null) {
            uiCallBack.onCardStateChanged(operType, true);
        }
        if ("DelCard".equals(operType)) {
            dealDeleteCard(context, msg);
        } else {
            jumpToOpenActivity(context);
        }
    }

    /**
     * A traffic card whose result carries a ProcDescDetail goes to the balance confirmation
     * screen. Every other case deletes through DealTaskUtil on the thread pool.
     */
    public final void dealDeleteCard(Context context, Message msg) {
        if (CardManageUtil.isTrafficCardType(cardInfo.getCardType())) {
            if (msg.obj instanceof ProcDescDetail) {
                jumpToRemoveBusCard(context, (ProcDescDetail) msg.obj);
                return;
            }
        }
        CardManageHandler handler = this;
        ThreadPoolFactory.execute(10010, TAG, "deleteCard",
                () -> handler.deleteCard(context));
    }

    /**
     * A listener with five notifications whose parameter lists match CardManageUICallBack's
     * onSyncFinished, onRemoteTaskUpdated, onCardOperationResult, onCardStateChanged and
     * onCardError, in that order.
     */
    public interface UICallBack {
        void onClearSpace(boolean clearSpace);

        void onTaskFound(@NonNull RemoteTaskData remoteTaskData);

        void onFail(String errorMsg, boolean isConnectWearDevice, boolean clearSpaceInfo);

        void onProcessStateChanged(String operType, boolean removeLocalTask);

        void onFailWithSolution(String errorMsg, int resultCode, String solution);
    }
}
