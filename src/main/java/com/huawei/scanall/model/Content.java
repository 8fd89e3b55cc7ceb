package com.huawei.scanall.model;

import java.io.Serializable;

/**
 * Content
 *
 */
public class Content implements Serializable {

    /**
     * Content goes through Java serialization when ContentItems writes it with writeList, so this
     * ID must stay fixed for data written with it to read back.
     */
    public static final long serialVersionUID = -4211449776975163975L;

    /**
     * The fields start as "" rather than null, but the setters can still store null.
     */
    public String color = "";

    public String combBody = "";

    public String subtitle = "";

    /**
     * get color
     *
     * @return String
     */
    public String getColor() {
        return color;
    }

    /**
     * get comb Body
     *
     * @return String
     */
    public String getCombBody() {
        return combBody;
    }

    /**
     * get subtitle
     *
     * @return String
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * set color
     *
     * @param color String
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * set comb Body
     *
     * @param combBody String
     */
    public void setCombBody(String combBody) {
        this.combBody = combBody;
    }

    /**
     * set subtitle
     *
     * @param subtitle String
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
