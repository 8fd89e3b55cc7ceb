/*
 * Static helpers for pass and ticket detail screens: they build detail rows and banner beans from
 * pass field data, send taps to a web view, the dialer, a mail chooser, an app or a fast app,
 * format date strings for the current locale, and tint the action bar and system bars. Rows from
 * getBottomItemView and getUrlListItemView, and banner taps through clickBanner or
 * clickBannerByAdFlag, all end in doClickByType. That method picks the target from the field key
 * and value, and falls back to jumpByType, which uses the field type. The static clickListener is
 * shared by every caller and is created only by getUrlListItemView; until then doClickByType lets
 * every click through unthrottled.
 */
package com.huawei.wallet.pass.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.jsinterface.CommonPassJavaScriptInterface;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PassTicketDetailUtil {
    public static final String TAG = "PassTicketDetailUtil";
    /**
     * Shared throttle for doClickByType; it is null until getUrlListItemView first runs, and each
     * later call of that method replaces it, so all rows share the newest instance.
     */
    public static ClickListenerUtil clickListener;

    public static String getTag() {
        return TAG;
    }

    public static void clickBanner(String str, List<CardCommonInfo> list, Activity activity, PassDataField passDataField) {
        clickBannerByAdFlag(str, list, activity, passDataField, false);
    }

    /**
     * Copies the key, redirect URL (as value) and type of the first entry whose key equals str
     * into a fresh info object. If no entry matches, the info stays unset and is still dispatched.
     * The flag z is passed through, so a web link opens WebViewPayActivity instead of the wallet
     * web view.
     */
    public static void clickBannerByAdFlag(String str, List<CardCommonInfo> list, final Activity activity, final PassDataField passDataField, boolean z) {
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        if (list == null) {
            LogC.infoWithFlag(TAG, "clickBannerItem imagelist = null", false);
            return;
        }
        Iterator<CardCommonInfo> it = list.iterator();
        while (it.hasNext()) {
            CardCommonInfo next = it.next();
            if (TextUtils.equals(next.getKey(), str)) {
                passDataFieldInfo.setKey(next.getKey());
                passDataFieldInfo.setValue(next.getRedirectUrl());
                passDataFieldInfo.setType(next.getType());
                break;
            }
        }
        doClickByType(activity, passDataField, passDataFieldInfo, z);
    }

    public static void setCopyOnLongClick(final Context context, final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Object systemService = context.getSystemService("clipboard");
                // The text is copied and a toast confirms it only when the clipboard service is a
                // ClipboardManager; otherwise the long press does nothing here.
                if (systemService instanceof ClipboardManager) {
                    ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
                    LogC.info(PassTicketDetailUtil.getTag(), "QRcode or barCode copied to clipboard by longPress");
                    ToastManager.showToastText(context, context.getResources().getString(R.string.ps_copied_to_clipboard));
                }
                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs after the copy.
                return false;
            }
        });
    }

    /**
     * Branch order matters: the web checks on key and value come first, then hotline and email by
     * key, and only what none of them claims reaches jumpByType. A click is dropped and logged
     * when a clickListener exists and refuses it.
     */
    public static void doClickByType(Activity activity, PassDataField passDataField, PassDataFieldInfo passDataFieldInfo, boolean z) {
        ClickListenerUtil clickListenerUtil = clickListener;
        if (clickListenerUtil == null || clickListenerUtil.isAllowedClick()) {
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            if (DetailItemShowUtils.isWebsite(key, value) || DetailItemShowUtils.isNearbyLocations(key, value) || DetailItemShowUtils.isHttpsUrl(value)) {
                LogC.infoWithFlag(TAG, "showBottomItemView : onClick : jumpToWebViewActivity start", false);
                // With z set, only the URL is handed over, as the intent_bundle_url extra; none of
                // the title, user agent or JS interface settings below apply.
                if (z) {
                    LogC.infoWithFlag(TAG, "showBottomAdView : startwebviewPayActivity", false);
                    Intent intent = new Intent(activity, WebViewPayActivity.class);
                    intent.putExtra("intent_bundle_url", value);
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                    return;
                }
                LogC.infoWithFlag(TAG, "showBottomAdView : start walletwebviewActivity", false);
                List<BaseJSInterface> arrayList = new ArrayList<>();
                arrayList.add(new GetTypeJavaScriptInterface());
                arrayList.add(new CommonPassJavaScriptInterface());
                WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                walletWebViewIntentData.setUrl(value);
                walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
                walletWebViewIntentData.setCanGoBack(true);
                walletWebViewIntentData.setTextZoom(100);
                // The label becomes the page title only when it is non-empty.
                if (!TextUtils.isEmpty(passDataFieldInfo.getLabel())) {
                    walletWebViewIntentData.setTitle(passDataFieldInfo.getLabel());
                }
                // openWebView sends this same user agent string.
                walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
                walletWebViewIntentData.setJsObjList(arrayList);
                walletWebViewIntentData.setDicName("pass_membership");
                WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
            } else if (DetailItemShowUtils.isHotline(key)) {
                LogC.infoWithFlag(TAG, "showBottomItemView : jump to dial ", false);
                jumpToDial(activity, value);
            } else if (DetailItemShowUtils.isEmail(key)) {
                LogC.infoWithFlag(TAG, "showBottomItemView : jump to send email", false);
                jumpToMail(activity, value);
            } else {
                jumpByType(activity, passDataField, passDataFieldInfo);
            }
        } else {
            LogC.infoWithFlag(TAG, "doClickByType click too fast", false);
        }
    }

    /**
     * Builds one bottom detail row: the localized appendField label on the left, the value shown
     * through setContentForType on the right, and a tap that goes through doClickByType with z
     * false. Returns null when the label or value is empty, so callers must skip null rows.
     */
    public static View getBottomItemView(final Activity activity, final PassDataField passDataField, final PassDataFieldInfo passDataFieldInfo) {
        String key = passDataFieldInfo.getKey();
        String value = passDataFieldInfo.getValue();
        String localizedPassFieldValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, key, "appendField", "label");
        boolean o = StringUtil.isEmpty(value, true);
        if (StringUtil.isEmpty(localizedPassFieldValue, true) || o) {
            LogC.errorWithFlagRaw(TAG, "getBottomItemView : label or value isEmpty ", false);
            return null;
        }
        View inflate = View.inflate(activity, R.layout.oversea_bottom_detail_item_info, null);
        ((TextView) inflate.findViewById(R.id.tv_oversea_detail_item_info)).setText(localizedPassFieldValue);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_oversea_detail_item_right_info);
        DetailItemShowUtils.setContentForType(textView, key, value);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public final void onClick(View view) {
                PassTicketDetailUtil.doClickByType(activity, passDataField, passDataFieldInfo, false);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        return inflate;
    }

    /**
     * Turns card infos into banner beans; a null list counts as size 0 and yields an empty list.
     * An entry is kept only when its value, used as the picture URL, is non-empty. Its redirect
     * URL is trimmed or set to "", and its key, when present, becomes the trimmed service card id.
     * Example: three entries, one with an empty value, give two beans in input order.
     */
    public static List<BaseServiceCardBean> buildBannerBeans(List<CardCommonInfo> list) {
        int i;
        if (list == null) {
            i = 0;
        } else {
            i = list.size();
        }
        LogC.infoWithFlag(TAG, "setBannerInfo : imageList size : " + i, false);
        List<BaseServiceCardBean> arrayList = new ArrayList<>();
        arrayList.clear();
        for (int i2 = 0; i2 < i; i2++) {
            CardCommonInfo cardCommonInfo = list.get(i2);
            CardBannerBean cardBannerBean = new CardBannerBean();
            if (!StringUtil.isEmpty(cardCommonInfo.getRedirectUrl(), true)) {
                cardBannerBean.setRedirectUrl(cardCommonInfo.getRedirectUrl().trim());
            } else {
                cardBannerBean.setRedirectUrl("");
            }
            if (!StringUtil.isEmpty(cardCommonInfo.getValue(), true)) {
                cardBannerBean.setPicUrl(cardCommonInfo.getValue().trim());
                if (!StringUtil.isEmpty(cardCommonInfo.getKey(), true)) {
                    cardBannerBean.setServiceCardId(cardCommonInfo.getKey().trim());
                }
                if (!StringUtil.isEmpty(cardBannerBean.getPicUrl(), true)) {
                    arrayList.add(cardBannerBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * Date-only formatting with a fixed shift of -8 hours, through getLocalDateWithHours.
     */
    public static String getLocalDate(String str) {
        return getLocalDateWithHours(str, -8);
    }

    /**
     * Formats a parseable time as a date plus HH:mm. Language codes containing zh, bo or ug get a
     * fixed yyyy/MM/dd date. Every other language gets the locale's medium date style (DateFormat
     * style 2). Empty input, or a parse result of 0 or less, returns "".
     */
    public static String getLocalDateTime(String str) {
        String str2;
        if (StringUtil.isEmpty(str, true)) {
            LogC.infoWithFlag(TAG, "getLocalTime time is empty", false);
            return "";
        }
        long parseTimeToMillis = TimeUtil.parseTimeToMillis(str);
        if (parseTimeToMillis > 0) {
            Date date = new Date(parseTimeToMillis);
            LogC.info(TAG, "getLocalTime language = " + Locale.getDefault().getLanguage());
            if (Locale.getDefault().getLanguage().contains("zh") || Locale.getDefault().getLanguage().contains("bo") || Locale.getDefault().getLanguage().contains("ug")) {
                str2 = new SimpleDateFormat("yyyy/MM/dd").format(date) + " " + TimeUtil.formatDateWithPattern(date.getTime(), "HH:mm");
            } else {
                str2 = DateFormat.getDateInstance(2).format(date) + " " + TimeUtil.formatDateWithPattern(date.getTime(), "HH:mm");
            }
            return str2;
        }
        LogC.infoWithFlag(TAG, "getLocalTime timeMillis is 0", false);
        return "";
    }

    /**
     * Only strings containing T are parsed as timestamps. Those are shifted by i hours with
     * addHours and formatted as a date with no time, under the same language rule as
     * getLocalDateTime. On the other path i is ignored; for example, a yyyy-MM-dd HH:mm value
     * becomes yyyy/MM/dd.
     */
    public static String getLocalDateWithHours(String str, int i) {
        String str2;
        if (StringUtil.isEmpty(str, true)) {
            LogC.infoWithFlag(TAG, "getLocalTime time is empty", false);
            return "";
        } else if (str.contains("T")) {
            long parseTimeToMillis = TimeUtil.parseTimeToMillis(str);
            // A parse result of 0 or less falls through to "" below instead of being formatted.
            if (parseTimeToMillis > 0) {
                Date addHours = addHours(new Date(parseTimeToMillis), i);
                LogC.info(TAG, "getLocalTime language = " + Locale.getDefault().getLanguage());
                str2 = Locale.getDefault().getLanguage();
                if (str2.contains("zh") || Locale.getDefault().getLanguage().contains("bo") || Locale.getDefault().getLanguage().contains("ug")) {
                    return new SimpleDateFormat("yyyy/MM/dd").format(addHours);
                }
                return DateFormat.getDateInstance(2).format(addHours);
            }
            LogC.infoWithFlag(TAG, "getLocalTime timeMillis is 0", false);
            return "";
        } else {
            // Not an ISO timestamp: keep only the date part, with '/' separators
            String[] split = str.replace('-', '/').split("\\s+");
            if (split.length <= 0) {
                str2 = "";
            } else {
                str2 = split[0];
            }
            return str2;
        }
    }

    /**
     * Builds a URL-list row titled with the localized label; tapping it goes through
     * doClickByType. Each call installs a new static clickListener before the empty check. So even
     * a call that returns null for a missing label or value resets the throttle that every row
     * shares.
     */
    public static View getUrlListItemView(final Activity activity, final PassDataField passDataField, final PassDataFieldInfo passDataFieldInfo) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.oversea_pass_urllist_item_info, null);
        clickListener = new ClickListenerUtil();
        CustomItemSingleView customItemSingleView = (CustomItemSingleView) inflate.findViewById(R.id.tv_oversea_detail_item_info);
        if (StringUtil.isEmpty(passDataFieldInfo.getLocalizedLabel(), true) || StringUtil.isEmpty(passDataFieldInfo.getValue(), true)) {
            return null;
        }
        customItemSingleView.getTvItemTitleText().setText(passDataFieldInfo.getLocalizedLabel());
        customItemSingleView.getLeftImageView().setVisibility(View.GONE);
        customItemSingleView.setItemDividerVisible(true);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public final void onClick(View view) {
                PassTicketDetailUtil.doClickByType(activity, passDataField, passDataFieldInfo, false);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        return inflate;
    }

    /**
     * Dispatches by field type once no key-based rule in doClickByType has applied. An empty type
     * or URL opens the value in the wallet web view, and FASTAPP launches it as a fast app. Any
     * other non-empty type does nothing.
     */
    public static void jumpByType(final Activity activity, PassDataField passDataField, final PassDataFieldInfo passDataFieldInfo) {
        String key = passDataFieldInfo.getKey();
        final String value = passDataFieldInfo.getValue();
        final String type = passDataFieldInfo.getType();
        if (!TextUtils.isEmpty(type)) {
            // For APP, the package comes from appendField entries of type APPGalery_PKG. The first
            // whose key contains this field's key supplies the package name, and its localized
            // label becomes the app name. If such entries exist but none matches, jumpToApp still
            // runs with an empty package and name; if there are none, the value opens as a web
            // page instead.
            if ("APP".equalsIgnoreCase(type)) {
                LogC.infoWithFlag(TAG, "getPassDataField start", false);
                List<PassDataFieldInfo> fieldInfoList = MembershipPassUtils.getFieldInfoList("appendField", passDataField);
                LogC.infoWithFlag(TAG, "getPassDataField end", false);
                LogC.infoWithFlag(TAG, "getPassDataFieldInfoByType start", false);
                List<PassDataFieldInfo> filterFieldInfosByType = PassUtils.filterFieldInfosByType(fieldInfoList, "APPGalery_PKG");
                LogC.infoWithFlag(TAG, "check pkg start", false);
                if (filterFieldInfosByType.size() > 0) {
                    LogC.infoWithFlag(TAG, "getPassDataFieldInfoByType end", false);
                    String str = "";
                    String appName = "";
                    for (int i2 = 0; i2 < filterFieldInfosByType.size(); i2++) {
                        if (filterFieldInfosByType.get(i2) != null) {
                            String pkgKey = filterFieldInfosByType.get(i2).getKey();
                            if (!TextUtils.isEmpty(pkgKey) && pkgKey.contains(key)) {
                                str = filterFieldInfosByType.get(i2).getValue();
                                appName = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, pkgKey, "appendField", "label");
                                break;
                            }
                        }
                    }
                    LogC.infoWithFlag(TAG, "check pkg end", false);
                    jumpToApp(activity, value, str, appName);
                    return;
                }
                LogC.infoWithFlag(TAG, " fieldInfosType is empty, jump h5", false);
                openWebView(activity, value);
            } else if ("URL".equalsIgnoreCase(type)) {
                openWebView(activity, value);
            } else if ("FASTAPP".equalsIgnoreCase(type)) {
                openFastApp(activity, value);
            }
        } else {
            openWebView(activity, value);
        }
    }

    /**
     * ACTION_DIAL opens the dialer prefilled with str and does not place the call. NEW_TASK is
     * added because context need not be an Activity.
     */
    public static void jumpToDial(Context context, String str) {
        Uri parse = Uri.parse("tel:" + str);
        Intent intent = new Intent("android.intent.action.DIAL", parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogC.info(TAG, "jumpToDialNumber : callServicePhone jump to dial ");
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Sends a bare mailto: URI with str as the only recipient in EXTRA_EMAIL, through a chooser
     * with an empty title, so the user picks the mail app.
     */
    public static void jumpToMail(Context context, String str) {
        LogC.infoWithFlag(TAG, "jumpToMail : start mailing jump to mail ", false);
        Intent intent = new Intent("android.intent.action.SENDTO");
        Uri parse = Uri.parse("mailto:");
        if (parse == null) {
            return;
        }
        intent.setData(parse);
        intent.putExtra("android.intent.extra.EMAIL", new String[]{str});
        SafeStartActivityUtil.startContextActivity(context, Intent.createChooser(intent, ""));
    }

    /**
     * Hands scheme str, package str2 and app name str3 to JumpClickManager; a null or empty name
     * becomes "".
     */
    public static void jumpToApp(Activity activity, String str, String str2, String str3) {
        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setScheme(str);
        jumpClickBean.setPackageName(str2);
        if (TextUtils.isEmpty(str3)) {
            str3 = "";
        }
        jumpClickBean.setAppName(str3);
        new JumpClickManager().startJumpActivity(activity, jumpClickBean);
    }

    /**
     * A null activity is logged and ignored; otherwise str goes to the fast app SDK with no extra
     * data.
     */
    public static void openFastApp(Activity activity, String str) {
        if (activity != null) {
            FastSDKUtils.launchFastApp(activity, str, null);
            LogC.infoWithFlag(TAG, "setServiceCardClick startsWith url is hwfastapp", false);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "setServiceCardClick mActivity is null", false);
    }

    /**
     * Unlike the web branch of doClickByType, this launch returns to the wallet main activity on
     * exit. It uses the default JS interfaces for an empty URL plus CommonPassJavaScriptInterface,
     * and sets no title or text zoom.
     */
    public static void openWebView(Activity activity, String str) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str);
        walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
        walletWebViewIntentData.setGoBackWalletMainActivity(true);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        List<BaseJSInterface> createJsInterfacesForUrl = WalletWebViewActivityUtil.createJsInterfacesForUrl("");
        createJsInterfacesForUrl.add(new CommonPassJavaScriptInterface());
        walletWebViewIntentData.setJsObjList(createJsInterfacesForUrl);
        WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
    }

    /**
     * Adds i hours to the HOUR_OF_DAY field (Calendar constant 11) in the default time zone, so
     * the day rolls over as needed: 03:00 with i = -8 gives 19:00 of the previous day.
     */
    public static Date addHours(Date date, int i) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(11, i);
        return instance.getTime();
    }

    /**
     * Sends str at once, prefixed with the tag, under the oversea detail info event key.
     */
    public static void reportLog(String str) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info", getTag() + " : reportLog : " + str);
    }

    /**
     * On Nova builds, the framework's up ImageView, found by its android id, is tinted directly;
     * if it is missing, nothing happens. Otherwise the ic_action_bar_home drawable is tinted with
     * SRC_ATOP and set as the home-as-up indicator.
     */
    public static void setActionBarBackBtnColor(Activity activity) {
        Drawable drawable;
        LogC.info(TAG, "setActionBarBackBtnColor started");
        if (WidgetBuilder.isIsNova()) {
            ImageView imageView = (ImageView) activity.findViewById(Resources.getSystem().getIdentifier("up", "id", "android"));
            if (imageView != null) {
                imageView.setColorFilter(activity.getResources().getColor(R.color.ps_white_no_deep));
                return;
            }
            return;
        }
        drawable = activity.getResources().getDrawable(R.drawable.ic_action_bar_home);
        drawable.setColorFilter(activity.getResources().getColor(R.color.ps_white_no_deep), PorterDuff.Mode.SRC_ATOP);
        activity.getActionBar().setHomeAsUpIndicator(drawable);
    }

    public static void setActionBarBackBtnColorBlack(Activity activity) {
        LogC.info(TAG, "setActionBarBackBtnColorBlack started");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.feedback_public_back);
        drawable.setColorFilter(activity.getResources().getColor(R.color.ps_black_no_deep), PorterDuff.Mode.SRC_ATOP);
        activity.getActionBar().setHomeAsUpIndicator(drawable);
    }

    /**
     * Runs only when the theme is not dark: it clears the light bar flags and tints the back
     * button with ps_white_no_deep.
     */
    public static void applyLightActionBarStyle(Activity activity) {
        if (!BaseActionBarUtil.isDarkTheme(activity)) {
            setStatusNavigationBarTintColor(activity);
            setActionBarBackBtnColor(activity);
        }
    }

    /**
     * Runs only in a dark theme: it sets the light bar flags and tints the back button with
     * ps_black_no_deep.
     */
    public static void applyDarkActionBarStyle(Activity activity) {
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            setStatusNavigationBarTintColorBlack(activity);
            setActionBarBackBtnColorBlack(activity);
        }
    }

    public static void setStatusNavigationBarTintColor(Activity activity) {
        LogC.info(TAG, "setStatusNavigationBarTintColor started");
        Window window = activity.getWindow();
        // Clear the light status bar (0x2000) and light navigation bar (0x10) flags
        window.getDecorView().setSystemUiVisibility((window.getDecorView().getSystemUiVisibility() & -8193) & (-17));
    }

    /**
     * Sets the same two flags that setStatusNavigationBarTintColor clears. Nothing changes when
     * isRomBelowApi9 is true, and the navigation bar flag is added only when isRomBelowApi15Alt is
     * false.
     */
    public static void setStatusNavigationBarTintColorBlack(Activity activity) {
        LogC.info(TAG, "setStatusNavigationBarTintColorBlack started");
        Window window = activity.getWindow();
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (RomVersionUtil.isRomBelowApi9()) {
            return;
        }
        int i = systemUiVisibility | 8192;
        if (!RomVersionUtil.isRomBelowApi15Alt()) {
            i |= 16;
        }
        window.getDecorView().setSystemUiVisibility(i);
    }

    /**
     * Posts the work to the UI thread, so callers on any thread can use it. A non-empty list makes
     * the banner visible and passes the list, 3000 and the click callback to setCardsWithCallBack.
     * A null or empty list hides the banner. Both outcomes are logged and sent through reportLog.
     */
    public static void showBannerAd(final Activity activity, final CardBanner cardBanner, final List<BaseServiceCardBean> list, final CardBanner.ClickCallBack clickCallBack) {
        LogC.infoWithFlag(TAG, "showBottomAdView : start", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List list2 = list;
                if (list2 != null && list2.size() > 0) {
                    cardBanner.setVisibility(View.VISIBLE);
                    LogC.infoWithFlag(PassTicketDetailUtil.getTag(), "showBottomAdView : visible", false);
                    PassTicketDetailUtil.reportLog("showBottomAdView : visible");
                    cardBanner.setCardsWithCallBack(list, 3000, clickCallBack);
                    return;
                }
                LogC.infoWithFlag(PassTicketDetailUtil.getTag(), "showBottomAdView : gone", false);
                PassTicketDetailUtil.reportLog("showBottomAdView : gone");
                cardBanner.setVisibility(View.GONE);
            }
        });
    }
}
