/*
 * Describes a style configuration request that carries the cached style package version. It
 * supplies a fixed path, request name and server signature through overrides of ReqBean.
 */
package com.huawei.openalliance.ad.ppskit.beans.server;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;
import com.huawei.openalliance.adscore.R;

@DataKeep
public class StyleConfigReq extends ReqBean {


    /**
     * 样式配置信息版本
     */
    private String cachedStylePkgVer;



    /**
     * The value is stored as given, with no null or format check.
     */
    public void setCachedStylePkgVer(String cachedStylePkgVer) {
        this.cachedStylePkgVer = cachedStylePkgVer;
    }

    @Override
    public String getRequestPath() {
        return "/sdkserver/styleConfig";
    }

    @Override
    public String getRequestName() {
        return "styleConfig";
    }

    @Override
    public String getServerSignature(Context context) {
        // The signature is read from a string resource, so it needs a live Context and follows the
        // packaged resources rather than any field of this request.
        return context.getString(R.string.hiad_ppskit_config_server_sig);
    }

    public String getCachedStylePkgVer() {
        return cachedStylePkgVer;
    }
}
