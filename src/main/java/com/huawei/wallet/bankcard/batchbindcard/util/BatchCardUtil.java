/*
 * Static helpers for the batch bank-card bind flow: they convert card data between shapes, add
 * display data to bind results, save per-card state and move between screens.
 * WalletCloneCardsEntity is the selection and list shape, and BindCardResult is the server-result
 * shape. The convert methods move data between the two, and the QR token lands in qrTokenId or in
 * originalQrTokenId depending on the direction. addBindCardResultData and fillBindCardResultList
 * then copy names, numbers and images onto results, matching cards by QR token, hwMPanId or
 * spanRefId. Every member is static and every field is a constant, so calls share no state through
 * this class.
 */
package com.huawei.wallet.bankcard.batchbindcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindUnionCardResultActivity;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchCardUtil {

    public static final String LOG_TAG = "BatchCardUtil";

    public static final String SHOW_CONTINUE_EXTRA_KEY = "is_show_continue";

    public static final String QUICK_BIND_FINISH_ACTION = "quickBindFinish";

    public static final String BATCH_ADD_REPORT_EVENT = "Batch_Add_BankCard";

    public static final String BIND_TYPE_HUAWEI_PAY = "2";

    public static final String BIND_TYPE_SIX = "6";

    /**
     * Group values 5 and 6 are also written as bare literals in convertToCloneEntities and
     * convertToCloneEntitiesWithFailFlag, so changing them here would leave those two methods out
     * of step.
     */
    public static final int GROUP_TITLE_SUCCESS = 5;

    public static final int GROUP_TITLE_FAILED = 6;

    public static final int GROUP_TITLE_OTHER = 7;

    /**
     * These are the add-result codes read by setAddResultBankInfo. Only 2 and -2 get their own
     * handling there; -1 and any other int take the failure branch.
     */
    public static final int ADD_RESULT_OPENING = -2;

    public static final int ADD_RESULT_FAILED = -1;

    public static final int ADD_RESULT_SUCCESS = 2;

    /**
     * The type parameter plays no part here. The result is true exactly when findMatchingEntity
     * finds a source by QR token or hwMPanId.
     */
    public static <T> boolean containsMatchingEntity(WalletCloneCardsEntity target, List<? extends WalletCloneCardsEntity> sources) {
        return findMatchingEntity(target, sources) != null;
    }

    /**
     * Returns the first source whose QR token or hwMPanId equals the target's. The unchecked cast
     * to T means the caller picks the type, and a wrong choice fails with ClassCastException where
     * the result is assigned. A null target or an empty list gives null.
     */
    public static <T> T findMatchingEntity(WalletCloneCardsEntity target, List<? extends WalletCloneCardsEntity> sources) {
        if (target == null || ListUtils.isEmpty(sources)) return null;

        for (WalletCloneCardsEntity source : sources) {
            String sourceQrId = source.getQrTokenId();

            // BindCardResult sources may carry their token only as originalQrTokenId, so that
            // value is used when qrTokenId is empty. Other entity types get no such fallback.
            if (TextUtils.isEmpty(sourceQrId) && source instanceof BindCardResult) {
                sourceQrId = ((BindCardResult) source).getOriginalQrTokenId();
            }

            // Either key is enough to match, so a source that matches only by hwMPanId is returned
            // even when the QR tokens differ.
            if (StringUtil.isEqual(target.getQrTokenId(), sourceQrId) || StringUtil.isEqual(target.getHwMPanId(), source.getHwMPanId())) {
                return (T) source;
            }
        }
        return null;
    }

    /**
     * Builds a new entity for each result and leaves the input list untouched. A null or empty
     * input gives a fresh empty list, never null.
     */
    public static List<WalletCloneCardsEntity> convertToCloneEntities(List<BindCardResult> bindCardResults) {
        if (ListUtils.isEmpty(bindCardResults)) {
            return new ArrayList();
        }

        List<WalletCloneCardsEntity> cloneEntities = new ArrayList();

        for (BindCardResult result : bindCardResults) {
            WalletCloneCardsEntity entity = new WalletCloneCardsEntity();
            entity.setIssuerId(result.getIssuerId());
            entity.setCardType(result.getCardType());
            entity.setSpanRefId(result.getSpanRefId());
            entity.setHwMPanId(result.getHwMPanId());
            entity.setCardNumber(result.getLastDigits());
            // originalQrTokenId becomes the entity's qrTokenId; convertToBindCardResultsByQr
            // writes it back the other way.
            entity.setQrTokenId(result.getOriginalQrTokenId());

            // Whether an ErrorInfo exists decides the group: present means failed (6) with its
            // four text fields copied, absent means success (5).
            if (result.getErrorInfo() != null) {
                entity.setAnalysis(result.getErrorInfo().getAnalysis());
                entity.setCardFailCode(result.getErrorInfo().getErrorCode());
                entity.setCardFailReason(result.getErrorInfo().getFailReason());
                entity.setSuggestion(result.getErrorInfo().getSuggestion());
                entity.setGroupTitleType(6);
            } else {
                entity.setGroupTitleType(5);
            }

            entity.setNfcBindStatus(result.getNfcBindStatus());
            cloneEntities.add(entity);
        }

        return cloneEntities;
    }

    /**
     * Same as convertToCloneEntities, plus a second pass that puts any entity carrying a non-empty
     * fail reason in the failed group.
     */
    public static List<WalletCloneCardsEntity> convertToCloneEntitiesWithFailFlag(List<BindCardResult> bindCardResults) {
        if (ListUtils.isEmpty(bindCardResults)) {
            return new ArrayList();
        }

        List<WalletCloneCardsEntity> cloneEntities = convertToCloneEntities(bindCardResults);
        for (WalletCloneCardsEntity entity : cloneEntities) {
            if (StringUtil.isNotEmpty(entity.getCardFailReason())) {
                entity.setGroupTitleType(6);
            }
        }

        return cloneEntities;
    }

    /**
     * The reverse of convertToCloneEntities for the result page. The card number fills both
     * lastDigits and cardNumber, and the existing group title is kept.
     */
    public static List<BindCardResult> convertToBindCardResults(List<WalletCloneCardsEntity> cards) {
        if (ListUtils.isEmpty(cards)) {
            return new ArrayList();
        }

        List<BindCardResult> results = new ArrayList();

        for (WalletCloneCardsEntity card : cards) {
            BindCardResult result = new BindCardResult();
            result.setIssuerId(card.getIssuerId());
            result.setCardType(card.getCardType());
            result.setSpanRefId(card.getSpanRefId());
            result.setHwMPanId(card.getHwMPanId());
            result.setLastDigits(card.getCardNumber());
            result.setCardNumber(card.getCardNumber());
            result.setQrTokenId(card.getQrTokenId());
            result.setGroupTitleType(card.getGroupTitleType());
            result.setNfcBindStatus(card.getNfcBindStatus());

            // An ErrorInfo is attached to every result, successful ones included, filled from the
            // entity's fail fields, which may be null. Feeding these results back into
            // convertToCloneEntities would therefore put all of them in group 6.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(card.getCardFailCode());
            errorInfo.setAnalysis(card.getAnalysis());
            errorInfo.setFailReason(card.getCardFailReason());
            errorInfo.setSuggestion(card.getSuggestion());
            result.setErrorInfo(errorInfo);

            results.add(result);
        }

        return results;
    }

    /**
     * Unlike convertToBindCardResults, this version puts the entity's QR token into
     * originalQrTokenId and sets no ErrorInfo, group or cardNumber.
     */
    public static List<BindCardResult> convertToBindCardResultsByQr(List<WalletCloneCardsEntity> cards) {
        if (ListUtils.isEmpty(cards)) {
            return new ArrayList();
        }

        List<BindCardResult> results = new ArrayList();

        for (WalletCloneCardsEntity card : cards) {
            BindCardResult result = new BindCardResult();
            result.setIssuerId(card.getIssuerId());
            result.setCardType(card.getCardType());
            result.setSpanRefId(card.getSpanRefId());
            result.setHwMPanId(card.getHwMPanId());
            result.setLastDigits(card.getCardNumber());
            result.setOriginalQrTokenId(card.getQrTokenId());
            result.setNfcBindStatus(card.getNfcBindStatus());
            results.add(result);
        }

        return results;
    }

    /**
     * Matches refId against the virtual card metadata's virtualCardRefId, skipping results that
     * have no metadata. It returns the first hit, or null.
     */
    public static BindCardResult findBindCardResultByRefId(String refId, List<BindCardResult> bindCardResults) {
        if (ListUtils.isEmpty(bindCardResults)) {
            return null;
        }

        for (BindCardResult result : bindCardResults) {
            if (result.getVirtualCardMetadata() != null && TextUtils.equals(refId, result.getVirtualCardMetadata().virtualCardRefId)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Keeps at most the last four characters behind "**** ". For example, "6222021234567890"
     * becomes "**** 7890" and "123" becomes "**** 123". Null or empty input is returned as it is.
     */
    public static String maskCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return cardNumber;
        }
        return cardNumber.length() > 4 ? "**** " + cardNumber.substring(cardNumber.length() - 4) : "**** " + cardNumber;
    }

    /**
     * Fills display fields on the result from every card in allCards that shares its QR token or
     * hwMPanId. The loop does not stop at the first hit, so the last matching card wins. The
     * result must be non-null and allCards non-null.
     */
    public static void addBindCardResultData(BindCardResult result, List<WalletCloneCardsEntity> allCards) {
        // Prefers the original QR token, because results built by convertToBindCardResultsByQr
        // hold the token only there.
        String targetQrId = TextUtils.isEmpty(result.getOriginalQrTokenId()) ? result.getQrTokenId() : result.getOriginalQrTokenId();

        for (WalletCloneCardsEntity card : allCards) {
            if (StringUtil.isEqual(card.getQrTokenId(), targetQrId) || StringUtil.isEqual(card.getHwMPanId(), result.getHwMPanId())) {
                result.setCardName(card.getCardName());
                result.setProductId(card.getProductId());
                result.setLogUrl(card.getLogUrl());
                // cardNumber is overwritten with the card's fpanFour, and refId takes the card's
                // cardNumber, not its refId.
                result.setCardNumber(card.getFpanFour());
                result.setFpanFour(card.getFpanFour());
                result.setCardType(card.getCardType());
                result.setRefId(card.getCardNumber());

                // This also changes the card side: a matching card with no hwMPanId takes the
                // result's value, so later hwMPanId lookups on allCards can find it.
                if (TextUtils.isEmpty(card.getHwMPanId())) {
                    LogC.info(LOG_TAG, "addBindCardResultData selectCard.getHwMPanId empty ");
                    card.setHwMPanId(result.getHwMPanId());
                }
            }
        }
    }

    public static void addBindCardResultsData(List<BindCardResult> results, List<WalletCloneCardsEntity> allCards) {
        for (BindCardResult result : results) {
            addBindCardResultData(result, allCards);
        }
    }

    /**
     * Writes the group and the status text for one card. Success and opening both go to the
     * success group, and anything else is a failure. A null entity is logged and ignored.
     */
    public static void setAddResultBankInfo(WalletCloneCardsEntity entity, int addResult, @Nullable ErrorInfo errorInfo) {
        if (entity == null) {
            LogC.warn(LOG_TAG, "setAddResultBankInfo entity == null", false);
            return;
        }

        if (addResult == ADD_RESULT_SUCCESS) {
            entity.setGroupTitleType(GROUP_TITLE_SUCCESS);
            entity.setCardDesc(ResourceUtil.getString("quick_pay_card_added"));
            // On success only the error code is kept. The failure branch below stores errorInfo's
            // analysis as the fail reason and ignores its failReason.
            if (errorInfo != null) {
                entity.setCardFailCode(errorInfo.getErrorCode());
            }
        } else if (addResult == ADD_RESULT_OPENING) {
            entity.setGroupTitleType(GROUP_TITLE_SUCCESS);
            entity.setCardDesc(ResourceUtil.getString("bankcard_opening_card"));
        } else {
            entity.setGroupTitleType(GROUP_TITLE_FAILED);
            entity.setCardDesc(ResourceUtil.getString("nfc_bind_card_fail"));
            if (errorInfo != null) {
                entity.setCardFailReason(errorInfo.getAnalysis());
                entity.setSuggestion(errorInfo.getSuggestion());
            }
        }
    }

    /**
     * The batch-add event is always reported. The extra scene report joins its values with a dash,
     * so fail "1" and step "3" give "1-3".
     */
    public static void reportBatchAddEvent(String fail, String step, boolean enableSpecialReport) {
        BankCardPackageReportUtil.reportEvent(BATCH_ADD_REPORT_EVENT, fail, step);
        if (enableSpecialReport) {
            BankCardPackageReportUtil.reportBiWithScene(BaseCommonContext.getContext(), "Wallet_021039", fail + "-" + step);
        }
    }

    /**
     * Fills name, number, type and refId into the given delete cards in place and returns the same
     * list. Each card is matched to primary-group wallet cards with the same issuer, the same card
     * description as its span, and the same type.
     */
    public static List<CardApplyInfo> buildDeleteCard(List<CardApplyInfo> deleteCards) {
        if (ListUtils.isEmpty(deleteCards)) {
            LogC.e(LOG_TAG, "buildDeleteCard, deleteCard is empty");
            return new ArrayList();
        }

        for (int i = 0; i < deleteCards.size(); ++i) {
            // The wallet list is fetched again for every delete card. If it is ever empty, a new
            // empty list is returned, and the delete cards, including any already filled, are not
            // returned.
            List<BaseCardInfo> walletCards = WalletCardInfoManagerUtil.getWalletCardList();
            if (ListUtils.isEmpty(walletCards)) {
                LogC.e(LOG_TAG, "buildDeleteCard, getCardList is empty");
                return new ArrayList();
            }

            for (BaseCardInfo card : walletCards) {
                // The loop does not break, so if several wallet cards match, the last one's values
                // stay.
                if (card.isPrimaryGroup() && TextUtils.equals(card.getBankIssuerId(), deleteCards.get(i).getIssuerId()) && TextUtils.equals(card.getCardDesc(), deleteCards.get(i).getSpan()) && card.getCardType() == deleteCards.get(i).getCardType()) {
                    IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfo(card.getBankIssuerId());
                    deleteCards.get(i).setCardName(issuerInfo.getName());
                    deleteCards.get(i).setCardNumber(card.getCardDesc());
                    deleteCards.get(i).setCardType(card.getCardType());
                    deleteCards.get(i).setRefId(card.getReferenceId());
                }
            }
        }

        return deleteCards;
    }

    public static boolean isBindTypeSix(String bindType) {
        return TextUtils.equals(bindType, BIND_TYPE_SIX);
    }

    /**
     * Only "2", the BIND_TYPE_HUAWEI_PAY value, gives the first name. Any other value, null
     * included, gives "OOBE".
     */
    public static String getBindSourceName(String bindType) {
        return TextUtils.equals(bindType, "2") ? "HUAWEI_PAY" : "OOBE";
    }

    /**
     * Both card lists must be non-null, because their sizes are logged before anything else.
     * Successes come first in the extra, followed by failures, and each one is filled from
     * allCards.
     */
    public static void goToResultActivityWhenBatchAddFinish(Context context, List<WalletCloneCardsEntity> allCards, List<WalletCloneCardsEntity> successCards, List<WalletCloneCardsEntity> failedCards, CardBiInfo biInfo) {
        LogC.info(LOG_TAG, "goToResultActivityWhenBatchAddFinish, successQrCardList = " + successCards.size() + ", failedQrCardList = " + failedCards.size());

        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("key_bi_info", biInfo);
        intent.setClass(context, BatchBindUnionCardResultActivity.class);

        ArrayList<BindCardResult> resultList = new ArrayList();
        resultList.addAll(convertToBindCardResults(successCards));
        resultList.addAll(convertToBindCardResults(failedCards));

        for (BindCardResult result : resultList) {
            addBindCardResultData(result, allCards);
        }

        intent.putExtra("result_cards_list", resultList);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Extras are optional, and the flags replace any flags already on the intent rather than being
     * added to them.
     */
    public static void jumpBankCardPackageListActivity(Context context, Bundle extras, int flags) {
        Intent intent = new SafeIntent(new Intent());
        if (extras != null) {
            intent.putExtras(extras);
        }

        intent.setFlags(flags);
        intent.setClass(context, BankcardPackageListActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
        LogC.log(LOG_TAG, "jumpBankCardPackageListActivity", false);
    }

    /**
     * Reports "done", then opens a fresh package list and closes the flow's activities shortly
     * after. The activity must come from a thread with a Looper, because the no-argument Handler
     * binds to the current thread's looper.
     */
    public static void jumpOnClickComplete(Activity activity, int entranceType) {
        LogC.log(LOG_TAG, "jumpOnClickComplete entrance " + entranceType, false);
        ConvergenceBindCardReportUtils.reportWithInfo(CardBiInfo.getCardBiInfo(activity.getIntent()), activity.getClass().getSimpleName(), "action_done", "", "", 1, 0);

        // Package-list activities are only removed from the manager's tracking, not finished. This
        // keeps them out of the snapshot below, so the delayed finish will not close them.
        for (Activity packageList : WalletActivityManager.getActivities()) {
            if (packageList instanceof BankcardPackageListActivity) {
                WalletActivityManager.removeActivity(packageList);
            }
        }
        // The snapshot is copied before the new page starts, so the delayed task closes only the
        // activities that were tracked at this point.
        List<Activity> activityList = new ArrayList();
        activityList.addAll(WalletActivityManager.getActivities());

        Bundle bundle = new Bundle();
        CardBiInfo biInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        biInfo.setEntranceType(entranceType);
        bundle.putParcelable("key_bi_info", biInfo);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Starting first and finishing 500 ms later
        // leaves a page on screen during the switch.
        jumpBankCardPackageListActivity(activity, bundle, 268435456);

        new Handler().postDelayed(() -> finishActivities(activityList), 500L);
    }

    /**
     * Activities that are already finishing are skipped, so finish is not called twice on any of
     * them.
     */
    public static void finishActivities(List<Activity> activityList) {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Device type 1 gives two columns and type 0 gives one. Any other value is logged and gives 0.
     * getScreenStatus returns only 0 or 1, the two handled cases.
     */
    public static int getSpanCount(int deviceType) {
        if (deviceType == 1) {
            return 2;
        } else if (deviceType == 0) {
            return 1;
        } else {
            LogC.warn(LOG_TAG, "getSpanCount other devices", false);
            return 0;
        }
    }

    public static int getScreenStatus(Context context) {
        boolean isPad = UiUtil.getDeviceType(context, null) == 1;
        // A foldable counts as tablet-like only when its display mode is 2. So a phone in any
        // other mode gives 0, while a pad or a foldable in mode 2 gives 1.
        boolean isTabletMode = UiUtil.isFoldable(context) && UiUtil.getDisplayMode(context) == 2;
        int screenStatus;
        if (!isPad && !isTabletMode) {
            screenStatus = 0;
        } else {
            screenStatus = 1;
        }

        LogC.log(LOG_TAG, "getScreenStatus screenStatus = " + screenStatus, false);
        return screenStatus;
    }

    /**
     * Adds each temporary result to the TA card store unless a card with the same virtual card ref
     * id already exists there. Each card has its own try, so a listed TA or DB exception on one
     * card is logged and the loop goes on. Other exceptions propagate.
     */
    public static void saveTempCardToTa(List<BindCardResult> tempCards) {
        for (BindCardResult card : tempCards) {
            try {
                if (WalletCardInfoManagerUtil.getCardInfoByDpanDigest(BaseCommonContext.getContext(), card.getVirtualCardMetadata().virtualCardRefId) != null) {
                    LogC.e(LOG_TAG, "saveTempCardToTA, card already in TA , skip addToTa");
                } else {
                    BaseCardInfo taCard = new TACardInfo();
                    // The aid is the current time in milliseconds as a string, so cards added
                    // within the same millisecond get the same aid.
                    taCard.setAid("" + System.currentTimeMillis());
                    taCard.setCardGroup(1);
                    taCard.setReferenceId(card.getVirtualCardMetadata().virtualCardRefId);
                    // The description masks the real card's last digits, and the alias masks the
                    // virtual card number.
                    taCard.setCardDesc(BankCardCommonUtil.getMaskedCardNum(card.getCardMetadata().getLastDigits()));
                    taCard.setCardAlias(BankCardCommonUtil.getMaskedCardNum(card.getVirtualCardMetadata().virtualCardNum));
                    taCard.setCardType(card.getCardType());
                    taCard.setBankProductId(card.getCardMetadata().getCardProductId());
                    taCard.setBankIssuerId(card.getIssuerId());
                    taCard.setSwipeable(true);
                    taCard.setCardNo("2");
                    taCard.updateCardStatus(98);
                    WalletCardInfoManagerUtil.addCard(BaseCommonContext.getContext(), taCard);
                }
            } catch (WalletTaException.WalletTaSystemErrorException | WalletTaException.WalletTaCardAlreadyExistException | WalletTaException.WalletTaBadParammeterException | WalletTaException.WalletTaCardNumReachMaxException | WalletDBException.WalletDBParamsIllegalException | WalletDBException.WalletDBDataExistedException e) {
                LogC.warn(LOG_TAG, "saveTempCardToTA Exception", false);
            }
        }
    }

    /**
     * Caches the first TSM lib entry of each result as JSON under its virtual card ref id, for
     * example {"ssid":...,"sign":...,"time_stamp":...}. Results with no lib data leave any older
     * cached entry as it was.
     */
    public static void saveLibdataToCache(List<BindCardResult> results) {
        for (BindCardResult result : results) {
            try {
                JSONObject cacheData = new JSONObject();
                List<TsmLibDataInfo> tsmLibDataInfos = result.getTsmLibDataList();
                if (!ListUtils.isEmpty(tsmLibDataInfos)) {
                    cacheData.put("ssid", tsmLibDataInfos.get(0).getSsid());
                    cacheData.put("sign", tsmLibDataInfos.get(0).getSign());
                    cacheData.put("time_stamp", System.currentTimeMillis());
                    // The old value is removed before the new string is written, so only the
                    // latest entry remains under that key.
                    NFCPreferences.getInstance(BaseCommonContext.getContext()).remove(result.getVirtualCardMetadata().virtualCardRefId);
                    NFCPreferences.getInstance(BaseCommonContext.getContext()).putString(result.getVirtualCardMetadata().virtualCardRefId, cacheData.toString());
                }
            } catch (JSONException e) {
                LogC.warn(LOG_TAG, "saveLibdataToCache JSONException", false);
            }
        }
    }

    /**
     * Adds apply-info data to each bind result in place and returns the same list. For each result
     * it takes the first apply info with an equal spanRefId. Results without a match keep their
     * fields, and cards must be non-null whenever results exist.
     */
    public static List<BindCardResult> fillBindCardResultList(List<CardApplyInfo> cards, List<BindCardResult> bindCardResultList) {
        if (ListUtils.isEmpty(bindCardResultList)) {
            LogC.e(LOG_TAG, "buildBindCardResultList, bindCardResultList is empty");
            return new ArrayList();
        } else {
            for (int i = 0; i < bindCardResultList.size(); ++i) {
                final int index = i;
                CardApplyInfo cardApplyInfo = cards.stream().filter((applyInfo) -> {
                    return isSameSpanRefId(bindCardResultList, index, applyInfo);
                }).findFirst().orElse(null);
                if (cardApplyInfo != null) {
                    bindCardResultList.get(i).setPictureUrl(cardApplyInfo.getCardProductUrl());
                    bindCardResultList.get(i).setCardNumber(cardApplyInfo.getSpan());
                    bindCardResultList.get(i).setCardName(cardApplyInfo.getBankName());
                    bindCardResultList.get(i).setCardType(cardApplyInfo.getCardType());
                    bindCardResultList.get(i).setSupportedCardType(cardApplyInfo.getSupportedCardType());
                    NFCCardsInfoEntity entity = cardApplyInfo.getNFCCardsInfoEntity();
                    // When the apply info has no NFC entity, a minimal one is built from its span
                    // and type, so each matched result ends up with a non-null entity.
                    if (entity == null) {
                        entity = new NFCCardsInfoEntity();
                        entity.setCardNumber(cardApplyInfo.getSpan());
                        entity.setCardType(cardApplyInfo.getCardType());
                    }

                    bindCardResultList.get(i).setNFCCardsInfoEntity(entity);
                }
            }

            return bindCardResultList;
        }
    }

    /**
     * Compares the apply info's spanRefId with the result at the given index. TextUtils.equals
     * treats two nulls as equal.
     */
    public static boolean isSameSpanRefId(List<BindCardResult> bindCardResultList, int index, CardApplyInfo cardApplyInfo) {
        return TextUtils.equals(cardApplyInfo.getSpanRefId(), bindCardResultList.get(index).getSpanRefId());
    }

    /**
     * Helper predicates on fixed integer codes. isStatus69Or71 also backs isBatchEntrance below.
     */
    public static boolean isStatus70Or71(int code) {
        return code == 70 || code == 71;
    }

    public static boolean isStatus69Or71(int code) {
        return code == 69 || code == 71;
    }

    public static boolean isStatus74Or75(int code) {
        return code == 74 || code == 75;
    }

    /** Entrance 69: batch add from the card package list (BatchCardLayoutView, BatchBindCardSelectActivity). */
    public static boolean isBatchAddEntrance(int entranceType) {
        return entranceType == 69;
    }

    /** Entrance 71: batch bind of union cards (push card layout, batch QR apply). */
    public static boolean isBatchBindEntrance(int entranceType) {
        return entranceType == 71;
    }

    /** Either batch entrance, 69 or 71. */
    public static boolean isBatchEntrance(int entranceType) {
        return isStatus69Or71(entranceType);
    }

    /** The convergence entrances (card detail 66, package list 67, add to this device 76). */
    public static boolean isConvergenceEntrance(int entranceType) {
        return com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil.isSpecialCardType(entranceType);
    }

    /**
     * Only the Huawei Pay batch bind ("2") opens its cards in rounds: its select page gets the
     * cards left over back and binds them in the next round (batchBindCards with isFirst false).
     */
    public static boolean isLimitBatchSize(String bindType) {
        return TextUtils.equals(bindType, BIND_TYPE_HUAWEI_PAY);
    }

    /**
     * A null token card never matches. Otherwise span must equal fpanFour and bank code must equal
     * issuerId, and then either status is 70 or 71 or the card's flag is "1". For example, status
     * 69 with flag "0" does not match.
     */
    public static boolean isMatchingToken2Card(Token2CardInfo token2CardInfo, String fpanFour, String issuerId, int status) {
        if (token2CardInfo == null) {
            return false;
        } else {
            return TextUtils.equals(token2CardInfo.getSpan(), fpanFour) && TextUtils.equals(token2CardInfo.getBankCode(), issuerId) && (isStatus70Or71(status) || TextUtils.equals(token2CardInfo.getHwCardFlag(), "1"));
        }
    }

    /**
     * Never returns null: a null bean or a null inner view bean gives an empty entity. The card
     * name fills both commuName and cardName.
     */
    public static WalletCloneCardsEntity buildCloneEntity(CardViewBeanEx cardViewBeanEx) {
        WalletCloneCardsEntity cloneEntity = new WalletCloneCardsEntity();
        if (cardViewBeanEx == null) {
            return cloneEntity;
        } else {
            CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
            if (cardViewBean == null) {
                return cloneEntity;
            } else {
                LogC.info(LOG_TAG, "buildCloneEntity bindType" + cardViewBean.getBindType());
                cloneEntity.setBindType(cardViewBean.getBindType());
                cloneEntity.setIssuerId(cardViewBean.getIssuerId());
                cloneEntity.setCardType(cardViewBean.getCardType());
                cloneEntity.setCommuName(cardViewBean.getCardName());
                cloneEntity.setCardNumber(cardViewBean.getLastDigits());
                cloneEntity.setCardName(cardViewBean.getCardName());
                cloneEntity.setPictureUrl(cardViewBean.getCardImageUrl());
                cloneEntity.setPictureResId(cardViewBean.getLocalImageId());
                cloneEntity.setRefId(cardViewBean.getCardRefId());
                cloneEntity.setSpanRefId(cardViewBean.getSpanRefId());
                Object orgData = cardViewBean.getOrgData();
                // The NFC entity is set only when the original data is a backup bind record,
                // converted by the backup manager.
                if (orgData instanceof BackupBindCardInfo) {
                    BankBackupManager backupManager = BankBackupManager.getInstance(BaseCommonContext.getContext());
                    cloneEntity.setNFCCardsInfoEntity(backupManager.changeBackupToNFC((BackupBindCardInfo) orgData));
                }

                return cloneEntity;
            }
        }
    }

    /**
     * Returns null unless both inputs are present. The product id comes from the unified card
     * first and falls back to the DB record when that is empty.
     */
    public static WalletCloneCardsEntity buildCloneEntityFromDb(DBCombinationBankCardInfo dbCardInfo, UniCardInfo uniCardInfo) {
        if (dbCardInfo != null && uniCardInfo != null) {
            WalletCloneCardsEntity cloneEntity = new WalletCloneCardsEntity();
            cloneEntity.setCardName(dbCardInfo.getDefaultCard());
            cloneEntity.setCardType(dbCardInfo.getCardType());
            cloneEntity.setIssuerId(dbCardInfo.getBankIssuerId());
            cloneEntity.setProductId(uniCardInfo.getBankProductID());
            if (TextUtils.isEmpty(cloneEntity.getProductId())) {
                cloneEntity.setProductId(dbCardInfo.getBankProductId());
            }

            cloneEntity.setBindType(dbCardInfo.getBindType());
            cloneEntity.setCommuName(dbCardInfo.getDefaultCard());
            cloneEntity.setCardNumber(dbCardInfo.getWalletCardId());
            cloneEntity.setLogUrl(uniCardInfo.getLogoPicUrl());
            cloneEntity.setRefId(dbCardInfo.getCardGroup2());
            cloneEntity.setFpanFour(uniCardInfo.getLastDigits());

            List bindExtraCardInfos;
            try {
                // The extra bind infos are stored as a JSON list in the record's second issuer-id
                // field. A parse failure gives an empty list, and the QR token, CPLC and device id
                // then stay empty.
                bindExtraCardInfos = (List) (new Gson()).fromJson(dbCardInfo.getBankIssuerId2(), (new TypeToken<List<BindExtraCardInfo>>() {
                }).e());
            } catch (RuntimeException e) {
                bindExtraCardInfos = new ArrayList();
                LogC.log("BatchCardUtil", "getBindExtraCardInfos fromJson RuntimeException", false);
            } catch (Exception e) {
                bindExtraCardInfos = new ArrayList();
                LogC.log("BatchCardUtil", "getBindExtraCardInfos fromJson Exception ", false);
            }

            String qrTokenId = "";
            String cplc = "";
            String deviceId = "";
            if (!ListUtils.isEmpty(bindExtraCardInfos)) {
                Iterator iterator = bindExtraCardInfos.iterator();

                // Does not break: the last entry with a non-empty QR token supplies all three
                // values. For entries A("x"), B(""), C("y"), C's token, CPLC and device id are
                // used.
                while (iterator.hasNext()) {
                    BindExtraCardInfo bindExtraCardInfo = (BindExtraCardInfo) iterator.next();
                    if (!TextUtils.isEmpty(bindExtraCardInfo.getQrTokenId())) {
                        qrTokenId = bindExtraCardInfo.getQrTokenId();
                        cplc = bindExtraCardInfo.getCplc();
                        deviceId = bindExtraCardInfo.getDeviceId();
                    }
                }
            }

            Device device = new Device();
            device.setCplc1(cplc);
            device.setDeviceId(deviceId);
            cloneEntity.setDevice(device);
            cloneEntity.setQrTokenId(qrTokenId);
            return cloneEntity;
        } else {
            return null;
        }
    }

    /**
     * Does exactly what jumpOnClickComplete does, so it ends on the package list page.
     */
    public static void returnToBatchPage(Activity activity, int entranceType) {
        jumpOnClickComplete(activity, entranceType);
    }
}
