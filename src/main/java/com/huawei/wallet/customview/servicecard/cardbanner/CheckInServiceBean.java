/*
 * Holds the data for a check-in entry card: a title, subtitle, description and icon URL on top of
 * the base service card bean. Its fields are public, so they can be set directly as well as
 * through the plain getters and setters.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CheckInServiceBean extends BaseServiceCardBean{
    /**
     * 签到入口主标题
     */
    public String title;
    /**
     * 签到入口副标题
     */
    public String subTitle;

    /**
     * 签到入口描述
     */
    public String description;

    /**
     * Icon address for the entry; nothing here checks or loads it.
     */
    public String iconUrl;


    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubTitle(){
        return subTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubTitle(String subTitle){
        this.subTitle = subTitle;
    }
}
