/*
 * Models one transit card face as a flat record of identifiers, image URLs, product and provider
 * details, validity times and the current user's selection, filled through setters and read
 * through getters. Two items count as the same face when their cardFaceId values match, so equals
 * and hashCode depend on that one field, and sets or map keys collapse items that share an id. The
 * group product ids can be supplied either as a ready list or as one pipe-separated string that is
 * split and appended.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 交通卡面单元
 */
@KeepNotProguard
public class TrafficCardFaceItem {

    //卡面ID
    protected String cardFaceId;

    //卡面顺序
    protected int cardFaceSeq;

    //卡面状态
    protected int cardFaceStatus;

    //所在分组
    protected int cardFaceGroup;

    //卡面类型
    protected int cardFaceType;

    //小图片URL
    protected String cardFaceLittleUrl;

    //卡面图片URL
    protected String cardFaceUrl;

    //产品ID
    protected String cardFaceProductId;

    //产品名称
    protected String cardFaceProductName;

    //产品APPID
    protected String appId;

    //卡面上价格
    protected int cardFacePrice;

    //创建时间
    protected long createDate;

    //开始日期
    protected long beginDate;

    //截止日期
    protected long endDate;

    //卡面签名
    protected String cardFaceSign;

    //卡面名
    protected String cardFaceName;

    //卡面描述
    protected String cardFaceDesc;

    //卡面介绍
    protected String cardFaceIntroduce;

    //卡面提供方
    protected String cardProvider;

    //上次更新时间
    protected long lastModified;

    //分组产品ID列表
    protected List<String> groupProductIdList;

    /**
     * The card face id is the only identity used by equals and hashCode. Changing it while the
     * item sits in a HashSet or serves as a HashMap key leaves it under its old hash, so it can no
     * longer be found or removed there.
     */
    public String getCardFaceId() {
        return cardFaceId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public int getCardFaceSeq() {
        return cardFaceSeq;
    }

    public void setCardFaceSeq(int cardFaceSeq) {
        this.cardFaceSeq = cardFaceSeq;
    }

    public int getCardFaceStatus() {
        return cardFaceStatus;
    }

    public void setCardFaceStatus(int cardFaceStatus) {
        this.cardFaceStatus = cardFaceStatus;
    }

    public int getCardFaceGroup() {
        return cardFaceGroup;
    }

    public void setCardFaceGroup(int cardFaceGroup) {
        this.cardFaceGroup = cardFaceGroup;
    }

    public int getCardFaceType() {
        return cardFaceType;
    }

    public void setCardFaceType(int cardFaceType) {
        this.cardFaceType = cardFaceType;
    }

    public String getCardFaceLittleUrl() {
        return cardFaceLittleUrl;
    }

    public void setCardFaceLittleUrl(String cardFaceLittleUrl) {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }

    public String getCardFaceUrl() {
        return cardFaceUrl;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    public String getCardFaceProductId() {
        return cardFaceProductId;
    }

    public void setCardFaceProductId(String cardFaceProductId) {
        this.cardFaceProductId = cardFaceProductId;
    }

    public String getCardFaceProductName() {
        return cardFaceProductName;
    }

    public void setCardFaceProductName(String cardFaceProductName) {
        this.cardFaceProductName = cardFaceProductName;
    }

    public int getCardFacePrice() {
        return cardFacePrice;
    }

    public void setCardFacePrice(int cardFacePrice) {
        this.cardFacePrice = cardFacePrice;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCardFaceSign() {
        return cardFaceSign;
    }

    public void setCardFaceSign(String cardFaceSign) {
        this.cardFaceSign = cardFaceSign;
    }

    public String getCardFaceName() {
        return cardFaceName;
    }

    public void setCardFaceName(String cardFaceName) {
        this.cardFaceName = cardFaceName;
    }

    public String getCardFaceDesc() {
        return cardFaceDesc;
    }

    public void setCardFaceDesc(String cardFaceDesc) {
        this.cardFaceDesc = cardFaceDesc;
    }

    public String getCardFaceIntroduce() {
        return cardFaceIntroduce;
    }

    public void setCardFaceIntroduce(String cardFaceIntroduce) {
        this.cardFaceIntroduce = cardFaceIntroduce;
    }

    public String getCardProvider() {
        return cardProvider;
    }

    public void setCardProvider(String cardProvider) {
        this.cardProvider = cardProvider;
    }

    //用户当前卡面ID
    protected String userCardFaceProductId;

    //状态
    protected int status;

    //Logo颜色
    protected int logoColor;

    //需要互斥的产品ID
    protected String excludeProductid;

    public String getUserCardFaceProductId() {
        return userCardFaceProductId;
    }

    public void setUserCardFaceProductId(String userCardFaceProductId) {
        this.userCardFaceProductId = userCardFaceProductId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLogoColor() {
        return logoColor;
    }

    public void setLogoColor(int logoColor) {
        this.logoColor = logoColor;
    }

    public String getExcludeProductid() {
        return excludeProductid;
    }

    public void setExcludeProductid(String excludeProductid) {
        this.excludeProductid = excludeProductid;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    //关联的逻辑卡号
    protected String logicCardNo;

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this item. It stays null
     * until one of the two setters supplies values.
     */
    public List<String> getGroupProductIdList() {
        return groupProductIdList;
    }

    /**
     * Stores the given reference as is, replacing any earlier list, whereas the String overload
     * below keeps existing entries and appends to them.
     */
    public void setGroupProductIdList(List<String> groupProductIdList) {
        this.groupProductIdList = groupProductIdList;
    }

    // 更新标志
    protected int upDateFlag;

    // 编号
    protected int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    // 用户ID
    protected String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUpDateFlag(int upDateFlag) {
        this.upDateFlag = upDateFlag;
    }

    public int getUpDateFlag() {
        return upDateFlag;
    }

    // 作者
    protected String author;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Splits productIdList on the literal pipe character, which is escaped because split takes a
     * regular expression, and appends the parts to the current list, creating the list if needed.
     * Null or empty input leaves the list unchanged. For "a|b" the list gains "a" and "b"; "a||b"
     * yields "a", "", "b"; and a trailing "a|" yields only "a" because split drops trailing empty
     * strings.
     */
    public void setGroupProductIdList(String productIdList) {
        if (TextUtils.isEmpty(productIdList)) {
            return;
        }

        String[] newProductIdList = productIdList.split("\\|");
        // A string made only of pipes, such as "|", splits into an empty array, so this return
        // keeps the list from being created or changed for it.
        if (newProductIdList.length <= 0) {
            return;
        }

        if (this.groupProductIdList == null) {
            this.groupProductIdList = new ArrayList<>();
        }
        // Entries are not deduplicated: calling this twice with "a" leaves "a" in the list twice.
        this.groupProductIdList.addAll(Arrays.asList(newProductIdList));
    }

    @Override
    public String toString() {
        // Prints only eight fields. URLs, dates, price and the remaining ids are left out, and the
        // list is shown through its own toString.
        return "TrafficCardFaceItem{" +
                "cardFaceId='" + cardFaceId + '\'' +
                ", cardFaceProductId='" + cardFaceProductId + '\'' +
                ", cardFaceName='" + cardFaceName + '\'' +
                ", userCardFaceProductId='" + userCardFaceProductId + '\'' +
                ", status=" + status +
                ", groupProductIdList='" + groupProductIdList + '\'' +
                ", author='" + author + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

    /**
     * Equality ignores every field except cardFaceId, so two items that differ only in name, URL
     * or status are equal.
     */
    @Override
    public boolean equals(Object v) {
        if (this == v) {
            return true;
        } else if (!(v instanceof TrafficCardFaceItem)) {
            return false;
        } else  {
            TrafficCardFaceItem entity = (TrafficCardFaceItem) v;
            // Reached only for a distinct TrafficCardFaceItem. A null cardFaceId on this object
            // throws NullPointerException here, while a null id on the other object just yields
            // false.
            return this.getCardFaceId().equals(entity.getCardFaceId());
        }
    }

    @Override
    public int hashCode() {
        // Hashes only cardFaceId to stay consistent with equals. Objects.hash accepts a null id,
        // so hashing itself does not throw.
        int hash = Objects.hash(getCardFaceId());
        return hash;
    }
}
