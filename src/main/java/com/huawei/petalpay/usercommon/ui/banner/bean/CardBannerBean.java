/*
 * Adds banner data to the service card holder: ad identifiers and texts, light and dark image URLs
 * read from literal indexed JSON keys, two integer codes, and a click listener. Every member is a
 * plain accessor, so values change only through Gson or the setters.
 */
package com.huawei.petalpay.usercommon.ui.banner.bean;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class CardBannerBean extends BaseServiceCardBean {
    private String adId;

    private String adTag;

    private String adTagText;

    private String adTitle;

    /**
     * Unlike the URL fields, this has no JSON key annotation. It is assigned through setListener
     * and returned unchanged by getListener.
     */
    private View.OnClickListener listener;

    /**
     * The key is the literal string picDarkUrl[0]. Like picUrl below, the field stays null when
     * the response lacks that key.
     */
    @SerializedName("picDarkUrl[0]")
    private String picDarkUrl;

    @SerializedName("picUrl[0]")
    private String picUrl;

    /**
     * Both ints read as 0 when their keys are absent, so a 0 here cannot be told apart from a
     * missing value.
     */
    private int requestType;

    private int type;

    public String getAdId() {
        return adId;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAdTagText() {
        return adTagText;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public String getPicDarkUrl() {
        return picDarkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getType() {
        return type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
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

    public void setListener(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    public void setPicDarkUrl(String picDarkUrl) {
        this.picDarkUrl = picDarkUrl;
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
