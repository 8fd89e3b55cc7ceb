/*
 * Result of a version-guide lookup that VersionGuidesManage fills and posts to a Handler. It holds
 * a delay time and a card flag as raw strings, plus two lists of guide values. One list is for the
 * "open" screen status and the other is for every other status; each list is null until it is set,
 * or again after it is cleared.
 */
package com.huawei.wallet.usercenter.guide;

import java.util.List;

public class VersionGuideMessage {

    public String delayTime;

    public String huaweiCard;

    public List<String> mateXGuideFields;

    public List<String> defaultGuideFields;

    public void clearMateXGuideFields() {
        this.mateXGuideFields = null;
    }

    public void clearDefaultGuideFields() {
        this.defaultGuideFields = null;
    }

    public String getHuaweiCard() {
        return this.huaweiCard;
    }

    public String getDelayTime() {
        return this.delayTime;
    }

    public List<String> getMateXFields() {
        return this.mateXGuideFields;
    }

    public List<String> getDefaultFields() {
        return this.defaultGuideFields;
    }

    public void setHuaweiCard(String huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setMateXGuideFields(List<String> mateXGuideFields) {
        this.mateXGuideFields = mateXGuideFields;
    }

    public void setDefaultGuideFields(List<String> defaultGuideFields) {
        this.defaultGuideFields = defaultGuideFields;
    }
}
