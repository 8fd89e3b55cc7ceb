/*
 * Provides the license (agreement) list shown while binding or opening a card, as a process-wide
 * singleton. queryLicenses drives the flow. It first reads a per-bank JSON cache in shared
 * preferences and falls back to a server request, which writes its raw result back to that cache.
 * It then localizes every license by resolving its name as a string resource and adding country
 * and language parameters to its URL. Finally, it keeps only the licenses whose static config
 * matches the request's card flag and use scene. Every path returns a list, empty on failure,
 * never null.
 */
package com.huawei.wallet.business.huaweicard.function.card.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetLicenseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HcLocaleUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 协议管理。
 *
 */
public class HcardLicenseModel extends BaseHuaweiCardServiceModel {
    /**
     * Query parameter key that localizeLicense appends to license URLs, carrying the upper-cased
     * service country.
     */
    public static final String QUERY_CODE_KEY = "code";

    public static final String QUERY_LANGUAGE_KEY = "language";

    public static final String TAG = "HcardLicenseModel";

    /**
     * Private so the only instance is the one held by Singleton, created when getInstance first
     * loads that holder class.
     */
    private HcardLicenseModel() {

    }

    public static HcardLicenseModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 按场景过滤协议列表
     *
     * @param request  请求体
     * @param licenses 需要过滤的协议列表
     * @return 过滤完成后的协议列表
     */
    public List<License> filterLicenses(GetLicenseRequest request, List<License> licenses) {
        // Keeps the input order and returns a new list. The input list itself must not be null,
        // because stream() is called on it directly.
        return licenses.stream()
            .filter(license -> isLicenseEligible(request, license))
            .collect(Collectors.toList());
    }

    /**
     * get licenses bind card.
     *
     * @param getLicenseRequest getLicenseRequest
     * @return localized and filtered licenses
     */
    public List<License> queryLicenses(GetLicenseRequest getLicenseRequest) {
        // With no application context, neither the cache nor resources can be read, so an empty
        // list is returned instead of null, matching every other failure path.
        Context context = BaseCommonContext.getAppContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "application context is null...", false);
            return new ArrayList<>();
        }

        // The cache is keyed by bank id. This returns null, not an empty list, when nothing is
        // cached or the JSON cannot be parsed.
        List<License> licensesInfos = loadLicensesFromCache(context, getLicenseRequest.getBankId());

        // Fall back to the server when the sp cache is empty
        if (ListUtils.isEmpty(licensesInfos)) {
            licensesInfos = fetchLicensesFromServer(context, getLicenseRequest);
        }

        // Reached when both the cache and the server gave nothing. This includes a null server
        // response, which fetchLicensesFromServer turns into an empty list.
        if (ListUtils.isEmpty(licensesInfos)) {
            LogHuaweiCard.error(TAG, "get license from server failed...", false);
            return new ArrayList<>();
        }

        // 本地化处理协议
        licensesInfos = licensesInfos.stream()
            .peek(license -> decorateLicense(context, license))
            .collect(Collectors.toList());

        // 过滤协议
        return filterLicenses(getLicenseRequest, licensesInfos);
    }

    /**
     * Sends the licenses query command through the inherited sendRequest. The list is serialized
     * and cached before queryLicenses localizes the same objects, so the cache holds unlocalized
     * names and URLs. That order keeps a later cache load from receiving the country and language
     * parameters a second time.
     */
    public final List<License> fetchLicensesFromServer(Context context, GetLicenseRequest getLicenseRequest) {
        LogHuaweiCard.info(TAG, "get license from server...", false);
        GetLicenseResponse getLicenseResponse =
            sendRequest(context, "hcard.licenses.query", getLicenseRequest, GetLicenseResponse.class);
        if (getLicenseResponse == null) {
            LogHuaweiCard.error(TAG, "response from server is null...", false);
            return new ArrayList<>();
        }

        List<License> licensesInfos = getLicenseResponse.getLicensesInfos();
        if (ListUtils.isEmpty(licensesInfos)) {
            // The server's error code is logged here because an empty list is the only failure
            // signal returned to the caller.
            LogHuaweiCard.error(TAG, "licenses in response is empty... | code: " + getLicenseResponse.getErrorCode(), false);
            return new ArrayList<>();
        }

        // Cache license
        String licenseCache = new Gson().toJson(licensesInfos);
        HuaweiCardSPUtil.getInstance(context)
            .putStringMultiBank("huawei_card_license_list", licenseCache,
                getLicenseRequest.getBankId());
        return licensesInfos;
    }

    /**
     * Corrupt cached JSON is logged and treated like an empty cache. queryLicenses then fetches
     * from the server, and that fetch overwrites the bad entry.
     */
    public final List<License> loadLicensesFromCache(Context context, String bankId) {
        LogHuaweiCard.info(TAG, "get license from sp...", false);
        String licensesInfoCache = HuaweiCardSPUtil.getInstance(context)
            .getStringMultiBank("huawei_card_license_list", "", bankId);
        if (!TextUtils.isEmpty(licensesInfoCache)) {
            try {
                return new Gson().fromJson(licensesInfoCache, new License.LicenseTypeToken().getType());
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
            }
        }
        return null;
    }

    /**
     * 判断 license 是否满足请求参数
     *
     * @param request 请求对象
     * @param license 待判断 license 对象
     * @return 判断结果
     */
    public final boolean isLicenseEligible(GetLicenseRequest request, License license) {
        // Eligibility currently consists of the config match alone.
        return isLicenseMatched(request, license);
    }

    /**
     * 装饰 license 对象
     *
     * @param context 应用上下文
     * @param license 待修饰 license 对象
     */
    public final void decorateLicense(Context context, License license) {
        // Decoration currently consists of localization alone, which mutates the license in place.
        localizeLicense(context, license);
    }

    /**
     * 匹配与特定 license 相关请求参数
     *
     * @param request 请求参数对象
     * @param license 被过滤 license 对象
     * @return 是否满足过滤条件
     */
    public final boolean isLicenseMatched(GetLicenseRequest request, License license) {
        // A license with no config entry for its bank id and license key is always dropped,
        // whatever the request asks for.
        LicenseConstant.LicenseConfig licenseConfig =
            LicenseConstant.LicenseConfig.getLicenseConfig(license.getBankId(), license.getLicenseKey());
        if (licenseConfig == null) {
            return false;
        }

        boolean cardFlagMatched = true;
        // The card flag is compared only when both the request and the config set it. For example,
        // request flag "1" with a config flag of null counts as a match.
        if (request.getCardFlag() != null && licenseConfig.getCardFlag() != null) {
            cardFlagMatched = TextUtils.equals(licenseConfig.getCardFlag(), request.getCardFlag());
        }

        boolean useSceneMatched = true;
        // A null request scene matches everything. Otherwise the scene must appear in the config's
        // use-scene array.
        if (request.getUseScene() != null) {
            useSceneMatched = Arrays.asList(licenseConfig.getUseScenes()).contains(request.getUseScene());
        }

        return cardFlagMatched && useSceneMatched;
    }

    /**
     * The license name is treated as a string-resource name. A lookup result of 0 (not found) or
     * an empty string leaves the name unchanged. Only licenses with a non-empty agreement type get
     * the URL parameters. For example, service country "cn" is appended as code=CN. Calling this
     * method twice on the same object appends the parameters twice.
     */
    public final void localizeLicense(Context context, License license) {
        // 本地化 license 名称
        int resId = ResourceUtil.getStringId(context, license.getLicenseName());
        if (resId != 0) {
            String licenseName = context.getString(resId);
            if (!TextUtils.isEmpty(licenseName)) {
                license.setLicenseName(licenseName);
            }
        }

        // 对于需要国家和语言区分的 license，设置协议 url 的 query 参数
        if (!TextUtils.isEmpty(license.getAgrType())) {
            Uri.Builder builder = Uri.parse(license.getLicenseUrl()).buildUpon();
            builder.appendQueryParameter(QUERY_CODE_KEY, HcLocaleUtils.getServiceCountry().toUpperCase(Locale.ROOT));
            builder.appendQueryParameter(QUERY_LANGUAGE_KEY, HcLocaleUtils.getAgreementLanguageCode());
            license.setLicenseUrl(builder.toString());
        }
    }

    /**
     * Holder class whose loading creates the single instance.
     */
    public static class Singleton {
        public static final HcardLicenseModel INSTANCE = new HcardLicenseModel();
    }
}
