package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.model.IssuerCompanyInfoBean;
import com.huawei.nfc.carrera.logic.dbmanager.model.IssuerH5InfoBean;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.model.IssueEntranceConfigBean;
import com.huawei.nfc.carrera.logic.model.TransferCardConfigBean;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import java.util.List;

public class IssuerInfoItem {
    /** Whether a transfer-out asks the server for its extra conditions when no backup config says. */
    public boolean extConditionCheck;
    /** The backup exData used when the issuer's backup config gives none. */
    public int defaultExData;
    private String agrType;
    private String agreementTitle;
    private String agreementType;
    private String agreementUrl;
    private String aid;
    private String appCode;
    private String appInfo;
    private List<AppInfo> appInfos;
    private String appletAid;
    private String backgroundUrl;
    private String balanceThreshold;
    private String bankIssuerId;
    private String bankProductId;
    private String baseUrl;
    private String buildingStandard;
    private String busAgreementCode;
    private String busAgreementTitle;
    private String cardAid;
    private String cardAlias;
    private String cardArt;
    private int cardArtSupport;
    private String cardBgUrl;
    private String cardCategory;
    private String cardCount;
    private String cardDesc;
    private String cardDisplayName;
    private String cardGroup;
    private String cardGroupType;
    private String cardIcon;
    private String cardId;
    private String cardImage;
    private String cardMode;
    private String cardName;
    private String cardNickname;
    private String cardNo;
    private String cardNoType;
    private String cardNoValue;
    private String cardNum;
    private String cardNumInfo;
    private String cardNumber;
    private String cardPicKey;
    private String cardPicUrl;
    private String cardPicVersion;
    private String cardProductId;
    private String cardProvider;
    private int cardSize;
    private String cardTheme;
    private int cardType;
    private String cityCode;
    private String cityName;
    private IssuerCompanyInfoBean companyInfo;
    private String components;
    private String conflictGroup;
    private String contactDay;
    private String contactHuaweiNum;
    private String contractUrl;
    private String couponSupportConfig;
    private String cplc;
    private String cplcId;
    private String creditTcUrl;
    private String cupAgreementUrl;
    private String debitTcUrl;
    private int deleteFlag;
    private String deleteMode;
    private String deleteVersion;
    private int depositMode;
    private String description;
    private String emailInfo;
    private String extendInfo;
    private String extraInfo;
    private String groupIssuerId;
    private String groupName;
    private String groupType;
    private String h5Url;
    private String healthFAQUrl;
    private String iconKey;
    private String iconUrl;
    private String id;
    private String innerCodePrefix;
    private String isSupportDelete;
    private IssueEntranceConfigBean issueEntranceConfig;
    private int issueMode;
    private String issueName;
    private String issueType;
    private String issuerCardNo;
    private String issuerCardSupport;
    private String issuerCode;
    private String issuerDesc;
    private String issuerDetail;
    private String issuerExtras;
    private String issuerGroup;
    private IssuerH5InfoBean issuerH5Info;
    private String issuerId;
    private String issuerKey;
    private String issuerMode;
    private String issuerName;
    private String issuerPicKey;
    private int issuerStatusInfo;
    private int issuerType;
    private String issuerUrl;
    private int jdCardFlag;
    private String licUrl;
    private String logoStyle;
    private String logoType;
    private String logoUrl;
    private String minBalance;
    private String minHealthDeleteVersion;
    private String minHealthUpgradeVersion;
    private String minVersion;
    private int mode;
    private int multiCardType;
    private String multiLangName;
    private String multilangCardDesc;
    private String multilangCardName;
    private String name;
    private String nameLangKey;
    private boolean needUpdateParam;
    private String newIssuerId;
    private String nickname;
    private int notSupportQrCardType;
    private String noticeTitle;
    private String noticeUrl;
    private String offlineSwipeDays;
    private String offlineSwipeTimes;
    private int openCardMode;
    private String operatorMode;
    private String panId;
    private String payType;
    private String phoneNumber;
    private String picIssuerId;
    private String picUrl;
    private String picVersion;
    private String pictureUrl;
    private String policyType;
    private String proUrl;
    private String productId;
    private String productKey;
    private String productName;
    private String provider;
    private String provisionType;
    private String rank;
    private String readCardInfoParam;
    private String rechargeRetryConfig;
    private String rechargeSupport;
    private String rechargeUrl;
    private String refundDay;
    private String refundMaxDays;
    private String refundType;
    private String removeAllowedTimes;
    private String requestSource;
    private String reservedInfo;
    private String restoreFailTime;
    private String rideDiscount;
    private String secondCardNo;
    private String selected;
    private String serviceNumber;
    private String servicePhone;
    private String serviceStatus;
    private String serviceTel;
    private String serviceTime;
    private String serviceUrl;
    private String shareCloudConfig;
    private String showCityName;
    private int showStatus;
    private String sn;
    private Integer sortOrder;
    private String sssd;
    private String stationGroupId;
    private String stationIssuerId;
    private String stationList;
    private int status;
    private String stopServingHint;
    private String subWalletId;
    private String supportCardType;
    private String supportDeleteWalletVersion;
    private String supportManualRefund;
    private int supportOpenMultipleCards;
    private String supportType;
    private String supportVersion;
    private String swipeConfig;
    private String switchMode;
    private String synced;
    private String taSsn;
    private String thirdAppInfo;
    private String thirdDeleteGuideUrl;
    private String thirdH5Url;
    private String thirdPartyAgreementUrl;
    private String title;
    private int trafficCardType;
    private String trafficPayType;
    private String transferAgreementCode;
    private TransferCardConfigBean transferCardConfig;
    private String transferUrl;
    private String transferable;
    private String uiMode;
    private String upgradeAgreementCode;
    private String upgradeIllustrateUrl;
    private String upgradeInfo;
    private String upgradeNewIssuerId;
    private String upgradeNotice;
    private String upgradeNoticeTitle;
    private String upgradeNoticeUrl;
    private String walletCardId;
    private String walletId;
    private String walletVersion;
    private String zeroOpenCardConfig;
    private boolean healthSupportDelete;
    private boolean healthSupportUpgrade;
    private boolean hideAgreement;
    private boolean intelligentSwipeEnabled;
    private boolean mustReadContract;
    private boolean needActivate;
    private boolean needRechargeScript;
    private boolean refundIssueFee;
    private boolean special;
    private boolean stopServing;
    private boolean supportAutoRefundCheck;
    private boolean supportCloudRefund;
    private boolean supportShare;
    private boolean swipeInOtherCityAllowed;
    private boolean wxLedger;
    private boolean wxPaySupport;
    private String bankAgreementUrl;
    private String contactNumber;
    private String debitCallCenterNumber;
    private String debitWebsite;
    private String privacyPolicyUrl;
    private long timeStamp;

    public String getAgrType() {
        return agrType;
    }

    public String getAgreementTitle() {
        return agreementTitle;
    }

    public String getAgreementType() {
        return agreementType;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    /** The issuer's apps (the same list as getAppInfos). */
    public List<AppInfo> getAppInfoList() {
        return appInfos;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    /** The issuer's apps (the same list as getAppInfos). */
    public List<AppInfo> getAppList() {
        return appInfos;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBalanceThreshold() {
        return balanceThreshold;
    }

    public String getBankIssuerId() {
        return bankIssuerId;
    }

    public String getBankProductId() {
        return bankProductId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBuildingStandard() {
        return buildingStandard;
    }

    public String getBusAgreementCode() {
        return busAgreementCode;
    }

    public String getBusAgreementTitle() {
        return busAgreementTitle;
    }

    public String getCardAid() {
        return cardAid;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getCardArt() {
        return cardArt;
    }

    public int getCardArtSupport() {
        return cardArtSupport;
    }

    public String getCardBgUrl() {
        return cardBgUrl;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardCount() {
        return cardCount;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardDisplayName() {
        return cardDisplayName;
    }

    public String getCardGroup() {
        return cardGroup;
    }

    public String getCardGroupType() {
        return cardGroupType;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardMode() {
        return cardMode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNickname() {
        return cardNickname;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardNoType() {
        return cardNoType;
    }

    public String getCardNoValue() {
        return cardNoValue;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardNumInfo() {
        return cardNumInfo;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPicKey() {
        return cardPicKey;
    }

    public String getCardPicUrl() {
        return cardPicUrl;
    }

    public String getCardPicVersion() {
        return cardPicVersion;
    }

    public String getCardProductId() {
        return cardProductId;
    }

    public String getCardProvider() {
        return cardProvider;
    }

    public int getCardSize() {
        return cardSize;
    }

    public String getCardTheme() {
        return cardTheme;
    }

    public Integer getCardType() {
        return cardType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public IssuerCompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(IssuerCompanyInfoBean companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getComponents() {
        return components;
    }

    public String getConflictGroup() {
        return conflictGroup;
    }

    public void setConflictGroup(String conflictGroup) {
        this.conflictGroup = conflictGroup;
    }

    public String getContactDay() {
        return contactDay;
    }

    public String getContactHuaweiNum() {
        return contactHuaweiNum;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public String getCouponSupportConfig() {
        return couponSupportConfig;
    }

    public String getCplc() {
        return cplc;
    }

    public String getCplcId() {
        return cplcId;
    }

    public String getCreditTcUrl() {
        return creditTcUrl;
    }

    public String getCupAgreementUrl() {
        return cupAgreementUrl;
    }

    public String getDebitTcUrl() {
        return debitTcUrl;
    }

    public void setDebitTcUrl(String debitTcUrl) {
        this.debitTcUrl = debitTcUrl;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getDeleteMode() {
        return deleteMode;
    }

    public String getDeleteVersion() {
        return deleteVersion;
    }

    public int getDepositMode() {
        return depositMode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmailInfo() {
        return emailInfo;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getGroupIssuerId() {
        return groupIssuerId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getHealthFAQUrl() {
        return healthFAQUrl;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getInnerCodePrefix() {
        return innerCodePrefix;
    }

    public String getIsSupportDelete() {
        return isSupportDelete;
    }

    public IssueEntranceConfigBean getIssueEntranceConfig() {
        return issueEntranceConfig;
    }

    public int getIssueMode() {
        return issueMode;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getIssuerCardNo() {
        return issuerCardNo;
    }

    public String getIssuerCardSupport() {
        return issuerCardSupport;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public String getIssuerDesc() {
        return issuerDesc;
    }

    public String getIssuerDetail() {
        return issuerDetail;
    }

    public String getIssuerExtras() {
        return issuerExtras;
    }

    public String getIssuerGroup() {
        return issuerGroup;
    }

    public IssuerH5InfoBean getIssuerH5Info() {
        return issuerH5Info;
    }

    public void setIssuerH5Info(IssuerH5InfoBean issuerH5Info) {
        this.issuerH5Info = issuerH5Info;
    }

    public String minSupportCloudTransferFallbackVersion;
    public String minSupportCardUpgradeVersion;
    private String minSupportCloudTransferWalletVersion;

    public String getMinSupportCloudTransferWalletVersion() {
        return minSupportCloudTransferWalletVersion;
    }

    public IssuerInfoItem() {
    }

    public IssuerInfoItem(IssuerInfoServerItem serverItem) {
        this.issuerId = serverItem.getIssuerId();
        this.name = serverItem.getName();
        this.issuerName = serverItem.getName();
        this.productId = serverItem.getProductId();
        this.issuerType = serverItem.getIssuerType();
        Integer serverMode = serverItem.getMode();
        this.mode = serverMode == null ? 0 : serverMode;
        this.cardType = serverItem.getCardType();
        this.extendInfo = serverItem.getExtendInfo();
        this.aid = serverItem.getAid();
        this.isSupportDelete = serverItem.getIsSupportDelete();
    }

    /** With a minimum wallet version from the server, whether this app reaches it; else the flag. */
    public boolean isSupportDelete(Context context) {
        if (supportDeleteWalletVersion == null) {
            return "1".equals(isSupportDelete);
        }
        try {
            double minVersion = Double.parseDouble(supportDeleteWalletVersion);
            return minVersion > 0.0D && PackageUtil.getVersionCode(context) >= minVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerKey() {
        return issuerKey;
    }

    public String getIssuerMode() {
        return issuerMode;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getIssuerPicKey() {
        return issuerPicKey;
    }

    public int getIssuerStatusInfo() {
        return issuerStatusInfo;
    }

    public Integer getIssuerType() {
        return issuerType;
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    public String getIssuerUrl() {
        return issuerUrl;
    }

    public int getJdCardFlag() {
        return jdCardFlag;
    }

    public String getLicUrl() {
        return licUrl;
    }

    public String getLogoStyle() {
        return logoStyle;
    }

    public String getLogoType() {
        return logoType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl( String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMinBalance() {
        return minBalance;
    }

    public String getMinHealthDeleteVersion() {
        return minHealthDeleteVersion;
    }

    public String getMinHealthUpgradeVersion() {
        return minHealthUpgradeVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMultiCardType() {
        return multiCardType;
    }

    public String getMultiLangName() {
        return multiLangName;
    }

    public String getMultilangCardDesc() {
        return multilangCardDesc;
    }

    public String getMultilangCardName() {
        return multilangCardName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLangKey() {
        return nameLangKey;
    }

    public boolean getNeedUpdateParam() {
        return needUpdateParam;
    }

    public String getNewIssuerId() {
        return newIssuerId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNotSupportQrCardType() {
        return notSupportQrCardType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getOfflineSwipeDays() {
        return offlineSwipeDays;
    }

    public String getOfflineSwipeTimes() {
        return offlineSwipeTimes;
    }

    public int getOpenCardMode() {
        return openCardMode;
    }

    public String getOperatorMode() {
        return operatorMode;
    }

    public String getPanId() {
        return panId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPicIssuerId() {
        return picIssuerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicVersion() {
        return picVersion;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPolicyType() {
        return policyType;
    }

    public String getProUrl() {
        return proUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProvider() {
        return provider;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public String getRank() {
        return rank;
    }

    public String getReadCardInfoParam() {
        return readCardInfoParam;
    }

    public String getRechargeRetryConfig() {
        return rechargeRetryConfig;
    }

    public String getRechargeSupport() {
        return rechargeSupport;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public String getRefundDay() {
        return refundDay;
    }

    public String getRefundMaxDays() {
        return refundMaxDays;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getRemoveAllowedTimes() {
        return removeAllowedTimes;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public String getReservedInfo() {
        return reservedInfo;
    }

    public String getRestoreFailTime() {
        return restoreFailTime;
    }

    public String getRideDiscount() {
        return rideDiscount;
    }

    public String getSecondCardNo() {
        return secondCardNo;
    }

    public String getSelected() {
        return selected;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getShareCloudConfig() {
        return shareCloudConfig;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public String isShowCityName() {
        return showCityName;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public String getSn() {
        return sn;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getSssd() {
        return sssd;
    }

    public String getStationGroupId() {
        return stationGroupId;
    }

    public String getStationIssuerId() {
        return stationIssuerId;
    }

    public String getStationList() {
        return stationList;
    }

    public int getStatus() {
        return status;
    }

    public String getStopServingHint() {
        return stopServingHint;
    }

    public String getSubWalletId() {
        return subWalletId;
    }

    public String getSupportCardType() {
        return supportCardType;
    }

    public String getSupportDeleteWalletVersion() {
        return supportDeleteWalletVersion;
    }

    public String getSupportManualRefund() {
        return supportManualRefund;
    }

    public String isSupportManualRefund() {
        return supportManualRefund;
    }

    public int getSupportOpenMultipleCards() {
        return supportOpenMultipleCards;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public String getSwipeConfig() {
        return swipeConfig;
    }

    public String getSwitchMode() {
        return switchMode;
    }

    public String getSynced() {
        return synced;
    }

    public String getTaSsn() {
        return taSsn;
    }

    public String getThirdAppInfo() {
        return thirdAppInfo;
    }

    public String getThirdDeleteGuideUrl() {
        return thirdDeleteGuideUrl;
    }

    public String getThirdH5Url() {
        return thirdH5Url;
    }

    public String getThirdPartyAgreementUrl() {
        return thirdPartyAgreementUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTrafficCardType() {
        return trafficCardType;
    }

    public String getTrafficPayType() {
        return trafficPayType;
    }

    public String getTransferAgreementCode() {
        return transferAgreementCode;
    }

    public TransferCardConfigBean getTransferCardConfig() {
        return transferCardConfig;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public String getTransferable() {
        return transferable;
    }

    public String getUiMode() {
        return uiMode;
    }

    public String getUpgradeAgreementCode() {
        return upgradeAgreementCode;
    }

    public String getUpgradeIllustrateUrl() {
        return upgradeIllustrateUrl;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public String getUpgradeNewIssuerId() {
        return upgradeNewIssuerId;
    }

    public String getUpgradeNotice() {
        return upgradeNotice;
    }

    public String getUpgradeNoticeTitle() {
        return upgradeNoticeTitle;
    }

    public String getUpgradeNoticeUrl() {
        return upgradeNoticeUrl;
    }

    public String getWalletCardId() {
        return walletCardId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getWalletVersion() {
        return walletVersion;
    }

    public String getZeroOpenCardConfig() {
        return zeroOpenCardConfig;
    }

    public boolean isHealthSupportDelete() {
        return healthSupportDelete;
    }

    public boolean isHealthSupportUpgrade() {
        return healthSupportUpgrade;
    }

    public boolean isHideAgreement() {
        return hideAgreement;
    }

    public boolean isIntelligentSwipeEnabled() {
        return intelligentSwipeEnabled;
    }

    public boolean isMustReadContract() {
        return mustReadContract;
    }

    public boolean isNeedActivate() {
        return needActivate;
    }

    public boolean isNeedRechargeScript() {
        return needRechargeScript;
    }

    public boolean isRefundIssueFee() {
        return refundIssueFee;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isStopServing() {
        return stopServing;
    }

    public boolean isSupportAutoRefundCheck() {
        return supportAutoRefundCheck;
    }

    public boolean isSupportCloudRefund() {
        return supportCloudRefund;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public boolean isSwipeInOtherCityAllowed() {
        return swipeInOtherCityAllowed;
    }

    public boolean isWxLedger() {
        return wxLedger;
    }

    public boolean isWxPaySupport() {
        return wxPaySupport;
    }

    public void setBankAgreementUrl(String bankAgreementUrl) {
        this.bankAgreementUrl = bankAgreementUrl;
    }

    public void setContactNumber( String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDebitCallCenterNumber( String debitCallCenterNumber) {
        this.debitCallCenterNumber = debitCallCenterNumber;
    }

    public void setDebitWebsite( String debitWebsite) {
        this.debitWebsite = debitWebsite;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private String fee;
    private String minSupportCancelRestoreWalletVersion;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getmMinSupportCancelRestoreWalletVersion() {
        return minSupportCancelRestoreWalletVersion;
    }

    public void setmMinSupportCancelRestoreWalletVersion(String version) {
        this.minSupportCancelRestoreWalletVersion = version;
    }

    /** Whether an order of this issuer is followed by a query of its result; off unless set. */
    private boolean needQueryOrderResult;

    public boolean isNeedQueryOrderResult(Context context) {
        return needQueryOrderResult;
    }

    public void setNeedQueryOrderResult(boolean needQueryOrderResult) {
        this.needQueryOrderResult = needQueryOrderResult;
    }

    /** Description of the issuer's sub card, shown under the card on the open-card page. */
    private String subCardDescription;

    public String getSubCardDescription() {
        return subCardDescription;
    }

    public void setSubCardDescription(String subCardDescription) {
        this.subCardDescription = subCardDescription;
    }

    /** Multi-language key of the ride discount text; empty when the discount is plain text. */
    private String rideDiscountLangKey;

    /** Traffic scope of the issuer's gift card (2: ministry-of-transport interconnection). */
    private Integer trafficScope;

    public String getRideDiscountLangKey() {
        return rideDiscountLangKey;
    }

    public void setRideDiscountLangKey(String rideDiscountLangKey) {
        this.rideDiscountLangKey = rideDiscountLangKey;
    }

    public Integer getTrafficScope() {
        return trafficScope;
    }

    public void setTrafficScope(Integer trafficScope) {
        this.trafficScope = trafficScope;
    }
}
