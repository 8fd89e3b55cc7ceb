/*
 * Carries the data for one benefits card: activity code, images, colors, jump target, owner, type
 * and two participation flags, all filled through setters or deserialization. Setters store values
 * unchanged. The title, subtitle, jump title and both tags are passed to MultiLangOperate's
 * getLocalizedText on every read, using the context from BaseCommonContext. All other getters
 * return the stored value as it is. The two label fields are reached only through the Tag1 and
 * Tag2 accessors.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class TransBenefitsBean extends BaseServiceCardBean implements Serializable {

    /**
     * A fixed serialVersionUID lets instances written earlier still be read after compatible field
     * changes, because Java does not derive a new one from the class shape.
     */
    private static final long serialVersionUID = -6890582795450586959L;

    private String activityCode;

    private String backgroundUrl;

    /**
     * Kept as a string, not a boolean, and isCanParticipate returns it unchanged, so any meaning
     * of its text is left to the caller.
     */
    private String canParticipate;

    /**
     * A string flag like canParticipate, returned as stored by isHadCoupon.
     */
    private String hadCoupon;

    private String icon;

    private String jumpTitle;

    private String jumpType;

    private String jumpUri;

    /**
     * Read and written through getTag1 and setTag1, so the accessor names differ from the field
     * name; label2 pairs the same way with getTag2 and setTag2.
     */
    private String label;

    private String label2;

    private String owner;

    private String subTitle;

    private String subTitleColor;

    private String swipeIcon;

    private String title;

    private String titleColor;

    private String type;

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * The lookup runs on each call, so the result is whatever getLocalizedText returns for the
     * stored value at that moment; the stored jumpTitle itself is never replaced.
     */
    public String getJumpTitle() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.jumpTitle);
    }

    public String getJumpType() {
        return this.jumpType;
    }

    public String getJumpUri() {
        return this.jumpUri;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getSubTitle() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.subTitle);
    }

    public String getSubTitleColor() {
        return this.subTitleColor;
    }

    public String getSwipeIcon() {
        return this.swipeIcon;
    }

    /**
     * Returns the localized form of label, not label itself, so passing this result back into
     * setTag1 would store the localized text in place of the original value.
     */
    public String getTag1() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.label);
    }

    public String getTag2() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.label2);
    }

    public String getTitle() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.title);
    }

    public String getTitleColor() {
        return this.titleColor;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns the raw stored string; the "is" prefix does not make the result a boolean.
     */
    public String isCanParticipate() {
        return this.canParticipate;
    }

    public String isHadCoupon() {
        return this.hadCoupon;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCanParticipate(String canParticipate) {
        this.canParticipate = canParticipate;
    }

    public void setHadCoupon(String hadCoupon) {
        this.hadCoupon = hadCoupon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setSwipeIcon(String swipeIcon) {
        this.swipeIcon = swipeIcon;
    }

    public void setTag1(String label) {
        this.label = label;
    }

    public void setTag2(String label2) {
        this.label2 = label2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
