/*
 * Carries the content of a guide message: title, subtitle, headline, footnote, two lists of lines,
 * a product entity and an ordered map of extra parameters, plus channel, product id, promotion
 * source and delay time strings. It holds no logic; the first eight fields are public and also
 * reachable through getters and setters, while the last four are private. Nothing is initialised,
 * so the lists, map and product stay null until a setter or direct assignment fills them.
 */
package com.huawei.wallet.business.insurance.entity;

import java.util.LinkedHashMap;
import java.util.List;

public class InsuranceVersionGuideMessage {
    public String title;

    public String subtitle;

    public String footnote;

    public String headline;

    /**
     * Setters store the caller's list itself, not a copy, so later changes the caller makes to it
     * show up here; the same holds for secondLines.
     */
    public List<String> firstLines;

    public List<String> secondLines;

    public InsuranceProductEntity product;
    /**
     * Declared as LinkedHashMap, so iteration follows insertion order and setExtraParams accepts
     * only that map type.
     */
    public LinkedHashMap<String, String> extraParams;

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getFootnote() {
        return this.footnote;
    }

    public String getHeadline() {
        return this.headline;
    }

    public List<String> getFirstLines() {
        return this.firstLines;
    }

    public List<String> getSecondLines() {
        return this.secondLines;
    }

    public String getTitle() {
        return this.title;
    }

    public InsuranceProductEntity getProduct() {
        return this.product;
    }

    public LinkedHashMap<String, String> getExtraParams() {
        return this.extraParams;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setFirstLines(List<String> firstLines) {
        this.firstLines = firstLines;
    }

    public void setSecondLines(List<String> secondLines) {
        this.secondLines = secondLines;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProduct(InsuranceProductEntity product) {
        this.product = product;
    }

    public void setExtraParams(LinkedHashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }
    private String channel;
    private String productId;
    private String promotionSource;
    /**
     * Kept as a String; any caller needing a number must parse it and handle null or non-numeric
     * text.
     */
    private String delayTime;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPromotionSource() {
        return promotionSource;
    }

    public void setPromotionSource(String promotionSource) {
        this.promotionSource = promotionSource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}
