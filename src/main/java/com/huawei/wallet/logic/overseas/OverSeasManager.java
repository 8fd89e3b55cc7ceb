package com.huawei.wallet.logic.overseas;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses by name (WALLET, TRADE, GREMENT, ...) for the account's service country,
 * from the address-lookup service (GRS), and the checks whether a country code is China. The
 * addresses of the current country are kept until a DNS failure or a change of country.
 */
public final class OverSeasManager {
    public static final String GRS_SERVICE_NAME = "com.huawei.cloud.hwwallet";

    public static final String GRS_APP_NAME = "HwWallet";

    public static final String CHINA_CODE = "CN";

    private static final String TAG = "OverSeasManager";

    private static final byte[] LOCK = new byte[0];

    private static volatile OverSeasManager instance;

    private static volatile boolean isOverseasState;

    private final Context context;

    private Map<String, String> addresses = Collections.emptyMap();

    private String addressesCountry;

    private OverSeasManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static OverSeasManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OverSeasManager(context);
                    refreshOverseasState();
                }
            }
        }
        return instance;
    }

    public static OverSeasManager e(Context context) {
        return getInstance(context);
    }

    /**
     * Re-reads whether the service country is outside China.
     */
    public static void refreshOverseasState() {
        if (instance != null) {
            isOverseasState = !isChinaCode(instance.getServiceCountryCode());
        }
    }

    /**
     * Whether the service country is outside China and the user has accepted the agreement.
     */
    public static boolean isOverseasAgreementAccepted() {
        return isOverseasState && LicenseCommonUtil.isAcceptAgreement();
    }

    private static boolean isChinaCode(String countryCode) {
        return CHINA_CODE.equalsIgnoreCase(countryCode);
    }

    /**
     * The account's service country; before sign-in the stored one, else China.
     */
    public String getServiceCountryCode() {
        String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(country) && context != null) {
            country = AccountPreferences.getInstance(context).getString("service_country_code", "");
        }
        return TextUtils.isEmpty(country) ? CHINA_CODE : country;
    }

    /**
     * Addresses of the country, asked of the address-lookup service; empty when unknown.
     */
    public Map<String, String> f(String countryCode, Context ctx) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName(GRS_APP_NAME);
        info.setSerCountry(TextUtils.isEmpty(countryCode) ? CHINA_CODE : countryCode);
        Map<String, String> result = new GrsClient(ctx == null ? context : ctx, info).synGetGrsUrls(GRS_SERVICE_NAME);
        return result == null ? new HashMap<>() : result;
    }

    /**
     * Addresses of the service country.
     */
    public synchronized Map<String, String> c() {
        String country = getServiceCountryCode();
        if (addresses.isEmpty() || !country.equals(addressesCountry)) {
            addresses = Collections.unmodifiableMap(f(country, context));
            addressesCountry = country;
            LogC.info(TAG, "addresses loaded for service country, size " + addresses.size());
        }
        return addresses;
    }

    public Map<String, String> getUrls() {
        return c();
    }

    public Map<String, String> getAddressMap() {
        return c();
    }

    public synchronized void onDnsResolveFailed() {
        addresses = Collections.emptyMap();
    }

    /**
     * Address of the named server, or null. A name the country's table lacks is asked of the
     * lookup service alone (which a setting may point at another server).
     */
    public String getUrl(String name) {
        String url = c().get(name);
        if (url == null && name != null) {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setAppName(GRS_APP_NAME);
            info.setSerCountry(getServiceCountryCode());
            url = new GrsClient(context, info).synGetGrsUrl(GRS_SERVICE_NAME, name);
        }
        return url;
    }

    public String getGrsUrlSync(String name) {
        return getUrl(name);
    }

    public String getGrsUrl(String name) {
        return getUrl(name);
    }

    public String getServiceUrl(String name) {
        return getUrl(name);
    }

    public String getServerUrl(String name) {
        return getUrl(name);
    }

    public String getServerAddress(String name) {
        return getUrl(name);
    }

    public String getAddress(String name) {
        return getUrl(name);
    }

    public String getModuleUrl(String name) {
        return getUrl(name);
    }

    public String getCloudUrl(String name) {
        return getUrl(name);
    }

    public String getConfigValue(String name) {
        return getUrl(name);
    }

    public String getValue(String name) {
        return getUrl(name);
    }

    /**
     * Address of the named server for another country.
     */
    public String getUrlFromLocal(String countryCode, String name) {
        return f(countryCode, context).get(name);
    }

    public String getServerUrl(String countryCode, String name) {
        return getUrlFromLocal(countryCode, name);
    }

    public String getLocalGrsUrl(String countryCode, String name) {
        return getUrlFromLocal(countryCode, name);
    }

    public String getValueByCountry(String countryCode, String name) {
        return getUrlFromLocal(countryCode, name);
    }

    public boolean isChina(String countryCode) {
        return isChinaCode(countryCode);
    }

    public boolean isChinaServiceCountry(String countryCode) {
        return isChina(countryCode);
    }

    public boolean isChinaCountryCode(String countryCode) {
        return isChina(countryCode);
    }

    public boolean isSupportChina(String countryCode) {
        return isChina(countryCode);
    }

    public boolean m(String countryCode) {
        return isChina(countryCode);
    }

    /**
     * China's business rules apply to the code (the overseas-only features are held back).
     */
    public boolean isRestrictedBusiness(String countryCode) {
        return isChina(countryCode);
    }

    public boolean isNonPayBusiness(String countryCode) {
        return isChina(countryCode);
    }

    /**
     * The overseas business applies to the code.
     */
    public boolean isBusinessSupported(String countryCode) {
        return !TextUtils.isEmpty(countryCode) && !isChina(countryCode);
    }

    public boolean isOverseas(String countryCode) {
        return !isChina(countryCode);
    }

    public boolean isOverseas() {
        return !isChinaSitePay();
    }

    public boolean isOverSeas() {
        return isOverseas();
    }

    public boolean isChinaSitePay() {
        return isChina(getServiceCountryCode());
    }

    /**
     * Answers success with the service country, or fail when no account country is known.
     */
    public void getServiceCountry(IOverSeasCallBack callBack) {
        String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(country)) {
            callBack.fail("no service country");
        } else {
            callBack.success(country);
        }
    }

    /**
     * Answers whether the service country is China.
     */
    public void checkServiceCountry(ICheckSerCountryCallBack callBack) {
        callBack.onCheckResult(isChinaSitePay());
    }

    public void checkSerCountry(ICheckSerCountryCallBack callBack) {
        checkServiceCountry(callBack);
    }

    public void isChinese(ICheckSerCountryCallBack callBack) {
        checkServiceCountry(callBack);
    }
}
