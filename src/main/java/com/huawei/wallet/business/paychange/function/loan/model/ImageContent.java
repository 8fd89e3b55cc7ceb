/*
 * Pairs an image's content string with its type string as a plain mutable holder; neither field is
 * checked or converted.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ImageContent {
    private String imageContents;

    private String imageType;

    public String getImageContents() {
        return imageContents;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageContents(String imageContents) {
        this.imageContents = imageContents;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
