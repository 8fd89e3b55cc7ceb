package com.huawei.wallet.model;

/**
 * The configured entry of the swipe-done screen, with its picture.
 */
public class SwipeDoneServiceCardBean extends BaseSwipeServiceCardBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
