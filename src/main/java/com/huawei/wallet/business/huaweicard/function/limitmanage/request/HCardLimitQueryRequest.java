/*
 * Request body for the limit query call. Its three constructors pass bank, card or secure-element
 * identifiers to the shared base request, and queryType is an optional extra field.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardLimitQueryRequest extends HuaweiCardBaseRequest {
    /**
     * This is the only named queryType value here, and LimitServiceImpl never sets queryType
     * itself, so the caller decides whether it is sent.
     */
    public static final String QUERY_TYPE_SIMPLE = "1";
    private String queryType;

    public HCardLimitQueryRequest(String bankId) {
        super(bankId);
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public HCardLimitQueryRequest(String bankId, String cardId) {
        super(bankId, cardId);
    }

    public HCardLimitQueryRequest(String bankId, int cardType, String appProviderId, String eSEId, String tsmSeId) {
        super(bankId, cardType, appProviderId, eSEId, tsmSeId);
    }
}
