/*
 * Holds six independent display strings: title, description, review and detail introductions, and
 * the under-review and open-success texts. Each has a plain getter and setter, and no logic links
 * them. Every field starts null and is returned exactly as set, so callers must supply their own
 * fallback for missing texts.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UnOpenAccountConfig {

    private String title;

    private String description;

    private String reviewIntroduction;

    private String detailIntroduction;

    private String underReview;

    private String openSuccess;

    public String getDescription() {
        return description;
    }

    public String getDetailIntroduction() {
        return detailIntroduction;
    }

    public String getOpenSuccess() {
        return openSuccess;
    }

    public String getReviewIntroduction() {
        return reviewIntroduction;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns a text, not a status flag; this class tracks no review or open state.
     */
    public String getUnderReview() {
        return underReview;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailIntroduction(String detailIntroduction) {
        this.detailIntroduction = detailIntroduction;
    }

    public void setOpenSuccess(String openSuccess) {
        this.openSuccess = openSuccess;
    }

    public void setReviewIntroduction(String reviewIntroduction) {
        this.reviewIntroduction = reviewIntroduction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnderReview(String underReview) {
        this.underReview = underReview;
    }
}
