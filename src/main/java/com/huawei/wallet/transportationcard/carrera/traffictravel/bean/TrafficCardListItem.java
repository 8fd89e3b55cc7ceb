/*
 * Serializable holder for one traffic card entry in the card lists: its identity (issue ID, card
 * number, AID), display data (names, images, status text), device and cross-device data, and many
 * flags that callers read and write directly or through accessors. Many accessors are aliases that
 * share one field, so setIssuerId and getIssueId see the same value, and setBalance and getAlias
 * do too. Two items are equal when their type and cardAid match, and hashCode uses only those two
 * fields. The five operator methods each forward to runOperator, which calls the operator's
 * startOperate.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.CardManagerBaseOperator;

import java.io.Serializable;

/**
 * Instances go through Java serialization, so the object fields (device, cardInfoEntity,
 * activityCardInfo, remoteTaskData, supportBean) must each hold a serializable object or null when
 * an item is written; otherwise NotSerializableException is thrown.
 */
public class TrafficCardListItem implements Serializable {
    /**
     * Group numbers meant for cardGroup. Within this class the field is compared only with 2, in
     * isGroupTwo, and printed in describe. The values jump from 8 to 41 and 42, so a group cannot
     * be tested with a simple range check.
     */
    public static final int CARD_GROUP_1 = 1;

    public static final int CARD_GROUP_2 = 2;

    public static final int CARD_GROUP_3 = 3;

    public static final int CARD_GROUP_4 = 4;

    public static final int CARD_GROUP_5 = 5;

    public static final int CARD_GROUP_6 = 6;

    public static final int CARD_GROUP_7 = 7;

    public static final int CARD_GROUP_8 = 8;

    public static final int CARD_GROUP_41 = 41;

    public static final int CARD_GROUP_42 = 42;

    public static final String CONTRACT_LOCK_MARK = "contractLockMark";

    /**
     * Fixed stream identifier; changing it makes items serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3444328846527225463L;

    public String backgroundUrl;

    public String cardCode;

    /**
     * Plain count with no bounds check; it is 0 until setCardCount runs.
     */
    public int cardCount;

    public String cardId;

    public Device device;

    public NFCCardsInfoEntity cardInfoEntity;

    public String cardName;

    public String cardNo;

    public String cardPrefix;

    public String cardSerial;

    /**
     * Written by both setCardGroup and setCardGroupType, which accept any int without checking it
     * against the CARD_GROUP values.
     */
    public int cardGroup;

    public int position;

    public ActivityCardInfo activityCardInfo;

    public String nickname;

    public String color;

    public String label;

    @Expose
    public int type;

    public String displayId;

    public String issueUrl;

    public String actionUrl;

    public boolean selected;

    public boolean pending = false;

    /**
     * Starts at 1, not 0, so a new item reports mode 1 until setCardMode changes it.
     */
    public int cardMode = 1;

    /**
     * Shared by setDefaultCard and setDefault, and read by both isDefaultCard and isDefault.
     */
    public boolean defaultCard = false;

    public RemoteTaskData remoteTaskData;

    public boolean synced = false;

    @Expose
    public String note;

    public String description;

    /**
     * The other half of equality. It may be null: TextUtils.equals treats two nulls as equal and
     * hashCode counts null as 0. setAid writes it too, through setCardAid.
     */
    @Expose
    public String cardAid;

    public boolean checked = false;

    /**
     * Shared with getIssuerId and setIssuerId, and read by buildIssueUrl and getCardKey, so set it
     * before calling either of those.
     */
    @Expose
    public String issueId;

    public int sortIndex;

    public CardSupportBean supportBean;

    /**
     * Also the storage for the balance accessors, so a balance and an alias cannot both be kept.
     */
    public String alias;

    public String logoUrl;

    public String statusText;

    public String tag;

    public String productId;

    public int rank;

    public String imageUrl;

    public String remark;

    /**
     * Written by setExtra, setExtraInfo and setCardExtraInfo alike, and read by getExtraInfo.
     */
    public String extra;

    public String detail;

    public long timestamp;

    public int status;

    public boolean locked = false;

    public boolean enabled;

    /**
     * A boxed Boolean that is null until set. getVisible returns that null, and unboxing it into a
     * boolean throws NullPointerException.
     */
    public Boolean visible;

    /**
     * Backs isShowCard and setShowCard and starts true. It is a separate field from transferable,
     * which starts false and has its own accessors.
     */
    public boolean transferableFlag = true;

    public String title;

    public boolean valid;

    public String subtitle;

    public boolean transferable;

    public String orderId;

    @Expose
    public String subDesc;

    @Expose
    public boolean available = true;

    public boolean pinned;

    public boolean hidden = false;

    public void setStatus(int status) {
        this.status = status;
    }

    public Device getDevice() {
        return this.device;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return this.type;
    }

    public void setSupportBean(CardSupportBean supportBean) {
        this.supportBean = supportBean;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCardInfoEntity(NFCCardsInfoEntity cardInfoEntity) {
        this.cardInfoEntity = cardInfoEntity;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setCardDisplayName(String cardDisplayName) {
        this.cardDisplayName = cardDisplayName;
    }

    public String getIssueId() {
        return this.issueId;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * Builds a log line from three fields, and nulls print as "null". Example: group 2, AID "A1"
     * and no product ID give "cardGroup: 2 cardAid: A1 cardProductId: null".
     */
    public String describe() {
        return "cardGroup: " + this.cardGroup + " cardAid: " + this.cardAid + " cardProductId: " + this.productId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNote() {
        return this.note;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getCardMode() {
        return this.cardMode;
    }

    public void buildIssueUrl(String baseUrl) {
        // Uses issueId as it is at call time, so a later setIssueId leaves issueUrl stale until
        // this runs again. Example: base "B" and issueId "X" give "B?issueID=X"; a null issueId
        // gives "B?issueID=null". The ID is appended without encoding.
        this.issueUrl = baseUrl + "?issueID=" + this.issueId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public RemoteTaskData getRemoteTaskData() {
        return this.remoteTaskData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return this.label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getExtraInfo() {
        return this.extra;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCardCount() {
        return this.cardCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getColor() {
        return this.color;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getDisplayId() {
        return this.displayId;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isShowCard() {
        // Returns transferableFlag, which defaults to true and is changed only by setShowCard; the
        // transferable field does not affect it.
        return this.transferableFlag;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    // Delegates to the given operator.
    public void runOperator(CardManagerBaseOperator operator) {
        // No item data is passed, so the operator works with whatever it was built with. A null
        // operator throws NullPointerException here.
        operator.startOperate();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public String getDetail() {
        return this.detail;
    }

    public boolean isGroupTwo() {
        // Compares with the literal 2, the same value as CARD_GROUP_2.
        return 2 == this.cardGroup;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ActivityCardInfo getActivityCardInfo() {
        return this.activityCardInfo;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getCardAid() {
        return this.cardAid;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setRemoteTaskData(RemoteTaskData remoteTaskData) {
        this.remoteTaskData = remoteTaskData;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAlias() {
        // Every read of the alias first calls CollectPersonalAdapter.collectBalance(), so
        // getBalance and any other caller trigger that call as well, even when alias is null.
        CollectPersonalAdapter.collectBalance();
        return this.alias;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public boolean isTransferable() {
        return this.transferable;
    }

    @Override
    public int hashCode() {
        // Combines the two equality fields, so equal items always get equal hashes. Example: type
        // 3 with a null cardAid gives 31 * 3 + 0 = 93. If type or cardAid changes while the item
        // is in a HashSet or is a HashMap key, it stays filed under its old hash.
        return 31 * this.type + (this.cardAid == null ? 0 : this.cardAid.hashCode());
    }

    public int getPosition() {
        return this.position;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setTransferable(boolean transferable) {
        this.transferable = transferable;
    }

    public int getCardGroup() {
        return this.cardGroup;
    }

    public boolean isDefaultCard() {
        return this.defaultCard;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getCardPrefix() {
        return this.cardPrefix;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setActivityCardInfo(ActivityCardInfo activityCardInfo) {
        this.activityCardInfo = activityCardInfo;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getSubDesc() {
        return this.subDesc;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setShowCard(boolean showCard) {
        // Writes transferableFlag and leaves transferable unchanged.
        this.transferableFlag = showCard;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return this.description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public CardSupportBean getSupportBean() {
        return this.supportBean;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getIssueUrl() {
        return this.issueUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public NFCCardsInfoEntity getCardInfoEntity() {
        return this.cardInfoEntity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCardDisplayName() {
        return this.cardDisplayName;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardPrefix(String cardPrefix) {
        this.cardPrefix = cardPrefix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the test uses instanceof, a subclass instance can equal a plain item that has
        // the same type and AID.
        if (!(o instanceof TrafficCardListItem)) {
            return false;
        }
        TrafficCardListItem item = (TrafficCardListItem) o;
        // Nothing beyond type and cardAid is compared, so two entries with different card numbers
        // or issue IDs but the same type and AID count as one in lists and sets. For example, two
        // items of type 1 that both have a null cardAid are equal.
        if (this.type != item.type || !TextUtils.equals(this.cardAid, item.cardAid)) {
            return false;
        }
        return true;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getRank() {
        return this.rank;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    /**
     * Backs getCardDisplayName and setCardDisplayName. A field's position among the members has no
     * effect in Java, so those earlier accessors can use it.
     */
    public String cardDisplayName;

    // Card details that the card lists and operators read and set.
    public String cplc;
    public String userId;
    public String issuerName;
    public String productName;
    public String terminalName;
    /** The device a cloud card was opened on (the server's "terminal"). */
    public String deviceId;
    public String supportType;
    public String shareType;
    public String shareAccount;
    public String serviceTime;
    public String servicePhone;
    public String refundId;
    public String provider;
    public String originIssuerId;
    public String lockMark;
    public String cityCode;
    public String cardMark;
    public String activateState;
    public String reportSource;
    public String picName;
    public String defaultPicName;
    public String cardPicUrl;
    public String cardFaceId;
    public String cardBalanceInfo;
    public String logicCardNo;
    public String deviceType;
    public String deviceName;
    public String deviceModel;
    public String statusDescription;
    public String noticeInfo;
    public String functionInfo;
    public String functionType;
    /**
     * Has a setter but no getter here, so readers use the public field.
     */
    public int viewType;
    public int cardType;
    public int cardCategory;
    public int flag;
    public int moveStatus;
    public int refundType;
    public boolean openCardSupported;
    public boolean functionUnsupported;
    public boolean transferDisabled;
    public boolean supportAutoRefundCheck;
    public boolean newCard;
    public boolean defaultBadgeHidden;
    public boolean supportCurrentDevice;
    public boolean deletable;
    public boolean giftCard;
    /**
     * Written by setCreateTime; readers use the public field.
     */
    public long createTime;

    /** The balance is the alias that the balance queries store. */
    public String getBalance() {
        // Because this goes through getAlias, each balance read also calls collectBalance.
        return getAlias();
    }

    public void setBalance(String balance) {
        // Writes alias, so it replaces any value set by setAlias, and setAlias replaces this one.
        setAlias(balance);
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareAccount(String shareAccount) {
        this.shareAccount = shareAccount;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setOriginIssuerId(String originIssuerId) {
        this.originIssuerId = originIssuerId;
    }

    public void setLockMark(String lockMark) {
        this.lockMark = lockMark;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCardMark(String cardMark) {
        this.cardMark = cardMark;
    }

    public void setActivateState(String activateState) {
        this.activateState = activateState;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getDefaultPicName() {
        return defaultPicName;
    }

    public void setDefaultPicName(String defaultPicName) {
        this.defaultPicName = defaultPicName;
    }

    public String getCardPicUrl() {
        return cardPicUrl;
    }

    public void setCardPicUrl(String cardPicUrl) {
        this.cardPicUrl = cardPicUrl;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public String getCardBalanceInfo() {
        return cardBalanceInfo;
    }

    public void setCardBalanceInfo(String cardBalanceInfo) {
        this.cardBalanceInfo = cardBalanceInfo;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public String getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        this.functionInfo = functionInfo;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getAid() {
        // getAid is the same value as getCardAid. Changing it through setAid changes which items
        // this one equals.
        return cardAid;
    }

    public void setAid(String aid) {
        setCardAid(aid);
    }

    public int getItemType() {
        // itemType is the type field, so setItemType also changes equality and the hash.
        return type;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardCategory() {
        return cardCategory;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMoveStatus() {
        return moveStatus;
    }

    public void setMoveStatus(int moveStatus) {
        this.moveStatus = moveStatus;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setOpenCardSupported(boolean openCardSupported) {
        this.openCardSupported = openCardSupported;
    }

    public void setFunctionUnsupported(boolean functionUnsupported) {
        this.functionUnsupported = functionUnsupported;
    }

    public boolean isTransferDisabled() {
        return transferDisabled;
    }

    public void setTransferDisabled(boolean transferDisabled) {
        this.transferDisabled = transferDisabled;
    }

    public boolean isSupportAutoRefundCheck() {
        return supportAutoRefundCheck;
    }

    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck) {
        this.supportAutoRefundCheck = supportAutoRefundCheck;
    }

    public boolean isNewCard() {
        return newCard;
    }

    public void setNewCard(boolean newCard) {
        this.newCard = newCard;
    }

    public boolean isDefaultBadgeHidden() {
        return defaultBadgeHidden;
    }

    public void setDefaultBadgeHidden(boolean defaultBadgeHidden) {
        this.defaultBadgeHidden = defaultBadgeHidden;
    }

    public boolean isSupportCurrentDevice() {
        return supportCurrentDevice;
    }

    public void setSupportCurrentDevice(boolean supportCurrentDevice) {
        this.supportCurrentDevice = supportCurrentDevice;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isGiftCard() {
        return giftCard;
    }

    public void setGiftCard(boolean giftCard) {
        this.giftCard = giftCard;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** The issuer's "selected" flag as text ("1" or "true"). */
    public void setSelected(String selected) {
        // "1", or any letter case of "true", gives true; null, "0", "yes" and anything else give
        // false. The result then goes through the boolean setter.
        setSelected("1".equals(selected) || Boolean.parseBoolean(selected));
    }

    public void setRank(String rank) {
        // The text goes through TransportNumberUtil.parseInt with 0 as its second argument, then
        // through the int setter.
        setRank(TransportNumberUtil.parseInt(rank, 0));
    }

    public void setCardType(String cardType) {
        // Uses the same parse as setRank(String) but assigns the field directly.
        this.cardType = TransportNumberUtil.parseInt(cardType, 0);
    }

    public String getIssuerId() {
        // Reads issueId, so the issuer ID and the issue ID are one value in this class.
        return issueId;
    }

    public void setIssuerId(String issuerId) {
        this.issueId = issuerId;
    }

    public String getCardNumber() {
        // setCardNumber writes cardNo. getCardNo, getCardNumber and getCardNum all read that same
        // field.
        return cardNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNo = cardNumber;
    }

    public String getCardNum() {
        return cardNo;
    }

    public void setDisplayNumber(String displayNumber) {
        // Both display setters write displayId, which getDisplayId returns.
        this.displayId = displayNumber;
    }

    public void setDisplayCardNumber(String displayCardNumber) {
        this.displayId = displayCardNumber;
    }

    public String getLogicCardNum() {
        // getLogicCardNum and getLogicNum both return getLogicCardNo's field.
        return logicCardNo;
    }

    public String getLogicNum() {
        return logicCardNo;
    }

    public String getName() {
        return cardName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extra = extraInfo;
    }

    public void setCardExtraInfo(String extraInfo) {
        this.extra = extraInfo;
    }

    public int getCardStatus() {
        // getCardStatus and setCardStatus share status with getStatus and setStatus.
        return status;
    }

    public void setCardStatus(int cardStatus) {
        this.status = cardStatus;
    }

    public boolean isDefault() {
        return defaultCard;
    }

    public void setDefault(boolean isDefault) {
        this.defaultCard = isDefault;
    }

    public void setCardGroupType(int cardGroupType) {
        this.cardGroup = cardGroupType;
    }

    public ActivityCardInfo getActivityInfo() {
        return activityCardInfo;
    }

    public Device getBoundDevice() {
        // getBoundDevice, getDeviceInfo and getDevice all return the same device reference.
        return device;
    }

    public Device getDeviceInfo() {
        return device;
    }

    public CardSupportBean getCardConfig() {
        // getCardConfig, getMoveCardConfig and getCardSupport all return the single supportBean.
        return supportBean;
    }

    public CardSupportBean getMoveCardConfig() {
        return supportBean;
    }

    public CardSupportBean getCardSupport() {
        return supportBean;
    }

    public NFCCardsInfoEntity getCardInfo() {
        return cardInfoEntity;
    }

    public RemoteTaskData getTask() {
        return remoteTaskData;
    }

    public String getUid() {
        return userId;
    }

    public boolean hasNotice() {
        // True only when noticeInfo is neither null nor empty. A single space counts as a notice,
        // because TextUtils.isEmpty does not trim.
        return !TextUtils.isEmpty(noticeInfo);
    }

    /** The key that tells taps on different cards apart. */
    public String getCardKey() {
        // Null parts print as "null". Example: issueId "A" and cardNo "123" give "A_123"; if both
        // are null the key is "null_null", the same for every such item.
        return issueId + "_" + cardNo;
    }

    public String getClickKey() {
        // The click key and the card key are always the same string.
        return getCardKey();
    }

    public void operate(CardManagerBaseOperator operator) {
        // This and the four methods below all do exactly what runOperator does.
        runOperator(operator);
    }

    public void executeOperator(CardManagerBaseOperator operator) {
        runOperator(operator);
    }

    public void handleOperator(CardManagerBaseOperator operator) {
        runOperator(operator);
    }

    public void startOperator(CardManagerBaseOperator operator) {
        runOperator(operator);
    }

    public void addOperator(CardManagerBaseOperator operator) {
        runOperator(operator);
    }
}
