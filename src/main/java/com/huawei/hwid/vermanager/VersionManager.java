/*
 * Singleton that supplies the account service's page URLs and HTTPS plumbing. Each URL getter asks
 * GRS for the base URL of the device's country and appends one fixed path set at construction.
 * getSafeHttpClient builds a RestClient through SafeRestClientFactory and keeps the latest one in
 * a field. setSslSocketFactory installs the factory from SslSocketFactoryProvider on a given
 * connection.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.ml.common.utils.CountryCodeBean;
import com.huawei.hwid.core.utils.log.HwIdLog;
import com.huawei.hwid.network.SafeRestClientFactory;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

public final class VersionManager extends BaseVersionManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static VersionManager instance = null;
    /**
     * Overwritten by every getSafeHttpClient call, and null after a failed one.
     */
    private RestClient restClient;

    public static synchronized VersionManager getInstance() {
        VersionManager versionManager;
        synchronized (VersionManager.class) {
            if (instance == null) {
                instance = new VersionManager();
            }
            versionManager = instance;
        }
        return versionManager;
    }

    private VersionManager() {
        // The path and brand fields are declared in the superclass; they are filled once here and
        // never changed by this class.
        initPaths();
    }

    private void initPaths() {
        this.updateHeadPicPath = "/IUserInfoMng/updateHeadPic?Version=40200";
        this.wapLoginPath = "/CAS/mobile/standard/wapLogin.html";
        this.userCenterPath = "/CAS/portal/userCenter/index.html";
        this.stLoginPath = "/CAS/mobile/stLogin.html";
        this.resetPwdPath = "/CAS/mobile/standard/resetPwd/forgetbyid.html";
        this.brand = "hms";
    }

    @Override
    public String getUpdateHeadPicPath() {
        return this.updateHeadPicPath;
    }

    @Override
    public RestClient getSafeHttpClient(Context context, String domainUrl, int request_code, int http_timeout) {
        HwIdLog.info("ReleaseVersionManager", "getSafeHttpClient", true);
        // Returns null when the factory throws IOException, so callers must check the result
        // before use; the timeout is passed through unchanged.
        try {
            this.restClient = SafeRestClientFactory.create(context, domainUrl, http_timeout);
        } catch (IOException e) {
            HwIdLog.error("ReleaseVersionManager", "IOException" + e.getClass().getSimpleName(), true);
            this.restClient = null;
        }
        return this.restClient;
    }

    /**
     * The account server's base URL for the device's country, from the app's GRS route files
     * (service "com.huawei.cloud.hwid", key "ROOT"); "" when none is configured. The theme does
     * not take part in the lookup.
     */
    private String getBaseUrl(Context context, int theme) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(new CountryCodeBean(context, false).getCountryCode());
        String url = new GrsClient(context, info).synGetGrsUrl("com.huawei.cloud.hwid", "ROOT");
        return url == null ? "" : url;
    }

    public String getBrand() {
        return this.brand;
    }

    @Override
    public String getLoginUrl(Context context, int theme) {
        // With an empty base URL the result is only the path, e.g. /CAS/mobile/stLogin.html, which
        // is a relative string.
        return getBaseUrl(context, theme) + this.stLoginPath;
    }

    @Override
    public String getResetPwdUrl(Context context) {
        // Passes theme 0, which the lookup ignores, so this uses the same base URL as the other
        // getters.
        return getBaseUrl(context, 0) + this.resetPwdPath;
    }

    @Override
    public String getWapLoginUrl(Context context, int theme) {
        return getBaseUrl(context, theme) + this.wapLoginPath;
    }

    @Override
    public String getUserCenterUrl(Context context, int theme) {
        return getBaseUrl(context, theme) + this.userCenterPath;
    }

    public void setSslSocketFactory(HttpsURLConnection urlConnection, Context context) {
        // On IOException the connection keeps the socket factory it already had; the failure is
        // only logged.
        try {
            urlConnection.setSSLSocketFactory(SslSocketFactoryProvider.getInstance().getSslSocketFactory(context));
        } catch (IOException e) {
            HwIdLog.info("ReleaseVersionManager", "setSSLSocketFactory error, IOException", true);
        }
    }
}
