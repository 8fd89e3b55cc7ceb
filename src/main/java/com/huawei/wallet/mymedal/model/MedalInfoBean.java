/*
 * Carries the display data of one medal from the medal list query to the view, as a plain mutable
 * bean. It is Serializable, so it can be passed through Java serialization.
 */
package com.huawei.wallet.mymedal.model;

import java.io.Serializable;

public  class MedalInfoBean implements Serializable {
    private static final long serialVersionUID = 1L ;

    private String medalId ;

    private String name ;

    private int level ;

    /**
     * The presenter sets this to true only when a user medal entry with the same ID has status 1
     * or 3; otherwise it stays false.
     */
    private boolean owned ;

    private String lightIconUrl ;

    private String h5Url ;

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLightIconUrl() {
        return lightIconUrl;
    }

    public void setLightIconUrl(String lightIconUrl) {
        this.lightIconUrl = lightIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

}
