/*
 * Describes one piece of text on a card: either a literal string or a resource id, plus optional
 * colors, background selector, size, typeface and a click listener. The constructor you call
 * decides which of content and contentId is filled, and the other stays null or 0 until its setter
 * runs. Colors and the selector are boxed Integers, so a null means they were never set, which
 * readers can tell apart from a real value.
 */
package com.huawei.wallet.customview.cardholdmultipager.bean;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.ColorInt;

import java.io.Serializable;

public class CardTextInfo implements Serializable {
    private static final long serialVersionUID = 2637166427851585252L;
    private Integer backgroundColor;
    private Integer backgroundSelector;
    private View.OnClickListener clickListener;
    private String content;
    private int contentId;
    private Integer textColor;
    /**
     * Stays 0.0f when setTextSize is never called.
     */
    private float textSize;
    private Typeface typeface;

    /**
     * Leaves contentId at 0.
     */
    public CardTextInfo(String content) {
        this.content = content;
        init();
    }

    /**
     * Leaves content null, so readers of this text must go through contentId.
     */
    public CardTextInfo(int contentResId) {
        this.contentId = contentResId;
        init();
    }

    private void init() {
    }

    public Integer getBackgroundColor() {
        return this.backgroundColor;
    }

    public Integer getBackgroundSelector() {
        return this.backgroundSelector;
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public String getContent() {
        return this.content;
    }

    public int getContentId() {
        return this.contentId;
    }

    public Integer getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * The int argument is auto-boxed, so after any call getBackgroundColor no longer returns null;
     * there is no way here to reset it.
     */
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundSelector(int backgroundSelector) {
        this.backgroundSelector = backgroundSelector;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = Integer.valueOf(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
