/*
 * Holds one row of a supported transit card list, which is either a card or a category according
 * to type, and can be passed between Android components as a Parcelable. Items come from the
 * static build overloads, which layer on each other: two base factories fill the core card fields,
 * and the longer ones call them and then add the sub-card description, tags and group type.
 * Setters fill the remaining fields afterward. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. Fields they skip, such as balance, searchCityCardMap
 * and the nested two-level list, come back null, false or zero after a round trip.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.nfc.carrera.logic.model.TransferCardConfigBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SupportedTrafficCardListItem implements Parcelable {
    /**
     * BUILD_STANDARD and NOT_BUILD_STANDARD are the values for buildingStandard. The text-based
     * build overload falls back to NOT_BUILD_STANDARD.
     */
    public static final int BUILD_STANDARD = 1;
    public static final int NOT_BUILD_STANDARD = 0;
    /**
     * Android needs a public static CREATOR to unparcel this class. It delegates to the Parcel
     * constructor, so both must change together.
     */
    public static final Creator<SupportedTrafficCardListItem> CREATOR = new Creator<SupportedTrafficCardListItem>() {
        public SupportedTrafficCardListItem createFromParcel(Parcel in) {
            return new SupportedTrafficCardListItem(in);
        }

        // Returns an array of the given size with every slot null, as the Parcelable contract
        // expects.
        public SupportedTrafficCardListItem[] newArray(int size) {
            return new SupportedTrafficCardListItem[size];
        }
    };
    /**
     * TYPE_CARD and TYPE_CATEGORY are the values for type. Because type is an int defaulting to 0,
     * a new item counts as TYPE_CARD until setType is called.
     */
    public static final int TYPE_CARD = 0;
    public static final int TYPE_CATEGORY = 1;
    private String aid;
    private String appPkgName;
    private String area;
    private String balance;
    private int buildingStandard;

    private String cardConflictGroup;
    private String cardName;
    private String contactNumber;
    private boolean forceShowInSearch;
    /**
     * Boxed so that "no group type" can be kept as null. The parcel code uses writeValue/readValue
     * for it, and those preserve null.
     */
    private Integer groupType;
    private String h5Url;
    private int issueEntranceState;
    private boolean isGroupHead;
    private boolean isSearchForMot;
    private boolean isShowCityName;
    private boolean isSupportManualRefund;
    private String issuerGroup;
    private String issuerId;
    private String issuerIdFromTa;
    private String issuersAndFlag;
    private Bitmap logo;
    private String minSupportCloudTransferWalletVersion;
    private String multilangCardDesc;
    private String multilangCardName;
    private String productGroupid;
    private String productId;
    private String provisionType;
    private Integer recommandGroupType;
    /**
     * Only reachable through the getter and setter; writeToParcel does not include this map.
     */
    private Map<String, ArrayList<String>> searchCityCardMap;
    private long sn;
    private int status;
    private String subCardDescription;
    private List<String> subCardTagList;
    /**
     * Kept as a plain Object with no parcel support, so callers must know the runtime type and
     * cast it. It is lost when the item is parcelled.
     */
    private Object trafficCardListItem;
    private TransferCardConfigBean transferCardConfigBean;
    /**
     * Child items for a second list level. This list is not parcelled, so a parcelled category
     * arrives without its children.
     */
    private List<SupportedTrafficCardListItem> twoLevelSupportedTrafficCardList;
    private int type;
    private String uiMode;

    /**
     * provisionType, issuerGroup and cardConflictGroup start as empty strings, not null, so
     * getters return "" until a setter or the parcel read replaces them.
     */
    public SupportedTrafficCardListItem() {
        this.issueEntranceState = 0;
        this.provisionType = "";
        this.issuerGroup = "";
        this.cardConflictGroup = "";
        this.isGroupHead = false;
    }

    /**
     * Base factory: sets only the listed fields on a default instance. issuersAndFlag, sub-card
     * data and groupType stay null.
     */
    public static SupportedTrafficCardListItem build(Bitmap logo, String cardName, int status, String issuerId,
            String issuerIdFromTa, String productId, String aid, int buildingStandard, String uiMode,
            String h5Url, String appPkgName) {
        SupportedTrafficCardListItem item = new SupportedTrafficCardListItem();
        item.logo = logo;
        item.cardName = cardName;
        item.status = status;
        item.issuerId = issuerId;
        item.issuerIdFromTa = issuerIdFromTa;
        item.productId = productId;
        item.aid = aid;
        item.buildingStandard = buildingStandard;
        item.uiMode = uiMode;
        item.h5Url = h5Url;
        item.appPkgName = appPkgName;
        return item;
    }

    /**
     * Repeats the base factory's assignments instead of delegating to it, then also sets
     * issuersAndFlag. A new core field must be added to both factories.
     */
    public static SupportedTrafficCardListItem build(Bitmap logo, String cardName, int status, String issuerId,
            String issuerIdFromTa, String productId, String aid, int buildingStandard, String uiMode,
            String h5Url, String appPkgName, String issuersAndFlag) {
        SupportedTrafficCardListItem item = new SupportedTrafficCardListItem();
        item.logo = logo;
        item.cardName = cardName;
        item.status = status;
        item.issuerId = issuerId;
        item.issuerIdFromTa = issuerIdFromTa;
        item.productId = productId;
        item.aid = aid;
        item.buildingStandard = buildingStandard;
        item.uiMode = uiMode;
        item.h5Url = h5Url;
        item.appPkgName = appPkgName;
        item.issuersAndFlag = issuersAndFlag;
        return item;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A reordered or missing read
     * shifts every later value. The defaults set first are overwritten by the reads, so a null
     * string that was written comes back null, not "".
     */
    public SupportedTrafficCardListItem(Parcel in) {
        boolean groupHead = false;
        this.issueEntranceState = 0;
        this.provisionType = "";
        this.issuerGroup = "";
        this.cardConflictGroup = "";
        this.isGroupHead = false;
        // Uses Bitmap's class loader so the bitmap can be recreated. A null logo written by
        // writeParcelable reads back as null.
        this.logo = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
        this.cardName = in.readString();
        this.status = in.readInt();
        this.issuerId = in.readString();
        this.productId = in.readString();
        this.aid = in.readString();
        this.buildingStandard = in.readInt();
        this.uiMode = in.readString();
        this.h5Url = in.readString();
        this.appPkgName = in.readString();
        this.issuersAndFlag = in.readString();
        // Booleans travel as one byte: 1 for true, 0 for false. Any nonzero byte reads as true.
        this.isSupportManualRefund = in.readByte() != (byte) 0;
        this.isShowCityName = in.readByte() != (byte) 0;
        this.issuerIdFromTa = in.readString();
        this.type = in.readInt();
        this.subCardDescription = in.readString();
        // The result is a new ArrayList, so after a round trip the tag list can be modified even
        // if it was the fixed-size list made by getTagList. A null list written by writeStringList
        // reads back as null.
        this.subCardTagList = in.createStringArrayList();
        // readValue is paired with writeValue so that a null groupType survives the round trip.
        this.groupType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.issueEntranceState = in.readInt();
        this.productGroupid = in.readString();
        this.sn = in.readLong();
        this.area = in.readString();
        this.recommandGroupType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.issuerGroup = in.readString();
        this.provisionType = in.readString();
        this.cardConflictGroup = in.readString();
        // The group-head flag is the last field in the parcel layout. New fields should be
        // appended after it on both sides.
        if (in.readByte() != (byte) 0) {
            groupHead = true;
        }
        this.isGroupHead = groupHead;
    }

    /**
     * Builds on the 11-argument factory, so issuersAndFlag stays null here. Use the 15-argument
     * overload when both issuersAndFlag and sub-card data are needed.
     */
    public static SupportedTrafficCardListItem build(Bitmap logo, String cardName, int status, String issuerId,
            String issuerIdFromTa, String productId, String aid, int buildingStandard, String uiMode,
            String h5Url, String appPkgName, String subCardDescription, String subCardTags, Integer groupType) {
        SupportedTrafficCardListItem item = build(logo, cardName, status, issuerId, issuerIdFromTa, productId,
                aid, buildingStandard, uiMode, h5Url, appPkgName);
        item.subCardDescription = subCardDescription;
        item.subCardTagList = getTagList(subCardTags);
        item.groupType = groupType;
        return item;
    }

    /**
     * For callers holding buildingStandard and groupType as text: unparsable text gives
     * NOT_BUILD_STANDARD and group type 1.
     */
    public static SupportedTrafficCardListItem build(Bitmap logo, String cardName, int status, String issuerId,
            String issuerIdFromTa, String productId, String aid, String buildingStandard, String uiMode,
            String h5Url, String appPkgName, String subCardDescription, String subCardTags, String groupType) {
        // Delegates to the Integer overload with a value boxed from an int, so groupType is never
        // null on this path. issuersAndFlag is not set.
        return build(logo, cardName, status, issuerId, issuerIdFromTa, productId, aid,
                StringUtil.parseInt(buildingStandard, NOT_BUILD_STANDARD), uiMode, h5Url, appPkgName,
                subCardDescription, subCardTags, Integer.valueOf(StringUtil.parseInt(groupType, 1)));
    }

    /**
     * The only overload that sets both issuersAndFlag and the sub-card fields. It starts from the
     * 12-argument factory and then adds the tags and group type.
     */
    public static SupportedTrafficCardListItem build(Bitmap logo, String cardName, int status, String issuerId,
            String issuerIdFromTa, String productId, String aid, int buildingStandard, String uiMode,
            String h5Url, String appPkgName, String issuersAndFlag, String subCardDescription,
            String subCardTags, Integer groupType) {
        SupportedTrafficCardListItem item = build(logo, cardName, status, issuerId, issuerIdFromTa, productId,
                aid, buildingStandard, uiMode, h5Url, appPkgName, issuersAndFlag);
        item.subCardDescription = subCardDescription;
        item.subCardTagList = getTagList(subCardTags);
        item.groupType = groupType;
        return item;
    }

    // Splits a comma-separated tag string; blank input gives null.
    private static List<String> getTagList(String tagStrings) {
        // Example: "a,b" gives [a, b]. Items are not trimmed, so "a, b" gives ["a", " b"]. split
        // drops trailing empty strings, so "a,,b," gives ["a", "", "b"].
        if (StringUtil.isEmpty(tagStrings, true)) {
            return null;
        }
        // Arrays.asList returns a fixed-size list backed by the split array, so calling add or
        // remove on subCardTagList throws UnsupportedOperationException.
        return Arrays.asList(tagStrings.split(","));
    }

    public int describeContents() {
        // Returns 0, meaning no special contents such as file descriptors are declared.
        return 0;
    }

    public String getAid() {
        return this.aid;
    }

    public String getAppPkgName() {
        return this.appPkgName;
    }

    public String getArea() {
        return this.area;
    }

    public String getBalance() {
        return this.balance;
    }

    public int getBuildingStandard() {
        return this.buildingStandard;
    }

    public String getCardConflictGroup() {
        return this.cardConflictGroup;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public Integer getGroupType() {
        return this.groupType;
    }

    public String getH5Url() {
        return this.h5Url;
    }

    public int getIssueEntranceState() {
        return this.issueEntranceState;
    }

    public String getIssuerGroup() {
        return this.issuerGroup;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getIssuerIdFromTa() {
        return this.issuerIdFromTa;
    }

    public String getIssuersAndFlag() {
        return this.issuersAndFlag;
    }

    public Bitmap getLogo() {
        return this.logo;
    }

    public String getMinSupportCloudTransferWalletVersion() {
        return this.minSupportCloudTransferWalletVersion;
    }

    public String getMultilangCardDesc() {
        return this.multilangCardDesc;
    }

    public String getMultilangCardName() {
        return this.multilangCardName;
    }

    public String getProductGroupid() {
        return this.productGroupid;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProvisionType() {
        return this.provisionType;
    }

    public Integer getRecommandGroupType() {
        return this.recommandGroupType;
    }

    /**
     * Returns the stored map itself, not a copy, so changes by the caller affect this item. It is
     * null unless set.
     */
    public Map<String, ArrayList<String>> getSearchCityCardMap() {
        return this.searchCityCardMap;
    }

    public long getSn() {
        return this.sn;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubCardDescription() {
        return this.subCardDescription;
    }

    public List<String> getSubCardTagList() {
        return this.subCardTagList;
    }

    /**
     * Returns whatever object was stored with setTrafficCardListItem, or null; callers must cast
     * it.
     */
    public Object getTrafficCardListItem() {
        return this.trafficCardListItem;
    }

    public TransferCardConfigBean getTransferCardConfigBean() {
        return this.transferCardConfigBean;
    }

    /**
     * Returns the live child list, or null when none was set or the item was unparcelled.
     */
    public List<SupportedTrafficCardListItem> getTwoLevelSupportedTrafficCardList() {
        return this.twoLevelSupportedTrafficCardList;
    }

    public int getType() {
        return this.type;
    }

    public String getUIMode() {
        return this.uiMode;
    }

    /**
     * Not parcelled, so this is false on an unparcelled item.
     */
    public boolean isForceShowInSearch() {
        return this.forceShowInSearch;
    }

    public boolean isGroupHead() {
        return this.isGroupHead;
    }

    /**
     * Not parcelled, so this is false on an unparcelled item.
     */
    public boolean isSearchForMot() {
        return this.isSearchForMot;
    }

    public boolean isShowCityName() {
        return this.isShowCityName;
    }

    public boolean isSupportManualRefund() {
        return this.isSupportManualRefund;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBuildingStandard(int buildingStandard) {
        this.buildingStandard = buildingStandard;
    }

    public void setCardConflictGroup(String cardConflictGroup) {
        this.cardConflictGroup = cardConflictGroup;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setForceShowInSearch(boolean forceShowInSearch) {
        this.forceShowInSearch = forceShowInSearch;
    }

    /**
     * Sets the flag that writeToParcel stores as the last byte.
     */
    public void setGroupHead(boolean groupHead) {
        this.isGroupHead = groupHead;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setIssueEntranceState(int issueEntranceState) {
        this.issueEntranceState = issueEntranceState;
    }

    public void setIssuerGroup(String issuerGroup) {
        this.issuerGroup = issuerGroup;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerIdFromTa(String issuerIdFromTa) {
        this.issuerIdFromTa = issuerIdFromTa;
    }

    public void setIssuersAndFlag(String issuersAndFlag) {
        this.issuersAndFlag = issuersAndFlag;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setMinSupportCloudTransferWalletVersion(String minSupportCloudTransferWalletVersion) {
        this.minSupportCloudTransferWalletVersion = minSupportCloudTransferWalletVersion;
    }

    public void setMultilangCardDesc(String multilangCardDesc) {
        this.multilangCardDesc = multilangCardDesc;
    }

    public void setMultilangCardName(String multilangCardName) {
        this.multilangCardName = multilangCardName;
    }

    public void setProductGroupid(String productGroupid) {
        this.productGroupid = productGroupid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public void setRecommandGroupType(Integer recommandGroupType) {
        this.recommandGroupType = recommandGroupType;
    }

    public void setSearchCityCardMap(Map<String, ArrayList<String>> searchCityCardMap) {
        this.searchCityCardMap = searchCityCardMap;
    }

    public void setSearchForMot(boolean isSearchForMot) {
        this.isSearchForMot = isSearchForMot;
    }

    public void setShowCityName(boolean showCityName) {
        this.isShowCityName = showCityName;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCardDescription(String subCardDescription) {
        this.subCardDescription = subCardDescription;
    }

    /**
     * Stores the caller's list as is. Unlike the build path, an empty list here stays empty rather
     * than becoming null.
     */
    public void setSubCardTagList(List<String> subCardTagList) {
        this.subCardTagList = subCardTagList;
    }

    public void setSupportManualRefund(boolean supportManualRefund) {
        this.isSupportManualRefund = supportManualRefund;
    }

    /**
     * Accepts any object; it is not parcelled.
     */
    public void setTrafficCardListItem(Object trafficCardListItem) {
        this.trafficCardListItem = trafficCardListItem;
    }

    public void setTransferCardConfigBean(TransferCardConfigBean transferCardConfigBean) {
        this.transferCardConfigBean = transferCardConfigBean;
    }

    /**
     * Stores the caller's list as is; it is not parcelled.
     */
    public void setTwoLevelSupportedTrafficCardList(List<SupportedTrafficCardListItem> twoLevelSupportedTrafficCardList) {
        this.twoLevelSupportedTrafficCardList = twoLevelSupportedTrafficCardList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUiMode(String uiMode) {
        this.uiMode = uiMode;
    }

    /**
     * Write order is the wire format the Parcel constructor expects. Adding a field means
     * appending a write here and a matching read at the same position there.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.logo, flags);
        parcel.writeString(this.cardName);
        parcel.writeInt(this.status);
        parcel.writeString(this.issuerId);
        parcel.writeString(this.productId);
        parcel.writeString(this.aid);
        parcel.writeInt(this.buildingStandard);
        parcel.writeString(this.uiMode);
        parcel.writeString(this.h5Url);
        parcel.writeString(this.appPkgName);
        // Written after appPkgName and before the two boolean bytes, in step with the constructor.
        parcel.writeString(this.issuersAndFlag);
        // Booleans are encoded as 1 or 0 bytes, matching the readByte() != 0 checks on the reading
        // side.
        parcel.writeByte(this.isSupportManualRefund ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isShowCityName ? (byte) 1 : (byte) 0);
        parcel.writeString(this.issuerIdFromTa);
        parcel.writeInt(this.type);
        parcel.writeString(this.subCardDescription);
        // writeStringList accepts null, so items built with blank tag text parcel without error.
        parcel.writeStringList(this.subCardTagList);
        // writeValue, not writeInt, because groupType can be null, and unboxing a null for
        // writeInt would throw NullPointerException.
        parcel.writeValue(this.groupType);
        parcel.writeInt(this.issueEntranceState);
        parcel.writeString(this.productGroupid);
        parcel.writeLong(this.sn);
        parcel.writeString(this.area);
        // Same null handling as groupType: recommandGroupType is boxed and can be null.
        parcel.writeValue(this.recommandGroupType);
        parcel.writeString(this.issuerGroup);
        parcel.writeString(this.provisionType);
        parcel.writeString(this.cardConflictGroup);
        // Last field written; it must stay in step with the final readByte in the Parcel
        // constructor.
        parcel.writeByte(this.isGroupHead ? (byte) 1 : (byte) 0);
    }
}
