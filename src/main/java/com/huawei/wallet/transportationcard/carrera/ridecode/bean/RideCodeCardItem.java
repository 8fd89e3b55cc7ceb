/*
 * A serializable holder of an item's title and subtitle, exposed only through getters.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.bean;

import java.io.Serializable;

/**
 * 乘车码卡面List bean
 */
public class RideCodeCardItem implements Serializable {
    /**
     * An explicit version id; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1345274016229889566L;
    /**
     * item name
     */
    private String title;

    /**
     * item description
     */
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
