/*
 * Holds card face analytics attributes (issuer, entrance, album, action, face, category and
 * material) and passes them between components as a Parcelable. sourceId is fixed at construction;
 * every other field can be set, copied from another bean with copyFrom, or flattened by toMap into
 * an ordered map of the non-empty values. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.huawei.wallet.cardart.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * burying 类.
 *
 */
public class CardfaceReportBean implements Parcelable {

    /**
     * creator.
     */
    public static final Parcelable.Creator<CardfaceReportBean> CREATOR = new Parcelable.Creator<CardfaceReportBean>() {
        @Override
        public CardfaceReportBean createFromParcel(Parcel parcel) {
            // Rebuilds the bean through the Parcel constructor, which reads the fields back in the
            // order writeToParcel wrote them.
            return new CardfaceReportBean(parcel);
        }

        @Override
        public CardfaceReportBean[] newArray(int i) {
            // Returns an array of i null slots.
            return new CardfaceReportBean[i];
        }
    };

    /**
     * album id.
     */
    public String albumId;

    /**
     * album name.
     */
    public String albumName;

    /**
     * Action.
     */
    public String behavior;

    /**
     * cardface id.
     */
    public String cardFaceId;

    /**
     * cardface name.
     */
    public String cardFaceName;

    /**
     * cardface category.
     */
    public String cardFaceCategory;

    /**
     * cardface material.
     */
    public String material;

    /**
     * service entrance.
     */
    public String entrance;

    /**
     * 数据来源.
     */
    public final String sourceId;

    /**
     * issuer id.
     */
    public String issuerId;

    /**
     * constructor.
     */
    public CardfaceReportBean(String sourceId) {
        // Apart from the Parcel constructor, this is the only place the final sourceId is set; it
        // cannot change later, and copyFrom leaves it alone.
        this.sourceId = sourceId;
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them: issuerId, entrance,
     * albumId, behavior, albumName, sourceId, cardFaceId, cardFaceName, cardFaceCategory,
     * material. Adding or moving a field on one side without the other shifts every later value.
     */
    public CardfaceReportBean(Parcel parcel) {
        this.issuerId = parcel.readString();
        this.entrance = parcel.readString();
        this.albumId = parcel.readString();
        this.behavior = parcel.readString();
        this.albumName = parcel.readString();
        this.sourceId = parcel.readString();
        this.cardFaceId = parcel.readString();
        this.cardFaceName = parcel.readString();
        this.cardFaceCategory = parcel.readString();
        this.material = parcel.readString();
    }

    /**
     * Copies every field except sourceId, which is final, so the target keeps its own source. The
     * argument must be non-null because its fields are read directly.
     */
    public void copyFrom(CardfaceReportBean cardfaceReportBean) {
        this.issuerId = cardfaceReportBean.issuerId;
        this.entrance = cardfaceReportBean.entrance;
        this.albumId = cardfaceReportBean.albumId;
        this.behavior = cardfaceReportBean.behavior;
        this.albumName = cardfaceReportBean.albumName;
        this.cardFaceId = cardfaceReportBean.cardFaceId;
        this.cardFaceName = cardfaceReportBean.cardFaceName;
        this.cardFaceCategory = cardfaceReportBean.cardFaceCategory;
        this.material = cardfaceReportBean.material;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getBehavior() {
        return behavior;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public String getCardFaceName() {
        return cardFaceName;
    }

    public String getCardFaceCategory() {
        return cardFaceCategory;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    /**
     * maparam object.
     *
     * @return maparam object.
     */
    public LinkedHashMap<String, String> toMap() {
        // Adds only non-null, non-empty values, in a fixed order that differs from the parcel
        // order (albumName comes before behavior), and never includes sourceId. Example: with only
        // behavior "apply" and cardFaceId "f1" set, the map is {behavior=apply, cardFaceId=f1};
        // with nothing set it is empty. The capacity 3 is only a starting size, and the map grows
        // to hold all nine keys.
        LinkedHashMap<String, String> maparam = new LinkedHashMap<>(3);
        if (!TextUtils.isEmpty(issuerId)) {
            maparam.put("issuerId", issuerId);
        }
        if (!TextUtils.isEmpty(entrance)) {
            maparam.put("entrance", entrance);
        }
        if (!TextUtils.isEmpty(albumId)) {
            maparam.put("albumId", albumId);
        }
        if (!TextUtils.isEmpty(albumName)) {
            maparam.put("albumName", albumName);
        }
        if (!TextUtils.isEmpty(behavior)) {
            maparam.put("behavior", behavior);
        }
        if (!TextUtils.isEmpty(cardFaceId)) {
            maparam.put("cardFaceId", cardFaceId);
        }
        if (!TextUtils.isEmpty(cardFaceName)) {
            maparam.put("cardFaceName", cardFaceName);
        }
        if (!TextUtils.isEmpty(cardFaceCategory)) {
            maparam.put("cardFaceCategory", cardFaceCategory);
        }
        if (!TextUtils.isEmpty(material)) {
            maparam.put("material", material);
        }
        return maparam;
    }

    public String getMaterial() {
        return material;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * The parameter is named action but is stored in behavior, which toMap reports under the key
     * "behavior".
     */
    public void setBehavior(String action) {
        this.behavior = action;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardFaceName(String cardFaceName) {
        this.cardFaceName = cardFaceName;
    }

    public void setCardFaceCategory(String cardFaceCategory) {
        this.cardFaceCategory = cardFaceCategory;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order of the Parcel constructor; a null string is
        // written and read back as null.
        parcel.writeString(this.issuerId);
        parcel.writeString(this.entrance);
        parcel.writeString(this.albumId);
        parcel.writeString(this.behavior);
        parcel.writeString(this.albumName);
        parcel.writeString(this.sourceId);
        parcel.writeString(this.cardFaceId);
        parcel.writeString(this.cardFaceName);
        parcel.writeString(this.cardFaceCategory);
        parcel.writeString(this.material);
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
