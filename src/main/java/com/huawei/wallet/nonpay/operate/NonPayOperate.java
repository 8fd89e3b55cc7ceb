/*
 * Keeps the local wallet card store in step with the non-pay card status service and opens
 * payment-code screens. A sync queries the service for this device's cards. syncRemoteCardsToLocal
 * then adds, updates or removes local records to match the remote list, and a bank-card list fetch
 * follows. Until a preference flag marks identifier adaptation done, a device whose two
 * identifiers differ is queried under both. The list with the newest creation time is kept
 * locally, each card of the other list is nullified, and nullify failures are recorded in
 * preferences. Both sync paths read and rewrite the local list while holding the shared LOCK.
 */
package com.huawei.wallet.nonpay.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.HandleNullifyCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.oversea.paycode.OverSeaPayCodeActivity;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.bankcard.server.task.GetBankCardListTask;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nonpay.model.NonPayCardInfo;
import com.huawei.wallet.nonpay.request.NonPayCardStatusQueryRequest;
import com.huawei.wallet.nonpay.request.SyncUDIDCombinationRequest;
import com.huawei.wallet.nonpay.response.NonPayCardStatusQueryResponse;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class NonPayOperate {
    /**
     * Alpha that setLayoutEnabled applies to a disabled layout; an enabled layout gets full
     * opacity.
     */
    public static final float DISABLED_ALPHA = 0.3f;

    public static final int SYNC_FLAG_VALUE = 2;

    /**
     * Monitor held by syncCardsFromRemote for its whole query and merge, and by updateLocalCards
     * around its local read and merge, so these two paths never merge into the store at the same
     * time.
     */
    public static final Object LOCK = new Object();

    public static final String TAG = "NonPayOperate";

    /**
     * Scratch result of the reference-id comparison in syncRemoteCardsToLocal, reset before each
     * inner scan; being static it is shared by every caller, and the shown callers only touch it
     * while holding LOCK.
     */
    public static boolean cardMatched = false;

    /**
     * Builds a remote-flagged DBBankCardInfo from a service record and stores it; a record with an
     * empty card number is skipped, since the card number becomes the reference id that later
     * syncs match on.
     */
    public static void addRemoteCardToLocal(Context context, NonPayCardInfo remoteInfo) {
        if (StringUtil.isEmpty(remoteInfo.getCardNo())) {
            return;
        }
        DBBankCardInfo cardInfo = new DBBankCardInfo();
        cardInfo.setCardGroup(1);
        // Fields are copied across as they stand: the remote card status goes into the issuer id,
        // the image URL into the product id, the tag into the bank name, and the remote card type
        // becomes the local status.
        cardInfo.setCardType(StringUtil.parseInt(remoteInfo.getCardBrand()));
        cardInfo.setIssuerId(remoteInfo.getCardStatus());
        cardInfo.setProductId(remoteInfo.getCardImageUrl());
        cardInfo.setReferenceId(remoteInfo.getCardNo());
        cardInfo.setBankName(remoteInfo.getCardTag());
        cardInfo.setCardAlias(remoteInfo.getCardAlias());
        cardInfo.updateCardStatus(StringUtil.parseInt(remoteInfo.getCardType()));
        // The aid has no remote source and is filled with the current time in milliseconds as
        // text.
        cardInfo.setAid("" + System.currentTimeMillis());
        cardInfo.setUpdateTime(System.currentTimeMillis());
        cardInfo.setRemoteCard(true);
        cardInfo.setCardNickname(remoteInfo.getCardAlias());
        cardInfo.setCardArtUrl(remoteInfo.getCardArtUrl());
        // The value of getCardColor is read as a creation timestamp in the form yyyy-MM-dd
        // HH:mm:ss in the default time zone; when it is empty or does not parse, the bind time
        // stays unset and the card is still added.
        if (!TextUtils.isEmpty(remoteInfo.getCardColor())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(remoteInfo.getCardColor());
                cardInfo.setBindTime(date.getTime());
            } catch (ParseException e) {
                LogC.logInfo(TAG, "ParseException ", false);
            }
        }
        try {
            LogC.logInfo(TAG, "Add remote card to local, refId " + StringUtil.anonymize(cardInfo.getReferenceId()),
                false);
            // A store failure is only logged, so the sync carries on with the next remote card.
            WalletCardInfoManagerUtil.getInstance(context).addCard(cardInfo);
        } catch (WalletException e1) {
            LogC.logInfo(TAG, "addCard WalletException ", false);
        }
    }

    /**
     * Returns the newest parsed creation time in epoch milliseconds, or 0 when the list is empty
     * or no entry parses; for example entries parsing to 500 and 900 plus one empty entry give
     * 900, and entries that fail to parse are logged and skipped.
     */
    public static long getLatestCreateTime(List<NonPayCardInfo> nonPayCardInfos) {
        long maxCreateTime = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (var nonPayCardInfo : nonPayCardInfos) {
            if (TextUtils.isEmpty(nonPayCardInfo.getCardColor())) {
                continue;
            }
            try {
                Date date = format.parse(nonPayCardInfo.getCardColor());
                long createTime = date.getTime();
                if (createTime > maxCreateTime) {
                    maxCreateTime = createTime;
                }
            } catch (ParseException e) {
                LogC.logInfo(TAG, "Parse createtime of card failed.", false);
            }
        }
        return maxCreateTime;
    }

    /**
     * In non-pay mode, saves the tab to show (1 when the payment tab was chosen, 0 otherwise) and
     * starts the non-pay payment-code activity by class name in this package with the aid;
     * otherwise hands the aid to OverSeaPayCodeActivity and writes no tab preference.
     */
    public static void openPaymentCode(Activity activity, String aid,
        boolean isPaymentTabByChoose) {
        if (AccountComonUtil.isNonPayMode()) {
            if (isPaymentTabByChoose) {
                PaymentCodePreferences.getInstance(activity).putInt("sp_key_last_select_tab", 1);
            } else {
                PaymentCodePreferences.getInstance(activity).putInt("sp_key_last_select_tab", 0);
            }
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(BaseCommonContext.getInstance().getPackageName(), "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity");
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
            bundle.putString("qrcode_jump_source", "CardDetailSwipeActivity");
            bundle.putString("aid", aid);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        OverSeaPayCodeActivity.startWithCardId(activity, aid);
    }

    /**
     * Runs the single-identifier sync on the calling thread; the async path of
     * updateNonPayCardListInternal calls it from the thread pool.
     */
    public static void queryNonPayCardList(Context context,
        OnGetNonPayCardListListener listener) {
        syncCardsFromRemote(context, listener);
    }

    /**
     * Queries the service once with the default UDID and once with the device identifier, both as
     * blocking calls, and is run from the thread pool by updateNonPayCardListWithUdid.
     */
    public static void syncCardsWithTwoUdids(Context context,
        OnGetNonPayCardListListener listener) {
        var queryRequest1 = new NonPayCardStatusQueryRequest();
        String udid = PhoneDeviceUtil.getUdidDefault(context);
        queryRequest1.setDeviceId(udid);

        var nonPayServer1 = new BankCardNonPayServer(context);
        //Sync with original udid.
        NonPayCardStatusQueryResponse response1 = nonPayServer1.queryCardsStatus(queryRequest1);

        var queryRequest2 = new NonPayCardStatusQueryRequest();
        String secondaryUDID = PhoneDeviceUtil.getDeviceIdentifier();
        queryRequest2.setDeviceId(secondaryUDID);
        var nonPayServer2 = new BankCardNonPayServer(context);
        //Sync with new udid
        NonPayCardStatusQueryResponse response2 = nonPayServer2.queryCardsStatus(queryRequest2);
        LogC.logInfo(TAG, "These are result codes of queryNoPayCardsStatus: oriResponse "
            + response1.getReturnCode() + ", newResponse " + response2.getReturnCode(), false);
        // Only when both queries return 0 is anything merged, the adaptation flag set or the
        // listener notified; otherwise the flag stays false and the next
        // updateNonPayCardListInternal call tries both identifiers again if they still differ.
        if (response1.returnCode == 0 && response2.returnCode == 0) {
            // A list counts as empty when it is null or its response timestamp is 0 or less, the
            // same test syncRemoteCardsToLocal applies before merging.
            boolean isOriCardListEmpty =
                (response1.getCardInfoList() == null || response1.getTimestamp() <= 0);
            boolean isNewCardListEmpty =
                (response2.getCardInfoList() == null || response2.getTimestamp() <= 0);
            LogC.logInfo(TAG, "Check carslist,isOriCardListEmpty " + isOriCardListEmpty
                + ",isNewCardListEmpty " + isNewCardListEmpty, false);
            // If only one list has cards, that list is merged with no nullify, and the boolean
            // says whether it came from the default UDID; if both are empty a null response is
            // merged, which removes the local cards.
            if (isOriCardListEmpty || isNewCardListEmpty) {
                if (!isOriCardListEmpty) {
                    updateLocalCards(context, response1, udid, secondaryUDID, true, false);
                } else if (!isNewCardListEmpty) {
                    updateLocalCards(context, response2, udid, secondaryUDID, false, false);
                } else {
                    // Both are empty
                    updateLocalCards(context, null, udid, secondaryUDID, true, false);
                }
            } else {
                LogC.logInfo(TAG, "Start to check cardlist by two udid.", false);
                long oriLatestCreateTime = getLatestCreateTime(response1.getCardInfoList());
                long newLatestCreateTime = getLatestCreateTime(response2.getCardInfoList());
                // Ties go to the default UDID. With latest times 2000 for the device identifier
                // and 1000 for the default UDID, the device-identifier list is kept and every
                // default-UDID card is nullified under the default UDID. Equal times keep the
                // default-UDID list and nullify the other list's cards under the device
                // identifier. The image URL is passed as product id, as in addRemoteCardToLocal.
                if (newLatestCreateTime > oriLatestCreateTime) {
                    updateLocalCards(context, response2, udid, secondaryUDID, false, true);
                    for (var card : response1.getCardInfoList()) {
                        nullifyConflictCard(card.getCardNo(), card.getCardImageUrl(), udid);
                    }
                } else {
                    updateLocalCards(context, response1, udid, secondaryUDID, true, true);
                    for (var card : response2.getCardInfoList()) {
                        nullifyConflictCard(card.getCardNo(), card.getCardImageUrl(), secondaryUDID);
                    }
                }
            }
            // Sync udid adaptation finished.
            var sp = UserCenterCommonBasePreferences.getInstance(context);
            // Once set, updateNonPayCardListInternal no longer takes the two-identifier path;
            // nullify results arrive later through the callback and do not change it.
            sp.putBoolean("bankcard_udid_adaptation_flag", true);
            if (null != listener) {
                // Reports 0 here without the bank-card list fetch that syncCardsFromRemote
                // performs.
                listener.onResult(0);
            }
        }
    }

    /**
     * Hands the bank-card list response to CombinationBankCardListManager before the listener
     * hears the result; the code the listener gets is the status query's, not the list fetch's.
     */
    public static void onCardListFetched(OnGetNonPayCardListListener listener,
        NonPayCardStatusQueryResponse response, GetBankCardListResponse resp) {
        CombinationBankCardListManager.getInstance().handleBankCardListResponse(resp);
        if (listener != null) {
            listener.onResult(response.returnCode);
        }
    }

    /**
     * Call nullify card api.
     */
    public static void nullifyConflictCard(String cardRefId, String productId, String udid) {
        LogC.logInfo(TAG, "Start to nullify card.", false);
        // The result reaches UDIDCompitableNullifyCardResultCallback through a
        // HandleNullifyCardResultTask built on the main handler, and the callback records or
        // clears a failure entry for this card and identifier.
        var callback =
            new UDIDCompitableNullifyCardResultCallback(cardRefId, productId, udid);
        HandleNullifyCardResultTask task =
            new HandleNullifyCardResultTask(BankSPIOperatorManager.getMainHandler(
                LogUtil.getContext()), callback);
        // The request goes through the CUP operator of BankSPIOperatorManager obtained with its
        // work handler, using the context from LogUtil since callers pass none.
        BankSPIOperatorManager.getInstance(LogUtil.getContext(),
            BankSPIOperatorManager.getWorkHandler()).getCupOperator()
            .nullifyCard(cardRefId, 13, udid, task, "HandSet");
    }

    /**
     * Deletes one card from the local store by reference id, logging and swallowing any store
     * failure.
     */
    public static void removeLocalCard(Context context, String referenceId) {
        // Only non pay device process commute ride card data.
        if (!CommonUtil.isDeviceUnsupported() && ("8210510010167111100101".equals(referenceId)
            || TextUtils.equals("issuer_id_epidemic", referenceId)
            || TextUtils.equals("issuer_id_medicare_card", referenceId))) {
            // The guard covers three fixed reference ids and applies only when
            // CommonUtil.isDeviceUnsupported is false; it also holds for removeLocalCards and the
            // pruning pass of syncRemoteCardsToLocal, so those records survive a remote list that
            // lacks them.
            LogC.info(TAG, " removeCard, non pay device not remove ride code data in db.");
            return;
        }
        try {
            LogC.logInfo(TAG, "Remove local card, refId " + StringUtil.anonymize(referenceId),
                false);
            WalletCardInfoManagerUtil.getInstance(context).removeCard(referenceId);
        } catch (WalletException e) {
            LogC.logInfo(TAG, "removeCard WalletException ", false);
        }
    }

    /**
     * Removes each listed card through removeLocalCard, so the same fixed reference ids are kept;
     * an empty list removes nothing.
     */
    public static void removeLocalCards(Context context, List<BaseCardInfo> localCardInfos) {
        for (BaseCardInfo baseCardInfo : localCardInfos) {
            removeLocalCard(context, baseCardInfo.getReferenceId());
        }
    }

    /**
     * Toggles clickability and dims a disabled layout to DISABLED_ALPHA, restoring full opacity
     * when enabled.
     */
    public static void setLayoutEnabled(boolean isEnabled, LinearLayout layoutTockCode) {
        if (isEnabled) {
            layoutTockCode.setClickable(true);
            layoutTockCode.setAlpha(1.0f);
        } else {
            layoutTockCode.setClickable(false);
            layoutTockCode.setAlpha(DISABLED_ALPHA);
        }
    }

    /**
     *
     *  udid = originalUdid
     *  secondary_udid = newUdid
     */
    public static void updateLocalCards(Context context, NonPayCardStatusQueryResponse resp,
        String udid, String secondaryUDID, boolean udidIsLonger, boolean isByComparison) {
        // Merges the chosen response into the local store, then records which identifier won. When
        // udidIsLonger is true the default UDID's list was kept and any stored secondary_udid is
        // removed. Otherwise the device identifier is stored encrypted under secondary_udid and,
        // unless an earlier report succeeded, the identifier pair is reported to the service.
        var cardList = WalletCardInfoManagerUtil.getInstance(context);
        LogC.logInfo(TAG, "Start to update local cards,isUseUDID "
            + udidIsLonger + ",isByComparison " + isByComparison, false);
        BaseHianalyticsUtil.reportLogImmediately(TAG, "Sync remote cards to local,isUseUDID "
            + udidIsLonger + ",isByComparison " + isByComparison + ",udid " + udid
            + ",secondaryUDID " + secondaryUDID);
        // Only the local read and merge run under LOCK; the preference writes and network report
        // below run after it is released. A null response merges a null list, which removes every
        // local card except the fixed ids removeLocalCard keeps.
        synchronized (LOCK) {
            var localCards = cardList.getWalletCardList();
            if (resp == null) {
                syncRemoteCardsToLocal(context, null, null, localCards);
            } else {
                syncRemoteCardsToLocal(context, resp, resp.getCardInfoList(), localCards);
            }
        }
        if (udidIsLonger) {
            LogC.logInfo(TAG, "Clear SECONDARY_UDID sp in using UDID.", false);
            UserCenterCommonBasePreferences.getInstance(context)
                .removeKey("secondary_udid");
        } else {
            UserCenterCommonBasePreferences.getInstance(context).putString(
                "secondary_udid",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(secondaryUDID));
            boolean hasSynced = UserCenterCommonBasePreferences.getInstance(context)
                .getBoolean("udid_combination_sync_flag", false);
            // The flag is only set by a successful syncUdidCombination, so a failed report is
            // retried on the next call that keeps the device-identifier list.
            if (!hasSynced) {
                syncUdidCombination(context, udid, secondaryUDID);
            }
        }
    }

    /**
     * Reports the identifier pair to the service, sending the device identifier as the combination
     * token; the call waits for the service response.
     */
    public static void syncUdidCombination(Context context, String udid, String secondaryUDID) {
        var syncUDIDCombinationRequest1 = new SyncUDIDCombinationRequest();
        syncUDIDCombinationRequest1.setUdid(udid);
        syncUDIDCombinationRequest1.setCombinationToken(secondaryUDID);
        var nonPayServerForAdapt = new BankCardNonPayServer(context);
        CardServerBaseResponse syncUDIDCombinationResponse1 =
            nonPayServerForAdapt.reportDeviceUdid(syncUDIDCombinationRequest1);
        LogC.logInfo(TAG, "The result code of syncUDIDCombination(app.device.report) is "
            + syncUDIDCombinationResponse1.returnCode, false);
        // Only return code 0 sets udid_combination_sync_flag; any other code is just logged.
        if (syncUDIDCombinationResponse1.returnCode == 0) {
            BaseHianalyticsUtil.reportLogImmediately(TAG,
                "syncUDIDCombination(app.device.report) successfully,udid "
                    + udid + ",secondaryUDID " + secondaryUDID);
            UserCenterCommonBasePreferences.getInstance(context).putBoolean(
                "udid_combination_sync_flag", true);
        }
    }

    /**
     * Sets the status on the passed object itself from the parsed new status, then writes that
     * record back to the store; oldStatus is only logged.
     */
    public static void updateLocalCardStatus(Context context, BaseCardInfo baseCardInfo,
        int oldStatus, String newStatus) {
        LogC.logInfo(TAG,
            "Update local card refId, " + StringUtil.anonymize(baseCardInfo.getReferenceId())
                + ", oldStatus " + oldStatus + ", newStatus "
                + newStatus, false);
        baseCardInfo.updateCardStatus(StringUtil.parseInt(newStatus));
        // As with addCard above, a store failure is only logged.
        try {
            WalletCardInfoManagerUtil.getInstance(context).updateCard(baseCardInfo);
        } catch (WalletException e) {
            LogC.logInfo(TAG, "updateCard WalletException ", false);
        }
    }

    /**
     * Runs an asynchronous list update without a listener, and does nothing outside non-pay mode.
     */
    public static void refreshNonPayCards(Context context) {
        if (!AccountComonUtil.isNonPayMode()) {
            return;
        }
        updateNonPayCards(context, true);
    }

    /**
     * update non pay card list.
     */
    public static void updateNonPayCardList(Context context,
        OnGetNonPayCardListListener listener) {
        // Asks for the asynchronous path and, unlike refreshNonPayCards and updateNonPayCards,
        // does not check for non-pay mode first.
        updateNonPayCardListInternal(context, listener, true);
    }

    public static void updateNonPayCardListInternal(Context context,
        OnGetNonPayCardListListener listener, boolean isAsyncOperation) {
        // On a phone flagged by isOtherPhone no sync happens, and the listener is told 0 as on
        // success.
        if (PhoneDeviceUtil.isOtherPhone()) {
            if (null != listener) {
                listener.onResult(0);
            }
            LiteAccountManager.getInstance().logUnsupportedThirdParty(TAG,
                "updateNonPayCardList");
            return;
        }
        // Until the adaptation flag is set, the default UDID and the device identifier are
        // compared. If both are non-empty and differ ignoring case, the two-identifier sync is
        // queued on the thread pool even when isAsyncOperation is false, and this call returns.
        // Otherwise the flag is set at once so later calls skip the comparison, and the plain sync
        // below follows.
        boolean udidAdaptationDone = UserCenterCommonBasePreferences.
            getInstance(context).getBoolean("bankcard_udid_adaptation_flag", false);
        if (!udidAdaptationDone) {
            String udid2 = PhoneDeviceUtil.getDeviceIdentifier();
            String udid1 = PhoneDeviceUtil.getUdidDefault(context);
            if (!TextUtils.isEmpty(udid1) && !TextUtils.isEmpty(udid2)
                && !udid2.equalsIgnoreCase(udid1)) {
                LogC.logInfo(TAG, "Start to updateNonPayCardListNew.", false);
                updateNonPayCardListWithUdid(context, listener);
                return;
            } else {
                LogC.logInfo(TAG, "There is no legal secondaryUDID.", false);
                UserCenterCommonBasePreferences.getInstance(context).putBoolean(
                    "bankcard_udid_adaptation_flag", true);
            }
        }
        LogC.logInfo(TAG, "Start to updateNonPayCardList isAsync " + isAsyncOperation, false);
        // The async path queues queryNonPayCardList on the thread pool and returns before the
        // sync; the other path runs it on the caller's thread, waiting on the network and on LOCK.
        if (isAsyncOperation) {
            ThreadPoolFactory.executeByType(
                10010, TAG,
                "updateNonPayCardListSync", () -> queryNonPayCardList(context, listener));
        } else {
            syncCardsFromRemote(context, listener);
        }
    }

    /**
     * Updates without a listener, and only in non-pay mode.
     */
    public static void updateNonPayCards(Context context, boolean isAsyncOperation) {
        if (!AccountComonUtil.isNonPayMode()) {
            return;
        }
        updateNonPayCardListInternal(context, null, isAsyncOperation);
    }

    /**
     * Queues syncCardsWithTwoUdids on the same thread-pool type the plain async sync uses.
     */
    public static void updateNonPayCardListWithUdid(Context context,
        OnGetNonPayCardListListener listener) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "updateNonPayCardListNew", () -> syncCardsWithTwoUdids(context, listener));
    }

    /**
     * Runs the whole query and merge under LOCK, so concurrent syncs wait behind a network call.
     * The device is identified by its vudid or device id plus its type, and the combination query
     * is turned off.
     */
    public static void syncCardsFromRemote(Context context, OnGetNonPayCardListListener listener) {
        synchronized (LOCK) {
            var queryRequest = new NonPayCardStatusQueryRequest();
            queryRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            queryRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
            queryRequest.setQueryCombination(false);
            var nonPayServer = new BankCardNonPayServer(context);
            var queryResp = nonPayServer.queryCardsStatus(queryRequest);
            var remoteCardList = queryResp.getCardInfoList();
            var localCardList = WalletCardInfoManagerUtil.getInstance(context);
            var localCards = localCardList.getWalletCardList();
            LogC.logInfo(TAG, "Start to sync cards from remote to local."
                + "Remote cards " + queryResp.getTimestamp() + ", local cards "
                + localCards.size(), false);
            int resultCode = queryResp.returnCode;
            // On return code 0 the remote list is merged and a bank-card list fetch follows, whose
            // callback passes its result to onCardListFetched; on any other code the local store
            // is left untouched and only the listener hears the code.
            if (resultCode == 0) {
                syncRemoteCardsToLocal(context, queryResp, remoteCardList, localCards);
                GetBankCardListTask task = new GetBankCardListTask(
                    isOsbss -> onCardListFetched(listener, queryResp, isOsbss));
                // The task is started with a direct run call while LOCK is still held.
                task.run();
            } else if (listener != null) {
                listener.onResult(resultCode);
            }
        }
    }

    /**
     * Sync all cards from remoted to localed,including deleted cards.
     */
    public static void syncRemoteCardsToLocal(Context context,
        NonPayCardStatusQueryResponse resp, List<NonPayCardInfo> remoteCardList,
        List<BaseCardInfo> localCardInfos) {
        // Merges only when a list is present and the response timestamp is positive; otherwise all
        // local cards are removed. The list check comes first, so the null response with a null
        // list that updateLocalCards passes is never dereferenced. A card matches when the local
        // reference id is non-empty and equals the remote card number.
        if (remoteCardList != null && resp.getTimestamp() > 0) {
            // compare new with old
            for (NonPayCardInfo remoteInfo : remoteCardList) {
                // First pass: for each remote card, the first matching local card gets a missing
                // alias and art URL filled from remote, keeping local values that are set, and its
                // status replaced by the remote card type; a remote card with no match is added.
                cardMatched = false;
                for (var localInfo : localCardInfos) {
                    cardMatched =
                        !StringUtil.isEmpty(localInfo.getReferenceId())
                            && localInfo.getReferenceId().equals(remoteInfo.getCardNo());
                    if (!cardMatched) {
                        continue;
                    }
                    if (StringUtil.isEmpty(localInfo.getCardAlias())) {
                        localInfo.setCardAlias(remoteInfo.getCardAlias());
                    }
                    var localDBInfo = (DBBankCardInfo) localInfo;
                    if (TextUtils.isEmpty(localDBInfo.getCardArtUrl())) {
                        localDBInfo.setCardArtUrl(remoteInfo.getCardArtUrl());
                    }
                    updateLocalCardStatus(context, localInfo, localInfo.getCardStatus(),
                        remoteInfo.getCardType());
                    break;
                }
                if (!cardMatched) {
                    addRemoteCardToLocal(context, remoteInfo);
                }
            }
            // Second pass: each local card whose reference id is empty or absent from the remote
            // list is removed, except the fixed ids removeLocalCard keeps. For example, local A
            // and B against remote B and C updates B, adds C and removes A.
            for (var localInfo : localCardInfos) {
                cardMatched = false;
                for (var remoteInfo : remoteCardList) {
                    cardMatched =
                        !StringUtil.isEmpty(localInfo.getReferenceId())
                            && localInfo.getReferenceId().equals(remoteInfo.getCardNo());
                    if (cardMatched) {
                        break;
                    }
                }
                if (!cardMatched) {
                    removeLocalCard(context, localInfo.getReferenceId());
                }
            }
        } else {
            // remove all nopan cards.
            removeLocalCards(context, localCardInfos);
        }
        // Runs after every merge or removal, including when the remote list was empty.
        BankCardServerLogic.getInstance(context).updateOperatorState();
    }

    /**
     * Receives the result of nullifying a conflicting card and keeps at most one preference entry
     * per failed card and identifier, keyed by the failure_refid_for_udid_adaptation_ prefix plus
     * the encrypted text udid_cardRefId, with the product id as value.
     */
    public static class UDIDCompitableNullifyCardResultCallback implements NullifyCardResultCallback {
        /**
         * Identifier and card data set at construction and used to build the failure key and the
         * log lines.
         */
        public String udid;

        public String cardRefId;

        public String productId;

        public UDIDCompitableNullifyCardResultCallback(String cardRefId,
            String productId, String udid) {
            this.cardRefId = cardRefId;
            this.productId = productId;
            this.udid = udid;
        }

        @Override
        public void onResult2(int resultCode, ErrorInfo errorInfo) {
            String cardRefIdWithUdid = udid + "_" + cardRefId;
            Map<String, ?> failedRefIds = UserCenterCommonBasePreferences.getInstance(
                LogUtil.getContext()).getAll();
            // Every call first drops any stored failure entry for this card and identifier: each
            // key with the prefix has its 34-character prefix cut off, and the rest is decrypted
            // and compared with udid_cardRefId ignoring case. A success therefore clears an
            // earlier failure, and a repeated failure replaces it.
            for (var entry : failedRefIds.entrySet()) {
                if (entry.getKey().startsWith("failure_refid_for_udid_adaptation_")) {
                    String struct2HashValue =
                        entry.getKey().substring(34);
                    String struct2ValueOfRefId = CommonAegisAESManager.getInstance()
                        .decryptAegisPersistentString(struct2HashValue);
                    if (cardRefIdWithUdid.equalsIgnoreCase(struct2ValueOfRefId)) {
                        UserCenterCommonBasePreferences.getInstance(LogUtil.getContext())
                            .removeKey(entry.getKey());
                    }
                }
            }
            // The failure key is built before the result is checked but only written when the code
            // is non-zero.
            var refidOfRefIds = "failure_refid_for_udid_adaptation_"
                + CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                udid + "_" + cardRefId);
            if (resultCode == 0) {
                LogC.logInfo(TAG, "Nullify card successfully.productId " + productId,
                    false);
                BaseHianalyticsUtil.reportLogImmediately(TAG,
                    "Nullify card by conflict udid successfully,cardRefId " + cardRefId
                        + ",udid " + udid);
            } else {
                LogC.logInfo(TAG,
                    "Nullify card failed.productId " + productId
                        + ",resultCode " + resultCode, false);
                BaseHianalyticsUtil.reportLogImmediately(TAG,
                    "Nullify card by conflict udid failed,returnCode "
                        + resultCode + ",cardRefId "
                        + cardRefId + ",udid " + udid);
                UserCenterCommonBasePreferences.getInstance(LogUtil.getContext())
                    .putString(refidOfRefIds, productId);
            }
        }
    }
}
