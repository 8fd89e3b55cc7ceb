package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.RestClient;

/**
 * The account site's page paths and brand, and the URLs a version manager builds from them.
 */
public abstract class BaseVersionManager {
    protected String updateHeadPicPath;

    protected String wapLoginPath;

    protected String userCenterPath;

    protected String stLoginPath;

    protected String resetPwdPath;

    protected String brand;

    public abstract String getUpdateHeadPicPath();

    public abstract RestClient getSafeHttpClient(Context context, String domainUrl, int requestCode, int httpTimeout);

    public abstract String getLoginUrl(Context context, int theme);

    public abstract String getResetPwdUrl(Context context);

    public abstract String getWapLoginUrl(Context context, int theme);

    public abstract String getUserCenterUrl(Context context, int theme);
}
