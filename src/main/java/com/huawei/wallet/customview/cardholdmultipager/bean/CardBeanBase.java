/*
 * Holds the image source and the default flag that CardBeanCon and CardBean inherit; because it
 * implements Serializable, those subclasses are serializable too. Each constructor fills one image
 * source, a path or a resource id, and the other keeps its default of null or 0.
 */
package com.huawei.wallet.customview.cardholdmultipager.bean;

import java.io.Serializable;

public class CardBeanBase implements Serializable {
    /**
     * Protected, so subclasses can see it, but CardBeanCon and CardBean each declare their own
     * private value, which is the one serialization uses for those classes.
     */
    protected static final long serialVersionUID = -5081808578375906553L;
    private boolean  defaultFlag;
    private byte[] imageBitmap;
    private String imagePath;
    private int imageResId;
    private String imageResUrl;
    private int mainLogoId;

    public CardBeanBase(String imagePath) {
        String str;
        // Null is stored as an empty string, so beans built this way never report a null path;
        // setImagePath does not repeat this.
        if (imagePath == null) {
            str = "";
        } else {
            str = imagePath;
        }
        this.imagePath = str;
    }

    public CardBeanBase(int imageResId) {
        this.imageResId = imageResId;
    }

    public byte[] getImageBitmap() {
        return this.imageBitmap;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public String getImageResUrl() {
        return this.imageResUrl;
    }

    public int getMainLogoId() {
        return this.mainLogoId;
    }

    public boolean isDefault() {
        return this.defaultFlag;
    }

    public void setDefault(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setImageBitmap(byte[] imageBitmap) {
        // A null argument is ignored and the earlier bitmap stays. Otherwise the array is cloned,
        // so later writes by the caller don't reach this bean, but getImageBitmap returns the
        // internal array itself.
        if (null != imageBitmap) {
            this.imageBitmap = imageBitmap.clone();
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setImageResUrl(String imageResUrl) {
        this.imageResUrl = imageResUrl;
    }

    public void setMainLogoId(int mainLogoId) {
        this.mainLogoId = mainLogoId;
    }
}
