package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Company names the server suggests for the keyword typed so far.
 */
@KeepNotProguard
public class CompanyRecommendResponse extends HuaweiCardBaseResponse {
    private List<String> companies;

    public List<String> getCompanies() {
        return companies;
    }
}
