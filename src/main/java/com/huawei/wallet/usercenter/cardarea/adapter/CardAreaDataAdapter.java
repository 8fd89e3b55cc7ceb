/*
 * Turns a list of server-sent card-area icon configurations into the FunItem entries that the card
 * area shows. buildFunItems walks the list once and drops items by display type, client version,
 * ride-code precedence and the DCEP entrance switch. It hands each remaining item to
 * buildFilteredItem, which checks user-center preferences through the two static key tables or
 * runs the per-card condition checks. buildFunItem then fills in the title, drawable, localized
 * texts and extra data, and can still discard an item flagged as an extended service. The three
 * public static maps are shared and mutable, and are filled once by the static initializer.
 */
package com.huawei.wallet.usercenter.cardarea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;
import com.huawei.wallet.usercenter.funicon.FunIconDataAdapter;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardAreaDataAdapter {
    public static final String logTag = "CardAreaDataAdapter";

    /**
     * Icons whose visibility depends only on the boolean preference named by the value. A
     * preference that was never set reads as false, so the icon stays hidden.
     */
    public static ArrayMap<String, String> showKeyByIcon;
    /**
     * Icons that need a per-card rule in isConditionallyShown. For the two bank entries the values
     * are also the preference names that isBankCardShow reads. For the others, buildFilteredItem
     * only needs the value to be non-empty.
     */
    public static ArrayMap<String, String> conditionalShowKeys;
    /**
     * Drawable for each icon name. getIconId falls back to the help drawable for any name missing
     * here.
     */
    public static ArrayMap<String, Integer> iconResIdByName;

    static {
        showKeyByIcon = new ArrayMap();
        showKeyByIcon.put("ic_card_package_membership", "member_card_show");
        showKeyByIcon.put("ic_card_package_key", "access_card_show");
        showKeyByIcon.put("ic_card_package_eid", "eid_card_show");
        showKeyByIcon.put("ic_card_package_driver", "driver_card_show");
        showKeyByIcon.put("ic_card_package_driving", "driving_card_show");
        showKeyByIcon.put("ic_card_package_hkandmacao", "hkandmacao_card_show");
        showKeyByIcon.put("ic_card_package_one_card", "request_ykt_isShow");
        showKeyByIcon.put("ic_card_package_passport", "passport_card_show");
        showKeyByIcon.put("ic_card_package_otherlicense", "other_card_show");
        showKeyByIcon.put("ic_card_package_idcard", "id_card_show");

        conditionalShowKeys = new ArrayMap();
        conditionalShowKeys.put("ic_card_package_bank", "bank_card_show");
        conditionalShowKeys.put("ic_card_package_no_pay_bank", "no_pay_bank_card_show");
        conditionalShowKeys.put("ic_card_package_transport", "transport_card_show");
        conditionalShowKeys.put("ic_card_ride_code", "ride_code_show");
        conditionalShowKeys.put("ic_card_package_shield", "ic_card_package_shield");

        iconResIdByName = new ArrayMap();
        iconResIdByName.put("ic_card_package_bank", R.drawable.ic_card_area_bank);
        iconResIdByName.put("ic_card_package_transport", R.drawable.ic_card_area_transparent);
        iconResIdByName.put("ic_card_package_membership", R.drawable.ic_card_area_membership);
        iconResIdByName.put("ic_card_package_key", R.drawable.ic_card_area_keys);
        iconResIdByName.put("ic_card_package_eid", R.drawable.ic_card_area_eid);
        iconResIdByName.put("ic_card_package_shield", R.drawable.ic_card_area_shield);
        iconResIdByName.put("ic_card_package_one_card", R.drawable.ic_card_area_one_card);
        iconResIdByName.put("ic_card_package_driving", R.drawable.ic_card_area_driving);
        iconResIdByName.put("ic_card_package_driver", R.drawable.ic_card_area_driver);
        iconResIdByName.put("ic_card_package_help", R.drawable.ic_nonpay_8_help);
        iconResIdByName.put("ic_card_package_passport", R.drawable.ic_card_area_passport);
        iconResIdByName.put("ic_card_ride_code", R.drawable.ic_card_ride_code);
        iconResIdByName.put("ic_card_package_hkandmacao", R.drawable.icon_card_hk_and_macao);
        iconResIdByName.put("ic_card_package_otherlicense", R.drawable.icon_card_area_other);
        iconResIdByName.put("ic_card_package_idcard", R.drawable.icon_area_id_card);
        iconResIdByName.put("ic_card_area_dcep", R.drawable.ic_card_area_dcep);
    }

    // An item without a version requirement always matches; otherwise the app version must reach it.
    public static boolean isMatchedVersion(FunIconConfigItem iconItem, Context context) {
        boolean z = true;
        String version = iconItem.getClientVersion();
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        // A version that is not a whole number, such as "10.1", throws NumberFormatException, and
        // the item is then treated as matching.
        try {
            int versionCode = Integer.parseInt(version);
            int curVersionCode = PackageUtil.getVersionCode(context);
            LogC.infoWithFlag(logTag, "isMatchedVersion versionCode is:" + versionCode, false);
            // For example, a required version of 100 with an installed 99 rejects the item, while
            // equal codes pass.
            if (versionCode > curVersionCode) {
                z = false;
            }
            return z;
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(logTag, "isMatchedVersion exception", false);
            return true;
        }
    }

    // Display type 0 is always shown, 1 only in card mode, 2 only outside card mode.
    public static boolean isVisibleForMode(boolean cardMode, FunIconConfigItem iconItem) {
        if (iconItem.getSupportType() == 0) {
            return true;
        }
        if (cardMode && iconItem.getSupportType() == 1) {
            return true;
        }
        // Any other type value is hidden. Type 2 outside card mode must also pass
        // FunIconDataAdapter.isTrafficItemVisible.
        if (cardMode || iconItem.getSupportType() != 2) {
            return false;
        }
        return FunIconDataAdapter.isTrafficItemVisible(iconItem);
    }

    // The transport entry is dropped when a ride code entry of the same display type exists.
    public static boolean shouldSkipTransport(FunIconConfigItem iconItem, boolean rideHasConfig) {
        return "ic_card_package_transport".equals(iconItem.getIcon()) && iconItem.getSupportType() == 2 && rideHasConfig;
    }

    /**
     * Returns true when any entry is the ride code icon with display type 2. buildFunItems
     * computes this once before its loop so that shouldSkipTransport can drop the transport entry.
     */
    public static boolean hasRideCode(List<FunIconConfigItem> dataList) {
        boolean rideCode = false;
        for (FunIconConfigItem iconItem : dataList) {
            if ("ic_card_ride_code".equals(iconItem.getIcon()) && iconItem.getSupportType() == 2) {
                rideCode = true;
                break;
            }
        }
        LogC.info(logTag, "checkHasRideCode: " + rideCode);
        return rideCode;
    }

    public static int getIconId(String icon) {
        Integer imageId = iconResIdByName.get(icon);
        if (imageId != null) {
            return imageId.intValue();
        }
        LogC.infoWithFlag(logTag, "changeImageId  use default imageId ---" + icon, false);
        return R.drawable.ic_nonpay_8_help;
    }

    public static List<FunItem> buildFunItems(Context context, List<FunIconConfigItem> dataList, boolean cardMode) {
        // The language code of the current locale picks which slogan fields getLocalizedTexts
        // reads: "en" and "ug" have their own fields, and every other language uses the default
        // ones.
        String langage = context.getResources().getConfiguration().locale.getLanguage();
        List<FunItem> funItemList = new ArrayList();
        // A null or empty input gives an empty list, never null.
        if (!(dataList == null || dataList.size() <= 0)) {
            boolean rideHasConfig = hasRideCode(dataList);
            for (FunIconConfigItem iconItem : dataList) {
                if (isVisibleForMode(cardMode, iconItem) && isMatchedVersion(iconItem, context) && !shouldSkipTransport(iconItem, rideHasConfig)) {
                    // The DCEP entry is kept only while DcepBaseUtil reports its entrance as open.
                    if (!"ic_card_area_dcep".equals(iconItem.getIcon()) || DcepBaseUtil.isDcepEntranceOpen()) {
                        FunItem funItem = buildFilteredItem(context, iconItem, langage, cardMode);
                        // A null result means the item was hidden by a preference, a per-card
                        // condition or the extended-service check.
                        if (funItem != null) {
                            funItemList.add(funItem);
                        }
                    }
                }
            }
        }
        return funItemList;
    }

    public static FunItem buildFilteredItem(Context context, FunIconConfigItem iconItem, String locale, boolean cardMode) {
        String name = iconItem.getIcon();
        // showKeyByIcon is checked before conditionalShowKeys, and an icon found in neither map is
        // always built.
        String key = showKeyByIcon.get(name);
        if (!TextUtils.isEmpty(key)) {
            boolean isShow = UserCenterPreferences.getInstance(context).getBoolean(key, false);
            LogC.infoWithFlag(logTag, name + ":" + isShow, false);
            if (isShow) {
                return buildFunItem(context, iconItem, locale);
            }
            return null;
        } else if (!TextUtils.isEmpty((CharSequence) conditionalShowKeys.get(name))) {
            if (isConditionallyShown(context, name, cardMode)) {
                return buildFunItem(context, iconItem, locale);
            }
            return null;
        } else {
            // The name can be null here, and the log writes "error" in its place.
            LogC.infoWithFlag(logTag, "filterDealItem not filter ---" + (name == null ? "error" : name), false);
            return buildFunItem(context, iconItem, locale);
        }
    }

    public static FunItem buildFunItem(Context context, FunIconConfigItem iconItem, String locale) {
        String title = FunIconDataAdapter.getDisplayName(iconItem, locale);
        Map<String, String> map = getLocalizedTexts(iconItem, locale);

        FunItem funItem = new FunItem();
        funItem.setTitle(title);
        funItem.setIconID(getIconId(iconItem.getIcon()));
        funItem.setExtra(iconItem);
        funItem.setLastFrameIconUrl2(iconItem.getLastFrameIconUrl());

        // The three texts are applied together or not at all, which matches getLocalizedTexts
        // filling all three keys or none. Partial localisation therefore leaves an item with only
        // its title.
        if (map.containsKey("cardslogan") && map.containsKey("opennow") && map.containsKey("openedCard")) {
            funItem.setIconUrlDark2(map.get("cardslogan"));
            funItem.setSubtitle(map.get("opennow"));
            funItem.setHint(map.get("openedCard"));
        }
        String extAttr = iconItem.getExtAttr();
        if (TextUtils.isEmpty(extAttr)) {
            return funItem;
        }
        try {
            JSONObject json = new JSONObject(extAttr);
            // Items flagged as extended services are hidden while extended services are off.
            if (ExtendServiceUtil.getInstance(context).isExtendServiceOpen() || !json.getBoolean("extService")) {
                return funItem;
            }
            return null;
        } catch (JSONException e) {
            return funItem;
        }
    }

    public static Map<String, String> getLocalizedTexts(FunIconConfigItem iconItem, String locale) {
        String cardsloganStr;
        String opennowStr;
        String openedCardStr;
        // Entries are added only when all three strings are non-empty, so no null reaches the
        // Hashtable, which rejects null values.
        Map<String, String> map = new Hashtable();
        if ("en".equals(locale)) {
            cardsloganStr = iconItem.getSloganEn();
            opennowStr = iconItem.getOpenCardEn();
            openedCardStr = iconItem.getOpenedCardEn();
        } else if ("ug".equals(locale)) {
            cardsloganStr = iconItem.getSloganWei();
            opennowStr = iconItem.getOpenCardWei();
            openedCardStr = iconItem.getOpenedCardWei();
        } else {
            cardsloganStr = iconItem.getSlogan();
            opennowStr = iconItem.getOpenCard();
            openedCardStr = iconItem.getOpenedCard();
        }
        // The emptiness check runs before trimming, so a whitespace-only string passes and is
        // stored as "". For example, " Open " is stored as "Open".
        if (!(TextUtils.isEmpty(cardsloganStr) || TextUtils.isEmpty(opennowStr) || TextUtils.isEmpty(openedCardStr))) {
            map.put("cardslogan", cardsloganStr.trim());
            map.put("opennow", opennowStr.trim());
            map.put("openedCard", openedCardStr.trim());
        }
        return map;
    }

    /**
     * The status flag is card mode. The ride code shows only outside card mode, only in China per
     * LicenseCommonUtil, and not on devices that PhoneDeviceUtil.isOtherPhone flags.
     */
    public static boolean isRideCodeShow(String name, Context context, boolean status) {
        if (!"ic_card_ride_code".equals(name) || !LicenseCommonUtil.isChinaCountry(context)) {
            return false;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            return false;
        }
        boolean rideCodeShow = !status;
        LogC.info(logTag, "isRideCodeShow: " + rideCodeShow);
        return rideCodeShow;
    }

    public static boolean isShieldShow(String name) {
        boolean z = false;
        if (!"ic_card_package_shield".equals(name)) {
            return false;
        }
        boolean flag1 = ProductConfigUtil.isFeatureSupported();
        // Both the product feature and a ukey version of at least 2 are required. For example,
        // ukey version 1 hides the shield.
        boolean flag2 = MobileShieldUtil.getUkeyVersion() >= 2;
        LogC.infoWithFlag(logTag, "isShieldShow == flag1:" + flag1 + "|flag2:" + flag2, false);
        if (flag1 && flag2) {
            z = true;
        }
        return z;
    }

    public static boolean isBankCardShow(String name, boolean status, Context context) {
        if (!"ic_card_package_bank".equals(name)) {
            return false;
        }
        String noPayShowPref;
        // Outside card mode this reads no_pay_bank_card_show, and in card mode bank_card_show.
        // Preferences that were never set count as false.
        if (!status) {
            noPayShowPref = conditionalShowKeys.get("ic_card_package_no_pay_bank");
        } else {
            noPayShowPref = conditionalShowKeys.get("ic_card_package_bank");
        }
        boolean isShow = UserCenterPreferences.getInstance(context).getBoolean(noPayShowPref, false);
        LogC.infoWithFlag(logTag, "isBankCardShow == " + isShow, false);
        return isShow;
    }

    public static boolean isTransportShow(String name, Context context) {
        if (!"ic_card_package_transport".equals(name) || PhoneDeviceUtil.isOtherPhone()) {
            return false;
        }
        // Transport needs the China check, a device that is not flagged by isOtherPhone, and the
        // transport_card_show preference.
        if (!LicenseCommonUtil.isChinaCountry(context)) {
            LogC.infoWithFlag(logTag, "hide transport card because it isn't chinese ROM" + LicenseCommonUtil.isChinaCountry(context), false);
            return false;
        } else {
            boolean isShow = UserCenterPreferences.getInstance(context).getBoolean("transport_card_show", false);
            LogC.infoWithFlag(logTag, "isTransportShow == " + isShow, false);
            return isShow;
        }
    }

    /**
     * Each check first compares the name with its own icon and returns false for any other, so at
     * most one check can be true for a given name.
     */
    public static boolean isConditionallyShown(Context context, String name, boolean status) {
        if (isBankCardShow(name, status, context)) {
            return true;
        }
        if (isTransportShow(name, context)) {
            return true;
        }
        if (isRideCodeShow(name, context, status)) {
            return true;
        }
        return !isShieldShow(name) ? false : true;
    }
}
