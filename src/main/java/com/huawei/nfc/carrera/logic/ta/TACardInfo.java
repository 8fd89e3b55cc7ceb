package com.huawei.nfc.carrera.logic.ta;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class TACardInfo extends BaseCardInfo implements Cloneable {
    public TACardInfo() {
    }

    /** A card read back from its TA record, the JSON that toJsonString wrote. */
    public TACardInfo(String json) {
        TACardInfo parsed = RECORD.fromJson(json, TACardInfo.class);
        if (parsed == null) {
            return;
        }
        for (Class<?> type = TACardInfo.class; type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, field.get(parsed));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The status with the digit at position flag (1 to 4, from the left) set to subStatus (0 to
     * 3); arguments out of range, or a result that is no int, leave the status as it is.
     */
    public int calculateStatus(int flag, int subStatus) {
        int status = getCardStatus();
        char[] digits = String.valueOf(status).toCharArray();
        if (flag > 0 && flag < 5 && flag < digits.length && subStatus >= 0 && subStatus <= 3) {
            digits[flag] = Character.forDigit(subStatus, 10);
        }
        try {
            return Integer.parseInt(String.valueOf(digits));
        } catch (NumberFormatException e) {
            return status;
        }
    }

    /**
     * The TA record's JSON: the fields of the card; a field of BaseCardInfo that this class
     * declares again (extraInfo, enabled) is this class's.
     */
    private static final com.google.gson.Gson RECORD = new com.google.gson.GsonBuilder()
        .setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(com.google.gson.FieldAttributes field) {
                if (field.getDeclaringClass() != BaseCardInfo.class) {
                    return false;
                }
                try {
                    TACardInfo.class.getDeclaredField(field.getName());
                    return true;
                } catch (NoSuchFieldException e) {
                    return false;
                }
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        }).create();

    /** The card as the JSON record the TA stores. */
    public String toJsonString() {
        return RECORD.toJson(this);
    }

    private String accessKey;
    private String accountName;
    private String activateState;
    private String addressType;
    private String alias;
    private String aliasAid;
    private String appCode;
    private String associatedId;
    private String bindType;
    private String busCityCd;
    private String busCityCode;
    private String cardAid;
    private String cardArtId;
    private String cardArtIndex;
    private String cardArtKey;
    private String cardArtType;
    private int cardClass;
    private String cardData;
    private String cardDetail;
    private String cardDigest;
    private String cardExtraInfo;
    private int cardForm;
    private String cardHolderName;
    private String cardIdentifier;
    private String cardInfoString;
    private String cardLevel;
    private int cardLocation;
    private String cardLogicNum;
    private String cardLogicNumber;
    private String cardLogo;
    private String cardPackage;
    private String cardPackageId;
    private String cardPassType;
    private String cardSerialNumber;
    private int cardState;
    private String cardStyle;
    private String cardSuffix;
    private String cardTitle;
    private String cardTypeCode;
    private String cardUserId;
    private String cityCode;
    private String color;
    private String colorCode;
    private String colorIndexValue;
    private String combinedCardInfo;
    private String copyCardType;
    private String cplc;
    private long createTime;
    private String defaultRefId;
    private String defaultRefType;
    private String digitalKeyId;
    private String eidImageFlag;
    private String eseId;
    private String extInfo;
    private String extraInfo;
    private String faceCardNo;
    private int groupType;
    private String hardWalletId;
    private String headImageFlag;
    private String instanceId;
    private String issuerCode;
    private String issuerName;
    private String jsonData;
    private String keyIdentifier;
    private String keyType;
    private String lastTransNo;
    private String lockInfo;
    private String logicCardNo;
    private String logicCardNum;
    private String logicCardNumber;
    private String logicNum;
    private boolean needAuthWhiteCard;
    private String newCardFlag;
    private String order;
    private String orderId;
    private String organization;
    private String organizationId;
    private String owner;
    private String passData;
    private String passGroupId;
    private String passSerial;
    private String passType;
    private String passTypeGroup;
    private String passTypeId;
    private String passTypeIdentifier;
    private String pictureIndex;
    private String pictureType;
    private String postpaidCardSeq;
    private String reference;
    private String reportKey;
    private String serialNumber;
    private String shortcutCardId;
    private String sourceInfo;
    private String srcPassId;
    private String srcPassType;
    private String srcPassTypeId;
    private String statusInfo;
    private int swipeCardStatus;
    private String taCardType;
    private String taPassType;
    private String typeValue;
    private String uidAtqa;
    private String uidAtqaCopyCardType;
    private String uidInfo;
    private String uniqueNumber;
    private String vehicleIdentifier;
    private String version;
    private int walletType;
    private String whiteCardFlag;
    private boolean bound;
    private boolean cardLocked;
    private boolean contractLocked;
    private boolean disabled;
    private boolean enabled;
    private boolean limitSwipe;
    private boolean locked;
    private boolean needAuth;
    private boolean needLimitSwipeCard;
    private boolean noPrepayCard;
    private boolean qrCodeOpened;
    private boolean rentCardLocked;
    private boolean rentLocked;
    private boolean shortcutCard;
    private boolean specialSwipeCard;
    private boolean swipeLimited;
    private boolean unavailable;
    private int activateStatus;
    private boolean activatedStatus;
    private String activeToken;
    private String aid2;
    private String appletAid;
    private boolean autoSync;
    private String bankPanBgNum;
    private String cardNumHash;
    private int cardTokenStatus;
    private String cardUid;
    private String defaultFlag;
    private String defaultSelect;
    private int entranceType;
    private String instanceAid;
    private long lastUpdateTime;
    private long lastUseTime;
    private boolean needRefresh;
    private String nfcInfo;
    private String orderNo;
    private String packageId;
    private String picType;
    private String reservedInfo;
    private String smAid;
    private String sourceMapId;
    private boolean supportQr;
    private String transNo;
    private String userName;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getActivateState() {
        return activateState;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasAid() {
        return aliasAid;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAssociatedId() {
        return associatedId;
    }

    public String getBindType() {
        return bindType;
    }

    public String getBusCityCd() {
        return busCityCd;
    }

    public String getBusCityCode() {
        return busCityCode;
    }

    public void setBusCityCode(String busCityCode) {
        this.busCityCode = busCityCode;
    }

    public String getCardAid() {
        return cardAid;
    }

    public String getCardArtId() {
        return cardArtId;
    }

    public String getCardArtIndex() {
        return cardArtIndex;
    }

    public String getCardArtKey() {
        return cardArtKey;
    }

    public String getCardArtType() {
        return cardArtType;
    }

    public int getCardClass() {
        return cardClass;
    }

    public String getCardData() {
        return cardData;
    }

    public String getCardDetail() {
        return cardDetail;
    }

    public String getCardDigest() {
        return cardDigest;
    }

    public String getCardExtraInfo() {
        return cardExtraInfo;
    }

    public void setCardExtraInfo(String cardExtraInfo) {
        this.cardExtraInfo = cardExtraInfo;
    }

    public int getCardForm() {
        return cardForm;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardIdentifier() {
        return cardIdentifier;
    }

    public String getCardInfoString() {
        return cardInfoString;
    }

    public String getCardLevel() {
        return cardLevel;
    }

    public int getCardLocation() {
        return cardLocation;
    }

    public String getCardLogicNum() {
        return cardLogicNum;
    }

    public void setCardLogicNum(String cardLogicNum) {
        this.cardLogicNum = cardLogicNum;
    }

    public String getCardLogicNumber() {
        return cardLogicNumber;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCardPackage() {
        return cardPackage;
    }

    public String getCardPackageId() {
        return cardPackageId;
    }

    public String getCardPassType() {
        return cardPassType;
    }

    public String getCardSerialNumber() {
        return cardSerialNumber;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public String getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(String cardStyle) {
        this.cardStyle = cardStyle;
    }

    public String getCardSuffix() {
        return cardSuffix;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getColor() {
        return color;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getColorIndexValue() {
        return colorIndexValue;
    }

    public String getCombinedCardInfo() {
        return combinedCardInfo;
    }

    public String getCopyCardType() {
        return copyCardType;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDefaultRefId() {
        return defaultRefId;
    }

    public String getDefaultRefType() {
        return defaultRefType;
    }

    public String getDigitalKeyId() {
        return digitalKeyId;
    }

    public void setDigitalKeyId(String digitalKeyId) {
        this.digitalKeyId = digitalKeyId;
    }

    public String getEidImageFlag() {
        return eidImageFlag;
    }

    public String getEseId() {
        return eseId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getFaceCardNo() {
        return faceCardNo;
    }

    public void setFaceCardNo(String faceCardNo) {
        this.faceCardNo = faceCardNo;
    }

    /** The card's data that the TA keeps (addCard hands it over): its record, which the card list reads back. */
    public String getFpan() {
        return toJsonString();
    }

    public int getGroupType() {
        return groupType;
    }

    public String getHardWalletId() {
        return hardWalletId;
    }

    public void setHardWalletId(String hardWalletId) {
        this.hardWalletId = hardWalletId;
    }

    public String getHeadImageFlag() {
        return headImageFlag;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getKeyIdentifier() {
        return keyIdentifier;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getLastTransNo() {
        return lastTransNo;
    }

    public String getLockInfo() {
        return lockInfo;
    }

    public void setLockInfo(String lockInfo) {
        this.lockInfo = lockInfo;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public String getLogicCardNum() {
        return logicCardNum;
    }

    public String getLogicCardNumber() {
        return logicCardNumber;
    }

    public String getLogicNum() {
        return logicNum;
    }

    public boolean getNeedAuthWhiteCard() {
        return needAuthWhiteCard;
    }

    public void setNeedAuthWhiteCard(boolean needAuthWhiteCard) {
        this.needAuthWhiteCard = needAuthWhiteCard;
    }

    public String getNewCardFlag() {
        return newCardFlag;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /** The card's pass id, as its pass names it. */
    public String getOrganizationPassId() {
        return getPassId();
    }

    public void setOrganizationPassId(String organizationPassId) {
        setPassId(organizationPassId);
    }

    public String getOwner() {
        return owner;
    }

    /** The account the card belongs to: its user id. */
    public String getOwnerId() {
        return getUserId();
    }

    /** The id the TA manager finds a card by (BankCardInfoOperateAPI's referenceId): its reference. */
    public String getPanId() {
        return getReferenceId();
    }

    public String getPassData() {
        return passData;
    }

    public String getPassGroupId() {
        return passGroupId;
    }

    public String getPassSerial() {
        return passSerial;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getPictureIndex() {
        return pictureIndex;
    }

    public void setPictureIndex(String pictureIndex) {
        this.pictureIndex = pictureIndex;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public String getPostpaidCardSeq() {
        return postpaidCardSeq;
    }

    public String getReference() {
        return reference;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getShortcutCardId() {
        return shortcutCardId;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getSrcPassId() {
        return srcPassId;
    }

    public String getSrcPassType() {
        return srcPassType;
    }

    public String getSrcPassTypeId() {
        return srcPassTypeId;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public int getSwipeCardStatus() {
        return swipeCardStatus;
    }

    public String getTaCardType() {
        return taCardType;
    }

    public String getTaPassType() {
        return taPassType;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getUidAtqa() {
        return uidAtqa;
    }

    public String getUidAtqaCopyCardType() {
        return uidAtqaCopyCardType;
    }

    public String getUidInfo() {
        return uidInfo;
    }

    public String getUniqueNumber() {
        return uniqueNumber;
    }

    public String getVehicleIdentifier() {
        return vehicleIdentifier;
    }

    public void setVehicleIdentifier(String vehicleIdentifier) {
        this.vehicleIdentifier = vehicleIdentifier;
    }

    public String getVersion() {
        return version;
    }

    public int getWalletType() {
        return walletType;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public String getWhiteCardFlag() {
        return whiteCardFlag;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isCardLocked() {
        return cardLocked;
    }

    public boolean isContractLocked() {
        return contractLocked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLimitSwipe() {
        return limitSwipe;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public boolean isNeedLimitSwipeCard() {
        return needLimitSwipeCard;
    }

    public void setNeedLimitSwipeCard(boolean needLimitSwipeCard) {
        this.needLimitSwipeCard = needLimitSwipeCard;
    }

    public boolean isNoPrepayCard() {
        return noPrepayCard;
    }

    public void setNoPrepayCard(boolean noPrepayCard) {
        this.noPrepayCard = noPrepayCard;
    }

    public boolean isQrCodeOpened() {
        return qrCodeOpened;
    }

    public boolean isRentCardLocked() {
        return rentCardLocked;
    }

    public boolean isRentLocked() {
        return rentLocked;
    }

    public boolean isShortcutCard() {
        return shortcutCard;
    }

    public boolean isSpecialSwipeCard() {
        return specialSwipeCard;
    }

    public boolean isSwipeLimited() {
        return swipeLimited;
    }

    public void setSwipeLimited(boolean swipeLimited) {
        this.swipeLimited = swipeLimited;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    /** The pass's display text (its text[0] field). */
    private String displayText;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setActivatedStatus(boolean activatedStatus) {
        this.activatedStatus = activatedStatus;
    }

    public void setActiveToken(String activeToken) {
        this.activeToken = activeToken;
    }

    public void setAid2(String aid2) {
        this.aid2 = aid2;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public void setBankPanBgNum(String bankPanBgNum) {
        this.bankPanBgNum = bankPanBgNum;
    }

    public String getCardNumHash() {
        return cardNumHash;
    }

    public void setCardNumHash(String cardNumHash) {
        this.cardNumHash = cardNumHash;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardTokenStatus(int cardTokenStatus) {
        this.cardTokenStatus = cardTokenStatus;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    /**
     * The entrance (failed) type kept with the card in the TA: the value WalletTaManager.setCardLimit and the
     * TA's setCardLimit ("updateEntranceType") write.
     */
    public int getEntranceType() {
        return entranceType;
    }

    /**
     * Preferences key of the account (the phone number) collected for this card's issuer when the
     * card was opened: issuer id + "collectPhone", under which CollectPhoneNumActivity stores it
     * encrypted.
     */
    public String getAccountPreferenceKey() {
        return getIssuerId() + "collectPhone";
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setNfcInfo(String nfcInfo) {
        this.nfcInfo = nfcInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setReservedInfo(String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    public void setSmAid(String smAid) {
        this.smAid = smAid;
    }

    public void setSourceMapId(String sourceMapId) {
        this.sourceMapId = sourceMapId;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQr = supportQr;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public TACardInfo clone() {
        try {
            return (TACardInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean matchesIssuerId(String id) {
        return TextUtils.equals(getIssuerId(), id);
    }

    public boolean matchIssuerId(String id) {
        return matchesIssuerId(id);
    }

    public boolean matchesCardId(String id) {
        return matchesIssuerId(id);
    }

    /** The card's number is kept in the TA as its fpanFour, where a traffic card's issue writes it. */
    @Override
    public String getCardNumber() {
        return getFpanFour();
    }

    @Override
    public void setCardNumber(String cardNumber) {
        setFpanFour(cardNumber);
    }

    public boolean needsRefresh() {
        return needRefresh;
    }

    private String virtualCardRefId;

    private String virtualCardNumSuffix;

    public String getVirtualCardNumSuffix() {
        return virtualCardNumSuffix;
    }

    public void setVirtualCardNumSuffix(String virtualCardNumSuffix) {
        this.virtualCardNumSuffix = virtualCardNumSuffix;
    }
    private String productName;
    private String cardExtra;

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPostpaidCardSeq(String postpaidCardSeq) {
        this.postpaidCardSeq = postpaidCardSeq;
    }

    public void setCardExtra(String cardExtra) {
        this.cardExtra = cardExtra;
    }

    /** The label the issuer gave the card when it was opened (OpenCardInfo.cardLabel). */
    private String cardLabel;

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }
}
