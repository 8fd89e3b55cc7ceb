/*
 * Holds one banner card's data: picture URLs (default, dark, left, center, right, pad and phone),
 * issuer ids, ad metadata, and an optional native ad and click listener. Gson annotations map JSON
 * keys such as "picUrl[0]" onto the fields, while CardBannerJsonAdapter fills the same fields
 * through the setters from key/value pairs. Equality depends on the inherited redirect URL and on
 * six required fields being filled in both beans, and hashCode is a constant so it never disagrees
 * with equals.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

@KeepNotProguard
public class CardBannerBean extends BaseServiceCardBean {
    public static final String NOT_COMMON_CONFIG = "0";
    private String adId;
    private String adSource;
    private String adTag;
    private String adTagText;
    private String adTitle;
    private int cacheSwipeAdHeight;

    /**
     * Gson reads this from the key "issueId[0]", the same key CardBannerJsonAdapter matches.
     */
    @SerializedName("issueId[0]")
    private String issueId;

    @SerializedName("issuerIds[0]")
    private String issuerIds;
    private View.OnClickListener listener;
    private INativeAd nativeAd;

    @SerializedName("padOpenPicUrl[0]")
    private String padOpenPicUrl;

    @SerializedName("phoneOpenPicUrl[0]")
    private String phoneOpenPicUrl;

    /**
     * Index 1 is the left picture, 2 the center and 3 the right, while index 0 is the main picUrl.
     */
    @SerializedName("picUrl[2]")
    private String picCenterUrl;

    /**
     * Gson also accepts the plain key "picDarkUrl"; the same applies to "picUrl" below.
     */
    @SerializedName(alternate = {"picDarkUrl"}, value = "picDarkUrl[0]")
    private String picDarkUrl;

    @SerializedName("picUrl[1]")
    private String picLeftUrl;

    @SerializedName("picUrl[3]")
    private String picRightUrl;
    private int requestType;
    private int type;

    @SerializedName(alternate = {"picUrl"}, value = "picUrl[0]")
    private String picUrl;

    @SerializedName("isBaseData[0]")
    private String isBaseData = "";
    private String isShowAd;

    @Override
    public boolean equals(Object obj) {
        // The null and class checks come first, so a subclass instance never equals a
        // CardBannerBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The same instance is equal even when its required fields are empty, because this check
        // runs before the empty-field test.
        if (this == obj) {
            return true;
        }
        CardBannerBean cardBannerBean = (CardBannerBean) obj;
        // The fields of both beans are checked. If any of them is empty per
        // StringUtil.isEmpty(..., true), the beans are unequal even when their redirect URLs
        // match.
        if (hasEmptyField(this) || hasEmptyField(cardBannerBean)) {
            return false;
        }
        // For example, two separate beans with every required field set and the same redirect URL
        // are equal even if their other fields differ.
        return getRedirectUrl().equals(cardBannerBean.getRedirectUrl());
    }

    /**
     * Required fields are picUrl, issuerIds, redirectUrl and the left, center and right picture
     * URLs.
     */
    private static boolean hasEmptyField(CardBannerBean bean) {
        return StringUtil.isEmpty(bean.getPicUrl(), true) || StringUtil.isEmpty(bean.getIssuerIds(), true) || StringUtil.isEmpty(bean.getRedirectUrl(), true) || StringUtil.isEmpty(bean.getPicRightUrl(), true) || StringUtil.isEmpty(bean.getPicLeftUrl(), true) || StringUtil.isEmpty(bean.getPicCenterUrl(), true);
    }

    public String getAdId() {
        return this.adId;
    }

    public String getAdSource() {
        return this.adSource;
    }

    public String getAdTag() {
        return this.adTag;
    }

    public String getAdTagText() {
        return this.adTagText;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public int getCacheSwipeAdHeight() {
        return this.cacheSwipeAdHeight;
    }

    public String getIsBaseData() {
        return this.isBaseData;
    }

    public String getIsShowAd() {
        return this.isShowAd;
    }

    public String getIssueId() {
        return this.issueId;
    }

    public String getIssuerIds() {
        return this.issuerIds;
    }

    public View.OnClickListener getListener() {
        return this.listener;
    }

    public INativeAd getNativeAd() {
        return this.nativeAd;
    }

    public String getPadOpenPicUrl() {
        return this.padOpenPicUrl;
    }

    public String getPhoneOpenPicUrl() {
        return this.phoneOpenPicUrl;
    }

    public String getPicCenterUrl() {
        return this.picCenterUrl;
    }

    public String getPicDarkUrl() {
        return this.picDarkUrl;
    }

    public String getPicLeftUrl() {
        return this.picLeftUrl;
    }

    public String getPicRightUrl() {
        return this.picRightUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Every bean hashes to 47, so equal beans always share a hash, and hash-based sets keep
        // them all in one bucket.
        return 47;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setAdTagText(String adTagText) {
        this.adTagText = adTagText;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setCacheSwipeAdHeight(int cacheSwipeAdHeight) {
        this.cacheSwipeAdHeight = cacheSwipeAdHeight;
    }

    public void setIsBaseData(String isBaseData) {
        this.isBaseData = isBaseData;
    }

    public void setIsShowAd(String isShowAd) {
        this.isShowAd = isShowAd;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssuerIds(String issuerIds) {
        this.issuerIds = issuerIds;
    }

    /**
     * The listener and the native ad are set only through these setters; CardBannerJsonAdapter
     * leaves them unset.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setPadOpenPicUrl(String padOpenPicUrl) {
        this.padOpenPicUrl = padOpenPicUrl;
    }

    public void setPhoneOpenPicUrl(String phoneOpenPicUrl) {
        this.phoneOpenPicUrl = phoneOpenPicUrl;
    }

    public void setPicCenterUrl(String picCenterUrl) {
        this.picCenterUrl = picCenterUrl;
    }

    public void setPicDarkUrl(String picDarkUrl) {
        this.picDarkUrl = picDarkUrl;
    }

    public void setPicLeftUrl(String picLeftUrl) {
        this.picLeftUrl = picLeftUrl;
    }

    public void setPicRightUrl(String picRightUrl) {
        this.picRightUrl = picRightUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
