/*
 * Extends a synced card face record with display state for the card art screens: a resource
 * descriptor, download, applied and display-rule helper objects, a formatted end date and a
 * show-button flag. The copy constructor builds an item from a TrafficCardFaceItem and derives the
 * price text, end date text, introduce text and display rules instead of copying them as they are.
 * Parcelable support writes and reads the fields in one fixed order through writeToParcel, the
 * Parcel constructor and readFromParcel. compareTo sorts by card face sequence, then by
 * last-modified time, and setCardFaceStockNum and setDisplayRule both feed displayRuleData.
 */
package com.huawei.wallet.cardart.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class TrafficCoverItem extends TrafficCardFaceItem implements Parcelable, Comparable<TrafficCoverItem> {
    public static final int CARD_FACE_TYPE_FOR_PETAL_PAY = 1;

    /**
     * Required by Parcelable; each instance is rebuilt through the Parcel constructor, so it
     * depends on that constructor reading fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<TrafficCoverItem> CREATOR = new Parcelable.Creator<TrafficCoverItem>() {
        @Override
        public TrafficCoverItem createFromParcel(Parcel parcel) {
            return new TrafficCoverItem(parcel);
        }

        @Override
        public TrafficCoverItem[] newArray(int size) {
            return new TrafficCoverItem[size];
        }
    };

    private static final String TAG = "TrafficCoverItem";

    /**
     * Set only through setGroupProductItem or a parcel; the copy constructor leaves it null.
     */
    private CardBean groupProductItem;

    /**
     * Defaults to true in every constructor path that does not read a parcel, and travels through
     * a parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean needShowBtn = true;

    /**
     * Filled by the copy constructor from endDate in yyyy/MM/dd form; the other constructors leave
     * it null unless a parcel or setEndDateStr supplies it.
     */
    private String endDateStr;

    /**
     * Stays null after the no-argument constructor; the copy constructor builds it from the
     * source's little URL as name, URL as path and category as key.
     */
    private CardArtResource cardArtResource;

    private AppliedData appliedData;

    private DownLoadData downLoadData;

    protected DisplayRuleData displayRuleData;

    /**
     * Creates the three helper objects so that setDisplayRule, setCardFaceStockNum, isApplied and
     * setApplied have a non-null target; cardArtResource and groupProductItem stay null.
     */
    public TrafficCoverItem() {
        this.downLoadData = new DownLoadData();
        this.appliedData = new AppliedData();
        this.displayRuleData = new DisplayRuleData();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one of writeToParcel, this constructor or readFromParcel must change in all three, or
     * every later value is read from the wrong position. A helper object written as null comes
     * back null here.
     */
    public TrafficCoverItem(Parcel parcel) {
        this.cardArtResource = (CardArtResource) parcel.readParcelable(CardArtResource.class.getClassLoader());
        this.endDateStr = parcel.readString();
        this.downLoadData = (DownLoadData) parcel.readParcelable(DownLoadData.class.getClassLoader());
        this.appliedData = (AppliedData) parcel.readParcelable(AppliedData.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.needShowBtn = parcel.readByte() != (byte) 0;
        this.groupProductItem = (CardBean) parcel.readParcelable(CardBean.class.getClassLoader());
        this.displayRuleData = (DisplayRuleData) parcel.readParcelable(DisplayRuleData.class.getClassLoader());
        this.cardFaceId = parcel.readString();
        this.cardFaceSeq = parcel.readInt();
        this.cardFaceStatus = parcel.readInt();
        this.cardFaceGroup = parcel.readInt();
        this.cardFaceType = parcel.readInt();
        this.cardFaceImageId = parcel.readString();
        this.cardFaceProductId = parcel.readString();
        this.cardFaceProductName = parcel.readString();
        this.cardFacePrice = parcel.readInt();
        this.createDate = parcel.readLong();
        this.beginDate = parcel.readLong();
        this.endDate = parcel.readLong();
        this.cardFaceSign = parcel.readString();
        this.cardFaceName = parcel.readString();
        this.cardFaceDisplayName = parcel.readString();
        this.cardFaceDesc = parcel.readString();
        this.cardFaceIntroduce = parcel.readString();
        this.cardProvider = parcel.readString();
        this.userCardFaceProductId = parcel.readString();
        this.status = parcel.readInt();
        this.logoColor = parcel.readInt();
        this.logoType = parcel.readString();
        this.excludeProductid = parcel.readString();
        this.lastModified = parcel.readLong();
        this.appId = parcel.readString();
        this.logicCardNo = parcel.readString();
        // Pairs with writeStringList in writeToParcel; a null list written there reads back as
        // null.
        this.groupProductIdList = parcel.createStringArrayList();
        this.author = parcel.readString();
        this.cardType = parcel.readString();
        this.id = parcel.readInt();
        this.userId = parcel.readString();
        this.upDateFlag = parcel.readInt();
        this.displayFlag = parcel.readString();
        this.service = parcel.readString();
        this.deadLine = parcel.readLong();
        this.cardFaceLittleUrl = parcel.readString();
        this.cardFaceUrl = parcel.readString();
        this.subCardFaceUrl = parcel.readString();
        this.subCardFaceLittleUrl = parcel.readString();
        this.cardFaceCategory = parcel.readString();
        this.cardFaceMaterial = parcel.readString();
        this.cardFaceCallbackParam = parcel.readString();
        this.cardFaceJumpUrl = parcel.readString();
        this.displayPrice = parcel.readString();
        this.cardFaceStockNum = parcel.readInt();
        this.displayRule = parcel.readString();
        this.bizType = parcel.readInt();
        this.tag = parcel.readString();
    }

    /**
     * A null source only logs and returns, leaving every field at its Java default, including null
     * downLoadData, appliedData and displayRuleData, so isApplied, setApplied and
     * setCardFaceStockNum then throw a NullPointerException. Fields such as cardFaceImageId,
     * status, logicCardNo, id, userId and userCardFaceProductId are not taken from the source.
     */
    public TrafficCoverItem(@Nullable TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null) {
            LogC.errorWithFlagRaw("TrafficCoverItem", "No item for copy", false);
            return;
        }
        this.cardFaceId = trafficCardFaceItem.getCardFaceId();
        this.cardFaceSeq = trafficCardFaceItem.getCardFaceSeq();
        this.cardFaceStatus = trafficCardFaceItem.getCardFaceStatus();
        this.cardFaceGroup = trafficCardFaceItem.getCardFaceGroup();
        this.cardFaceType = trafficCardFaceItem.getCardFaceType();
        // The resource descriptor reuses three source fields: the little URL becomes the name, the
        // full URL the path and the category the key.
        this.cardArtResource = new CardArtResource();
        this.cardArtResource.setResourceName(trafficCardFaceItem.getCardFaceLittleUrl());
        this.cardArtResource.setResourcePath(trafficCardFaceItem.getCardFaceUrl());
        this.cardArtResource.setResourceKey(trafficCardFaceItem.getCardFaceCategory());
        this.cardFaceLittleUrl = trafficCardFaceItem.getCardFaceLittleUrl();
        this.cardFaceUrl = trafficCardFaceItem.getCardFaceUrl();
        this.subCardFaceUrl = trafficCardFaceItem.getSubCardFaceUrl();
        this.subCardFaceLittleUrl = trafficCardFaceItem.getSubCardFaceLittleUrl();
        this.cardFaceProductId = trafficCardFaceItem.getCardFaceProductId();
        this.cardFaceProductName = trafficCardFaceItem.getCardFaceProductName();
        this.cardFacePrice = trafficCardFaceItem.getCardFacePrice();
        // cardFacePrice is taken as fen and shown in yuan; for example, 1500 becomes 15 before
        // getFormatAmount runs. displayPrice is derived here, not copied from the source.
        this.displayPrice = MoneyUtils.getFormatAmount(MoneyUtils.formatFenToYuan(this.cardFacePrice));
        this.createDate = trafficCardFaceItem.getCreateDate();
        this.beginDate = trafficCardFaceItem.getBeginDate();
        this.endDate = trafficCardFaceItem.getEndDate();
        // endDate is handed to Date as milliseconds since the epoch, so an unset endDate of 0
        // still yields a formatted epoch date rather than null.
        this.endDateStr = TimeUtil.formatDate(new Date(this.endDate), "yyyy/MM/dd");
        this.cardFaceName = trafficCardFaceItem.getCardFaceName();
        this.cardFaceDisplayName = trafficCardFaceItem.getCardFaceDisplayName();
        this.cardFaceDesc = trafficCardFaceItem.getCardFaceDesc();
        this.author = trafficCardFaceItem.getAuthor();
        // Turns each two-character backslash-n sequence in the source text into a real line break;
        // for example the text Line1, backslash, n, Line2 becomes two lines. A null or empty
        // introduce leaves cardFaceIntroduce null.
        if (!TextUtils.isEmpty(trafficCardFaceItem.getCardFaceIntroduce())) {
            this.cardFaceIntroduce = trafficCardFaceItem.getCardFaceIntroduce().replace("\\n", "\n");
        }
        this.lastModified = trafficCardFaceItem.getLastModified();
        this.cardFaceSign = trafficCardFaceItem.getCardFaceSign();
        this.logoColor = trafficCardFaceItem.getLogoColor();
        this.logoType = trafficCardFaceItem.getLogoType();
        this.appId = trafficCardFaceItem.getAppId();
        this.excludeProductid = trafficCardFaceItem.getExcludeProductid();
        this.groupProductIdList = trafficCardFaceItem.getGroupProductIdList();
        this.downLoadData = new DownLoadData();
        this.appliedData = new AppliedData();
        // The source's userCardFaceProductId is stored as the applied text in appliedData; this
        // item's own userCardFaceProductId field is not set here.
        this.appliedData.setAppliedText(trafficCardFaceItem.getUserCardFaceProductId());
        this.cardProvider = trafficCardFaceItem.getCardProvider();
        this.cardType = trafficCardFaceItem.getCardType();
        this.cardFaceCategory = trafficCardFaceItem.getCardFaceCategory();
        this.cardFaceMaterial = trafficCardFaceItem.getCardFaceMaterial();
        this.cardFaceCallbackParam = trafficCardFaceItem.getCardFaceCallbackParam();
        this.cardFaceJumpUrl = trafficCardFaceItem.getCardFaceJumpUrl();
        // displayRuleData must be created before setDisplayRule, since the override writes parsed
        // values into it. The override only parses the JSON, so the raw displayRule string field
        // is not set by this constructor and writeToParcel writes whatever that field already
        // holds.
        this.displayRuleData = new DisplayRuleData();
        setDisplayRule(trafficCardFaceItem.getDisplayRule());
        // Assigned directly rather than through the overridden setCardFaceStockNum, so the next
        // line updates the display rules explicitly; it runs after the rule JSON is parsed, giving
        // updateDisplayRules both the parsed rules and the stock number.
        this.cardFaceStockNum = trafficCardFaceItem.getCardFaceStockNum();
        this.displayRuleData.updateDisplayRules(this.cardFaceStockNum);
        this.bizType = trafficCardFaceItem.getBizType();
        this.tag = trafficCardFaceItem.getTag();
    }

    /**
     * Orders ascending by cardFaceSeq, then by lastModified. Example: seq 2 against seq 5 returns
     * -3, so seq 2 sorts first; with both at seq 3 and lastModified 100 against 200 the result is
     * negative, so the older item sorts first.
     */
    @Override
    public int compareTo(@NonNull TrafficCoverItem trafficCoverItem) {
        if (getCardFaceSeq() - trafficCoverItem.getCardFaceSeq() != 0) {
            return getCardFaceSeq() - trafficCoverItem.getCardFaceSeq();
        }
        return Long.compare(getLastModified(), trafficCoverItem.getLastModified());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to the parent class, and hashCode does the same, so the two stay consistent; the
     * fields declared in this class play no part unless the parent's implementation reads them.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public AppliedData getAppliedData() {
        return this.appliedData;
    }

    public CardArtResource getCardArtResource() {
        return this.cardArtResource;
    }

    public DisplayRuleData getDisplayRuleData() {
        return this.displayRuleData;
    }

    public DownLoadData getDownLoadData() {
        return this.downLoadData;
    }

    public String getEndDateStr() {
        return this.endDateStr;
    }

    public CardBean getGroupProductItem() {
        return this.groupProductItem;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Reads through appliedData, so appliedData must be non-null; it is null after the copy
     * constructor got a null source, after setAppliedData(null), or after a parcel that held a
     * null.
     */
    public boolean isApplied() {
        return this.appliedData.isApplied();
    }

    public boolean isNeedShowBtn() {
        return this.needShowBtn;
    }

    /**
     * Repeats the Parcel constructor's read sequence onto an existing object and overwrites every
     * field it reads; it must stay in step with writeToParcel in the same way.
     */
    public void readFromParcel(Parcel parcel) {
        this.cardArtResource = (CardArtResource) parcel.readParcelable(CardArtResource.class.getClassLoader());
        this.endDateStr = parcel.readString();
        this.downLoadData = (DownLoadData) parcel.readParcelable(DownLoadData.class.getClassLoader());
        this.appliedData = (AppliedData) parcel.readParcelable(AppliedData.class.getClassLoader());
        this.needShowBtn = parcel.readByte() != (byte) 0;
        this.groupProductItem = (CardBean) parcel.readParcelable(CardBean.class.getClassLoader());
        this.displayRuleData = (DisplayRuleData) parcel.readParcelable(DisplayRuleData.class.getClassLoader());
        this.cardFaceId = parcel.readString();
        this.cardFaceSeq = parcel.readInt();
        this.cardFaceStatus = parcel.readInt();
        this.cardFaceGroup = parcel.readInt();
        this.cardFaceType = parcel.readInt();
        this.cardFaceImageId = parcel.readString();
        this.cardFaceProductId = parcel.readString();
        this.cardFaceProductName = parcel.readString();
        this.cardFacePrice = parcel.readInt();
        this.createDate = parcel.readLong();
        this.beginDate = parcel.readLong();
        this.endDate = parcel.readLong();
        this.cardFaceSign = parcel.readString();
        this.cardFaceName = parcel.readString();
        this.cardFaceDisplayName = parcel.readString();
        this.cardFaceDesc = parcel.readString();
        this.cardFaceIntroduce = parcel.readString();
        this.cardProvider = parcel.readString();
        this.userCardFaceProductId = parcel.readString();
        this.status = parcel.readInt();
        this.logoColor = parcel.readInt();
        this.logoType = parcel.readString();
        this.excludeProductid = parcel.readString();
        this.lastModified = parcel.readLong();
        this.appId = parcel.readString();
        this.logicCardNo = parcel.readString();
        this.groupProductIdList = parcel.createStringArrayList();
        this.author = parcel.readString();
        this.cardType = parcel.readString();
        this.id = parcel.readInt();
        this.userId = parcel.readString();
        this.upDateFlag = parcel.readInt();
        this.displayFlag = parcel.readString();
        this.service = parcel.readString();
        this.deadLine = parcel.readLong();
        this.cardFaceLittleUrl = parcel.readString();
        this.cardFaceUrl = parcel.readString();
        this.subCardFaceUrl = parcel.readString();
        this.subCardFaceLittleUrl = parcel.readString();
        this.cardFaceCategory = parcel.readString();
        this.cardFaceMaterial = parcel.readString();
        this.cardFaceCallbackParam = parcel.readString();
        this.cardFaceJumpUrl = parcel.readString();
        this.displayPrice = parcel.readString();
        this.cardFaceStockNum = parcel.readInt();
        this.displayRule = parcel.readString();
        this.bizType = parcel.readInt();
        this.tag = parcel.readString();
    }

    /**
     * Like isApplied, needs a non-null appliedData; there is no null check here, unlike
     * setDownloadStatus.
     */
    public void setApplied(boolean applied) {
        this.appliedData.setApplied(applied);
    }

    public void setAppliedData(AppliedData appliedData) {
        this.appliedData = appliedData;
    }

    public void setCardArtResource(CardArtResource cardArtResource) {
        this.cardArtResource = cardArtResource;
    }

    /**
     * Keeps the display rules in step with stock: the parent stores the number, then
     * displayRuleData is updated with it, which needs a non-null displayRuleData.
     */
    @Override
    public void setCardFaceStockNum(int stockNum) {
        super.setCardFaceStockNum(stockNum);
        this.displayRuleData.updateDisplayRules(stockNum);
    }

    /**
     * Parses the rule JSON into displayRuleData only; the raw string is not stored in displayRule.
     * Null or empty input is logged and ignored, keys absent from the object leave earlier values,
     * and invalid JSON is logged and leaves displayRuleData as the keys before the failure set it.
     */
    @Override
    public void setDisplayRule(String displayRuleJson) {
        if (TextUtils.isEmpty(displayRuleJson)) {
            LogC.info("TrafficCoverItem", "setDisplayRule: no displayRule");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(displayRuleJson);
            if (jsonObject.has("effect_stock_num")) {
                // getString coerces non-string values to text, so {"effect_stock_num":10} stores
                // the string "10".
                this.displayRuleData.setEffectStockNum(jsonObject.getString("effect_stock_num"));
            }
            if (jsonObject.has("when_out_of_stock")) {
                this.displayRuleData.setWhenOutOfStock(jsonObject.getString("when_out_of_stock"));
            }
        } catch (JSONException e) {
            LogC.info("TrafficCoverItem", "setDisplayRule: JSONException");
        }
    }

    public void setDownLoadData(DownLoadData downLoadData) {
        this.downLoadData = downLoadData;
    }

    /**
     * Skips the update when downLoadData is null instead of throwing.
     */
    public void setDownloadStatus(int downloadStatus) {
        if (this.downLoadData != null) {
            this.downLoadData.setStatus(downloadStatus);
        }
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public void setGroupProductItem(CardBean cardBean) {
        this.groupProductItem = cardBean;
    }

    public void setNeedShowBtn(boolean needShowBtn) {
        this.needShowBtn = needShowBtn;
    }

    /**
     * Prints only the id, product id, product name and card face name, not the full field set.
     */
    @Override
    @NonNull
    public String toString() {
        return "TrafficCoverItem{cardFaceId='" + this.cardFaceId + '\'' + ", cardFaceProductId='" + this.cardFaceProductId + '\'' + ", cardFaceProductName='" + this.cardFaceProductName + '\'' + ", cardFaceName='" + this.cardFaceName + '\'' + '}';
    }

    /**
     * Fixes the field order that the Parcel constructor and readFromParcel depend on: the class's
     * own fields first, then the inherited card face fields. Helper objects go through
     * writeParcelable, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.cardArtResource, flags);
        parcel.writeString(this.endDateStr);
        parcel.writeParcelable(this.downLoadData, flags);
        parcel.writeParcelable(this.appliedData, flags);
        // Encodes the flag as byte 1 or 0; the readers treat any non-zero byte as true.
        parcel.writeByte(this.needShowBtn ? (byte) 1 : 0);
        parcel.writeParcelable(this.groupProductItem, flags);
        parcel.writeParcelable(this.displayRuleData, flags);
        parcel.writeString(this.cardFaceId);
        parcel.writeInt(this.cardFaceSeq);
        parcel.writeInt(this.cardFaceStatus);
        parcel.writeInt(this.cardFaceGroup);
        parcel.writeInt(this.cardFaceType);
        parcel.writeString(this.cardFaceImageId);
        parcel.writeString(this.cardFaceProductId);
        parcel.writeString(this.cardFaceProductName);
        parcel.writeInt(this.cardFacePrice);
        parcel.writeLong(this.createDate);
        parcel.writeLong(this.beginDate);
        parcel.writeLong(this.endDate);
        parcel.writeString(this.cardFaceSign);
        parcel.writeString(this.cardFaceName);
        parcel.writeString(this.cardFaceDisplayName);
        parcel.writeString(this.cardFaceDesc);
        parcel.writeString(this.cardFaceIntroduce);
        parcel.writeString(this.cardProvider);
        parcel.writeString(this.userCardFaceProductId);
        parcel.writeInt(this.status);
        parcel.writeInt(this.logoColor);
        parcel.writeString(this.logoType);
        parcel.writeString(this.excludeProductid);
        parcel.writeLong(this.lastModified);
        parcel.writeString(this.appId);
        parcel.writeString(this.logicCardNo);
        parcel.writeStringList(this.groupProductIdList);
        parcel.writeString(this.author);
        parcel.writeString(this.cardType);
        parcel.writeInt(this.id);
        parcel.writeString(this.userId);
        parcel.writeInt(this.upDateFlag);
        parcel.writeString(this.displayFlag);
        parcel.writeString(this.service);
        parcel.writeLong(this.deadLine);
        parcel.writeString(this.cardFaceLittleUrl);
        parcel.writeString(this.cardFaceUrl);
        parcel.writeString(this.subCardFaceUrl);
        parcel.writeString(this.subCardFaceLittleUrl);
        parcel.writeString(this.cardFaceCategory);
        parcel.writeString(this.cardFaceMaterial);
        parcel.writeString(this.cardFaceCallbackParam);
        parcel.writeString(this.cardFaceJumpUrl);
        // displayPrice is written as already formatted text, so a parcel copy keeps the derived
        // price string instead of recomputing it from cardFacePrice.
        parcel.writeString(this.displayPrice);
        parcel.writeInt(this.cardFaceStockNum);
        parcel.writeString(this.displayRule);
        parcel.writeInt(this.bizType);
        parcel.writeString(this.tag);
    }
}
