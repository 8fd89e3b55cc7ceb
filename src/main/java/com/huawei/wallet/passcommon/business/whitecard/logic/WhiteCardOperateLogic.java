package com.huawei.wallet.passcommon.business.whitecard.logic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorImpl;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddAccessCardPassTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddExpandPassTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.AddWhiteCardTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.CheckEseSpaceTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.DeleteWhiteCardTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.InitWhiteCardTask;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;

import java.util.List;

/**
 * Process-wide entry point for white card operations. Each operation is posted to one worker
 * thread and runs in posting order; results reach the callbacks on the main thread.
 */
public final class WhiteCardOperateLogic {
    private static final String TAG = "WhiteCardOperateLogic";
    private static volatile WhiteCardOperateLogic instance;

    private final Context context;
    private final Handler mainHandler;
    private final WhiteCardOperatorApi operator;
    private Handler operateHandler;

    private WhiteCardOperateLogic(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(this.context.getMainLooper());
        this.operator = new WhiteCardOperatorImpl(this.context);
    }

    public static WhiteCardOperateLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (WhiteCardOperateLogic.class) {
                if (instance == null) {
                    instance = new WhiteCardOperateLogic(context);
                }
            }
        }
        return instance;
    }

    /** A fresh access token for this service, made on the caller's thread (as the base twin does). */
    public String requestToken(String serviceId) {
        return com.huawei.wallet.base.whitecard.utils.WhiteCardUtils.requestAccessToken(serviceId);
    }

    private synchronized void post(Runnable task) {
        // A quit looper refuses messages, so the worker thread is made again.
        if (operateHandler == null || !operateHandler.post(task)) {
            HandlerThread thread = new HandlerThread("white_card_operate_thread");
            thread.start();
            operateHandler = new Handler(thread.getLooper());
            operateHandler.post(task);
        }
    }

    public void openBlankCard(String aid, String passTypeId, BaseCallback callback, WhiteCardAidCallback aidCallback) {
        post(new AddWhiteCardTask(context, operator, aid, new BaseResultHandler(mainHandler, callback, aidCallback), passTypeId));
    }

    public void openHwHouseHoldCard(String aid, String passTypeId, BaseCallback callback, WhiteCardAidCallback aidCallback) {
        BaseResultHandler handler = new BaseResultHandler(mainHandler, callback, aidCallback);
        post(() -> operator.claimHouseholdCard(aid, handler, passTypeId));
    }

    public void openStandardCardInWallet(String aid, String passTypeId, BaseCallback callback, WhiteCardAidCallback aidCallback, String passData) {
        BaseResultHandler handler = new BaseResultHandler(mainHandler, callback, aidCallback);
        post(() -> operator.claimStandardCardInWallet(aid, handler, passTypeId, passData));
    }

    public void addExpandPass(String passTypeId, String passId, String lockId, String lockName, String lockTime, BaseCallback callback, WhiteCardAidCallback aidCallback) {
        post(new AddExpandPassTask(context, operator, passTypeId, passId, lockId, lockName, lockTime, new BaseResultHandler(mainHandler, callback, aidCallback)));
    }

    public void addAccessCardPass(String passTypeId, ClaimAccessCardEntity entity, ResultCallBack resultCallBack) {
        post(new AddAccessCardPassTask(context, operator, passTypeId, entity, new BaseResultHandler(mainHandler, null, resultCallBack)));
    }

    /**
     * Answers 0 when a card may be opened, 12 when it may be opened after a warning and 13 when
     * it may not.
     */
    public void isOpenCardAvailable(String issuerId, int cardType, BaseCallback callback) {
        if (callback == null) {
            LogC.w(TAG, "isOpenCardAvailable, null == callback", false);
            return;
        }
        post(new CheckEseSpaceTask(context, operator, issuerId, cardType, new BaseResultHandler(mainHandler, callback)));
    }

    public void checkOpenCardAvailable(String issuerId, int cardType, BaseCallback callback) {
        isOpenCardAvailable(issuerId, cardType, callback);
    }

    public void checkCanAddCard(String passTypeGroup, int cardType, BaseCallback callback) {
        isOpenCardAvailable(passTypeGroup, cardType, callback);
    }

    public void deleteWhiteCard(String passTypeId, String passId, String aid, DeleteWhiteCardExtraParams extraParams, BaseCallback callback) {
        post(new DeleteWhiteCardTask(context, operator, passTypeId, passId, aid, extraParams, new BaseResultHandler(mainHandler, callback)));
    }

    public void deleteCard(String passTypeId, String passId, String aid, DeleteWhiteCardExtraParams extraParams, BaseCallback callback) {
        deleteWhiteCard(passTypeId, passId, aid, extraParams, callback);
    }

    public void deleteCardWithCallback(String passTypeId, String passId, String aid, DeleteWhiteCardExtraParams extraParams, BaseCallback callback) {
        deleteWhiteCard(passTypeId, passId, aid, extraParams, callback);
    }

    public void deleteExpandPass(String passTypeId, String expandPassId, String aid, DeleteWhiteCardExtraParams extraParams, BaseCallback callback) {
        deleteWhiteCard(passTypeId, expandPassId, aid, extraParams, callback);
    }

    /** Deletes the card whose TA record holds aid; nobody hears the result. */
    public void deleteWhiteCardByAid(String aid, DeleteWhiteCardExtraParams extraParams) {
        post(() -> new DeleteWhiteCardOperator(context, null).deleteWhiteCardByTa(aid, extraParams));
    }

    /** Removes the given TA cards one by one (a device or user change clears them). */
    public void initWhiteCard(List<TACardInfo> cards, String sceneType, BaseCallback callback) {
        post(new InitWhiteCardTask(context, operator, cards, sceneType, new BaseResultHandler(mainHandler, callback)));
    }

    public void deleteCards(List<TACardInfo> cards, String sceneType, BaseCallback callback) {
        initWhiteCard(cards, sceneType, callback);
    }

    public void deleteCardList(List<TACardInfo> cards, String sceneType, BaseCallback callback) {
        initWhiteCard(cards, sceneType, callback);
    }

    public void deleteWhiteCards(List<TACardInfo> cards, String sceneType, BaseCallback callback) {
        initWhiteCard(cards, sceneType, callback);
    }

    public void deleteAppletAndTa(List<TACardInfo> cards, String sceneType, BaseCallback callback) {
        initWhiteCard(cards, sceneType, callback);
    }

    public void modifyNFCCard(String passType, String passId, String cardParams, String writeReason, String signature, ModifyNFCCardCallBack callBack) {
        WhiteCardCallBack cardCallBack = new WhiteCardCallBack(callBack);
        BaseResultHandler handler = new BaseResultHandler(mainHandler, cardCallBack);
        post(() -> new WriteWhiteCardOperator(context, handler).modifyNfcCard(passType, passId, cardParams, writeReason, signature, cardCallBack, false));
    }

    /**
     * The user agreed to authorize access to a white card: the card's access data (device, card,
     * aid and pass ids with the token) reaches callBack on the main thread as a status 0 result.
     * Nothing is reported without a callback.
     */
    public void authorizeAccess(String deviceId, String cardId, String aid, String passId, String token, WhiteCardCallBack callBack) {
        if (callBack == null || callBack.callback == null) {
            LogC.w(TAG, "authorizeAccess, null == callback", false);
            return;
        }
        PassAccessResponseInfo accessInfo = new PassAccessResponseInfo();
        accessInfo.setStatusCode(0);
        accessInfo.setDeviceId(deviceId);
        accessInfo.setCardId(cardId);
        accessInfo.setAid(aid);
        accessInfo.setPassId(passId);
        accessInfo.setToken(token);
        mainHandler.post(() -> callBack.callback.onResult(accessInfo));
    }

    /** Writes a card the user agreed to rewrite; the result reaches callBack (may be null). */
    public void rewriteNFCCard(String passType, String passId, String cardParams, String writeReason, String signature, WhiteCardCallBack callBack) {
        BaseResultHandler handler = new BaseResultHandler(mainHandler, callBack);
        post(() -> new WriteWhiteCardOperator(context, handler).rewriteNfcCard(passType, passId, cardParams, writeReason, signature));
    }
}
