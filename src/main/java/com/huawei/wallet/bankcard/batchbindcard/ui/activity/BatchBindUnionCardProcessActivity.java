/*
 * Binds a batch of selected cards and then hands every collected outcome to
 * BatchBindUnionCardResultActivity. initData loads the selected cards, earlier success and failure
 * lists, the delete list and the card count from the intent. startProcess sends the cards to the
 * server, and Token2BatchSyncCallBack sorts the reply into immediate failures and the
 * token2Results list. Those cards are bound one at a time: currentIndex picks the card, a DOWNLOAD
 * listener on its refId and then a bind-card event decide its outcome, and each outcome advances
 * the index through processNextCard. When token2Results runs out, processRemainingCards shows the
 * leftover cards and jumpToResultActivity closes the screen.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchBindReportUtil;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardlist.util.IntentTransferUtils;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.QuickBindBatchMigrationCardsResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements CUPOperationListener so that addDownListener can register this activity for the
 * download outcome of the refId being bound.
 */
public class BatchBindUnionCardProcessActivity extends BaseBatchBindCardProcessActivity implements CUPOperationListener {
    private static final String TAG = "BatchBindUnionCardProcessActivity";

    /**
     * Created lazily by startProcess and set to null in onDestroy; dealWithNextToken2Card skips
     * the bind call while it is null.
     */
    private QuickBindPresenter quickBindPresenter;
    /**
     * Counts the cards whose results are already shown. addBankCardResults adds one per result and
     * processRemainingCards adds one per leftover card it shows, starting its loop from this
     * value.
     */
    private int currentAddCardNum;
    /**
     * Index into token2Results of the card being bound. onError, onBindError and handleBindResult
     * read this entry and then advance it, so only one card may be in flight at a time.
     */
    private int currentIndex = 0;
    private Token2BatchSyncCallBack batchSyncCallBack;
    /**
     * When non-empty, startProcess sends isSignRequired "0" instead of "1".
     */
    private String quickBindToken;
    private CardBiInfo biInfo = new CardBiInfo();

    /**
     * Entries whose spanRefId matches an added result are removed in addBankCardResults, so
     * jumpToResultActivity appends only the unmatched ones.
     */
    private List<BindCardResult> bindSuccessResults = new ArrayList<>();
    private List<BindCardResult> bindFailResults = new ArrayList<>();
    //需要token2.0绑卡的列表
    private List<BindCardResult> token2Results = new ArrayList<>();
    /**
     * Taken from the intent; the server's deleted list fills it only when the intent supplied
     * none. It is passed on to the result screen.
     */
    private List<CardApplyInfo> deleteCardApplyList = new ArrayList<>();
    private List<CardApplyInfo> originCardList = new ArrayList<>();

    /**
     * Everything the result screen receives. onEventReceived also scans it to drop events for a
     * card that is already listed.
     */
    private ArrayList<WalletCloneCardsEntity> resultCardsList = new ArrayList<>();

    /**
     * Set by showBindTip and used to register and unregister the DOWNLOAD listener; while empty,
     * addDownListener registers nothing.
     */
    private String downloadRefId = "";
    /**
     * Receives the server reply to bindClonedCards and decides whether any card goes on to
     * one-by-one binding.
     */
    public class Token2BatchSyncCallBack implements CommonCallBack {
        public Token2BatchSyncCallBack() {
        }

        @Override
        public void onResult3(int returnCode, Object object, Object object2) {
            // A reply of any other type is ignored, so the flow makes no further progress.
            if (object instanceof QuickBindBatchMigrationCardsResponse) {
                QuickBindBatchMigrationCardsResponse quickBindBatchMigrationCards = (QuickBindBatchMigrationCardsResponse) object;
                Token2BindCardReportUtils.reportToken2CardAuthResult(TAG, quickBindBatchMigrationCards, "", 0);
                if (returnCode == 0) {
                    LogC.info(TAG, "getBatchMigrationCards success.");
                    if (ListUtils.isEmpty(deleteCardApplyList)) {
                        deleteCardApplyList.addAll(BatchCardUtil.buildDeleteCard(quickBindBatchMigrationCards.getDeletedCardList()));
                    }
                    // Only entries that are CardApplyInfo are used to rebuild full results from
                    // the server's success and failure lists.
                    List<CardApplyInfo> cardApplyList = new ArrayList<>();
                    for (WalletCloneCardsEntity walletCloneCardsEntity : cardsList) {
                        if (walletCloneCardsEntity instanceof CardApplyInfo) {
                            cardApplyList.add((CardApplyInfo) walletCloneCardsEntity);
                        }
                    }

                    if (!ListUtils.isEmpty(quickBindBatchMigrationCards.getFailedBindList())) {
                        //加入失败列表
                        addBankCardResults(BatchCardUtil.fillBindCardResultList(cardApplyList,
                                quickBindBatchMigrationCards.getFailedBindList()), 2, true);
                    }
                    if (!ListUtils.isEmpty(quickBindBatchMigrationCards.getSuccessBindList())) {
                        // Replaces token2Results with the cards the server accepted. Their lib
                        // data and temporary cards are stored before the first card is bound.
                        token2Results = BatchCardUtil.fillBindCardResultList(cardApplyList, quickBindBatchMigrationCards.getSuccessBindList());
                        //保存libdata到缓存
                        BatchCardUtil.saveLibdataToCache(token2Results);
                        //保存临时卡到TA
                        BatchCardUtil.saveTempCardToTa(token2Results);

                        // currentIndex is still 0 at this point, so binding starts with the first
                        // accepted card.
                        dealWithNextToken2Card();
                    } else {
                        // No card needs one-by-one binding, so the flow goes straight to the
                        // leftover cards and the result screen.
                        processRemainingCards();
                    }
                } else {
                    LogC.info(TAG, "getBatchMigrationCards fail. returnCode = " + quickBindBatchMigrationCards.getReturnCode()
                            + ", returnDesc = " + quickBindBatchMigrationCards.getResultDesc());
                    // The whole request failed, so one failure result is built for every selected
                    // card.
                    List<BindCardResult> batchResults = new ArrayList<>();
                    BindCardResult token2Result;
                    for (WalletCloneCardsEntity entity : cardsList) {
                        token2Result = new BindCardResult();
                        token2Result.setSpanRefId(entity.getSpanRefId());
                        ErrorInfo errorInfo = new ErrorInfo();
                        // Without server error info, the return code becomes the error code.
                        // Otherwise every result in this loop shares the one ErrorInfo instance
                        // from the reply.
                        if (quickBindBatchMigrationCards.getErrorInfo() == null) {
                            errorInfo.setErrorCode(String.valueOf(quickBindBatchMigrationCards.getReturnCode()));
                        } else {
                            errorInfo = quickBindBatchMigrationCards.getErrorInfo();
                        }
                        token2Result.setErrorInfo(errorInfo);
                        token2Result.setIssuerId(entity.getIssuerId());
                        token2Result.setCardName(entity.getCardName());
                        token2Result.setDpanFour(entity.getCardNumber());
                        token2Result.setPictureUrl(entity.getPictureUrl());
                        token2Result.setCardType(entity.getCardType());
                        token2Result.setSupportedCardType("20");
                        batchResults.add(token2Result);
                    }
                    addBankCardResults(batchResults, 2, true);
                    // token2Results is still empty here, so processNextCard finds currentIndex at
                    // or past its size. For example, 3 cards give an index of 3 against a size of
                    // 0, and processRemainingCards runs.
                    currentIndex += batchResults.size();
                    processNextCard();
                }

            }
        }
    }


    @Override
    public void initData() {
        LogC.infoWithFlag(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        biInfo = CardBiInfo.getCardBiInfo(safeIntent, 69);
        quickBindToken = safeIntent.getStringExtra("union_pay_quick_bind_token");

        Object cardListTmp = safeIntent.getSerializableExtra("union_pay_quick_bind_select_list");
        // An extra that is not a List is skipped; list contents are added without an element type
        // check.
        if (cardListTmp instanceof List) {
            cardsList.addAll((List) cardListTmp);
        }

        // With no selected cards the activity closes before reading the remaining extras.
        if (ListUtils.isEmpty(cardsList)) {
            LogC.error(TAG, "initData, selectCardList is empty");
            finish();
            return;
        }

        Object deleteListTmp = safeIntent.getSerializableExtra("union_pay_quick_bind_delete_list");
        if (deleteListTmp instanceof List) {
            deleteCardApplyList.addAll((List) deleteListTmp);
        }

        Object successListTmp = safeIntent.getSerializableExtra("union_pay_quick_bind_qr_apply_success");
        if (successListTmp instanceof List) {
            bindSuccessResults.addAll((List) successListTmp);
        }

        Object failListTmp = safeIntent.getSerializableExtra("union_pay_quick_bind_qr_apply_fail");
        if (failListTmp instanceof List) {
            bindFailResults.addAll((List) failListTmp);
        }

        Object originListTmp = safeIntent.getSerializableExtra("union_pay_quick_bind_origin_card");
        if (originListTmp instanceof List) {
            originCardList.addAll((List) originListTmp);
        }

        // Also the upper bound of the leftover loop in processRemainingCards.
        mTotalCardsSize = safeIntent.getIntExtra("select_num", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy", false);
        quickBindPresenter = null;
        // Stops the progress view's pending messages so none arrive after destruction.
        mProgressView.clearHandler();
        IntentTransferUtils.setCardList(null);
        // Removes the bind-card event listener added by addEventListener; it stays registered
        // until this point.
        EventDispatchManager.getInstance().removeListener("BindCardActivity.IEvent");
        // Unregisters with the last downloadRefId in case onError never arrived for it.
        BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getContext()).unregisterCUPOperationListener("DOWNLOAD",
                downloadRefId, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "onResume", false);
        // The progress view scrolls only while the activity is visible; onStop removes the scroll
        // messages.
        mProgressView.startScrollDelay();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.infoWithFlag(TAG, "onStop", false);
        mProgressView.removeScrollMessages();
    }

    @Override
    public void setReportData(Map<String, String> data) {
        super.setReportData(data);
        // Tags every report from this screen with the entrance type that initData read from the
        // intent.
        data.put("channel", String.valueOf(biInfo.getEntranceType()));
        ConvergenceBindCardReportUtils.fillDefaultReportParams(data);
    }

    @Override
    public void startProcess() {
        // mTotalCardsSize defaults to 0 when select_num is missing, so a launch without it ends
        // here without contacting the server.
        if (mTotalCardsSize == 0) {
            LogC.error(TAG, "startProcess, mTotalCardsSize == 0");
            finish();
            return;
        }

        LogC.info(TAG, "startDealWithToken2Cards getBatchMigrationCards");
        // The callback and presenter are created once and reused if startProcess runs again.
        if (batchSyncCallBack == null) {
            batchSyncCallBack = new Token2BatchSyncCallBack();
        }
        if (quickBindPresenter == null) {
            initToken2BindCardPresenter();
        }
        // A token from the intent means no signature is needed: a non-empty token sends "0", and a
        // missing or empty token sends "1".
        String isSignRequired = "1";
        if (!TextUtils.isEmpty(quickBindToken)) {
            isSignRequired = "0";
        }
        quickBindPresenter.bindClonedCards(batchSyncCallBack, cardsList, quickBindToken, null, isSignRequired, biInfo);
    }

    @Override
    public void onSuccess(String refId) {
        LogC.infoWithFlag(TAG, "addDownListener start:" + StringUtil.anonymize(downloadRefId), false);
    }

    @Override
    public void onError(int resultCode, String reason) {
        LogC.infoWithFlag(TAG, "addDownListener end:" + StringUtil.anonymize(downloadRefId) + ",resultCode:" + resultCode, false);
        // Unregisters first so each refId yields one outcome before the flow moves to the next
        // card.
        BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getContext()).unregisterCUPOperationListener("DOWNLOAD",
                downloadRefId, this);

        // A non-zero code records the current card as failed and moves on. Zero is treated as a
        // finished download, and the card's outcome then comes from the bind-card event.
        if (resultCode != 0) {
            //token2.0 card
            BindCardResult token2Result = token2Results.get(currentIndex);
            ErrorInfo errorInfo;
            if (token2Result.getErrorInfo() == null) {
                errorInfo = new ErrorInfo();
            } else {
                errorInfo = token2Result.getErrorInfo();
            }
            errorInfo.setErrorCode(resultCode + "");
            errorInfo.setErrorDesc("down fail");
            token2Result.setErrorInfo(errorInfo);
            addBankCardResults(Arrays.asList(token2Result), 2, true);
            currentIndex++;
            processNextCard();
        } else {
            // The event carries the personalization outcome that onEventReceived passes to
            // handleBindResult.
            addEventListener("token2.0 bindCardSuccess");
        }

    }

    /**
     * Maps the issuer id to bankInsId and the numeric card type to its string form, for example 2
     * to "2".
     */
    private QuickBindIssuerInfo buildIssuerInfo(WalletCloneCardsEntity walletCloneCardsEntity) {
        QuickBindIssuerInfo quickBindIssuerInfo = new QuickBindIssuerInfo();
        quickBindIssuerInfo.setBankInsId(walletCloneCardsEntity.getIssuerId());
        quickBindIssuerInfo.setCardAttr(walletCloneCardsEntity.getCardType() + "");
        return quickBindIssuerInfo;
    }

    private void initToken2BindCardPresenter() {
        LogC.infoWithFlag(TAG, "initToken2BindCardPresenter", false);
        // showBindTip starts the download wait for the current card, while onBindError ends that
        // card at once.
        quickBindPresenter = new QuickBindPresenter(this, new Token2BindCardViewInterface() {
            @Override
            public void showBindTip(String refId, String token) {
                LogC.info(TAG, "token2.0 bindCardSuccess, refId:" + StringUtil.anonymize(refId));

                //token2.0成功开始监听
                downloadRefId = refId;
                addDownListener();
            }

            @Override
            public void onBindError(ErrorInfo errorInfo, int bindType) {
                //token2.0失败
                BindCardResult token2Result = token2Results.get(currentIndex);
                token2Result.setErrorInfo(errorInfo);
                addBatchBindResults(Arrays.asList(token2Result), false);
            }
        });
        // Passes the entrance type so the presenter's step tracking matches this flow.
        quickBindPresenter.onStepChanged(biInfo.getEntranceType());
    }


    /**
     * The single point that advances after a card is decided: either the next token2 card or the
     * leftover cards.
     */
    private void processNextCard() {
        if (currentIndex >= token2Results.size()) {
            processRemainingCards();
        } else {
            // Updates the progress view with the running count before binding the card at
            // currentIndex.
            showCloneProcessView(currentAddCardNum, token2Results.get(currentIndex));
            dealWithNextToken2Card();
        }
    }

    /**
     * Success entries come before failure entries, so leftover cards are shown in that order.
     */
    private void processRemainingCards() {
        List<BindCardResult> remainingList = new ArrayList<>();
        remainingList.addAll(bindSuccessResults);
        remainingList.addAll(bindFailResults);
        if (!ListUtils.isEmpty(remainingList)) {
            int j = 0;
            // Walks the cards not yet counted by currentAddCardNum and takes one entry from the
            // combined success and fail lists per card. For example, with mTotalCardsSize 5 and 3
            // already counted, remainingList entries 0 and 1 are shown.
            for (int i = currentAddCardNum; i < mTotalCardsSize; i++) {
                // The list is read by its own index j, which starts at 0, while i runs from the
                // shown count up to the total.
                showCloneProcessView(currentAddCardNum, remainingList.get(j++));
                currentAddCardNum++;
                try {
                    // Sleeps one second per card on the calling thread so each leftover card stays
                    // visible in the progress view.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogC.errorWithFlag(TAG, "wait for powerKit connection failed", false);
                }
            }
        }
        jumpToResultActivity();
    }

    /**
     * Used for presenter bind errors, with result code -1, and advances currentIndex by the whole
     * list.
     */
    private void addBatchBindResults(List<BindCardResult> list, boolean reportFlag) {
        addBankCardResults(list, -1, reportFlag);
        currentIndex += list.size();
        processNextCard();
    }

    /**
     * Copies the card's TSM lib data and metadata into a QueryToken2InfoResponse, the form
     * bindToken2Card takes.
     */
    private void dealWithNextToken2Card() {
        if (currentIndex < token2Results.size()) {
            BindCardResult tempResult = token2Results.get(currentIndex);
            QueryToken2InfoResponse getToken2InfoResponse = new QueryToken2InfoResponse();
            getToken2InfoResponse.setTsmLibDataList(tempResult.getTsmLibDataList());
            getToken2InfoResponse.setCardMetadata(tempResult.getCardMetadata());
            getToken2InfoResponse.setVirtualCardMetadata(tempResult.getVirtualCardMetadata());
            if (quickBindPresenter != null) {
                quickBindPresenter.bindToken2Card(getToken2InfoResponse, buildIssuerInfo(tempResult), false, biInfo);
            }
        } else {
            // Reached only when no card remains to bind, such as an empty success list.
            jumpToResultActivity();
        }
    }

    /**
     * Handles the personalization outcome for the card at currentIndex.
     */
    private void handleBindResult(boolean isSuccess) {
        // An event that arrives after the last card has been decided is ignored.
        if (token2Results.size() <= currentIndex) {
            return;
        }
        BindCardResult token2Result = token2Results.get(currentIndex);
        if (!isSuccess) {
            ErrorInfo errorInfo;
            if (token2Result.getErrorInfo() == null) {
                errorInfo = new ErrorInfo();
            } else {
                errorInfo = token2Result.getErrorInfo();
            }
            // A failed personalization always gets error code "-1" and the description "personal
            // fail", overwriting any earlier code.
            errorInfo.setErrorCode("-1");
            errorInfo.setErrorDesc("personal fail");
            token2Result.setErrorInfo(errorInfo);
        }
        addBankCardResults(Arrays.asList(token2Result), 2, true);
        currentIndex++;
        processNextCard();
    }

    /**
     * Stamps each result with its result code, counts it toward currentAddCardNum and optionally
     * sends the NFC apply report for the whole list at once.
     */
    private void addBankCardResults(List<BindCardResult> list, int cardResultCode, boolean reportFlag) {
        if (ListUtils.isEmpty(list)) {
            LogC.error(TAG, "addBankCardResult, list is empty, cardResultCode = " + cardResultCode);
            return;
        }

        for (BindCardResult tempResult : list) {
            String cardNumber = tempResult.getCardNumber();
            String cardFailReason = "";
            if (tempResult.getErrorInfo() != null) {
                cardFailReason = tempResult.getErrorInfo().getFailReason();
            }
            // The error info is read before this call so that the logged fail reason reflects the
            // incoming result.
            BatchCardUtil.setAddResultBankInfo(tempResult, cardResultCode, tempResult.getErrorInfo());
            tempResult.setMoreOrPackup(0);
            currentAddCardNum++;
            LogC.infoWithFlag(TAG, "addBankCardResultOfList (" + cardNumber + ")" + " cardType = " + tempResult.getCardType() + ","
                    + "cardResultCode = " + cardResultCode + ", cardFailReason=" + cardFailReason + ","
                    + " mCurrentAddCardNum=" + currentAddCardNum, false);

            // 传输更多界面的信息给result界面
            Iterator<BindCardResult> iterator = bindSuccessResults.listIterator();
            // A result is added to resultCardsList only when a bindSuccessResults entry shares its
            // spanRefId. That entry is removed and its petal bind status is copied over.
            while (iterator.hasNext()) {
                BindCardResult bindCardResult = iterator.next();
                if (!TextUtils.equals(bindCardResult.getSpanRefId(), tempResult.getSpanRefId())) {
                    continue;
                }
                iterator.remove();
                tempResult.setPetalBindStatus(bindCardResult.getPetalBindStatus());
                // The earlier entry's card number is used only when the new result lacks one.
                if (StringUtil.isEmpty(cardNumber) && !StringUtil.isEmpty(bindCardResult.getCardNumber())) {
                    tempResult.setCardNumber(bindCardResult.getCardNumber());
                }
                resultCardsList.add(tempResult);
            }
        }
        // Reported once per call with the list and its result code, not once per card.
        if (reportFlag) {
            BatchBindReportUtil.reportNfcApplyResult(cardResultCode, list);
        }
    }

    /**
     * Opens the result screen with every collected outcome and then closes this activity.
     */
    private void jumpToResultActivity() {
        LogC.info(TAG, "jumpToResultActivity unionPayCards = " + cardsList.size());
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(this, BatchBindUnionCardResultActivity.class);
        intent.putExtra("key_bi_info", biInfo);

        // Leftover success entries are stamped with code 2 and failure entries with -1 before
        // being appended after the cards bound here.
        for (BindCardResult tempResult : bindSuccessResults) {
            BatchCardUtil.setAddResultBankInfo(tempResult, 2, null);
        }
        resultCardsList.addAll(bindSuccessResults);

        for (BindCardResult tempResult : bindFailResults) {
            BatchCardUtil.setAddResultBankInfo(tempResult, -1, tempResult.getErrorInfo());
        }
        resultCardsList.addAll(bindFailResults);

        intent.putExtra("result_cards_list", resultCardsList);
        // Cast to Serializable so the delete list travels as an extra.
        intent.putExtra("union_pay_quick_bind_delete_list", (Serializable) deleteCardApplyList);
        SafeStartActivityUtil.startActivityPlain(this, intent);

        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "action_next_step", "",
                "", 1, 0);
        // Finishing here means leaving the activity also triggers the onDestroy cleanup of
        // listeners.
        finish();
    }

    /**
     * Acts on bind-card events only when the card is new and bindType is "2".
     */
    private void onEventReceived(String eventCode, IEventType eventType, Object object) {
        SafeBundle safeBundle = new SafeBundle();
        if (object instanceof Bundle) {
            safeBundle = new SafeBundle((Bundle) object);
        }
        LogC.info(TAG, "addEventListener " + eventCode + " bindType is " + safeBundle.i0("bindType")
                + ",PERSONALIZED_RESULT is " + safeBundle.e("personalized_result")
                + ",currentToken2CardIndex is " + currentIndex);
        // Stops if any listed card already has the refId named by personalized_refid, so a
        // repeated event does not record a card twice.
        for (int i = 0; i < resultCardsList.size(); i++) {
            if (resultCardsList.get(i) == null || resultCardsList.get(i).getNFCCardsInfoEntity() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(resultCardsList.get(i).getNFCCardsInfoEntity().getCardRefId())
                    && TextUtils.equals(resultCardsList.get(i).getNFCCardsInfoEntity().getCardRefId(),
                    safeBundle.i0("personalized_refid"))) {
                LogC.errorWithFlagRaw(TAG, "card exist in mAddBankResultList, return.", false);
                return;
            }
        }
        // Only bindType "2" reaches handleBindResult, so other events leave the current card
        // waiting.
        if (TextUtils.equals(safeBundle.i0("bindType"), "2")) {
            handleBindResult(safeBundle.e("personalized_result"));
        }
    }

    /**
     * Registers under the key "BindCardActivity.IEvent", which onDestroy removes.
     */
    private void addEventListener(String str) {
        EventDispatchManager.getInstance().addListener("BindCardActivity.IEvent", (iEventType, obj) -> {
            onEventReceived(str, iEventType, obj);
        });
    }

    /**
     * Listens for the DOWNLOAD outcome of downloadRefId, which arrives in onSuccess or onError.
     */
    private void addDownListener() {
        if (StringUtil.isEmpty(downloadRefId)) {
            LogC.infoWithFlag(TAG, "addDownListener error", false);
            return;
        }
        BankCardOperateLogic.getOrCreateInstance(BaseCommonContext.getContext()).registerCUPOperationListener("DOWNLOAD", downloadRefId, this);
    }
}
