package com.huawei.wallet.customview.servicecard.carkey;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * One car-key service banner: the picture shown in the banner row.
 */
public class CarKeyBannerBean extends BaseServiceCardBean {
    public String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
