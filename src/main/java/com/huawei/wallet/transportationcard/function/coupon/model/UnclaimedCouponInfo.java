/*
 * Serializable record of one coupon offer: display text, amounts, scenes, expiry and the
 * attributes of the activity that issues it. Besides plain accessors it offers checks a list can
 * filter on. isNotExpired compares the expiry with the clock, matchesType maps a requested type
 * onto usageType, and matchesScene searches the scenes text. matchesCouponSource and
 * matchesMaxCount treat an empty filter or an empty issuer as a match. The available and selected
 * flags are plain per-item state and start false.
 */
package com.huawei.wallet.transportationcard.function.coupon.model;

import android.text.TextUtils;

import com.huawei.wallet.utils.TimeUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class UnclaimedCouponInfo implements Serializable {

    /**
     * A fixed serialization version. Changing it makes instances serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = 1L;
    public String couponCode;
    public String couponName;
    public String couponCategory;
    public String couponLogo;
    public String couponValue;
    public String couponLimit;
    public String couponValidity;
    public String couponTag;
    public String couponGroup;
    public String couponUsage;
    public String usageType;
    public String couponRemark;
    public String couponRange;
    public String couponAmount;
    public String couponSource;
    /**
     * These three start as empty strings rather than null, so matchesScene returns false until
     * scenes is set.
     */
    public String scenes = "";
    public String couponTitle = "";
    public String couponSubtitle = "";
    /**
     * isNotExpired parses this with the pattern yyyy-MM-dd HH:mm:ss.
     */
    public String expireTime;
    public String couponMoney;
    public String couponUrl;
    public String couponExtra;
    /**
     * Plain flags with no logic in this class. Both default to false.
     */
    public boolean available;
    public boolean selected;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCategory() {
        return couponCategory;
    }

    public void setCouponCategory(String couponCategory) {
        this.couponCategory = couponCategory;
    }

    public String getCouponSubtitle() {
        return couponSubtitle;
    }

    public void setCouponSubtitle(String couponSubtitle) {
        this.couponSubtitle = couponSubtitle;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public boolean isAvailable() {
        return available;
    }
    public void setAvailable(boolean available) {
        this.available = available;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCouponLogo() {
        return couponLogo;
    }

    public void setCouponLogo(String couponLogo) {
        this.couponLogo = couponLogo;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public String getCouponValidity() {
        return couponValidity;
    }

    public void setCouponValidity(String couponValidity) {
        this.couponValidity = couponValidity;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    public String getCouponGroup() {
        return couponGroup;
    }

    public void setCouponGroup(String couponGroup) {
        this.couponGroup = couponGroup;
    }

    public String getCouponUsage() {
        return couponUsage;
    }

    public void setCouponUsage(String couponUsage) {
        this.couponUsage = couponUsage;
    }

    public String getUsageType() {
        return usageType;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public String getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(String couponRange) {
        this.couponRange = couponRange;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Stored as given and not checked. Text that does not fit the pattern makes isNotExpired
     * return false.
     */
    public void setExpireTime(String expireDateTime) {
        this.expireTime = expireDateTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponSource() {
        return couponSource;
    }

    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String money) {
        this.couponMoney = money;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getCouponExtra() {
        return couponExtra;
    }

    public void setCouponExtra(String couponExtra) {
        this.couponExtra = couponExtra;
    }

    /**
     * True only when expireTime parses and lies strictly in the future. Empty or unparseable text
     * counts as expired. Example: an expiry equal to the current millisecond already gives false.
     */
    public boolean isNotExpired() {
        if (TextUtils.isEmpty(expireTime)) {
            return false;
        }
        Date date = TimeUtil.parseDate(expireTime, "yyyy-MM-dd HH:mm:ss");

        return null != date && date.getTime() > System.currentTimeMillis();
    }

    /**
     * is matched to type
     *
     * @param type coupon type
     * @return true if yes
     */
    public boolean matchesType(String type) {
        // Usage type "2" fits both requested types. Example: type "0" with usageType "2" is true,
        // and type "1" with usageType "0" is false. Any type other than "0" or "1", including
        // null, is false.
        boolean matched;
        if ("0".equals(type)) {
            matched = "0".equals(usageType) || "2".equals(usageType);
        } else if ("1".equals(type)) {
            matched = "1".equals(usageType) || "2".equals(usageType);
        } else {
            matched = false;
        }
        return matched;
    }

    /**
     * is matched to scene
     *
     * @param scene CouponScene
     * @return true if yes
     */
    public boolean matchesScene(String scene) {
        // A substring test, not a split list. Scenes "METRO,BUS" matches "BUS", and any longer
        // name that contains the requested scene matches as well. "ALL" anywhere in scenes matches
        // every non-empty scene. An empty scene or empty scenes always gives false.
        return !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(scenes) && (scenes.contains(scene) || scenes.contains("ALL"));
    }

    /**
     * A marker with no members and source retention, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponScene {
    }

    // Activity attributes that the unclaimed-coupon presenter copies in
    public String activityCode;
    /**
     * Many of these fields have only a setter here. As public fields they can still be read
     * directly.
     */
    public String issuerId;
    public String allowUserIds;
    public String allowTerminals;
    public String allowDeleteMinimumDays;
    public String allowDeleteMinimumSwings;
    public String haveCommission;
    public String commissionFee;
    public String authId;
    public String faceValue;
    public String minPayment;
    public String effectiveTime;
    public String couponType;
    public String couponBatchId;
    public String userJionLimit;
    public String deviceJionLimit;
    public String payType;
    public String autoAcceptCouponTips;
    public String sortOrder;
    /**
     * A primitive flag that defaults to false, unlike the string attributes, which default to
     * null.
     */
    public boolean autoAcceptCoupon;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setAllowUserIds(String allowUserIds) {
        this.allowUserIds = allowUserIds;
    }

    public void setAllowTerminals(String allowTerminals) {
        this.allowTerminals = allowTerminals;
    }

    public void setAllowDeleteMinimumDays(String allowDeleteMinimumDays) {
        this.allowDeleteMinimumDays = allowDeleteMinimumDays;
    }

    public void setAllowDeleteMinimumSwings(String allowDeleteMinimumSwings) {
        this.allowDeleteMinimumSwings = allowDeleteMinimumSwings;
    }

    public void setHaveCommission(String haveCommission) {
        this.haveCommission = haveCommission;
    }

    public void setCommissionFee(String commissionFee) {
        this.commissionFee = commissionFee;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setMinPayment(String minPayment) {
        this.minPayment = minPayment;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponBatchId(String couponBatchId) {
        this.couponBatchId = couponBatchId;
    }

    public void setUserJionLimit(String userJionLimit) {
        this.userJionLimit = userJionLimit;
    }

    public void setDeviceJionLimit(String deviceJionLimit) {
        this.deviceJionLimit = deviceJionLimit;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAutoAcceptCouponTips() {
        return autoAcceptCouponTips;
    }

    public void setAutoAcceptCouponTips(String autoAcceptCouponTips) {
        this.autoAcceptCouponTips = autoAcceptCouponTips;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public boolean isAutoAcceptCoupon() {
        return autoAcceptCoupon;
    }

    public void setAutoAcceptCoupon(boolean autoAcceptCoupon) {
        this.autoAcceptCoupon = autoAcceptCoupon;
    }

    /**
     * An alias with a capital T that forwards to setCouponSubtitle, so both names write the same
     * field.
     */
    public void setCouponSubTitle(String couponSubTitle) {
        setCouponSubtitle(couponSubTitle);
    }

    /** An empty filter takes every source. */
    public boolean matchesCouponSource(String source) {
        // A non-empty filter must equal couponSource exactly, case included, so a null
        // couponSource then never matches.
        return TextUtils.isEmpty(source) || TextUtils.equals(source, couponSource);
    }

    /** Callers pass the card's issuer id; a coupon bound to no issuer suits every card. */
    public boolean matchesMaxCount(String cardIssuerId) {
        // Only issuerId is compared here. A null issuerId and an empty one both count as unbound.
        return TextUtils.isEmpty(issuerId) || TextUtils.equals(issuerId, cardIssuerId);
    }
}
