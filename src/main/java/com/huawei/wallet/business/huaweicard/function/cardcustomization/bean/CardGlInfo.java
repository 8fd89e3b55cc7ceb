/*
 * Holds card art paths, a logo type, a JSON callback parameter and card face ids, either copied
 * from a CardArtInfo or built from a single file path. getColors reads a comma-separated color
 * list out of the callback JSON. toString serialises the whole object with Gson, but only when a
 * card art path is present.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.cardart.sync.bean.CardArtInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.jetbrains.annotations.NotNull;

@KeepNotProguard
public class CardGlInfo {

    String cardArtPath;

    String subCardArtPath;

    String logoType;

    String callbackParam;

    String cardFaceImageId;

    String cardFaceId;

    String cardFaceLittleUrl;

    public CardGlInfo() {
    }

    /**
     * A null CardArtInfo leaves every field null except logoType, which is set just below.
     */
    public CardGlInfo(CardArtInfo cardArtInfo) {
        if (cardArtInfo != null) {
            this.cardArtPath = cardArtInfo.getCardArtPath();
            this.subCardArtPath = cardArtInfo.getSubCardArtPath();
            this.logoType = cardArtInfo.getLogoType();
            this.callbackParam = cardArtInfo.getCallbackParam();
            this.cardFaceImageId = cardArtInfo.getCardFaceImageId();
            this.cardFaceId = cardArtInfo.getCardFaceId();
            this.cardFaceLittleUrl = cardArtInfo.getCardFaceLittleUrl();
        }
        // This runs even when cardArtInfo is null, so this constructor always leaves logoType
        // non-null, using an empty string for a missing value.
        this.logoType = TextUtils.isEmpty(logoType) ? "" : logoType;
    }

    /**
     * Only the art path is set, so logoType stays null here, unlike with the CardArtInfo
     * constructor.
     */
    public CardGlInfo(String filePath) {
        this.cardArtPath = filePath;
    }

    public String getCallbackParam() {
        return callbackParam;
    }

    public String getCardArtPath() {
        return cardArtPath;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public String getCardFaceImageId() {
        return cardFaceImageId;
    }

    public String getCardFaceLittleUrl() {
        return cardFaceLittleUrl;
    }

    public String[] getColors() {
        // Looks up the "color" value by treating callbackParam as JSON through JsonUtil.
        String colorStr = JsonUtil.getString(callbackParam, "color");

        if (TextUtils.isEmpty(colorStr)) {
            return new String[0];
        }

        // Splits on commas with no trimming. For example, "red,blue" gives two entries, and "red,
        // blue" keeps the leading space in " blue".
        return colorStr.split(",");
    }

    public String getLogoType() {
        return logoType;
    }

    public String getSubCardArtPath() {
        return subCardArtPath;
    }

    public boolean isEmptyPath() {
        return TextUtils.isEmpty(cardArtPath);
    }

    public void setCallbackParam(String callbackParam) {
        this.callbackParam = callbackParam;
    }

    public void setCardArtPath(String cardArtPath) {
        this.cardArtPath = cardArtPath;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardFaceImageId(String cardFaceImageId) {
        this.cardFaceImageId = cardFaceImageId;
    }

    public void setCardFaceLittleUrl(String cardFaceLittleUrl) {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setSubCardArtPath(String subCardArtPath) {
        this.subCardArtPath = subCardArtPath;
    }

    @Override
    @NotNull
    public String toString() {
        // A null or empty art path yields an empty string instead of JSON.
        if (isEmptyPath()) {
            return "";
        }

        // Gson serialises the package-private fields under their own names, so renaming a field
        // changes the JSON keys.
        return new Gson().toJson(this);
    }

}
