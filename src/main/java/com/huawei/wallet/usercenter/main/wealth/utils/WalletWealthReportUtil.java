package com.huawei.wallet.usercenter.main.wealth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderItemBaseBean;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class WalletWealthReportUtil {

    public static final String LOG_TAG = "WalletWealthReportUtil";

    public static final String EVENT_INTO_WEALTH_PAGE = "report_bi_event_into_wealth_page";

    public static final String EVENT_WEALTH_PAGE_DURATION = "report_bi_event_wealth_page_duration";

    public static final String EVENT_BANNER_ITEM_CLICK = "report_bi_event_banner_item_click";

    public static final String EVENT_FOUR_GRID_ITEM_CLICK = "report_bi_event_four_grid_item_click";

    public static final String EVENT_FOLDER_MORE_CLICK = "report_bi_event_folder_more_click";

    public static final String EVENT_FOLDER_ITEM_CLICK = "report_bi_event_folder_item_click";

    public static final String EVENT_TAB_CLICK = "report_bi_event_tab_click";

    public static final String EVENT_TAB_LIST_ITEM_CLICK = "report_bi_event_tab_list_item_click";

    public static final String SCHEME_PREFIX = "#scheme";

    public static final String H5_PREFIX = "#h5";

    public static final String WALLET_PREFIX = "#wallet";

    public static final String APP_PREFIX = "#app";

    public static final String FAST_APP_PREFIX = "hwfastapp";

    public static final String HAP_PREFIX = "hap";

    public static final String HAP_HASH_PREFIX = "#hap";

    public static LinkedHashMap<String, String> buildCommonParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("version", PackageUtil.getVersionName(context));
        params.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            params.put("country", accountInfo.getServiceCountryCode());
        }
        params.put("isHuaweiPayPhone", String.valueOf(CommonUtil.isDeviceUnsupported()));
        return params;
    }

    // Returns the link type keyword taken from the URL's prefix, or "" when the prefix is unknown.
    public static String getUrlSourceType(String reUrl) {
        if (TextUtils.isEmpty(reUrl)) {
            return "";
        }
        if (reUrl.startsWith(SCHEME_PREFIX)) {
            return reUrl.substring(1, 7);
        } else if (reUrl.startsWith(H5_PREFIX)) {
            return reUrl.substring(1, 3);
        } else if (reUrl.startsWith(WALLET_PREFIX)) {
            return reUrl.substring(1, 7);
        } else if (reUrl.startsWith(APP_PREFIX)) {
            return reUrl.substring(1, 4);
        } else if (reUrl.startsWith(FAST_APP_PREFIX)) {
            return reUrl.substring(0, 9);
        } else if (reUrl.startsWith(HAP_PREFIX)) {
            return reUrl.substring(0, 3);
        } else if (reUrl.startsWith(HAP_HASH_PREFIX)) {
            return reUrl.substring(1, 4);
        } else {
            return "";
        }
    }

    public static void reportIntoWealthPage(String activityName) {
        LogC.debug(LOG_TAG, "reportBiOfIntoWealthPage activityName=" + activityName);
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfIntoWealthPage context= null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfIntoWealthPage isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("activityName", activityName);
        WalletHiAnalytics.reportBiEvent(1, EVENT_INTO_WEALTH_PAGE, params);
        LogC.info(LOG_TAG, "reportBiOfIntoWealthPage success");
    }

    public static void reportWealthPageDuration(String activityName, String durationTime) {
        LogC.debug(LOG_TAG, "reportBiOfIntoWealthPageDuration activityName=" + activityName + ", " +
                "durationTime=" + durationTime);
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfIntoWealthPageDuration context= null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfIntoWealthPageDuration isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("activityName", activityName);
        params.put("durationTime", durationTime);
        WalletHiAnalytics.reportBiEvent(1, EVENT_WEALTH_PAGE_DURATION, params);
        LogC.info(LOG_TAG, "reportBiOfIntoWealthPageDuration success");
    }

    public static void reportBannerClick(int bannerItemSize, int bannerItemPosition, String serviceCardId, String
            title, String reurl) {
        LogC.debug(LOG_TAG, "reportBiOfBannerClick position=" + bannerItemPosition + ",title=" + title);
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfBannerClick context == null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfBannerClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("groupTypeDic", WealthConstant.getBannerColumnName());
        params.put("bannerSize", bannerItemSize + "");
        params.put("position", bannerItemPosition + "");
        params.put("serviceCardId", serviceCardId);
        params.put("title", title);
        params.put("url", reurl);
        String urlSotype = getUrlSourceType(reurl);
        params.put("source", urlSotype);
        WalletHiAnalytics.reportBiEvent(1, EVENT_BANNER_ITEM_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfBannerClick success");
    }

    public static void reportGridClick(int gridItemSize, int gridItemPosition, String serviceCardId, String
            title, String reurl) {
        LogC.debug(LOG_TAG, "reportBiOfGridClick index=" + gridItemPosition + ",title=" + title);
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfGridClick context= null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfGridClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("groupTypeDic", WealthConstant.getSquareGridName());
        params.put("itemSizes", gridItemSize + "");
        params.put("index", gridItemPosition + "");
        params.put("serviceCardId", serviceCardId);
        params.put("title", title);
        params.put("url", reurl);
        String urlSotype = getUrlSourceType(reurl);
        params.put("source", urlSotype);
        WalletHiAnalytics.reportBiEvent(1, EVENT_FOUR_GRID_ITEM_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfGridClick success");
    }

    public static void reportFolderMoreClick(int groupItemSize, int groupItemPosition, ColumnFolderGroupBean
            groupBean) {
        if (groupBean == null) {
            LogC.error(LOG_TAG, "reportBiOfFolderMoreInfoClick groupBean == null");
            return;
        }
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfFolderMoreInfoClick context == null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfFolderMoreInfoClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("groupSizes", groupItemSize + "");
        params.put("groupPosition", groupItemPosition + "");
        params.put("groupTypeDic", groupBean.getButtonText());
        params.put("leftTitle", groupBean.getGroupTitle());
        params.put("rightTitle", groupBean.getGroupLeftUrl());
        params.put("redirectName", groupBean.getRedirectName());
        params.put("redirectUrl", groupBean.getRedirectUrl());
        params.put("serviceCardId", groupBean.getServiceCardId());
        String urlSotype = getUrlSourceType(groupBean.getRedirectUrl());
        params.put("source", urlSotype);
        WalletHiAnalytics.reportBiEvent(1, EVENT_FOLDER_MORE_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfFolderMoreInfoClick success");
    }

    public static void reportFolderItemClick(String groupType, int folderSize, int folderPosition, String
            folderType, ColumnFolderItemBaseBean itemBean) {
        if (itemBean == null) {
            LogC.error(LOG_TAG, "reportBiOfFolderItemInfoClick itemBean == null");
            return;
        }
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfFolderItemInfoClick context == null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfFolderItemInfoClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("groupTypeDic", groupType);
        params.put("itemSizes", folderSize + "");
        params.put("position", folderPosition + "");
        params.put("picClickFlag", folderType);
        params.put("serviceCardId", itemBean.getServiceCardId());
        String sources = "";
        if (WealthConstant.getPictureColumnName().equals(groupType)) {
            params.put("redirectUrl", itemBean.getRedirectUrl());
            String urlSotype = getUrlSourceType(itemBean.getRedirectUrl());
            params.put("source", urlSotype);
        } else {
            params.put("reNameOne", itemBean.getItemRedirectName());
            params.put("reUrlOne", itemBean.getItemLabel());
            params.put("reNameTwo", itemBean.getItemSubtitle());
            params.put("reUrlTwo", itemBean.getItemExtra());
            boolean isUpClick = "pic_click_up".equals(folderType);
            boolean isDownClick = "pic_click_down".equals(folderType);
            if (isUpClick) {
                sources = itemBean.getItemLabel();
            } else if (isDownClick) {
                sources = itemBean.getItemExtra();
            }
            String urlSotype = getUrlSourceType(sources);
            params.put("source", urlSotype);
        }
        WalletHiAnalytics.reportBiEvent(1, EVENT_FOLDER_ITEM_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfFolderItemInfoClick success");
    }

    public static void reportTabListTitleClick(int tabItemSize, int itemPosition, ColumnTabListGroupBean tabGroupBean) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfTabListTitleClick context = null");
            return;
        }
        if (tabGroupBean == null) {
            LogC.error(LOG_TAG, "reportBiOfTabListTitleClick groupBean = null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfTabListTitleClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("tabSizes", tabItemSize + "");
        params.put("groupType", tabGroupBean.getPassGroup());
        params.put("position", itemPosition + "");
        params.put("title", tabGroupBean.getTitle());
        params.put("serviceCardId", tabGroupBean.getServiceCardId());
        WalletHiAnalytics.reportBiEvent(1, EVENT_TAB_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfTabListTitleClick success");
    }

    public static void reportTabListItemClick(int itemTabsPosition, String groupTabTitle, int
            innerItemPosition, ColumnTabListItemBean listItemBean) {
        if (listItemBean == null) {
            LogC.error(LOG_TAG, "reportBiOfTabListItemClick listItemBean == null");
            return;
        }
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            LogC.error(LOG_TAG, "reportBiOfTabListItemClick context = null");
            return;
        }
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.error(LOG_TAG, "reportBiOfTabListItemClick isAcceptAgreement false");
            return;
        }
        LinkedHashMap<String, String> params = buildCommonParams(context);
        params.put("groupTypeDic", listItemBean.getRedirectName3());
        params.put("groupIndex", itemTabsPosition + "");
        params.put("groupTabTitle", groupTabTitle + "");
        params.put("innerItemPosition", innerItemPosition + "");
        params.put("serviceCardId", listItemBean.getServiceCardId());
        params.put("redirectName", listItemBean.getRedirectName());
        params.put("redirectUrl", listItemBean.getRedirectUrl());
        String urlSotype = getUrlSourceType(listItemBean.getRedirectUrl());
        params.put("source", urlSotype);
        WalletHiAnalytics.reportBiEvent(1, EVENT_TAB_LIST_ITEM_CLICK, params);
        LogC.info(LOG_TAG, "reportBiOfTabListItemClick success");
    }

    public static void logHianalyticsInfo(String tag, String errorMsg, String errorCode) {
        BaseHianalyticsUtil.reportLogImmediately(tag, errorMsg + " : " + errorCode);
    }
}
