/*
 * Holds a single redirect URL string. Unlike its sibling responses, it does not extend
 * HuaweiCardBaseResponse.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * RelationCardExtent response
 */
@KeepNotProguard
public class RelationCardExtentResponse
{
    private String redirctUrl;

    public String getRedirctUrl()
    {
        return redirctUrl;
    }

    public void setRedirctUrl(String redirctUrl)
    {
        this.redirctUrl = redirctUrl;
    }
}
