package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.logic.cardoperate.cup.active.ActiveCUPCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.active.HandleActiveCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.CUPCardIdentifier;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.GuideNfcInstallTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.InstallCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.MerchantApplyCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.MerchantInstallCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.OpenInstallCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.Token2InstallCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.model.HandlePersonalizedModel;
import com.huawei.nfc.carrera.logic.cardoperate.cup.model.NotifyCUPCardModel;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.HandleOperationResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.HandleNullifyCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.NullifyCupCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler.QueryRecordResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.cup.verifycode.HandleVerifyCodeResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.request.ApplyCUPVerificationRequest;
import com.huawei.nfc.response.ApplyVerificationResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the CUP (UnionPay) card operations: each call builds its task and posts it to the
 * operator's handler. Listeners registered for an operation type and applet aid hear that
 * operation's start (onSuccess) and finish (onError with the result code, 0 for success).
 */
public class CUPCardOperator extends WalletProcessTrace implements CUPCardOperatorApi {
    private static final String TAG = "CUPCardOperator|";

    private final Context context;

    private final Handler handler;

    private final CUPService cupService;

    private final Map<String, List<CUPOperationListener>> operationListeners = new HashMap<>();

    public CUPCardOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.cupService = new CUPServiceImp(context);
    }

    public void initService(InitCUPServiceResultTask resultTask) {
        post(new InitCUPServiceTask(this.context, this.cupService, resultTask, InitCUPServiceTask.MODE_NORMAL));
    }

    /**
     * Releases the CUP service and forgets every registered listener.
     */
    public void resetCardOperator() {
        this.cupService.releaseResources();
        synchronized (this.operationListeners) {
            this.operationListeners.clear();
        }
    }

    public void installSsd(InstallCUPSSDResultTask resultTask) {
        post(new InstallCUPSSDTask(this.context, resultTask));
    }

    /**
     * Verifies the card with the code the user received; mode "11" or "12" as the caller chose.
     */
    public void activateCard(String refId, String smsCode, String mode, HandleActiveCardResultTask resultTask) {
        Map<String, String> params = new HashMap<>();
        params.put("refId", refId);
        params.put("smsCode", smsCode);
        params.put("mode", mode);
        post(new ActiveCUPCardTask(this.context, params, resultTask));
    }

    /**
     * Asks the server to send the activation code (OTP by SMS) for the card.
     */
    public void requestVerifyCode(final String refId, final String mode, final HandleVerifyCodeResultTask resultTask) {
        final String processPrefix = getSubProcessPrefix();
        post(new Runnable() {
            @Override
            public void run() {
                ApplyCUPVerificationRequest request = new ApplyCUPVerificationRequest();
                request.setCplc(ESEApiFactory.createEseApi(context).getCplc());
                request.setCardRefId(refId);
                request.setCardBrand(mode);
                ApplyVerificationResponse response = new BankCardServer(context)
                        .sendCardRequest(request.getRequestCmd(), request, ApplyVerificationResponse.class);
                int resultCode = response == null ? -99 : response.returnCode;
                LogC.info(TAG, processPrefix + "request verify code end, result " + resultCode, false);
                resultTask.notifyRequestResult(resultCode, null, response == null ? null : response.getErrorInfo(), 0);
            }
        });
    }

    public void nullifyCupCard(NullifyCardParam nullifyCardParam, HandleNullifyCardResultTask resultTask) {
        post(new NullifyCupCardTask(this.context, nullifyCardParam, resultTask));
    }

    /**
     * Same parameter mapping as BankCardOperateLogic.nullifyCard: the serial number travels in the
     * param's serialNumber and the source in its aid.
     */
    public void nullifyCard(String refId, int mode, String serialNumber, HandleNullifyCardResultTask resultTask, String source) {
        NullifyCardParam nullifyCardParam = new NullifyCardParam();
        nullifyCardParam.setCardId(refId);
        nullifyCardParam.setCardType(mode);
        nullifyCardParam.setSerialNumber(serialNumber);
        nullifyCardParam.setAid(source);
        nullifyCupCard(nullifyCardParam, resultTask);
    }

    public void installMerchantCard(String refId, HandleInstallCardResultTask resultTask) {
        post(new MerchantInstallCupCardTask(this.context, refId, resultTask, this));
    }

    public void openCardByMap(Map cardInfo, HandleInstallCardResultTask resultTask) {
        post(new MerchantApplyCupCardTask(this.context, cardInfo, resultTask));
    }

    public void openCardByToken(QueryToken2InfoResponse response, QuickBindIssuerInfo issuerInfo, HandleInstallCardResultTask resultTask) {
        post(new Token2InstallCupCardTask(this.context, response, issuerInfo, resultTask, this));
    }

    public void openCardFromOpenApi(OpenCardInfo cardInfo, InstallCardResultCallback callback) {
        post(new OpenInstallCupCardTask(this.context, cardInfo, callback, this));
    }

    public void openCupCard(OpenCardInfo cardInfo, HandleInstallCardResultTask resultTask) {
        post(new InstallCupCardTask(this.context, cardInfo, resultTask, this));
    }

    public void openNfcCard(String hwMpanId, OpenCardInfo cardInfo, HandleInstallCardResultTask resultTask) {
        post(new GuideNfcInstallTask(this.context, hwMpanId, cardInfo, resultTask, this));
    }

    /**
     * Starts the download of a card that was applied for but not installed.
     */
    public void retryInstallCupCard(String refId, String appName, HandleInstallCardResultTask resultTask) {
        LogC.info(TAG, getSubProcessPrefix() + "retry install card for " + appName, false);
        installMerchantCard(refId, resultTask);
    }

    public void queryTransRecord(final String deviceId, final QueryRecordResultHandler resultHandler) {
        post(new Runnable() {
            @Override
            public void run() {
                cupService.queryRecord(deviceId, resultHandler);
            }
        });
    }

    @Override
    public void registerOperationListener(String operationType, String aid, CUPOperationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.operationListeners) {
            List<CUPOperationListener> listeners = this.operationListeners.get(key(operationType, aid));
            if (listeners == null) {
                listeners = new ArrayList<>();
                this.operationListeners.put(key(operationType, aid), listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterOperationListener(String operationType, String aid, CUPOperationListener listener) {
        synchronized (this.operationListeners) {
            List<CUPOperationListener> listeners = this.operationListeners.get(key(operationType, aid));
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    this.operationListeners.remove(key(operationType, aid));
                }
            }
        }
    }

    /**
     * Runs the operation for the applet on the calling thread. The CUP service reports its state
     * for the applet; anything but 0 finishes the operation as failed.
     */
    @Override
    public void processCardOperation(String operationType, String aid, CUPOperationListener listener) {
        List<CUPOperationListener> listeners = listenersOf(operationType, aid, listener);
        for (CUPOperationListener each : listeners) {
            each.onSuccess(operationType);
        }
        int result = this.cupService.checkTokenStatus(operationType, aid);
        LogC.info(TAG, getSubProcessPrefix() + "operation " + operationType + " finished: " + result, false);
        for (CUPOperationListener each : listeners) {
            each.onError(result, operationType);
        }
    }

    @Override
    public void processCardOperationAsync(final String operationType, final String aid, final CUPOperationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                processCardOperation(operationType, aid, listener);
            }
        });
    }

    private List<CUPOperationListener> listenersOf(String operationType, String aid, CUPOperationListener listener) {
        List<CUPOperationListener> result = new ArrayList<>();
        synchronized (this.operationListeners) {
            List<CUPOperationListener> registered = this.operationListeners.get(key(operationType, aid));
            if (registered != null) {
                result.addAll(registered);
            }
        }
        if (listener != null && !result.contains(listener)) {
            result.add(listener);
        }
        return result;
    }

    /**
     * Identifies the bank card of cardNumber through the CUP service, on the calling thread (the
     * caller is already on a work thread).
     */
    public IdentifyCardResult identifyCard(String cardNumber, boolean isEncrypt, IdentifyCardResult curResult, int source) {
        CUPCardIdentifier identifier = new CUPCardIdentifier(this.context, this.cupService);
        identifier.setProcessPrefix(getProcessPrefix(), null);
        return identifier.identifyCupCard(cardNumber, isEncrypt, curResult, source);
    }

    /** Has the CUP service look up the transaction details the params name; the result goes to resultTask. */
    public void getTransactionDetails(Context context, Map<String, String> params,
            HandleCupGetTransactionDtlResultTask resultTask) {
        post(new GetTransactionDetailsTask(params, this.cupService, resultTask));
    }

    /**
     * The CUP (UnionPay) TSM reports a card personalized: the card of refId on the secure element
     * of this cplc now holds the applet aid. HandlePersonalizedTask updates the stored card and
     * answers through resultTask.
     */
    public void notifyCardPersonalized(String cplc, String refId, String aid, HandlePersonalizedResultTask resultTask) {
        HandlePersonalizedModel model = new HandlePersonalizedModel();
        model.setContext(this.context);
        model.setCardId(cplc);
        model.setCardNo(refId);
        model.setTokenId(aid);
        model.setResultTask(resultTask);
        post(new HandlePersonalizedTask(model));
    }

    /** Registers callback for the CUP service's card state and has the service report it now. */
    public void notifyCardState(TsmNotifyCardStateCallback callback) {
        this.cupService.registerCardStateCallback(callback);
        post(this.cupService::refreshCardState);
    }

    /**
     * A CUP card operation pushed by the server: the event (model card id) runs in the CUP operate
     * service with its ssid (pan), sign (card token) and the cards' ref ids; resultTask hears 0
     * once the service is started, -99 when the model lacks the event.
     */
    public void notifyCardOperation(NotifyCUPCardModel model) {
        HandleOperationResultTask resultTask = model == null ? null : model.getResultTask();
        if (model == null || model.getCardId() == null) {
            LogC.error(TAG, getSubProcessPrefix() + "notifyCardOperation, no event", false);
            if (resultTask != null) {
                resultTask.postResult(-99);
            }
            return;
        }
        List<String> refIds = model.getCardRefIds() == null ? new ArrayList<>() : new ArrayList<>(model.getCardRefIds());
        BankCardOperateServiceManager.startCupOperateService(this.context, model.getCardId(), model.getPan(),
                model.getCardToken(), refIds);
        if (resultTask != null) {
            resultTask.postResult(0);
        }
    }

    /** Has the CUP service report its card state again (after an operation changed it). */
    public void updateState() {
        post(this.cupService::refreshCardState);
    }

    private static String key(String operationType, String aid) {
        return operationType + "|" + aid;
    }

    private void post(Runnable task) {
        if (task instanceof WalletProcessTrace) {
            ((WalletProcessTrace) task).setProcessPrefix(getProcessPrefix(), "");
        }
        this.handler.post(task);
    }
}
