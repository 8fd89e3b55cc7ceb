/*
 * Plain data holder for one entry of the assembly card. It carries background and left/right image
 * URLs, each with a dark-mode variant, plus a position code, a description, and yield texts with
 * their colors and bank/product ids. AssemblyItemJsonAdapter fills it through the setters from
 * key/value fields. The getters return the stored values unchanged, and no setter validates or
 * converts its input.
 */
package com.huawei.wallet.customview.assembly;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class AssemblyItem extends BaseServiceCardBean {
    /**
     * Codes stored in location. Numbering does not follow declaration order: LEFT is 0, RIGHT_TOP
     * is 1 and RIGHT_BOTTOM is 2. LEFT is also the fallback the adapter writes when the location
     * text is not an integer.
     */
    public static final int LEFT = 0;
    public static final int RIGHT_BOTTOM = 2;
    public static final int RIGHT_TOP = 1;
    /**
     * Colors stay as the raw strings from the data and are not parsed into ints here, so no format
     * check happens in this class.
     */
    private String backgroundColor;
    private String backgroundDarkColor;
    /**
     * Each Dark field pairs with the field of the same name without Dark. Both are stored side by
     * side, and nothing in this class chooses between them.
     */
    private String backgroundDarkUrl;
    private String backgroundUrl;
    /**
     * Holds milliseconds as a decimal string, because the adapter converts the seconds value from
     * the data. For example, "2" becomes "2000".
     */
    private String intervalTime;
    private String leftDarkPicUrl;
    private String leftPicUrl;
    /**
     * Starts at LEFT, so an item whose data has no location key keeps position 0.
     */
    private int location = 0;
    /**
     * The adapter writes the same resolved value here and into the base class's redirect name.
     */
    private String picDesc;
    private String rightDarkPicUrl;
    private String rightPicUrl;
    /**
     * The ids and the color strings are copied verbatim from the data. Only yieldText,
     * yieldHintText and picDesc pass through getInternalValue before being stored.
     */
    private String yieldBankId;
    private String yieldHintText;
    private String yieldHintTextColor;
    private String yieldProductId;
    private String yieldText;
    private String yieldTextColor;

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getBackgroundDarkColor() {
        return this.backgroundDarkColor;
    }

    public String getBackgroundDarkUrl() {
        return this.backgroundDarkUrl;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getIntervalTime() {
        return this.intervalTime;
    }

    public String getLeftDarkPicUrl() {
        return this.leftDarkPicUrl;
    }

    public String getLeftPicUrl() {
        return this.leftPicUrl;
    }

    public int getLocation() {
        return this.location;
    }

    public String getPicDesc() {
        return this.picDesc;
    }

    public String getRightDarkPicUrl() {
        return this.rightDarkPicUrl;
    }

    public String getRightPicUrl() {
        return this.rightPicUrl;
    }

    public String getYieldBankId() {
        return this.yieldBankId;
    }

    public String getYieldHintText() {
        return this.yieldHintText;
    }

    public String getYieldHintTextColor() {
        return this.yieldHintTextColor;
    }

    public String getYieldProductId() {
        return this.yieldProductId;
    }

    public String getYieldText() {
        return this.yieldText;
    }

    public String getYieldTextColor() {
        return this.yieldTextColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundDarkColor(String backgroundDarkColor) {
        this.backgroundDarkColor = backgroundDarkColor;
    }

    public void setBackgroundDarkUrl(String backgroundDarkUrl) {
        this.backgroundDarkUrl = backgroundDarkUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLeftDarkPicUrl(String leftDarkPicUrl) {
        this.leftDarkPicUrl = leftDarkPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    /**
     * Accepts any int; nothing here limits it to LEFT, RIGHT_TOP or RIGHT_BOTTOM.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public void setRightDarkPicUrl(String rightDarkPicUrl) {
        this.rightDarkPicUrl = rightDarkPicUrl;
    }

    public void setRightPicUrl(String rightPicUrl) {
        this.rightPicUrl = rightPicUrl;
    }

    public void setYieldBankId(String yieldBankId) {
        this.yieldBankId = yieldBankId;
    }

    public void setYieldHintText(String yieldHintText) {
        this.yieldHintText = yieldHintText;
    }

    public void setYieldHintTextColor(String yieldHintTextColor) {
        this.yieldHintTextColor = yieldHintTextColor;
    }

    public void setYieldProductId(String yieldProductId) {
        this.yieldProductId = yieldProductId;
    }

    public void setYieldText(String yieldText) {
        this.yieldText = yieldText;
    }

    public void setYieldTextColor(String yieldTextColor) {
        this.yieldTextColor = yieldTextColor;
    }
}
