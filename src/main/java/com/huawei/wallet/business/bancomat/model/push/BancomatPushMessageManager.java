/*
 * Handles Bancomat card push messages reaching the wallet in two ways: directly through
 * handlePushMessage, where an outer wrapper's pushMsg field carries the inner JSON, or by polling,
 * where syncCardListFromServer leads through fetchPushMessages and parsePushMessageResponse to
 * parsePushMsgForPolling with the inner JSON already split out. Three message types are
 * dispatched: payload messages go to the SDK's processIncomingMessage, whose callbacks feed
 * processSdkResult and from there the per-code card handlers; resource messages patch stored card
 * arts; card-info messages rename or delete a stored card. Once a recognised message has been
 * handled, its server copy is deleted by id on a pool thread. Handlers change the local card
 * database, notify the bank card list and post BankCardBusEvent objects on the default EventBus.
 * cardIdMaps is shared state: handleCardInfoUpdate fills it for cloud-portal deletions and
 * handleCardDeleted consumes it.
 */
package com.huawei.wallet.business.bancomat.model.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant.BancomatPushMsg;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant.CardStatus;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant.SdkOperatorResult;
import com.huawei.wallet.business.bancomat.manager.BancomatBackUpCardManager;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.manager.CardActiveManager;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.PayloadMessage;
import com.huawei.wallet.business.bancomat.model.bean.PushMessageInfo;
import com.huawei.wallet.business.bancomat.model.http.request.BatchDeletePushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.swipe.manager.SUKDistributeManager;
import com.huawei.wallet.business.bancomat.swipe.manager.TransactionRecordManager;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CardNumUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BancomatPushMessageManager {
    public static final String TAG = "BancomatPushMessageManager";
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile BancomatPushMessageManager sInstance;
    /**
     * Zero-length array used only as the monitor for singleton creation.
     */
    public static final byte[] LOCK_OBJ = new byte[0];
    // tokenized card id -> digital card id of cards deleted from the cloud portal, awaiting the SDK delete result
    public Map<String, String> cardIdMaps = new ConcurrentHashMap<>();
    /**
     * Server client used both to fetch pending push messages and to delete handled ones.
     */
    public BancomatCardServer cardServer;
    /**
     * Application context taken in the constructor, so the singleton does not hold on to a
     * shorter-lived context.
     */
    public Context context;

    public BancomatPushMessageManager() {
        context = BaseCommonContext.getInstance().getApplicationContext();
        this.cardServer = new BancomatCardServer(this.context);
    }

    /**
     * Double-checked locking: after creation no lock is taken, and the second check inside the
     * lock stops two racing threads from both constructing an instance.
     */
    public static BancomatPushMessageManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK_OBJ) {
                if (sInstance == null) {
                    sInstance = new BancomatPushMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes the stored card whose aid is the digital card id and refreshes the bank card list;
     * returns false if the TA reports the card missing or a system error, and any other exception
     * is not caught here.
     */
    public final boolean deleteDbCard(String digitalCardId) {
        try {
            WalletCardInfoManagerUtil.removeCardByAid(this.context, digitalCardId);
            Router.getCardInfoManager(this.context).notifyCardListChanged("bankCard");
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e2) {
            LogC.info(TAG, "deleteDBCard error WalletTaCardNotExistException");
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e3) {
            LogC.info(TAG, "deleteDBCard error WalletTaSystemErrorException");
            return false;
        }
    }

    /**
     * Varargs entry for deleting server-side messages; a null array returns early, but a single
     * null Long argument becomes a one-element array holding null and passes this check.
     */
    public void scheduleDeletePushMsg(final Long... msgIds) {
        if (msgIds == null) {
            return;
        }
        // The delete request is a blocking server call, so it is run on the thread pool rather
        // than on the caller's thread.
        ThreadPoolFactory.execute(10010, TAG, "deletePushMsg", new WalletRunnable() {
            @Override
            public void run() {
                BancomatPushMessageManager.this.deletePushMessages(msgIds);
            }
        });
    }

    /**
     * Chooses one of three paths by message status: a nullified card is either deleted now or,
     * when the cloud portal sent the nullification, remembered for the SDK delete result; any
     * other status updates the card's displayed digits. A null message or a card missing from the
     * database ends the call without notifying the card list.
     */
    public final void handleCardInfoUpdate(BancomatUpdateCardInfoPushMessage updateCardInfoPushMessage) {
        String digitalCardId;
        if (updateCardInfoPushMessage == null) {
            return;
        }
        digitalCardId = updateCardInfoPushMessage.getDigitalCardId();
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, digitalCardId);
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "There is no digital card in db , return", false);
            return;
        } else if (TextUtils.equals(updateCardInfoPushMessage.getStatus(), String.valueOf(CardStatus.CARD_NULLIFIED.ordinal()))) {
            // Only a stored card whose status is 10020 is deleted at once through the SDK and the
            // database; other nullified cards fall to the cloud-portal check below.
            if (cardInfo.getCardStatus() == 10020) {
                LogC.infoWithFlag(TAG, "start to delete card nullified card", false);
                BancomatSdkOperator.getInstance().deleteCard(digitalCardId);
                // The success report is sent straight after the SDK call, before the database
                // delete is tried.
                BancomatReportUtil.reportDeleteCard(digitalCardId, "delete card success", "delete card by push message");
                try {
                    // The success event is posted only if the database delete does not throw; on
                    // WalletException nothing is posted, though the card list is still notified
                    // below.
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).deleteCardByAid(digitalCardId);
                    BankCardBusEvent busEvent = new BankCardBusEvent(BancomatPushMsg.DELETE_CARD.ordinal());
                    busEvent.setEventData(SdkOperatorResult.SDK_OPERATOR_SUCCESS);
                    EventBus.getDefault().post(busEvent);
                } catch (WalletException e) {
                    LogC.infoWithFlag(TAG, "delete card WalletException", false);
                }
            } else if (TextUtils.equals(updateCardInfoPushMessage.getSource(), BancomatUpdateCardInfoPushMessage.SOURCE_CLOUD_PORTAL)) {
                digitalCardId = updateCardInfoPushMessage.getDigitalCardId();
                LogC.infoWithFlag(TAG, "delete card by hicloud digitalCardId " + IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId), false);
                // No entry is stored when the SDK has no tokenized id for the card, and a
                // nullified card from any other source gets no action beyond the list refresh.
                if (!TextUtils.isEmpty(DigitalizedCardManager.getTokenizedCardId(digitalCardId))) {
                    String tokenizedCardId = DigitalizedCardManager.getTokenizedCardId(digitalCardId);
                    this.cardIdMaps.put(tokenizedCardId, digitalCardId);
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "start to update card info", false);
            // panLastDigits feeds both the card art field and, through getLastFourDigits, the card
            // description shown for the card.
            cardInfo.setCardArt(updateCardInfoPushMessage.getPanLastDigits());
            cardInfo.setCardDesc(CardNumUtil.getLastFourDigits(updateCardInfoPushMessage.getPanLastDigits()));
            WalletCardInfoManagerUtil.updateCardInfo(this.context, cardInfo);
        }
        // Reached after each of the three branches, so the card list refreshes even when the
        // delete path failed.
        Router.getCardInfoManager(this.context).notifyCardListChanged("bankCard");
    }

    /**
     * Applies one key/value change to the card's stored arts; a null message or a card with no
     * stored arts ends the call without saving.
     */
    public final void handleResourceUpdate(BancomatUpdateResourcePushMessage updateResourcePushMessage) {
        LogC.infoWithFlag(TAG, "start to update card resource", false);
        if (updateResourcePushMessage == null) {
            return;
        }
        String digitalCardId = updateResourcePushMessage.getDigitalCardId();
        CardArts cardArts = BancomatCardArtsManager.getInstance().queryCardArtsInfo(digitalCardId);
        if (cardArts == null) {
            return;
        }
        try {
            // resourceIdAndValue must be a JSON object with string members "key" and "value"; for
            // example {"key":"k","value":"v"} leads to setResourceValue("k", "v").
            JSONObject jo = new JSONObject(updateResourcePushMessage.getResourceIdAndValue());
            cardArts.setResourceValue(jo.getString("key"), jo.getString("value"));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "json exception", false);
        }
        // Runs even after a JSON error, in which case the arts are saved unchanged.
        BancomatCardArtsManager.getInstance().saveCardArts(digitalCardId, cardArts);
    }

    /**
     * Called once per SDK phase for a tokenDeleted message: first with SDK_IS_WORKING from
     * onServerMessage, then again with the final status. Only the SDK_IS_WORKING call deletes the
     * database row; every call posts a DELETE_CARD event carrying its status.
     */
    public final void handleCardDeleted(String tokenizedCardId, SdkOperatorResult status) {
        String digitalCardId = null;
        if (!TextUtils.isEmpty(tokenizedCardId)) {
            digitalCardId = DigitalizedCardManager.getDigitalCardId(tokenizedCardId);
        }
        // The cloud-portal fallback is used only while the SDK is working and is removed on use;
        // for example, mapping T1 to D1 gives D1 on the working call, and the later completion
        // call for T1 finds no entry.
        if (TextUtils.isEmpty(digitalCardId) && tokenizedCardId != null && this.cardIdMaps.containsKey(tokenizedCardId) && status == SdkOperatorResult.SDK_IS_WORKING) {
            digitalCardId = this.cardIdMaps.get(tokenizedCardId);
            this.cardIdMaps.remove(tokenizedCardId);
        }
        // The card must still exist in the database, so a card already deleted by
        // handleCardInfoUpdate is not deleted twice.
        if (status == SdkOperatorResult.SDK_IS_WORKING && !TextUtils.isEmpty(digitalCardId) && ((DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByReference(digitalCardId)) != null) {
            LogC.info(TAG, "start to delete card " + IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId));
            deleteDbCard(digitalCardId);
        }
        // Runs for every status, whether or not a card was deleted.
        BancomatBackUpCardManager.getInstance().resetQueried();
        BankCardBusEvent deleteCardEvent = new BankCardBusEvent(BancomatPushMsg.DELETE_CARD.ordinal());
        deleteCardEvent.setEventData(status);
        EventBus.getDefault().post(deleteCardEvent);
    }

    /**
     * Carries no card id; subscribers get only the SDK status of the provisioning message.
     */
    public final void handleCardDigitized(SdkOperatorResult status) {
        BankCardBusEvent busEvent = new BankCardBusEvent(BancomatPushMsg.DIGITIZE_CARD.ordinal());
        busEvent.setEventData(status);
        EventBus.getDefault().post(busEvent);
    }

    /**
     * Replenish results are passed on unchanged to SUKDistributeManager, keyed by tokenized id.
     */
    public final void handleCardReplenished(String tokenizedCardId, SdkOperatorResult status) {
        SUKDistributeManager.getInstance().onOperatorResult(tokenizedCardId, status);
    }

    /**
     * Resolves the digital card id, falling back to the card CardActiveManager reports as active
     * when the SDK gives none; an activation waiting for this push takes the result and no
     * RESUME_CARD event is posted.
     */
    public final void handleCardResumed(String tokenizedCardId, SdkOperatorResult status) {
        String digitalCardId = null;
        if (!TextUtils.isEmpty(tokenizedCardId)) {
            digitalCardId = DigitalizedCardManager.getDigitalCardId(tokenizedCardId);
        }
        if (TextUtils.isEmpty(digitalCardId)) {
            digitalCardId = CardActiveManager.getInstance().getActiveCardId();
            LogC.info(TAG, "From sdk tokenized card id is empty, use current card id = " + IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId));
        }
        if (CardActiveManager.getInstance().getCardState(digitalCardId) == CardActiveManager.State.STATE_WAIT_PUSH) {
            CardActiveManager.getInstance().onSdkOperatorResult(digitalCardId, status);
            return;
        }
        if (status == SdkOperatorResult.SDK_OPERATOR_SUCCESS) {
            // A successful resume moves a stored card from status 99 back to 0, the reverse of
            // handleCardSuspended; cards with any other status keep it.
            DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByReference(digitalCardId);
            if (cardInfo != null && cardInfo.getCardStatus() == 99) {
                updateCardStatus(digitalCardId, 0);
            }
        }
        // Posted for every status outside the activation path, failures included.
        BankCardBusEvent busEvent = new BankCardBusEvent(BancomatPushMsg.RESUME_CARD.ordinal());
        busEvent.setEventData(status);
        EventBus.getDefault().post(busEvent);
    }

    /**
     * Unlike delete and resume, no event is posted unless the SDK succeeded, the card exists with
     * status 0 and the status update to 99 succeeded; every other case returns silently.
     */
    public final void handleCardSuspended(String tokenizedCardId, SdkOperatorResult status) {
        String digitalCardId = null;
        if (!TextUtils.isEmpty(tokenizedCardId)) {
            digitalCardId = DigitalizedCardManager.getDigitalCardId(tokenizedCardId);
        }
        if (!TextUtils.isEmpty(digitalCardId)) {
            DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByReference(digitalCardId);
            if (cardInfo != null && status == SdkOperatorResult.SDK_OPERATOR_SUCCESS) {
                LogC.info(TAG, "before suspending card,current card status: " + cardInfo.getCardStatus());
                if (cardInfo.getCardStatus() == 0) {
                    if (updateCardStatus(digitalCardId, 99)) {
                        BankCardBusEvent busEvent = new BankCardBusEvent(BancomatPushMsg.SUSPEND_CARD.ordinal());
                        EventBus.getDefault().post(busEvent);
                    }
                }
            }
        }
    }

    /**
     * Decodes the pushed payload and sends it one of two ways: messages whose sender is "TNS" only
     * refresh the card's transaction history, and all others go to the SDK, whose callbacks route
     * results through processSdkResult.
     */
    public final void handlePayloadMessage(ThalesPayloadPushMessage thalesPayloadPushMessage) {
        if (thalesPayloadPushMessage == null) {
            LogC.error(TAG, "handleThalesPayloadPushMessage the msg is null ");
            return;
        }
        PayloadMessage payloadMessage = PayloadMessage.createPayloadMessageByEncodeData(thalesPayloadPushMessage.getPayload());
        if (payloadMessage == null) {
            LogC.error(TAG, "created payloadMsg is null ");
        } else if ("TNS".equals(payloadMessage.getSender())) {
            TransactionRecordManager.refreshHistory2(payloadMessage.getDigitalCardId());
        } else {
            // [0] tokenized card id, [1] message code, filled in by onServerMessage
            final String[] results = new String[2];
            LogC.info(TAG, "processIncomingMessage start");
            // onServerMessage records the tokenized id and message code and dispatches with
            // SDK_IS_WORKING; the terminal callbacks dispatch the same pair again with the final
            // status, and if onServerMessage never ran they pass a null code, which
            // processSdkResult ignores.
            BancomatSdkOperator.getInstance().processIncomingMessage(payloadMessage, new PushServiceListener() {
                public void onServerMessage(String s, ProvisioningServiceMessage provisioningServiceMessage) {
                    LogC.info(BancomatPushMessageManager.TAG, "handleThalesPayloadPushMessage onServerMessage " + provisioningServiceMessage.getMsgCode());
                    results[0] = s;
                    results[1] = provisioningServiceMessage.getMsgCode();
                    BancomatPushMessageManager.this.processSdkResult(results[0], results[1], SdkOperatorResult.SDK_IS_WORKING);
                }

                public void onComplete() {
                    LogC.infoWithFlag(BancomatPushMessageManager.TAG, "handleThalesPayloadPushMessage onComplete", false);
                    BancomatPushMessageManager.this.processSdkResult(results[0], results[1], SdkOperatorResult.SDK_OPERATOR_SUCCESS);
                    BancomatReportUtil.reportSdkOperation(BancomatSdkOperator.getInstance().getWalletId2(), "", "sdk process Incoming message", results[1] + " operation success");
                }

                public void onError(ProvisioningServiceError provisioningServiceError) {
                    LogC.info(BancomatPushMessageManager.TAG, "handleThalesPayloadPushMessage error " + provisioningServiceError.getErrorMessage());
                    BancomatPushMessageManager.this.processSdkResult(results[0], results[1], SdkOperatorResult.SDK_OPERATOR_FAILED);
                    BancomatReportUtil.reportSdkOperation(BancomatSdkOperator.getInstance().getWalletId2(), "", "sdk process Incoming message", results[1] + provisioningServiceError.getSdkErrorCode() + provisioningServiceError.getErrorMessage());
                }

                public void onUnsupportedPushContent(Bundle bundle) {
                    LogC.info(BancomatPushMessageManager.TAG, "handleThalesPayloadPushMessage push content is illegal");
                    BancomatPushMessageManager.this.processSdkResult(results[0], results[1], SdkOperatorResult.SDK_OPERATOR_UNSUPPORTED_PUSH_CONTENT);
                }
            });
        }
    }

    /**
     * Writes the status and refreshes the card list only when the write succeeds; the boolean lets
     * callers such as handleCardSuspended post their event only after a real change.
     */
    public final boolean updateCardStatus(String digitalCardId, int cardStatus) {
        LogC.info(TAG, "start to update card status: " + cardStatus);
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardStatus(digitalCardId, cardStatus);
            Router.getCardInfoManager(this.context).notifyCardListChanged("bankCard");
            return true;
        } catch (WalletException e) {
            LogC.error(TAG, "update card status failed because of WalletException");
            return false;
        }
    }

    /**
     * Sends every id in one batch request; the array must be non-null since Arrays.asList would
     * throw, and the outcome is only logged, with no retry.
     */
    public final void deletePushMessages(Long[] msgIds) {
        ArrayList nuwaIdList = new ArrayList(Arrays.asList(msgIds));
        BatchDeletePushMessageRequest batchRequest = new BatchDeletePushMessageRequest();
        batchRequest.setMsgIds(nuwaIdList);
        CardServerBaseResponse cardServerBaseResponse = this.cardServer.deletePushMessage(batchRequest);
        if (cardServerBaseResponse == null || cardServerBaseResponse.getReturnCode() != 0) {
            LogC.infoWithFlag(TAG, "Failed to delete the processed push message.", false);
        } else {
            LogC.infoWithFlag(TAG, "The processed push message is deleted successfully.", false);
        }
    }

    /**
     * Blocking server call; syncCardListFromServer runs it on the thread pool.
     */
    public final void fetchPushMessages(BatchGetPushMessageRequest request) {
        BatchGetPushMessageResponse batchResponse = this.cardServer.getPushMessage(request);
        parsePushMessageResponse(batchResponse);
    }

    /**
     * Routes an SDK result to a card handler by message code; a null or empty code returns
     * silently, unknown codes are ignored, and paymentAccepted is only logged as an error.
     */
    public final void processSdkResult(String tokenizedCardId, String msgCode, SdkOperatorResult result) {
        if (!TextUtils.isEmpty(msgCode)) {
            LogC.infoWithFlag(TAG, "process sdk result, tokenizedCardId=" + tokenizedCardId + ", msgCode=" + msgCode + ", result=" + result, false);
            switch (msgCode) {
                case "CBP.info.tokenReplenished":
                    handleCardReplenished(tokenizedCardId, result);
                    break;
                case "CBP.info.paymentAccepted":
                    LogC.errorWithFlagRaw(TAG, "Error msg! Transaction record msg should not process here, tokenizedCardId=" + tokenizedCardId, false);
                    break;
                case "CBP.info.tokenResumed":
                    handleCardResumed(tokenizedCardId, result);
                    break;
                case "CBP.info.tokenDeleted":
                    handleCardDeleted(tokenizedCardId, result);
                    break;
                case "CBP.info.tokenProvisioned":
                    handleCardDigitized(result);
                    break;
                case "CBP.info.tokenSuspended":
                    handleCardSuspended(tokenizedCardId, result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops on a null response, a non-zero return code or an empty list; otherwise each entry is
     * dispatched with its id, its msg field as the type and its pushMsg field as the body, for
     * example id 5 with type "thalesCardInfoPush" goes to handleCardInfoUpdate and then to
     * deletion of id 5.
     */
    public void parsePushMessageResponse(BatchGetPushMessageResponse pushMessageResponse) {
        LogC.infoWithFlag(TAG, "parsePushMessageResponse start", false);
        if (pushMessageResponse == null || pushMessageResponse.getReturnCode() != 0 || ListUtils.isEmpty(pushMessageResponse.getPushMsg())) {
            LogC.infoWithFlag(TAG, "parsePushMessageResponse failed, invalid response!", false);
            return;
        }
        for (PushMessageInfo pushMessageInfo : pushMessageResponse.getPushMsg()) {
            parsePushMsgForPolling(pushMessageInfo.getNuwaId(), pushMessageInfo.getMsg(), pushMessageInfo.getPushMsg());
        }
    }

    /**
     * Returns true for each of the three known types even when the body fails to parse, and false
     * for any other type, which is left unhandled here. Deletion is scheduled whenever the outer
     * wrapper parses, even if the inner pushMsg does not, in which case the handler receives null.
     */
    public boolean handlePushMessage(String messageType, String msgBody) {
        if (TextUtils.equals(messageType, "thalesPayloadPush")) {
            LogC.info(TAG, "handlePushMessage, type is thalesPayloadPush");
            BancomatPushMessage message = fromJson(msgBody, BancomatPushMessage.class);
            if (message != null) {
                handlePayloadMessage(fromJson(message.getPushMsg(), ThalesPayloadPushMessage.class));
                scheduleDeletePushMsg(message.getNuwaId());
            }
            return true;
        } else if (TextUtils.equals(messageType, "thalesResourceUrlPush")) {
            LogC.info(TAG, "handlePushMessage, type is thalesResourceUrlPush");
            BancomatPushMessage message = fromJson(msgBody, BancomatPushMessage.class);
            if (message != null) {
                handleResourceUpdate(fromJson(message.getPushMsg(), BancomatUpdateResourcePushMessage.class));
                scheduleDeletePushMsg(message.getNuwaId());
            }
            return true;
        } else if (!TextUtils.equals(messageType, "thalesCardInfoPush")) {
            return false;
        } else {
            LogC.info(TAG, "handlePushMessage, type is thalesCardInfoPush");
            BancomatPushMessage message = fromJson(msgBody, BancomatPushMessage.class);
            if (message != null) {
                handleCardInfoUpdate(fromJson(message.getPushMsg(), BancomatUpdateCardInfoPushMessage.class));
                scheduleDeletePushMsg(message.getNuwaId());
            }
            return true;
        }
    }

    /**
     * Same dispatch as handlePushMessage, but msgBody is already the inner message, so deletion of
     * nuwaId is scheduled for any recognised type regardless of whether parsing succeeded.
     */
    public boolean parsePushMsgForPolling(Long nuwaId, String pushType, String msgBody) {
        if (TextUtils.equals(pushType, "thalesPayloadPush")) {
            LogC.info(TAG, "parsePushMsgForPolling, type is thalesPayloadPush");
            handlePayloadMessage(fromJson(msgBody, ThalesPayloadPushMessage.class));
            scheduleDeletePushMsg(nuwaId);
            return true;
        } else if (TextUtils.equals(pushType, "thalesResourceUrlPush")) {
            LogC.info(TAG, "parsePushMsgForPolling, type is thalesResourceUrlPush");
            handleResourceUpdate(fromJson(msgBody, BancomatUpdateResourcePushMessage.class));
            scheduleDeletePushMsg(nuwaId);
            return true;
        } else if (!TextUtils.equals(pushType, "thalesCardInfoPush")) {
            return false;
        } else {
            LogC.info(TAG, "parsePushMsgForPolling, type is thalesCardInfoPush");
            handleCardInfoUpdate(fromJson(msgBody, BancomatUpdateCardInfoPushMessage.class));
            scheduleDeletePushMsg(nuwaId);
            return true;
        }
    }

    /**
     * String.valueOf turns a null message into the text "null", which Gson maps to a null result;
     * malformed JSON is caught and also yields null, while other exceptions pass through.
     */
    public <T> T fromJson(String msg, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(String.valueOf(msg), (Type) clazz);
        } catch (JsonSyntaxException e) {
        }
        return t;
    }

    /**
     * Builds the batch request with card brand "19" and the SDK wallet id as device id, then
     * fetches and handles pending messages on a pool thread.
     */
    public void syncCardListFromServer() {
        BatchGetPushMessageRequest batchRequest = new BatchGetPushMessageRequest();
        batchRequest.setCardBrand(String.valueOf(19));
        batchRequest.setDeviceId(BancomatSdkOperator.getInstance().getWalletId2());
        final BatchGetPushMessageRequest requestTemp = batchRequest;
        ThreadPoolFactory.execute(10010, TAG, "syncCardListFromServer", new WalletRunnable() {
            @Override
            public void run() {
                BancomatPushMessageManager.this.fetchPushMessages(requestTemp);
            }
        });
    }
}
