/*
 * Serializable model of one wallet card, holding identifiers, display assets and colours, status
 * values, balance, issuer data and a linked BankAppInfo. It also declares int and string constants
 * for card groups, card types, brands and support modes. Beyond equality and hashing, the only
 * logic is the static parseFontColor; every other member is a plain accessor with no side effects.
 * Equality and hashing key solely on the inherited bankProductID: a null product ID makes equals
 * return false and makes hashCode fall back to identity hashing. parseFontColor turns a colour
 * string, such as the one held in fontColor, into an Android colour int and returns -1 when it
 * cannot.
 */
package com.huawei.wallet.model.unicard;

import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class UniCardInfo extends BaseInfo {
    public static final String BRAND_AMEX = "AMEX";
    public static final String BRAND_DINERS = "DINERS";
    public static final String BRAND_DISCOVER = "DISCOVER";
    public static final String BRAND_JCB = "JCB";
    public static final String BRAND_MAESTRO = "MAESTRO";
    /**
     * BRAND_MASTER's value differs from SHOW_BRAND_MASTER's, so a brand string matched against one
     * will not match the other. Keep comparisons and display text each on its own constant.
     */
    public static final String BRAND_MASTER = "ECMC";
    public static final String BRAND_VISA = "VISA";
    /**
     * Constant families share values. CAN_NOT_VALID, CARD_GROUP_ACCESS and
     * CARD_TYPE_BANK_DEBIT_AND_CREDIT are all 4, and NOT_VALID, CARD_GROUP_ID and
     * CARD_TYPE_BANK_CREDIT are all 3. A value only has meaning when compared within the family of
     * the field it was read from.
     */
    public static final int CAN_NOT_VALID = 4;
    public static final int CARD_GROUP_ACCESS = 4;
    public static final int CARD_GROUP_BANK = 1;
    public static final int CARD_GROUP_BANK_PAYCHANGE = 11;
    public static final int CARD_GROUP_BUS = 2;
    public static final int CARD_GROUP_ID = 3;
    public static final int CARD_GROUP_MARKET_MEMBER = 8;
    public static final int CARD_GROUP_SCAN_PAY = 5;
    public static final int CARD_GROUP_SILVER_MERCHANT = 42;
    public static final int CARD_GROUP_WHITE = 6;
    public static final int CARD_TYPE_ACCESS_CARD = 13;
    public static final int CARD_TYPE_ALIPAY_CARD = 23;
    public static final int CARD_TYPE_BANK_CREDIT = 3;
    public static final int CARD_TYPE_BANK_DEBIT = 2;
    public static final int CARD_TYPE_BANK_DEBIT_AND_CREDIT = 4;
    public static final int CARD_TYPE_BUS_CARD = 11;
    public static final int CARD_TYPE_PROMO_CARD = 36;
    public static final int CARD_TYPE_WHITE_CARD = 14;
    public static final int NOT_VALID = 3;
    public static final String SHOW_BRAND_MASTER = "MasterCard";
    /**
     * The bankCardSuportType field has an int default of 0, which compares equal to
     * SUPORT_TYPE_ONLINE on any card whose setter was never called.
     */
    public static final int SUPORT_TYPE_BOTH = 2;
    public static final int SUPORT_TYPE_OFFLINE = 1;
    public static final int SUPORT_TYPE_ONLINE = 0;
    private static final String TAG = "UniCardInfo";
    /**
     * Both are negative, so neither collides with any other int constant in this class.
     */
    public static final int TYPE_EMPTY = -1110;
    public static final int TYPE_ERROR = -1111;
    private static final long serialVersionUID = 662328963979793617L;
    private String addressType;
    private String aid;
    /**
     * The setter stores the passed object itself, so later changes to that BankAppInfo show
     * through this card.
     */
    private BankAppInfo appInfo;
    private String appPkgName;
    private String area;
    private String balance;
    private int bankCardSuportType;
    private String bankIssuerID;
    private int bankLogoRes;
    private String bindType;
    private String cardCategory;
    /**
     * The int fields cardGroup, cardType and cardStatus start at 0, which matches none of the
     * CARD_GROUP or CARD_TYPE constants.
     */
    private int cardGroup;
    private String cardID;
    private String cardInfoType;
    private String cardNum;
    private int cardStatus;
    private int cardType;
    private String cplc;
    private String description;
    private String deviceId;
    private int extType;
    /**
     * This is declared as Object, yet the class is Serializable. Serializing a card succeeds only
     * if the held object is null or itself Serializable; otherwise NotSerializableException is
     * thrown.
     */
    private Object extendObj;
    private String fontColor;
    private String hcName;
    private String hcNum;
    private String hwMPanId;
    /**
     * Explicitly false, which is the same default every other boolean flag here gets.
     */
    private boolean isPrivaTraCard = false;
    private boolean isDefault;
    private boolean isUmps;
    private boolean isVisa;
    private boolean isZapperCard = false;
    private String lastDigits;
    private long lastTimestamp;
    private String logoPicLocalPath;
    private String logoPicUrl;
    private String mktDesc;
    private String mktUrl;
    private String name;
    private String overseaCardBrand;
    private String payIssuerId;
    /**
     * Both pay statuses start at 0 until their setters run.
     */
    private int petalPayStatus = 0;
    private int huaweiPayStatus = 0;
    private String pictureLocalPath;
    private String pictureUrl;
    private String referenceId;
    private String sourceBindId;
    private String terminal;
    private String thirdH5Url;
    private String trafficLogicNo;
    private int trifficCardType;
    private int type;
    private String uiMode;
    private String userid;
    private String virCardNum;
    private String walletCardId;

    /**
     * Returns -1 for null or empty input and for any string that neither parse path accepts. Since
     * -1 is also the int for opaque white, callers cannot tell a failure from white.
     */
    public static int parseFontColor(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Every "0x" becomes "#", so "0xFF8800" reaches Color.parseColor as "#FF8800". Values
        // already in # or colour-name form pass through unchanged.
        String replace = str.replace("0x", "#");
        try {
            return Color.parseColor(replace);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "parseFontColor error:", true);
            try {
                // Fall back to an "rgb(r,g,b)" style value
                String substring = replace.substring(4, replace.lastIndexOf(")"));
                if (!TextUtils.isEmpty(substring)) {
                    String[] split = substring.split(",");
                    // At least three parts are required, so "10,20" returns -1. Any parts after
                    // the third are ignored, so "10,20,30,40" gives rgb(10,20,30).
                    if (2 < split.length) {
                        return Color.rgb(StringUtil.parseInt(split[0]), StringUtil.parseInt(split[1]), StringUtil.parseInt(split[2]));
                    }
                }
                return -1;
            } catch (RuntimeException e2) {
                LogC.errorWithFlagRaw(TAG, "parseFontColor error:", true);
                return -1;
            }
        }
    }

    /**
     * A null product ID on this card makes the result false for every argument, itself included.
     * That keeps equals consistent with the identity hashCode used for the same case.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.bankProductID == null) {
            return false;
        }
        // instanceof lets subclass instances compare equal when their product IDs match.
        if (!(obj instanceof UniCardInfo)) {
            return false;
        }
        // A null product ID on the other card gives false, because String.equals(null) is false.
        if (!this.bankProductID.equals(((UniCardInfo) obj).bankProductID)) {
            return false;
        }
        return true;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public String getAid() {
        return this.aid;
    }

    public BankAppInfo getAppInfo() {
        return this.appInfo;
    }

    public String getAppPkgName() {
        return this.appPkgName;
    }

    public String getArea() {
        return this.area;
    }

    public int getBankCardSuportType() {
        return this.bankCardSuportType;
    }

    public String getBankIssuerID() {
        return this.bankIssuerID;
    }

    public int getBankLogoRes() {
        return this.bankLogoRes;
    }

    public String getBindType() {
        return this.bindType;
    }

    public String getCardCategory() {
        return this.cardCategory;
    }

    public int getCardGroup() {
        return this.cardGroup;
    }

    public String getCardID() {
        return this.cardID;
    }

    public String getCardInfoType() {
        return this.cardInfoType;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public int getCardStatus() {
        return this.cardStatus;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getExtType() {
        return this.extType;
    }

    public Object getExtendObj() {
        return this.extendObj;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public String getHcName() {
        return this.hcName;
    }

    public String getHcNum() {
        return this.hcNum;
    }

    public int getHuaweiPayStatus() {
        return this.huaweiPayStatus;
    }

    public String getHwMPanId() {
        return this.hwMPanId;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    public String getLogoPicLocalPath() {
        return this.logoPicLocalPath;
    }

    public String getLogoPicUrl() {
        return this.logoPicUrl;
    }

    public String getMktDesc() {
        return this.mktDesc;
    }

    public String getMktUrl() {
        return this.mktUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getOverseaCardBrand() {
        return this.overseaCardBrand;
    }

    public String getPayIssuerId() {
        return this.payIssuerId;
    }

    public int getPetalPayStatus() {
        return this.petalPayStatus;
    }

    public String getPictureLocalPath() {
        return this.pictureLocalPath;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getReferenceId() {
        return this.referenceId;
    }

    public String getSourceBindId() {
        return this.sourceBindId;
    }

    public String getThirdH5Url() {
        return this.thirdH5Url;
    }

    public String getTrafficLogicNo() {
        return this.trafficLogicNo;
    }

    public int getTrifficCardType() {
        return this.trifficCardType;
    }

    public int getType() {
        return this.type;
    }

    public String getUiMode() {
        return this.uiMode;
    }

    /**
     * The balance and terminal fields are exposed as getUniBalance and getUniTerminal. The balance
     * stays a String and is not parsed as a number here.
     */
    public String getUniBalance() {
        return this.balance;
    }

    public String getUniTerminal() {
        return this.terminal;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getVirCardNum() {
        return this.virCardNum;
    }

    public boolean getVisaCard() {
        return this.isVisa;
    }

    public String getWalletCardId() {
        return this.walletCardId;
    }

    /**
     * The key is the mutable product ID. Changing it on a card already stored in a HashSet, or
     * used as a HashMap key, leaves the entry under its old hash, where lookups no longer find it.
     */
    public int hashCode() {
        // A null product ID is logged and falls back to identity hashing on every call. This
        // matches equals, which never treats such a card as equal to another.
        if (this.bankProductID == null) {
            LogC.infoWithFlag(TAG, "bankProductID is null", false);
            return super.hashCode();
        }
        return this.bankProductID.hashCode();
    }

    public boolean isPrivaTraCard() {
        return this.isPrivaTraCard;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isUmps() {
        return this.isUmps;
    }

    public boolean isZapperCard() {
        return this.isZapperCard;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppInfo(BankAppInfo bankAppInfo) {
        this.appInfo = bankAppInfo;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBankCardSuportType(int bankCardSuportType) {
        this.bankCardSuportType = bankCardSuportType;
    }

    public void setBankIssuerID(String bankIssuerID) {
        this.bankIssuerID = bankIssuerID;
    }

    public void setBankLogoRes(int bankLogoRes) {
        this.bankLogoRes = bankLogoRes;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setPrivaTraCard(boolean isPrivaTraCard) {
        this.isPrivaTraCard = isPrivaTraCard;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardInfoType(String cardInfoType) {
        this.cardInfoType = cardInfoType;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public void setExtendObj(Object extendObj) {
        this.extendObj = extendObj;
    }

    /**
     * Stores only the raw string; conversion to a colour int happens when a caller passes it to
     * parseFontColor.
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setHcName(String hcName) {
        this.hcName = hcName;
    }

    public void setHcNum(String hcNum) {
        this.hcNum = hcNum;
    }

    public void setHuaweiPayStatus(int huaweiPayStatus) {
        this.huaweiPayStatus = huaweiPayStatus;
    }

    public void setHwMPanId(String hwMPanId) {
        this.hwMPanId = hwMPanId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setLogoPicLocalPath(String logoPicLocalPath) {
        this.logoPicLocalPath = logoPicLocalPath;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public void setMktDesc(String mktDesc) {
        this.mktDesc = mktDesc;
    }

    public void setMktUrl(String mktUrl) {
        this.mktUrl = mktUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverseaCardBrand(String overseaCardBrand) {
        this.overseaCardBrand = overseaCardBrand;
    }

    public void setPayIssuerId(String payIssuerId) {
        this.payIssuerId = payIssuerId;
    }

    public void setPetalPayStatus(int petalPayStatus) {
        this.petalPayStatus = petalPayStatus;
    }

    public void setPictureLocalPath(String pictureLocalPath) {
        this.pictureLocalPath = pictureLocalPath;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setSourceBindId(String sourceBindId) {
        this.sourceBindId = sourceBindId;
    }

    public void setThirdH5Url(String thirdH5Url) {
        this.thirdH5Url = thirdH5Url;
    }

    public void setTrafficLogicNo(String trafficLogicNo) {
        this.trafficLogicNo = trafficLogicNo;
    }

    public void setTrifficCardType(int trifficCardType) {
        this.trifficCardType = trifficCardType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUiMode(String uiMode) {
        this.uiMode = uiMode;
    }

    public void setUmps(boolean isUmps) {
        this.isUmps = isUmps;
    }

    public void setUniBalance(String balance) {
        this.balance = balance;
    }

    public void setUniTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVirCardNum(String virCardNum) {
        this.virCardNum = virCardNum;
    }

    /**
     * Takes a boxed Boolean and unboxes it, so passing null throws NullPointerException.
     */
    public void setVisaCard(Boolean bool) {
        this.isVisa = bool.booleanValue();
    }

    /**
     * walletCardId, cardID and referenceId are independent of bankProductID, so setting them does
     * not change equals or hashCode.
     */
    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }

    public void setZapperCard(boolean isZapperCard) {
        this.isZapperCard = isZapperCard;
    }
}
