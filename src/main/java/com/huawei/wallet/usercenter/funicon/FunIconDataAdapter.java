/*
 * Turns server-supplied function-icon configuration items into FunItem entries for display.
 * buildFunItemList runs each item through a series of visibility filters: icon fragments, support
 * type against online-pay support, country, tablet, UKEY, ride code, JUNLONG and minimum EMUI
 * level. It then asks createFunItem to build the survivors. createFunItem may rewrite the config's
 * action, url and extAttr in place, then resolves a localized title, picks a bundled drawable by
 * substring matches on the icon name, and copies icon URL, id, tips and red-dot state. Most checks
 * parse the item's extAttr or bgImage JSON strings, and a parse failure is logged and treated as
 * not hidden or as an empty value.
 */
package com.huawei.wallet.usercenter.funicon;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FunIcon 数据属性适配类
 */
public class FunIconDataAdapter
{
    /**
     * JSON key read by getIconUrl from the bgImage string when the light theme is active.
     */
    public static final String iconUrlKey = "iconUrl";

    /**
     * JSON key read by getIconUrl from the bgImage string when the dark theme is active; there is
     * no fallback to the light key.
     */
    public static final String iconDarkUrlKey = "iconDarkUrl";

    /**
     * JSON key in extAttr whose object maps language codes to display names, such as
     * {"i18n":{"en":"Bus"}}.
     */
    public static final String i18nKey = "i18n";

    /**
     * Icon-name fragments below are matched with String.contains against the item's icon field, so
     * each fragment also matches any longer icon name that contains it.
     */
    public static final String servicePaymentIcon = "ic_service_payment";

    public static final String shuakaIcon = "ic_cardpackage_shuaka";

    public static final String fkmIcon = "ic_cardpackage_fkm";

    public static final String sysIcon = "ic_cardpackage_sys";

    public static final String mrkIcon = "ic_cardpackage_mrk";

    public static final String jljIcon = "ic_cardpackage_jlj";

    public static final String sqxykIcon = "ic_cardpackage_sqxyk";

    public static final String mtIcon = "ic_cardpackage_mt";

    public static final String jdIcon = "ic_cardpackage_jd";

    public static final String bzIcon = "ic_cardpackage_bz";

    public static final String mjkIcon = "ic_cardpackage_mjk";

    public static final String yktIcon = "ic_cardpackage_ykt";

    public static final String hwpayzqIcon = "ic_cardpackage_hwpayzq";

    public static final String vmallItemsIcon = "public_items_vmall";

    public static final String sjdIcon = "ic_cardpackage_sjd";

    public static final String fpIcon = "ic_cardpackage_fp";

    public static final String posIcon = "ic_cardpackage_pos";

    public static final String hfczIcon = "ic_cardpackage_hfcz";

    public static final String invitedIcon = "ic_cardpackage_invited";

    public static final String depositsIcon = "ic_cardpackage_deposits";

    public static final String huaweiCardIcon = "ic_huawei_card";

    public static final String trafficTripIcon = "ic_traffic_trip";

    /**
     * Compared case-insensitively with the config title in createFunItem to decide whether the
     * item is rerouted to the native quick-pass-fund intent.
     */
    public static final String unionPayFundTitle = "银联激励金";

    public static final String zhikaIcon = "ic_cardpackage_zhika";

    public static final String rideCodeHomeIcon = "ic_ride_code_home";

    public static final String xykhkIcon = "ic_cardpackage_xykhk";

    public static final String helpSelectedIcon = "ic_help_selected";

    public static final String mobilePosNewIcon = "ic_cardpackage_mobile_pos_new";

    public static final String pointsIcon = "ic_cardpackage_points";

    public static final String insuranceIcon = "ic_insurance";

    public static final String petalPayIcon = "ic_petal_pay";

    public static final String bankPicksIcon = "ic_bank_picks";

    public static final String newIconStatusKey = "newIconStatus";

    public static final String eventIdKey = "eventId";

    public static final String displayKey = "display";

    public static final String dcepIcon = "ic_dcep";

    @Deprecated
    public static final String payChangeIcon = "ic_pay_change";

    /**
     * Value of the top-level extAttr "identifier" that makes getVmallUrl return a URL.
     */
    public static final String vmallIdentifier = "VMALL";

    /**
     * createFunItem compares this with the app's version code; at or above it, a non-empty VMALL
     * URL replaces the item's url.
     */
    public static final int minVersionUnionPay = 801052020;

    /**
     * createFunItem compares this with the app's version code; at or above it, the union-pay fund
     * item is rewritten to the native action.
     */
    public static final int minVersionQuickPassFund = 801033000;

    /**
     * These URLs are concatenated once, during class initialisation, from whatever
     * ServerConstant.getBaseUrl() returns at that moment.
     */
    public static final String serviceJljUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_jlj.png";

    public static final String serviceFpUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_fp.png";

    public static final String serviceHfczUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_hfcz.png";

    public static final String serviceJdUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_jd.png";

    public static final String serviceMtUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_mt.png";

    public static final String serviceMysUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_mys.png";

    public static final String serviceSjdUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_sjd.png";

    public static final String serviceSqxykUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_sqxyk.png";

    public static final String serviceVmallUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_vmall.png";

    public static final String serviceCardUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_service_card.png";

    public static final String receiptActivityConfig = "{"
            + "\"class\":\"com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity\"" + "}";

    public static final String logTag = "FunIconDataAdapter";

    /**
     * Public, mutable static list created with double-brace initialisation, which makes it an
     * anonymous ArrayList subclass. Any icon containing one of these fragments is still built in
     * buildFunItemList when PhoneDeviceUtil.isOtherPhone() is true.
     */
    public static ArrayList<String> excludedIconKeywords = new ArrayList<String>()
    {
        {
            add(FunIconDataAdapter.sqxykIcon);
        }
    };

    /**
     * buildFunItemList
     *
     * @param context             context
     * @param iconConfigItemList  iconConfigItemList
     * @param isSupportOnlinePay  isSupportOnlinePay
     * @return List<FunItem>
     */
    public static List<FunItem> buildFunItemList(Context context, List<FunIconConfigItem> iconConfigItemList,
            boolean isSupportOnlinePay) {
        List<FunItem> funItems = new ArrayList<>();
        // One manager is shared by every item's JUNLONG check in the loop below.
        QuerySupportNonPayBankCardManager manager = new QuerySupportNonPayBankCardManager(context);
        // A null or empty input yields an empty mutable list, never null.
        if (iconConfigItemList == null || iconConfigItemList.size() <= 0) {
            return funItems;
        }

        for (FunIconConfigItem iconConfigItem : iconConfigItemList) {
            // This runs first: it drops empty icons, the four hidden fragments, bz and deposits
            // icons, and items whose support type does not fit the online-pay flag.
            if (!shouldShowItem(iconConfigItem, isSupportOnlinePay)) {
                continue;
            }
            // Only support type 1 items go through the UKEY and ride-code checks.
            if (iconConfigItem.getSupportType() == 1 && (isUkeyHidden(iconConfigItem)
                    || isRideCodeHidden(context, iconConfigItem))) {
                continue;
            }
            // Only support type 0 items go through the JUNLONG check, which uses the shared
            // manager.
            if (iconConfigItem.getSupportType() == 0 && isJunLongHidden(iconConfigItem, isSupportOnlinePay,
                    manager)) {
                continue;
            }
            // A non-empty emuiVersion is a minimum EMUI SDK level, parsed with fallback argument
            // 0. For example, a required "21" on a device reporting 17 skips the item.
            if (!TextUtils.isEmpty(iconConfigItem.getEmuiVersion())
                    && WidgetBuilder.EMUI_SDK_INT
                    < StringUtil.stringToInt(iconConfigItem.getEmuiVersion(), 0)) {
                LogC.infoWithFlag(logTag, "emui check ,current is " + WidgetBuilder.EMUI_SDK_INT
                        + " and need " + iconConfigItem.getEmuiVersion(), false);
                continue;
            }

            // When isOtherPhone() is true, only items whose icon contains an excluded keyword are
            // built. Otherwise every remaining item is built.
            if (!PhoneDeviceUtil.isOtherPhone() || containsExcludedKeyword(iconConfigItem)) {
                Configuration config = context.getResources().getConfiguration();
                // The language code of the current locale, for example "en", drives the i18n title
                // lookup and the English-title choice in getDisplayName.
                String currentLanguage = config.locale.getLanguage();
                FunItem item = createFunItem(context, iconConfigItem, isSupportOnlinePay,
                        PackageUtil.getVersionCode(context), currentLanguage);
                // createFunItem returns null for one-card items whose preference flag is off, so
                // those are dropped here.
                if (item != null) {
                    funItems.add(item);
                }
            }
        }
        return funItems;
    }

    /**
     * Builds one FunItem and mutates funIconConfig on the way; the mutated object becomes the
     * item's extra. The title is resolved before any rewrite, so the rewrites never change it.
     * Returns null only when isOneCardShown rejects the item.
     */
    public static FunItem createFunItem(Context context, FunIconConfigItem funIconConfig,
            boolean isSupportPay, int appVersionCode, String currentLanguage) {
        String title = getDisplayName(funIconConfig, currentLanguage);
        // This needs three conditions: version at least minVersionQuickPassFund, a title matching
        // unionPayFundTitle, and action "1". The item then becomes action "2" with an
        // intent-action url and an extAttr carrying only extra.unionPayURL. Because the new
        // extAttr has no "identifier", the VMALL step below then leaves the url alone.
        if (appVersionCode >= minVersionQuickPassFund
                && unionPayFundTitle.equalsIgnoreCase(funIconConfig.getTitle())
                && funIconConfig.getAction().equals("1")) {
            funIconConfig.setAction("2");
            funIconConfig.setUrl("{\"action\":\"com.huawei.pay.intent.action.QUICKPASSFUND\"}");
            funIconConfig.setExtAttr("{\"extra\":" + "{" + "\"unionPayURL\":"
                + "\"" + "uptsm://tsmservice.unionpay.com/quickpassfund" + "\"" + "}" + "}");
            LogC.infoWithFlag(logTag, "replace unionPayPass to navtive direct", false);
        }

        // getVmallUrl is evaluated twice, parsing extAttr each time. It is non-empty only for
        // identifier "VMALL" with pay support, and in that case it overwrites the config's url.
        if (appVersionCode >= minVersionUnionPay
                && !TextUtils.isEmpty(funIconConfig.getExtAttr())
                && !TextUtils.isEmpty(getVmallUrl(context, funIconConfig, isSupportPay))) {
            funIconConfig.setUrl(getVmallUrl(context, funIconConfig, isSupportPay));
        }

        // This runs after the rewrites, so a rejected one-card item has still been mutated in the
        // caller's list.
        if (!isOneCardShown(funIconConfig, context)) {
            return null;
        }

        FunItem result = new FunItem();
        result.setTitle(title);
        // Pay-capable devices use the wallet mapping and others the non-pay mapping. The two
        // tables differ in which fragments they recognise and in the order they apply them.
        if (isSupportPay) {
            result.setIconID(getWalletIconResId(funIconConfig.getIcon()));
        } else {
            result.setIconID(getNonPayIconResId(funIconConfig.getIcon()));
        }
        fillItemDetails(context, funIconConfig, result);
        result.setExtra(funIconConfig);
        return result;
    }

    /**
     * Hides only an item whose icon exactly equals rideCodeHomeIcon, and only when the cached
     * ride-code support flag is false. Other icons return false.
     */
    public static boolean isRideCodeHidden(Context context, FunIconConfigItem iconItem) {
        if (rideCodeHomeIcon.equals(iconItem.getIcon())) {
            boolean isRideCode = RideCodeSupportUtil.getCachedRideCodeSupport(context);
            LogC.info(logTag, "checkRideCode hide: " + !isRideCode);
            return !isRideCode;
        }
        return false;
    }

    /**
     * Hides an item whose "identify" is JUNLONG (any case) unless online pay is supported, or
     * unless a non-null manager reports that the non-pay view is shown and the online-pay version
     * is supported.
     */
    public static boolean isJunLongHidden(FunIconConfigItem iconItem, boolean isSupportOnlinePay,
            QuerySupportNonPayBankCardManager manager) {
        try {
            if (iconItem.getExtAttr() == null) {
                return false;
            }

            JSONObject json = new JSONObject(iconItem.getExtAttr());
            // "identify" is read from the nested "extra" object when present, otherwise from the
            // top level. For example, {"extra":{"identify":"junlong"}} with no online pay and a
            // null manager is hidden.
            JSONObject identifyObject = json.has("extra") ? (JSONObject) json.get("extra") : json;
            String identify = identifyObject.has("identify") ? (String) identifyObject.get("identify") : "";

            if ("JUNLONG".equalsIgnoreCase(identify)) {
                if (isSupportOnlinePay || (manager != null && manager.isNonPayViewShown()
                        && manager.isOnlinePayVersionSupported())) {
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(logTag, "checkJunLongStatus parse json error", false);
        }
        return false;
    }

    /**
     * Applies only when the top-level extAttr "identifier" is UKEY (any case). The item is hidden
     * when emuiVersion is empty, the UKEY version is below 2, or the EMUI level is below
     * emuiVersion.
     */
    public static boolean isUkeyHidden(FunIconConfigItem iconItem) {
        try {
            if (iconItem.getExtAttr() == null) {
                return false;
            }
            JSONObject json = new JSONObject(iconItem.getExtAttr());
            String identifier = json.has("identifier") ? (String) json.get("identifier") : "";
            if (!"UKEY".equalsIgnoreCase(identifier)) {
                return false;
            }
            // Example: emuiVersion "21", UKEY version 2 and an EMUI level of 17 give hidden. A
            // non-numeric emuiVersion throws NumberFormatException, which is caught below, so the
            // method returns false and the item stays visible.
            if (!TextUtils.isEmpty(iconItem.getEmuiVersion())
                    && (MobileShieldUtil.getUkeyVersion() < 2
                    || (WidgetBuilder.EMUI_SDK_INT < Integer.parseInt(iconItem.getEmuiVersion())))) {
                return true;
            } else if (TextUtils.isEmpty(iconItem.getEmuiVersion())) {
                LogC.infoWithFlag(logTag, "emuiVersion is null", false);
                return true;
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(logTag, "checkUkeyStatus parse json error", false);
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(logTag, "checkUkeyStatus NumberFormatException", false);
        }
        return false;
    }

    /**
     * Precondition: the icon is non-null. buildFunItemList guarantees this by running
     * shouldShowItem first.
     */
    public static boolean containsExcludedKeyword(FunIconConfigItem iconItem) {
        String icon = iconItem.getIcon();
        for (String keyword : excludedIconKeywords) {
            if (icon.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The two transport icons and the two ride-code icons are visible only when the GRS country
     * code is exactly "CN". Any other icon is always visible.
     */
    public static boolean isTrafficItemVisible(FunIconConfigItem iconItem) {
        return (!trafficTripIcon.equals(iconItem.getIcon())
                && !"ic_card_package_transport".equals(iconItem.getIcon())
                && !"ic_card_ride_code".equals(iconItem.getIcon())
                && !rideCodeHomeIcon.equals(iconItem.getIcon()))
                || ("CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs()));
    }

    /**
     * Repayment, help-selected and phone top-up icons are hidden on tablets. All other icons pass.
     */
    public static boolean isVisibleInCurrentMode(FunIconConfigItem iconItem, Context context) {
        if (xykhkIcon.equals(iconItem.getIcon()) || helpSelectedIcon.equals(iconItem.getIcon())
                || hfczIcon.equals(iconItem.getIcon())) {
            return !UiUtil.isPad(context);
        }
        return true;
    }

    /**
     * Decides visibility from the support type. Type 0 is shown everywhere, subject to the tablet
     * check on China ROMs. Type 1 is shown only with online pay. Type 2 is shown only without
     * online pay and then goes through the country check.
     */
    public static boolean isItemVisible(boolean isSupportOnlinePay, FunIconConfigItem iconItem) {
        LogC.infoWithFlag(logTag, "title=" + iconItem.getTitle()
                        + ",icon=" + iconItem.getIcon()
                        + ",supportPay=" + isSupportOnlinePay,
                false);
        // For type 0 the tablet check uses the application-wide BaseCommonContext, not a
        // caller-supplied context.
        if (iconItem.getSupportType() == 0) {
            if (RomUtil.isChina()) {
                return isVisibleInCurrentMode(iconItem, BaseCommonContext.getContext());
            }
            return true;
        } else if (isSupportOnlinePay && iconItem.getSupportType() == 1) {
            return true;
        } else if (!isSupportOnlinePay && iconItem.getSupportType() == 2) {
            return isTrafficItemVisible(iconItem);
        }
        // Reached for any other support type, and for a type 1 or type 2 item on the wrong side of
        // the online-pay flag. For example, type 2 with online pay returns false.
        return false;
    }

    /**
     * Returns the theme-specific icon URL from the bgImage JSON. It returns an empty string when
     * bgImage is empty, the needed key is absent, or parsing fails.
     */
    public static String getIconUrl(FunIconConfigItem item, Context context) {
        String iconUrl = "";
        String bgImage = item.getBgImage();
        if (!StringUtil.isEmpty(bgImage, true)) {
            try {
                JSONObject json = new JSONObject(bgImage);
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    if (json.has(iconDarkUrlKey)) {
                        iconUrl = json.getString(iconDarkUrlKey);
                    }
                } else {
                    if (json.has(iconUrlKey)) {
                        iconUrl = json.getString(iconUrlKey);
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag,
                        "getIconUrl: JSONException error while parsing itemIconUrl", false);
            }
        }
        return iconUrl;
    }

    /**
     * Returns the i18n name whose key equals currentLanguage exactly and case-sensitively, or an
     * empty string. For example, language "en" with {"i18n":{"en":"Bus"}} returns "Bus", while
     * "EN" would not match.
     */
    public static String getLocalizedName(FunIconConfigItem item, String currentLanguage) {
        String name = "";
        if (!StringUtil.isEmpty(item.getExtAttr(), true)) {
            try {
                JSONObject json = new JSONObject(item.getExtAttr());
                if (json.has(i18nKey)) {
                    JSONObject i18n = json.getJSONObject(i18nKey);
                    Iterator<String> keys = i18n.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!StringUtil.isEmpty(key, true) && key.equals(currentLanguage)) {
                            LogC.infoWithFlag(logTag, " success to get name for current country code.", false);
                            name = i18n.getString(key);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag,
                        " getLanguageFromExtraAttr: JSONException error while parsing ExtAttr", false);
            }
        }
        return name;
    }

    /**
     * Returns the VMALL dictionary URL from CfgUrlManager's "url.m.vmall" entry with a fixed cid
     * query appended. It does so only when the top-level identifier is VMALL and pay is supported;
     * otherwise, or on parse failure, it returns an empty string.
     */
    public static String getVmallUrl(Context context, FunIconConfigItem iconItem, boolean isSupportPay) {
        String url = "";
        try {
            JSONObject json = new JSONObject(iconItem.getExtAttr());
            if (json.has("identifier")) {
                String identifier = (String) json.get("identifier");
                if (!TextUtils.isEmpty(identifier) && vmallIdentifier.equals(identifier) && isSupportPay) {
                    url = CfgUrlManager.getInstance(context).queryDicItemFromSp("url.m.vmall") + "/?cid=11271";
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "changeFunItemList: JSONException error while get identifier.", false);
        }
        return url;
    }

    public static void fillItemDetails(Context context, FunIconConfigItem item, FunItem result) {
        String iconUrl = getIconUrl(item, context);
        // Values starting with the text "null", such as "null/icon.png", are rejected along with
        // empty ones, so FunItem keeps its default icon URL.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.startsWith("null")) {
            result.setIconUrl(iconUrl);
        }
        result.setId(item.getItemId());

        String url = item.getUrl();
        // Items whose url targets the transport main action only get a red dot, on when an
        // activity mark exists, and their tips are never set. This requires a non-null url.
        if (url.contains("com.huawei.wallet.trans.MAIN")) {
            if (!TextUtils.isEmpty(ActivitiesCardUtil.getTransAmountActivityMark(context))) {
                result.setShowRedDot(true);
            } else {
                result.setShowRedDot(false);
            }
        } else if (TextUtils.equals(item.getCornerMark(), "once")
                && !TextUtils.isEmpty(item.getTips())) {
            // For a "once" corner mark with tips, the tips are cleared when the preference stored
            // under the item's serviceId is true. The default false means the tips show until that
            // flag is set elsewhere.
            boolean isClicked = UserCenterPreferences.getInstance(context)
                    .getBoolean(item.getServiceId(), false);
            if (isClicked) {
                result.setTips("");
            } else {
                result.setTips(item.getTips());
            }
        } else {
            result.setTips(item.getTips());
        }
    }

    /**
     * Any icon containing yktIcon is shown only when the stored "request_ykt_isShow" flag is true.
     * Its default false hides it until set; other icons always pass.
     */
    public static boolean isOneCardShown(FunIconConfigItem item, Context context) {
        if (item.getIcon().contains(yktIcon)) {
            boolean isShow = UserCenterPreferences.getInstance(context)
                    .getBoolean("request_ykt_isShow", false);
            LogC.infoWithFlag(logTag, "isOneCardShow == " + isShow, false);
            return isShow;
        }
        return true;
    }

    /**
     * Matches the shuaka, fkm, sys and mrk fragments; an empty or null icon returns false.
     */
    public static boolean isHiddenIconKeyword(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        if (icon.contains(shuakaIcon)) {
            return true;
        }
        if (icon.contains(fkmIcon)) {
            return true;
        }
        if (icon.contains(sysIcon)) {
            return true;
        }
        if (icon.contains(mrkIcon)) {
            return true;
        }
        return false;
    }

    /**
     * Filters run in order, cheapest first: empty icon, hidden fragments, bz, deposits, and
     * finally the support-type visibility rules.
     */
    public static boolean shouldShowItem(FunIconConfigItem item, boolean isSupportPay) {
        String icon = item.getIcon();
        if (TextUtils.isEmpty(icon)) {
            return false;
        }

        if (isHiddenIconKeyword(icon)) {
            return false;
        }

        if (icon.contains(bzIcon)) {
            return false;
        }

        if (icon.contains(depositsIcon)) {
            return false;
        }

        // 判断是否可见
        return isItemVisible(isSupportPay, item);
    }

    /**
     * Starts from the help drawable and reassigns on each matching fragment, so when an icon
     * contains several fragments the last matching assignment wins. getHomeIconResId and then
     * getInsuranceIconResId run last and can override everything above. For example,
     * "ic_cardpackage_xykhk" ends as the repayment drawable.
     */
    public static int getWalletIconResId(String icon) {
        int iconID = R.drawable.ic_nonpay_8_help;
        if (!TextUtils.isEmpty(icon)) {
            iconID = icon.contains(shuakaIcon)
                    ? R.drawable.ic_cardpackage_shuaka : iconID;
            iconID = icon.contains(fkmIcon)
                    ? R.drawable.ic_cardpackage_fkm : iconID;
            iconID = icon.contains(sysIcon)
                    ? R.drawable.ic_cardpackage_sys : iconID;
            iconID = icon.contains(mrkIcon)
                    ? R.drawable.ic_cardpackage_mrk : iconID;
            iconID = icon.contains(jljIcon)
                    ? R.drawable.ic_nonpay_8_jlj : iconID;
            iconID = icon.contains(sqxykIcon)
                    ? R.drawable.ic_nonpay_8_credit_card : iconID;
            iconID = icon.contains(mtIcon)
                    ? R.drawable.ic_nonpay_8_quickpay : iconID;
            iconID = icon.contains(jdIcon)
                    ? R.drawable.ic_nonpay_8_money : iconID;
            iconID = icon.contains(bzIcon)
                    ? R.drawable.ic_nonpay_8_help : iconID;
            iconID = icon.contains(posIcon)
                    ? R.drawable.ic_cardpackage_pos : iconID;
            iconID = icon.contains(mobilePosNewIcon)
                    ? R.drawable.ic_cardpackage_pos_new : iconID;
            iconID = icon.contains(rideCodeHomeIcon)
                    ? R.drawable.ic_ride_code_home : iconID;
            iconID = icon.contains(xykhkIcon)
                    ? R.drawable.ic_cardpackage_repayment : iconID;

            // The fragments handled here override any earlier match in this method.
            iconID = getHomeIconResId(icon, iconID);
        }
        return iconID;
    }

    /**
     * Uses the same last-match-wins scheme as getWalletIconResId, with its own order of fragments.
     * getHelpIconResId runs last, so its fragments override earlier matches; an unmatched icon
     * keeps the help drawable.
     */
    public static int getNonPayIconResId(String icon) {
        int iconID = R.drawable.ic_nonpay_8_help;
        if (!TextUtils.isEmpty(icon)) {
            iconID = icon.contains(jdIcon)
                    ? R.drawable.ic_nonpay_8_money : iconID;
            iconID = icon.contains(yktIcon)
                    ? R.drawable.ic_nonpay_8_cardtong : iconID;
            iconID = icon.contains(mjkIcon)
                    ? R.drawable.ic_nonpay_8_key : iconID;
            iconID = icon.contains(vmallItemsIcon)
                    ? R.drawable.ic_nonpay_8_vamll : iconID;
            iconID = icon.contains(hwpayzqIcon)
                    ? R.drawable.ic_nonpay_8_shop : iconID;
            iconID = icon.contains(jljIcon)
                    ? R.drawable.ic_nonpay_8_jlj : iconID;
            iconID = icon.contains(mtIcon)
                    ? R.drawable.ic_nonpay_8_quickpay : iconID;
            iconID = icon.contains(sqxykIcon)
                    ? R.drawable.ic_nonpay_8_credit_card : iconID;
            iconID = icon.contains(bzIcon)
                    ? R.drawable.ic_nonpay_8_help : iconID;
            iconID = icon.contains(sjdIcon)
                    ? R.drawable.ic_nonpay_8_sjd : iconID;
            iconID = icon.contains(fpIcon)
                    ? R.drawable.ic_nonpay_8_receipt : iconID;
            iconID = icon.contains(hfczIcon)
                    ? R.drawable.ic_nonpay_8_phone : iconID;
            iconID = icon.contains(helpSelectedIcon)
                    ? R.drawable.ic_grid_help_selected : iconID;
            iconID = getHelpIconResId(icon, iconID);
        }
        return iconID;
    }

    /**
     * Continues the wallet mapping from the incoming iconID, returning it unchanged when nothing
     * here matches.
     */
    public static int getHomeIconResId(String icon, int iconID) {
        iconID = icon.contains(fpIcon)
                ? R.drawable.ic_nonpay_8_receipt : iconID;
        iconID = icon.contains(mjkIcon)
                ? R.drawable.ic_nonpay_8_key : iconID;
        iconID = icon.contains(yktIcon)
                ? R.drawable.ic_nonpay_8_cardtong : iconID;
        iconID = icon.contains(hwpayzqIcon)
                ? R.drawable.ic_nonpay_8_shop : iconID;
        iconID = icon.contains(vmallItemsIcon)
                ? R.drawable.ic_nonpay_8_vamll : iconID;
        iconID = icon.contains(sjdIcon)
                ? R.drawable.ic_nonpay_8_sjd : iconID;
        iconID = icon.contains(hfczIcon)
                ? R.drawable.ic_nonpay_8_phone : iconID;
        iconID = icon.contains(helpSelectedIcon)
                ? R.drawable.ic_grid_help_selected : iconID;
        // The invited fragment maps to the ic_cardpackage_mt drawable.
        iconID = icon.contains(invitedIcon)
                ? R.drawable.ic_cardpackage_mt : iconID;
        iconID = icon.contains(trafficTripIcon)
                ? R.drawable.ic_traffic_trip : iconID;
        iconID = icon.contains(huaweiCardIcon)
                ? R.drawable.ic_huawei_card : iconID;
        iconID = icon.contains(pointsIcon)
                ? R.drawable.ic_homepage_points : iconID;
        iconID = icon.contains(depositsIcon)
                ? R.drawable.ic_homepage_deposits : iconID;
        iconID = icon.contains(zhikaIcon)
                ? R.drawable.ic_grid_smart : iconID;
        // Insurance, Petal Pay and bank-picks matches are applied last and therefore take
        // precedence.
        return getInsuranceIconResId(icon, iconID);
    }

    public static int getInsuranceIconResId(String icon, int iconID) {
        iconID = icon.contains(insuranceIcon)
                ? R.drawable.ic_insurance : iconID;
        iconID = icon.contains(petalPayIcon)
                ? R.drawable.ic_homepage_petalpay : iconID;
        iconID = icon.contains(bankPicksIcon)
                ? R.drawable.ic_home_bank_picks : iconID;
        return iconID;
    }

    /**
     * Final stage of the non-pay mapping; it returns the incoming iconID when no fragment matches.
     */
    public static int getHelpIconResId(String icon, int iconID) {
        iconID = icon.contains(pointsIcon)
                ? R.drawable.ic_homepage_points : iconID;
        iconID = icon.contains(depositsIcon)
                ? R.drawable.ic_homepage_deposits : iconID;
        iconID = icon.contains(zhikaIcon)
                ? R.drawable.ic_grid_smart : iconID;
        iconID = icon.contains(posIcon)
                ? R.drawable.ic_cardpackage_pos : iconID;
        iconID = icon.contains(mobilePosNewIcon)
                ? R.drawable.ic_cardpackage_pos_new : iconID;
        iconID = icon.contains(trafficTripIcon)
                ? R.drawable.ic_traffic_trip : iconID;
        iconID = icon.contains(huaweiCardIcon)
                ? R.drawable.ic_huawei_card : iconID;
        iconID = icon.contains(xykhkIcon)
                ? R.drawable.ic_cardpackage_repayment : iconID;
        iconID = icon.contains(insuranceIcon)
                ? R.drawable.ic_insurance : iconID;
        return iconID;
    }

    /**
     * Prefers the i18n name for currentLanguage. It falls back to titleEn for exactly "en" and to
     * title otherwise, trimmed, and returns null when that chosen title is null. currentLanguage
     * must be non-null.
     */
    @Nullable
    public static String getDisplayName(FunIconConfigItem iconConfigItem, String currentLanguage) {
        String title = getLocalizedName(iconConfigItem, currentLanguage);
        if (StringUtil.isEmpty(title, true)) {
            title = currentLanguage.equals("en") ? iconConfigItem.getTitleEn() : iconConfigItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                title = title.trim();
            }
        }
        return title;
    }
}
