package com.huawei.petalpay.userapp.function.detail.presenter;

import com.huawei.petalpay.usercommon.base.bean.BannerInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * banners of the main page
 */
@KeepNotProguard
public class BannerResponse extends BaseResponse {
    private List<BannerInfo> bannerList;

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }
}
