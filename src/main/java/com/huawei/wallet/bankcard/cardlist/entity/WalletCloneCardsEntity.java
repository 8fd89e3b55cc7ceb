/*
 * Holds one entry of a card list: card identifiers, the owning Device, remote task data, support
 * and token details, and two layout flags, isBottomShrink and isGroupTitle. The constructors set
 * only those two flags, and every other field is filled through setters. Ordering, equality and
 * hashing all depend only on getGroupTitleType from the base class. Entities with the same group
 * title type therefore sort together and count as equal even when their card fields differ.
 */
package com.huawei.wallet.bankcard.cardlist.entity;

import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;

public class WalletCloneCardsEntity extends WalletCloneCardsBaseEntity implements Comparable<WalletCloneCardsEntity> {
    /**
     * String codes for a binding result: "1" marks failure and "0" marks success.
     */
    public static final String BIND_FAIL = "1";
    public static final String BIND_SUCCESS = "0";
    /**
     * Sentinel value that keyFunctionType holds until setKeyFunctionType is called.
     */
    public static final int DEFAULT_FUNC_TYPE = -99;
    private String aid;
    private String analysis;
    private String cardDescSub;
    private String cardNumber;
    private CardSupportBean cardSupportBean;
    private String cplc;
    private Device device;
    private String fpanFour;
    private String hwMPanId;
    private String issuerId;
    /**
     * Both layout flags stay false when the no-argument constructor is used.
     */
    private boolean isBottomShrink = false;
    private boolean isGroupTitle = false;
    private int keyFunctionType = DEFAULT_FUNC_TYPE;
    private String logUrl;
    private String nfcBindStatus;
    private String productId;
    private String qrTokenId;
    private RemoteTaskData remoteTask;
    private String sameCityIssuerId;
    private String spanRefId;
    private String suggestion;
    private Token2CardInfo token2CardInfo;

    public WalletCloneCardsEntity() {
    }

    /**
     * Same as calling the two-flag constructor with isGroupTitle false, so this entry is never a
     * group title.
     */
    public WalletCloneCardsEntity(boolean isBottomShrink) {
        this(isBottomShrink, false);
    }

    /**
     * Only the two layout flags are set; all card fields stay null and keyFunctionType keeps
     * DEFAULT_FUNC_TYPE.
     */
    public WalletCloneCardsEntity(boolean isBottomShrink, boolean isGroupTitle) {
        this.isGroupTitle = isGroupTitle;
        this.isBottomShrink = isBottomShrink;
    }

    public Device getDevice() {
        return this.device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getHwMPanId() {
        return this.hwMPanId;
    }

    public void setHwMPanId(String hwMPanId) {
        this.hwMPanId = hwMPanId;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public String getSuggestion() {
        return this.suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public boolean isBottomShrink() {
        return this.isBottomShrink;
    }

    public void setBottomShrink(boolean bottomShrink) {
        this.isBottomShrink = bottomShrink;
    }

    public CardSupportBean getCardSupportBean() {
        return this.cardSupportBean;
    }

    public void setCardSupportBean(CardSupportBean cardSupportBean) {
        this.cardSupportBean = cardSupportBean;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public boolean isGroupTitle() {
        return this.isGroupTitle;
    }

    public void setGroupTitle(boolean groupTitle) {
        this.isGroupTitle = groupTitle;
    }

    public String getSameCityIssuerId() {
        return this.sameCityIssuerId;
    }

    public void setSameCityIssuerId(String sameCityIssuerId) {
        this.sameCityIssuerId = sameCityIssuerId;
    }

    public String getAnalysis() {
        return this.analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getNfcBindStatus() {
        return this.nfcBindStatus;
    }

    public void setNfcBindStatus(String nfcBindStatus) {
        this.nfcBindStatus = nfcBindStatus;
    }

    public String getFpanFour() {
        return this.fpanFour;
    }

    public void setFpanFour(String fpanFour) {
        this.fpanFour = fpanFour;
    }

    public String getLogUrl() {
        return this.logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getCardDescSub() {
        return this.cardDescSub;
    }

    public void setCardDescSub(String cardDescSub) {
        this.cardDescSub = cardDescSub;
    }

    public Token2CardInfo getToken2CardInfo() {
        return this.token2CardInfo;
    }

    public void setToken2CardInfo(Token2CardInfo token2CardInfo) {
        this.token2CardInfo = token2CardInfo;
    }

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public RemoteTaskData getRemoteTask() {
        return this.remoteTask;
    }

    public void setRemoteTask(RemoteTaskData remoteTask) {
        this.remoteTask = remoteTask;
    }

    public int getKeyFunctionType() {
        return this.keyFunctionType;
    }

    public void setKeyFunctionType(int keyFunctionType) {
        this.keyFunctionType = keyFunctionType;
    }

    /**
     * Orders ascending by group title type. For example, types 2 and 5 give 2 - 5 = -3, so type 2
     * sorts first. A null argument returns -1, which places this entity before it.
     */
    @Override
    public int compareTo(WalletCloneCardsEntity other) {
        if (other == null) {
            return -1;
        }
        return getGroupTitleType() - other.getGroupTitleType();
    }

    /**
     * Two entities of the same runtime class are equal when their group title types match, with no
     * other field compared. This agrees with compareTo returning 0 and with hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        // The class comparison rejects subclasses, so a subclass instance never equals a plain
        // WalletCloneCardsEntity even with the same type.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (((WalletCloneCardsEntity) obj).getGroupTitleType() - getGroupTitleType() != 0) {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Hashes only the group title type, so entities that are equal under equals always share a
     * hash. Integer's hash is the int value itself, so type 3 hashes to 3.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(getGroupTitleType()).hashCode();
    }
}
