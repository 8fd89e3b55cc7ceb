package com.huawei.wallet.business.huaweicard.base.response;

import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Response of the dictionary query: the dictionary entries, null when the server sent none.
 */
@KeepNotProguard
public class GetDicsResponse extends HuaweiCardBaseResponse {
    private List<DicInfo> dicInfos;

    public List<DicInfo> getDicInfos() {
        return dicInfos;
    }
}
