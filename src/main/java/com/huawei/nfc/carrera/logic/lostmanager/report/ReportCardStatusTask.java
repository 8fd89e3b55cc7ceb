/*
 * Reports one card status change, both to a local status table and to the server. run resolves the
 * user ID and replaces the card type with 11 when the issuer configuration marks the aid as type
 * 2. It then inserts a ReportStatusItem through the inherited statusDbOperator and copies its
 * fields into a ReportCardStatusInfo for reportStatusToServer. Only on a successful report does it
 * update the local status and, for group 1 or HTTP-type cards, schedule a card-list refresh. The
 * constructors fill different subsets of fields; the rest keep null, 0 or false.
 */
package com.huawei.nfc.carrera.logic.lostmanager.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.dbmanager.ReportStatusItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReportCardStatusTask extends ReportStatusBaseTask implements Runnable {
    public static final String REPORT_TYPE_0 = "0";
    public static final String REPORT_TYPE_3 = "3";
    public static final String REPORT_TYPE_7 = "7";
    /**
     * run compares status with this value: a deleted report keeps reserveInfo in the local record,
     * while any other status stores null there.
     */
    public static final String REPORT_TYPE_DELETED = "6";
    public static final String TAG = "ReportCardStatusTask";

    public String aid;
    public String cardDesc;
    public String cardName;
    public int cardType;
    public boolean deleteFlag = false;
    public String extInfo;
    public String issuerId;
    public String maskedCardNum;
    public String productId;
    public String requestId;
    public String reserveInfo;
    /**
     * Set only by the BaseCardInfo constructors, where the four-argument form passes -1; every
     * other constructor leaves it 0.
     */
    public int sourceType;
    public String status;

    /**
     * Leaves issuerId, productId, extInfo and cardDesc null and cardType 0.
     * ReportCardStatusManager.reportCardDeleted uses this form with a null name, number and
     * reserveInfo.
     */
    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.reserveInfo = reserveInfo2;
    }

    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String productId2, String newCardName, String cardNumber, String issuer, int cardType2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.productId = productId2;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.issuerId = issuer;
        this.cardType = cardType2;
        this.reserveInfo = reserveInfo2;
    }

    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, String issuer, int cardType2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.issuerId = issuer;
        this.cardType = cardType2;
        this.reserveInfo = reserveInfo2;
    }

    /**
     * The only form that sets productId, issuer, cardType and deleteFlag together.
     */
    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String productId2, String newCardName, String cardNumber, String issuer, int cardType2, boolean deleteFlag2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.productId = productId2;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.issuerId = issuer;
        this.cardType = cardType2;
        this.deleteFlag = deleteFlag2;
        this.reserveInfo = reserveInfo2;
    }

    /**
     * Like the first form but also sets cardType; issuerId and productId stay null.
     */
    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, int cardType2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.cardType = cardType2;
        this.reserveInfo = reserveInfo2;
    }

    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, int cardType2, boolean deleteFlag2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.cardType = cardType2;
        this.deleteFlag = deleteFlag2;
        this.reserveInfo = reserveInfo2;
    }

    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, boolean deleteFlag2, String reserveInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.deleteFlag = deleteFlag2;
        this.reserveInfo = reserveInfo2;
    }

    /**
     * Unlike the forms that take a cardType, issuer here comes after reserveInfo. Swapping the
     * last two string arguments still compiles but stores them in the wrong fields.
     */
    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, boolean deleteFlag2, String reserveInfo2, String issuer) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.deleteFlag = deleteFlag2;
        this.reserveInfo = reserveInfo2;
        this.issuerId = issuer;
    }

    /**
     * Same argument order as the previous form, plus extInfo, which no other constructor sets.
     */
    public ReportCardStatusTask(Context serverContext, String cardId, String status, String reportRequestId, String newCardName, String cardNumber, boolean deleteFlag2, String reserveInfo2, String issuer, String extInfo2) {
        super(serverContext);
        this.aid = cardId;
        this.status = status;
        this.requestId = reportRequestId;
        this.cardName = newCardName;
        this.maskedCardNum = cardNumber;
        this.deleteFlag = deleteFlag2;
        this.reserveInfo = reserveInfo2;
        this.issuerId = issuer;
        this.extInfo = extInfo2;
    }

    public ReportCardStatusTask(Context serverContext, BaseCardInfo card, String status2, String reserveInfo2) {
        this(serverContext, card, status2, reserveInfo2, -1);
    }

    /**
     * Fields are filled only when card is non-null and status2 is non-empty; otherwise everything
     * keeps its default, including a null aid and status.
     */
    public ReportCardStatusTask(Context serverContext, BaseCardInfo card, String status2, String reserveInfo2, int sourceType2) {
        super(serverContext);
        if (card != null && !TextUtils.isEmpty(status2)) {
            this.aid = card.getAid();
            this.status = status2;
            this.productId = card.getProductId();
            // Looked up from the issuer table by issuer ID, so it is an empty string, never null,
            // when the issuer is unknown.
            this.cardName = getCardName(card.getIssuerId());
            // Only an analytics note: a 16-digit number, for example, is logged with length 16,
            // while a 4-digit or null number logs nothing. The number is masked either way.
            if (card.getCardNumber() != null && card.getCardNumber().length() != 4) {
                BaseHianalyticsUtil.reportInfo(TAG, "ReportCardStatusTask : cardName " + this.cardName + "  cardNum length = " + card.getCardNumber().length());
            }
            this.maskedCardNum = CardNumUtil.maskCardNum(card.getCardNumber());
            this.issuerId = card.getIssuerId();
            this.cardType = card.getCardType();
            this.cardDesc = card.getDescription();
            this.reserveInfo = reserveInfo2;
            this.sourceType = sourceType2;
        }
    }

    @Override
    public void run() {
        LogC.infoWithFlag(TAG, "ReportCardStatusTask is begin to ReportCardStatus", false);
        String userId = queryAccountUserId();
        // Type 2 is treated as a traffic card. The override happens before saving and reporting,
        // so both the local record and the server payload carry 11.
        if (2 == queryCardType(this.aid)) {
            LogC.info(TAG, "ReportCardStatusTask,run(),cardType is CARD_TYPE_TRAFFIC");
            this.cardType = 11;
        }
        if (REPORT_TYPE_DELETED.equals(this.status)) {
            // The local record is inserted before the network call, so it exists even when the
            // server report fails.
            saveReportStatus(this.aid, this.status, userId, this.requestId, this.cardName, this.maskedCardNum, this.issuerId, this.cardType, this.deleteFlag, this.reserveInfo);
        } else {
            // Non-deleted statuses store no reserveInfo locally, yet the server payload below
            // still carries it.
            saveReportStatus(this.aid, this.status, userId, this.requestId, this.cardName, this.maskedCardNum, this.issuerId, this.cardType, this.deleteFlag, null);
        }
        ReportCardStatusInfo reportCardStatusInfo = new ReportCardStatusInfo();
        reportCardStatusInfo.setAid(this.aid);
        reportCardStatusInfo.setStatus(this.status);
        reportCardStatusInfo.setRequestId(this.requestId);
        reportCardStatusInfo.setCardName(this.cardName);
        reportCardStatusInfo.setMaskedCardNum(this.maskedCardNum);
        reportCardStatusInfo.setIssuerId(this.issuerId);
        reportCardStatusInfo.setProductId(this.productId);
        reportCardStatusInfo.setCardType(this.cardType);
        reportCardStatusInfo.setDeleteFlag(this.deleteFlag);
        reportCardStatusInfo.setReserveInfo(this.reserveInfo);
        reportCardStatusInfo.setExtInfo(this.extInfo);
        reportCardStatusInfo.setCardDesc(this.cardDesc);
        // Only success leads to updateLocalStatus and the refresh; on failure the method just
        // returns and leaves the saved record as it is.
        if (reportStatusToServer(reportCardStatusInfo, userId)) {
            LogC.infoWithFlag(TAG, "reportStatusToServer is Success", false);
            updateLocalStatus(this.aid);
            boolean isHttpCard = false;
            // When a local card is found, its group type alone decides, so a card outside group 1
            // gets no refresh even if cardType is an HTTP type. The cardType check applies only
            // when no local card exists.
            BaseCardInfo cardTmp = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, this.aid);
            if (cardTmp != null) {
                if (cardTmp.getCardGroupType() == 1) {
                    isHttpCard = true;
                }
            } else if (CommonUtil.isHttpCardType(this.cardType)) {
                isHttpCard = true;
            }
            if (isHttpCard) {
                // Runs refreshCardList on the thread pool after a 1000 ms delay, rather than on
                // this thread.
                ThreadPoolFactory.executeDelayed(1000, 10020, TAG, "setCardSuccessToRefreshCardList", () -> {
                    refreshCardList();
                });
            }
        }
    }

    /**
     * Scans the issuer configuration map in iteration order and returns the card type of the first
     * entry whose aid or applet aid equals the argument, ignoring case. For example, "a000"
     * matches a configured "A000". Returns 0 for an empty aid, a null or empty map, or no match.
     */
    public final int queryCardType(String aid) {
        int cardType2 = 0;
        if (StringUtil.isEmpty(aid, true)) {
            return 0;
        }
        Map<String, IssuerInfoItem> cards = Router.getIssuerInfoApi(this.context).getIssuerInfoMap();
        if (cards != null && cards.size() > 0) {
            Iterator it = cards.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                IssuerInfoItem cardConfigInfo = (IssuerInfoItem) it.next();
                if (cardConfigInfo != null && (aid.equalsIgnoreCase(cardConfigInfo.getAid()) || aid.equalsIgnoreCase(cardConfigInfo.getAppletAid()))) {
                    cardType2 = cardConfigInfo.getCardType();
                    break;
                }
            }
        }
        return cardType2;
    }

    /**
     * Never returns null: an unknown issuer and a null name both give an empty string.
     */
    public final String getCardName(String issuerId2) {
        IssuerInfoItem cardInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(issuerId2);
        if (cardInfo != null) {
            return cardInfo.getName() != null ? cardInfo.getName() : "";
        }
        LogC.info(TAG, "getCurCardName is null");
        return "";
    }

    /**
     * Refreshes the bank-card list through the router; it is called only from the delayed task in
     * run.
     */
    public final void refreshCardList() {
        Router.getCardListApi(this.context).refreshCardList("bankCard");
    }

    /**
     * Tries the NFC account name first and falls back to AccountManager only when that is empty.
     * If both are empty, it records a metadata log event but still returns the empty or null
     * value, and run continues with it.
     */
    public final String queryAccountUserId() {
        String userId = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(userId, true)) {
            userId = AccountManager.getInstance().getUserId(this.context);
        }
        if (StringUtil.isEmpty(userId, true)) {
            Map<String, String> param = new HashMap<>(2);
            param.put("fail_reason", "AccountManager and sp get UserID null");
            param.put("fail_code", "queryAccountUserId  AccountManager and sp get UserID null");
            LogC.logWithMetadata(TAG, 907125836, param, "AccountManager and sp get UserID null", false, false);
        }
        LogC.info(TAG, "queryAccountUserId  is null ?" + (StringUtil.isEmpty(userId, true) ? "is null" : "not null"));
        return userId;
    }

    /**
     * Copies the arguments into a ReportStatusItem and inserts it; productId, extInfo and cardDesc
     * are not part of the local record.
     */
    public final void saveReportStatus(String aid, String status2, String userId, String requestId2, String cardName2, String maskedCardNum2, String issuerId2, int cardType2, boolean delete, String reserveInfo2) {
        ReportStatusItem statusItem = new ReportStatusItem();
        statusItem.setAid(aid);
        statusItem.setStatus(status2);
        statusItem.setUserId(userId);
        statusItem.setRequestId(requestId2);
        statusItem.setCardName(cardName2);
        statusItem.setMaskedCardNum(maskedCardNum2);
        statusItem.setIssuerId(issuerId2);
        statusItem.setCardType(cardType2);
        statusItem.setDeleteFlag(delete);
        statusItem.setReserveInfo(reserveInfo2);
        this.statusDbOperator.insert(statusItem);
    }
}
