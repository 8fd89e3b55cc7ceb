/*
 * Reconciles the cards held in the wallet TA with the traffic cards passed to the constructor,
 * looking only at TA entries whose card group is 2. dealTaLossBusCard splits those entries into
 * ones with no logic number, keyed by issuer, and ones with a logic number, keyed by that number.
 * It then calls handlerWaitRemoveTraffics on the issuer-keyed entries that no traffic card shares
 * an issuer with, then handleWaitRestoredTraffics on traffic cards with no TA entry, then
 * updateLossTaCards on the numbered entries, in that order. A restore runs on a pool thread: it
 * adds a TA card through addTempTaCard, sets it up through updateTa, and removes it again if that
 * update fails. addRestoringCards is a separate entry that adds TA cards for transfer-in orders,
 * and outcomes are logged and reported to analytics.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryFaceNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryFaceNumberResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.order.OrderRepository;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance reads the context once when it is built and keeps the caller's list as given, so
 * any later change the caller makes to that list is seen by every method.
 */
public class RestoreTaLossBusCardManager {
    public static final String TAG = "RestoreTaLossBusCardManager";
    /**
     * Analytics event id used by the null-list report, the number-update report and the removal
     * reports; reportServerCardInfo uses its own scene instead.
     */
    public static final String TA_DELETE_EVENT_ID = "Wallet_Client_Delete_TA";
    public final Context context = BaseCommonContext.getContext();
    /**
     * Read by dealTaLossBusCard and updateOctCardNum, so it must be set before either runs.
     */
    public final List<TrafficCardItem> trafficCards;

    public RestoreTaLossBusCardManager(ArrayList<TrafficCardItem> trafficCards) {
        this.trafficCards = trafficCards;
    }

    /**
     * Example: a group-2 TA entry with no logic number for issuer A, and a traffic list without A,
     * leaves A as a removal candidate. A type-11 traffic card for issuer B with status "0" and no
     * TA entry for B is queued for restore.
     */
    public void dealTaLossBusCard() {
        LogTransUtil.reportInfo(TAG, "start dealTaLossBusCard");
        List<TACardInfo> taList = WalletTaManager.getOrInitInstance(this.context).getAllCards();
        if (taList == null) {
            LogC.error(TAG, "dealTaLossBusCard taList is null.");
            BaseHianalyticsUtil.reportLogImmediately(TA_DELETE_EVENT_ID, "dealTaLossBusCard taList is null.");
            return;
        }
        List<String> taIssuerIds = new ArrayList();
        Map<String, TACardInfo> taGroupMap = new HashMap();
        Map<String, TACardInfo> taUnknownMap = new HashMap();
        Map<String, TrafficCardItem> taUnknownTrafficMap = new HashMap();
        if (!ListUtils.isEmpty(taList)) {
            for (TACardInfo taCardInfo : taList) {
                // TA entries of any other group are ignored by every later step.
                if (taCardInfo.getCardGroup() == 2) {
                    // This runs before the logic-number check, so an entry whose number it fills
                    // in is routed to taUnknownMap instead of taGroupMap.
                    updateOctCardNum(taCardInfo);
                    // cards without a logic number are keyed by issuer, the others by their logic number
                    if (StringUtil.isEmpty(taCardInfo.getLogicCardNo(), true)) {
                        // If two entries share an issuer, the later one replaces the earlier in
                        // the map, while the issuer id is added to taIssuerIds once per entry.
                        taGroupMap.put(taCardInfo.getBankIssuerId(), taCardInfo);
                        taIssuerIds.add(taCardInfo.getBankIssuerId());
                    } else {
                        taUnknownMap.put(taCardInfo.getLogicCardNo(), taCardInfo);
                    }
                }
            }
        }
        // With no traffic cards nothing can be restored. Every issuer-keyed entry becomes a
        // removal candidate, and the numbered entries are updated with an empty traffic map, so
        // their numbers can only come from the applet query.
        if (ListUtils.isEmpty(this.trafficCards)) {
            handlerWaitRemoveTraffics(taGroupMap);
            updateLossTaCards(taUnknownMap, taUnknownTrafficMap);
            return;
        }
        // keySet is a live view of taUnknownMap. The check below compares each traffic card's
        // issuer id with these keys.
        Set<String> taUnknownCardNumbers = taUnknownMap.keySet();
        List<TrafficCardItem> waitRestoreTraffic = new ArrayList();
        for (TrafficCardItem issuer : this.trafficCards) {
            String issuerId = issuer.getIssuerId();
            // Every listed issuer is removed whatever its type or status. This leaves in
            // taGroupMap only the TA entries that no traffic card shares an issuer with.
            taGroupMap.remove(issuerId);
            // Only type-11 cards that have an issuer id and a status other than "6" can be matched
            // to a numbered entry or queued for restore.
            if (issuer.getCardType() == 11 && !TextUtils.isEmpty(issuerId) && !"6".equals(issuer.getStatus())) {
                if (taUnknownCardNumbers.contains(issuerId)) {
                    taUnknownTrafficMap.put(issuerId, issuer);
                } else if (!taIssuerIds.contains(issuerId)) {
                    waitRestoreTraffic.add(issuer);
                }
            }
        }
        // Removal runs before restore, and the numbered-entry update runs last. Because restores
        // are asynchronous, that last step may overlap them.
        handlerWaitRemoveTraffics(taGroupMap);
        handleWaitRestoredTraffics(waitRestoreTraffic);
        updateLossTaCards(taUnknownMap, taUnknownTrafficMap);
    }

    /**
     * Nothing is done while ScheduleUtil reports a lock. An issuer is checked only if
     * IssuerInfoUtils does not report it as a no-prepay card and its TA status is 2. For each such
     * issuer the applet is queried in mode 1. A null result stops the whole loop, so later issuers
     * stay unchecked.
     */
    public final void handlerWaitRemoveTraffics(Map<String, TACardInfo> taGroupMap) {
        if (ScheduleUtil.isLocked()) {
            HianalyticsUtil.reportSegmented(TA_DELETE_EVENT_ID, "HandlerWaitRemoveTraffics return by lock.");
            LogC.info(TAG, "HandlerWaitRemoveTraffics return by lock.");
            return;
        }
        int resultCode;
        for (String issuerId : taGroupMap.keySet()) {
            TACardInfo temp = taGroupMap.get(issuerId);
            if (!IssuerInfoUtils.isNoPrePayCardById(BaseCommonContext.getContext(), issuerId)) {
                if (temp == null || temp.getCardStatus() != 2) {
                    continue;
                }
                AppletCardResult<CardInfo> queryResult = AppletInfoApiFactory.getInstance(this.context).queryAppletCard(temp.getAid(), temp.getBankProductId(), 1);
                String msg;
                if (queryResult == null) {
                    msg = "RestoreTaLossBusCardManager handlerWaitRemoveTraffics, result is null";
                    LogC.info(TAG, msg);
                    BaseHianalyticsUtil.reportDescriptionWithLog(TA_DELETE_EVENT_ID, 2, msg + ". issuerId is " + temp.getBankIssuerId());
                    return;
                }
                resultCode = queryResult.getResultCode();
                msg = "RestoreTaLossBusCardManager handlerWaitRemoveTraffics, resultCode is " + resultCode;
                LogC.info(TAG, msg);
                BaseHianalyticsUtil.reportDescriptionWithLog(TA_DELETE_EVENT_ID, 2, msg + ". issuerId is " + temp.getBankIssuerId());
                // Only result code 3 leads to removal; any other code is only reported.
                if (resultCode == 3) {
                    msg = "RestoreTaLossBusCardManager handlerWaitRemoveTraffics WalletTaSystemErrorException";
                    try {
                        // msg already holds the system-error text, so it survives if that
                        // exception is thrown. Success and the not-exist case overwrite it.
                        WalletTaManager.getOrInitInstance(this.context).removeCard(temp.getAid());
                        msg = "RestoreTaLossBusCardManager handlerWaitRemoveTraffics, remove aid is " + temp.getAid();
                    } catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
                        msg = "RestoreTaLossBusCardManager handlerWaitRemoveTraffics WalletTaCardNotExistException";
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        // the system error message set above is reported
                    }
                    LogC.info(TAG, msg);
                    BaseHianalyticsUtil.reportDescriptionWithLog(TA_DELETE_EVENT_ID, 2, msg + ". issuerId is " + temp.getBankIssuerId());
                }
            }
        }
    }

    /**
     * Acts only when the issuer is card-type-three, the TA card number is non-empty and the card
     * description equals that number. It copies the number of the first traffic card with the same
     * issuer into the TA logic number, writes the entry back and stops. Without such a traffic
     * card nothing changes. The update's boolean result is ignored.
     */
    public final void updateOctCardNum(TACardInfo taCardInfo) {
        if (IssuerInfoUtils.isCardTypeThreeById(BaseCommonContext.getContext(), taCardInfo.getBankIssuerId()) && !StringUtil.isEmpty(taCardInfo.getCardNumber(), true) && TextUtils.equals(taCardInfo.getCardDesc(), taCardInfo.getCardNumber())) {
            for (TrafficCardItem traffic : this.trafficCards) {
                String issuerId = traffic.getIssuerId();
                if (taCardInfo.getBankIssuerId().equals(issuerId)) {
                    taCardInfo.setLogicCardNo(getCardNumber(traffic));
                    WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo);
                    String log = "updateOctCardNum success. issuerId is " + taCardInfo.getBankIssuerId();
                    LogC.info(TAG, log);
                    BaseHianalyticsUtil.reportLogImmediately(TA_DELETE_EVENT_ID, log);
                    return;
                }
            }
        }
    }

    /**
     * Strings of length 0 or 1 are not reported. Otherwise the last character is dropped, which
     * trims the trailing comma the summary builders append. For example, "... result is --->true,"
     * is sent without its final ",".
     */
    public final void reportServerCardInfo(String cardNo) {
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 1) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append("server card: ");
            errorInfo.append(cardNo.substring(0, cardNo.length() - 1));
            HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("bus_card_ta_data_loss", "", 0);
            HianalyticsUtil.setEndTime(hianalyticsSceneInfo);
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, "001", 0, "0", errorInfo.toString(), "001");
        }
    }

    /**
     * Each map key is written to the summary as both issuer id and RefId, and is used as the
     * issuer id for the cache lookup. Keys with no issuer info are recorded as "no find item" and
     * their entries left unchanged. Null values add nothing to the summary. If every value is
     * null, the empty summary is not reported.
     */
    public void updateLossTaCards(Map<String, TACardInfo> waitRefresh, Map<String, TrafficCardItem> waitTrafficRefresh) {
        if (!waitRefresh.isEmpty()) {
            StringBuilder issuerIds = new StringBuilder();
            for (String key : waitRefresh.keySet()) {
                TACardInfo taCardInfo = waitRefresh.get(key);
                if (taCardInfo != null) {
                    boolean ta_result;
                    issuerIds.append(" issuerId is --->");
                    issuerIds.append(key);
                    issuerIds.append(" card RefId is --->");
                    issuerIds.append(key);
                    issuerIds.append(" card status is --->");
                    issuerIds.append(taCardInfo.getCardStatus());
                    IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfoItem(key);
                    if (issuerInfoItem != null) {
                        TrafficCardItem trafficCardItem = waitTrafficRefresh.get(key);
                        if (trafficCardItem != null) {
                            // A matching traffic card takes precedence over the applet query. If
                            // the query gives no card or no number, the existing logic number is
                            // kept.
                            taCardInfo.setLogicCardNo(getCardNumber(trafficCardItem));
                        } else {
                            AppletCardResult<CardInfo> appletResult = AppletInfoApiFactory.getInstance(this.context).queryAppletCard(taCardInfo.getAid(), taCardInfo.getBankProductId(), 1);
                            CardInfo cardInfo = appletResult == null ? null : appletResult.getData();
                            if (!(cardInfo == null || StringUtil.isEmpty(cardInfo.getLogicCardNo()))) {
                                taCardInfo.setLogicCardNo(cardInfo.getLogicCardNo());
                            }
                        }
                        // The entry is then rewritten with type 11 and the issuer's applet aid,
                        // issuer and product. It is stamped with the current time and stored back
                        // in the TA.
                        taCardInfo.setCardType(11);
                        taCardInfo.setReferenceId(issuerInfoItem.getAppletAid());
                        taCardInfo.setBankIssuerId(issuerInfoItem.getBankIssuerId());
                        taCardInfo.setBankProductId(issuerInfoItem.getBankProductId());
                        taCardInfo.setLastTimestamp(System.currentTimeMillis());
                        taCardInfo.setWalletCardId("");
                        ta_result = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).updateCardInfo(taCardInfo);
                        issuerIds.append(" result is --->");
                        issuerIds.append(ta_result);
                        issuerIds.append(",");
                    } else {
                        issuerIds.append(" result is --->");
                        issuerIds.append(" no find item");
                        issuerIds.append(",");
                    }
                }
            }
            reportServerCardInfo(issuerIds.toString());
        }
    }

    /**
     * Only cards with status "0" or "3" are queried; the others only appear in the summary. A card
     * with no issuer info is skipped. A restore starts only when the mode-3 query returns code 0
     * with a logic number and a card number, and that logic number equals getCardNumber of the
     * traffic card. For example, traffic number "123" against applet logic "123" restores, while
     * applet logic "456" skips that card and the loop goes on.
     */
    public final void handleWaitRestoredTraffics(final List<TrafficCardItem> waitRestoredTrafficList) {
        if (ListUtils.isEmpty(waitRestoredTrafficList)) {
            LogC.info(TAG, "handleWaitRestoredTraffics, waitRestoredTraffics is empty");
            return;
        }
        StringBuilder trafficIssuerIds = new StringBuilder();
        for (TrafficCardItem waitRestoreTraffic : waitRestoredTrafficList) {
            trafficIssuerIds.append(" issuerId is --->");
            trafficIssuerIds.append(waitRestoreTraffic.getIssuerId());
            trafficIssuerIds.append(" card status is --->");
            trafficIssuerIds.append(waitRestoreTraffic.getStatus());
            trafficIssuerIds.append(",");
            if ("0".equals(waitRestoreTraffic.getStatus()) || "3".equals(waitRestoreTraffic.getStatus())) {
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(waitRestoreTraffic.getIssuerId());
                if (issuerInfoItem == null) {
                    continue;
                }
                String log;
                AppletCardResult<CardInfo> queryResult = AppletInfoApiFactory.getInstance(this.context).queryAppletCard(issuerInfoItem.getAppletAid(), issuerInfoItem.getBankProductId(), 3);
                // A null query result also ends the method without the summary report.
                if (queryResult == null) {
                    return;
                }
                CardInfo result = queryResult.getData();
                // Only the presence of the card data and logic number is logged, never their
                // values.
                StringBuilder msg = new StringBuilder(", OfflineCardInfo is ");
                msg.append(result == null ? "null" : "not null");
                log = "";
                if (result != null) {
                    StringBuilder append = new StringBuilder(", logic num is ");
                    append.append(TextUtils.isEmpty(result.getLogicCardNo()) ? "null" : "not null");
                    log = append.toString();
                }
                int resultCode = queryResult.getResultCode();
                StringBuilder append2 = new StringBuilder("QueryOfflineTrafficCardInfo, resultCode is ");
                append2.append(resultCode);
                append2.append(msg.toString());
                append2.append(log);
                LogC.info(TAG, append2.toString());
                if (resultCode == 0 && result != null && !TextUtils.isEmpty(result.getLogicCardNo())) {
                    if (!(TextUtils.isEmpty(result.getCardNo()) || !result.getLogicCardNo().equals(getCardNumber(waitRestoreTraffic)))) {
                        // The restore is handed to a pool thread; the loop continues without
                        // waiting for it.
                        startRestoreTaData(waitRestoreTraffic);
                    }
                } else {
                    // Any failed, empty or number-less applet query returns at once. The remaining
                    // cards are skipped and the summary at the end is not reported.
                    return;
                }
            }
        }
        reportServerCardInfo(trafficIssuerIds.toString());
    }

    /**
     * Returns at once after submitting to pool type 10010. A failed restore is therefore only
     * logged inside restoreTaData and never reaches the caller.
     */
    public final void startRestoreTaData(TrafficCardItem trafficCardInfo) {
        WalletRunnable walletRunnable = () -> restoreTaData(trafficCardInfo);
        ThreadPoolFactory.executeByType(10010, TAG, "restoreTaData", walletRunnable);
    }

    /**
     * Adds a temporary TA card, then looks it up by the traffic card's aid and completes it
     * through updateTa. If updateTa fails, the card is removed again to undo the add. The RF
     * configuration is refreshed only when that removal succeeds, since either exception skips the
     * refresh.
     */
    public final void restoreTaData(TrafficCardItem trafficCardInfo) {
        boolean isAddSuccess = addTempTaCard(trafficCardInfo);
        if (isAddSuccess) {
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(trafficCardInfo.getAid());
            if (taCardInfo == null) {
                LogC.info(TAG, "restoreTaData, taCardInfo is null");
                return;
            }
            boolean isUpdateTaSuccess = updateTa(trafficCardInfo, taCardInfo);
            String log = "updateTa, isUpdateTaSuccess is " + isUpdateTaSuccess + ", card status is " + trafficCardInfo.getStatus();
            LogC.info(TAG, log);
            if (!isUpdateTaSuccess) {
                try {
                    WalletTaManager.getOrInitInstance(this.context).removeCard(taCardInfo.getAid());
                    RFConfChangeManager.getInstance(this.context).refreshConfig();
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    LogC.info(TAG, "restoreTaData, WalletTaCardNotExistException, ta not exist");
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.info(TAG, "restoreTaData, WalletTaSystemErrorException code is " + e.getErrorCode());
                }
            }
            // Returning here keeps the add-failure log below for the case where addTempTaCard
            // returned false.
            return;
        }
        LogC.info(TAG, "restoreTaData, addTempTaCard failed");
    }

    /**
     * Builds a type-11 TA card from the issuer's cached info. The face number is read from the
     * applet first. If that is empty, it is requested from the server using the eSE's supported
     * aids and the applet aid, and accepted only with return code 0. The number may still be empty
     * and is stored as the card description regardless. Returns whether addCardToTa succeeded.
     */
    public final boolean addTempTaCard(TrafficCardItem trafficCardInfo) {
        String issuerId = trafficCardInfo.getIssuerId();
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(issuerId);
        if (issuerInfoItem == null) {
            LogC.info(TAG, "addTempTaCard, issuerInfoItem is null");
            return false;
        }
        TACardInfo taCardInfo = TransportCommonUtil.buildTaCardInfo(issuerInfoItem.getAppletAid(), issuerInfoItem.getIssuerCode(), 11, issuerId, issuerInfoItem.getBankProductId());
        String faceCardNo = BusCardNumUtil.getAppletCardNum(this.context, issuerInfoItem.getAppletAid(), issuerInfoItem.getBankProductId()).get("faceCardNo");
        if (TextUtils.isEmpty(faceCardNo)) {
            QueryFaceNumberRequest request = new QueryFaceNumberRequest();
            request.setCplc(ESEInfoManager.getInstance(this.context).getSupportedAids());
            request.setAppletAid(issuerInfoItem.getAppletAid());
            QueryFaceNumberResponse response = new TransportCommonCardServer(this.context).queryFaceNumber(request);
            if (response != null && response.returnCode == 0) {
                faceCardNo = response.getFaceNumber();
            }
        }
        taCardInfo.setUserId(trafficCardInfo.getUserId());
        String log = TAG;
        StringBuilder append = new StringBuilder().append("addTempTaCard, issuerId is ").append(issuerId).append(", faceCardNo is ");
        String str = TextUtils.isEmpty(faceCardNo) ? "null" : "not null";
        LogC.info(log, append.append(str).toString());
        taCardInfo.setCardDesc(faceCardNo);
        taCardInfo.setOrderNo(trafficCardInfo.getOrderNo());
        AddCardResult addCardResult = addCardToTa(taCardInfo);
        if (addCardResult.isSuccess()) {
            return true;
        }
        LogC.info(TAG, "addTempTaCard, add temp ta card failed, " + addCardResult.getMessage());
        return false;
    }

    /**
     * Maps TA exceptions to results: already-exists gives 19114003, count-at-maximum 19114001 and
     * system error 19114002. Bad parameter leaves the code at 0, the same as success, so callers
     * must use isSuccess. Exceptions not caught here propagate.
     */
    public final AddCardResult addCardToTa(TACardInfo taCardInfo) {
        AddCardResult result = new AddCardResult();
        try {
            WalletTaManager.getOrInitInstance(this.context).addCard(taCardInfo);
            result.setSuccess(true);
            result.setMessage("success");
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.error(TAG, "addCardToTa, WalletTaCardAlreadyExistException");
            result.setSuccess(false);
            result.setMessage("addCardToTa, WalletTaCardAlreadyExistException");
            result.setResultCode(19114003);
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.error(TAG, "addCardToTa, WalletTaCardNumReachMaxException");
            result.setSuccess(false);
            result.setMessage("addCardToTa, WalletTaCardNumReachMaxException");
            result.setResultCode(19114001);
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.error(TAG, "addCardToTa, WalletTaBadParammeterException");
            result.setSuccess(false);
            result.setMessage("addCardToTa, WalletTaBadParammeterException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "addCardToTa, WalletTaSystemErrorException");
            result.setSuccess(false);
            result.setMessage("addCardToTa, WalletTaSystemErrorException");
            result.setResultCode(19114002);
        }
        return result;
    }

    /**
     * The logic number is written first, and that write's result is only logged. Status "0" takes
     * the service-security path, which sets card status 2. Status "3" takes the direct path, which
     * sets status 1. Any other status returns false, and restoreTaData then removes the card.
     */
    public final boolean updateTa(TrafficCardItem trafficCardInfo, TACardInfo taCardInfo) {
        taCardInfo.setLogicCardNo(getCardNumber(trafficCardInfo));
        boolean isUpdateLogicNumSuccess = WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo);
        LogC.info(TAG, "updateTa, isUpdateLogicNumSuccess is " + isUpdateLogicNumSuccess);
        if ("0".equals(trafficCardInfo.getStatus())) {
            return updateTaWithServiceSecurity(taCardInfo);
        }
        if ("3".equals(trafficCardInfo.getStatus())) {
            return updateTaWithoutSecurity(taCardInfo);
        }
        return false;
    }

    /**
     * Card art becomes "pkg|" plus the package name when that name is non-empty, and is otherwise
     * left as it was. The entry is then written straight to the TA with status 1.
     */
    public final boolean updateTaWithoutSecurity(TACardInfo taCardInfo) {
        if (!TextUtils.isEmpty(this.context.getPackageName())) {
            taCardInfo.setCardArt("pkg|" + this.context.getPackageName());
        }
        taCardInfo.updateCardStatus(1);
        return WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo);
    }

    /**
     * Same card-art rule, but with status 2. The entry is persisted through
     * ServiceSecurityOperator rather than a direct TA update, and that operator's result is
     * returned.
     */
    public final boolean updateTaWithServiceSecurity(TACardInfo taCardInfo) {
        if (!TextUtils.isEmpty(this.context.getPackageName())) {
            taCardInfo.setCardArt("pkg|" + this.context.getPackageName());
        }
        taCardInfo.updateCardStatus(2);
        return new ServiceSecurityOperator(this.context, taCardInfo).updateTaToAvailableWithTaInfo();
    }

    /**
     * Prefers the card number and falls back to the logic card number, which may itself be empty.
     * For example, card number "" and logic number "889" gives "889".
     */
    public final String getCardNumber(TrafficCardItem item) {
        if (!StringUtil.isEmpty(item.getCardNumber())) {
            return item.getCardNumber();
        }
        return item.getLogicCardNumber();
    }

    /**
     * For each card whose aid has no TA entry, the orders are queried. A non-zero result code is
     * reported and the card skipped, as is a card without a transfer-in order for its aid or
     * without issuer info. Otherwise a type-19 TA card carrying the transfer number and payer card
     * number is added. Only a successful add is logged here; failures are logged by addCardToTa.
     * dealTaLossBusCard does not call this method.
     */
    public void addRestoringCards(ArrayList<TrafficCardItem> restoreList) {
        if (!ListUtils.isEmpty(restoreList)) {
            for (TrafficCardItem card : restoreList) {
                String aid = card.getAid();
                if (WalletTaManager.getOrInitInstance(this.context).getCardByAid(aid) == null) {
                    QueryOrderResponse queryOrderResponse = OrderRepository.queryOrder(card.getIssuerId(), aid);
                    if (queryOrderResponse.getResultCode() != 0) {
                        LogTransUtil.reportError(TAG, "applyOpen query order failed, returnCode: " + queryOrderResponse.getResultCode());
                    } else {
                        TransferOrder order = OrderRepository.getTransferInOrder(queryOrderResponse.getOrders(), aid);
                        if (order == null) {
                            continue;
                        } else {
                            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(card.getIssuerId());
                            if (!(issuerInfoItem == null || !addCardToTa(TransportCommonUtil.buildTaCardInfoWithOrder(issuerInfoItem.getAppletAid(), issuerInfoItem.getIssuerCode(), 19, issuerInfoItem.getBankIssuerId(), issuerInfoItem.getBankProductId(), order.getTransferNo(), order.getPayerCardNo())).isSuccess())) {
                                LogTransUtil.reportInfo(TAG, "add card for restoring. issuerId: " + card.getIssuerId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The private constructor means only the enclosing class creates results. resultCode stays 0
     * and message stays null until a setter runs.
     */
    public static class AddCardResult {
        public String message;
        public int resultCode;
        public boolean success;

        private AddCardResult() {
        }

        public String getMessage() {
            return this.message;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
