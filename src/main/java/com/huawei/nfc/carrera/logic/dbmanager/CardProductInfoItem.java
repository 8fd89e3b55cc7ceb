package com.huawei.nfc.carrera.logic.dbmanager;

public class CardProductInfoItem {
    private String area;
    private String cardDesc;
    private String cardFaceProductId;
    private String cardIconUrl;
    private String cardLogo;
    private String cardPicUrl;
    private String cardPictureUrl;
    private String cardProductName;
    private String cardSubtitle;
    private String cardTitle;
    private String coverKey;
    private String currency;
    private String descriptionUrl;
    private String deviceModel;
    private String extraInfo;
    private String fontColor;
    private String groupProductId;
    private String hciRegex;
    private String imageUrl;
    private int issueStdMoney;
    private String issuerId;
    private String issuerName;
    private double maxBalanceThreshold;
    private int maxSupportType;
    private String model;
    private String name;
    private String picUrl;
    private String pictureUrl;
    private String productDesc;
    private String productGroupId;
    private String productGroupid;
    private String productId;
    private String productIdList;
    private String productName;
    private String productPictureUrl;
    private int productType;
    private String[] rechargeMoneys;
    private String supportTransferVersionCode;
    private String thresholdConfig;
    private long timeStamp;
    private String userId;
    private String version;
    private String walletVersion;
    private boolean entranceSwitch;
    private boolean supportC8File;
    private boolean supportInOutStation;
    private boolean supportQueryC8FileStatus;
    private boolean supportQueryInOutStationStatus;
    private boolean supportRideTimes;
    private boolean supportTransRecords;
    private boolean supportCardStatusCheck;
    private String description;
    private int type;

    public CardProductInfoItem() {
    }

    /** The product as the card server sent it; the caller sets the product id it asked for. */
    public CardProductInfoItem(com.huawei.server.uniwallet.response.CardProductInfoServerItem serverItem) {
        if (serverItem == null) {
            return;
        }
        this.productId = serverItem.getProductId();
        this.productName = serverItem.getProductName();
        this.name = serverItem.getName();
        this.issuerId = serverItem.getIssuerId();
        this.pictureUrl = serverItem.getPictureUrl();
        this.imageUrl = serverItem.getImageUrl();
        this.description = serverItem.getDescription();
        this.type = serverItem.getType();
        this.timeStamp = serverItem.getLastTimestamp();
    }

    public String getArea() {
        return area;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardFaceProductId() {
        return cardFaceProductId;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCardPicUrl() {
        return cardPicUrl;
    }

    public String getCardPictureUrl() {
        return cardPictureUrl;
    }

    public String getCardProductName() {
        return cardProductName;
    }

    public String getCardSubtitle() {
        return cardSubtitle;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getGroupProductId() {
        return groupProductId;
    }

    public String getHciRegex() {
        return hciRegex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIssueStdMoney() {
        return issueStdMoney;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public double getMaxBalanceThreshold() {
        return maxBalanceThreshold;
    }

    public int getMaxSupportType() {
        return maxSupportType;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl( String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public String getProductGroupid() {
        return productGroupid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductIdList() {
        return productIdList;
    }

    /** Whether the product's switch holds for this wallet version and device model. */
    public boolean isSupported(android.content.Context context) {
        int minVersion;
        try {
            minVersion = Integer.parseInt(getWalletVersion());
        } catch (NumberFormatException e) {
            return false;
        }
        String models = getDeviceModel();
        return com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker.getInstance().checkVersionAndModel(
            context, isEntranceSwitch(), minVersion,
            models == null || models.trim().isEmpty() ? null : java.util.Arrays.asList(models.split("\\|")), false);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPictureUrl() {
        return productPictureUrl;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String[] getRechargeMoneys() {
        return rechargeMoneys;
    }

    public String getSupportTransferVersionCode() {
        return supportTransferVersionCode;
    }

    public String getThresholdConfig() {
        return thresholdConfig;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getWalletVersion() {
        return walletVersion;
    }

    public boolean isEntranceSwitch() {
        return entranceSwitch;
    }

    public boolean isSupportC8File() {
        return supportC8File;
    }

    public boolean isSupportInOutStation() {
        return supportInOutStation;
    }

    public boolean isSupportQueryC8FileStatus() {
        return supportQueryC8FileStatus;
    }

    public boolean isSupportQueryInOutStationStatus() {
        return supportQueryInOutStationStatus;
    }

    public boolean isSupportRideTimes() {
        return supportRideTimes;
    }

    public boolean isSupportTransRecords() {
        return supportTransRecords;
    }

    public boolean isSupportCardStatusCheck() {
        return supportCardStatusCheck;
    }

    public void setSupportCardStatusCheck(boolean supportCardStatusCheck) {
        this.supportCardStatusCheck = supportCardStatusCheck;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }
}
