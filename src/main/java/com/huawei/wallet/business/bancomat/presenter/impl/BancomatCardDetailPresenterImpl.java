/*
 * Runs the Bancomat card detail screen: it loads the Bancomat cards stored in the local card
 * database, selects the card named by the launching intent, and fills the view with card details,
 * issuer app information and banners read from dictionaries on pool threads. Deleting a card sends
 * a server request from a pool thread, then polls for push messages until handleDeleteCardEvent,
 * reached through an EventBus DELETE_CARD event, sets deletePushReceived and wakes the waiting
 * loop; a later success event removes the card locally. Default-card changes go through the card
 * operate API callback onSetDefault and the SDK's setDefault, and a successful SDK change can
 * trigger the jump to the swipe page through the main-looper handler. The presenter registers on
 * EventBus in its constructor and stays registered until refreshCardList is called. currentCard,
 * currentCardId, cardList and the deletePushReceived flag are shared between the main thread, pool
 * threads and EventBus background delivery.
 */
package com.huawei.wallet.business.bancomat.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCard;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;
import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.impl.BancomatEntranceImpl;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.model.bean.AppDicInfo;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.DeleteCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.response.DeleteCardResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.presenter.inter.BancomatCardDetailPresenter;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.swipe.manager.TransactionRecordManager;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardDetailActivity;
import com.huawei.wallet.business.bancomat.view.inter.BancomatCardDetailView;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BancomatCardDetailPresenterImpl implements BancomatCardDetailPresenter, SetCardDefaultCallback {
    /**
     * Together with POLL_INTERVAL_MS this bounds the delete wait: 6 polls, each followed by a wait
     * of up to 5000 ms, gives about 30 seconds plus request time before the timeout error is
     * shown.
     */
    public static final int MAX_POLL_COUNT = 6;

    public static final String TAG = "BancomatCardDetailPresenterImpl";

    /**
     * What the main-looper handler does on this code, sent by ChangeDefaultCardAsyncHandler once
     * the SDK confirms the default-card change.
     */
    public static final int MSG_JUMP_TO_SWIPE_CARD = 0;

    public static final int POLL_INTERVAL_MS = 5000;

    public final BancomatCardServer cardServer;

    public final Context context;

    /**
     * Cleared and refilled by reloadCardList, so positions given to the view and received back in
     * onErrorCode refer to the most recent reload.
     */
    public final List<UniCardInfo> cardList = new ArrayList<>();

    /**
     * Keyed by issuer id; it is synchronized because parseAppInfoDic fills it on a pool thread
     * while onErrorCode reads it when the user switches cards.
     */
    public final Map<String, AppDicInfo> appDicMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Filled by parseBannerDic; onStatusChanged uses the same positions to find the banner that
     * was tapped.
     */
    public final List<InformationBean> bannerList = new ArrayList<>();

    public final BancomatCardDetailView view;

    public final NFCOpenApi nfcOpenApi;

    /**
     * Set by activateCard and used later by the delete path for local removal, card-art deletion
     * and every delete report.
     */
    public String currentCardId;

    public int currentCardIndex;

    public UniCardInfo currentCard;

    /**
     * Written by handleDeleteCardEvent on an EventBus thread and read by the polling loop on a
     * pool thread, so it must be volatile to be seen across threads.
     */
    public volatile boolean deletePushReceived;

    /**
     * Bound to the main looper so that work posted from pool or EventBus threads, and messages
     * from the SDK callback, run on the UI thread; the anonymous subclass holds a reference to
     * this presenter.
     */
    public final Handler handler = new Handler(BaseCommonContext.getAppContext().getMainLooper()) {
        @Override
        public void handleMessage(Message messge) {
            super.handleMessage(messge);
            if (messge.what == MSG_JUMP_TO_SWIPE_CARD) {
                jumpToSwipeCardPage();
            }
        }
    };

    /**
     * Registration here is what lets onEvent receive suspend, resume and delete events; it lasts
     * until refreshCardList unregisters.
     */
    public BancomatCardDetailPresenterImpl(BancomatCardDetailView view) {
        this.view = view;
        this.cardServer = new BancomatCardServer(BaseCommonContext.getInstance().getContext());
        this.context = BaseCommonContext.getInstance().getContext();
        this.nfcOpenApi = Router.getNFCOpenApi(context);
        TransactionRecordManager.setQueryType(1);
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps only database cards that BankCardTypeUtil accepts as Bancomat cards, converting each
     * to a UniCardInfo with a display number and font colour; the list is replaced, not merged.
     */
    public final void reloadCardList() {
        cardList.clear();
        List<DBBankCardInfo> bancomatCardList = DBBankCardManager.getInstance(context).queryCardInfoList();
        for (DBBankCardInfo dbBankCardInfo : bancomatCardList) {
            if (BankCardTypeUtil.isBancomatCard(dbBankCardInfo)) {
                UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(dbBankCardInfo);
                // For status 0 the display text is the formatted string built from the last four
                // digits; any other status shows the type name from nfcOpenApi instead.
                uniCardInfo.setCardNum(getCardNumDisplay(uniCardInfo.getCardStatus(), dbBankCardInfo.getFpanFour()));
                uniCardInfo.setFontColor(dbBankCardInfo.getFontColor());
                this.cardList.add(uniCardInfo);
            }
        }
    }

    /**
     * Finishes a delete after the server or SDK reports success: the local record, change
     * notification and card arts are handled only when the card is still in the database, while
     * the UI is refreshed in every case.
     */
    public final void handleDeleteSuccess() {
        DBBankCardInfo baseCard = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(context)
                .getCardInfoByAid(currentCardId);
        if (baseCard != null) {
            try {
                // A failed removal is only logged; the change notification and card-art deletion
                // still run.
                WalletCardInfoManagerUtil.removeCardByAid(context, currentCardId);
            } catch (WalletTaException.WalletTaCardNotExistException
                    | WalletTaException.WalletTaSystemErrorException e) {
                LogC.info(TAG, "deleteDBCard failed");
            }
            Router.getInstance(context).notifyCardChanged("bankCard");
            BancomatCardArtsManager.getInstance().deleteCardArts(currentCardId);
        }

        // Posted to the main thread because this method is reached from a pool thread (error 9004)
        // or the EventBus background thread.
        handler.post(() -> {
            view.showEmptyView();
            view.showToast(context.getString(R.string.bankcard_delete_success));
            reloadCardList();
            // When the last card was deleted no list is shown and only the loading view is hidden;
            // otherwise the list restarts at position 0.
            if (ListUtils.isEmpty(cardList)) {
                view.hideLoading();
            } else {
                view.showCardList(cardList, 0);
            }
        });
    }

    /**
     * Loads issuer app information off the main thread; parseAppInfoDic refreshes the current card
     * detail when it has data.
     */
    public final void queryAppInfoDicAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryAppInfoDic",
                (WalletRunnable) () -> parseAppInfoDic());
    }

    /**
     * Loads banner data off the main thread; parseBannerDic shows it once parsed.
     */
    public void queryBannerInfoDicAsync() {
        ThreadPoolFactory.execute(10010, TAG, "queryBannerInfoDic",
                (WalletRunnable) () -> parseBannerDic());
    }

    /**
     * Polls the server for push messages until the SDK reports that the delete message is being
     * processed, or until the poll limit is reached.
     */
    public final void waitForDeletePushMessage() {
        // The request reuses the SDK wallet id as device id so the server returns the push
        // messages for this wallet.
        BatchGetPushMessageRequest getPushMessageRequest = new BatchGetPushMessageRequest();
        getPushMessageRequest.setCardBrand(String.valueOf(19));
        getPushMessageRequest.setDeviceId(BancomatSdkOperator.getInstance().getWalletId2());

        // The monitor is needed for wait, and it lets notifyAll in handleDeleteCardEvent end a
        // wait early instead of waiting out the full interval.
        synchronized (this) {
            int pollCount = 0;
            // Each round checks the flag first, then fetches and parses push messages, then waits;
            // the flag is only set by handleDeleteCardEvent, so it can change while this thread is
            // inside wait.
            while (pollCount < MAX_POLL_COUNT) {
                if (deletePushReceived) {
                    return;
                }
                BatchGetPushMessageResponse getPushMessageResponse = cardServer.getPushMessage(getPushMessageRequest);
                BancomatPushMessageManager.getInstance().parsePushMessageResponse(getPushMessageResponse);
                ++pollCount;
                try {
                    wait(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    LogC.debug(TAG, "queryDeleteCardPushMsg InterruptedException", false);
                }
            }

            // Reached after the sixth round without the flag being set; the report and error
            // dialog are issued from this pool thread.
            if (!deletePushReceived) {
                LogC.debug(TAG, "delete card failed cause queryPushMsg timeout", false);
                BancomatReportUtil.reportDeleteCard(currentCardId,
                        "delete card failed",
                        "query push msg time-out");
                BancomatReportUtil.reportMessage("Query push message timeout, delete card will be failed");
                this.view.showErrorDialog(context.getString(com.huawei.oto.R.string.common_request_timeout));
                this.view.showEmptyView();
            }
        }
    }

    /**
     * Example: status 0 with suffix "1234" gives the formatted card-number string containing 1234,
     * while a nonzero status gives nfcOpenApi's type name for that status and ignores the suffix.
     */
    public final String getCardNumDisplay(int cardStatus, String cardSuffix) {
        return cardStatus == 0
                ? context.getString(R.string.bankcard_nfc_card_num_show, cardSuffix)
                : nfcOpenApi.getCardTypeName(cardStatus);
    }

    /**
     * Opens a mail composer addressed to the given email with an empty subject and body; an empty
     * email does nothing.
     */
    @Override
    public void loadCard(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        Intent emailData = new Intent(Intent.ACTION_SENDTO);
        emailData.setData(Uri.parse("mailto:"));
        emailData.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        emailData.putExtra(Intent.EXTRA_SUBJECT, "");
        emailData.putExtra(Intent.EXTRA_TEXT, "");
        SafeStartActivityUtil.startActivity(context, emailData);
    }

    /**
     * Shows a progress dialog and asks the card operate API to set the card as default, passing
     * this presenter as the callback, so the result arrives in onSetDefault.
     */
    @Override
    public void deleteCard(String cardId) {
        LogC.info(TAG, "setDefaultCard");
        view.showProgressDialog(context.getString(com.huawei.nfc.R.string.nfc_open_swipe_setting));
        Router.getCardOperateApi(context).setCardDefault(cardId, true, this, 2);
    }

    /**
     * Starts the server delete for cardId; the flag is reset before the pool task starts, so a
     * flag left by an earlier delete cannot end the new polling at once.
     */
    @Override
    public void activateCard(String cardId) {
        view.showProgressDialog(context.getString(R.string.bankcard_bancomat_nullifying_card));
        this.currentCardId = cardId;
        deletePushReceived = false;
        ThreadPoolFactory.execute(10010, TAG, "deleteCard",
                (WalletRunnable) () -> performDeleteCard(cardId));
    }

    @Override
    public void refreshCardList() {
        // After this no EventBus events reach the presenter, so suspend, resume and delete results
        // are no longer handled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleIntent(SafeIntent safeIntent) {
        // The target card must exist in the wallet card store; otherwise only the loading view is
        // hidden and nothing is shown.
        String targetCardRefId = safeIntent.getStringExtra("targetCardRefId");
        if (TextUtils.isEmpty(targetCardRefId)
                || WalletCardInfoManagerUtil
                        .queryCardInfo(context, targetCardRefId) == null) {
            LogC.debug(TAG, "invalid param, target card info can't be found", false);
            this.view.hideLoading();
            return;
        }

        // SDK initialisation, if needed, runs asynchronously while the card list is loaded and
        // shown.
        ensureSdkInitialized();
        reloadCardList();

        // The position is counted while searching by aid; e.g. with three cards and the target
        // second, it stops at 1. If no aid matches, it ends at cardList.size() and currentCard
        // keeps its earlier value.
        int initialPosition = 0;
        for (UniCardInfo uniCardInfo : cardList) {
            if (TextUtils.equals(targetCardRefId, uniCardInfo.getAid())) {
                currentCardIndex = initialPosition;
                currentCard = uniCardInfo;
                break;
            }
            ++initialPosition;
        }

        this.view.showCardSelection(this.cardList, this.currentCard, initialPosition);
        this.view.showCardDetail(this.currentCard, null);
        // The dictionaries are requested after currentCard is set, because both parsers update the
        // view only when a current card exists.
        queryAppInfoDicAsync();
        queryBannerInfoDicAsync();
    }

    @Override
    public void queryCardStatus(String cardStatusPhone) {
        if (TextUtils.isEmpty(cardStatusPhone)) {
            return;
        }
        // Opens the dialer with the number filled in rather than placing the call; an empty number
        // does nothing.
        Intent callCardStatus = new Intent(Intent.ACTION_DIAL);
        callCardStatus.setData(Uri.parse("tel:" + cardStatusPhone));
        SafeStartActivityUtil.startActivity(context, callCardStatus);
    }

    @Override
    public void showCardDetail() {
        // Without a user id the view refreshes the card; with one, the view shows a dialog for
        // that user id.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isEmpty(userId)) {
            view.refreshCard();
        } else {
            view.showDialog(userId);
        }
    }

    @Override
    public void showUniCardInfo(UniCardInfo currentCardInfo) {
        // Opens the bank card detail activity with the physical and device card numbers taken from
        // the stored card record; a null card or an aid unknown to the store does nothing.
        if (currentCardInfo == null) {
            return;
        }
        BaseCardInfo infoModel = WalletCardInfoManagerUtil
                .getInstance(context).getCardInfoByAid(currentCardInfo.getAid());
        if (infoModel == null) {
            return;
        }
        Intent detailIntent = new Intent();
        detailIntent.putExtra("entity_card_number", infoModel.getCardNumber());
        detailIntent.putExtra("device_card_number", infoModel.getDeviceCardNumber());
        detailIntent.putExtra("support_type", infoModel.getSupportType());
        detailIntent.putExtra("cardDeviceNumDesc",
                context.getString(R.string.bankcard_bancomat_digital_card_num));
        detailIntent.putExtra("deviceNumInstructionDesc",
                context.getString(R.string.bankcard_bancomat_card_info_message));
        detailIntent.setClassName("com.huawei.wallet",
                "com.huawei.nfc.carrera.ui.carddetail.BankCardDetailInfoActivity");
        SafeStartActivityUtil.startActivity(context, detailIntent);
    }

    @Override
    public void onStatusChanged(int position) {
        // Positions at or beyond the banner count are ignored; a valid one opens that banner's URL
        // and title in the wallet web view with back navigation enabled.
        if (position >= bannerList.size()) {
            return;
        }
        InformationBean information = bannerList.get(position);
        if (information == null) {
            return;
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(information.getUrl());
        webViewIntentData.setTitle(information.getTitle());
        webViewIntentData.setCanGoBack(true);
        WalletWebViewActivity.start(context, webViewIntentData);
    }

    @Override
    public void onErrorCode(int position) {
        // Switches the selected card to the one at position and shows its detail with the issuer
        // app info, which is null while parseAppInfoDic has not filled the map yet.
        if (position < 0 || position >= cardList.size()) {
            LogC.error(TAG, "onCardInfoChanged, position should be legal");
            return;
        }

        UniCardInfo currentCardInfo = cardList.get(position);
        if (currentCardInfo != null) {
            currentCard = currentCardInfo;
            currentCardIndex = position;
            view.showCardDetail(currentCardInfo,
                    appDicMap.get(currentCardInfo.getBankIssuerID()));
        }
    }

    @Override
    public void resumeCard() {
        // With no selected card, or one that is already default, the swipe page opens at once;
        // otherwise the SDK is first asked to make the card the contactless default.
        if (currentCard == null || currentCard.isDefault()) {
            jumpToSwipeCardPage();
            return;
        }
        LogC.info(TAG, "This is not defaultCard aid = "
                + IDVAndActiveCardUtil.maskString(currentCard.getAid()));
        // If the card has no tokenized id or no SDK card object, the swipe page still opens
        // without changing the default.
        String tokenizedCardId = DigitalizedCardManager
                .getTokenizedCardId(currentCard.getAid());
        if (TextUtils.isEmpty(tokenizedCardId)) {
            LogC.warn(TAG, "tokenizedCardId is empty, aid = "
                            + IDVAndActiveCardUtil.maskString(currentCard.getAid()),
                    false);
            jumpToSwipeCardPage();
            return;
        }
        DigitalizedCard digitalizedCard = DigitalizedCardManager
                .getDigitalizedCard(tokenizedCardId);
        if (digitalizedCard == null) {
            LogC.warn(TAG, "digitalizedCard is null, aid = "
                            + IDVAndActiveCardUtil.maskString(currentCard.getAid())
                            + ",tokenizedCardId = " + tokenizedCardId,
                    false);
            jumpToSwipeCardPage();
            return;
        }
        // The jump then happens only through the handler message on SDK success; on failure the
        // handler just logs and the page is not opened.
        digitalizedCard.setDefault(PaymentType.CONTACTLESS, new ChangeDefaultCardAsyncHandler(handler));
    }

    @Override
    public void updateCardAlias(UniCardInfo currentCardInfo, String cardStatusPhone) {
        if (currentCardInfo == null) {
            LogC.debug(TAG, "onStatusButtonClick but currentCardInfo is null", false);
            return;
        }
        // 10020: card waits for activation; 99: the issuer has to be contacted by phone
        switch (currentCardInfo.getCardStatus()) {
            case 10020:
                // Opens authentication method selection for the card's aid.
                BancomatEntranceImpl.getInstance().openAuthSelectActivity(context,
                        currentCardInfo.getAid());
                break;
            case 99:
                queryCardStatus(cardStatusPhone);
                break;
            default:
                LogC.debug(TAG, "unknown card status", false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation back needs an activity, so it is skipped when the view is some other
        // implementation.
        if (view instanceof BancomatCardDetailActivity) {
            Router.getNavigationApi(this.context).handleBack(
                    (BancomatCardDetailActivity) this.view, null);
        }
    }

    /**
     * Delivered on a background thread; suspend and resume results refresh the current card,
     * delete results go to handleDeleteCardEvent, and any other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(BankCardBusEvent busEvent) {
        LogC.info(TAG, "on event type is " + busEvent.getEventType());
        if (busEvent.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.SUSPEND_CARD.ordinal()
                || busEvent.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.RESUME_CARD.ordinal()) {
            // Only a successful SDK operation refreshes the screen; other results are ignored
            // here.
            if (busEvent.getEventData() != BancomatOpenCardConstant.SdkOperatorResult.SDK_OPERATOR_SUCCESS) {
                return;
            }
            handler.post(() -> {
                if (currentCard == null) {
                    return;
                }
                reloadCardList();
                // reloadCardList creates new objects, so the current card is matched again by aid
                // to get the refreshed status; if its aid is gone, currentCard stays the old
                // object and indexOf yields -1.
                for (UniCardInfo uniCardInfo : this.cardList) {
                    if (TextUtils.equals(currentCard.getAid(), uniCardInfo.getAid())) {
                        currentCard = uniCardInfo;
                    }
                }
                this.view.showCardList(this.cardList, this.cardList.indexOf(currentCard));
                this.view.showCardDetail(this.currentCard, null);
            });
        } else if (busEvent.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.DELETE_CARD.ordinal()) {
            handleDeleteCardEvent(busEvent);
        } else {
            LogC.error(TAG, "on event type should be legal");
        }
    }

    /**
     * Initialisation is asynchronous; onSdkInitResult hides the progress dialog shown here once it
     * completes.
     */
    public final void ensureSdkInitialized() {
        if (!BancomatSdkOperator.getInstance().isInitialized()) {
            LogC.debug(TAG, "Thales SDK not init.", false);
            view.showProgressDialog(context.getString(com.huawei.pay.R.string.loading));
            BancomatSdkOperator.getInstance().initSdk(this::onSdkInitResult);
        }
    }

    /**
     * Reacts to the SDK's handling of a delete push message: SDK_IS_WORKING only ends the polling,
     * success completes the local delete, and any other result shows a delete failure.
     */
    public final void handleDeleteCardEvent(BankCardBusEvent busEvent) {
        Object object = busEvent.getEventData();
        // Event data of any other type is ignored without ending the polling.
        if (!(object instanceof BancomatOpenCardConstant.SdkOperatorResult)) {
            return;
        }
        BancomatOpenCardConstant.SdkOperatorResult sdkOperatorResult
                = (BancomatOpenCardConstant.SdkOperatorResult) object;
        if (sdkOperatorResult == BancomatOpenCardConstant.SdkOperatorResult.SDK_IS_WORKING) {
            LogC.info(TAG, "delete card is working");
            // stops the push message polling in waitForDeletePushMessage
            synchronized (this) {
                deletePushReceived = true;
                this.notifyAll();
            }
            // The final success or failure arrives as a later DELETE_CARD event.
            return;
        }
        if (sdkOperatorResult == BancomatOpenCardConstant.SdkOperatorResult.SDK_OPERATOR_SUCCESS) {
            LogC.info(TAG, "delete card has complete");
            handleDeleteSuccess();
            BancomatReportUtil.reportDeleteCard(currentCardId,
                    "delete card success", "");
        } else {
            LogC.info(TAG, "delete card has failed");
            BancomatReportUtil.reportDeleteCard(currentCardId,
                    "delete card failed",
                    "sdk process incoming message failed");

            this.view.showErrorDialog(context.getString(com.huawei.wallet.old.R.string.mybill_delete_order_fail));
            this.view.showEmptyView();
        }

    }

    /**
     * Builds the swipe-page intent, adding the current card's issuer, group and aid when a card is
     * selected so that card can be preselected; FLAG_ACTIVITY_NEW_TASK is required when starting
     * an activity from a non-activity context.
     */
    public final void jumpToSwipeCardPage() {
        SafeIntent carSwipeIntent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(context, carSwipeIntent);
        carSwipeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        carSwipeIntent.putExtra("jump_src", "card_detail");
        if (currentCard != null) {
            carSwipeIntent.putExtra("issuer_id",
                    currentCard.getBankIssuerID());
            carSwipeIntent.putExtra("card_group",
                    currentCard.getCardGroup());
            carSwipeIntent.putExtra("target_transaction_card_aid",
                    currentCard.getAid());
        }
        SafeStartActivityUtil.startActivity(context, carSwipeIntent);
    }

    /**
     * The result is not checked; the progress view is hidden whether initialisation succeeded or
     * not.
     */
    public final void onSdkInitResult(Boolean isSuccess) {
        view.showEmptyView();
    }

    /**
     * Runs on a pool thread; a zero return code hands over to the push-message polling, and every
     * other outcome hides the progress view and reports.
     */
    public final void performDeleteCard(String cardId) {
        LogC.info(TAG, "start to delete card");

        // The stored boolean is sent as recovery flag "1" when true and "0" when false or unset.
        String retrieveSwitch = NFCPreferences.getInstance(BaseCommonContext.getAppContext())
                .getBoolean("bancomat_card_retrieve_switch", false)
                        ? "1" : "0";

        DeleteCardRequest deleteCardRequest = new DeleteCardRequest();
        deleteCardRequest.setWalletId(BancomatSdkOperator.getInstance().getWalletId2());
        deleteCardRequest.setDigitalCardId(cardId);
        deleteCardRequest.setRecoveryControlFlag(retrieveSwitch);
        DeleteCardResponse deleteCardResponse = cardServer.deleteCard(deleteCardRequest);
        if (deleteCardResponse != null && deleteCardResponse.getReturnCode() == 0) {
            LogC.info(TAG, "delete card success,waiting for push message");
            waitForDeletePushMessage();
            return;
        }
        LogC.info(TAG, "delete card failed");
        view.showEmptyView();

        if (deleteCardResponse == null) {
            BancomatReportUtil.reportDeleteCard(currentCardId,
                    "delete card failed",
                    "response is null");
            this.view.showErrorDialog(context.getString(R.string.umps_retrun_error_22_message));
            return;
        }
        ErrorInfo errorInfo = deleteCardResponse.getErrorInfo();
        // 9004: the card no longer exists on the server, so it is removed locally as well
        if (TextUtils.equals(errorInfo.getErrorCode(), "9004")) {
            BancomatReportUtil.reportDeleteCard(currentCardId,
                    "delete card success",
                    "delete card by error code 9004");
            // The card is also deleted in the SDK before the local database removal and UI
            // refresh.
            BancomatSdkOperator.getInstance().deleteCard(currentCardId);
            handleDeleteSuccess();
        } else {
            // Other error codes are reported with the return code and show the server's error
            // message.
            BancomatReportUtil.reportDeleteCard(currentCardId,
                    "delete card failed",
                    String.valueOf(errorInfo.getReturnCode()));
            this.view.showErrorDialog(errorInfo.getErrorMessage());
        }
    }

    /**
     * Reads the app-info dictionary, a JSON array of objects each mapped to AppDicInfo and keyed
     * by issuer id, so a later entry with the same id replaces an earlier one; a JSON error keeps
     * the entries parsed before it.
     */
    public final void parseAppInfoDic() {
        String dicInfo = GetDicUtil.getDicValue(
                "bancomatDics",
                "bancomatAppInfo");
        if (!TextUtils.isEmpty(dicInfo)) {
            try {
                JSONArray dicArray = new JSONArray(dicInfo);
                for (int i = 0; i < dicArray.length(); ++i) {
                    JSONObject jsonObject = dicArray.getJSONObject(i);
                    AppDicInfo appDicInfo = new Gson().fromJson(jsonObject.toString(), AppDicInfo.class);
                    this.appDicMap.put(appDicInfo.getIssuerId(), appDicInfo);
                }
            } catch (JSONException e) {
                LogC.error(TAG, "parse dic info failed with json exception");
            }
        }

        // Redraws the current card with its issuer info once the map has any entries, because the
        // detail may first have been shown before the data arrived.
        if (!appDicMap.isEmpty() && currentCard != null) {
            this.view.showCardDetail(currentCard, appDicMap.get(currentCard.getBankIssuerID()));
        }
    }

    /**
     * Parses the banner dictionary array into InformationBean entries appended to bannerList; the
     * list is not cleared first, and a JSON error keeps the entries parsed before it.
     */
    public final void parseBannerDic() {
        String dicInfo = GetDicUtil
                .getDicValue("bancomatDics",
                        "bancomatBannerInfo");
        if (!TextUtils.isEmpty(dicInfo)) {
            try {
                JSONArray dicArray = new JSONArray(dicInfo);
                for (int i = 0; i < dicArray.length(); ++i) {
                    JSONObject jsonObject = dicArray.getJSONObject(i);
                    InformationBean informationBean = new Gson().fromJson(String.valueOf(jsonObject),
                            InformationBean.class);
                    bannerList.add(informationBean);
                }
            } catch (JSONException e) {
                LogC.error(TAG, "parse dic info failed with json exception");
            }
        }

        // Banners are shown only when a current card exists, as in parseAppInfoDic.
        if (!bannerList.isEmpty() && currentCard != null) {
            this.view.showInformation(bannerList);
        }
    }

    @Override
    public void onSetDefault(int resultCode) {
        view.showEmptyView();
        if (resultCode == 0) {
            LogC.debug(TAG, "setDefault success.", false);

            String tokenizedCardId = DigitalizedCardManager
                    .getTokenizedCardId(currentCard.getAid());
            if (TextUtils.isEmpty(tokenizedCardId)) {
                LogC.warn(TAG, "tokenizedCardId is invalid.", false);
                view.showToast(context.getString(com.huawei.nfc.R.string.nfc_set_default_card_fail));
                return;
            }

            // The SDK outcome is only logged by SetDefaultCardAsyncHandler; the list below is
            // updated without waiting for it.
            DigitalizedCard digitalizedCard = DigitalizedCardManager.getDigitalizedCard(tokenizedCardId);
            if (digitalizedCard != null) {
                digitalizedCard.setDefault(PaymentType.CONTACTLESS,
                        new SetDefaultCardAsyncHandler());
            }

            // Exactly the card whose aid matches the current card is marked default, clearing the
            // flag on all others.
            for (UniCardInfo cardinfo : cardList) {
                cardinfo.setDefault(TextUtils.equals(cardinfo.getAid(), currentCard.getAid()));
            }
            view.showCardList(cardList, currentCardIndex);
            view.showCardDetail(currentCard, null);
        } else {
            view.showToast(context.getString(com.huawei.nfc.R.string.nfc_set_default_card_fail));
        }
    }

    /**
     * Holds the handler weakly so a pending SDK callback does not keep the handler, and through it
     * the presenter, alive; on success it posts the swipe-page message.
     */
    public static class ChangeDefaultCardAsyncHandler extends AbstractAsyncHandler<Void> {
        public final WeakReference<Handler> handlerRef;

        public ChangeDefaultCardAsyncHandler(Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onComplete(AsyncResult<Void> asyncResult) {
            if (asyncResult.isSuccessful()) {
                LogC.debug(TAG, "change default card to sdk success.", false);
                if (handlerRef.get() != null) {
                    handlerRef.get().sendEmptyMessage(MSG_JUMP_TO_SWIPE_CARD);
                } else {
                    LogC.debug(TAG, "WeakReference of handler is null.", false);
                }
            } else {
                LogC.warn(TAG, "change default card to sdk failed ： "
                        + asyncResult.getErrorMessage(), false);
            }
        }
    }

    /**
     * Completion handler for the SDK default change made in onSetDefault; both outcomes are only
     * logged.
     */
    public static class SetDefaultCardAsyncHandler extends AbstractAsyncHandler<Void> {
        @Override
        public void onComplete(AsyncResult<Void> asyncResult) {
            if (asyncResult.isSuccessful()) {
                LogC.debug(TAG, "set default card to sdk success.", false);
            } else {
                LogC.debug(TAG, "set default card to sdk failed ： "
                        + asyncResult.getErrorMessage(), false);
            }
        }
    }
}
