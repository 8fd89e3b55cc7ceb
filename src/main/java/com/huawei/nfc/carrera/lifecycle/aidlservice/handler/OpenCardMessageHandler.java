/*
 * Handles add-card requests that reach a UnionPay TSM AIDL service as Android Messages. It enables
 * NFC, checks the default payment service and account status, then starts a bank-card open through
 * BankCardOperateLogic. While the open runs it steps a progress bar and finally reports the result
 * to the caller's callbacks. All later steps run as messages on the handler of activityRef: what 1
 * starts a request, 5 is a progress tick, 2 is a result or a delayed re-check, and 6 finishes at
 * 100%. The callBackStatus map is shared state: each pending task index maps to its last progress
 * value, and removing the entry stops the progress loop and makes any later result for that task
 * be ignored.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupAidlServiceEventListener;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.lifecycle.callback.MyOpenApiInstallCardResultCallback;
import com.huawei.nfc.carrera.lifecycle.callback.model.MyOpenApiInstallCardModel;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmProgressCallback;

import java.util.HashMap;
import java.util.Map;

public class OpenCardMessageHandler extends BaseMessageHandler {
    public static final String logTag = "CUPAidlService_" + OpenCardMessageHandler.class.getSimpleName();

    /**
     * Fifteen seconds, the same value dealWithResult passes as the delay before it re-checks a
     * card whose personalization result is not yet final.
     */
    public static final int retryDelay = 15000;

    // 进度条每次更新的间隔（毫秒）
    public static final int progressDelay = 500;

    /**
     * Created lazily on the first registration and set back to null in releaseResources once it
     * has been removed from the dispatcher.
     */
    public CupAidlServiceEventListener eventListener = null;
    /**
     * Source of task indexes: each startAddCard pre-increments it, so the first task is 1 and
     * indexes are never reused while the handler lives.
     */
    public int taskCounter = 0;
    /**
     * Keys are task indexes still awaiting a final result; values are the last progress percentage
     * sent for that task, starting at 0.
     */
    public Map<Integer, Integer> callBackStatus = new HashMap();


    // register the listener for BindCardActivity events
    private void registerAddCardListener() {
        // The check before adding keeps the same listener from being registered twice when several
        // cards are opened in a row.
        if (eventListener == null) {
            eventListener = new CupAidlServiceEventListener();
        }
        if (EventDispatchManager.getInstance().hasEventListener("BindCardActivity.IEvent", eventListener)) {
            LogC.info(logTag, "addAddCardListener and hasEventListener", false);
            return;
        }
        LogC.info(logTag, "addAddCardListener", false);
        EventDispatchManager.getInstance().addEventListener("BindCardActivity.IEvent", eventListener);
    }

    /**
     * 向调用方返回错误结果
     *
     * @param cb         调用方回调
     * @param resultCode 错误码
     * @param des        错误描述
     * @param scenes     打点场景信息
     */
    private void sendErrorResult(IVendorTsmCallback cb, String resultCode, String des, HianalyticsSceneInfo scenes) {
        String addLogs;
        // reportError is called whether or not the callback is null. Only the log text differs.
        if (cb == null) {
            addLogs = "callback is  null. errorCode is :" + resultCode;
            LogC.info(logTag, addLogs, false);
            reportError(cb, resultCode, addLogs + ";" + des, scenes, this.activityRef.getCreateTime());
            return;
        }
        addLogs = "callBackResult  error. errorCode is :" + resultCode;
        LogC.info(logTag, addLogs, false);
        reportError(cb, resultCode, addLogs + ";" + des, scenes, this.activityRef.getCreateTime());
    }

    private void callbackResult(IVendorTsmCallback cb, Bundle cardInfo, String returnDesc, HianalyticsSceneInfo scenes) {
        String addLogs;
        // reportSuccess is called even when the callback is null. Only the log text differs.
        if (cb == null) {
            addLogs = "callBackResult  but callback is null ";
            LogC.info(logTag, addLogs, false);
        } else {
            addLogs = "callBackResult  successfully. ";
            LogC.info(logTag, addLogs, false);
        }
        reportSuccess(cb, cardInfo, "Wallet_150_02,CUPAidlService CMD_ADD_CARD, " + addLogs + " returnDesc: " + returnDesc, scenes, this.activityRef.getCreateTime());
    }

    /**
     * 处理开卡请求：必要时打开NFC，检查钱包是否为默认支付服务，记录调用方信息后进入开卡前置检查。
     *
     * @param message 开卡消息
     */
    private void handleOpenCard(Message message) {
        // The scene info created here travels with the request through every later message, so the
        // success or error report closes this same scene.
        HianalyticsSceneInfo scenes = BankHianalyticsUtil.createSceneInfo("Wallet_150_02", null, 20);
        BankHianalyticsUtil.reportSceneStart(scenes);
        // The sender must put an Object array in obj with the result callback at index 0 and the
        // progress callback at index 1.
        Object[] msgObj = (Object[]) message.obj;
        IVendorTsmCallback cb = (IVendorTsmCallback) msgObj[0];
        IVendorTsmProgressCallback progressCb = (IVendorTsmProgressCallback) msgObj[1];
        Bundle bundle = message.getData();
        // NFC is switched on without waiting for the result, and the flow goes on even if the
        // switch has not finished yet.
        if (!NfcUtil.isNfcOpen(this.context, false)) {
            LogC.info(logTag, "Start to open NFC.", false);
            CupUtil.enableNfc(this.context);
        }
        // The request is rejected only when all three hold: the check is required, the ROM does
        // not skip it, and the wallet is not the default payment service. In every other case the
        // request proceeds.
        if (!(CommonUtil.needCheckDefaultPayService() && !RomVersionUtil.isDefaultPaySkipped() && !com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil.isDefaultPayService())) {
            // The stored caller info is cleared and then set again, so data from an earlier caller
            // does not remain for this request.
            CupUtil.clearCallerInfo();
            CupUtil.setCallerInfo(this.activityRef.getCallerPackageName(), this.activityRef.getCallerSign(), this.activityRef.getCallerList());
            checkOpenCardPrerequisites(cb, progressCb, bundle, scenes);
        } else {
            // Opens the NFC settings so the user can choose the wallet, and returns error 0005 to
            // the caller right away.
            CupUtil.startNfcSetting(this.context);
            sendErrorResult(cb, "0005", "Wallet is not default payService.", scenes);
        }
    }

    @Override
    public boolean handMessage(CUPAidlService service, Message message) {
        // The base class runs first; after that, each message code handled here returns true and
        // any other code returns false.
        super.handMessage(service, message);
        switch (message.what) {
            // ADD_CARD
            case 1:
                handleOpenCard(message);
                return true;
            case 5:
                startProgress(message);
                return true;
            case 6:
                startSuccessProgress(message);
                return true;
            case 2:
                dealWithResult(message);
                return true;
            default:
                break;
        }
        return false;
    }

    public final void startAddCard(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle params, HianalyticsSceneInfo scenes) {
        SafeBundle safeParams = new SafeBundle(params);
        String cardType = safeParams.getString("cardType");
        // An empty or missing cardType ends the request here without any callback or report, so
        // the caller gets no result.
        if (TextUtils.isEmpty(cardType)) {
            return;
        }
        registerAddCardListener();
        // CREDIT = 3, DEBIT = 2, other = 0
        int cardTypeInt = 0;
        if (cardType.equals("CREDIT")) {
            cardTypeInt = 3;
        } else if (cardType.equals("DEBIT")) {
            cardTypeInt = 2;
        } else {
            LogC.e(logTag, "new type.");
        }
        String issuerId = safeParams.getString("issuerId");
        String lstCardNo = safeParams.getString("cardInfo");
        OpenCardInfo openCardInfo = new OpenCardInfo();
        openCardInfo.setCardInfo(lstCardNo);
        openCardInfo.setIssuerId(issuerId);
        openCardInfo.setCardType(cardTypeInt);
        openCardInfo.setFromOpenApi(true);
        // The new task starts at progress 0. It must be in callBackStatus before openCard runs,
        // because startProgress and dealWithResult drop messages for indexes that are not in the
        // map.
        this.taskCounter++;
        this.callBackStatus.put(this.taskCounter, 0);
        // Marks the current add-card flow and the log upload source as coming from this service
        // (value "2").
        NFCPreferences.getInstance(this.context).putString("com.huawei.nfc.carrera.CUP_ADD_CARD", "2");
        LogUploadOperator.getInstance(this.context).setSource("2");
        BankCardOperateLogic.getInstance(this.context).setProcessPrefix(this.activityRef.getProcessPrefix(), null);
        MyOpenApiInstallCardModel model = new MyOpenApiInstallCardModel();
        model.setHandler(this.activityRef.getHandler());
        // The result callback posts what 2 (dealWithResult) and progress what 5 (startProgress) to
        // the activity handler, tagged with this task index, so both come back into this handler.
        model.setResultWhat(2);
        model.setProgressWhat(5);
        model.setTaskIndex(this.taskCounter);
        model.setTsmProgressCallback(progressCallback);
        model.setTsmCallback(callback);
        model.setSceneInfo(scenes);
        BankCardOperateLogic.getInstance(this.context).openCard(13, openCardInfo, new MyOpenApiInstallCardResultCallback(model));
        // The process prefix is reset as soon as openCard returns; the open itself finishes later
        // through the result callback.
        BankCardOperateLogic.getInstance(this.context).resetProcessPrefix();
    }

    public final void callbackOpenCardSuccess(HianalyticsSceneInfo scenes, IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle cardInfo) {
        // update to 98
        try {
            // 98 is sent at once; the last step to 100 comes 500 ms later through a what 6 message
            // that carries the card info bundle.
            progressCallback.onProgress(98);
        } catch (RemoteException e) {
            LogC.error(logTag, "callbackOpenCardSuccess RemoteException", false);
        }

        // send to 100
        Message msgToProgress = new Message();
        msgToProgress.obj = new Object[]{callback, progressCallback, scenes};
        msgToProgress.setData(cardInfo);
        msgToProgress.what = 6;
        // If there is no activity or handler, the what 6 message is never sent, so the 100%
        // progress and the success result are not delivered.
        if (!(this.activityRef == null || this.activityRef.getHandler() == null)) {
            this.activityRef.getHandler().sendMessageDelayed(msgToProgress, 500);
        }
    }

    public final void checkOpenCardPrerequisites(IVendorTsmCallback callback, IVendorTsmProgressCallback progressCallback, Bundle bundle,
                                            HianalyticsSceneInfo scenes) {
        // Negative status codes -1 to -5 each map to a fixed error code and description, for
        // example -2 gives 0002 "ACCOUNT_NOT_LOGIN" followed by any extraSceneInfo text. Any other
        // value lets the open go ahead.
        int iCanOpen = CupUtil.getStatus();
        String logExtra = "";
        if (bundle != null) {
            logExtra = bundle.getString("extraSceneInfo", "");
        }
        if (iCanOpen == -1) {
            sendErrorResult(callback, "0003", "DEVICES_NOT_SUPPORT" + logExtra, scenes);
        } else if (iCanOpen == -2) {
            sendErrorResult(callback, "0002", "ACCOUNT_NOT_LOGIN" + logExtra, scenes);
        } else if (iCanOpen == -3) {
            sendErrorResult(callback, "0002", "ACCOUNT_NOT_MATCH" + logExtra, scenes);
        } else if (iCanOpen == -4) {
            sendErrorResult(callback, "0003", "ACCOUNT'S SERVICE IS NOT IN CHINA" + logExtra, scenes);
        } else if (iCanOpen == -5) {
            sendErrorResult(callback, "0002", "WITHOUT_PAY_PASSWORD" + logExtra, scenes);
        } else {
            // The prefix set here appears in the log lines below and is reset after the limit
            // check and startAddCard, whichever branch runs.
            this.activityRef.setProcessPrefix("WalletProcess|BindCard", null);
            LogC.info(logTag, this.activityRef.getProcessPrefix() + "checkFpwIsExsit CMD_ADD_CARD", false);
            if (CupUtil.isCardLimitTaskReached(this.context)) {
                LogC.error(logTag, this.activityRef.getProcessPrefix() + "checkFpwIsExsit CMD_ADD_CARD  but card reach limit", false);
                sendErrorResult(callback, "0011", "card reach limit", scenes);
            } else {
                startAddCard(callback, progressCallback, bundle, scenes);
            }
            this.activityRef.resetProcessPrefix();
        }
    }

    public final void dealWithResult(Message message) {
        Object[] msgObj = (Object[]) message.obj;
        IVendorTsmCallback cb = (IVendorTsmCallback) msgObj[0];
        IVendorTsmProgressCallback progressCb = (IVendorTsmProgressCallback) msgObj[1];
        HianalyticsSceneInfo scenes = (HianalyticsSceneInfo) msgObj[2];
        Bundle cardInfo;
        SafeBundle bundle = new SafeBundle(message.getData());
        int resultCode = bundle.getInt("resultCode");
        String des = bundle.getString("des");
        String refId = bundle.getString("refId");
        int taskIndexFirst = bundle.getInt("taskIndex");
        boolean isNeedCheckFirst = bundle.getBoolean("isNeedCheck", false);
        LogC.info(logTag, "resultCode , des ,taskIndex  is :" + resultCode + "," + des + "," + taskIndexFirst, false);
        // A task index that is no longer in the map means a final result was already sent, so a
        // late or repeated message is only logged.
        if (this.callBackStatus.containsKey(Integer.valueOf(taskIndexFirst))) {
            // -106 means personalization succeeded, but the card counts as added only once its
            // stored info, found by refId, has status 2.
            if (resultCode == -106) {
                // add card successfully
                BaseCardInfo cardInfoForIntent = null;
                if (!TextUtils.isEmpty(refId)) {
                    cardInfoForIntent = WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByRefId(refId);
                }
                if (cardInfoForIntent == null || cardInfoForIntent.getCardStatus() != 2) {
                    // When isNeedCheck is set, the card status is refreshed and the same -106
                    // result is posted again 15 s later with isNeedCheck false. The task stays
                    // pending and progress keeps running. The second pass then either succeeds or
                    // returns error 0011.
                    if (isNeedCheckFirst) {
                        // check
                        BankCardCupUtil.refreshCardStatus(this.context, false, null);
                        Map<String, String> map = new HashMap();
                        map.put("des", des);
                        map.put("refId", refId);
                        Message m = buildRetryMessage(msgObj, map, taskIndexFirst, false);
                        if (!(this.activityRef == null || this.activityRef.getHandler() == null)) {
                            this.activityRef.getHandler().sendMessageDelayed(m, 15000);
                        }
                        // Returning here skips the removal below, so the task stays in
                        // callBackStatus until the delayed re-check arrives.
                        return;
                    }
                    sendErrorResult(cb, "0011", "unknown error personalized success but card status error", scenes);
                } else {
                    // 更新进度条并返回卡信息
                    cardInfo = buildCardInfoBundle(cardInfoForIntent);
                    callbackOpenCardSuccess(scenes, cb, progressCb, cardInfo);
                }
                this.callBackStatus.remove(Integer.valueOf(taskIndexFirst));
            } else if (resultCode == -105) {
                // check
                Map<String, String> map = new HashMap();
                map.put("des", des);
                map.put("refId", refId);
                Message m = buildRetryMessage(msgObj, map, taskIndexFirst, true);
                if (!(this.activityRef == null || this.activityRef.getHandler() == null)) {
                    this.activityRef.getHandler().sendMessageDelayed(m, 15000);
                }
            } else if (resultCode == -100 || resultCode == -107) {
                sendErrorResult(cb, "0009", des, scenes);
                this.callBackStatus.remove(Integer.valueOf(taskIndexFirst));
            } else if (resultCode == -101) {
                sendErrorResult(cb, "0010", des, scenes);
                this.callBackStatus.remove(Integer.valueOf(taskIndexFirst));
            } else {
                sendErrorResult(cb, "0011", "resultCode is :" + resultCode + ",and des is :" + des, scenes);
                this.callBackStatus.remove(Integer.valueOf(taskIndexFirst));
            }
        } else {
            LogC.info(logTag, "dealWithResult  but callBackStatus not containsKey key", false);
        }
    }

    /**
     * Builds a what 2 message that looks like a -106 result, reusing the original callback array
     * so that dealWithResult can cast msgObj the same way when the message comes back.
     */
    public final Message buildRetryMessage(Object[] msgObj, Map<String, String> map, int taskIndex, boolean isNeedCheck) {
        Message m = new Message();
        m.what = 2;
        m.obj = msgObj;
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", -106);
        bundle.putString("des", map.get("des"));
        bundle.putString("refId", map.get("refId"));
        bundle.putInt("taskIndex", taskIndex);
        bundle.putBoolean("isNeedCheck", isNeedCheck);
        m.setData(bundle);
        return m;
    }

    /**
     * Every value is put as a String. resultCode is always "0000", and cardType is "CREDIT" for
     * type 3, "DEBIT" for type 2, and empty otherwise.
     */
    public final Bundle buildCardInfoBundle(BaseCardInfo cardInfoForIntent) {
        Bundle cardInfo = new Bundle();
        cardInfo.putString("resultCode", "0000");
        cardInfo.putString("appAid", cardInfoForIntent.getAid());
        cardInfo.putString("cardStatus", String.valueOf(cardInfoForIntent.getCardStatus()));
        cardInfo.putString("cardType", 3 == cardInfoForIntent.getCardType() ? "CREDIT" : 2 == cardInfoForIntent.getCardType() ? "DEBIT" : "");
        cardInfo.putString("deviceType", "PHONE");
        cardInfo.putString("last4Dpan", cardInfoForIntent.getLast4Dpan());
        cardInfo.putString("last4Fpan", cardInfoForIntent.getLast4Fpan());
        return cardInfo;
    }

    // 增加进度条
    public final void startProgress(Message message) {
        // Unlike the other messages, obj here is the progress callback itself and not an Object
        // array.
        IVendorTsmProgressCallback progressCb = (IVendorTsmProgressCallback) message.obj;
        try {
            SafeBundle bundle = new SafeBundle(message.getData());
            int taskIndex = bundle.getInt("taskIndex");
            if (this.callBackStatus.containsKey(Integer.valueOf(taskIndex))) {
                int lastProgress = this.callBackStatus.get(Integer.valueOf(taskIndex));
                // Each tick reports the stored value, adds one to it and schedules the next tick
                // 500 ms later. From 0 this reports 0 through 95 over about 48 s, then stops at
                // 96. That leaves 98 and 100 for the success path.
                if (lastProgress >= 96) {
                    LogC.info(logTag, "progress is big than 96", false);
                    return;
                }
                progressCb.onProgress(lastProgress);
                lastProgress++;
                // The new value is written back before the next tick is scheduled, so the next
                // tick reads the updated value.
                this.callBackStatus.put(Integer.valueOf(taskIndex), Integer.valueOf(lastProgress));
                Message msgToProgress = new Message();
                msgToProgress.what = 5;
                msgToProgress.obj = progressCb;
                Bundle b = new Bundle();
                b.putInt("taskIndex", taskIndex);
                msgToProgress.setData(b);
                if (!(this.activityRef == null || this.activityRef.getHandler() == null)) {
                    this.activityRef.getHandler().sendMessageDelayed(msgToProgress, 500);
                }
            } else {
                LogC.info(logTag, "startProgress callBackStatus map not containsKey this key and the taskIndex is :" + taskIndex, false);
            }
        } catch (RemoteException e) {
            LogC.error(logTag, "startProgress,up sdk err : RemoteException", false);
        }
    }

    // 增加进度条100%
    public final void startSuccessProgress(Message message) {
        Object[] msgObj = (Object[]) message.obj;
        IVendorTsmCallback cb = (IVendorTsmCallback) msgObj[0];
        IVendorTsmProgressCallback progressCb = (IVendorTsmProgressCallback) msgObj[1];
        HianalyticsSceneInfo scenes = (HianalyticsSceneInfo) msgObj[2];
        Bundle cardInfo = message.getData();
        try {
            // A failure to send 100% is only logged; the success result is still sent below.
            progressCb.onProgress(100);
        } catch (RemoteException e) {
            LogC.error(logTag, "startSuccessProgress RemoteException", false);
        }
        callbackResult(cb, cardInfo, "open card successful", scenes);
    }

    @Override
    public void releaseResources() {
        // The listener is removed only if it is still registered, and the field is cleared so that
        // a later registerAddCardListener creates a new one.
        if (EventDispatchManager.getInstance().hasEventListener("BindCardActivity.IEvent", this.eventListener)) {
            EventDispatchManager.getInstance().removeEventListener("BindCardActivity.IEvent");
            this.eventListener = null;
        }
        super.releaseResources();
    }
}
