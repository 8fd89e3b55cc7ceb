/*
 * Holds one wallet card's data as a serializable record and decides, from its group, status and
 * concrete subclass, whether the card can pay. Every field is public and can also be reached
 * through getters and setters. Several accessors are second names for the same field; for example
 * getCardName, getFpanFour and getCardDesc all read cardDesc, so writing through one name changes
 * what the others return. fromUniCardInfo and toUniCardInfo copy a fixed set of eleven fields
 * between this type and UniCardInfo, and anything outside that set is lost in either direction. A
 * status change goes through updateCardStatus when the caller needs to know that a group 2 card
 * has just reached status 2, and through setCardStatus otherwise.
 */
package com.huawei.nfc.carrera.logic.bankcardinfo.model;

import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBEUOBBankAccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;

import java.io.Serializable;

public class BaseCardInfo implements Serializable
{
    /**
     * Fixes the serialized form. Data written under this value only reads back into a class with
     * the same value, and every non-transient field, private ones included, is part of that form.
     */
    private static final long serialVersionUID = -5780641420108031810L;
    
    public BaseCardInfo()
    {
        super();
    }
    
    /**
     * 卡状态
     */
    public int cardStatus;
    
    public String cardTag;
    
    /**
     * The same flag is read and written by isDefaultCard and setDefaultCard.
     */
    public boolean isDefault;
    
    /**
     * Shared storage with getDpanFour and setDpanFour.
     */
    public String cardAlias;
    
    /**
     * Shared storage with getFpanDigest and setFpanDigest, so writing either pair overwrites the
     * other.
     */
    public String cardArt;
    
    /** 卡描述 **/
    public String cardDesc;
    
    /**
     * Separate from the private userid field that getUserid returns.
     */
    public String userId;
    
    /**
     * Separate from the private refId field behind getRefId and setRefId. Only this one is copied
     * by the UniCardInfo conversions.
     */
    public String referenceId;
    
    /**
     * getHwMpanId reads this field as well. It is unrelated to the private mpanId field behind
     * getMpanId and setMpanId.
     */
    public String hwMPanId;
    
    /** 银行id **/
    public String bankIssuerId;
    
    /** 卡号 **/
    public String cardNo;
    
    /** 卡分类 **/
    public int cardType;
    
    /** 账户组ID **/
    public int cardGroup;
    
    /** 卡包卡ID **/
    public String walletCardId;
    
    public int cardCount;
    
    public String aid;
    
    public String cardTheme;
    
    /** 是否是用来标识被选择卡的标识位 */
    public boolean isSelected;
    
    /** 背景图片 **/
    public String cardPic;
    
    /** 是否可转让 **/
    public boolean isTransferable;
    
    public boolean isSwipeable;
    
    public long lastTimestamp;
    
    /**
     * 卡标题
     */
    public String title;
    
    public String bankCardAppId;
    
    /**
     * getProductId and setProductId reach this same field.
     */
    public String bankProductId;
    
    public boolean isHidden;
    
    /** 用户卡昵称 **/
    public String cardNickname;
    
    /**
     * Builds a new card from cardInfo, copying eleven fields. A null cardInfo yields a card with
     * every field at its Java default: group 0, status 0 and null strings. The status is applied
     * through updateCardStatus before setCardGroup runs, so cardGroup is still 0 at that moment.
     * The transition test therefore cannot be true, and the returned flag is discarded.
     */
    public static BaseCardInfo fromUniCardInfo(UniCardInfo cardInfo)
    {
        BaseCardInfo result = new BaseCardInfo();
        if (cardInfo != null)
        {
            result.setDefault(cardInfo.isDefault());
            result.setAid(cardInfo.getAid());
            result.setBankIssuerId(cardInfo.getBankIssuerID());
            result.setReferenceId(cardInfo.getReferenceId());
            result.setHwMPanId(cardInfo.getHwMPanId());
            result.setBankProductId(cardInfo.getBankProductID());
            result.updateCardStatus(cardInfo.getCardStatus());
            result.setLastTimestamp(cardInfo.getLastTimestamp());
            result.setCardGroup(cardInfo.getCardGroup());
            result.setCardType(cardInfo.getCardType());
            result.setWalletCardId(cardInfo.getWalletCardId());
        }
        return result;
    }
    
    /**
     * Copies the same eleven fields onto a new UniCardInfo and also sets its bank-card support
     * type to 1 whenever baseCardInfo is non-null. For null input the new UniCardInfo is returned
     * untouched. Values such as cardNo, cardAlias or cardNickname do not survive a round trip
     * through fromUniCardInfo and back.
     */
    public static UniCardInfo toUniCardInfo(BaseCardInfo baseCardInfo)
    {
        UniCardInfo result = new UniCardInfo();
        if (baseCardInfo != null)
        {
            result.setDefault(baseCardInfo.isDefault());
            result.setAid(baseCardInfo.getAid());
            result.setBankIssuerID(baseCardInfo.getBankIssuerId());
            result.setReferenceId(baseCardInfo.getReferenceId());
            result.setHwMPanId(baseCardInfo.getHwMPanId());
            result.setBankProductID(baseCardInfo.getBankProductId());
            result.setCardStatus(baseCardInfo.getCardStatus());
            result.setLastTimestamp(baseCardInfo.getLastTimestamp());
            result.setCardGroup(baseCardInfo.getCardGroup());
            result.setType(baseCardInfo.getCardType());
            result.setBankCardSuportType(1);
            result.setWalletCardId(baseCardInfo.getWalletCardId());
        }
        return result;
    }
    
    /**
     * Checks run in a fixed order, and only a group 1 card can pass. After that, special bank
     * cards, EUOB accounts and, when CommonUtil.isDeviceUnsupported() returns false, every other
     * card need status 0. Only when that check returns true do ordinary cards pass with status 2
     * or 10000 instead. Example: a plain group 1 card at status 2 passes when the check is true
     * and fails when it is false, while the same card in group 2 fails either way.
     */
    public boolean isAvailableForPayment()
    {
        if (!isPrimaryGroup())
        {
            return false;
        }
        
        // The subclass checks come before the device check. A special bank card or EUOB account
        // therefore needs status 0 even when the device check returns true.
        if (isSpecialBankCard())
        {
            return cardStatus == 0;
        }
        
        if (isEuobAccount())
        {
            return cardStatus == 0;
        }
        
        if (!CommonUtil.isDeviceUnsupported())
        {
            return cardStatus == 0;
        }
        
        // 其余情况下状态 2 和 10000 均视为可用
        return cardStatus == 2
                || cardStatus == 10000;
    }
    
    /**
     * Group 1 is the only group that isAvailableForPayment, isStatusThree and isEuobAccount
     * accept.
     */
    public boolean isPrimaryGroup()
    {
        return 1 == getCardGroup();
    }
    
    public boolean isDefault()
    {
        return this.isDefault;
    }
    
    /**
     * True only for a group 1 card at status 3. Any other group gives false whatever the status.
     */
    public boolean isStatusThree()
    {
        return isPrimaryGroup() && 3 == cardStatus;
    }
    
    /**
     * Needs both the DBEUOBBankAccountInfo subclass and group 1. A plain BaseCardInfo or any other
     * subclass gives false.
     */
    public boolean isEuobAccount()
    {
        return this instanceof DBEUOBBankAccountInfo && 1 == getCardGroup();
    }
    
    public boolean isTransferable()
    {
        return this.isTransferable;
    }
    
    public boolean isSwipeable()
    {
        return this.isSwipeable;
    }
    
    public boolean isHidden()
    {
        return this.isHidden;
    }
    
    /**
     * Only a DBBankCardInfo qualifies, and only while its second status (getCardStatus2) equals
     * 15. cardStatus itself plays no part in this test.
     */
    public boolean isSpecialBankCard()
    {
        return this instanceof DBBankCardInfo && ((DBBankCardInfo) this).getCardStatus2() == 15;
    }
    
    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
    
    public void setAid(String aid)
    {
        this.aid = aid;
    }
    
    public void setCardTag(String cardTag)
    {
        this.cardTag = cardTag;
    }
    
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }
    
    public void setCardNickname(String cardNickname)
    {
        this.cardNickname = cardNickname;
    }
    
    public void setCardGroup(int cardGroup)
    {
        this.cardGroup = cardGroup;
    }
    
    /**
     * Stores status unconditionally and reports whether this call moved a group 2 card into status
     * 2 from some other status. The flag is computed before the assignment so that it compares
     * against the old value. Example: for a group 2 card at 0, updateCardStatus(2) returns true,
     * and a second call returns false because the old status is already 2. A group 1 card always
     * gets false.
     */
    public boolean updateCardStatus(int status)
    {
        boolean result = 2 == cardGroup && 2 != this.cardStatus && 2 == status;
        this.cardStatus = status;
        return result;
    }
    
    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }
    
    public void setCardCount(int cardCount)
    {
        this.cardCount = cardCount;
    }
    
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }
    
    public void setReferenceId(String referenceId)
    {
        this.referenceId = referenceId;
    }
    
    public void setCardAlias(String cardAlias)
    {
        this.cardAlias = cardAlias;
    }
    
    public void setCardArt(String cardArt)
    {
        this.cardArt = cardArt;
    }
    
    public void setCardDesc(String cardDesc)
    {
        this.cardDesc = cardDesc;
    }
    
    public void setHwMPanId(String hwMPanId)
    {
        this.hwMPanId = hwMPanId;
    }
    
    public void setBankIssuerId(String bankIssuerId)
    {
        this.bankIssuerId = bankIssuerId;
    }
    
    public void setTransferable(boolean isTransferable)
    {
        this.isTransferable = isTransferable;
    }
    
    public void setSwipeable(boolean isSwipeable)
    {
        this.isSwipeable = isSwipeable;
    }
    
    public void setBankCardAppId(String bankCardAppId)
    {
        this.bankCardAppId = bankCardAppId;
    }
    
    public String getAid()
    {
        return aid;
    }
    
    public void setBankProductId(String bankProductId)
    {
        this.bankProductId = bankProductId;
    }
    
    public void setLastTimestamp(long lastTimestamp)
    {
        this.lastTimestamp = lastTimestamp;
    }
    
    public String getCardTag()
    {
        return this.cardTag;
    }
    
    public String getCardNo()
    {
        return this.cardNo;
    }
    
    public void setHidden(boolean isHidden)
    {
        this.isHidden = isHidden;
    }
    
    public String getCardNickname()
    {
        return this.cardNickname;
    }
    
    public void setCardPic(String cardPic)
    {
        this.cardPic = cardPic;
    }
    
    public int getCardGroup()
    {
        return this.cardGroup;
    }
    
    public void setCardTheme(String cardTheme)
    {
        this.cardTheme = cardTheme;
    }
    
    public int getCardStatus()
    {
        return this.cardStatus;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public int getCardType()
    {
        return this.cardType;
    }
    
    public void setWalletCardId(String walletCardId)
    {
        this.walletCardId = walletCardId;
    }
    
    public int getCardCount()
    {
        return this.cardCount;
    }
    
    public String getReferenceId()
    {
        return this.referenceId;
    }
    
    public String getCardAlias()
    {
        return this.cardAlias;
    }
    
    public String getCardArt()
    {
        return this.cardArt;
    }
    
    public String getCardDesc()
    {
        return this.cardDesc;
    }
    
    public String getHwMPanId()
    {
        return this.hwMPanId;
    }
    
    public String getBankIssuerId()
    {
        return this.bankIssuerId;
    }
    
    public String getBankCardAppId()
    {
        return this.bankCardAppId;
    }
    
    public String getBankProductId()
    {
        return this.bankProductId;
    }
    
    public long getLastTimestamp()
    {
        return this.lastTimestamp;
    }
    
    public String getCardPic()
    {
        return this.cardPic;
    }
    
    public String getCardTheme()
    {
        return this.cardTheme;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getUserId()
    {
        return this.userId;
    }
    
    public String getWalletCardId()
    {
        return this.walletCardId;
    }
    
    /**
     * A plain per-instance flag. Nothing in this class clears it on other cards when one card is
     * selected.
     */
    public boolean isSelected()
    {
        return this.isSelected;
    }
    /**
     * The private fields below are separate storage from the public fields above. Several
     * accessors further down read or write public fields instead: cardGroup, cardDesc, cardAlias,
     * cardArt, bankIssuerId, bankProductId, isDefault and cardType. A similarly named private
     * field is therefore not always the one an accessor touches.
     */
    private String accountId;
    private String accountUserId;
    private int activeStatus;
    private String appletVersion;
    private String balance;
    private int cardCategory;
    private String cardFlag;
    private String cardId;
    private String cardKey;
    private String cardLastDigit;
    /**
     * cardNum, cardNumSuffix, cardNumber and the public cardNo are independent values. Setting one
     * leaves the others unchanged.
     */
    private String cardNum;
    private String cardNumSuffix;
    private String cardNumber;
    private String cardRefId;
    private String cardSource;
    private int cardSubType;
    private String clientId;
    private String defaultCardType;
    private String deleteFlag;
    private String description;
    private String deviceCardNumber;
    private String displayCardNum;
    private String dpanDigest;
    private String dpanId;
    private int issuerType;
    private String last4Dpan;
    private String last4Fpan;
    private String lastDigits;
    private String mpanId;
    private String name;
    private String nickName;
    private String nullifyErrorCode;
    private String passGroup;
    private String passId;
    private String payCardType;
    private String payChangeFlag;
    private int payMode;
    private String productInfoId;
    private String productType;
    private String qrCodeIssuerId;
    private String qrTokenId;
    private String refId;
    private int status;
    private long statusUpdateTime;
    private String supportType;
    private String taBalance;
    private String taCardId;
    private String taTerminal;
    private String time;
    private String tokenId;
    private String tokenType;
    private int transferStatus;
    private String uid;
    private long updateTime;
    private String userid;
    private String virtualCardNum;
    private String walletCardData;
    private boolean activated;
    private boolean activeCard;
    private boolean available;
    private boolean bankCard;
    private boolean deleting;
    private boolean invalid;
    private boolean needRefund;
    private boolean newApplet;
    private boolean openUpCode;
    private boolean remoteEnabled;
    private boolean supportContactless;
    private boolean supportQrCode;
    private boolean unusable;
    private boolean accountCard;
    private int activeMode;
    private int cardBankType;
    private int jumpSource;
    private String nfcPan;
    private String originalCardNum;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getAppletVersion() {
        return appletVersion;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCardCategory() {
        return cardCategory;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    /**
     * Another name for cardGroup. setCardGroupType writes the same field as setCardGroup.
     */
    public int getCardGroupType() {
        return cardGroup;
    }

    public void setCardGroupType(int cardGroupType) {
        this.cardGroup = cardGroupType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardKey() {
        return cardKey;
    }

    public String getCardLastDigit() {
        return cardLastDigit;
    }

    /** The card's name: its description (cardDesc). */
    public String getCardName() {
        return cardDesc;
    }

    /**
     * Writes cardDesc, the field that setFpanFour also writes, so whichever is called last wins.
     */
    public void setCardName(String cardName) {
        this.cardDesc = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardNumSuffix() {
        return cardNumSuffix;
    }

    public void setCardNumSuffix(String cardNumSuffix) {
        this.cardNumSuffix = cardNumSuffix;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getCardSource() {
        return cardSource;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public int getCardSubType() {
        return cardSubType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDefaultCardType() {
        return defaultCardType;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceCardNumber() {
        return deviceCardNumber;
    }

    public String getDisplayCardNum() {
        return displayCardNum;
    }

    public String getDpanDigest() {
        return dpanDigest;
    }

    public void setDpanDigest(String dpanDigest) {
        this.dpanDigest = dpanDigest;
    }

    /**
     * Reads cardAlias, so it always returns the same value as getCardAlias.
     */
    public String getDpanFour() {
        return cardAlias;
    }

    public void setDpanFour(String dpanFour) {
        this.cardAlias = dpanFour;
    }

    public String getDpanId() {
        return dpanId;
    }

    /**
     * Stores into cardArt and overwrites any value setCardArt put there.
     */
    public void setFpanDigest(String fpanDigest) {
        this.cardArt = fpanDigest;
    }

    public String getFpanDigest() {
        return cardArt;
    }

    /**
     * Reads cardDesc, so it returns whatever setCardName or setFpanFour stored last.
     */
    public String getFpanFour() {
        return cardDesc;
    }

    public void setFpanFour(String fpanFour) {
        this.cardDesc = fpanFour;
    }

    /**
     * Differs from getHwMPanId only in letter case and reads the same hwMPanId field.
     */
    public String getHwMpanId() {
        return hwMPanId;
    }

    /**
     * getIssuerId and setIssuerId read and write bankIssuerId.
     */
    public String getIssuerId() {
        return bankIssuerId;
    }

    public void setIssuerId(String issuerId) {
        this.bankIssuerId = issuerId;
    }

    public int getIssuerType() {
        return issuerType;
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    public String getLast4Dpan() {
        return last4Dpan;
    }

    public String getLast4Fpan() {
        return last4Fpan;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getMpanId() {
        return mpanId;
    }

    public void setMpanId(String mpanId) {
        this.mpanId = mpanId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNullifyErrorCode() {
        return nullifyErrorCode;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getPayCardType() {
        return payCardType;
    }

    public String getPayChangeFlag() {
        return payChangeFlag;
    }

    public int getPayMode() {
        return payMode;
    }

    /**
     * getProductId and setProductId read and write bankProductId.
     */
    public String getProductId() {
        return bankProductId;
    }

    public void setProductId(String productId) {
        this.bankProductId = productId;
    }

    public String getProductInfoId() {
        return productInfoId;
    }

    public String getProductType() {
        return productType;
    }

    public String getQrCodeIssuerId() {
        return qrCodeIssuerId;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    /**
     * Independent of referenceId, which is the value getReferenceId returns.
     */
    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefId() {
        return refId;
    }

    /**
     * An int separate from cardStatus. The payment and status checks in this class never read it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStatusUpdateTime() {
        return statusUpdateTime;
    }

    public void setStatusUpdateTime(long statusUpdateTime) {
        this.statusUpdateTime = statusUpdateTime;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getTaBalance() {
        return taBalance;
    }

    public String getTaCardId() {
        return taCardId;
    }

    public String getTaTerminal() {
        return taTerminal;
    }

    public String getTime() {
        return time;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setNewApplet(boolean newApplet) {
        this.newApplet = newApplet;
    }

    public void setSupportQrCode(boolean supportQrCode) {
        this.supportQrCode = supportQrCode;
    }

    public void setTaBalance(String taBalance) {
        this.taBalance = taBalance;
    }

    public void setTaTerminal(String taTerminal) {
        this.taTerminal = taTerminal;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The lowercase userid field, which is distinct from userId behind getUserId.
     */
    public String getUserid() {
        return userid;
    }

    public String getVirtualCardNum() {
        return virtualCardNum;
    }

    public String getWalletCardData() {
        return walletCardData;
    }

    public void setWalletCardData(String walletCardData) {
        this.walletCardData = walletCardData;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActiveCard() {
        return activeCard;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isBankCard() {
        return bankCard;
    }

    /**
     * The same flag as isDefault(). setDefaultCard writes the same field as setDefault.
     */
    public boolean isDefaultCard() {
        return isDefault;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.isDefault = defaultCard;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isNeedRefund() {
        return needRefund;
    }

    public void setNeedRefund(boolean needRefund) {
        this.needRefund = needRefund;
    }

    public boolean isNewApplet() {
        return newApplet;
    }

    public boolean isOpenUpCode() {
        return openUpCode;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public boolean isSupportContactless() {
        return supportContactless;
    }

    public boolean isSupportQrCode() {
        return supportQrCode;
    }

    public boolean isUnusable() {
        return unusable;
    }

    public void setAccountCard(boolean accountCard) {
        this.accountCard = accountCard;
    }

    public void setActiveMode(int activeMode) {
        this.activeMode = activeMode;
    }

    public void setCardBankType(int cardBankType) {
        this.cardBankType = cardBankType;
    }

    public void setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
    }

    public void setNfcPan(String nfcPan) {
        this.nfcPan = nfcPan;
    }

    public void setOriginalCardNum(String originalCardNum) {
        this.originalCardNum = originalCardNum;
    }

    private String extraInfo;
    /**
     * Read back by isEnabled. It is independent of the available, activated and activeCard flags.
     */
    private boolean enabled;

    /**
     * Writes cardStatus without the transition flag that updateCardStatus returns.
     */
    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setOpenUpCode(boolean openUpCode) {
        this.openUpCode = openUpCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns cardType, the same value as getCardType.
     */
    public int getType() {
        return cardType;
    }

    /**
     * The card's bind channels (JSON list), its second-token ref id and its bank code: only
     * combination (and EUOB) cards carry them and override these; other cards have none (null).
     */
    public String getChannelInfo() {
        return null;
    }

    public String getTokenRefId() {
        return null;
    }

    public String getBankCode() {
        return null;
    }
}
