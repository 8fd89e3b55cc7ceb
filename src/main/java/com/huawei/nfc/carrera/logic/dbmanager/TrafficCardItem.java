/*
 * Models one transit card record sent by the server and rebuilds it from a JSON object.
 * buildFromJson reads a fixed set of keys, some under two spellings. When both spellings are
 * present, the one read later wins, so key precedence depends on statement order. Keys read inside
 * a has() check leave their field null, or 0, when absent, while the rest are passed to JSONHelper
 * unconditionally. The class is Serializable with a fixed serialVersionUID. Some fields, such as
 * state, cardMode and rideTimes, are left at their defaults by buildFromJson and change only
 * through setters or direct assignment.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance field is a String or an int, so default Java serialization covers the whole
 * object without custom readObject or writeObject code.
 */
public class TrafficCardItem implements Serializable {
    /**
     * Status codes are strings, so "0" and "00" are distinct values and must be compared with
     * equals rather than parsed as numbers.
     */
    public static final String CARD_STATUS_0 = "0";
    public static final String CARD_STATUS_00 = "00";
    public static final String CARD_STATUS_1 = "1";
    public static final String CARD_STATUS_15 = "15";
    public static final String CARD_STATUS_2 = "2";
    public static final String CARD_STATUS_3 = "3";
    public static final String CARD_STATUS_5 = "5";
    public static final String CARD_STATUS_6 = "6";
    public static final String CARD_STATUS_7 = "7";
    public static final String CARD_STATUS_8 = "8";
    /**
     * String codes, separate from the int TYPE_ constants below even where the digits match; "1"
     * here never equals the int 1 of TYPE_1.
     */
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CONTRACT_LOCK_MARK = "contractLockMark";
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    /**
     * Fixed so that data serialized earlier still deserializes after compatible field changes;
     * changing it makes old serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6890582795450586986L;
    public static final String TAG = "TrafficCardItem";
    public String activityCode;
    public String aid;
    public String appletId;
    public String appletStatus;
    public String balance;
    public String capStatus;
    public String cardName;
    public String cardNumber;
    /**
     * Not read from JSON; buildFromJson leaves it 0 and only setCardMode or direct assignment
     * changes it.
     */
    public int cardMode;
    public String cardStatusReason;
    public String cardStatusReasonDesc;
    /**
     * Read with getIntValue, so the card type is numeric while most other card attributes are kept
     * as strings.
     */
    public int cardType;
    public String country;
    public String cplc;
    public String createDate;
    public String deviceModel;
    public String deviceType;
    /**
     * Has a getter but no setter and is not read from JSON, so it changes only by direct
     * assignment to this public field.
     */
    public String extraInfo;
    public String faceNumber;
    /**
     * Not read from JSON; buildFromJson leaves it 0 and only setState or direct assignment changes
     * it.
     */
    public int state;
    public String freeCardId;
    /**
     * Filled from the lowercase issuerid key and then replaced by issuerId when that key is
     * present.
     */
    public String issuerId;
    /**
     * Kept as the string the server sends, not parsed into a time.
     */
    public String lastModified;
    public String logicCardNumber;
    public String orderNo;
    public String orderStatus;
    public String personalizedStatus;
    public String rechargeStatus;
    /**
     * Comes from the JSON key id, not from a recordId key.
     */
    public String recordId;
    public String refundOrderNo;
    public String refundTicketId;
    public String reserved;
    public String source;
    public String status;
    public String terminal;
    public String type;
    /**
     * Filled from userID and then replaced by userId when that key is present.
     */
    public String userId;

    /**
     * Returns null on null input or when any read throws JSONException, never a partly built item.
     * Keys are read in a fixed order and later writes to the same field win: for
     * {"userID":"a","userId":"b"} userId ends as "b", while {"issuerid":"x"} alone gives issuerId
     * "x". Several keys are lowercase on the wire, such as orderstatus, capstatus, appletstatus
     * and rechargestatus, and must match the server spelling exactly.
     */
    public static TrafficCardItem buildFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TrafficCardItem item = new TrafficCardItem();
        try {
            // Read unconditionally as the first source of userId; the has("userId") check further
            // down may replace it.
            item.setUserId(JSONHelper.getStringValue(jsonObject, "userID"));
            item.setCplc(JSONHelper.getStringValue(jsonObject, "cplc"));
            item.setTerminal(JSONHelper.getStringValue(jsonObject, "terminal"));
            item.setAid(JSONHelper.getStringValue(jsonObject, "aid"));
            item.setStatus(JSONHelper.getStringValue(jsonObject, "status"));
            item.setLastModified(JSONHelper.getStringValue(jsonObject, "lastModified"));
            // With neither card-number key present, cardNumber keeps its default null.
            if (jsonObject.has("cardNumber")) {
                item.setCardNumber(JSONHelper.getStringValue(jsonObject, "cardNumber"));
            }
            // "cardNo" takes precedence over "cardNumber" when both are present
            if (jsonObject.has("cardNo")) {
                item.setCardNumber(JSONHelper.getStringValue(jsonObject, "cardNo"));
            }
            // faceNumber is set only when the key exists, so it stays null rather than taking a
            // JSONHelper default when absent.
            if (jsonObject.has("faceNumber")) {
                item.setFaceNumber(JSONHelper.getStringValue(jsonObject, "faceNumber"));
            }
            item.setRecordId(JSONHelper.getStringValue(jsonObject, "id"));
            item.setCardName(JSONHelper.getStringValue(jsonObject, "cardName"));
            // getIntValue yields an int here; what it returns for a missing or non-numeric
            // cardType is decided by JSONHelper.
            item.setCardType(JSONHelper.getIntValue(jsonObject, "cardType"));
            item.setSource(JSONHelper.getStringValue(jsonObject, "source"));
            item.setCountry(JSONHelper.getStringValue(jsonObject, "country"));
            // Lowercase issuerid is read unconditionally and later replaced by issuerId if that
            // key exists.
            item.setIssuerId(JSONHelper.getStringValue(jsonObject, "issuerid"));
            item.setOrderNo(JSONHelper.getStringValue(jsonObject, "orderNo"));
            item.setOrderStatus(JSONHelper.getStringValue(jsonObject, "orderstatus"));
            item.setCapStatus(JSONHelper.getStringValue(jsonObject, "capstatus"));
            item.setAppletStatus(JSONHelper.getStringValue(jsonObject, "appletstatus"));
            item.setPersonalizedStatus(JSONHelper.getStringValue(jsonObject, "personalizedstatus"));
            item.setRechargeStatus(JSONHelper.getStringValue(jsonObject, "rechargestatus"));
            item.setCardStatusReason(JSONHelper.getStringValue(jsonObject, "cardStatusReason"));
            item.setCardStatusReasonDesc(JSONHelper.getStringValue(jsonObject, "cardStatusReasonDesc"));
            item.setBalance(JSONHelper.getStringValue(jsonObject, "balance"));
            // Whatever JSONHelper returns for userId replaces the userID value read earlier, so
            // this check must stay after that read.
            if (jsonObject.has("userId")) {
                item.setUserId(JSONHelper.getStringValue(jsonObject, "userId"));
            }
            if (jsonObject.has("issuerId")) {
                item.setIssuerId(JSONHelper.getStringValue(jsonObject, "issuerId"));
            }
            // From here on each key is read only when present, so absent keys leave their fields
            // null.
            if (jsonObject.has("activityCode")) {
                item.setActivityCode(JSONHelper.getStringValue(jsonObject, "activityCode"));
            }
            if (jsonObject.has("freeCardId")) {
                item.setFreeCardId(JSONHelper.getStringValue(jsonObject, "freeCardId"));
            }
            if (jsonObject.has("type")) {
                item.setType(JSONHelper.getStringValue(jsonObject, "type"));
            }
            if (jsonObject.has("createDate")) {
                item.setCreateDate(JSONHelper.getStringValue(jsonObject, "createDate"));
            }
            if (jsonObject.has("appletId")) {
                item.setAppletId(JSONHelper.getStringValue(jsonObject, "appletId"));
            }
            if (jsonObject.has("logicCardNumber")) {
                item.setLogicCardNumber(JSONHelper.getStringValue(jsonObject, "logicCardNumber"));
            }
            if (jsonObject.has("deviceModel")) {
                item.setDeviceModel(JSONHelper.getStringValue(jsonObject, "deviceModel"));
            }
            if (jsonObject.has("deviceType")) {
                item.setDeviceType(JSONHelper.getStringValue(jsonObject, "deviceType"));
            }
            if (jsonObject.has("refundTicketId")) {
                item.setRefundTicketId(JSONHelper.getStringValue(jsonObject, "refundTicketId"));
            }
            if (jsonObject.has("refundOrderNo")) {
                item.setRefundOrderNo(JSONHelper.getStringValue(jsonObject, "refundOrderNo"));
            }
            if (jsonObject.has("reserved")) {
                item.setReserved(JSONHelper.getStringValue(jsonObject, "reserved"));
            }
            // Shared and undo (refunding) cloud cards carry these; other cards leave them null.
            item.subStatus = jsonObject.has("subStatus") ? JSONHelper.getStringValue(jsonObject, "subStatus") : null;
            item.shareType = jsonObject.has("shareType") ? JSONHelper.getStringValue(jsonObject, "shareType") : null;
            item.shareAccount = jsonObject.has("shareAccount") ? JSONHelper.getStringValue(jsonObject, "shareAccount") : null;
            item.refundId = jsonObject.has("refundId") ? JSONHelper.getStringValue(jsonObject, "refundId") : null;
            // Display and cloud-transfer fields of the card list; absent keys leave them null (0).
            item.statusText = jsonObject.has("statusText") ? JSONHelper.getStringValue(jsonObject, "statusText") : null;
            item.sortIndex = jsonObject.has("sortIndex") ? JSONHelper.getIntValue(jsonObject, "sortIndex") : 0;
            item.alias = jsonObject.has("alias") ? JSONHelper.getStringValue(jsonObject, "alias") : null;
            item.detail = jsonObject.has("detail") ? JSONHelper.getStringValue(jsonObject, "detail") : null;
            item.subtitle = jsonObject.has("subtitle") ? JSONHelper.getStringValue(jsonObject, "subtitle") : null;
            item.amount = jsonObject.has("amount") ? JSONHelper.getStringValue(jsonObject, "amount") : null;
            item.orderTime = jsonObject.has("orderTime") ? JSONHelper.getStringValue(jsonObject, "orderTime") : null;
            item.moveFlag = jsonObject.has("moveFlag") ? JSONHelper.getStringValue(jsonObject, "moveFlag") : null;
            return item;
        } catch (JSONException e) {
            // Only a fixed message is logged, and the caller receives null with no detail of which
            // key failed.
            LogC.error(TAG, "TrafficCardItem buildFromJson JSONException");
            return null;
        }
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getAid() {
        return this.aid;
    }

    public String getAppletId() {
        return this.appletId;
    }

    public String getAppletStatus() {
        return this.appletStatus;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getCapStatus() {
        return this.capStatus;
    }

    public String getCardName() {
        return this.cardName;
    }

    /**
     * Holds the cardNo value when the JSON had that key, else the cardNumber value, else null.
     */
    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardStatusReason() {
        return this.cardStatusReason;
    }

    public String getCardStatusReasonDesc() {
        return this.cardStatusReasonDesc;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getFaceNumber() {
        return this.faceNumber;
    }

    /**
     * 0 for any item built from JSON, since buildFromJson never sets state.
     */
    public int getState() {
        return this.state;
    }

    public String getFreeCardId() {
        return this.freeCardId;
    }

    /**
     * Holds issuerId from JSON when that key was present, else the lowercase issuerid value.
     */
    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public String getLogicCardNumber() {
        return this.logicCardNumber;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getPersonalizedStatus() {
        return this.personalizedStatus;
    }

    public String getRechargeStatus() {
        return this.rechargeStatus;
    }

    /**
     * Returns the value read from the JSON key id.
     */
    public String getRecordId() {
        return this.recordId;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public String getRefundTicketId() {
        return this.refundTicketId;
    }

    public String getReserved() {
        return this.reserved;
    }

    /**
     * 0 for any item built from JSON until setCardMode is called.
     */
    public int getCardMode() {
        return this.cardMode;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Holds userId from JSON when present, else the userID value.
     */
    public String getUserId() {
        return this.userId;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setAppletStatus(String appletStatus) {
        this.appletStatus = appletStatus;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCapStatus(String capStatus) {
        this.capStatus = capStatus;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * buildFromJson may call this twice for one item, first with cardNumber and then with cardNo,
     * and the second call wins.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardStatusReason(String cardStatusReason) {
        this.cardStatusReason = cardStatusReason;
    }

    public void setCardStatusReasonDesc(String cardStatusReasonDesc) {
        this.cardStatusReasonDesc = cardStatusReasonDesc;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFaceNumber(String faceNumber) {
        this.faceNumber = faceNumber;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    /**
     * Called once for issuerid and again for issuerId when present, so the camel-case value wins.
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setLogicCardNumber(String logicCardNumber) {
        this.logicCardNumber = logicCardNumber;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPersonalizedStatus(String personalizedStatus) {
        this.personalizedStatus = personalizedStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public void setRefundTicketId(String refundTicketId) {
        this.refundTicketId = refundTicketId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set only through their setters; buildFromJson never fills them, so parsed items carry 0 or
     * null here.
     */
    private int rideTimes;
    private String lastModifiedTime;
    private int flag;

    public void setRideTimes(int rideTimes) {
        this.rideTimes = rideTimes;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 0 unless setRideTimes was called, since rideTimes is not read from JSON.
     */
    public int getRideTimes() {
        return rideTimes;
    }

    /**
     * Separate from lastModified: this one is never filled from JSON and is null until
     * setLastModifiedTime.
     */
    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * Null unless code assigned the public extraInfo field, as no setter or JSON key fills it.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * These have getters but no setters, so within this class only buildFromJson writes them.
     */
    private String subStatus;
    private String shareType;
    private String shareAccount;
    private String refundId;

    /**
     * Null when the JSON lacked subStatus; the same holds for the share and refund getters below.
     */
    public String getSubStatus() {
        return subStatus;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareAccount() {
        return shareAccount;
    }

    public String getRefundId() {
        return refundId;
    }

    /**
     * Also written only by buildFromJson; sortIndex is an int, so an absent key and an explicit 0
     * look the same to getSortIndex callers.
     */
    private String statusText;
    private int sortIndex;
    private String alias;
    private String detail;
    private String subtitle;
    private String amount;
    private String orderTime;
    private String moveFlag;

    public String getStatusText() {
        return statusText;
    }

    /**
     * 0 both when the JSON had sortIndex 0 and when it had no such key.
     */
    public int getSortIndex() {
        return sortIndex;
    }

    public String getAlias() {
        return alias;
    }

    public String getDetail() {
        return detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Null when the JSON lacked moveFlag; otherwise the string as JSONHelper returned it.
     */
    public String getMoveFlag() {
        return moveFlag;
    }
}
