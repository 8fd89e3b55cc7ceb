/*
 * Holds the content of one shortcut guide page: a video URL, a picture URL and either a styled or
 * a plain title, plus an optional card type.
 */
package com.huawei.wallet.accesscard.adapter;

import android.text.SpannableString;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class KeysSetShortCutGuide {
    public static final String CARD_TYPE_ALL = "ALL";

    private String cardType;

    private SpannableString imgTitle;

    private String imgUrl;

    private String picUrl;

    private String title;

    /**
     * Each constructor sets only one of imgTitle and title; the adapter uses imgTitle when it is
     * non-null and otherwise falls back to title.
     */
    public KeysSetShortCutGuide(String imgUrl, SpannableString imgTitle, String picUrl) {
        this.imgUrl = imgUrl;
        this.imgTitle = imgTitle;
        this.picUrl = picUrl;
    }

    public String getCardType() {
        return this.cardType;
    }

    public SpannableString getImgTitle() {
        return this.imgTitle;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public KeysSetShortCutGuide(String imgUrl, String title, String picUrl) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.picUrl = picUrl;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
