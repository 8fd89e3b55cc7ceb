/*
 * Plain data holder for one header card, filled by LifeHeaderJsonAdapter and read by
 * LifeHeaderAdapter. The card id, pass type and redirect name are set through BaseServiceCardBean.
 */
package com.huawei.wallet.customview.servicecard.life.header;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class LifeHeaderBean extends BaseServiceCardBean {

    public String picUrl;

    public String cover;

    public String title;

    /**
     * Layout type: "2", "3" or anything else picks the cell height in LifeHeaderAdapter.
     */
    public String type;

    public String getCover() {
        return cover;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
