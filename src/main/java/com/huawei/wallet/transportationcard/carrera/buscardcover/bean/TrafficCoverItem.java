/*
 * Wraps a transit card face record, whose fields come from TrafficCardFaceItem, with what the
 * cover list needs to show it: a formatted end date, download state, applied state and a flag for
 * showing the button. An item is built empty, copied and cleaned up from a TrafficCardFaceItem, or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. The user product id, user product name and applied flag are held in the
 * AppliedData object, so their accessors read and write through it. Sorting orders items by card
 * face sequence, then by last-modified time.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AppliedData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

/**
 * Describe: bean of traffic card Cover.
 *
 */
public class TrafficCoverItem extends TrafficCardFaceItem implements Parcelable, Comparable<TrafficCoverItem> {
    /**
     * Creator that Parcelable requires; createFromParcel hands off to the protected Parcel
     * constructor, which reads the fields in write order.
     */
    public static final Parcelable.Creator<TrafficCoverItem> CREATOR =
        new Parcelable.Creator<TrafficCoverItem>() {
            @Override
            public TrafficCoverItem[] newArray(int size) {
                return new TrafficCoverItem[size];
            }

            @Override
            public TrafficCoverItem createFromParcel(Parcel parcel) {
                return new TrafficCoverItem(parcel);
            }
        };

    /**
     * Filled only by the face-item constructor, from endDate in the "yyyy/MM/dd" pattern; it is
     * not recomputed if endDate changes later.
     */
    private String endDateStr;

    /**
     * Both public constructors create a new one and the Parcel constructor reads it back; the
     * setter stores whatever it is given.
     */
    private DownLoadData downLoadData;

    /**
     * Backs the user product id, user product name and applied accessors, so it must not be null
     * when they are called, or they throw a NullPointerException.
     */
    private AppliedData appliedData;

    /**
     * Starts as true; it is parcelled as a single byte.
     */
    private boolean needShowBtn = true;

    /**
     * the product item of current category
     */
    private GroupProductItem groupProductItem;

    /**
     * The product whose own card face is this default cover, and the product's resource file.
     * Neither is parcelled.
     */
    private String defaultProductId;

    private String resFilePath;

    /**
     * Creates empty download and applied holders so the delegating accessors work at once; the
     * inherited card face fields keep their Java defaults.
     */
    public TrafficCoverItem() {
        downLoadData = new DownLoadData();
        appliedData = new AppliedData();
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names; a
     * field added on one side must be added at the same position on the other. defaultProductId
     * and resFilePath are not read, so they are null after unparcelling.
     */
    protected TrafficCoverItem(Parcel in) {
        this.endDateStr = in.readString();
        this.downLoadData = in.readParcelable(DownLoadData.class.getClassLoader());
        this.appliedData = in.readParcelable(AppliedData.class.getClassLoader());
        // The flag was written as 1 or 0, so any nonzero byte reads as true.
        this.needShowBtn = in.readByte() != 0;
        this.groupProductItem = in.readParcelable(GroupProductItem.class.getClassLoader());
        // The inherited TrafficCardFaceItem fields follow the cover-only ones, in the same order
        // that writeToParcel uses.
        this.cardFaceId = in.readString();
        this.cardFaceSeq = in.readInt();
        this.cardFaceStatus = in.readInt();
        this.cardFaceGroup = in.readInt();
        this.cardFaceType = in.readInt();
        this.cardFaceLittleUrl = in.readString();
        this.cardFaceUrl = in.readString();
        this.cardFaceProductId = in.readString();
        this.cardFaceProductName = in.readString();
        this.cardFacePrice = in.readInt();
        this.createDate = in.readLong();
        this.beginDate = in.readLong();
        this.endDate = in.readLong();
        this.cardFaceSign = in.readString();
        this.cardFaceName = in.readString();
        this.cardFaceDesc = in.readString();
        this.cardFaceIntroduce = in.readString();
        this.cardProvider = in.readString();
        this.userCardFaceProductId = in.readString();
        this.status = in.readInt();
        this.logoColor = in.readInt();
        this.excludeProductid = in.readString();
        this.lastModified = in.readLong();
        this.appId = in.readString();
        this.logicCardNo = in.readString();
        this.groupProductIdList = in.createStringArrayList();
        this.author = in.readString();
        this.id = in.readInt();
        this.userId = in.readString();
        this.upDateFlag = in.readInt();
    }

    /**
     * Access method
     *
     * @return GroupProductItem
     */
    public GroupProductItem getGroupProductItem() {
        return groupProductItem;
    }

    /**
     * Access method
     *
     * @param mGroupProductItem GroupProductItem
     */
    public void setGroupProductItem(GroupProductItem mGroupProductItem) {
        groupProductItem = mGroupProductItem;
    }

    /**
     * Access method
     *
     * @return endDateStr
     */
    public String getEndDateStr() {
        return endDateStr;
    }

    /**
     * Access method
     *
     * @param mEndDateStr endDateStr
     */
    public void setEndDateStr(String mEndDateStr) {
        this.endDateStr = mEndDateStr;
    }

    /**
     * Access method
     *
     * @return downLoadData
     */
    public DownLoadData getDownLoadData() {
        return downLoadData;
    }

    /**
     * Access method
     *
     * @param mDownLoadData downLoadData
     */
    public void setDownLoadData(DownLoadData mDownLoadData) {
        downLoadData = mDownLoadData;
    }

    /**
     * Access method
     *
     * @return userProductId
     */
    public String getUserProductId() {
        // Read from appliedData; the face-item constructor fills it from the source item's
        // getUserCardFaceProductId.
        return appliedData.getUserProductId();
    }

    /**
     * Access method
     *
     * @param mUserProductId userProductId
     */
    public void setUserProductId(String mUserProductId) {
        this.appliedData.setUserProductId(mUserProductId);
    }

    /**
     * Access method
     *
     * @return userProductName
     */
    public String getUserProductName() {
        return appliedData.getUserProductName();
    }

    /**
     * Access method
     *
     * @param mUserProductName userProductName
     */
    public void setUserProductName(String mUserProductName) {
        this.appliedData.setUserProductName(mUserProductName);
    }

    /**
     * Access method
     *
     * @return Applied
     */
    public boolean isApplied() {
        // Stored in appliedData; updataItemStatus in BaseLoadResModel sets it to true only when
        // the download status is 2.
        return appliedData.getIsApplied();
    }

    /**
     * Access method
     *
     * @param mIsApplied Applied
     */
    public void setApplied(boolean mIsApplied) {
        appliedData.setIsApplied(mIsApplied);
    }

    /**
     * Access method
     *
     * @return appliedData
     */
    public AppliedData getAppliedData() {
        return appliedData;
    }

    /**
     * Access method
     *
     * @param appliedData AppliedData
     */
    public void setAppliedData(AppliedData appliedData) {
        // Replacing this object also changes what the user product id, user product name and
        // applied accessors return, since all three read through it.
        this.appliedData = appliedData;
    }

    /**
     * is need to show the download button
     *
     * @return boolean
     */
    public void setDefaultProductId(String defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public void setResFilePath(String resFilePath) {
        this.resFilePath = resFilePath;
    }

    public boolean isNeedShowBtn() {
        return needShowBtn;
    }

    /**
     * set need to show the download button
     *
     * @param need boolean
     */
    public void setNeedShowBtn(boolean need) {
        needShowBtn = need;
    }

    @Override
    public int compareTo(@NonNull TrafficCoverItem another) {
        // Orders by cardFaceSeq first: seq 3 against seq 5 gives -2, so the first item sorts
        // ahead.
        if (getCardFaceSeq() - another.getCardFaceSeq() != 0) {
            return getCardFaceSeq() - another.getCardFaceSeq();
        }

        // Used only when the sequences are equal: lastModified 100 against 200 gives -1, so the
        // older item comes first.
        return Long.compare(getLastModified(), another.getLastModified());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality comes entirely from TrafficCardFaceItem; equals and hashCode are overridden
        // together, so they use the same definition.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Shows only the id, product id, product name and face name; the download and applied
        // state are left out.
        return new StringBuilder("TrafficCoverItem{")
            .append("cardFaceId='")
            .append(cardFaceId)
            .append('\'')
            .append(", cardFaceProductId='")
            .append(cardFaceProductId)
            .append('\'')
            .append(", cardFaceProductName='")
            .append(cardFaceProductName)
            .append('\'')
            .append(", cardFaceName='")
            .append(cardFaceName)
            .append('\'')
            .append('}')
            .toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field; the cover-only fields
        // come first, then the inherited ones.
        dest.writeString(this.endDateStr);
        dest.writeParcelable(this.downLoadData, flags);
        dest.writeParcelable(this.appliedData, flags);
        // A boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte(this.needShowBtn ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.groupProductItem, flags);
        dest.writeString(this.cardFaceId);
        dest.writeInt(this.cardFaceSeq);
        dest.writeInt(this.cardFaceStatus);
        dest.writeInt(this.cardFaceGroup);
        dest.writeInt(this.cardFaceType);
        dest.writeString(this.cardFaceLittleUrl);
        dest.writeString(this.cardFaceUrl);
        dest.writeString(this.cardFaceProductId);
        dest.writeString(this.cardFaceProductName);
        dest.writeInt(this.cardFacePrice);
        dest.writeLong(this.createDate);
        dest.writeLong(this.beginDate);
        dest.writeLong(this.endDate);
        dest.writeString(this.cardFaceSign);
        dest.writeString(this.cardFaceName);
        dest.writeString(this.cardFaceDesc);
        dest.writeString(this.cardFaceIntroduce);
        dest.writeString(this.cardProvider);
        dest.writeString(this.userCardFaceProductId);
        dest.writeInt(this.status);
        dest.writeInt(this.logoColor);
        dest.writeString(this.excludeProductid);
        dest.writeLong(this.lastModified);
        dest.writeString(this.appId);
        dest.writeString(this.logicCardNo);
        // Written with writeStringList so that createStringArrayList can rebuild it on the read
        // side.
        dest.writeStringList(this.groupProductIdList);
        dest.writeString(this.author);
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeInt(this.upDateFlag);
    }

    /**
     * Creates a cover item from a card face item.
     *
     * @param faceItem bean of traffic card face item
     */
    public TrafficCoverItem(TrafficCardFaceItem faceItem) {
        // Copies a chosen set of fields from the face item. status, logicCardNo, id, userId,
        // upDateFlag and the userCardFaceProductId field are not copied and keep their defaults.
        this.cardFaceId = faceItem.getCardFaceId();
        this.cardFaceSeq = faceItem.getCardFaceSeq();
        this.cardFaceStatus = faceItem.getCardFaceStatus();
        this.cardFaceGroup = faceItem.getCardFaceGroup();
        this.cardFaceType = faceItem.getCardFaceType();

        // The little URL is copied, trimmed, only when the StringUtil check finds it non-empty;
        // otherwise the field keeps its default.
        if (!StringUtil.isEmpty(faceItem.getCardFaceLittleUrl(), true)) {
            this.cardFaceLittleUrl = faceItem.getCardFaceLittleUrl().trim();
        }

        this.cardFaceUrl = faceItem.getCardFaceUrl();
        this.cardFaceProductId = faceItem.getCardFaceProductId();
        this.cardFaceProductName = faceItem.getCardFaceProductName();
        this.cardFacePrice = faceItem.getCardFacePrice();
        this.createDate = faceItem.getCreateDate();
        this.beginDate = faceItem.getBeginDate();
        this.endDate = faceItem.getEndDate();
        // endDate is given to Date as milliseconds, so it must already be copied, as it is on the
        // line above, before the string is built.
        String formatSlicDate = "yyyy/MM/dd";
        this.endDateStr =
            TimeUtil.formatDate2String(new Date(endDate), formatSlicDate);
        this.cardFaceName = faceItem.getCardFaceName();
        this.cardFaceDesc = faceItem.getCardFaceDesc();
        this.author = faceItem.getAuthor();

        /*
         * cardFaceIntroduce return "\\n", need to convert into \n
         */
        if (!TextUtils.isEmpty(faceItem.getCardFaceIntroduce())) {
            // String.replace changes every occurrence, so each two-character backslash-n in the
            // text becomes a real line break. When the source text is empty, the field keeps its
            // default.
            this.cardFaceIntroduce =
                faceItem.getCardFaceIntroduce().replace("\\n", "\n");
        }
        this.lastModified = faceItem.getLastModified();
        this.cardFaceSign = faceItem.getCardFaceSign();
        this.logoColor = faceItem.getLogoColor();
        this.appId = faceItem.getAppId();
        this.excludeProductid = faceItem.getExcludeProductid();
        this.groupProductIdList = faceItem.getGroupProductIdList();

        // New holders are made here so that the next line can store the user product id in
        // appliedData; the download status starts at the DownLoadData default.
        downLoadData = new DownLoadData();
        appliedData = new AppliedData();
        appliedData.setUserProductId(faceItem.getUserCardFaceProductId());
        this.cardProvider = faceItem.getCardProvider();
    }
}
