/*
 * Routes bank-card lifecycle notifications from callers to the CUP, UMPS and VISA card operators
 * through one lazily built shared instance. Each notify call checks its arguments first. When they
 * are blank it reports a failure code to the caller's callback; otherwise it wraps that callback,
 * together with the main handler, in a result task and passes it to the operator. Around each CUP
 * and UMPS operator call, the current process prefix is set on the operator and reset afterwards.
 * That prefix comes from setProcessPrefix on this object, which stores it in fields shared by
 * every caller of the instance.
 */
package com.huawei.nfc.carrera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.common.callback.BankCardCommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.CUPCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.cup.HandlePersonalizedResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.model.NotifyCUPCardModel;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.HandleOperationResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.operator.VISACardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPGetTransactionDetailsCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCUPPersonalizedResultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.HandleCardOperateResultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.model.BankCardOperateModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

public final class BankCardServerLogic implements BankCardServerLogicApi {
    /**
     * This empty array serves only as the monitor for creating INSTANCE.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "BankCardServerLogic|";
    /**
     * The field is volatile so that a thread which sees a non-null INSTANCE in the unlocked check
     * also sees its fully built fields.
     */
    public static volatile BankCardServerLogic INSTANCE;
    /**
     * logPrefix is processPrefix followed by TAG. Both stay empty until setProcessPrefix is
     * called, and every log line and operator call in this class reads them.
     */
    public String logPrefix = "";
    public String processPrefix = "";
    public final Handler callbackHandler;
    public final Context context;
    public final BankSPIOperatorManager operatorManager;
    public final Handler sdkHandler;
    private VISACardOperator visaOperator;

    public BankCardServerLogic(Context context) {
        // The application context is kept instead of the one passed in, so a short-lived context
        // given by a caller is not held by this long-lived instance.
        this.context = context.getApplicationContext();
        // The main handler goes into every result task. The work handler goes to the operator
        // manager and to the VISA operator.
        this.sdkHandler = BankSPIOperatorManager.getWorkHandler();
        this.callbackHandler = BankSPIOperatorManager.getMainHandler(this.context);
        this.operatorManager = BankSPIOperatorManager.getInstance(this.context, this.sdkHandler);
    }

    public static BankCardServerLogic getInstance(Context context) {
        // This is double-checked locking. The first check skips the lock once INSTANCE exists, and
        // the second stops two threads that both saw null from building two instances. The context
        // matters only on the first call; later calls ignore it.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BankCardServerLogic(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override // com.huawei.nfc.carrera.lifecycle.BankCardServerLogicApi
    public void notifyCupCardOperation(BankCardOperateModel bankCardModel) {
        // A null model returns without calling any callback, unlike the blank-field case below.
        if (bankCardModel == null) {
            return;
        }
        LogC.log("BankCardServerLogic|", this.logPrefix + "notifyCUPCardOperation, event: " + bankCardModel.getCardId(), false);
        // Card id, order number and tip message are all required. If any is blank, the callback,
        // when present, receives -99, and nothing reaches the operator.
        if (StringUtil.isEmpty(bankCardModel.getCardId(), true) || StringUtil.isEmpty(bankCardModel.getOrderNo(), true) || StringUtil.isEmpty(bankCardModel.getTipMessage(), true)) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "notifyCUPCardOperation, params is illegal.", false);
            if (bankCardModel.getCallback() != null) {
                bankCardModel.getCallback().onOperateResult(-99);
                return;
            }
            return;
        }
        HandleOperationResultTask resultTask = new HandleOperationResultTask(this.callbackHandler, bankCardModel.getCallback());
        this.operatorManager.getCupOperator().setProcessPrefix(this.processPrefix, null);
        // The fields are renamed on the way in: the tip message becomes the pan, the title becomes
        // the card token, the order number becomes the card number, and the button list becomes
        // the card reference ids.
        NotifyCUPCardModel cardEventModel = new NotifyCUPCardModel();
        cardEventModel.setCardId(bankCardModel.getCardId());
        cardEventModel.setCardRefIds(bankCardModel.getButtonList());
        cardEventModel.setResultTask(resultTask);
        cardEventModel.setPan(bankCardModel.getTipMessage());
        cardEventModel.setCardToken(bankCardModel.getTitle());
        cardEventModel.setCardNo(bankCardModel.getOrderNo());
        this.operatorManager.getCupOperator().notifyCardOperation(cardEventModel);
        this.operatorManager.getCupOperator().resetProcessPrefix();
        // After the notification, the CUP operator's state is refreshed with the same set-prefix,
        // call, reset order.
        updateOperatorState();
    }

    @Override // com.huawei.nfc.carrera.lifecycle.BankCardServerLogicApi
    public void notifyCupCardPersonalized(String aid, String orderNo, String cardNo, HandleCUPPersonalizedResultCallback callback) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "notifyCUPCardPersonalized, refId: " + StringUtil.mask(orderNo) + ", aid: " + cardNo, false);
        // On a blank aid, order number or card number, the callback is called with -1 and is not
        // null-checked, so callback must be non-null whenever an argument may be blank.
        if (StringUtil.isEmpty(aid, true) || StringUtil.isEmpty(orderNo, true) || StringUtil.isEmpty(cardNo, true)) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "notifyCUPCardPersonalized, params is illegal.", false);
            callback.onPersonalizedResult(-1);
            return;
        }
        HandlePersonalizedResultTask resultTask = new HandlePersonalizedResultTask(callback, this.callbackHandler);
        this.operatorManager.getCupOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getCupOperator().notifyCardPersonalized(aid, orderNo, cardNo, resultTask);
        this.operatorManager.getCupOperator().resetProcessPrefix();
        updateOperatorState();
    }

    @Override // com.huawei.nfc.carrera.lifecycle.BankCardServerLogicApi
    public void getTransactionDetails(Context context, Map<String, String> transactionParam, HandleCUPGetTransactionDetailsCallback callback) {
        // If callback or transactionParam is null, only a log line is written and nothing is
        // reported back. A map without a non-blank tokenId and tokenType gets
        // onTransactionDetailsResult() with no result data.
        if (callback != null && transactionParam != null) {
            if (StringUtil.isEmpty(transactionParam.get("tokenId"), true) || StringUtil.isEmpty(transactionParam.get("tokenType"), true)) {
                LogC.log("BankCardServerLogic|", this.logPrefix + "getTransactionDetails, params is illegal.", false);
                callback.onTransactionDetailsResult();
                return;
            }
            HandleCupGetTransactionDtlResultTask resultTask = new HandleCupGetTransactionDtlResultTask(callback, this.callbackHandler);
            this.operatorManager.getCupOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getCupOperator().getTransactionDetails(context, transactionParam, resultTask);
            // Unlike the two CUP notify methods, this path does not call updateOperatorState.
            this.operatorManager.getCupOperator().resetProcessPrefix();
            return;
        }
        LogC.log("BankCardServerLogic|", this.logPrefix + "getTransactionDetails, callback is illegal.", false);
    }

    /**
     * The callback goes straight to the CUP operator, with no argument checks and no state refresh
     * afterwards.
     */
    public void notifyTsmCardState(TsmNotifyCardStateCallback callback) {
        this.operatorManager.getCupOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getCupOperator().notifyCardState(callback);
        this.operatorManager.getCupOperator().resetProcessPrefix();
    }

    @Override // com.huawei.nfc.carrera.lifecycle.BankCardServerLogicApi
    public void notifyUmpsCardPersonalized(String token, String cardNo, String refNo, boolean shouldNotifyCardNo, boolean hasPinSet, BankCardCommonCallBack callBack) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "start to notify UMPS card personalized", false);
        // A blank token, card number or reference number yields "err199" with a null payload on
        // callBack, which is not null-checked.
        if (StringUtil.isEmpty(token, true) || StringUtil.isEmpty(cardNo, true) || StringUtil.isEmpty(refNo, true)) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "UMPS card personalized failed, params is illegal.", false);
            callBack.onResult("err199", null);
            return;
        }
        BankCardCommonResultTask commonResultTask = new BankCardCommonResultTask(this.callbackHandler, callBack);
        this.operatorManager.getUmpsOperator().setProcessPrefix(this.processPrefix, null);
        // shouldNotifyCardNo picks the operator call. True reports the card number and ignores
        // hasPinSet; false sends the personalized notice with hasPinSet. For example, (token,
        // cardNo, refNo, false, true) takes the second branch and passes true along.
        if (shouldNotifyCardNo) {
            this.operatorManager.getUmpsOperator().notifyPersonalizedCardNo(token, cardNo, refNo, commonResultTask);
        } else {
            this.operatorManager.getUmpsOperator().notifyCardPersonalized(token, cardNo, refNo, hasPinSet, commonResultTask);
        }
        this.operatorManager.getUmpsOperator().resetProcessPrefix();
    }

    @Override // com.huawei.nfc.carrera.lifecycle.BankCardServerLogicApi
    public void notifyUmpsCardOperation(String tokenId, String operation, String password, HandleCardOperateResultCallback callback) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "start to notify UMPS card operation, event is: " + tokenId, false);
        // A null callback ends the call after logging. Otherwise tokenId must be non-blank and
        // password non-empty, or -99 is reported; operation itself is not checked.
        if (callback == null) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "UMPS card operation failed, callback is illegal.", false);
        } else if (StringUtil.isEmpty(tokenId, true) || TextUtils.isEmpty(password)) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "UMPS card operation failed, params is illegal.", false);
            callback.onOperateResult(-99);
        } else {
            HandleOperationResultTask resultTask = new HandleOperationResultTask(this.callbackHandler, callback);
            this.operatorManager.getUmpsOperator().setProcessPrefix(this.processPrefix, null);
            this.operatorManager.getUmpsOperator().notifyCardOperation(tokenId, operation, password, resultTask);
            this.operatorManager.getUmpsOperator().resetProcessPrefix();
        }
    }

    /** Tells the UMPS operator that the card's token was updated; the result goes to callBack. */
    public void notifyUmpsTokenUpdated(String cplc, String refId, String aid, BankCardCommonCallBack callBack) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "start to notify UMPS token updated", false);
        // Only refId and aid are checked, and cplc is passed on as given. A blank refId or aid
        // produces "err199" with a null payload.
        if (StringUtil.isEmpty(refId, true) || StringUtil.isEmpty(aid, true)) {
            LogC.log("BankCardServerLogic|", this.logPrefix + "UMPS token update failed, params is illegal.", false);
            callBack.onResult("err199", null);
            return;
        }
        BankCardCommonResultTask commonResultTask = new BankCardCommonResultTask(this.callbackHandler, callBack);
        this.operatorManager.getUmpsOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getUmpsOperator().notifyUpdateToken(cplc, refId, aid, commonResultTask);
        this.operatorManager.getUmpsOperator().resetProcessPrefix();
    }

    public void updateOperatorState() {
        this.operatorManager.getCupOperator().setProcessPrefix(this.processPrefix, null);
        this.operatorManager.getCupOperator().updateState();
        this.operatorManager.getCupOperator().resetProcessPrefix();
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void setProcessPrefix(String processPrefix, String log) {
        this.processPrefix = processPrefix;
        this.logPrefix = this.processPrefix + TAG;
    }

    @Override // com.huawei.wallet.base.WalletProcessTraceBase
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * This lazily creates the VISA operator under synchronization. The operator is built here from
     * the application context and work handler rather than taken from operatorManager, and that
     * one instance then serves all later VISA calls.
     */
    private synchronized VISACardOperator getVisaOperator() {
        if (this.visaOperator == null) {
            this.visaOperator = new VISACardOperator(this.context, this.sdkHandler);
        }
        return this.visaOperator;
    }

    public void installVISAApplet(Map<String, String> params) {
        // The params map goes to the VISA operator as it is, with no checks and without setting a
        // process prefix.
        getVisaOperator().installVISAApplet(params);
    }

    public void notifyVISACardPersonalized(Map<String, String> params, BankCardCommonCallBack callBack) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "start to notify VISA card personalized", false);
        VISACardOperator operator = getVisaOperator();
        // The prefix is set on the VISA operator but not reset after the call, so it stays on that
        // operator until something changes it. params are not validated here.
        operator.setProcessPrefix(this.processPrefix, null);
        operator.notifyCardVISASPersonalized(params, new BankCardCommonResultTask(this.callbackHandler, callBack));
    }

    public void notifyVISACardRePersonalized(Map<String, String> params, BankCardCommonCallBack callBack) {
        LogC.log("BankCardServerLogic|", this.logPrefix + "start to notify VISA card re-personalized", false);
        VISACardOperator operator = getVisaOperator();
        operator.setProcessPrefix(this.processPrefix, null);
        operator.notifyCardVISARePersonalized(params, new BankCardCommonResultTask(this.callbackHandler, callBack));
    }
}
