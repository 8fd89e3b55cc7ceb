/*
 * Sends search analytics events. The item-click and keyword-action reporters each build a small
 * map holding the page id, a data type flag and the click action. They hand that map to
 * reportPublicParams, which adds app, device, locale and transaction fields and reports the map as
 * one JSON string under the Wallet_Search event. reportPageFlag reports a separate page event with
 * a duration. reportFaqClick goes through the ReportUtil builder instead of the JSON path. The
 * public constants hold event, page and action name strings.
 */
package com.huawei.wallet.search.utils;

import android.content.Context;

import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ReportBiTransIdManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchReportUtils {
    public static final String LOANS_MORE_BUTTON = "Loans_More_Button";
    public static final String INSURANCE_MORE_BUTTON = "Insurance_More_Button";
    public static final String CARD_CASE_MORE_BUTTON = "CardCase_More_Button";
    public static final String SERVICES_MORE_BUTTON = "Services_More_Button";
    public static final String PROMOTION_MORE_BUTTON = "Promotion_More_Button";
    public static final String FAQ_MORE_BUTTON = "Faq_More_Button";
    public static final String BACK_BUTTON = "Back_Button";
    public static final String CLEAR_BUTTON = "Clear_Button";
    public static final String DIALOG_CLEAR_BUTTON = "Dialog_Clear_Button";
    public static final String DIALOG_CANCEL_BUTTON = "Dialog_Cancel_Button";
    public static final String SEARCH_BUTTON = "Search_Button";
    /**
     * Map key whose value separates keyword actions, marked "1" by reportSearchAction, from item
     * clicks, marked "2" by reportSearchItemClick, inside the same Wallet_Search event.
     */
    public static final String DATA_TYPE = "Data_Type";
    public static final String TAG = "Search_SearchReportUtils";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String EVENT_WALLET_SEARCH = "Wallet_Search";
    public static final String HOME_SEARCH_ACTIVITY = "WalletHomeSearchActivity";
    public static final String HOME_SEARCH = "Home_Search";
    public static final String LIFE_SEARCH = "Life_Search";
    public static final String FORTUNES_SEARCH = "Fortunes_Search";
    public static final String SEARCH_PAGE_ID = "Search_Page_Id";
    public static final String SEARCH_KEYWORD = "Search_Keyword";
    public static final String SEARCH_CLICK_ACTION = "Search_Click_Action";
    public static final String SEARCH_FAQ_CLICK_ACTION = "Search_FAQ_Click_Action";
    public static final String HISTORY_SEARCH_ITEM = "History_Search_Item";
    public static final String HOT_SEARCH_ITEM = "Hot_Search_Item";
    public static final String ASSOCIATION_ITEM = "Association_Item";
    public static final String CARD_CASE_DETAILS_ITEM_BUTTON = "CardCase_Details_Item_Button";
    public static final String CARD_CASE_ITEM_BUTTON = "CardCase_Item_Button";
    public static final String FAQ_DETAILS_ITEM = "Faq_Details_Item";
    public static final String FAQ_ITEM = "Faq_Item";
    public static final String PROMOTION_DETAILS_ITEM = "Promotion_Details_Item";
    public static final String PROMOTION_ITEM = "Promotion_Item";
    public static final String SERVICES_DETAILS_ITEM = "Services_Details_Item";
    public static final String SERVICES_ITEM = "Services_Item";
    public static final String LOANS_DETAILS_ITEM = "Loans_Details_Item";
    public static final String LOANS_ITEM = "Loans_Item";
    public static final String INSURANCE_DETAILS_ITEM = "Insurance_Details_Item";
    public static final String INSURANCE_ITEM = "Insurance_Item";

    /**
     * Reports an FAQ click with the page id stored under event_result_des. Unlike the other
     * reporters, it takes no context and adds none of the shared fields from reportPublicParams.
     */
    public static void reportFaqClick(String pageId) {
        ReportUtil.newBuilder("Search_FAQ_Click_Action").addParam("event_result_des", pageId).build().report();
    }

    /**
     * Writes the shared fields into the caller's map in place, so the map must be non-null, and
     * any caller entry with the same key, such as transId, is overwritten. The whole map is then
     * serialized to JSON and reported with type 0 under the Wallet_Search event. A null context
     * logs and reports nothing, and the map is left untouched.
     */
    public static void reportPublicParams(Context context, HashMap<String, String> logParam, boolean isSearchFlag, boolean isResetDid) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "onReportPublicParams: context is null.", false);
            return;
        }
        // Epoch milliseconds as a decimal string, taken when the report is built.
        logParam.put("eventHappenedTime", String.valueOf(System.currentTimeMillis()));
        logParam.put("app_ver", String.valueOf(PackageUtil.getAppVersion(context)));
        logParam.put("appId", "YOUR_APP_ID");
        logParam.put("package_name", context.getPackageName());
        logParam.put("country", FetchCountryCodeHelp.getCountryCodeFromGrs());
        logParam.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        logParam.put("productForm", "1");
        logParam.put("transId", ReportBiTransIdManager.getTransId());
        logParam.put("language", LanguageUtil.getLocaleTag());
        // Both capability flags are stored as the strings "true" or "false" via String.valueOf.
        logParam.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isDeviceUnsupported()));
        logParam.put("isSupportHCE", String.valueOf(CommonUtil.isNfcFragmentSupportedExt()));
        WalletHiAnalytics.reportBaseEventLegacy(0, "Wallet_Search", new JSONObject(logParam).toString());
        LogC.infoWithFlag(TAG, "onReportPublicParams: success", false);
    }

    /**
     * Reports the page event named by HOME_SEARCH_ACTIVITY with the caller's duration string and a
     * few of the shared fields. It does not go through reportPublicParams, so country, language
     * and the capability flags are absent from this event.
     */
    public static void reportPageFlag(Context context, String eventDuration) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "context is null", false);
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("event_duration", eventDuration);
        param.put("transId", ReportBiTransIdManager.getTransId());
        param.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        param.put("app_ver", String.valueOf(PackageUtil.getAppVersion(context)));
        WalletHiAnalytics.reportBaseEventLegacy(0, HOME_SEARCH_ACTIVITY, new JSONObject(param).toString());
        LogC.infoWithFlag(TAG, "reportPageFlag: success", false);
    }

    /**
     * Reports a tap on a search list item. Data type "2" marks it as a click, and the page id and
     * action string are passed through unchanged before the shared fields are added.
     */
    public static void reportSearchItemClick(Context context, String searchPageID, String searchItemClickAction) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "context is null", false);
            return;
        }
        HashMap<String, String> logParam = new HashMap<>();
        logParam.put("Search_Page_Id", searchPageID);
        logParam.put(DATA_TYPE, "2");
        logParam.put("Search_Click_Action", searchItemClickAction);
        reportPublicParams(context, logParam, true, true);
    }

    /**
     * Reports a keyword search with data type "1". A null context, or a keyword that
     * StringUtil.isEmpty reports as empty, sends nothing. The keyword only gates the report; the
     * map carries the page id and the action.
     */
    public static void reportSearchAction(Context context, String searchPageId, String searchWord, String searchAction) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "context is null", false);
            return;
        }
        if (StringUtil.isEmpty(searchWord, true)) {
            LogC.infoWithFlag(TAG, "keyWord is empty", false);
            return;
        }
        HashMap<String, String> logParam = new HashMap<>();
        logParam.put("Search_Page_Id", searchPageId);
        logParam.put(DATA_TYPE, "1");
        logParam.put("Search_Click_Action", searchAction);
        reportPublicParams(context, logParam, false, false);
    }
}
