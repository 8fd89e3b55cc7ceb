/*
 * Holds the data for one card entry as a mutable, Serializable bean: display strings, colour ints,
 * image ids and URLs, flags, nested CardCommonInfo, CardBarCodeInfo and CardStatusInfo values,
 * lists of those, and a string-to-string parameter map. Nearly every member is a plain getter or
 * setter over one field, with no validation, copying or cross-field logic, so callers can fill it
 * through setters in any order and read it back later. Only two members do more:
 * getCardBusinessTypeChinese turns a stored null into an empty string, and putPassParamItem
 * filters out empty keys or values before writing into passParamsMap. Lists, the map and nested
 * objects are shared by reference between the bean and whoever set or read them, so a change made
 * through one reference is seen through the other.
 */
package com.huawei.wallet.customview.cardpackage;

import android.text.TextUtils;

import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class declares no constructor, so only the implicit no-argument one exists, and every field
 * starts at its initializer or the Java default. It defines no equals, hashCode or toString, so
 * two beans holding identical values are still distinct when compared with equals or used as map
 * keys.
 */
public class CardViewBean implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read back an instance written earlier, as
     * long as later field changes stay compatible. Changing this number makes streams written with
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1031168960243988448L;
    /**
     * String fields have no initializer and stay null until their setter runs. No setter here
     * rejects null or empty text, so readers must handle both.
     */
    private String activityCode;
    private String aid;
    private String airlineCardNumber;
    private String backgroundColor;
    private String bindType;
    private String campusCustomType;
    private String cardAirNewClass;
    private String cardAirNewClassEnglish;
    private String cardAirNewName;
    private String cardAirNewNameEnglish;
    private String cardAirNewNoValue;
    private String cardAirNewUserLevel;
    private String cardAirNewUserLevelEnglish;
    private String cardAirNewUserNameValue;

    /**
     * cardBalance is a plain string that is never parsed or formatted here. cardCurrencyCode is
     * stored separately and is not combined with it by any member of this class.
     */
    private String cardBalance;

    /**
     * Nested objects are serialized together with the bean. Serialization succeeds only if every
     * non-null value held in fields like this one is itself Serializable.
     */
    private CardCommonInfo cardBalanceInfo;

    private CardCommonInfo cardBalanceRefreshTime;

    private CardBarCodeInfo cardBarCodeInfo;
    private String cardBusinessType;
    private String cardBusinessTypeChinese;
    private String cardClickUse;
    private String cardCurrencyCode;

    private String cardDebrief;

    private CardCommonInfo cardEmailInfo;

    private CardCommonInfo cardEventInfo;

    private CardCommonInfo cardEventNumberInfo;
    private String cardHotelDate;
    private String cardHotelLevel;
    private String cardHotelNo;
    private CardCommonInfo cardHotlineBeanInfo;
    /**
     * List fields have no initializer, so their getters return null rather than an empty list
     * until a setter runs. Callers iterating them must check for null first.
     */
    private List<CardCommonInfo> cardImageInfoList;
    private String cardImageUrl;
    private String cardInfoType;
    private String cardLable;
    /**
     * cardLableColor has no initializer and starts at 0, the same start value that cardNameColor
     * and the other colour fields get explicitly.
     */
    private int cardLableColor;
    private CardCommonInfo cardLevelInfo;
    private CardCommonInfo cardMemberNameInfo;
    private List<CardCommonInfo> cardMessageInfoList;
    private String cardName;
    /**
     * The explicit 0 matches the int default, so a bean whose colour was never set cannot be told
     * apart from one set to 0.
     */
    private int cardNameColor = 0;
    private CardCommonInfo cardNearbyLocationsInfo;
    private String cardNumber;
    private int cardNumberColor = 0;
    private CardCommonInfo cardNumberInfo;
    private String cardPassId;
    private String cardPassType;
    private CardCommonInfo cardPinInfo;
    private CardCommonInfo cardPointInfo;
    private String cardRefId;

    private List<CardRelatedPassIdsInfo> cardRelatedPassIds;

    private String cardRightStatus;
    private String cardStatus;
    /**
     * cardStatusCaolor is read and written only through getCardStatusCaolor and
     * setCardStatusCaolor, and it starts at 0 like the other colour ints.
     */
    private int cardStatusCaolor;
    private CardStatusInfo cardStatusInfo;
    private String cardSubName;
    private int cardSubNameColor = 0;
    private List<CardCommonInfo> cardTextInfoList;
    private String cardTime;
    private int cardTimeColor = 0;
    private List<CardCommonInfo> cardTimeInfoList;
    private int cardType;
    private List<CardCommonInfo> cardUrlListInfo;
    private CardCommonInfo cardWebsiteBeanInfo;
    private String coryWriteSubtitle;
    private String coryWriteTitle;
    private String cplc;
    /**
     * The image id ints start at 0. A consumer can only treat 0 as "no id" if it never expects 0
     * as a real id.
     */
    private int defaultImageId;
    private String details;
    private String deviceId;
    private int divideHeight;
    private String expireTime;
    private String extIconUrl;
    private String freeCardId;
    private String getUseRangeContent;
    private String giftType;
    private String issuerId;
    private String lastDigits;
    private String leftBottomInfo;
    private String leftCenterInfo;
    private int localImageId;
    private int logoImageId;
    private String logoImageUrl;
    private String merchantName;
    /**
     * orgData accepts any object type, so a reader of getOrgData must cast it. Serializing the
     * bean succeeds only if the runtime object stored here is Serializable or null.
     */
    private Object orgData;
    private int passState;
    private String passSummarySubTitle;
    private String payIssuerId;
    private String productId;
    private String providerName;
    private String scanCardDate;
    private String scanCardNo;
    private String spanRefId;
    private String srcPassIdentifier;
    private String srcPassTypeIdentifier;
    private int status;
    private String studentEducation;
    private String studentName;
    private String studentNumber;
    private String studentPhoto;
    private String ticketOneName;
    private String ticketOneValue;
    private String ticketTwoName;
    private String ticketTwoValue;
    private int trafficViewType;
    private CardCommonInfo useButton;
    private String useType;
    private String userId;
    /**
     * All boolean flags start false, either by default or by explicit initializer, so a fresh bean
     * reports every flag as unset.
     */
    private boolean isDefault;
    private boolean isHaveCardArtImgUrl;
    private boolean isHideCardNumber;
    private boolean isShowSilverHelp;
    private boolean isShowbrand;
    private boolean isTitle;
    private boolean isValid;
    /**
     * shouldRemoveColor is exposed through two getters, getShouldRemoveColor and
     * isShouldRemoveColor, which both read this one field.
     */
    private boolean shouldRemoveColor = false;
    /**
     * Like orgData, this reference is serialized with the bean when it is non-null. Serialization
     * succeeds only if the provider object is Serializable.
     */
    private TrafficGifLogoProvider trafficGifLogoProvider;
    //Nfc的标记位
    private boolean isNFC = false;
    //是否是公共交通优惠卡
    private boolean isTrafficActivityCard = false;
    //是否是新开通的公共交通优惠卡
    private boolean isNewOpenTrafficActivityCard = false;
    // 是否是云模拟状态下的交通卡
    private boolean isTrafficCloudCard = false;
    /**
     * passGroup starts as an empty string, not null. getPassGroup therefore returns non-null text
     * on a fresh bean until setPassGroup stores something else.
     */
    private String passGroup = "";
    /**
     * 本地自定义的业务参数
     */
    private Map<String, String> passParamsMap = new HashMap();

    public String getCardAirNewClass() {
        return this.cardAirNewClass;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getAid() {
        return this.aid;
    }

    public String getAirlineCardNumber() {
        return this.airlineCardNumber;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBindType() {
        return this.bindType;
    }

    public String getCampusCustomType() {
        return this.campusCustomType;
    }

    /**
     * Each English field is stored independently of its non-English counterpart. No getter falls
     * back from one to the other when either is null.
     */
    public String getCardAirNewClassEnglish() {
        return this.cardAirNewClassEnglish;
    }

    public String getCardAirNewName() {
        return this.cardAirNewName;
    }

    public String getCardAirNewNameEnglish() {
        return this.cardAirNewNameEnglish;
    }

    public String getCardAirNewNoValue() {
        return this.cardAirNewNoValue;
    }

    public String getCardAirNewUserLevel() {
        return this.cardAirNewUserLevel;
    }

    public String getCardAirNewUserLevelEnglish() {
        return this.cardAirNewUserLevelEnglish;
    }

    public String getCardAirNewUserNameValue() {
        return this.cardAirNewUserNameValue;
    }

    /**
     * The balance is returned exactly as stored, with no trimming, number parsing or currency
     * formatting applied.
     */
    public String getCardBalance() {
        return this.cardBalance;
    }

    /**
     * Returns the same CardCommonInfo instance that was set, so changes made to it by the caller
     * also change what this bean holds.
     */
    public CardCommonInfo getCardBalanceInfo() {
        return this.cardBalanceInfo;
    }

    public CardCommonInfo getCardBalanceRefreshTime() {
        return this.cardBalanceRefreshTime;
    }

    public CardBarCodeInfo getCardBarCodeInfo() {
        return this.cardBarCodeInfo;
    }

    public String getCardBusinessType() {
        return this.cardBusinessType;
    }

    /**
     * This is the only getter that replaces a null field with a default. After
     * setCardBusinessTypeChinese(null) it returns "", whereas getCardBusinessType returns null in
     * the same situation.
     */
    public String getCardBusinessTypeChinese() {
        return this.cardBusinessTypeChinese == null ? "" : this.cardBusinessTypeChinese;
    }

    public String getCardClickUse() {
        return this.cardClickUse;
    }

    public String getCardCurrencyCode() {
        return this.cardCurrencyCode;
    }

    public String getCardDebrief() {
        return this.cardDebrief;
    }

    public CardCommonInfo getCardEmailInfo() {
        return this.cardEmailInfo;
    }

    public CardCommonInfo getCardEventInfo() {
        return this.cardEventInfo;
    }

    public CardCommonInfo getCardEventNumberInfo() {
        return this.cardEventNumberInfo;
    }

    public String getCardHotelDate() {
        return this.cardHotelDate;
    }

    public String getCardHotelLevel() {
        return this.cardHotelLevel;
    }

    public String getCardHotelNo() {
        return this.cardHotelNo;
    }

    public CardCommonInfo getCardHotlineBeanInfo() {
        return this.cardHotlineBeanInfo;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the returned
     * list changes the bean's contents.
     */
    public List<CardCommonInfo> getCardImageInfoList() {
        return this.cardImageInfoList;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public String getCardInfoType() {
        return this.cardInfoType;
    }

    public String getCardLable() {
        return this.cardLable;
    }

    public int getCardLableColor() {
        return this.cardLableColor;
    }

    public CardCommonInfo getCardLevelInfo() {
        return this.cardLevelInfo;
    }

    public CardCommonInfo getCardMemberNameInfo() {
        return this.cardMemberNameInfo;
    }

    public List<CardCommonInfo> getCardMessageInfoList() {
        return this.cardMessageInfoList;
    }

    public String getCardName() {
        return this.cardName;
    }

    public int getCardNameColor() {
        return this.cardNameColor;
    }

    public CardCommonInfo getCardNearbyLocationsInfo() {
        return this.cardNearbyLocationsInfo;
    }

    /**
     * Returns the full stored number regardless of isHideCardNumber. Any masking for display has
     * to happen in the code that reads the flag.
     */
    public String getCardNumber() {
        return this.cardNumber;
    }

    public int getCardNumberColor() {
        return this.cardNumberColor;
    }

    public CardCommonInfo getCardNumberInfo() {
        return this.cardNumberInfo;
    }

    public String getCardPassId() {
        return this.cardPassId;
    }

    public String getCardPassType() {
        return this.cardPassType;
    }

    public CardCommonInfo getCardPinInfo() {
        return this.cardPinInfo;
    }

    public CardCommonInfo getCardPointInfo() {
        return this.cardPointInfo;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public List<CardRelatedPassIdsInfo> getCardRelatedPassIds() {
        return this.cardRelatedPassIds;
    }

    public String getCardRightStatus() {
        return this.cardRightStatus;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    /**
     * Returns the status colour int as stored, or 0 if it was never set.
     */
    public int getCardStatusCaolor() {
        return this.cardStatusCaolor;
    }

    public CardStatusInfo getCardStatusInfo() {
        return this.cardStatusInfo;
    }

    public String getCardSubName() {
        return this.cardSubName;
    }

    public int getCardSubNameColor() {
        return this.cardSubNameColor;
    }

    public List<CardCommonInfo> getCardTextInfoList() {
        return this.cardTextInfoList;
    }

    public String getCardTime() {
        return this.cardTime;
    }

    public int getCardTimeColor() {
        return this.cardTimeColor;
    }

    public List<CardCommonInfo> getCardTimeInfoList() {
        return this.cardTimeInfoList;
    }

    public int getCardType() {
        return this.cardType;
    }

    public List<CardCommonInfo> getCardUrlListInfo() {
        return this.cardUrlListInfo;
    }

    public CardCommonInfo getCardWebsiteBeanInfo() {
        return this.cardWebsiteBeanInfo;
    }

    public String getCoryWriteSubtitle() {
        return this.coryWriteSubtitle;
    }

    public String getCoryWriteTitle() {
        return this.coryWriteTitle;
    }

    public String getCplc() {
        return this.cplc;
    }

    public int getDefaultImageId() {
        return this.defaultImageId;
    }

    public String getDetails() {
        return this.details;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getDivideHeight() {
        return this.divideHeight;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getExtIconUrl() {
        return this.extIconUrl;
    }

    public String getFreeCardId() {
        return this.freeCardId;
    }

    public String getGetUseRangeContent() {
        return this.getUseRangeContent;
    }

    public String getGiftType() {
        return this.giftType;
    }

    /**
     * Reads isHideCardNumber. The getIs prefix matches the setter setIsHideCardNumber, which uses
     * the same naming, rather than the isX form used for the other flags.
     */
    public boolean getIsHideCardNumber() {
        return this.isHideCardNumber;
    }

    public boolean getIsShowSilverHelp() {
        return this.isShowSilverHelp;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    /**
     * lastDigits is stored separately and is not derived from cardNumber. Setting one does not
     * update the other.
     */
    public String getLastDigits() {
        return this.lastDigits;
    }

    public String getLeftBottomInfo() {
        return this.leftBottomInfo;
    }

    public String getLeftCenterInfo() {
        return this.leftCenterInfo;
    }

    public int getLocalImageId() {
        return this.localImageId;
    }

    public int getLogoImageId() {
        return this.logoImageId;
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    /**
     * Returns the stored object with its static type erased, so the caller must know the concrete
     * type and cast it.
     */
    public Object getOrgData() {
        return this.orgData;
    }

    /**
     * Returns the live map, not a copy. Entries put into it directly skip the empty-key and
     * empty-value filter that putPassParamItem applies.
     */
    public Map<String, String> getPassParamsMap() {
        return this.passParamsMap;
    }

    public int getPassState() {
        return this.passState;
    }

    public String getPassSummarySubTitle() {
        return this.passSummarySubTitle;
    }

    public String getPayIssuerId() {
        return this.payIssuerId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProviderName() {
        return this.providerName;
    }

    public String getScanCardDate() {
        return this.scanCardDate;
    }

    public String getScanCardNo() {
        return this.scanCardNo;
    }

    /**
     * Has the same result as isShouldRemoveColor, since both getters return the shouldRemoveColor
     * field.
     */
    public boolean getShouldRemoveColor() {
        return this.shouldRemoveColor;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public String getSrcPassIdentifier() {
        return this.srcPassIdentifier;
    }

    public String getSrcPassTypeIdentifier() {
        return this.srcPassTypeIdentifier;
    }

    /**
     * status and passState are separate ints. Setting one does not change the other, and both
     * start at 0.
     */
    public int getStatus() {
        return this.status;
    }

    public String getStudentEducation() {
        return this.studentEducation;
    }

    public String getStudentName() {
        return this.studentName;
    }

    public String getStudentNumber() {
        return this.studentNumber;
    }

    public String getStudentPhoto() {
        return this.studentPhoto;
    }

    public String getTicketOneName() {
        return this.ticketOneName;
    }

    public String getTicketOneValue() {
        return this.ticketOneValue;
    }

    public String getTicketTwoName() {
        return this.ticketTwoName;
    }

    public String getTicketTwoValue() {
        return this.ticketTwoValue;
    }

    public TrafficGifLogoProvider getTrafficGifLogoProvider() {
        return this.trafficGifLogoProvider;
    }

    public int getTrafficViewType() {
        return this.trafficViewType;
    }

    public CardCommonInfo getUseButton() {
        return this.useButton;
    }

    public String getUseType() {
        return this.useType;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Reads the isDefault flag, which is written only through setDefault.
     */
    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isHaveCardArtImgUrl() {
        return this.isHaveCardArtImgUrl;
    }

    public boolean isNFC() {
        return this.isNFC;
    }

    public boolean isNewOpenTrafficActivityCard() {
        return this.isNewOpenTrafficActivityCard;
    }

    /**
     * Duplicates getShouldRemoveColor, and both getters read the same field.
     */
    public boolean isShouldRemoveColor() {
        return this.shouldRemoveColor;
    }

    public boolean isShowbrand() {
        return this.isShowbrand;
    }

    public boolean isTitle() {
        return this.isTitle;
    }

    /**
     * 是否为交通类的优惠卡
     *
     * @return 是否为交通类优惠卡
     */
    public boolean isTrafficActivityCard() {
        return this.isTrafficActivityCard;
    }

    /**
     * 是否为云模拟状态下的交通卡
     *
     * @return 是否为云模拟交通卡
     */
    public boolean isTrafficCloudCard() {
        return this.isTrafficCloudCard;
    }

    public boolean isValid() {
        return this.isValid;
    }

    /**
     * 存储本地业务参数，key或value为空时不存储
     *
     * @param key   参数的key值
     * @param value 参数的数值
     */
    public void putPassParamItem(String key, String value) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so the pair is dropped
        // silently if either part is null or "". For example, ("k", "") and (null, "v") store
        // nothing, while ("k", " ") is stored because a single space is not empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // HashMap.put replaces any earlier value for the same key. For example, putting ("k",
            // "1") and then ("k", "2") leaves "2". A later ("k", "") is skipped by the check above
            // and leaves "2" in place.
            this.passParamsMap.put(key, value);
        }
    }

    /**
     * Setters assign the argument as given, with no null check, trimming or format check.
     * Validation, if any, is left to the caller.
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAirlineCardNumber(String airlineCardNumber) {
        this.airlineCardNumber = airlineCardNumber;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCampusCustomType(String campusCustomType) {
        this.campusCustomType = campusCustomType;
    }

    public void setCardAirNewClass(String cardAirNewClass) {
        this.cardAirNewClass = cardAirNewClass;
    }

    public void setCardAirNewClassEnglish(String cardAirNewClassEnglish) {
        this.cardAirNewClassEnglish = cardAirNewClassEnglish;
    }

    public void setCardAirNewName(String cardAirNewName) {
        this.cardAirNewName = cardAirNewName;
    }

    public void setCardAirNewNameEnglish(String cardAirNewNameEnglish) {
        this.cardAirNewNameEnglish = cardAirNewNameEnglish;
    }

    public void setCardAirNewNoValue(String cardAirNewNoValue) {
        this.cardAirNewNoValue = cardAirNewNoValue;
    }

    public void setCardAirNewUserLevel(String cardAirNewUserLevel) {
        this.cardAirNewUserLevel = cardAirNewUserLevel;
    }

    public void setCardAirNewUserLevelEnglish(String cardAirNewUserLevelEnglish) {
        this.cardAirNewUserLevelEnglish = cardAirNewUserLevelEnglish;
    }

    public void setCardAirNewUserNameValue(String cardAirNewUserNameValue) {
        this.cardAirNewUserNameValue = cardAirNewUserNameValue;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * Stores the caller's instance by reference, so the bean and the caller share one object
     * afterwards.
     */
    public void setCardBalanceInfo(CardCommonInfo cardBalanceInfo) {
        this.cardBalanceInfo = cardBalanceInfo;
    }

    public void setCardBalanceRefreshTime(CardCommonInfo cardBalanceRefreshTime) {
        this.cardBalanceRefreshTime = cardBalanceRefreshTime;
    }

    public void setCardBarCodeInfo(CardBarCodeInfo cardBarCodeInfo) {
        this.cardBarCodeInfo = cardBarCodeInfo;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    /**
     * Accepts null without complaint. The matching getter turns a stored null into an empty
     * string.
     */
    public void setCardBusinessTypeChinese(String cardBusinessTypeChinese) {
        this.cardBusinessTypeChinese = cardBusinessTypeChinese;
    }

    public void setCardClickUse(String cardClickUse) {
        this.cardClickUse = cardClickUse;
    }

    public void setCardCurrencyCode(String cardCurrencyCode) {
        this.cardCurrencyCode = cardCurrencyCode;
    }

    public void setCardDebrief(String cardDebrief) {
        this.cardDebrief = cardDebrief;
    }

    public void setCardEmailInfo(CardCommonInfo cardEmailInfo) {
        this.cardEmailInfo = cardEmailInfo;
    }

    public void setCardEventInfo(CardCommonInfo cardEventInfo) {
        this.cardEventInfo = cardEventInfo;
    }

    public void setCardEventNumberInfo(CardCommonInfo cardEventNumberInfo) {
        this.cardEventNumberInfo = cardEventNumberInfo;
    }

    public void setCardHotelDate(String cardHotelDate) {
        this.cardHotelDate = cardHotelDate;
    }

    public void setCardHotelLevel(String cardHotelLevel) {
        this.cardHotelLevel = cardHotelLevel;
    }

    public void setCardHotelNo(String cardHotelNo) {
        this.cardHotelNo = cardHotelNo;
    }

    public void setCardHotlineBeanInfo(CardCommonInfo cardHotlineBeanInfo) {
        this.cardHotlineBeanInfo = cardHotlineBeanInfo;
    }

    /**
     * Stores the list reference as given. A later change to that list by the caller changes the
     * bean too, and passing null returns the field to its unset state.
     */
    public void setCardImageInfoList(List<CardCommonInfo> cardImageInfoList) {
        this.cardImageInfoList = cardImageInfoList;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCardInfoType(String cardInfoType) {
        this.cardInfoType = cardInfoType;
    }

    public void setCardLable(String cardLable) {
        this.cardLable = cardLable;
    }

    public void setCardLableColor(int cardLableColor) {
        this.cardLableColor = cardLableColor;
    }

    public void setCardLevelInfo(CardCommonInfo cardLevelInfo) {
        this.cardLevelInfo = cardLevelInfo;
    }

    public void setCardMemberNameInfo(CardCommonInfo cardMemberNameInfo) {
        this.cardMemberNameInfo = cardMemberNameInfo;
    }

    public void setCardMessageInfoList(List<CardCommonInfo> cardMessageInfoList) {
        this.cardMessageInfoList = cardMessageInfoList;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Any int is accepted. Passing 0 gives the same state as never calling this setter.
     */
    public void setCardNameColor(int cardNameColor) {
        this.cardNameColor = cardNameColor;
    }

    public void setCardNearbyLocationsInfo(CardCommonInfo cardNearbyLocationsInfo) {
        this.cardNearbyLocationsInfo = cardNearbyLocationsInfo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardNumberColor(int cardNumberColor) {
        this.cardNumberColor = cardNumberColor;
    }

    public void setCardNumberInfo(CardCommonInfo cardNumberInfo) {
        this.cardNumberInfo = cardNumberInfo;
    }

    public void setCardPassId(String cardPassId) {
        this.cardPassId = cardPassId;
    }

    public void setCardPassType(String cardPassType) {
        this.cardPassType = cardPassType;
    }

    public void setCardPinInfo(CardCommonInfo cardPinInfo) {
        this.cardPinInfo = cardPinInfo;
    }

    public void setCardPointInfo(CardCommonInfo cardPointInfo) {
        this.cardPointInfo = cardPointInfo;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardRelatedPassIds(List<CardRelatedPassIdsInfo> cardRelatedPassIds) {
        this.cardRelatedPassIds = cardRelatedPassIds;
    }

    public void setCardRightStatus(String cardRightStatus) {
        this.cardRightStatus = cardRightStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardStatusCaolor(int cardStatusCaolor) {
        this.cardStatusCaolor = cardStatusCaolor;
    }

    public void setCardStatusInfo(CardStatusInfo cardStatusInfo) {
        this.cardStatusInfo = cardStatusInfo;
    }

    public void setCardSubName(String cardSubName) {
        this.cardSubName = cardSubName;
    }

    public void setCardSubNameColor(int cardSubNameColor) {
        this.cardSubNameColor = cardSubNameColor;
    }

    public void setCardTextInfoList(List<CardCommonInfo> cardTextInfoList) {
        this.cardTextInfoList = cardTextInfoList;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public void setCardTimeColor(int cardTimeColor) {
        this.cardTimeColor = cardTimeColor;
    }

    public void setCardTimeInfoList(List<CardCommonInfo> cardTimeInfoList) {
        this.cardTimeInfoList = cardTimeInfoList;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardUrlListInfo(List<CardCommonInfo> cardUrlListInfo) {
        this.cardUrlListInfo = cardUrlListInfo;
    }

    public void setCardWebsiteBeanInfo(CardCommonInfo cardWebsiteBeanInfo) {
        this.cardWebsiteBeanInfo = cardWebsiteBeanInfo;
    }

    public void setCoryWriteSubtitle(String coryWriteSubtitle) {
        this.coryWriteSubtitle = coryWriteSubtitle;
    }

    public void setCoryWriteTitle(String coryWriteTitle) {
        this.coryWriteTitle = coryWriteTitle;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * The parameter is named aDefault because default is a Java keyword. The setter writes the
     * isDefault flag.
     */
    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    /**
     * Stores the id as passed. Passing 0 gives the same value a fresh bean already has.
     */
    public void setDefaultImageId(int defatleImageId) {
        this.defaultImageId = defatleImageId;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDivideHeight(int divideHeight) {
        this.divideHeight = divideHeight;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtIconUrl(String extIconUrl) {
        this.extIconUrl = extIconUrl;
    }

    public void setFreeCardId(String freeCardId) {
        this.freeCardId = freeCardId;
    }

    public void setGetUseRangeContent(String getUseRangeContent) {
        this.getUseRangeContent = getUseRangeContent;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setHaveCardArtImgUrl(boolean haveCardArtImgUrl) {
        this.isHaveCardArtImgUrl = haveCardArtImgUrl;
    }

    /**
     * Changes only the flag. cardNumber and lastDigits keep their stored values, and getCardNumber
     * still returns the full string.
     */
    public void setIsHideCardNumber(boolean hideCardNumber) {
        this.isHideCardNumber = hideCardNumber;
    }

    public void setIsShowSilverHelp(boolean showSilverHelp) {
        this.isShowSilverHelp = showSilverHelp;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setLeftBottomInfo(String leftBottomInfo) {
        this.leftBottomInfo = leftBottomInfo;
    }

    public void setLeftCenterInfo(String leftCenterInfo) {
        this.leftCenterInfo = leftCenterInfo;
    }

    public void setLocalImageId(int localImageId) {
        this.localImageId = localImageId;
    }

    public void setLogoImageId(int logoImageId) {
        this.logoImageId = logoImageId;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Sets the isNFC flag, which starts false. Nothing else in the bean changes when it is set.
     */
    public void setNFC(boolean NFC) {
        this.isNFC = NFC;
    }

    public void setNewOpenTrafficActivityCard(boolean newOpenTrafficActivityCard) {
        this.isNewOpenTrafficActivityCard = newOpenTrafficActivityCard;
    }

    /**
     * Accepts any object. It must be Serializable for the whole bean to be serialized.
     */
    public void setOrgData(Object orgData) {
        this.orgData = orgData;
    }

    /**
     * Replaces the map as a whole, so entries added earlier through putPassParamItem are no longer
     * reachable through this bean. Later puts write into the caller's map. If that map is null,
     * putPassParamItem throws NullPointerException. If it does not support put, putPassParamItem
     * throws UnsupportedOperationException.
     */
    public void setPassParamsMap(Map<String, String> passParamsMap) {
        this.passParamsMap = passParamsMap;
    }

    public void setPassState(int passState) {
        this.passState = passState;
    }

    public void setPassSummarySubTitle(String passSummarySubTitle) {
        this.passSummarySubTitle = passSummarySubTitle;
    }

    public void setPayIssuerId(String payIssuerId) {
        this.payIssuerId = payIssuerId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setScanCardDate(String scanCardDate) {
        this.scanCardDate = scanCardDate;
    }

    public void setScanCardNo(String scanCardNo) {
        this.scanCardNo = scanCardNo;
    }

    /**
     * The value set here is returned by both getShouldRemoveColor and isShouldRemoveColor.
     */
    public void setShouldRemoveColor(boolean shouldRemoveColor) {
        this.shouldRemoveColor = shouldRemoveColor;
    }

    public void setShowbrand(boolean showbrand) {
        this.isShowbrand = showbrand;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public void setSrcPassIdentifier(String srcPassIdentifier) {
        this.srcPassIdentifier = srcPassIdentifier;
    }

    public void setSrcPassTypeIdentifier(String srcPassTypeIdentifier) {
        this.srcPassTypeIdentifier = srcPassTypeIdentifier;
    }

    /**
     * Writes status only. passState is a separate field, written through setPassState.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentEducation(String studentEducation) {
        this.studentEducation = studentEducation;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }

    public void setTicketOneName(String ticketOneName) {
        this.ticketOneName = ticketOneName;
    }

    public void setTicketOneValue(String ticketOneValue) {
        this.ticketOneValue = ticketOneValue;
    }

    public void setTicketTwoName(String ticketTwoName) {
        this.ticketTwoName = ticketTwoName;
    }

    public void setTicketTwoValue(String ticketTwoValue) {
        this.ticketTwoValue = ticketTwoValue;
    }

    public void setTitle(boolean title) {
        this.isTitle = title;
    }

    /**
     * 设置是否为交通类的优惠卡
     *
     * @param trafficActivityCard 是否为交通类优惠卡
     */
    public void setTrafficActivityCard(boolean trafficActivityCard) {
        this.isTrafficActivityCard = trafficActivityCard;
    }

    /**
     * 设置是否为云模拟状态下的交通卡
     *
     * @param trafficCloudCard 是否为云模拟交通卡
     */
    public void setTrafficCloudCard(boolean trafficCloudCard) {
        this.isTrafficCloudCard = trafficCloudCard;
    }

    /**
     * Stores the provider by reference. It is serialized with the bean when non-null, so it must
     * be Serializable for serialization to succeed.
     */
    public void setTrafficGifLogoProvider(TrafficGifLogoProvider trafficGifLogoProvider) {
        this.trafficGifLogoProvider = trafficGifLogoProvider;
    }

    public void setTrafficViewType(int trafficViewType) {
        this.trafficViewType = trafficViewType;
    }

    public void setUseButton(CardCommonInfo useButton) {
        this.useButton = useButton;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets the isValid flag as given. No field of the bean is checked to derive this value.
     */
    public void setValid(boolean valid) {
        this.isValid = valid;
    }

    /**
     * Returns "" for a fresh bean because of the field initializer, but returns null if
     * setPassGroup was given null. Unlike getCardBusinessTypeChinese, it applies no null-to-empty
     * fallback.
     */
    public String getPassGroup() {
        return passGroup;
    }

    /**
     * Accepts null or empty text. Either value replaces the initial "" and is returned unchanged
     * by getPassGroup.
     */
    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }
}
