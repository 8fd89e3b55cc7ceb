/*
 * Builds service card analytics reports and sends them to WalletHiAnalytics, either as a single
 * click or as one batched exposure list. The public entry points hand the work to
 * ThreadPoolFactory. The worker then fills a ServiceCardClickReport with the time, the stored
 * card's pass type, device and account data, the project id and the A/B strategy, and serializes
 * it with Gson. Channels, activity code and extend are pulled out of the card's jump URL by a
 * small string scanner that handles both query strings and JSON-looking text. A click report is
 * only sent when the service card is found in the local database. Exposure entries are sent even
 * without a match, and non-click events go out as a plain timestamped string.
 */
package com.huawei.wallet.common.servicecard.common.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.abtest.server.StrategyInfo;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardClickReport;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.common.servicecard.common.storage.servicecardproject.ProjectGroupDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCardReportManager {
    public static final String TAG = "ServiceCardReportManager";
    public static final String servicecard_event_id = "servicecard_event_id";
    public static final String servicecard_click_key = "servicecard_click_key";
    public static final String servicecard_search_city_key = "servicecard_search_city_key";
    public static final String service_card_view_exposure = "service_card_view_exposure";
    /**
     * Parameter keys that extractUrlParam looks up in a card's jump URL; the same names are
     * matched in query strings and in JSON-looking text.
     */
    private static final String WEB_VIEW_URL = "webview_url";
    private static final String MAIN_CHANNEL = "mainChannel";
    private static final String SUB_CHANNEL = "subChannel";
    private static final String ACTIVITY_CODE = "activityCode";
    public static final String EXTEND = "extend";

    /**
     * Returns the jump type prefix of a URL by delegating to extractSourcePrefix; startReport uses
     * it to fill the report's source.
     */
    public static String getSource(final String url) {
        return extractSourcePrefix(url);
    }

    /**
     * Fills and sends a single report on whatever thread calls it; within this class it is only
     * called from pool workers.
     */
    public static void reportServiceCardEvent(ServiceCardClickReport serviceCardClickReport, String valueToHA, Context context, String eventId) {
        fillAndReportServiceCard(serviceCardClickReport, valueToHA, context, eventId);
    }

    public static void reportExposureList(List<ServiceCardClickReport> serviceCardExposeReports, Context context, String eventId) {
        reportExposeServiceCards(serviceCardExposeReports, context, eventId);
    }

    /**
     * Copies the strategy and bucket ids of the project's A/B test onto the report; when no
     * strategy is known for the project, the report is left unchanged.
     */
    public static void applyAbTestStrategy(ServiceCardClickReport serviceCardClickReport, String currentProjectId) {
        StrategyInfo testInfo = AbTestWalletUiTopManager.getInstance().getProjectStrategy(currentProjectId);
        if (testInfo != null) {
            serviceCardClickReport.setStrategyId(testInfo.getStrategyId());
            serviceCardClickReport.setBucketId(testInfo.getBucketId());
        }
    }

    /**
     * Stamps the report with the account user id, device id, phone model, app version code and the
     * class name of the passed context, so the context's concrete class ends up in the analytics.
     */
    public static void fillCommonReportInfo(Context context, ServiceCardClickReport serviceCardReport) {
        serviceCardReport.setUserId(AccountManager.getInstance().getUserId(context));
        serviceCardReport.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        serviceCardReport.setPhoneModel(Build.MODEL);
        serviceCardReport.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context)));
        serviceCardReport.setClassName(context.getClass().getName());
    }

    /**
     * Looks up the project group that contains the given service card id and, when it has a
     * non-empty project id, records it and then applies that project's A/B strategy. A missing
     * group leaves the report without project data and logs nothing, while an empty project id
     * only logs a warning.
     */
    public static void fillProjectInfo(String paramId, ServiceCardClickReport serviceCardReport) {
        ProjectGroupDBInfo info = ServiceCardAllDBManager.getInstance().queryProjectGroupByServiceCardId(paramId);
        if (info != null) {
            String projectId = info.getProjectId();
            if (!TextUtils.isEmpty(projectId)) {
                serviceCardReport.setProjectId(projectId);
                applyAbTestStrategy(serviceCardReport, projectId);
            } else {
                LogC.warn(TAG, "projectId is null", false);
            }
        }
    }

    /**
     * Treats valueToHA as a service card id. The time and content are set first, then the local
     * card row supplies the pass number and pass type, and then common, project and transaction
     * ids are added before the whole report is sent as one JSON string. If no row matches the id,
     * nothing is sent and nothing is logged.
     */
    public static void fillAndReportServiceCard(ServiceCardClickReport serviceCardClickReport, String valueToHA, Context context, String eventId) {
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        serviceCardClickReport.setCurrentTimeMillis(currentTimeMillis);
        serviceCardClickReport.setContent(valueToHA);
        ServiceCardDBInfo serviceCardDBInfo = queryServiceCardInfo(valueToHA);
        if (serviceCardDBInfo != null) {
            String serviceCardId = serviceCardDBInfo.getPassNumber();
            String passTypeData = serviceCardDBInfo.getPassType();
            serviceCardClickReport.setPassType(getPassTypeIdFromData(passTypeData));
            serviceCardClickReport.setPassNumber(serviceCardId);
            fillCommonReportInfo(context, serviceCardClickReport);
            String paramId = serviceCardDBInfo.getServiceCardId();
            fillProjectInfo(paramId, serviceCardClickReport);
            serviceCardClickReport.setTransId(ReportBiTransIdManager.getTransId());
            try {
                // Gson skips null fields by default, so any field left unset above is simply
                // absent from the JSON.
                String value = new Gson().toJson(serviceCardClickReport);
                WalletHiAnalytics.onEvent(0, eventId, value);
                LogC.info(TAG, "reportServiceCard done", false);
            } catch (JsonIOException ex) {
                LogC.error(TAG, "reportServiceCard fail");
            }
        }
    }

    /**
     * Sends a whole batch as a single event whose only map entry holds a JSON array, one
     * serialized report per list position. Every report in the batch shares one timestamp taken
     * before the loop. A null or empty list sends nothing, and any JSON, decoding or Gson error
     * aborts the whole batch, so no partial list is sent.
     */
    public static void reportExposeServiceCards(List<ServiceCardClickReport> serviceCardExposeReports, Context context, String eventId) {
        if (serviceCardExposeReports == null || serviceCardExposeReports.isEmpty()) {
            return;
        }
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        LinkedHashMap<String, String> exposeErrorTipMap = new LinkedHashMap<>();
        try {
            JSONArray serviceCardArray = new JSONArray();
            for(int i = 0; i < serviceCardExposeReports.size(); i++) {
                ServiceCardClickReport serviceCardExposeReport = serviceCardExposeReports.get(i);
                serviceCardExposeReport.setCurrentTimeMillis(currentTimeMillis);
                String url = serviceCardExposeReport.getUrl();
                // URL-derived fields are only filled when the report carries a URL, because
                // extractUrlParam needs a non-null string.
                if (url != null) {
                    serviceCardExposeReport.setWebViewUrl(extractUrlParam(url, WEB_VIEW_URL));
                    serviceCardExposeReport.setActivityCode(extractUrlParam(url, ACTIVITY_CODE));
                    serviceCardExposeReport.setSubChannel(extractUrlParam(url, SUB_CHANNEL));
                    serviceCardExposeReport.setMainChannel(extractUrlParam(url, MAIN_CHANNEL));
                    // When an extend key is present, the extend field receives the entire decoded
                    // URL, not just the extend value; e.g. a%20b?extend=x becomes a b?extend=x.
                    if (extractUrlParam(url, EXTEND) != null) {
                        // escape lone '%' signs so the decoder does not fail on them
                        url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        // URLDecoder also turns '+' into a space; after the escaping above, a lone
                        // percent sign as in 50%off comes back unchanged as 50%off.
                        String extend = URLDecoder.decode(url, "UTF-8");
                        serviceCardExposeReport.setExtend(extend);
                    }
                }
                String serviceCardId = serviceCardExposeReport.getServiceCardId();
                // Reports without a service card id are left out of the array. A report whose id
                // has no database row is still sent, but without pass, device, project or
                // transaction data.
                if (serviceCardId != null) {
                    ServiceCardDBInfo serviceCardDBInfo = queryServiceCardInfo(serviceCardId);
                    if (serviceCardDBInfo != null) {
                        String passTypeData = serviceCardDBInfo.getPassType();
                        serviceCardExposeReport.setPassType(getPassTypeIdFromData(passTypeData));
                        // Exposure entries send an empty pass number, whereas click reports carry
                        // the row's pass number.
                        serviceCardExposeReport.setPassNumber("");
                        fillCommonReportInfo(context, serviceCardExposeReport);
                        String paramId = serviceCardDBInfo.getServiceCardId();
                        fillProjectInfo(paramId, serviceCardExposeReport);
                        serviceCardExposeReport.setTransId(ReportBiTransIdManager.getTransId());
                    }
                    String serviceCardObj = new Gson().toJson(serviceCardExposeReport);
                    // Elements are JSON strings rather than nested objects, and each goes to index
                    // i, so a skipped report leaves a gap at its position instead of shifting
                    // later entries.
                    serviceCardArray.put(i, serviceCardObj);
                }
            }
            exposeErrorTipMap.put("serviceCardExposeList", serviceCardArray.toString());
            if (!exposeErrorTipMap.isEmpty()) {
                WalletHiAnalytics.onEventMap(0, eventId, exposeErrorTipMap);
                LogC.info(TAG, "reportServiceCard done", false);
            }
        } catch(JSONException | UnsupportedEncodingException | JsonIOException ex) {
            LogC.error(TAG, "reportServiceCard fail");
        }
    }

    /**
     * Treats a string as JSON when, after trimming, it is wrapped in matching braces or brackets;
     * e.g. {"a":1} and [1] qualify, a=1 does not. The contents are not parsed, and a null argument
     * throws.
     */
    public static boolean isJsonLike(final String url) {
        String jsonValue = url.trim();
        return ((jsonValue.startsWith("{") && jsonValue.endsWith("}")) || (jsonValue.startsWith("[") && jsonValue.endsWith("]")));
    }

    /**
     * Parses the stored pass type column as a JSON object and returns its passTypeIdentifier
     * string; returns null when the key is absent or the text is not valid JSON.
     */
    public static String getPassTypeIdFromData(String passTypeData) {
        String passTypeId = null;
        try {
            JSONObject json = new JSONObject(passTypeData);
            if (json.has("passTypeIdentifier")) {
                return json.getString("passTypeIdentifier");
            }
            return passTypeId;
        } catch (JSONException ex) {
            LogC.warn(TAG, "getPassTypeIdFromServiceCardData :  parsing serviceCard error", false);
            return passTypeId;
        }
    }

    /**
     * Looks up the local service card row by id. Callers pass either the clicked value or an
     * exposure's service card id, and a null result means no card data can be added.
     */
    public static ServiceCardDBInfo queryServiceCardInfo(String valueToHA) {
        return ServiceCardAllDBManager.getInstance().queryServiceCardByServiceCardId(valueToHA);
    }

    public static String extractSourcePrefix(String url) {
        String prix = "";
        if (TextUtils.isEmpty(url)) {
            return prix;
        }
        if (url.startsWith("#scheme/")) {
            int len = "scheme".length();
            return url.substring(1, len + 1);
        }
        if (url.startsWith("#h5/")) {
            int len = "h5".length();
            return url.substring(1, len + 1);
        }
        if (url.startsWith("#wallet/")) {
            int len = "wallet".length();
            return url.substring(1, len + 1);
        }
        if (url.startsWith("#app/")) {
            int len = "app".length();
            return url.substring(1, len + 1);
        }
        if (url.startsWith("hwfastapp://")) {
            return url.substring(0, 9);
        }
        if (url.startsWith("hap://")) {
            return url.substring(0, 3);
        }
        if (url.startsWith("#hap/")) {
            int len = "hap".length();
            return url.substring(1, len + 1);
        }
        return prix;
    }

    /**
     * Queues the batch exposure report on the pool. The null context and empty list checks run on
     * the worker, so a bad call only logs or does nothing.
     */
    public static void reportExposeServiceCardAsync(Context context, String eventId, List<ServiceCardClickReport> serviceCardExposeReports) {
        ThreadPoolFactory.execute(10010, "ServiceCardReportManager", "reportServiceCard", new WalletRunnable() {
            @Override
            public void run() {
                if (context == null) {
                    LogC.info(TAG, "reportExposeServiceCard context is null", false);
                    return;
                }
                if (serviceCardExposeReports != null && !serviceCardExposeReports.isEmpty()) {
                    reportExposureList(serviceCardExposeReports, context, eventId);
                }
            }
        });
    }

    /**
     * Sends a service card click report with no city code through the delayed path.
     */
    public static void reportClickEvent(Context context, String eventId, String valueToHA) {
        reportEventAsync(context, eventId, valueToHA, "");
    }

    /**
     * Runs after the pool's default delay. For the service card click key, a full report is built
     * and the optional city code is added. Any other event id sends only the current milliseconds
     * and the value joined by '|', e.g. <millis>|abc. A null context or an empty value sends
     * nothing.
     */
    public static void reportEventAsync(Context context, String eventId, String valueToHA, String cityCode) {
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                if (context == null) {
                    LogC.info(TAG, "reportServiceCard context is null", false);
                    return;
                }
                if (TextUtils.isEmpty(valueToHA)) {
                    return;
                }
                if (servicecard_click_key.equals(eventId)) {
                    LogC.info(TAG, "reportServiceCard eventId = " + eventId, false);
                    ServiceCardClickReport serviceCardReport = new ServiceCardClickReport();
                    if (!TextUtils.isEmpty(cityCode)) {
                        serviceCardReport.setCityCode(cityCode);
                    }
                    reportServiceCardEvent(serviceCardReport, valueToHA, context, eventId);
                } else {
                    String value = System.currentTimeMillis()+"|"+valueToHA;
                    WalletHiAnalytics.onEvent(0, eventId, value);
                    LogC.info(TAG, "reportServiceCard done", false);
                }
            }
        };
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.getDefaultDelay(), 10040, "ServiceCardReportManager", "reportServiceCard", task);
    }

    /**
     * Sends free text under the search city key; asyncQueryServiceCardIdInCity uses it to log the
     * city code and project group of each lookup.
     */
    public static void reportSearchCity(String searchKey) {
        BaseHianalyticsUtil.reportValue(servicecard_search_city_key, 2, searchKey);
    }

    public static void reportServiceCardId(String serviceCard) {
        BaseHianalyticsUtil.reportValue(servicecard_event_id, 2, "ServiceCard: " + serviceCard);
    }

    /**
     * Reports the click twice: once through the delayed analytics path, and once right away on the
     * calling thread through WalletReportUtil, with the click manager's class name given as a
     * string.
     */
    public static void reportServicecardClick(Context context, String valueToHA) {
        reportClickEvent(context, servicecard_click_key, valueToHA);
        WalletReportUtil.reportClick("com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager", "", "", valueToHA);
    }

    /**
     * Builds a click report on a pool worker. The raw URL and the web view URL are blanked, and
     * the source, activity code, channels and extend come from the URL. Here extend holds only
     * that parameter's value, not the decoded URL used for exposures. Without a URL these fields
     * stay unset, and the card lookup in fillAndReportServiceCard still decides whether anything
     * is sent.
     */
    public static void startReport(Context context, String valueToHA, String url) {
        ThreadPoolFactory.execute(10010, "ServiceCardReportManager", "startReport", new WalletRunnable() {
            @Override
            public void run() {
                ServiceCardClickReport serviceCardReport = new ServiceCardClickReport();
                if (!TextUtils.isEmpty(url)) {
                    serviceCardReport.setUrl("");
                    serviceCardReport.setSource(getSource(url));
                    serviceCardReport.setWebViewUrl("");
                    serviceCardReport.setActivityCode(extractUrlParam(url, ACTIVITY_CODE));
                    serviceCardReport.setSubChannel(extractUrlParam(url, SUB_CHANNEL));
                    serviceCardReport.setMainChannel(extractUrlParam(url, MAIN_CHANNEL));
                    serviceCardReport.setExtend(extractUrlParam(url, EXTEND));
                }
                reportServiceCardEvent(serviceCardReport, valueToHA, context, servicecard_click_key);
                // getCanonicalName here yields the same class name string that
                // reportServicecardClick passes literally.
                WalletReportUtil.reportClick(ServicecardClickManager.class.getCanonicalName(), "", "", valueToHA);
            }
        });
    }

    /**
     * Returns the text after keyName in str, or null when the key is absent or no separator is
     * found; str must not be null. The search starts at the first place keyName occurs anywhere in
     * str, even inside a longer word.
     */
    public static String extractUrlParam(String str, String keyName) {
        if (!str.contains(keyName)) {
            return null;
        }
        String paramToValue = str.substring(str.indexOf(keyName));
        if (isJsonLike(str)) {
            // For JSON-looking text, the value lies between the first ':' and the next ',' after
            // the key, with one quote character trimmed at each end. E.g. for
            // {"activityCode":"A1","x":1}, the key-based substring has ':' at 13 and ',' at 18, so
            // substring(15, 17) gives A1. If no comma follows, end becomes -2 and null is
            // returned, as happens for the last member of an object.
            int mKey = paramToValue.indexOf(":");
            int mNexKey = paramToValue.indexOf(",");
            int first = mKey+1;
            int end = mNexKey -1;
            if (first < 0) {
                return null;
            } else if (end < 0) {
                return null;
            } else {
                try {
                    return paramToValue.substring(first+1, end);
                } catch (StringIndexOutOfBoundsException e) {
                    LogC.error(TAG, "urlJsonValue StringIndexOutOfBoundsException");
                    return null;
                }
            }
        } else {
            // For query strings, the value runs from after the first '=' to the next '&', or to
            // the end of the string. E.g. in x?mainChannel=m&subChannel=s, mainChannel gives m and
            // subChannel gives s. A key with no '=' after it returns null.
            int mKey = paramToValue.indexOf("=");
            int mNexKey = paramToValue.indexOf("&");
            if (mKey < 0){
                return null;
            } else if (mNexKey < 0) {
                return paramToValue.substring(mKey+1);
            } else {
                try {
                    return paramToValue.substring(mKey+1, mNexKey);
                } catch (StringIndexOutOfBoundsException e) {
                    LogC.error(TAG, "urlJsonValue StringIndexOutOfBoundsException");
                    return null;
                }
            }
        }
    }

    // Other names under which the swipe screens report exposure and clicks.
    public static void reportServiceCardExposure(Context context, String eventId, List<ServiceCardClickReport> reports) { reportExposeServiceCardAsync(context, eventId, reports); }
    /**
     * Forwards to startReport, so the click is reported on a pool worker at once rather than
     * through the delayed path that reportServicecardClick uses.
     */
    public static void reportServiceCardClick(Context context, String valueToHA, String url) { startReport(context, valueToHA, url); }
}
