/*
 * Sends the life-service network calls: weather by coordinates or by city code, city search by
 * name, recommended card data and deep links. It also runs a blocking script download and picks a
 * popular-city list by locale. Each request method first puts an endpoint URL into the shared
 * hagUrl field, then builds a task from the Context and that URL, builds the matching request, and
 * returns what the task's processTask yields. URLs and ids are looked up on every call, through
 * GetDicsUtil dictionaries or AddressNameMgr. hagUrl is reassigned at the start of each request
 * method and read only inside that same method.
 */
package com.huawei.wallet.usercenter.main.life.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.server.download.HmsDownLoadManager;
import com.huawei.server.download.hianalytics.HmsDownloadHiAnalytical;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.main.life.fastcard.FileUtils;
import com.huawei.wallet.usercenter.main.life.server.request.LifeHagDeepLinksRequest;
import com.huawei.wallet.usercenter.main.life.server.request.LifeRecommendRequest;
import com.huawei.wallet.usercenter.main.life.server.request.LifeSearchCityByNameRequest;
import com.huawei.wallet.usercenter.main.life.server.request.LifeWeatherByCityCodeRequest;
import com.huawei.wallet.usercenter.main.life.server.request.LifeWeatherByLatitudeRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;
import com.huawei.wallet.usercenter.main.life.server.response.LifeHagDeepLinksResponse;
import com.huawei.wallet.usercenter.main.life.server.response.LifeRecommendResponse;
import com.huawei.wallet.usercenter.main.life.server.response.LifeSearchCityByNameResponse;
import com.huawei.wallet.usercenter.main.life.server.task.LifeGetWeatherByCityCodeTask;
import com.huawei.wallet.usercenter.main.life.server.task.LifeGetWeatherByLatitudeTask;
import com.huawei.wallet.usercenter.main.life.server.task.LifeHagDeepLinksTask;
import com.huawei.wallet.usercenter.main.life.server.task.LifeRecommendTask;
import com.huawei.wallet.usercenter.main.life.server.task.LifeSearchCityByNameTask;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.util.List;

public class LifeServer {
    /**
     * tag
     */
    private static final String TAG = "LifeServer";
    /**
     * request pattern of POST
     */
    public static final String REQUEST_PATTERN_POST = "POST";
    /**
     * Application context given at construction. It is passed to every task and request the
     * methods build, and to the download manager and file lookup.
     */
    private Context context;
    /**
     * Endpoint of the latest request. Each request method reassigns it before building its task,
     * so between calls it only holds the URL of the last call.
     */
    private String hagUrl;

    /**
     * Full-language tag that, like the TW and HK regions, sends Chinese users to the
     * traditional-character city list in getPopularCityList.
     */
    public static final String CHINA_TRADITIONAL_CHINESE = "zh_Hant_CN";

    public LifeServer(Context con) {
        context = con;
    }

    /**
     * Resolves the weather endpoint from the dictionary, then posts a request carrying the
     * coordinates. Longitude comes first, both here and in the request constructor.
     */
    public LifeGetWeatherByLatitudeResponse getLifeWeatherByLatitude(double longitude, double latitude) {
        LogC.i(TAG, "getLifeWeatherByLatitude begin", false);
        hagUrl = getWeatherHagUrl();
        LifeGetWeatherByLatitudeTask lifeGetWeatherByLatitudeTask = new LifeGetWeatherByLatitudeTask(context, hagUrl);
        return lifeGetWeatherByLatitudeTask.processTask(new LifeWeatherByLatitudeRequest(context, longitude, latitude), "POST");
    }

    /**
     * Uses the same endpoint and returns the same response type as the coordinate lookup, but the
     * request names the place by city code.
     */
    public LifeGetWeatherByLatitudeResponse getLifeWeatherByCityCode(String cityCode) {
        LogC.i(TAG, "getLifeWeatherByCityCode begin", false);
        hagUrl = getWeatherHagUrl();
        LifeGetWeatherByCityCodeTask lifeGetWeatherByCityCodeTask = new LifeGetWeatherByCityCodeTask(context, hagUrl);
        return lifeGetWeatherByCityCodeTask.processTask(new LifeWeatherByCityCodeRequest(context, cityCode), "POST");
    }

    /**
     * Searches cities by name against the weather endpoint. The body is the nested intent
     * structure that LifeSearchCityByNameRequest builds around the name.
     */
    public LifeSearchCityByNameResponse getLifeCityByName(String cityName) {
        LogC.i(TAG, "getLifeCityByName begin", false);
        hagUrl = getWeatherHagUrl();
        LifeSearchCityByNameTask lifeSearchCityByNameTask = new LifeSearchCityByNameTask(context, hagUrl);
        return lifeSearchCityByNameTask.processTask(new LifeSearchCityByNameRequest(context, cityName), "POST");
    }

    /**
     * Unlike the weather calls, the URL comes from AddressNameMgr under a named service key and
     * the card id from the sysinfor dictionary. from is fixed to "0", and processTask is called
     * without a method string.
     */
    public LifeRecommendResponse getLifeRecommendData() {
        LogC.i(TAG, "getLifeRecommendData begin", false);
        hagUrl = AddressNameMgr.getInstance().getAddress("lifeservice.query.cardinfo", "VirtualCard", null, context);
        String cardId = getFastCardId();

        LifeRecommendTask lifeRecommendTask = new LifeRecommendTask(context, hagUrl);
        LifeRecommendRequest request = new LifeRecommendRequest();
        request.setFrom("0");
        // If the dictionary yields no card id, LifeRecommendRequest.valid fails and its
        // createRequestData returns null.
        request.setCardId(cardId);
        return lifeRecommendTask.processTask(request);
    }

    /**
     * Builds a deep-link query for the given ability ids. Device id and terminal type are always
     * filled in; language and service country come from the account only when account info is
     * available.
     */
    public LifeHagDeepLinksResponse getHagDeepLinksData(List<String> list) {
        LogC.i(TAG, "getHagDeepLinksData begin", false);
        hagUrl = getFeaturedServiceHagUrl();
        LifeHagDeepLinksTask lifeServiceHagTask = new LifeHagDeepLinksTask(context, hagUrl);
        LifeHagDeepLinksRequest hagRequest = new LifeHagDeepLinksRequest();
        hagRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(context));
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            hagRequest.setLanguage(accountInfo.getLanguageCode());
            hagRequest.setSrvCountry(accountInfo.getCountryCode());
        } else {
            // On this path language and country stay unset, so
            // LifeHagDeepLinksRequest.validParameter fails later, but the request is still passed
            // to the task.
            LogC.e(TAG, "getHagDeepLinksData accountInfo is null", false);
        }
        hagRequest.setTerminal(PhoneDeviceUtil.getDeviceType());
        hagRequest.setAbilityIdList(list);
        return lifeServiceHagTask.processTask(hagRequest);
    }

    /**
     * 客户端开始准备下载JS
     *
     * @return 下载结果
     */
    public AsyncDownloadResponse startDownLoadJS(String version, String downloadUrl) {
        // Downloads into the app files directory and waits for the result. The returned state is 0
        // on success, -1 for no network, -2 when the downloader reported an exception, and -99
        // when no exception was given or the directory path is empty.
        String filePath  = FileUtils.getFilesDir(context);
        // A fresh response is created so the empty-path branch still has an object to mark with
        // -99.
        AsyncDownloadResponse downloadResponse = new AsyncDownloadResponse();
        if (!TextUtils.isEmpty(filePath)) {
            // downloadAndWait replaces the placeholder response; the two trailing null arguments
            // are passed as they stand.
            downloadResponse = HmsDownLoadManager.getInstance(context).downloadAndWait(context, version, downloadUrl, filePath, null, null);
            LogC.i(TAG, "startDownLoadJS start downLoad end response  state " + downloadResponse.getState(), false);
            if (downloadResponse.getState() == 0) {
                String jsFilePath = downloadResponse.getDownloadTaskBean().getFilePath();
                new File(jsFilePath);
            } else if (downloadResponse.getState() == -1) {
                LogC.e(TAG, "startDownLoadJS ERROR_CODE_NO_NETWORK", false);
            } else {
                if (downloadResponse.getDownloadException() != null) {
                    DownloadException exception = downloadResponse.getDownloadException();
                    LogC.e(TAG, "errorCode= " + exception.getErrorCode(), false);
                    HmsDownloadHiAnalytical.reportDownload("errorCode= " + exception.getErrorCode()
                            + "errorMessage" + exception.getErrorMessage());
                    // Any other non-zero state that carries an exception is logged, reported to
                    // analytics and set to -2, so callers only see the four codes above.
                    downloadResponse.setState(-2);
                } else {
                    downloadResponse.setState(-99);
                }
            }
        } else {
            downloadResponse.setState(-99);
            LogC.e(TAG, "startDownLoadJS path is empty", false);
        }
        return downloadResponse;
    }

    /**
     * Chooses which dictionary list of popular cities to return from the device locale. Language
     * zh gets the simplified list unless the region is TW or HK or the full language is
     * zh_Hant_CN, in which case it gets the traditional list; every other language gets the pinyin
     * list. For example, zh with region HK returns LifePopularCityTraditionalList.
     */
    public String getPopularCityList() {
        LogC.i(TAG, "getPopularCityList begin", false);
        // Despite its name, this variable holds the language code, which is compared against "zh"
        // below.
        String country = LanguageUtil.getLanguage();
        String region = LanguageUtil.getLanguageCountry();
        String fullLanguage = LanguageUtil.getFullLanguage();
        String popularCityList = null;
        if ("zh".equals(country)) {
            if (!"TW".equals(region) && !"HK".equals(region) && !(CHINA_TRADITIONAL_CHINESE.equals(fullLanguage))) {
                popularCityList = GetDicsUtil.getDicsData("ServiceCard", "LifePopularCityList");
                LogC.i(TAG, "getPopularCityList simplified", false);
            } else {
                popularCityList = GetDicsUtil.getDicsData("ServiceCard", "LifePopularCityTraditionalList");
                LogC.i(TAG, "getPopularCityList traditional", false);
            }
        } else {
            popularCityList = GetDicsUtil.getDicsData("ServiceCard", "LifePopularCityPinyinList");
            LogC.i(TAG, "getPopularCityList other", false);
        }
        return popularCityList;
    }

    /**
     * The weather and city-search calls share this single dictionary URL.
     */
    private String getWeatherHagUrl() {
        LogC.i(TAG, "LifeWeatherHAGURL begin", false);
        String weatherHagUrl = GetDicsUtil.getDicsData("ServiceCard", "LifeWeatherHAGURL");
        return weatherHagUrl;
    }

    /**
     * Deep-link endpoint, read from the same ServiceCard dictionary group as the weather URL.
     */
    private String getFeaturedServiceHagUrl() {
        LogC.i(TAG, "getFeaturedServiceHAGURL begin", false);
        String featuredServiceHagUrl = GetDicsUtil.getDicsData("ServiceCard", "LifeFeaturedServiceHAGURL");
        return featuredServiceHagUrl;
    }

    /**
     * Card id sent by getLifeRecommendData. It is read on every call, so a changed dictionary
     * value takes effect on the next request.
     */
    private String getFastCardId() {
        LogC.i(TAG, "getFastCardCardId begin", false);
        return GetDicsUtil.getDicsData("sysinfor", "fast_card_cardid");
    }
}
