/*
 * Builds the rows and banner data for an overseas pass detail screen and routes taps on those rows
 * to the right target. Both row builders inflate a layout, return null when the label or value is
 * blank, and attach a click listener that passes the same activity, pass data and field to
 * doClickByType. doClickByType sends website, location and H5 values to the in-app web view,
 * hotline keys to the dialer and email keys to a mail chooser. Every other field goes to
 * jumpByType, which picks the web view, an app scheme jump or a fast-app launch from the field's
 * type. Separately, getCardBannerData turns card info into banner beans that showBottomAdView
 * shows or hides on the UI thread, and the two date helpers format UTC strings for the default
 * locale.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.jsinterface.CommonPassJavaScriptInterface;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.pass.oversea.util.DetailItemShowUtils;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PassTicketDetailUtil {
    /**
     * Set from the simple class name in the static block. Used as the log tag and as the prefix of
     * every analytics message in reportLog.
     */
    private static final String logTag;

    static {
        logTag = PassTicketDetailUtil.class.getSimpleName();
    }

    /**
     * Returns a tappable row titled with the field's localized label. Returns null when either the
     * label or the value is blank, so callers must skip null rows.
     */
    public static View getUrlListItemView(final Activity activity, final PassDataField dataObj, final PassDataFieldInfo item) {
        View root = LayoutInflater.from(activity).inflate(R.layout.oversea_pass_urllist_item_info, null);
        CustomItemSingleView mItemView = (CustomItemSingleView) root.findViewById(R.id.tv_oversea_detail_item_info);
        if (StringUtil.isEmpty(item.getLocalizedLabel(), true)) {
            return null;
        }
        if (StringUtil.isEmpty(item.getValue(), true)) {
            return null;
        }
        mItemView.getTvItemTitleText().setText(item.getLocalizedLabel());
        // The left icon is hidden and the divider shown, so URL rows render as plain text entries.
        mItemView.getLeftImageView().setVisibility(View.GONE);
        mItemView.setItemDividerVisible(true);
        // The whole row is clickable, not just the title. The captured activity, pass data and
        // field are handed to doClickByType on tap.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PassTicketDetailUtil.doClickByType(activity, dataObj, item);
            }
        });
        return root;
    }

    /**
     * Keeps only entries with a non-blank image value, trimmed. The redirect URL is trimmed, or
     * set to "" when blank, so an image without a link is still kept. A null list gives an empty
     * list. Example: [{value " a.png ", redirect null}, {value " ", redirect "x"}] yields one bean
     * with picUrl "a.png" and redirect "".
     */
    public static List<BaseServiceCardBean> getCardBannerData(List<CardCommonInfo> bannerInfos) {
        int i;
        int size = bannerInfos == null ? 0 : bannerInfos.size();
        LogC.i(logTag, "setBannerInfo : imageList size : " + size, false);
        List<BaseServiceCardBean> mBannerItems = new ArrayList();
        mBannerItems.clear();
        for (i = 0; i < size; i++) {
            CardCommonInfo bannerInfo = bannerInfos.get(i);
            CardBannerBean item = new CardBannerBean();
            if (StringUtil.isEmpty(bannerInfo.getRedirectUrl(), true)) {
                item.setRedirectUrl("");
            } else {
                item.setRedirectUrl(bannerInfo.getRedirectUrl().trim());
            }
            if (!StringUtil.isEmpty(bannerInfo.getValue(), true)) {
                item.setPicUrl(bannerInfo.getValue().trim());
                if (!StringUtil.isEmpty(item.getPicUrl(), true)) {
                    mBannerItems.add(item);
                }
            }
        }
        return mBannerItems;
    }

    /**
     * The visibility change runs on the UI thread, so this may be called from a background thread.
     * A null or empty list hides the banner; otherwise the banner is shown and started with the
     * list and click callback. Either branch is also reported through reportLog.
     */
    public static void showBottomAdView(Activity activity, final CardBanner banner, final List<BaseServiceCardBean> list, final CardBanner.ClickCallBack clickCallBack) {
        LogC.i(logTag, "showBottomAdView : start", false);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (list == null || list.size() <= 0) {
                    LogC.i(PassTicketDetailUtil.logTag, "showBottomAdView : gone", false);
                    PassTicketDetailUtil.reportLog("showBottomAdView : gone");
                    banner.setVisibility(View.GONE);
                    return;
                }
                banner.setVisibility(View.VISIBLE);
                LogC.i(PassTicketDetailUtil.logTag, "showBottomAdView : visible", false);
                PassTicketDetailUtil.reportLog("showBottomAdView : visible");
                banner.initBanner(list, 3000, clickCallBack);
            }
        });
    }

    /**
     * Sends the message under a fixed event key with the class tag prefixed, e.g.
     * "PassTicketDetailUtil : reportLog : showBottomAdView : gone".
     */
    public static void reportLog(String msg) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info", logTag + " : reportLog : " + msg);
    }

    /**
     * Returns a local date followed by a 24-hour HH:mm time. Blank input, or a parsed value of
     * zero or less, returns "". The date part uses DateFormat.SHORT (3) when the default language
     * code contains zh, bo or ug, and DateFormat.MEDIUM (2) otherwise.
     */
    public static String getLocalDateTime(String time) {
        String result = "";
        if (StringUtil.isEmpty(time, true)) {
            LogC.i(logTag, "getLocalTime time is empty", false);
            return result;
        }
        long timeMillis = TimeUtil.getUTCTimeMillis(time);
        // Only a positive millisecond value is formatted. Zero or negative leaves the result as
        // the empty string.
        if (timeMillis > 0) {
            Date date = new Date(timeMillis);
            LogC.i(logTag, "getLocalTime language = " + Locale.getDefault().getLanguage());
            if (Locale.getDefault().getLanguage().contains("zh") || Locale.getDefault().getLanguage().contains("bo") || Locale.getDefault().getLanguage().contains("ug")) {
                result = DateFormat.getDateInstance(3).format(date) + " " + TimeUtil.getFormattedTime(date.getTime(), "HH:mm");
            } else {
                result = DateFormat.getDateInstance(2).format(date) + " " + TimeUtil.getFormattedTime(date.getTime(), "HH:mm");
            }
        }
        LogC.i(logTag, "getLocalTime timeMillis is 0", false);
        return result;
    }

    /**
     * Parses the input and picks the locale style the same way as getLocalDateTime, but returns
     * only the date part with no time.
     */
    public static String getLocalDate(String time) {
        String result = "";
        if (StringUtil.isEmpty(time, true)) {
            LogC.i(logTag, "getLocalTime time is empty", false);
            return result;
        }
        long timeMillis = TimeUtil.getUTCTimeMillis(time);
        if (timeMillis > 0) {
            Date date = new Date(timeMillis);
            LogC.i(logTag, "getLocalTime language = " + Locale.getDefault().getLanguage());
            if (Locale.getDefault().getLanguage().contains("zh") || Locale.getDefault().getLanguage().contains("bo") || Locale.getDefault().getLanguage().contains("ug")) {
                result = DateFormat.getDateInstance(3).format(date);
            } else {
                result = DateFormat.getDateInstance(2).format(date);
            }
        }
        LogC.i(logTag, "getLocalTime timeMillis is 0", false);
        return result;
    }

    /**
     * The label is not the field's own label. It is looked up from the pass's localized
     * appendField labels by the field key. Returns null when that label or the field value is
     * blank.
     */
    public static View getBottomItemView(final Activity activity, final PassDataField dataObj, final PassDataFieldInfo item) {
        String fieldKey = item.getKey();
        String fieldValue = item.getValue();
        String itemLabel = PassGlobalizationUtil.getLanguageByPassFields(dataObj, fieldKey, "appendField", "label");
        if (StringUtil.isEmpty(itemLabel, true) || StringUtil.isEmpty(fieldValue, true)) {
            LogC.e(logTag, "getBottomItemView : label or value isEmpty ", false);
            return null;
        }
        View root = View.inflate(activity, R.layout.oversea_bottom_detail_item_info, null);
        TextView itemLabelTxt = (TextView) root.findViewById(R.id.tv_oversea_detail_item_info);
        itemLabelTxt.setText(itemLabel);
        // DetailItemShowUtils fills the right-hand text from the key and value, so hotline rows
        // can display differently from other rows.
        DetailItemShowUtils.setRightInfoForHotline((TextView) root.findViewById(R.id.tv_oversea_detail_item_right_info), fieldKey, fieldValue);
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                PassTicketDetailUtil.doClickByType(activity, dataObj, item);
            }
        });
        return root;
    }

    /**
     * The checks run in a fixed order: web, location or H5 value first, then hotline key, then
     * email key, then the type-based jumpByType. isH5UrlType looks only at the value, so a hotline
     * or email field whose value passes it opens the web view instead of the dialer or mail app.
     */
    protected static void doClickByType(final Activity activity, final PassDataField dataObj, final PassDataFieldInfo item) {
        String fieldKey = item.getKey();
        String fieldValue = item.getValue();
        if (DetailItemShowUtils.isWebsiteFlag(fieldKey, fieldValue) || DetailItemShowUtils.isLocationsFlag(fieldKey, fieldValue)
                || DetailItemShowUtils.isH5UrlType(fieldValue)) {
            LogC.i(logTag, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
            // This web view gets the type and common pass JS bridges, back navigation inside the
            // page, 100 percent text zoom and a fixed user agent. Unlike openH5, it does not ask
            // to return to the wallet main screen.
            List<BaseJSInterface> mBaseJSInterfaceList = new ArrayList();
            mBaseJSInterfaceList.add(new GetTypeJavaScriptInterface());
            mBaseJSInterfaceList.add(new CommonPassJavaScriptInterface());
            WalletWebViewIntentData mWalletWebViewIntentData = new WalletWebViewIntentData();
            mWalletWebViewIntentData.setUrl(fieldValue);
            mWalletWebViewIntentData.setCanGoBack(true);
            mWalletWebViewIntentData.setTextZoom(100);
            mWalletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
            mWalletWebViewIntentData.setJsObjList(mBaseJSInterfaceList);
            WalletWebViewActivity.startWalletWebViewActivity(activity, mWalletWebViewIntentData);
        } else if (DetailItemShowUtils.isHotLineFlag(fieldKey)) {
            LogC.i(logTag, "showBottomItemView : jump to dial ", false);
            jumpToDialNumber(activity, fieldValue);
        } else if (DetailItemShowUtils.isEmailFlag(fieldKey)) {
            LogC.i(logTag, "showBottomItemView : jump to send email", false);
            jumpToMail(activity, fieldValue);
        } else {
            jumpByType(activity, dataObj, item);
        }
    }

    /**
     * Builds a mailto: URI by prefixing the raw value and offers a chooser of mail apps with an
     * empty title. The launch goes through SafeStartActivityUtil rather than a direct
     * startActivity.
     */
    public static void jumpToMail(Context mContext, String mailUrl) {
        LogC.i(logTag, "jumpToMail : start mailing jump to mail ", false);
        SafeStartActivityUtil.startActivity(mContext, Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + mailUrl)), ""));
    }

    /**
     * Opens the dialer prefilled with the number without placing a call. FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an activity start it.
     */
    public static void jumpToDialNumber(Context context, String dialNumber) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + dialNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogC.i(logTag, "jumpToDialNumber : callServicePhone jump to dial ", false);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Compares the field type case-insensitively. An empty type or URL opens the web view, FASTAPP
     * launches by deeplink, and APP tries an app scheme jump. Any other type does nothing.
     */
    public static void jumpByType(Activity activity, PassDataField dataObj, PassDataFieldInfo item) {
        String fieldKey = item.getKey();
        String fieldValue = item.getValue();
        String fieldType = item.getType();
        if (TextUtils.isEmpty(fieldType)) {
            openH5(activity, fieldValue);
        } else if ("APP".equalsIgnoreCase(fieldType)) {
            LogC.i(logTag, "getPassDataField start", false);
            List<PassDataFieldInfo> appendFieldList =
                    dataObj == null ? new ArrayList<PassDataFieldInfo>() : dataObj.getAppendFields();
            LogC.i(logTag, "getPassDataField end", false);
            LogC.i(logTag, "getPassDataFieldInfoByType start", false);
            // Collects the append fields of type APPGalery_PKG. Their keys are matched against
            // this field's key to find the package to launch.
            List<PassDataFieldInfo> fieldInfosType = PassUtils.getPassDataFieldInfoByType(appendFieldList, "APPGalery_PKG");
            LogC.i(logTag, "check pkg start", false);
            if (fieldInfosType.size() > 0) {
                LogC.i(logTag, "getPassDataFieldInfoByType end", false);
                String pkg = "";
                for (int i = 0; i < fieldInfosType.size(); i++) {
                    // The first entry whose non-empty key contains this field's key wins; for key
                    // "shop", an entry keyed "shop_pkg" matches. If none match, pkg stays "" and
                    // the scheme jump is still attempted.
                    if (!(fieldInfosType.get(i) == null || TextUtils.isEmpty(fieldInfosType.get(i).getKey()) || !fieldInfosType.get(i).getKey().contains(fieldKey))) {
                        pkg = fieldInfosType.get(i).getValue();
                        break;
                    }
                }
                LogC.i(logTag, "check pkg end", false);
                startJumpByScheme(activity, fieldValue, pkg);
                return;
            }
            LogC.i(logTag, " fieldInfosType is empty, jump h5", false);
            openH5(activity, fieldValue);
        } else if ("URL".equalsIgnoreCase(fieldType)) {
            openH5(activity, fieldValue);
        } else if ("FASTAPP".equalsIgnoreCase(fieldType)) {
            openFastApp(activity, fieldValue);
        }
    }

    /**
     * Wraps the scheme and package into a JumpClickBean. A new JumpClickManager performs the
     * actual launch.
     */
    private static void startJumpByScheme(Activity activity, String scheme, String packageName) {
        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setScheme(scheme);
        jumpClickBean.setPackageName(packageName);
        new JumpClickManager().startJumpActivity(activity, jumpClickBean);
    }

    /**
     * With a null activity, only an error is logged and nothing is launched.
     */
    public static void openFastApp(Activity activity, String url) {
        if (activity != null) {
            FastSDKUtils.launchFastAppByDeeplink(activity, url, null);
            LogC.i(logTag, "setServiceCardClick startsWith url is hwfastapp", false);
            return;
        }
        LogC.e(logTag, "setServiceCardClick mActivity is null", false);
    }

    /**
     * Opens the URL in the wallet web view with back navigation and the same user agent as
     * doClickByType. Going back is flagged to return to the wallet main screen.
     */
    public static void openH5(Activity activity, String url) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setGoBackWalletMainActivity(true);
        intentData.setCanGoBack(true);
        intentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        // The returned list is appended to on the next line, so getAwardJsObj must return a
        // mutable list.
        List<BaseJSInterface> mJsObjList = WalletWebViewActivityUtil.getAwardJsObj("");
        mJsObjList.add(new CommonPassJavaScriptInterface());
        intentData.setJsObjList(mJsObjList);
        WalletWebViewActivity.startWalletWebViewActivity(activity, intentData);
    }
}
