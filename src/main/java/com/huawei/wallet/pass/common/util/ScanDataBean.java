/*
 * Service card bean holding four picture URLs and one redirect name. ScanServiceCardJsonAdapter
 * fills them from the picUrl[0] to picUrl[3] and redirectName[0] fields.
 */
package com.huawei.wallet.pass.common.util;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class ScanDataBean extends BaseServiceCardBean {
    public String picUrl0;

    public String picUrl1;

    public String picUrl2;

    public String picUrl3;

    public String redirectName;

    public String getPicUrl0() {
        return picUrl0;
    }

    public String getPicUrl1() {
        return picUrl1;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    /**
     * Returns the redirectName field, despite the 4 in the accessor name.
     */
    public String getRedirectName4() {
        return redirectName;
    }

    public void setPicUrl0(String picUrl0) {
        this.picUrl0 = picUrl0;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public void setRedirectName4(String redirectName) {
        this.redirectName = redirectName;
    }
}
