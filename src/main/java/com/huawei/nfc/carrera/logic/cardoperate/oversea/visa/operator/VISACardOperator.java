/*
 * Entry point for VISA card operations: most public methods build a task object for one step, such
 * as enrolling, confirming a token, activating, personalizing, deleting or authorizing a card, and
 * hand it to a thread. Most tasks are posted to the operateHandler supplied by the caller and
 * share the BankCardServer created in the constructor. Card identification instead runs
 * synchronously on the calling thread. Personalization and re-personalization run on a second
 * handler whose thread is created on first use and then reused. Tasks that accept a process prefix
 * receive this operator's prefix from getProcessPrefix.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.operator;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.active.HandleActiveCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard.result.IdentifyCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.cup.install.HandleInstallCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.cup.verifycode.HandleVerifyCodeResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.model.OpenCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active.OtpActiveVISACard;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active.VISAGetActivationCode;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active.VISAGetSetUpMethod;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.authorize.AuthorizeVisaTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.confirmtoken.VISAConfirmToken;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.enroll.VISAEnrollCard;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.identifycard.VISACardIdentifier;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.jwe.VISAValidateJwe;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.nullify.VISADeleteCardTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken.VISACardAppletTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken.VISACardPersonalizedTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.provisiontoken.VISACardRePersonalizedTask;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCard;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class VISACardOperator extends WalletProcessTrace implements CardOperateListener {
    private final Context context;
    private final BankCardServerApi bankCardServerApi;
    /**
     * Caller-owned handler. The tasks posted to it run one after another on its looper, so a slow
     * server call delays the next queued task.
     */
    private final Handler operateHandler;
    /**
     * Created lazily by the first personalization or re-personalization call; that call's thread
     * name wins, and both operations then share the handler.
     */
    private Handler modifyHandler;

    public VISACardOperator(Context context, Handler handler) {
        // Only the application context is kept, and it is also given to the BankCardServer built
        // below.
        this.context = context.getApplicationContext();
        this.operateHandler = handler;
        this.bankCardServerApi = new BankCardServer(this.context);
    }

    /**
     * Runs on the caller's thread and blocks until VISACardIdentifier returns; a new identifier is
     * built for each call.
     */
    public IdentifyCardResult indentifyVISACard(String pan) {
        VISACardIdentifier cardIdentifier = new VISACardIdentifier(this.context, this.bankCardServerApi);
        cardIdentifier.setProcessPrefix(getProcessPrefix());
        return cardIdentifier.indentifyVISACard(pan);
    }

    /**
     * Same result as indentifyVISACard, to which it delegates.
     */
    public IdentifyCardResult identifyCard(String pan) {
        return indentifyVISACard(pan);
    }

    /**
     * synchronized covers only building and posting the task; enrollment runs later on the operate
     * handler and reports to handleInstallCardResultTask.
     */
    public synchronized void enrollCard(OpenCardInfo openCardInfo, HandleInstallCardResultTask handleInstallCardResultTask) {
        VISAEnrollCard enrollCard = new VISAEnrollCard(this.context, this.bankCardServerApi, openCardInfo, handleInstallCardResultTask);
        enrollCard.setProcessPrefix(getProcessPrefix());
        this.operateHandler.post(enrollCard);
    }

    public void installVISAApplet(Map<String, String> params) {
        VISACardAppletTask cardAppletTask = new VISACardAppletTask(this.context, params);
        // The install base task takes the prefix as its log tag.
        cardAppletTask.setTaskTag(getProcessPrefix());
        this.operateHandler.post(cardAppletTask);
    }

    public void visaConfirmToken(String enrollId) {
        VISAConfirmToken confirmToken = new VISAConfirmToken(this.context, this.bankCardServerApi, enrollId);
        confirmToken.setProcessPrefix(getProcessPrefix());
        this.operateHandler.post(confirmToken);
    }

    /**
     * Unlike most posted tasks, VISAValidateJwe gets no process prefix, and its result arrives as
     * an EventVISACard on the default EventBus rather than through a callback.
     */
    public void validateVISAJwe(String encodeCardInfo) {
        VISAValidateJwe visaValidateJwe = new VISAValidateJwe(this.context, this.bankCardServerApi, encodeCardInfo);
        this.operateHandler.post(visaValidateJwe);
    }

    public synchronized void notifyCardVISASPersonalized(Map<String, String> params, BankCardCommonResultTask mCommonTask) {
        // The null check and the creation both happen under this object's lock, shared with
        // notifyCardVISARePersonalized, so concurrent calls cannot start two threads.
        if (this.modifyHandler == null) {
            HandlerThread modifyHandlerThread = new HandlerThread("visa_card_modify_thread");
            modifyHandlerThread.start();
            Looper mModifyThreadLooper = modifyHandlerThread.getLooper();
            this.modifyHandler = new Handler(mModifyThreadLooper);
        }

        OverSeaCardOperateBaseTask visaCardPersonaliseTask = new VISACardPersonalizedTask(mCommonTask, params, this, this.context);
        visaCardPersonaliseTask.setProcessPrefix(getProcessPrefix(), null);
        // The task is handed the modify handler and starts itself through it rather than being
        // posted here; this operator is passed to the task as well.
        visaCardPersonaliseTask.start(params, this.modifyHandler);
    }

    public synchronized void notifyCardVISARePersonalized(Map<String, String> params, BankCardCommonResultTask mCommonTask) {
        if (this.modifyHandler == null) {
            HandlerThread modifyHandlerThread = new HandlerThread("visa_card_modify_thread_reperso");
            modifyHandlerThread.start();
            Looper mModifyThreadLooper = modifyHandlerThread.getLooper();
            this.modifyHandler = new Handler(mModifyThreadLooper);
        }

        // Same flow as personalization; if personalization already created modifyHandler, the
        // re-personalization thread name is never used.
        OverSeaCardOperateBaseTask visaCardRePersonalizedTask = new VISACardRePersonalizedTask(mCommonTask, params, this, this.context);
        visaCardRePersonalizedTask.setProcessPrefix(getProcessPrefix(), null);
        visaCardRePersonalizedTask.start(params, this.modifyHandler);
    }

    public void requestActiveVerifyCode(String refId, String token_id, HandleVerifyCodeResultTask handleVerifyCodeResultTask) {
        VISAGetActivationCode visaGetActivationCode = new VISAGetActivationCode(this.context, this.bankCardServerApi, refId, token_id, handleVerifyCodeResultTask);
        this.operateHandler.post(visaGetActivationCode);
    }

    public void active(String refId, String otpValue, String otpType, HandleActiveCardResultTask handleActiveCardResultTask) {
        // The inputs reach OtpActiveVISACard in a map keyed refId, otpValue and type.
        Map<String, String> params = new HashMap<>(16);
        params.put("refId", refId);
        params.put("otpValue", otpValue);
        params.put("type", otpType);
        OtpActiveVISACard activeCard = new OtpActiveVISACard(this.context, this.bankCardServerApi, params, handleActiveCardResultTask);
        activeCard.setProcessPrefix(getProcessPrefix(), null);
        this.operateHandler.post(activeCard);
    }

    public void getVISASetUpMethod(String enrollId, Handler handler) {
        VISAGetSetUpMethod getSetUpMethod = new VISAGetSetUpMethod(this.context, this.bankCardServerApi, enrollId, handler);
        getSetUpMethod.setProcessPrefix(getProcessPrefix(), null);
        this.operateHandler.post(getSetUpMethod);
    }

    public synchronized void delete(String refId, NullifyCardResultCallback nullify, String cardLockType, boolean shouldDelete) {
        LogC.i("VISACardOperator|", getSubProcessPrefix() + "nullify, post VISADeleteCardTask to operateHandler.", false);
        Map<String, Object> params = new HashMap<>(16);
        // The key here is "refID", spelled differently from the "refId" key used by active.
        // shouldDelete is stored as a boxed Boolean, which is why this map holds Objects.
        params.put("refID", refId);
        params.put("source", cardLockType);
        params.put("shouldDelete", shouldDelete);
        OverSeaDeleteCard deleteCardTask = new VISADeleteCardTask(this.context, nullify, params);
        deleteCardTask.setProcessPrefix(getProcessPrefix(), null);
        this.operateHandler.post(deleteCardTask);
    }

    public synchronized void authorize() {
        AuthorizeVisaTask authorizeVisaTask = new AuthorizeVisaTask(this.context);
        // AuthorizeVisaTask gets only the context: no server API and no process prefix.
        this.operateHandler.post(authorizeVisaTask);
    }

    @Override
    public void setProcessPrefix(String prefix, String subPrefix) {
        // The subPrefix argument is ignored and always replaced by "VISACardOperator|", the same
        // tag that delete logs with.
        super.setProcessPrefix(prefix, "VISACardOperator|");
    }

    /**
     * Empty body, so start notifications routed here have no effect.
     */
    public void operateStart(String operate_id, String operate_type) {

    }

    /**
     * Also empty, so timeouts routed here are dropped.
     */
    public void operateFinished(String operate_id, String operate_type, int result) {

    }

    @Override
    public void onCardOperateStart(String aid, String refId) {
        // aid and refId are passed into the operate_id and operate_type slots.
        operateStart(aid, refId);
    }

    @Override
    public void onCardOperateTimeout(String aid, String refId, int resultCode) {
        // A timeout goes to operateFinished along with its result code.
        operateFinished(aid, refId, resultCode);
    }
}
