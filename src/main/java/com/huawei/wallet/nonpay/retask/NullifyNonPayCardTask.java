/*
 * Deletes a non-payment bank card by asking the server to nullify it, then removing it from the
 * local card database and reporting the outcome to analytics and to an optional result callback.
 * run() drives the whole sequence: it looks up issuer and channel details, builds the scene
 * record, sends the request, checks and maps the response, clears the card's TA entry on success,
 * resets the shared DeletePackageManager state and posts the result. The scene record and
 * resultCode are instance state shared across these steps, so the helper methods only work after
 * run() has created sceneInfo.
 */
package com.huawei.wallet.nonpay.retask;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.HandleNullifyCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.ThreadManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.cardpackage.manager.DeletePackageManager;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCommonConstant;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nonpay.request.NullifyNonPayCUPCardRequest;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.npserver.BankCardNonPayServerApi;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements Runnable so the whole nullify sequence can be handed to a thread or executor, and
 * extends WalletProcessTrace so log lines and server calls carry a process prefix.
 */
public class NullifyNonPayCardTask
        extends WalletProcessTrace
        implements Runnable {
    public static final String TAG = "NullifyNonPayCardTask";
    /**
     * Created in run(); reportResponseNull and checkNullifyCardResponse dereference it, so calling
     * them earlier throws a NullPointerException.
     */
    public HianalyticsSceneInfo sceneInfo;
    public UniCardInfo uniCardInfo;
    public String appId;
    public String orderId;
    public int errorCode;
    /**
     * When true, the request carries the extra combined-delete fields and the scene gets an
     * operation type.
     */
    public boolean combinedDelete;
    /**
     * Left empty unless run() finds the card in the local database, in which case it holds the
     * card's getCardNo2() value.
     */
    public String channelId = "";
    public String bankIssuerId = "";
    /**
     * Starts as "0" and is overwritten with the scene id plus "001" by any failing step, including
     * reportCombinateDeleteCard, so a success scene can still report a failure code from an
     * earlier step.
     */
    public String resultCode = "0";
    /**
     * Skips the local database removal only when it is true and source is also "DeleteAllDevices".
     */
    public boolean deleteAllDevices = false;
    public final Context context;
    public final BankCardNonPayServerApi server;
    public final String refId;
    public final HandleNullifyCardResultTask resultTask;
    public String source;
    /**
     * When non-empty, the request targets this device instead of the local one, and a missing
     * local card counts as success in doDBDelete.
     */
    public String deviceId;

    /**
     * Targets a given device; combinedDelete stays false, so none of the combined-delete request
     * fields are sent.
     */
    public NullifyNonPayCardTask(Context context, String refId, String deviceId, HandleNullifyCardResultTask resultTask, String source) {
        this.combinedDelete = false;
        this.context = context;
        this.server = new BankCardNonPayServer(context);
        this.refId = refId;
        this.deviceId = deviceId;
        this.resultTask = resultTask;
        this.source = source;
    }

    /**
     * Leaves deviceId null, so the request falls back to the local device's id and type.
     */
    public NullifyNonPayCardTask(Context context, String refId, HandleNullifyCardResultTask resultTask, String source) {
        this.combinedDelete = false;
        this.context = context;
        this.server = new BankCardNonPayServer(context);
        this.refId = refId;
        this.resultTask = resultTask;
        this.source = source;
    }

    /**
     * Maps the param's card id to refId and its aid to source, then copies the combined-delete
     * fields; isNullified() decides whether they are sent at all.
     */
    public NullifyNonPayCardTask(Context context, NullifyCardParam param, HandleNullifyCardResultTask resultTask) {
        this(context, param.getCardId(), resultTask, param.getAid());
        this.appId = param.getAppId();
        this.orderId = param.getOrderId();
        this.errorCode = param.getErrorCode();
        this.combinedDelete = param.isNullified();
    }

    /**
     * Static accessor that the anonymous Runnable in notifyNonPayCardState uses to reach the
     * enclosing task's context.
     */
    public static Context getContext(NullifyNonPayCardTask task) {
        return task.context;
    }

    /**
     * Builds the nullify request from the task's fields and sends it synchronously, returning the
     * server response, which may be null.
     */
    public final NullifyCardResponse requestNullifyCard() {
        NullifyNonPayCUPCardRequest request = new NullifyNonPayCUPCardRequest();
        request.setCardRefId(this.refId);
        request.setChannelId(this.channelId);
        request.setSource(this.source);
        // Only a combined delete sends orderId with errorCode, appId as the password field, and
        // version "V1".
        if (this.combinedDelete) {
            request.setFingerClientPass(this.orderId, this.errorCode);
            request.setUserPassword(this.appId);
            request.setVersion("V1");
        }
        // An explicit device id is sent alone; without one, the local device's id and device type
        // are both filled in.
        if (!TextUtils.isEmpty(this.deviceId)) {
            request.setDeviceId(this.deviceId);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        }
        // The prefix is set just for this call and reset afterwards, because the server object is
        // reused only through this method.
        this.server.setProcessPrefix(getProcessPrefix(), null);
        NullifyCardResponse response = this.server.nullifyCupNonPayCard(request);
        this.server.resetProcessPrefix();
        return response;
    }

    /**
     * Records a null server response as a failed scene with a fixed error code and reports it
     * immediately.
     */
    public final void reportResponseNull() {
        this.sceneInfo.setResultCode(this.sceneInfo.getSceneId() + "001");
        this.sceneInfo.setSource(this.source);
        this.sceneInfo.setStandardErrorCode("1004030121");
        this.sceneInfo.setDescription("Request server nonpay delete card failed, response is null.");
        BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
    }

    /**
     * Removes the card by refId from the local database and broadcasts a card-list change,
     * returning whether the removal counts as done; each failure writes its reason into the
     * response description, which checkNullifyCardResponse later puts in the scene.
     */
    public final boolean doDBDelete(NullifyCardResponse response) {
        try {
            LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "doDBDelete,removeCard by the mRefID", false);
            WalletCardInfoManagerUtil.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getInstance(this.context).removeCard(this.refId);
            Router.getCardInfoManager(this.context).setProcessPrefix(getProcessPrefix(), null);
            Router.getCardInfoManager(this.context).notifyCardListChanged("bankCard");
            Router.getCardInfoManager(this.context).resetProcessPrefix();
            return true;
        } catch (WalletDBException.WalletDBParamsIllegalException exception) {
            LogC.e("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletDBParamsIllegalException", false);
            response.setResultDesc("Wallet DB params illegal exception.");
            return false;
        } catch (WalletDBException.WalletDBDataNotExistException exception) {
            LogC.e("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletDBDataNotExistException", false);
            response.setResultDesc("Wallet DB data not exist exception.");
            // A card deleted for another device is not expected to be in the local DB
            return !TextUtils.isEmpty(this.deviceId);
        } catch (WalletException exception) {
            response.setResultDesc("Wallet DB exception.");
            LogC.e("NullifyNonPayCardTask", "WalletException", false);
            return false;
        } finally {
            WalletCardInfoManagerUtil.getInstance(this.context).resetProcessPrefix();
        }
    }

    /**
     * Turns the raw response into the result code passed to the caller: -99 for a null response or
     * an unmapped code, the mapped nonzero code for a server failure, 0 only when the server
     * succeeds and the card is also removed locally, and -99 again when the server succeeds but
     * the local removal fails.
     */
    private int checkNullifyCardResponse(NullifyCardResponse response) {
        int result = -99;
        if (response == null) {
            LogC.e("NullifyNonPayCardTask", getSubProcessPrefix() + "checkNullifyCardResponse, response is null.", false);
            reportResponseNull();
            return -99;
        }
        LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "checkNullifyCardResponse, returnCode is " + response.returnCode, false);
        BaseHianalyticsUtil.reportDescriptionWithLog("NullifyNonPayCardTask", 2, String.format(Locale.ENGLISH, "NonPay request app.delete.card,deviceID %s, returncode %s, returndesc %s", new Object[]{StringUtil.anonymize(PhoneDeviceUtil.getUdidValue(this.context)), Integer.valueOf(response.returnCode), response.getResultDesc()}));
        // Must run before doDBDelete, because it reads the card's pay-change flag from the local
        // database that doDBDelete then removes.
        reportDeleteCardBelongPaychangeGroup();
        reportCombinateDeleteCard(response);
        // For example, a server code of -1 maps to -3 and takes the failure branch, while 1342
        // maps to 0 and goes on to the local removal.
        int code = convertResponseCode(response);

        // The failure branch reads getErrorInfo() without a null check, so it relies on the
        // response carrying error info whenever the code is nonzero.
        if (code != 0) {
            this.resultCode = this.sceneInfo.getSceneId() + "001";
            this.sceneInfo.setStandardErrorCode("10040301" + response.getStandardCode());
            this.sceneInfo.setExternalErrorCode(response.getErrorInfo().getErrorCode());
            this.sceneInfo.setDescription("Request server nonpay delete card failed : " + response.getErrorInfo().getErrorMessage());
            result = code;
        } else if ((this.deleteAllDevices) && (TextUtils.equals(this.source, "DeleteAllDevices")) || (doDBDelete(response))) {
            Router.getCardInfoManager(this.context).notifyCardListChanged("bankCard");
            notifyNonPayCardState();
            this.sceneInfo.setStandardErrorCode(this.resultCode);
            this.sceneInfo.setExternalErrorCode(this.resultCode);
            this.sceneInfo.setDescription("Nonpay delete card successfully.");
            result = 0;
        } else {
            // result keeps its starting value of -99 here, so a server-side success with a failed
            // local removal is still reported to the caller as a failure.
            this.resultCode = (this.sceneInfo.getSceneId() + "001");
            this.sceneInfo.setStandardErrorCode("1004030001");
            this.sceneInfo.setDescription("Request server nonpay delete card success, but delete card from DB exception : " + response.getResultDesc());
        }
        // These common fields are written after whichever branch ran, so every non-null response
        // produces exactly one scene report.
        this.sceneInfo.setSource(this.source);
        this.sceneInfo.setResultCode(this.resultCode);
        this.sceneInfo.setReturnCode(this.resultCode);
        BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
        return result;
    }

    // Maps the server response code to the result code passed to the caller
    private int convertResponseCode(NullifyCardResponse response) {
        // Collapses several server codes into one result: -4 and -1 both give -3, and 0, 14, 1342,
        // 1343 and 3343 all count as success; 900004 is passed through unchanged.
        switch (BankCardServerUtil.getResponseCodeInt(response)) {
            case -10:
                return -8;
            case -4:
            case -1:
                return -3;
            case -2:
                return -4;
            case 0:
            case 14:
            case 1342:
            case 1343:
            case 3343:
                return 0;
            case 3102:
                return -9;
            case 900004:
                return 900004;
            // Only unmapped codes trigger the extra failure report before being returned as -99.
            default:
                reportNullifyFailed(response);
                return -99;
        }
    }

    /**
     * Posts the outcome to the callback when one was given; with a null resultTask the result is
     * dropped.
     */
    private void notifyResult(int result, List<DeleteResultBean> list, ErrorInfo info) {
        HandleNullifyCardResultTask task = this.resultTask;
        if (task != null) {
            task.postResult(result, list, info);
        }
    }

    /**
     * Clears the card's entry in the wallet TA for the current user; a TA system error is only
     * logged and reported, and the caller's result stays unchanged.
     */
    public final void clearOffPayCodeSeed() {
        try {
            WalletTaManager.getOrInitInstance(this.context).setCardDetail(AccountManager.getInstance().getUserId2(), this.refId);
            LogC.i("NullifyNonPayCardTask", "WalletTaManager clearOffPayCodeSeed successfully when remove card.", false);
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.i("NullifyNonPayCardTask", "WalletTaManager clearOffPayCodeSeed failed when remove card.", false);
            BaseHianalyticsUtil.reportDescriptionWithLog("NullifyNonPayCardTask", 2, "WalletTaManager clearOffPayCodeSeed failed when remove card");
        }
    }

    /**
     * Reports whether the card being deleted had its pay-change flag set to "1"; it does nothing
     * when refId is null or the card is not found locally.
     */
    public final void reportDeleteCardBelongPaychangeGroup() {
        if (this.refId != null) {
            LogC.i("NullifyNonPayCardTask", "reportDeleteCardBelongPaychangeGroup,mRefID is not null", false);
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(this.context).queryCardByPanId(this.refId);
            if (cardInfo != null) {
                LogC.i("NullifyNonPayCardTask", "reportDeleteCardBelongPaychangeGroup,cardInfoByDpanDigest is not null", false);
                boolean equals = TextUtils.equals(cardInfo.getPayChangeFlag(), "1");
                NfcHianalyticsUtil.reportPaychangeSymbol(this.context, "delete_bankCard", equals);
            }
        }
    }

    /**
     * Reports the outcome of the second card in a combined delete as a separate scene that shares
     * the main scene's trace and parent ids; it runs only when appId is non-empty.
     */
    private void reportCombinateDeleteCard(NullifyCardResponse response) {
        if (TextUtils.isEmpty(this.appId)) {
            return;
        }
        HianalyticsSceneInfo info = BankHianalyticsUtil.createSceneInfo("Wallet_024001", this.bankIssuerId, BankHianalyticsUtil.getEntranceChannel(this.context));
        info.setTraceId(this.sceneInfo.getTraceId());
        info.setParentSceneId(this.sceneInfo.getParentSceneId());
        info.setOperationType("delete_petal_of_both");
        info.setSource(this.source);
        // Picks the result entry tagged "petal" from the server's delete results; without one,
        // nothing is reported.
        DeleteResultBean bean = CardpackageCommonUtils.getDeleteResult(response.getDeleteResults(), "petal");
        if (bean == null) {
            LogC.e("NullifyNonPayCardTask", "reportCombinateDeleteCard, deleteResultBean list is null");
            return;
        }
        String resultErrorCode = bean.getErrorCode();
        String resultErrorInfo = bean.getErrorInfo();
        // "000000" is the only error code treated as success for this entry.
        if (TextUtils.equals(resultErrorCode, "000000")) {
            info.setExternalErrorCode(resultErrorCode);
            info.setDescription("Nonpay combinate delete petal card success.");
        } else {
            this.resultCode = info.getSceneId() + "001";
            info.setStandardErrorCode("1004030201");
            info.setExternalErrorCode(resultErrorCode);
            info.setDescription("Nonpay combinate delete petal card fail, externalErrCode = " + resultErrorCode + ", errMsg = " + resultErrorInfo);
        }

        // Marks resultCode as failed when either the main server call or this entry failed, so the
        // main scene reported later in checkNullifyCardResponse also carries the failure code.
        if ((response.returnCode != 0)
                || (!TextUtils.equals(resultErrorCode, "000000"))) {
            this.resultCode = info.getSceneId() + "001";
        }

        info.setReturnCode(this.resultCode);
        info.setResultCode(this.resultCode);
        BankHianalyticsUtil.reportSceneInfo(info);
    }

    /**
     * Sends a separate failure event with the raw code and description, but only when returnCode
     * is nonzero.
     */
    public final void reportNullifyFailed(NullifyCardResponse response) {
        if (response.returnCode != 0) {
            AbstractMap map = new LinkedHashMap<>();
            map.put("fail_code", BankCardServerUtil.getResponseCode(response));
            map.put("fail_reason", "" + response.getResultDesc());
            BankHianalyticsUtil.reportMap("nullifyNonPayCardFailed", map);
        }
    }

    /**
     * The lock only serializes posting; the card-state refresh itself runs later on the
     * ThreadManager handler, outside the synchronized block.
     */
    public final void notifyNonPayCardState() {
        synchronized (BankCardCommonConstant.BankCardLock.NON_PAY_CARD_LOCK) {
            LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "notifyNonPayCardState", false);
            // The refresh uses its own CUPServiceImp with this task's process prefix, reset once
            // refreshCardState returns.
            ThreadManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CUPServiceImp service = new CUPServiceImp(NullifyNonPayCardTask.getContext(NullifyNonPayCardTask.this));
                    service.setProcessPrefix(NullifyNonPayCardTask.this.getProcessPrefix(), null);
                    service.refreshCardState();
                    service.resetProcessPrefix();
                }
            });
            return;
        }
    }

    /**
     * Must run with sceneInfo unset beforehand, since it creates the scene record that every
     * reporting helper uses.
     */
    @Override
    public void run() {
        LogC.d("NullifyNonPayCardTask", getSubProcessPrefix() + "nullify no nfc card, refId: " + this.refId, false);
        // In uni mode with a "DeleteAllDevices" source the card details come from
        // DeletePackageManager instead of the local database, and channelId stays empty.
        if ((DeletePackageManager.getInstance().getUniMode()) && (TextUtils.equals(this.source, "DeleteAllDevices"))) {
            UniCardInfo info = DeletePackageManager.getInstance().getUniCardInfo();
            this.uniCardInfo = info;
            if (info != null) {
                this.bankIssuerId = info.getBankIssuerID();
            }
        } else {
            // The cast assumes the local lookup returns a DBBankCardInfo; a null result leaves
            // bankIssuerId and channelId at their empty defaults.
            DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context).queryCardByPanId(this.refId);
            if (cardInfo != null) {
                this.bankIssuerId = cardInfo.getBankIssuerId();
                this.channelId = cardInfo.getCardNo2();
            }
        }

        // The parent scene id groups this delete with the related reports, including the
        // combined-delete scene created in reportCombinateDeleteCard.
        this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024001", this.bankIssuerId, 10);
        this.sceneInfo.setParentSceneId("Wallet_024");

        // Without combinedDelete no operation type is set; otherwise an empty appId marks the main
        // card as deleted alone, and a non-empty one marks it as deleted together with the second
        // card.
        if (this.combinedDelete) {
            if (TextUtils.isEmpty(this.appId)) {
                this.sceneInfo.setOperationType("delete_pay_only");
            } else {
                this.sceneInfo.setOperationType("delete_pay_of_both");
            }
        }
        BankHianalyticsUtil.setStartTime(this.sceneInfo);

        NullifyCardResponse response = requestNullifyCard();
        LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "nullify no nfc card result: " + (response == null ? null : Integer.valueOf(response.returnCode)), false);
        int result = checkNullifyCardResponse(response);
        // The TA entry is cleared only after a full success, meaning the server call succeeded and
        // the local removal was done or skipped.
        if (result == 0) {
            clearOffPayCodeSeed();
        }
        // The shared uni mode and card info are reset on every path, success or not, so the next
        // task does not inherit them.
        DeletePackageManager.getInstance().setUniMode(false);
        DeletePackageManager.getInstance().setUniCardInfo(null);
        // With a null response there are no delete results or error info to pass on, so the
        // callback gets nulls.
        if (response == null) {
            notifyResult(result, null, null);
        } else {
            notifyResult(result, response.getDeleteResults(), response.getErrorInfo());
        }
    }

    /**
     * Ignores the caller's sub-prefix and always uses the class tag, so getSubProcessPrefix() in
     * this class's logs stays fixed.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String subProcessPrefix) {
        super.setProcessPrefix(processPrefix, "NullifyNonPayCardTask|");
    }
}
