/*
 * Adds four setting members to AdEventReporter. setEnabled and setFlag share the signature
 * (String, boolean), so only the method name tells them apart.
 */
package com.huawei.openalliance.ad.ppskit;

public abstract interface ExtendedAdEventReporter extends AdEventReporter
{
    public abstract void storeSetting(String paramString1, String paramString2);

    public abstract void setEnabled(String paramString, boolean paramBoolean);

    public abstract void setLimit(String paramString, int paramInt);

    public abstract void setFlag(String paramString, boolean paramBoolean);
}
