/*
 * Album of card faces with name, English name, count, layout, category, status and the face list,
 * plus a group product id set locally. Identity is by albumId alone, and getJson serializes the
 * album with Gson.
 */
package com.huawei.wallet.cardart.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 专辑信息
 *
 */
@KeepNotProguard
public class AlbumItem {
    private String albumId;

    private String name;

    private String enName;

    private int count;

    private String layout;

    /**
     * 卡面列表
     */
    private List<TrafficCardFaceItem> cardFaceInfoList;

    private String albumCategory;

    private int status;

    // 基础关联体ID
    private transient String groupProductId;

    /**
     * equals contract.
     *
     * @param obj other object.
     * @return whether equal to the other object.
     */
    @Override
    public boolean equals(Object obj) {
        // Only albumId is compared, so albums with the same id but different names or face lists
        // are equal; two albums with null ids are also equal, since TextUtils.equals treats two
        // nulls as equal.
        if (obj == null || !(obj instanceof AlbumItem)) {
            return false;
        }
        return TextUtils.equals(this.albumId, ((AlbumItem) obj).albumId);
    }

    public String getAlbumCategory() {
        return albumCategory;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * The backing field is cardFaceInfoList, so Gson reads and writes that JSON key even though
     * these accessors speak of a card list.
     */
    public List<TrafficCardFaceItem> getCardList() {
        return cardFaceInfoList;
    }

    public int getCount() {
        return count;
    }

    public String getEnName() {
        return enName;
    }

    /**
     * hashCode.
     *
     * @return hashCode
     */
    @Override
    public int hashCode() {
        // Hashes only albumId, giving 0 for a null id, so albums that equals treats as equal share
        // a hash.
        return albumId == null ? 0 : albumId.hashCode();
    }

    public void setAlbumCategory(String albumCategory) {
        this.albumCategory = albumCategory;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCardList(List<TrafficCardFaceItem> mCardList) {
        this.cardFaceInfoList = mCardList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getGroupProductId() {
        return groupProductId;
    }

    public void setGroupProductId(String groupProductId) {
        this.groupProductId = groupProductId;
    }

    /**
     * get class json.
     *
     * @return json of this album.
     */
    public String getJson() {
        // groupProductId is transient, so Gson leaves it out of this JSON; a new Gson is built on
        // each call.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getLayout() {
        return layout;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * toString.
     *
     * @return string of this class.
     */
    @Override
    public String toString() {
        // Prints albumId, name, count, face list and groupProductId only; enName, layout,
        // albumCategory and status are left out.
        return "AlbumItem{" + "albumId='" + albumId + '\'' + ", name='" + name + '\'' + ", count=" + count
            + ", cardList=" + cardFaceInfoList + ", groupProductId='" + groupProductId + '\'' + '}';
    }
}
