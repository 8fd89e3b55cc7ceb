/*
 * Static helpers for the ride-code pages: they match trips and consume records to stored ride-code
 * items and QR codes, shape the city lists, keep the ride-code card entry in the wallet TA or the
 * non-pay bank-card database current, sign SDK auth requests, report analytics and adjust views.
 * Lookups chain findCodeInfoItem, which resolves by card id and then by opId and serviceId, into
 * findQRCodeForItem, which searches local codes before other-device codes. Shared state lives in
 * NFCPreferences keys such as card_id, local_cardId and other_cardId, and in the two static SMS
 * patterns that loadSmsRegexConfig fills for parseSmsCode. Most methods near the end only forward
 * to these helpers under other names.
 */
package com.huawei.wallet.transportationridecode.logic;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.torderix.sdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnAppAuthCallBack;
import com.torderix.sdk.qrcode.entity.ServiceListInfo;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryCardNoticeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardNoticeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationridecode.constant.RideCodeNotice;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideQRCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideQRCodeResponse;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeApplyActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeAuthActivity;
import com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeSelectStationActivity;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeApplyDialog;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideCommonUtil {
    public static final String CHINESE_ENUM_COMMA = "、";

    /**
     * Name of the properties asset that loadSmsRegexConfig opens; that method passes the same name
     * as a literal, so a rename must change both places.
     */
    public static final String CONFIG_FILE_NAME = "hc_config.properties";

    /**
     * Key whose value loadSmsRegexConfig stores in smsOtpExtRegex, the fallback pattern
     * parseSmsCode tries second.
     */
    public static final String OTP_CODE_EXT_REGEX_KEY = "OtpCodeExtRegex";

    /**
     * Key whose value loadSmsRegexConfig stores in smsOtpRegex, the first pattern parseSmsCode
     * tries.
     */
    public static final String OTP_CODE_REGEX_KEY = "OtpCodeRegex";

    /**
     * Activity class that navigateToPendingActivity finishes when the is_from_swipe flag is set;
     * that method writes the name as a literal too.
     */
    public static final String SWIPE_ACTIVITY_CLASS = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    public static final String TAG = "RideCommonUtil";

    /**
     * Activity class that navigateToPendingActivity finishes when the ride_code_dump_from_h5 flag
     * is set.
     */
    public static final String WEBVIEW_ACTIVITY_CLASS = "com.huawei.wallet.base.module.webview.WalletWebViewActivity";

    /**
     * Fallback OTP pattern; parseSmsCode returns group 2 of its first match. It is "" until
     * loadSmsRegexConfig runs and becomes null if the asset lacks the key, and either state makes
     * parseSmsCode reload the asset.
     */
    public static String smsOtpExtRegex = "";

    /**
     * Primary OTP pattern; parseSmsCode collects group 1 of every match and accepts the result
     * only when exactly one match exists. Shared static state written by loadSmsRegexConfig.
     */
    public static String smsOtpRegex = "";

    /**
     * Joins the ref ids of the cards with "|", putting s first when it is non-empty and skipping
     * any card whose id equals s so it is not listed twice. Example: s = "B", cards A and B gives
     * "B|", then "A|", B skipped, "B|A|", trimmed to "B|A". The list must not be null.
     */
    public static String appendCardIds(final List<BaseCardInfo> list, final String s) {
        final StringBuilder sb;
        if (TextUtils.isEmpty(s)) {
            sb = new StringBuilder();
        } else {
            (sb = new StringBuilder(s)).append("|");
        }
        // The separator is added after every kept id except the last list position, so a skipped
        // last card leaves a dangling "|" for the check below to remove.
        for (int i = 0; i < list.size(); ++i) {
            final String cardIdOf = getCardIdOf(list.get(i));
            if (!TextUtils.equals(cardIdOf, s)) {
                sb.append(cardIdOf);
                if (i < list.size() - 1) {
                    sb.append("|");
                }
            }
        }
        // Covers a skipped last card and the case where every card equals s, which leaves "s|";
        // with s = "B" and cards [B] the result is "B".
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '|') {
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Joins n agreement names for the counts joinAgreementText has no dedicated resource for: five
     * names go through one formatted string, any other count through the loop below. n must not
     * exceed list.size(), and n = 0 returns "".
     */
    public static String joinAgreementNames(final Context context, final int n, final List<String> list) {
        String string;
        if (n == 5) {
            string = context.getString(R.string.transportation_ride_code_agreement_five, list.get(0), list.get(1),
                    list.get(2), list.get(3), list.get(4));
        } else {
            final StringBuilder sb = new StringBuilder();
            int n2 = 0;
            int n3 = 0;
            // Within each pass n2 ends at n3 + 2, so a comma follows every name but the last two,
            // and the localized "and" text follows the second-to-last. Example with n = 6:
            // "a、b、c、d、e" then the and-text then "f".
            while (true) {
                // Read at the top of each pass, before the exit test, so the returned string
                // includes the name appended during the final pass.
                string = sb.toString();
                if (n3 >= n) {
                    break;
                }
                int n4 = n2 + 1;
                sb.append(list.get(n3));
                n2 += 2;
                if (n2 < n) {
                    sb.append("\u3001");
                }
                if (n2 == n) {
                    sb.append(context.getString(com.huawei.nfc.R.string.nfc_and_text));
                }
                ++n3;
                // Restores n2 to n3 + 1 so it matches the incremented n3 in the next pass.
                n2 = n4;
            }
        }
        return string;
    }

    /**
     * Picks a device name from entries stored as cardId*status*deviceName, preferring an entry whose
     * status is 0, then the entry of the given card, then the first named entry.
     */
    public static String resolveDisplayName(final Context context, final RideQRCodeInfo rideQRCodeInfo, final String s) {
        // s2 collects the name of a status-0 entry, s3 the name of the given card's entry and s4
        // the first named entry; "" comes back when s is empty or context or the QR code info is
        // null.
        String s2 = "";
        String s3 = "";
        if (!TextUtils.isEmpty(s)) {
            if (context != null) {
                if (rideQRCodeInfo != null) {
                    final String[] split = s.split("\\|");
                    String s4 = "";
                    // Entries without exactly three "*" parts or with an empty name are skipped.
                    // The loop stops at the first status-0 entry, so s3 and s4 only reflect
                    // entries before it; for "c1*2*Pad|c2*0*Phone" and card c1 the result is
                    // "Phone".
                    for (final String s5 : split) {
                        final String[] split2 = s5.split("\\*");
                        // The three parts are card id, device status and device name, the layout
                        // saveValidQRCodeCardIds writes into other_cardId.
                        if (split2.length == 3 && !TextUtils.isEmpty(split2[2])) {
                            if (TextUtils.isEmpty(s4)) {
                                s4 = split2[2];
                            }
                            if (TextUtils.equals(rideQRCodeInfo.getCardId(), split2[0])) {
                                s3 = split2[2];
                            }
                            if (TransportNumberUtil.parseInt(split2[1]) == 0) {
                                s2 = split2[2];
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(s2)) {
                        return s2;
                    }
                    if (!TextUtils.isEmpty(s3)) {
                        return s3;
                    }
                    if (TextUtils.isEmpty(s4)) {
                        s3 = "";
                    } else {
                        s3 = s4;
                    }
                }
            }
        }
        return s3;
    }

    /**
     * On non-pay builds writes the ride-code card row through saveNonPayBankCard with an empty id,
     * which makes that method pick the id with initDefaultCardId; pay builds keep the card in the
     * TA instead and skip this.
     */
    public static void initNonPayDb(final Context context) {
        if (CommonUtil.isPayVersion()) {
            return;
        }
        saveNonPayBankCard(context, "");
    }

    /**
     * Formats the agreement names with a count-specific string resource for two to four names; a
     * single name is returned unchanged, and zero or five and more names go to joinAgreementNames.
     * setAgreementText passes the keys of the item's agreement map.
     */
    public static String joinAgreementText(final Context context, final List<String> list) {
        final int size = list.size();
        String s;
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    if (size != 4) {
                        s = joinAgreementNames(context, size, list);
                    } else {
                        s = context.getString(R.string.transportation_ride_code_agreement_four, list.get(0), list.get(1),
                                list.get(2), list.get(3));
                    }
                } else {
                    s = context.getString(R.string.transportation_ride_code_agreement_three, list.get(0), list.get(1),
                            list.get(2));
                }
            } else {
                s = context.getString(R.string.transportation_ride_code_agreement_two, list.get(0), list.get(1));
            }
        } else {
            s = list.get(0);
        }
        return s;
    }

    /**
     * Builds the message JSON with user_id, timestamp, nonce and random. buildApplySignRequest
     * embeds it in the sign request and requestAuthSignature hands it to the SDK with the
     * signature; both calls pass the same four values, so the text given to the SDK equals the
     * signed one. On a JSONException the keys put so far are returned.
     */
    public static String buildAuthJson(final String s, final String s2, final String s3, final String s4) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", s);
            jsonObject.put("timestamp", s2);
            jsonObject.put("nonce", s3);
            jsonObject.put("random", s4);
        } catch (JSONException ex) {
            LogC.info("RideCommonUtil", "getAuthStr error");
        }
        return jsonObject.toString();
    }

    /**
     * Works on both lists in place: items of list2 that fail isVersionSupported are removed, the
     * surviving area codes are collected, and list keeps only items whose area code survived.
     * Nothing happens when either list is null or empty.
     */
    public static void filterCitiesByVersion(final Context context, final List<RideCodeInfoItem> list,
            final List<RideCodeInfoItem> list2) {
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(list2)) {
            final Map<String, String> map = new HashMap<>();
            final Iterator<RideCodeInfoItem> iterator = list2.iterator();
            while (iterator.hasNext()) {
                final RideCodeInfoItem rideCodeInfoItem = iterator.next();
                if (!isVersionSupported(rideCodeInfoItem, context)) {
                    iterator.remove();
                } else {
                    map.put(rideCodeInfoItem.getAreaCode(), "");
                }
            }
            final Iterator<RideCodeInfoItem> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                final RideCodeInfoItem rideCodeInfoItem2 = iterator2.next();
                // Every item of list is set to type 2, including those removed in the next step.
                rideCodeInfoItem2.setItemType(2);
                if (!map.containsKey(rideCodeInfoItem2.getAreaCode())) {
                    iterator2.remove();
                }
            }
        }
    }

    /**
     * Shows the station name s, a space, then the supplement-site description, each part with its
     * own text appearance. The second span starts at s.length() + 1 to skip the space; flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static void setSupplementSiteDesc(final Context context, final TextView textView, final String s) {
        final String string = s + " " + context.getString(R.string.transportation_ridecode_supplement_site_desc);
        final SpannableString text = new SpannableString(string);
        final TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.station_name_text_style);
        final TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(context, R.style.patch_des_text_style);
        text.setSpan(textAppearanceSpan, 0, s.length(), 33);
        text.setSpan(textAppearanceSpan2, s.length() + 1, string.length(), 33);
        textView.setText(text);
    }

    /**
     * Keeps only the cities whose SDK service list has a service in status "02" or "03"
     * (hasPendingService); every item is set to type 2 first. The list is changed in place and
     * also returned, unfiltered when the SDK city map is empty.
     */
    public static List<RideCodeInfoItem> filterCitiesBySdk(final Context context, final List<RideCodeInfoItem> list) {
        LogC.info("RideCommonUtil", "filterCitys start");
        // sdkCities keeps the map object read here, so after cacheSdkCitys the second emptiness
        // check sees new entries only if they were put into this same object.
        final Map sdkCities = RideCodeOperateLogic.getInstance(context).cityServiceMap;
        if (sdkCities.isEmpty()) {
            RideCodeOperateLogic.getInstance(context).cacheSdkCitys();
        }
        for (RideCodeInfoItem item : list) {
            item.setItemType(2);
        }
        if (sdkCities.isEmpty() || list.isEmpty()) {
            LogC.info("RideCommonUtil", "filerCitys sdkCitys: " + sdkCities.isEmpty());
            return list;
        }
        LogC.info("RideCommonUtil", "get sdkCitys end");
        // Items to drop are gathered first and removed with removeAll afterwards, so the list is
        // not changed while it is walked by index. A city absent from the SDK map yields a null
        // service list, which hasPendingService treats as no pending service, so that city is
        // dropped.
        final List<RideCodeInfoItem> list2 = new ArrayList<>(4);
        for (int i = 0; i < list.size(); ++i) {
            final RideCodeInfoItem rideCodeInfoItem = list.get(i);
            if (!hasPendingService((List<ServiceListInfo>) sdkCities.get(rideCodeInfoItem.getAreaCode()))) {
                list2.add(rideCodeInfoItem);
            }
        }
        LogC.info("RideCommonUtil", "filterCitys removeCitys: " + list2.size());
        list.removeAll(list2);
        return list;
    }

    /**
     * Appends one type-6 footer item unless the list is null or empty or already ends with one, so
     * repeated calls add at most one footer.
     */
    public static void addFooterItem(final List<RideCodeInfoItem> list) {
        final RideCodeInfoItem rideCodeInfoItem = new RideCodeInfoItem();
        rideCodeInfoItem.setItemType(6);
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (list.get(list.size() - 1).getItemType() != 6) {
            list.add(rideCodeInfoItem);
        }
    }

    /**
     * Joins the entries as key=value pairs with "&" in the map's iteration order;
     * buildApplySignRequest passes a LinkedHashMap, so the order there is insertion order. Entries
     * with an empty value are left out, and a null or empty map gives "". Example: appid=a,
     * message=m gives "appid=a&message=m".
     */
    public static String buildQueryString(final Map<String, String> map) {
        final String s = "";
        if (map != null && !map.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            final List<String> list = new ArrayList<>(map.keySet());
            for (int i = 0; i < list.size(); ++i) {
                final String s2 = list.get(i);
                final String s3 = map.get(s2);
                if (!TextUtils.isEmpty(s3)) {
                    String s4;
                    if (i == 0) {
                        s4 = s;
                    } else {
                        s4 = "&";
                    }
                    sb.append(s4);
                    sb.append(s2);
                    sb.append("=");
                    sb.append(s3);
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * The tip that ride codes are not offered in the user's city. It is "" while the city is not
     * located (getRideCodeCityId), since the tip then has no city to speak of.
     */
    public static String getNotSupportTip() {
        // "" is also returned when no application context is available.
        final Context context = BaseCommonContext.getContext();
        if (context == null || TextUtils.isEmpty(getRideCodeCityId())) {
            return "";
        }
        return context.getString(R.string.transportation_ride_code_not_support);
    }

    /**
     * Maps the located city code to the four-character city id used by the ride-code data: codes
     * starting with 120, 110, 310 or 500 map to fixed ids, others keep their first four
     * characters. Example: "123456" gives "1234"; a code shorter than four characters, or no
     * location, gives "". Only the length is logged.
     */
    public static String getRideCodeCityId() {
        final String cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        if (TextUtils.isEmpty(cityCode)) {
            return "";
        }
        String substring;
        if (cityCode.startsWith("120")) {
            substring = "1201";
        } else if (cityCode.startsWith("110")) {
            substring = "1101";
        } else if (cityCode.startsWith("310")) {
            substring = "3100";
        } else if (cityCode.startsWith("500")) {
            substring = "5000";
        } else if (cityCode.length() >= 4) {
            substring = cityCode.substring(0, 4);
        } else {
            substring = "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("getRideCodeCityId: ");
        sb.append(substring.length());
        LogC.info("RideCommonUtil", sb.toString());
        return substring;
    }

    /**
     * Deletes the ride-code card from the wallet TA by its fixed AID and then refreshes the card
     * list; either caught exception skips the refresh. removeRideCodeTaInfoAsync runs this on a
     * pool thread for pay builds.
     */
    public static void removeRideCodeTa(final Context context) {
        try {
            WalletTaManager.getInstance(context).removeCard("8210510010167111100101");
            LogC.info("RideCommonUtil", "removeRideCodeTaInfo success");
            Router.getCardInfoManager(context).refreshCards();
        } catch (WalletTaException.WalletTaCardNotExistException ex) {
            LogC.error("RideCommonUtil", "removeRideCodeTaInfo ta not exist");
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.error("RideCommonUtil", "removeRideCodeTaInfo ta system exception: " + ex.getErrorCode());
        }
    }

    /**
     * Inserts the ride-code card row into the bank-card database used by non-pay builds. An empty
     * cardId is replaced by initDefaultCardId, and nothing is written when that finds none either.
     */
    public static void saveNonPayBankCard(final Context context, String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            cardId = initDefaultCardId(context);
        }
        if (TextUtils.isEmpty(cardId)) {
            LogC.info("RideCommonUtil", "saveDb, cardId is null");
            return;
        }
        final DBBankCardInfo dbBankCardInfo = new DBBankCardInfo();
        dbBankCardInfo.setAid("8210510010167111100101");
        dbBankCardInfo.setCardType(9);
        dbBankCardInfo.setProductId("8210510010167111100101");
        // The same id goes into card id and ref id, so getCardIdOf, which reads the ref id,
        // returns it for this row. The AID, product id, type, group and issuer type match what
        // buildTACardInfo sets for pay builds.
        dbBankCardInfo.setCardId(cardId);
        dbBankCardInfo.setRefId(cardId);
        dbBankCardInfo.setDefaultCard(false);
        dbBankCardInfo.setCardGroup(24);
        dbBankCardInfo.setIssuerType(235);
        dbBankCardInfo.setUpdateTime(System.currentTimeMillis());
        LogC.info("RideCommonUtil", "saveDb, save ride code into db. cardId is " + cardId);
        DBBankCardManager.getInstance(context).insertCard(dbBankCardInfo);
    }

    /**
     * Returns the first trip whose resolved code info (findCodeInfoItem) has the same card id as
     * the QR code, or null. rideCodeDataOperator must be non-null whenever the list is non-empty.
     * The log line prints true when nothing matched.
     */
    public static RideCodeTripInfo findMatchingTripInfo(final RideQRCodeInfo rideQRCodeInfo,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeTripInfo> list) {
        if (rideQRCodeInfo != null && !ListUtils.isEmpty(list)) {
            RideCodeTripInfo rideCodeTripInfo = null;
            for (int i = 0; i < list.size(); ++i) {
                final RideCodeTripInfo rideCodeTripInfo2 = list.get(i);
                final RideCodeInfoItem codeInfoItem = findCodeInfoItem(rideCodeDataOperator, rideCodeTripInfo2.getOpId(),
                        rideCodeTripInfo2.getServiceId(), rideCodeTripInfo2.getCardId());
                if (codeInfoItem != null && TextUtils.equals(codeInfoItem.getCardId(), rideQRCodeInfo.getCardId())) {
                    rideCodeTripInfo = list.get(i);
                    break;
                }
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("getMatchTripInfo: ");
            sb.append(rideCodeTripInfo == null);
            LogC.info("RideCommonUtil", sb.toString());
            return rideCodeTripInfo;
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("getMatchTripInfo empty:");
        sb2.append(list == null);
        LogC.info("RideCommonUtil", sb2.toString());
        return null;
    }

    /**
     * Chooses the QR code to show for a trip still in progress. One trip uses its code info
     * directly; with several, the first trip whose code info lies in cityCode wins, and code infos
     * met before it are kept as fallbacks. Returns null for no trips or a null operator.
     */
    public static RideQRCodeInfo findQRCodeForUnfinishedTrip(final String cityCode,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeTripInfo> list,
            final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        if (ListUtils.isEmpty(list) || rideCodeDataOperator == null) {
            LogC.info("RideCommonUtil", "showQRCodeNeedFinishTrip empty");
            return null;
        }
        final List<RideCodeInfoItem> codeInfos = new ArrayList<>(list.size());
        RideCodeInfoItem matchedItem = null;
        if (list.size() == 1) {
            final RideCodeTripInfo tripInfo = list.get(0);
            matchedItem = findCodeInfoItem(rideCodeDataOperator, tripInfo.getOpId(), tripInfo.getServiceId(),
                    tripInfo.getCardId());
        } else {
            // Trips with areas A and B and cityCode B collect [A, B] and match B; with cityCode C
            // nothing matches and A, then B, are tried in the fallback loop.
            for (int i = 0; i < list.size(); ++i) {
                final RideCodeTripInfo tripInfo = list.get(i);
                final RideCodeInfoItem item = findCodeInfoItem(rideCodeDataOperator, tripInfo.getOpId(),
                        tripInfo.getServiceId(), tripInfo.getCardId());
                if (item == null) {
                    LogC.info("RideCommonUtil", "showQRCodeNeedFinishTrip codeInfo null");
                } else {
                    codeInfos.add(item);
                    if (TextUtils.equals(item.getAreaCode(), cityCode)) {
                        matchedItem = item;
                        break;
                    }
                }
            }
        }
        // The match is searched in the local list2 before list3; a hit from list3 is marked device
        // status 2 by findQRCodeForItem.
        if (matchedItem != null) {
            return findQRCodeForItem(list2, list3, matchedItem);
        }
        // A single trip never fills codeInfos, so when its code info cannot be resolved this
        // returns null.
        if (codeInfos.isEmpty()) {
            LogC.info("RideCommonUtil", "showQRCodeNeedFinishTrip codeInfos empty");
            return null;
        }
        RideQRCodeInfo rideQRCodeInfo = null;
        for (int i = 0; i < codeInfos.size(); ++i) {
            rideQRCodeInfo = findQRCodeForItem(list2, list3, codeInfos.get(i));
            if (rideQRCodeInfo != null) {
                break;
            }
        }
        return rideQRCodeInfo;
    }

    /**
     * Chooses the QR code to show for an order that must be repaid, using records in status "03"
     * or "00". A single record with one of those statuses is resolved directly; otherwise
     * findRepayCodeInfoItem prefers the record in cityCode and collects the others as fallbacks.
     */
    public static RideQRCodeInfo findQRCodeForRepay(final String cityCode,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list,
            final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        if (ListUtils.isEmpty(list) || rideCodeDataOperator == null) {
            LogC.info("RideCommonUtil", "showQRCodeNeedRePay empty");
            return null;
        }
        final List<RideCodeInfoItem> codeInfos = new ArrayList<>(list.size());
        final RideCodeConsumeRecordItem record = list.get(0);
        RideCodeInfoItem matchedItem;
        // A single record in any other status goes to findRepayCodeInfoItem, which skips it, so
        // the result is null.
        if (list.size() == 1 && ("03".equals(record.getStatus()) || "00".equals(record.getStatus()))) {
            matchedItem = findCodeInfoItem(rideCodeDataOperator, record.getOpId(), record.getServiceId(),
                    record.getCardId());
        } else {
            matchedItem = findRepayCodeInfoItem(cityCode, rideCodeDataOperator, list, codeInfos);
        }
        if (matchedItem != null) {
            return findQRCodeForItem(list2, list3, matchedItem);
        }
        if (codeInfos.isEmpty()) {
            LogC.info("RideCommonUtil", "showQRCodeNeedRePay codeInfos empty");
            return null;
        }
        // Fallbacks are tried in record order and the first with a QR code in list2 or list3 wins.
        RideQRCodeInfo rideQRCodeInfo = null;
        for (int i = 0; i < codeInfos.size(); ++i) {
            rideQRCodeInfo = findQRCodeForItem(list2, list3, codeInfos.get(i));
            if (rideQRCodeInfo != null) {
                break;
            }
        }
        return rideQRCodeInfo;
    }

    /**
     * Walks records in status "03" or "00", appends each resolved code info to codeInfos, which
     * the caller reuses as fallbacks, and returns the first whose area code equals cityCode. Items
     * after that match are not added; null when none matches.
     */
    public static RideCodeInfoItem findRepayCodeInfoItem(final String cityCode,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list,
            final List<RideCodeInfoItem> codeInfos) {
        for (int i = 0; i < list.size(); ++i) {
            final RideCodeConsumeRecordItem record = list.get(i);
            if ("03".equals(record.getStatus()) || "00".equals(record.getStatus())) {
                final RideCodeInfoItem item = findCodeInfoItem(rideCodeDataOperator, record.getOpId(),
                        record.getServiceId(), record.getCardId());
                if (item == null) {
                    LogC.info("RideCommonUtil", "showQRCodeNeedRePay codeInfo null");
                } else {
                    codeInfos.add(item);
                    if (TextUtils.equals(item.getAreaCode(), cityCode)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Positions: s user id, s2 random, s3 version, s4 sequence, s5 timestamp, s6 nonce. s may be
     * empty but all the others must be set, else a request without content is returned. The
     * content is the query string of these values plus the app id, with message being
     * buildAuthJson of the same values.
     */
    public static ApplySignRequest buildApplySignRequest(final Context context, final String s, final String s2,
            final String s3, final String s4, final String s5, final String s6) {
        final ApplySignRequest applySignRequest = new ApplySignRequest();
        if (context == null || StringUtil.isAnyEmpty(true, s2, s3, s4, s5, s6)) {
            LogC.info("RideCommonUtil", "buildSignRequest param error");
            return applySignRequest;
        }
        final String authJson = buildAuthJson(s, s5, s6, s2);
        // Insertion order, alphabetical here, decides the order of the pairs in the content
        // string.
        final Map<String, String> hashMap = new LinkedHashMap<>(7);
        hashMap.put("appid", RideCodeOperateLogic.getInstance(context).getAppId());
        hashMap.put("message", authJson);
        hashMap.put("nonce", s6);
        hashMap.put("random", s2);
        hashMap.put("sequence", s4);
        hashMap.put("timestamp", s5);
        hashMap.put("version", s3);
        applySignRequest.setContent(buildQueryString(hashMap));
        return applySignRequest;
    }

    /**
     * Reports the map with the common fields only when it has more than one entry; a null map or a
     * single entry is dropped, while an empty map is still sent.
     */
    public static void reportAnalyticsMap(final Context context, final String s, final String s2,
            final LinkedHashMap<String, String> linkedHashMap) {
        if (linkedHashMap == null) {
            return;
        }
        if (linkedHashMap.size() == 1) {
            return;
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(context, s, s2, linkedHashMap);
    }

    /**
     * s is the event name given to onEvent; s2 to s6 fill event_id, cardId (s3), event_result
     * (s4), event_result_des (s5) and scene_result (s6). sceneResult_flag is "1" for a non-empty
     * scene result and "0" for an empty one.
     */
    public static void reportEventResult(final String s, final String s2, final String s3, final String s4,
            final String s5, final String s6) {
        final LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("event_id", s2);
        hashMap.put("event_result", s4);
        hashMap.put("cardId", s3);
        hashMap.put("event_result_des", s5);
        hashMap.put("scene_result", s6);
        if (!TextUtils.isEmpty(s6)) {
            hashMap.put("scene_result", s6);
            hashMap.put("sceneResult_flag", "1");
        } else {
            hashMap.put("sceneResult_flag", "0");
        }
        // A scene result of "-2" is still recorded, but its flag is set back to "0".
        if (!StringUtil.isEmpty(s6, true) && s6.equals("-2")) {
            hashMap.put("sceneResult_flag", "0");
        }
        WalletHiAnalytics.onEvent(0, s, hashMap);
    }

    /**
     * Blocking dictionary query through CommonCardServer; returns the value of the first returned
     * item. "" comes back for a null context, a null response, a non-zero return code, or no
     * usable first item.
     */
    public static String queryRideCodeDicValue(final Context context, final String dicName, final String itemName) {
        if (context == null) {
            return "";
        }
        final QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(dicName);
        queryDicsRequset.setItemName(itemName);
        final QueryDicsResponse queryDics = new CommonCardServer(context).queryDics(queryDicsRequset);
        if (queryDics == null || queryDics.returnCode != 0) {
            LogC.info("RideCommonUtil", "getRideCodeDics, queryDic fail");
            return "";
        }
        final ArrayList<DicItem> dicItems = queryDics.getDicItems();
        if (!ListUtils.isEmpty(dicItems) && dicItems.get(0) != null) {
            return dicItems.get(0).getValue();
        }
        LogC.logInfo("RideCommonUtil", "getRideCodeDics getDicItems size error", false);
        return "";
    }

    /**
     * Same search as findMatchingConsumeRecord but keyed on a QR code's card id: the first record
     * in status "03" or "00" whose resolved code info has that card id, or null. The log line
     * prints true when nothing matched.
     */
    public static RideCodeConsumeRecordItem findMatchingConsumeRecordForQr(final RideQRCodeInfo rideQRCodeInfo,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list) {
        if (rideQRCodeInfo == null || ListUtils.isEmpty(list)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("getMatchOrderInfo empty:");
            sb.append(list == null);
            LogC.info("RideCommonUtil", sb.toString());
            return null;
        }
        RideCodeConsumeRecordItem rideCodeConsumeRecordItem = null;
        for (int i = 0; i < list.size(); ++i) {
            final RideCodeConsumeRecordItem rideCodeConsumeRecordItem2 = list.get(i);
            if ("03".equals(rideCodeConsumeRecordItem2.getStatus())
                    || "00".equals(rideCodeConsumeRecordItem2.getStatus())) {
                final RideCodeInfoItem codeInfoItem = findCodeInfoItem(rideCodeDataOperator,
                        rideCodeConsumeRecordItem2.getOpId(), rideCodeConsumeRecordItem2.getServiceId(),
                        rideCodeConsumeRecordItem2.getCardId());
                if (codeInfoItem != null && TextUtils.equals(codeInfoItem.getCardId(), rideQRCodeInfo.getCardId())) {
                    rideCodeConsumeRecordItem = list.get(i);
                    break;
                }
            }
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("getMatchOrderInfo: ");
        sb2.append(rideCodeConsumeRecordItem == null);
        LogC.info("RideCommonUtil", sb2.toString());
        return rideCodeConsumeRecordItem;
    }

    /**
     * Looks for the item's card id among local codes (list) first, then among other-device codes
     * (list2); either list may be null or empty. A hit in list2 has device status 2 set on the
     * shared element itself, because the copy below duplicates the list, not its elements.
     */
    public static RideQRCodeInfo findQRCodeForItem(final List<RideQRCodeInfo> list, final List<RideQRCodeInfo> list2,
            final RideCodeInfoItem rideCodeInfoItem) {
        RideQRCodeInfo rideQRCodeInfo = null;
        if (rideCodeInfoItem == null) {
            LogC.info("RideCommonUtil", "getMatchQRCode codeInfo empty");
            return null;
        }
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); ++i) {
                if (TextUtils.equals(list.get(i).getCardId(), rideCodeInfoItem.getCardId())) {
                    rideQRCodeInfo = list.get(i);
                    break;
                }
            }
        }
        if (rideQRCodeInfo == null && !ListUtils.isEmpty(list2)) {
            final List<RideQRCodeInfo> list3 = new ArrayList<>(list2);
            for (int j = 0; j < list3.size(); ++j) {
                if (TextUtils.equals(list3.get(j).getCardId(), rideCodeInfoItem.getCardId())) {
                    rideQRCodeInfo = list3.get(j);
                    rideQRCodeInfo.setDeviceStatus(2);
                    break;
                }
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("getMatchQRCode: ");
        sb.append(rideQRCodeInfo != null);
        LogC.info("RideCommonUtil", sb.toString());
        return rideQRCodeInfo;
    }

    /**
     * Same two-step search as findQRCodeForItem, over the lists RideCodeOperateLogic holds; a hit
     * among other-device codes is likewise marked device status 2 in place. Null for an empty id
     * or null context.
     */
    public static RideQRCodeInfo findQRCodeByCardId(final Context context, final String s) {
        if (TextUtils.isEmpty(s) || context == null) {
            LogC.info("RideCommonUtil", "getMatchQRCode cardId empty");
            return null;
        }
        final List<RideQRCodeInfo> localCodes = RideCodeOperateLogic.getInstance(context).getLocalQrCodes();
        RideQRCodeInfo rideQRCodeInfo = null;
        if (!ListUtils.isEmpty(localCodes)) {
            for (int n = 0; n < localCodes.size(); ++n) {
                if (TextUtils.equals(localCodes.get(n).getCardId(), s)) {
                    rideQRCodeInfo = localCodes.get(n);
                    break;
                }
            }
        }
        if (rideQRCodeInfo != null) {
            return rideQRCodeInfo;
        }
        final List<RideQRCodeInfo> otherCodes = RideCodeOperateLogic.getInstance(context).getOtherQrCodes();
        if (!ListUtils.isEmpty(otherCodes)) {
            final List<RideQRCodeInfo> copy = new ArrayList<>(otherCodes);
            for (int j = 0; j < copy.size(); ++j) {
                if (TextUtils.equals(copy.get(j).getCardId(), s)) {
                    rideQRCodeInfo = copy.get(j);
                    rideQRCodeInfo.setDeviceStatus(2);
                    break;
                }
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("getMatchQRCode: ");
        sb.append(rideQRCodeInfo != null);
        LogC.info("RideCommonUtil", sb.toString());
        return rideQRCodeInfo;
    }

    /**
     * Sends EVENT_RIDE_CODE_HOME_APPLY with apply status s, show type s2 and issuer id s3, in that
     * order.
     */
    public static void reportApplyHomeEvent(final Context context, final String s, final String s2, final String s3) {
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("apply_status", s);
        linkedHashMap.put("show_type", s2);
        linkedHashMap.put("issue_id", s3);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "EVENT_RIDE_CODE_HOME_APPLY", null, linkedHashMap);
    }

    /**
     * Brings the TA's ride-code card in line with card id s and the signed-in user. Non-pay builds
     * write the database row through saveNonPayBankCard instead. TA failures are caught and only
     * logged.
     */
    public static void updateRideCodeTa(final Context context, final String s) {
        try {
            final String s2 = "8210510010167111100101";
            if (!CommonUtil.isPayVersion()) {
                saveNonPayBankCard(context, s);
                return;
            }
            final BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCard(s2);
            // A missing card is created and the method returns at once, so the user label is not
            // set in this call; buildTACardInfo leaves the card id unset when s is empty.
            if (cardInfo == null) {
                WalletTaManager.getInstance(context).addCard(buildTACardInfo(s));
                LogC.info("RideCommonUtil", "updateRideCodeTaInfo create success: " + s);
                return;
            }
            // An empty s never overwrites an existing card id; only a different, non-empty id is
            // bound.
            if (!TextUtils.isEmpty(s) && !TextUtils.equals(s, cardInfo.getCardId())) {
                WalletTaManager.getInstance(context).bindCardAccount(s2, s);
                LogC.info("RideCommonUtil", "updateRideCodeTaInfo update cardId success: " + s);
            }
            final String userId = AccountManager.getInstance().getUserId();
            // The label is rewritten only when a signed-in user id exists and differs from the
            // stored one.
            if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, cardInfo.getUserId())) {
                WalletTaManager.getInstance(context).setCardLabel(s2, userId);
                LogC.info("RideCommonUtil", "updateRideCodeTaInfo update uid success");
            }
        } catch (WalletTaException.WalletTaCardAlreadyExistException ex) {
            LogC.error("RideCommonUtil", "updateRideCodeTaInfo ta is existed");
        } catch (WalletTaException.WalletTaCardNumReachMaxException ex) {
            LogC.error("RideCommonUtil", "updateRideCodeTaInfo ta reach max: " + ex.getErrorCode());
        } catch (WalletTaException.WalletTaBadParammeterException ex) {
            LogC.error("RideCommonUtil", "updateRideCodeTaInfo ta param exception: " + ex.getErrorCode());
        } catch (WalletTaException.WalletTaSystemErrorException ex) {
            LogC.error("RideCommonUtil", "updateRideCodeTaInfo ta system exception: " + ex.getErrorCode());
        } catch (WalletTaException.WalletTaCardNotExistException ex) {
            LogC.error("RideCommonUtil", "updateRideCodeTaInfo ta not exist");
        }
    }

    /**
     * Splits s on "|" and returns the card whose ref id equals the earliest listed id that any
     * card has, so the order in s, not in the list, decides. Example: s = "B|A" and cards [A, B]
     * give B. Null when the list is empty or no id matches.
     */
    public static BaseCardInfo findDefaultBankCard(final String s, final List<BaseCardInfo> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.info("RideCommonUtil", "getDefaultBankCard error");
            return null;
        }
        BaseCardInfo baseCardInfo = null;
        final String s2 = TextUtils.isEmpty(s) ? "" : s;
        final int size = list.size();
        final String[] split = s2.split("\\|");
        final int length = split.length;
        final StringBuilder sb = new StringBuilder();
        sb.append("getDefaultBankCard size:");
        sb.append(size);
        LogC.info("RideCommonUtil", sb.toString());
        for (int i = 0; i < length; ++i) {
            final String s3 = split[i];
            boolean b = false;
            for (int j = 0; j < size; ++j) {
                baseCardInfo = list.get(j);
                if (TextUtils.equals(getCardIdOf(baseCardInfo), s3)) {
                    b = true;
                    break;
                }
            }
            if (b) {
                LogC.info("RideCommonUtil", "getDefaultBankCard matched");
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Builds the "agree to" line from the agreement names joined by joinAgreementText, then adds
     * link spans: one over the whole text with an empty link, then one per name with the value the
     * agreement map holds for it. Names follow the key-set order of the map. Does nothing for a
     * null item.
     */
    public static void setAgreementText(final Context context, final RideCodeInfoItem rideCodeInfoItem,
            final TextView textView) {
        if (rideCodeInfoItem == null) {
            return;
        }
        final Map agreements = rideCodeInfoItem.getAgreements();
        final String s = "";
        List<String> list = null;
        String agreementText;
        if (agreements != null && !agreements.isEmpty()) {
            list = new ArrayList<String>(agreements.keySet());
            agreementText = joinAgreementText(context, list);
        } else {
            agreementText = s;
        }
        final String string = context.getString(R.string.transportation_ride_code_apply_agree, agreementText);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        RideCodeUtil.addLinkSpan(context, string, "", spannableStringBuilder);
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                final String s2 = list.get(i);
                RideCodeUtil.addLinkSpan(context, s2, (String) agreements.get(s2), spannableStringBuilder);
            }
        }
        // LinkMovementMethod lets taps reach the link spans; adjustTextTopMargin then positions
        // the view once it has been measured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        adjustTextTopMargin(context, textView);
    }

    /**
     * Returns notice type s2 of issuer s from RideCodeOperateLogic's notice map. Null for a null
     * context, an empty issuer, a null map or an issuer without an entry.
     */
    public static CardNotice getNoticeCard(final Context context, final String s, final String s2) {
        CardNotice notice = null;
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        final Map<String, RideCodeNotice> noticeMap = RideCodeOperateLogic.getInstance(context).getNoticeMap();
        if (noticeMap != null) {
            if (noticeMap.get(s) == null) {
                return null;
            }
            notice = noticeMap.get(s).getNotice(s2);
        }
        return notice;
    }

    /**
     * Types 1, 2 and 3 read the other-notice keys "101", "102" and "109" of issuer s; any other
     * type, a missing issuer or a null map gives null.
     */
    public static CardNotice getNoticeByType(final Context context, final String s, final int i) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        final Map<String, RideCodeNotice> noticeMap = RideCodeOperateLogic.getInstance(context).getNoticeMap();
        if (noticeMap == null) {
            return null;
        }
        if (noticeMap.get(s) == null) {
            return null;
        }
        final RideCodeNotice rideCodeNotice = noticeMap.get(s);
        if (i == 1) {
            return rideCodeNotice.getOtherNotice("101");
        }
        if (i == 2) {
            return rideCodeNotice.getOtherNotice("102");
        }
        if (i == 3) {
            return rideCodeNotice.getOtherNotice("109");
        }
        return null;
    }

    /**
     * Puts the card ids listed in the given order first, then the rest, keeping the result within 512 characters.
     */
    public static String sortCardIdsByRef(final String s, final List<BaseCardInfo> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.info("RideCommonUtil", "getSortedRefIds error");
            return "";
        }
        // Ids in s without a matching card are dropped, and the cards not named in s follow in
        // HashMap order, which is unspecified.
        final String s2 = (s == null) ? "" : s;
        final StringBuilder sb = new StringBuilder("");
        final int size = list.size();
        final Map<String, String> hashMap = new HashMap<>(size);
        for (final BaseCardInfo baseCardInfo : list) {
            final String cardIdOf = getCardIdOf(baseCardInfo);
            hashMap.put(cardIdOf, cardIdOf);
        }
        final String[] split = s2.split("\\|");
        for (int length = split.length, i = 0; i < length; ++i) {
            final String s3 = split[i];
            // remove() both tests membership and takes the id out, so an id listed twice in s is
            // added once and is not repeated in the second loop.
            if (hashMap.remove(s3) != null) {
                // The test leaves out the separator because the final one is cut off, so the
                // result never exceeds 512 characters: with 500 characters so far and a
                // 12-character id the string reaches 513 with "|" and 512 after trimming.
                if (sb.length() + s3.length() > 512) {
                    return sb.substring(0, sb.length() - 1);
                }
                sb.append(s3);
                sb.append("|");
            }
        }
        if (!hashMap.isEmpty()) {
            for (final String s4 : hashMap.keySet()) {
                // The first remaining id that does not fit ends the loop, even if a shorter later
                // id would fit.
                if (sb.length() + s4.length() > 512) {
                    break;
                }
                sb.append(s4);
                sb.append("|");
            }
        }
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    /**
     * Runs updateRideCodeTa on a ThreadPoolFactory pool thread so the TA and database work stays
     * off the caller's thread; a null context does nothing.
     */
    public static void updateRideCodeTaInfoAsync(final Context context, final String s) {
        if (context == null) {
            return;
        }
        ThreadPoolFactory.execute(10010, "RideCommonUtil", "updateRideCodeTaInfo", () -> updateRideCodeTa(context, s));
    }

    /**
     * Groups card ids by city code over both lists, local codes first, through
     * collectCardIdsByIssuer; a city never lists the same id twice. Returns an empty map when both
     * lists are empty.
     */
    public static Map<String, List<String>> mapCardIdsByIssuer(final List<RideQRCodeInfo> list,
            final List<RideQRCodeInfo> list2) {
        final Map<String, List<String>> cardIdMap = new HashMap<>();
        if (!ListUtils.isEmpty(list)) {
            collectCardIdsByIssuer(list, cardIdMap);
        }
        if (!ListUtils.isEmpty(list2)) {
            collectCardIdsByIssuer(list2, cardIdMap);
        }
        return cardIdMap;
    }

    /**
     * Returns the ref id rather than a card id for the two card classes that carry one; null, any
     * other class or a missing ref id gives "". All comparisons of bank cards against stored ids
     * in this class go through this method.
     */
    public static String getCardIdOf(final BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return "";
        }
        String s;
        if (baseCardInfo instanceof DBBankCardInfo) {
            s = ((DBBankCardInfo) baseCardInfo).getRefId();
        } else if (baseCardInfo instanceof TACardInfo) {
            s = ((TACardInfo) baseCardInfo).getRefId();
        } else {
            s = "";
        }
        String s2 = s;
        if (TextUtils.isEmpty(s)) {
            s2 = "";
        }
        return s2;
    }

    /**
     * Returns the first record in status "03" or "00" whose resolved code info has the same card
     * id as the given item, or null. The log line prints true when nothing matched.
     */
    public static RideCodeConsumeRecordItem findMatchingConsumeRecord(final RideCodeInfoItem rideCodeInfoItem,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list) {
        if (rideCodeInfoItem == null || ListUtils.isEmpty(list)) {
            final StringBuilder sb = new StringBuilder();
            sb.append("getMatchOrderInfo empty:");
            sb.append(list == null);
            LogC.info("RideCommonUtil", sb.toString());
            return null;
        }
        RideCodeConsumeRecordItem rideCodeConsumeRecordItem = null;
        for (int i = 0; i < list.size(); ++i) {
            final RideCodeConsumeRecordItem rideCodeConsumeRecordItem2 = list.get(i);
            if ("03".equals(rideCodeConsumeRecordItem2.getStatus())
                    || "00".equals(rideCodeConsumeRecordItem2.getStatus())) {
                final RideCodeInfoItem codeInfoItem = findCodeInfoItem(rideCodeDataOperator,
                        rideCodeConsumeRecordItem2.getOpId(), rideCodeConsumeRecordItem2.getServiceId(),
                        rideCodeConsumeRecordItem2.getCardId());
                if (codeInfoItem != null && TextUtils.equals(codeInfoItem.getCardId(), rideCodeInfoItem.getCardId())) {
                    rideCodeConsumeRecordItem = list.get(i);
                    break;
                }
            }
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("getMatchOrderInfo: ");
        sb2.append(rideCodeConsumeRecordItem == null);
        LogC.info("RideCommonUtil", sb2.toString());
        return rideCodeConsumeRecordItem;
    }

    /**
     * Pay builds only; the non-pay database row is handled by deleteNonPayDb.
     */
    public static void removeRideCodeTaInfoAsync(final Context context) {
        if (!CommonUtil.isPayVersion()) {
            return;
        }
        if (context == null) {
            return;
        }
        ThreadPoolFactory.execute(10010, "RideCommonUtil", "removeRideCodeTaInfo", () -> removeRideCodeTa(context));
    }

    /**
     * Resolves a trip or record to stored code info: by card id s3 first, and by opId s with
     * serviceId s2 only when no row has that card id. rideCodeDataOperator must not be null.
     */
    public static RideCodeInfoItem findCodeInfoItem(final RideCodeDataOperator rideCodeDataOperator, final String s,
            final String s2, final String s3) {
        final RideCodeInfoItem item = rideCodeDataOperator.queryByCardId(s3);
        if (item == null) {
            return rideCodeDataOperator.queryRideCodeByOpId(s, s2);
        }
        return item;
    }

    /**
     * Keeps, in place, the items whose area code occurs as a substring of s; "1101|3100" keeps
     * area codes 1101 and 3100. An empty s or list leaves the list unchanged.
     */
    public static void filterItemsByText(final String s, final List<RideCodeInfoItem> list) {
        if (!TextUtils.isEmpty(s)) {
            if (!ListUtils.isEmpty(list)) {
                final Iterator<RideCodeInfoItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!s.contains(iterator.next().getAreaCode())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns a bit mask: 1 alone when b is true; otherwise 2 for an unpaid order
     * (RideCodeUtil.hasUnpaidOrder), 4 when list2 holds any trip, and 8 for a record in status
     * "99". Example: an unpaid order plus a trip gives 2 | 4 = 6; 0 means none applies.
     */
    public static int getStopRideCodeConfig(final boolean b, final List<RideCodeConsumeRecordItem> list,
            final List<RideCodeTripInfo> list2) {
        int stopFailCode = 0;
        if (b) {
            stopFailCode = 1;
        } else {
            if (RideCodeUtil.hasUnpaidOrder(list)) {
                stopFailCode = 2;
            }
            if (!ListUtils.isEmpty(list2)) {
                stopFailCode |= 0x4;
            }
            if (hasUnknownOrder(list)) {
                stopFailCode |= 0x8;
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("stopRideCode config: ");
        sb.append(stopFailCode);
        LogC.info("RideCommonUtil", sb.toString());
        return stopFailCode;
    }

    /**
     * For each "|"-separated area code in s, in that order, takes the first area in list with that
     * code and builds an unchecked type-2 item from its code, name and pinyin. list2 is only
     * checked for being non-empty. Returns an empty list when s, list or list2 is empty or no code
     * matches.
     */
    public static List<RideCodeInfoItem> buildHotCityList(final String s, final List<RideCodeInfoItem> list,
            final List<RideCodeInfoItem> list2) {
        if (TextUtils.isEmpty(s) || ListUtils.isEmpty(list) || ListUtils.isEmpty(list2)) {
            return new ArrayList<>(0);
        }
        final List<RideCodeInfoItem> list3 = new ArrayList<>(4);
        final List<RideCodeInfoItem> list4 = new ArrayList<>(4);
        for (final String s2 : s.split("\\|")) {
            final int size = list.size();
            for (int i = 0; i < size; ++i) {
                final SimpleAreaInfo simpleAreaInfo = list.get(i);
                if (simpleAreaInfo != null && TextUtils.equals(s2, simpleAreaInfo.getAreaCode())
                        && !list3.contains(simpleAreaInfo)) {
                    final RideCodeInfoItem rideCodeInfoItem = new RideCodeInfoItem(simpleAreaInfo.getAreaCode(),
                            simpleAreaInfo.getAreaName(), simpleAreaInfo.getPinyin());
                    rideCodeInfoItem.setItemType(2);
                    rideCodeInfoItem.setChecked(false);
                    list3.add(rideCodeInfoItem);
                    break;
                }
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("buildDisplayHotCitys hotCitys: ");
        sb.append(list3.size());
        LogC.info("RideCommonUtil", sb.toString());
        if (ListUtils.isEmpty(list3)) {
            return new ArrayList<>(0);
        }
        // A type-1 "#" row is put first to head the hot-city group.
        list4.addAll(list3);
        if (!ListUtils.isEmpty(list4)) {
            final RideCodeInfoItem rideCodeInfoItem2 = new RideCodeInfoItem();
            rideCodeInfoItem2.setChecked(false);
            rideCodeInfoItem2.setFirstLetter("#");
            rideCodeInfoItem2.setItemType(1);
            list4.add(0, rideCodeInfoItem2);
        }
        return list4;
    }

    /**
     * Returns the items that have a QR code, local ones first. An item matching a local code takes
     * that code's device status and, when the status is 2, a device name from other_cardId; items
     * left over that match another device's code are marked non-local with that code's status and
     * name. Matched items are changed in place.
     */
    public static List<RideCodeInfoItem> getItemsWithQRCode(final Context context, final List<RideCodeInfoItem> list) {
        final List<RideCodeInfoItem> list2 = new ArrayList<>(0);
        if (ListUtils.isEmpty(list)) {
            return list2;
        }
        final List<RideQRCodeInfo> localCodes = RideCodeOperateLogic.getInstance(context).getLocalQrCodes();
        final List<RideQRCodeInfo> otherCodes = RideCodeOperateLogic.getInstance(context).getOtherQrCodes();
        // A copy, so removing matched items here leaves the caller's list untouched and only
        // unmatched items reach the other-device pass.
        final List<RideCodeInfoItem> remaining = new ArrayList<>(list);
        // The cardId*status*deviceName string saveValidQRCodeCardIds stores, read once for every
        // resolveDisplayName call below.
        final String otherCardIds = NFCPreferences.getInstance(context).getString("other_cardId", "");
        if (!ListUtils.isEmpty(localCodes)) {
            final Iterator<RideCodeInfoItem> iterator = remaining.iterator();
            while (iterator.hasNext()) {
                final RideCodeInfoItem rideCodeInfoItem = iterator.next();
                for (final RideQRCodeInfo rideQRCodeInfo : localCodes) {
                    if (TextUtils.equals(rideQRCodeInfo.getCardId(), rideCodeInfoItem.getCardId())) {
                        final int status = rideQRCodeInfo.getDeviceStatus();
                        rideCodeInfoItem.setDeviceStatus(status);
                        if (status == 2) {
                            rideCodeInfoItem.setDeviceName(resolveDisplayName(context, rideQRCodeInfo, otherCardIds));
                        }
                        list2.add(rideCodeInfoItem);
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(otherCodes)) {
            for (final RideCodeInfoItem rideCodeInfoItem2 : remaining) {
                for (final RideQRCodeInfo rideQRCodeInfo2 : otherCodes) {
                    if (!list2.contains(rideCodeInfoItem2)
                            && TextUtils.equals(rideQRCodeInfo2.getCardId(), rideCodeInfoItem2.getCardId())) {
                        rideCodeInfoItem2.setLocalDevice(false);
                        rideCodeInfoItem2.setDeviceStatus(rideQRCodeInfo2.getDeviceStatus());
                        rideCodeInfoItem2.setDeviceName(resolveDisplayName(context, rideQRCodeInfo2, otherCardIds));
                        list2.add(rideCodeInfoItem2);
                        break;
                    }
                }
            }
        }
        return list2;
    }

    /**
     * Rebuilds the city list in place: leading type-5 and type-3 items are stripped, a type-6
     * footer is ensured, list2 items are retyped to 3 and put in front, and a type-5 header goes
     * before them. The list must not be null.
     */
    public static void rebuildItemList(List<RideCodeInfoItem> list, List<RideCodeInfoItem> list2) {
        Iterator<RideCodeInfoItem> iterator = list.iterator();
        // Strip the leading header and other-device items before rebuilding them.
        while (iterator.hasNext()) {
            RideCodeInfoItem next = iterator.next();
            // Stripping stops at the first item of another type, so type-3 items further down
            // stay; calling this again with the same list2 yields the same layout.
            if (next.getItemType() != 5 && next.getItemType() != 3) {
                break;
            }
            iterator.remove();
        }
        addFooterItem(list);
        if (!ListUtils.isEmpty(list2)) {
            for (RideCodeInfoItem item : list2) {
                item.setItemType(3);
            }
            list.addAll(0, list2);
        }
        addHeaderItem(list);
    }

    /**
     * Chooses the ride-code card id: the saved card_id while a stored item still has it;
     * otherwise, after saveValidQRCodeCardIds prunes the QR lists and stores local_cardId and
     * other_cardId, the first item of the located city with a QR code, and lastly the code that
     * sorts first. Null when all fail.
     */
    public static String initDefaultCardId(Context context) {
        final RideCodeDataOperator rideCodeDataOperator = new RideCodeDataOperator(context);
        final String savedCardId = NFCPreferences.getInstance(context).getString("card_id", "");
        RideCodeInfoItem item;
        if (!TextUtils.isEmpty(savedCardId)) {
            item = rideCodeDataOperator.queryByCardId(savedCardId);
        } else {
            item = null;
        }
        if (item != null) {
            return item.getCardId();
        }
        // The pruning removes entries from the lists getLocalQrCodes and getOtherQrCodes return,
        // and the result is the merged list both fallbacks search.
        final List<RideQRCodeInfo> validCodes = saveValidQRCodeCardIds(context, rideCodeDataOperator,
                RideCodeOperateLogic.getInstance(context).getLocalQrCodes(),
                RideCodeOperateLogic.getInstance(context).getOtherQrCodes());
        final String cardIdByCity = initCodeInfoByCityCode(context, rideCodeDataOperator, validCodes);
        return TextUtils.isEmpty(cardIdByCity)
                ? initCodeInfoBySort(context, rideCodeDataOperator, validCodes)
                : cardIdByCity;
    }

    /**
     * Takes the located city's items, lets mergeVisibleCodeItems filter them by version, and
     * returns the card id of the first item's QR code in list. Null when no city is located, no
     * item remains, or that first item has no code in list.
     */
    public static String initCodeInfoByCityCode(final Context context, final RideCodeDataOperator rideCodeDataOperator,
            final List<RideQRCodeInfo> list) {
        final String cityId = getRideCodeCityId();
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        final List<RideCodeInfoItem> items = rideCodeDataOperator.queryByCityCode(cityId);
        mergeVisibleCodeItems(context, items, list, null);
        if (!ListUtils.isEmpty(items)) {
            final RideCodeInfoItem item = items.get(0);
            // list2 is null here, so only codes in list are considered and no code gets device
            // status 2.
            final RideQRCodeInfo info = findQRCodeForItem(list, null, item);
            if (info == null) {
                LogC.error("RideCommonUtil", "initCodeInfoByCityCode, cardId is null");
                return null;
            }
            LogC.info("RideCommonUtil", "initCodeInfoByCityCode, cardId is " + item.getCardId());
            return info.getCardId();
        }
        return null;
    }

    /**
     * Sorts a copy of the codes by their natural order, leaving list itself unsorted, and returns
     * the first code's card id only when a stored item has that card. Null for an empty list.
     */
    public static String initCodeInfoBySort(final Context context, final RideCodeDataOperator rideCodeDataOperator,
            final List<RideQRCodeInfo> list) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        final List sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        final RideQRCodeInfo first = (RideQRCodeInfo) sorted.get(0);
        final RideCodeInfoItem item = rideCodeDataOperator.queryByCardId(first.getCardId());
        if (item != null) {
            mergeVisibleCodeItems(context, rideCodeDataOperator.queryByCityCode(first.getCityCode()), list, null);
            LogC.info("RideCommonUtil", "initCodeInfoBySort, cardId is " + item.getCardId());
            return item.getCardId();
        }
        LogC.info("RideCommonUtil", "initCodeInfoBySort, currentRideCode is null");
        return null;
    }

    /**
     * Parses a JSON array of arrays into groups of function items, dropping entries for which
     * buildFromJson returns null. On malformed JSON the groups completed before the error are
     * returned; an empty string gives an empty list.
     */
    public static List<List<TrafficCardFuncConfigItem>> parseFuncConfigList(final String s) {
        final List<List<TrafficCardFuncConfigItem>> list = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return list;
        }
        try {
            final JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONArray innerArray = jsonArray.getJSONArray(i);
                if (innerArray != null) {
                    final List<TrafficCardFuncConfigItem> list2 = new ArrayList<>();
                    for (int j = 0; j < innerArray.length(); ++j) {
                        final TrafficCardFuncConfigItem item = TrafficCardFuncConfigItem.buildFromJson(innerArray.getJSONObject(j));
                        if (item != null) {
                            list2.add(item);
                        }
                    }
                    list.add(list2);
                }
            }
        } catch (JSONException ex) {
            LogC.logError("RideCommonUtil", "getRideCodeFuncList parse exception", false);
        }
        return list;
    }

    /**
     * Returns the function list of the first bean whose issuer id equals s, after removing
     * icon-less entries from that same list, so the bean changes too. An empty s or bean list
     * gives a new empty list, but no matching bean gives null.
     */
    public static List<TrafficCardFuncConfigItem> getFuncConfigItems(final String s, final List<UpdateFunctionBean> list) {
        if (TextUtils.isEmpty(s) || ListUtils.isEmpty(list)) {
            return new ArrayList<>(0);
        }
        List<TrafficCardFuncConfigItem> items = null;
        for (UpdateFunctionBean bean : list) {
            if (bean != null && TextUtils.equals(s, bean.getIssuerId())) {
                items = bean.getFunctionList();
                break;
            }
        }
        if (!ListUtils.isEmpty(items)) {
            // Drop entries that have no icon.
            final Iterator<TrafficCardFuncConfigItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getIcon())) {
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display; 0 without a context or theme.
     */
    public static int getActionBarHeight(final Context context) {
        if (context == null || context.getTheme() == null) {
            return 0;
        }
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    }

    /**
     * Joins the items' card ids with "|" and no trailing separator; [c1, c2] gives "c1|c2", and an
     * empty list gives "".
     */
    public static String joinItemIds(final List<RideCodeInfoItem> list) {
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (int size = list.size(), i = 0; i < size; ++i) {
            if (i < size - 1) {
                sb.append(list.get(i).getCardId());
                sb.append("|");
            } else {
                sb.append(list.get(i).getCardId());
            }
        }
        return sb.toString();
    }

    /**
     * Joins the items' area names, not card ids, with "|"; ["A", "B"] gives "A|B".
     */
    public static String joinCardIds(final List<RideCodeInfoItem> list) {
        if (ListUtils.isEmpty(list)) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (int size = list.size(), i = 0; i < size; ++i) {
            if (i < size - 1) {
                sb.append(list.get(i).getAreaName());
                sb.append("|");
            } else {
                sb.append(list.get(i).getAreaName());
            }
        }
        return sb.toString();
    }

    /**
     * Blocking server fetch of the QR codes. Pay builds identify the device by the secure device
     * id; non-pay builds use the VUDID with its type sent along when that is the device-id type,
     * else the plain device id.
     */
    public static GetRideQRCodeResponse queryRideQRCode(final Context context) {
        final String deviceIdType = PhoneDeviceUtil.getDeviceIdType(context);
        GetRideQRCodeRequest getRideQRCodeRequest;
        if (CommonUtil.isPayVersion()) {
            getRideQRCodeRequest = new GetRideQRCodeRequest(PhoneDeviceUtil.getSecureDeviceId(context));
        } else if (TextUtils.equals("VUDID", deviceIdType)) {
            getRideQRCodeRequest = new GetRideQRCodeRequest(PhoneDeviceUtil.getVudid(context));
            getRideQRCodeRequest.setDeviceType(deviceIdType);
        } else {
            getRideQRCodeRequest = new GetRideQRCodeRequest(PhoneDeviceUtil.getDeviceId(context));
        }
        return new RideCodeServer(context).getRemoteRideQRCode(getRideQRCodeRequest);
    }

    /**
     * True when any item has type 3, the type rebuildItemList gives to list2 rows; false for a
     * null or empty list.
     */
    public static boolean containsCodeType3(final List<RideCodeInfoItem> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        final Iterator<RideCodeInfoItem> iterator = list.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() == 3) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Adapts requestAuthSignature to the SDK's OnAppAuthCallBack: context and s are bound here,
     * and the SDK supplies the other three strings and the result callback.
     */
    public static OnAppAuthCallBack createAuthCallback(final Context context, final String s) {
        return (s2, s3, s4, back) -> requestAuthSignature(context, s, s2, s3, s4, back);
    }

    /**
     * Shows customView in the action bar. If the bar found by the platform's action_bar id is a
     * Toolbar, the view is set as full-width custom view with the title hidden; otherwise every
     * child of the title's parent is replaced by it. Null arguments do nothing.
     */
    public static void setCustomActionBarView(final Activity activity, final ActionBar actionBar, final View customView) {
        if (activity == null || actionBar == null || customView == null) {
            return;
        }
        final View viewById = activity.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        if (viewById instanceof Toolbar) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(customView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        } else {
            final View viewById2 = activity.findViewById(Resources.getSystem()
                    .getIdentifier("action_bar_title", "id", "android"));
            if (viewById2 != null && viewById2.getParent() instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) viewById2.getParent();
                viewGroup.removeAllViews();
                viewGroup.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                LogC.error("RideCode", "ActionBar error");
            }
        }
    }

    /**
     * Returns the items of city s that pass isVersionSupported, one per card id; a later item with
     * the same card id replaces the earlier one. The operator's own list is cleared and refilled,
     * and HashMap order makes the result order unspecified.
     */
    public static List<RideCodeInfoItem> getVisibleCodeItems(final RideCodeDataOperator rideCodeDataOperator,
            final String s, final Context context) {
        if (rideCodeDataOperator == null || context == null) {
            return new ArrayList<>(0);
        }
        final List<RideCodeInfoItem> items = rideCodeDataOperator.queryByCityCode(s);
        if (ListUtils.isEmpty(items)) {
            return items;
        }
        final Iterator<RideCodeInfoItem> iterator = items.iterator();
        final Map<String, RideCodeInfoItem> itemsByCardId = new HashMap<>();
        while (iterator.hasNext()) {
            final RideCodeInfoItem rideCodeInfoItem = iterator.next();
            if (!isVersionSupported(rideCodeInfoItem, context)) {
                iterator.remove();
            } else {
                itemsByCardId.put(rideCodeInfoItem.getCardId(), rideCodeInfoItem);
            }
        }
        items.clear();
        items.addAll(itemsByCardId.values());
        return items;
    }

    /**
     * Once the view is measured, centers it vertically if its width fits the whole text on one
     * line, else pins it to the parent top with an 8dp margin. Rules 10 and 15 are
     * RelativeLayout.ALIGN_PARENT_TOP and CENTER_VERTICAL, and addRule(rule, 0) clears a rule.
     * Only views with RelativeLayout params are changed.
     */
    public static void adjustTextTopMargin(final Context context, final TextView textView) {
        if (textView == null || context == null) {
            return;
        }
        if (!(textView.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        final String string = textView.getText().toString();
        final int measureText = (int) textView.getPaint().measureText(string);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame's draw, and the listener stays registered
                // until a width is available, so the text is not drawn in its old position.
                if (textView.getMeasuredWidth() == 0) {
                    return false;
                }
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (textView.getMeasuredWidth() >= measureText) {
                    layoutParams.topMargin = 0;
                    layoutParams.addRule(10, 0);
                    layoutParams.addRule(15);
                } else {
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp8);
                    layoutParams.addRule(10);
                    layoutParams.addRule(15, 0);
                }
                textView.setLayoutParams(layoutParams);
                // The listener is already removed; skipping this frame lets the next one draw with
                // the new layout params.
                return false;
            }
        });
    }

    /**
     * array[0] is the full text and each array[i] a part of it styled with array2[i]; the span is
     * put on the first occurrence found by indexOf. Every part must occur in array[0], since an
     * index of -1 makes setSpan fail. Example: {"Pay 5 now", "5"} styles the whole text with the
     * first span and "5" with the second.
     */
    public static SpannableStringBuilder buildSpannableText(final String[] array, final TextAppearanceSpan... array2) {
        if (array == null) {
            return new SpannableStringBuilder("");
        }
        if (array2 == null) {
            return new SpannableStringBuilder("");
        }
        final int length = array.length;
        final int length2 = array2.length;
        final int n = 0;
        // Unequal counts of texts and spans give an empty text rather than a partial one.
        if (length != length2) {
            return new SpannableStringBuilder("");
        }
        final String s = array[0];
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        for (int i = n; i < array2.length; ++i) {
            final int index = s.indexOf(array[i]);
            spannableStringBuilder.setSpan(array2[i], index, array[i].length() + index, 33);
        }
        return spannableStringBuilder;
    }

    /**
     * When getOrientation returns 1 the minimum width is a quarter of the screen plus 16dp,
     * otherwise half the screen. Example: a 1080 px screen gives 270 px plus 16dp, or 540 px.
     */
    public static void setButtonMinWidth(final Context context, final HwButton button) {
        if (context == null || button == null) {
            return;
        }
        final int screenWidth = UiUtil.getScreenWidth(context);
        if (1 == UiUtil.getOrientation(context)) {
            button.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.dp16) + screenWidth / 4);
        } else {
            button.setMinWidth(screenWidth / 2);
        }
    }

    /**
     * Rebuilds the tabs from the items, labelling each with getTravelTypeText and passing its list
     * index along; a null context or widget or an empty list leaves the widget untouched.
     */
    public static void setupSubTabs(final Context context, final HwSubTabWidget hwSubTabWidget,
            final HwSubTabListener hwSubTabListener, final List<RideCodeInfoItem> list) {
        if (context == null) {
            return;
        }
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (hwSubTabWidget == null) {
            return;
        }
        hwSubTabWidget.g0();
        for (int i = 0; i < list.size(); ++i) {
            hwSubTabWidget.r(hwSubTabWidget.d0(getTravelTypeText(list.get(i), context), hwSubTabListener, i), i, false);
        }
    }

    /**
     * Adds each code's card id to the list stored under its city code, skipping codes with an
     * empty city code or card id and ids already listed. The map and its lists are changed in
     * place; a null map does nothing.
     */
    public static void collectCardIdsByIssuer(final List<RideQRCodeInfo> list, final Map<String, List<String>> map) {
        if (!ListUtils.isEmpty(list)) {
            if (map != null) {
                for (final RideQRCodeInfo rideQRCodeInfo : list) {
                    if (TextUtils.isEmpty(rideQRCodeInfo.getCityCode())) {
                        continue;
                    }
                    if (TextUtils.isEmpty(rideQRCodeInfo.getCardId())) {
                        continue;
                    }
                    final List<String> list2 = map.get(rideQRCodeInfo.getCityCode());
                    if (ListUtils.isEmpty(list2)) {
                        final List<String> list3 = new ArrayList<>(1);
                        list3.add(rideQRCodeInfo.getCardId());
                        map.put(rideQRCodeInfo.getCityCode(), list3);
                    } else {
                        if (!list2.contains(rideQRCodeInfo.getCardId())) {
                            list2.add(rideQRCodeInfo.getCardId());
                            LogC.info("RideCommonUtil", "has more CardId: " + list2);
                        } else {
                            LogC.info("RideCommonUtil", "has CardId: " + list2);
                        }
                    }
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("getMatchCardId size: ");
                sb.append(map.size());
                LogC.info("RideCommonUtil", sb.toString());
            }
        }
    }

    /**
     * Closes the screens the ride-code flow was entered from, as recorded in NFCPreferences: the
     * swipe screen, the payment-code activity whose class name is stored, and the web view. Each
     * flag is removed when used, so each close happens once.
     */
    public static void navigateToPendingActivity(final Context context) {
        if (NFCPreferences.getInstance(context).getBoolean("is_from_swipe", false)) {
            NFCPreferences.getInstance(context).remove("is_from_swipe");
            WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        }
        final String paymentActivity = NFCPreferences.getInstance(context).getString("is_from_payment_code", "");
        if (!TextUtils.isEmpty(paymentActivity)) {
            NFCPreferences.getInstance(context).remove("is_from_payment_code");
            WalletActivityManager.finishActivity(paymentActivity);
        }
        if (NFCPreferences.getInstance(context).getBoolean("ride_code_dump_from_h5", false)) {
            // Leaving through the web view also records ride_code_real_name_finished as true.
            NFCPreferences.getInstance(context).putBoolean("ride_code_real_name_finished", true);
            NFCPreferences.getInstance(context).remove("ride_code_dump_from_h5");
            WalletActivityManager.finishActivity("com.huawei.wallet.base.module.webview.WalletWebViewActivity");
        }
    }

    /**
     * True when a code with city code s exists among local codes or, failing that, among
     * other-device codes; null or empty lists count as none.
     */
    public static boolean hasRideQRCodeOnAnyDevice(final List<RideQRCodeInfo> list, final List<RideQRCodeInfo> list2,
            final String s) {
        boolean hasLocal = false;
        if (!ListUtils.isEmpty(list)) {
            for (RideQRCodeInfo info : list) {
                if (TextUtils.equals(info.getCityCode(), s)) {
                    hasLocal = true;
                    break;
                }
            }
        }
        LogC.info("RideCommonUtil", "localDevice hasRideQRCode: " + hasLocal);
        if (hasLocal) {
            return true;
        }
        boolean hasOther = false;
        if (!ListUtils.isEmpty(list2)) {
            for (RideQRCodeInfo info : list2) {
                if (TextUtils.equals(info.getCityCode(), s)) {
                    hasOther = true;
                    break;
                }
            }
        }
        LogC.info("RideCommonUtil", "otherDevice hasRideQRCode: " + hasOther);
        return hasOther;
    }

    /**
     * Sets every item to type 2 and appends to list one unchecked type-1 row for each distinct
     * upper-cased first pinyin letter; items with an empty pinyin add no row. Returns the letters
     * sorted with "#" first, or an empty list. Example: beijing, shanghai and baoding add rows B
     * and S and return ["#", "B", "S"].
     */
    public static List<String> buildCityLetterIndex(List<RideCodeInfoItem> list) {
        List<RideCodeInfoItem> arrayList = new ArrayList<>(32);
        List<String> arrayList2 = new ArrayList<>(32);
        if (!list.isEmpty()) {
            int size = list.size();
            Map<Character, Integer> hashMap = new HashMap<>(32);
            for (int i = 0; i < size; i++) {
                RideCodeInfoItem rideCodeInfoItem = list.get(i);
                rideCodeInfoItem.setItemType(2);
                String pinyin = rideCodeInfoItem.getPinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    // Upper-casing uses the default locale, so the letters follow the device
                    // language rules.
                    char charAt = pinyin.toUpperCase(Locale.getDefault()).charAt(0);
                    if (hashMap.get(charAt) == null) {
                        hashMap.put(charAt, 1);
                        RideCodeInfoItem rideCodeInfoItem2 = new RideCodeInfoItem();
                        rideCodeInfoItem2.setFirstLetter(String.valueOf(charAt));
                        arrayList2.add(String.valueOf(charAt));
                        rideCodeInfoItem2.cityPinyinName = rideCodeInfoItem2.getFirstLetter() + "aaaaaaaaaaa";
                        rideCodeInfoItem2.setChecked(false);
                        rideCodeInfoItem2.setItemType(1);
                        arrayList.add(rideCodeInfoItem2);
                    }
                }
            }
        }
        LogC.info("RideCommonUtil", "buildDisplayCityLetters letters: " + arrayList.size());
        if (!arrayList.isEmpty()) {
            // The letter rows go to the end of list unsorted; placing them among the cities is
            // left to the caller.
            list.addAll(arrayList);
        }
        if (!ListUtils.isEmpty(arrayList2)) {
            Collections.sort(arrayList2);
            arrayList2.add(0, "#");
        }
        return arrayList2;
    }

    /**
     * Inserts a type-5 "#" header at index 0 unless the list already starts with one; an empty
     * list gets it as its only item.
     */
    public static void addHeaderItem(final List<RideCodeInfoItem> list) {
        final RideCodeInfoItem rideCodeInfoItem = new RideCodeInfoItem();
        rideCodeInfoItem.setFirstLetter("#");
        rideCodeInfoItem.setItemType(5);
        if (ListUtils.isEmpty(list) || list.get(0).getItemType() != 5) {
            list.add(0, rideCodeInfoItem);
        }
    }

    /**
     * Non-pay builds always pass. Pay builds pass when a CPLC is already cached or NFC is switched
     * on, and fail only when both are missing.
     */
    public static boolean checkNfcAvailable(final Context context) {
        if (!CommonUtil.isPayVersion()) {
            LogC.info("RideCommonUtil", "checkNfc no pay");
            return true;
        }
        if (!TextUtils.isEmpty(OmaUtil.getCachedCplc(context))) {
            LogC.info("RideCommonUtil", "checkNfc has cache");
            return true;
        }
        if (NfcUtil.isNfcEnabled(context)) {
            LogC.info("RideCommonUtil", "checkNfc opened");
            return true;
        }
        LogC.info("RideCommonUtil", "checkNfc not opened");
        return false;
    }

    /**
     * Opens the wallet web view with back navigation on, sharing off, dictionary name "awards",
     * and "" as title when s is empty.
     */
    public static void openWebView(final Context context, final String url, final String s,
            final boolean canAdaptDarkTheme) {
        final WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setTitle(TextUtils.isEmpty(s) ? "" : s);
        walletWebViewIntentData.setDicName("awards");
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(canAdaptDarkTheme);
        WalletWebViewActivity.start(context, walletWebViewIntentData);
    }

    /**
     * Compares the running app with the minimum version stored on the item, read from the wallet
     * field when the package is the wallet package and from the other client-version field
     * otherwise. A missing minimum, or one containing "NULL" in any case, always passes; a null
     * item or context fails.
     */
    public static boolean isVersionSupported(final RideCodeInfoItem rideCodeInfoItem, final Context context) {
        if (rideCodeInfoItem == null || context == null) {
            return false;
        }
        boolean b = false;
        final boolean isWallet = "com.huawei.wallet".equals(context.getPackageName());
        String s;
        if (isWallet) {
            s = rideCodeInfoItem.getWalletClientVersion();
        } else {
            s = rideCodeInfoItem.getHonorClientVersion();
        }
        if (!StringUtil.isEmpty(s, true) && !s.toUpperCase(Locale.getDefault()).contains("NULL")) {
            final int versionCode = WalletPackageUtil.getInstance().getVersionCode(context);
            final String versionName = PackageUtil.getVersionName(context, context.getPackageName());
            try {
                // A numeric minimum is compared with the version code; a non-numeric one falls to
                // a plain string comparison with the version name.
                if (versionCode >= Integer.parseInt(s)) {
                    b = true;
                }
            } catch (NumberFormatException ex) {
                if (versionName.compareTo(s) >= 0) {
                    b = true;
                }
            }
            LogC.info("RideCommonUtil", "checkRideCodeVersion isshow: " + b + ", isWallet: " + isWallet);
            return b;
        }
        return true;
    }

    /**
     * Starts station selection for a result with request code 1000, passing direction, opId and
     * serviceId; the result arrives in the activity's onActivityResult under that code.
     */
    public static void openSelectStation(final Activity activity, final String s, final String s2, final String s3) {
        final Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RideCodeSelectStationActivity.class.getName());
        intent.putExtra("direction", s);
        intent.putExtra("opId", s2);
        intent.putExtra("serviceId", s3);
        SafeStartRideActivityUtil.startActivityForResult(activity, intent, 1000);
    }

    /**
     * Removes, in place, every code whose card id equals s; an empty s or list does nothing.
     */
    public static void removeQRCodeById(final List<RideQRCodeInfo> list, final String s) {
        if (!ListUtils.isEmpty(list)) {
            if (!TextUtils.isEmpty(s)) {
                final Iterator<RideQRCodeInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(s, iterator.next().getCardId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Sets the same value s on every code in place; an empty s or list leaves them unchanged.
     */
    public static void setValueForAll(final List<RideQRCodeInfo> list, final String s) {
        if (!ListUtils.isEmpty(list) && !TextUtils.isEmpty(s)) {
            for (RideQRCodeInfo info : list) {
                info.setValue(s);
            }
        }
    }

    /**
     * Checks the views, then runs the layout work on the UI thread. hwTextView2 becomes the first
     * text view of adjustBankCardLayoutOnDraw and hwTextView the second.
     */
    public static void adjustBankCardLayout(final Context context, final RelativeLayout relativeLayout,
            final HwTextView hwTextView, final HwTextView hwTextView2) {
        if (context != null) {
            if (hwTextView == null) {
                return;
            }
            if (hwTextView2 == null) {
                return;
            }
            if (relativeLayout == null) {
                return;
            }
            UIUtil.runOnUiThread(() -> adjustBankCardLayoutOnDraw(context, hwTextView2, relativeLayout, hwTextView));
        }
    }

    /**
     * When both texts plus a 16dp gap overflow the container, shrinks them. If the first is wider
     * than half the container it absorbs the overflow when its excess covers it, else both get
     * half (the second minus the gap); otherwise the second absorbs it. Example: container 1000,
     * gap 48, first 600, second 500 gives n = -148, so 500 and 452.
     */
    public static void adjustBankCardLayoutOnDraw(final Context context, final HwTextView hwTextView,
            final RelativeLayout relativeLayout, final HwTextView hwTextView2) {
        final int dimensionPixelSize = context.getResources()
                .getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.common_16dp);
        hwTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int measuredWidth = relativeLayout.getMeasuredWidth();
                if (measuredWidth == 0) {
                    return false;
                }
                final int measuredWidth2 = hwTextView.getMeasuredWidth();
                final int measuredWidth3 = hwTextView2.getMeasuredWidth();
                final int n = measuredWidth - measuredWidth3 - measuredWidth2 - dimensionPixelSize;
                LogC.info("RideCommonUtil", "updateBankCardLayout distance: " + n + ", total: " + measuredWidth);
                // The texts already fit: the listener removes itself and lets this frame draw.
                if (n >= 0) {
                    hwTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                final int n2 = measuredWidth / 2;
                final int n3 = measuredWidth2 - n2;
                final ViewGroup.LayoutParams layoutParams = hwTextView.getLayoutParams();
                final ViewGroup.LayoutParams layoutParams2 = hwTextView2.getLayoutParams();
                if (n3 > 0) {
                    if (n3 + n > 0) {
                        layoutParams.width = measuredWidth2 + n;
                    } else {
                        layoutParams.width = n2;
                        layoutParams2.width = n2 - dimensionPixelSize;
                        hwTextView2.setLayoutParams(layoutParams2);
                    }
                    hwTextView.setLayoutParams(layoutParams);
                } else {
                    layoutParams2.width = measuredWidth3 + n;
                    hwTextView2.setLayoutParams(layoutParams2);
                }
                // Skipping this frame lets the next draw use the new widths.
                hwTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Loads the two OTP patterns from the properties asset into the static fields. A missing key
     * sets the field to null, and on an I/O error the fields keep their previous values; the
     * reader and stream are closed in finally either way.
     */
    public static void loadSmsRegexConfig(final Context context) {
        if (context == null) {
            return;
        }
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        try {
            LogC.info("RideCommonUtil", "getSmsRegex start read");
            inputStream = context.getResources().getAssets().open("hc_config.properties");
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            final Properties properties = new Properties();
            properties.load(bufferedReader);
            smsOtpRegex = properties.getProperty("OtpCodeRegex");
            smsOtpExtRegex = properties.getProperty("OtpCodeExtRegex");
            LogC.info("RideCommonUtil", "getSmsRegex success end");
        } catch (IOException ex) {
            LogC.error("RideCommonUtil", "getSmsRegex IoException");
        } finally {
            IOUtils.closeReader(bufferedReader);
            IOUtils.closeReader(inputStreamReader);
            IOUtils.closeStream(inputStream);
        }
    }

    /**
     * Rule 1 collects group 1 of every smsOtpRegex match and accepts it only when exactly one
     * match exists; zero or several matches fall to rule 2, which takes group 2 of the first
     * smsOtpExtRegex match. Returns "" when neither yields a code. The asset is reloaded on each
     * call while either pattern is empty.
     */
    public static String parseSmsCode(final Context context, final String s) {
        if (TextUtils.isEmpty(smsOtpRegex) || TextUtils.isEmpty(smsOtpExtRegex)) {
            LogC.info("RideCommonUtil", "parseSmsCode not get sms model");
            loadSmsRegexConfig(context);
        }
        final Matcher matcher = Pattern.compile(smsOtpRegex).matcher(s);
        final List<String> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        if (list.size() == 1) {
            LogC.logInfo("RideCommonUtil", "got sms code dependent on rule_1", false);
            return list.get(0);
        }
        final Matcher matcher2 = Pattern.compile(smsOtpExtRegex).matcher(s);
        if (matcher2.find()) {
            LogC.logInfo("RideCommonUtil", "got sms code dependent on rule_2", false);
            return matcher2.group(2);
        }
        LogC.logInfo("RideCommonUtil", "couldn't get sms code in message", false);
        return "";
    }

    /**
     * True when no code has device status 0, and also for a null or empty list.
     */
    public static boolean isAllOffline(final List<RideQRCodeInfo> list) {
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        final Iterator<RideQRCodeInfo> iterator = list.iterator();
        boolean b = true;
        while (iterator.hasNext()) {
            if (iterator.next().getDeviceStatus() == 0) {
                b = false;
                break;
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("is all offline: ");
        sb.append(b);
        LogC.info("RideCommonUtil", sb.toString());
        return b;
    }

    /**
     * True when the ride-code info was stored within the last 30 minutes (1,800,000 ms). A missing
     * timestamp reads as 0, so it is not fresh; a timestamp ahead of the clock counts as fresh.
     */
    public static boolean isRideCodeInfoFresh(final Context context) {
        final long lastUpdate = NFCPreferences.getInstance(context).getLong("last_update_ride_code_info", 0L);
        return System.currentTimeMillis() - lastUpdate <= 1800000L;
    }

    /**
     * Same 30-minute window as isRideCodeInfoFresh, for the QR-code timestamp.
     */
    public static boolean isRideQRCodeFresh(final Context context) {
        final long lastUpdate = NFCPreferences.getInstance(context).getLong("last_update_ride_qr_code", 0L);
        return System.currentTimeMillis() - lastUpdate <= 1800000L;
    }

    /**
     * Opens the add-card flow of the wallet package: pay builds use the NFC add-card action with
     * type 1, non-pay builds the non-pay action with type 5, both with entrance 65. is_apply_code
     * and card_id travel as extras. Without a network only a toast is shown.
     */
    public static void addBankCard(final Context context, final boolean booleanExtra, final String s) {
        LogC.info("RideCommonUtil", "addBankCard start");
        if (!Util.isNetworkAvailable(context)) {
            // The three ride-code activities show the toast through SecureKeyboardUtil; other
            // contexts use ToastManager.
            if (!(context instanceof RideCodePaymentActivity) && !(context instanceof RideCodeApplyActivity)
                    && !(context instanceof RideCodeAuthActivity)) {
                ToastManager.show(context, com.huawei.pay.R.string.no_network, 0);
            } else {
                SecureKeyboardUtil.showToast(context, context.getResources().getString(com.huawei.pay.R.string.no_network));
            }
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(context, System.currentTimeMillis(), context.getClass().getSimpleName(),
                "action_add_card_from_transport", "", "", 1);
        // Logging and the issue report run before the intent is sent, and only when a network is
        // available.
        LogUploadOperator.getInstance(context).init();
        Intent intent;
        if (CommonUtil.isPayVersion()) {
            intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.putExtra("key_nfc_add_card_type", 1);
            intent.putExtra("key_enterance", 65);
        } else {
            intent = new Intent("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD");
            intent.putExtra("key_nfc_add_card_type", 5);
            intent.putExtra("key_enterance", 65);
        }
        intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        intent.putExtra("is_apply_code", booleanExtra);
        intent.putExtra("card_id", s);
        SafeStartRideActivityUtil.startActivity(context, intent);
    }

    /**
     * Removes items that fail isVersionSupported and returns early, order untouched, when none
     * fail. Otherwise the re-added items go to the end and Collections.sort orders the whole list
     * by RideCodeInfoItem's natural order. list2 must not be null, since its size sizes the map.
     */
    public static void mergeVisibleCodeItems(final Context context, final List<RideCodeInfoItem> list,
            final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        final Iterator<RideCodeInfoItem> iterator = list.iterator();
        final Map<String, RideCodeInfoItem> hiddenItems = new HashMap<>(list2.size());
        while (iterator.hasNext()) {
            final RideCodeInfoItem rideCodeInfoItem = iterator.next();
            if (!isVersionSupported(rideCodeInfoItem, context)) {
                iterator.remove();
                hiddenItems.put(rideCodeInfoItem.getCardId(), rideCodeInfoItem);
            }
        }
        if (hiddenItems.isEmpty()) {
            return;
        }
        // Items already holding a QR code stay visible even when the version check fails.
        if (!ListUtils.isEmpty(list2)) {
            for (final RideQRCodeInfo rideQRCodeInfo : list2) {
                final RideCodeInfoItem rideCodeInfoItem2 = hiddenItems.get(rideQRCodeInfo.getCardId());
                if (rideCodeInfoItem2 != null && !list.contains(rideCodeInfoItem2)) {
                    list.add(rideCodeInfoItem2);
                }
            }
        }
        if (!ListUtils.isEmpty(list3)) {
            for (final RideQRCodeInfo rideQRCodeInfo2 : list3) {
                final RideCodeInfoItem rideCodeInfoItem3 = hiddenItems.get(rideQRCodeInfo2.getCardId());
                if (rideCodeInfoItem3 != null && !list.contains(rideCodeInfoItem3)) {
                    list.add(rideCodeInfoItem3);
                }
            }
        }
        Collections.sort(list);
    }

    /**
     * Prefers the item's own travel type name; otherwise service scope "0200", "0100" and "0300"
     * select the strings ending in _bus, _subway and _bus_subway, and any other scope, a null item
     * or a null context gives "".
     */
    public static String getTravelTypeText(final RideCodeInfoItem rideCodeInfoItem, final Context context) {
        if (rideCodeInfoItem == null) {
            return "";
        }
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(rideCodeInfoItem.getTravelTypeName())) {
            return rideCodeInfoItem.getTravelTypeName();
        }
        if ("0200".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getString(R.string.transportation_ridecode_travel_type_bus);
        }
        if ("0100".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getString(R.string.transportation_ridecode_travel_type_subway);
        }
        if ("0300".equals(rideCodeInfoItem.getServiceScope())) {
            return context.getString(R.string.transportation_ride_code_bus_subway);
        }
        return "";
    }

    /**
     * Builds the TA entry with the same AID, product id, card type, issuer type and group values
     * that saveNonPayBankCard writes to the database; the card id is set only when s is non-empty.
     */
    public static TACardInfo buildTACardInfo(final String s) {
        final TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setAid("8210510010167111100101");
        taCardInfo.setInstanceAid("8210510010167111100101");
        taCardInfo.setCardType(9);
        taCardInfo.setIssuerType(235);
        taCardInfo.setCardGroup(24);
        taCardInfo.setProductId("8210510010167111100101");
        if (!TextUtils.isEmpty(s)) {
            taCardInfo.setCardId(s);
        }
        taCardInfo.setDefaultCard(false);
        return taCardInfo;
    }

    /**
     * Parses a yyyyMMddHHmmss time, adds offset and formats the result as "yyyy/MM/dd HH:mm", then
     * keeps only the part after the space, the HH:mm time; a result without a space is returned
     * whole.
     */
    public static String formatTimeWithOffset(final String time, final long offset) {
        final String formatted = TimeUtil.formatTime(TimeUtil.parseTime(time, "yyyyMMddHHmmss") + offset,
                "yyyy/MM/dd HH:mm");
        final String[] parts = formatted.split(" ");
        return parts.length > 1 ? parts[1] : formatted;
    }

    /**
     * Non-pay builds only: removes the ride-code row by AID through removeCard and, if
     * WalletCardInfoManagerUtil still finds a card with that AID, tries removeCardByAid as a
     * second pass. Database failures are only logged.
     */
    public static void deleteNonPayDb(final Context context) {
        if (CommonUtil.isPayVersion()) {
            return;
        }
        try {
            DBBankCardManager.getInstance(context).removeCard("8210510010167111100101");
        } catch (WalletDBException ex) {
            LogC.info("RideCommonUtil", "deleteNonPayDb, removeCard failed1.");
        }
        if (WalletCardInfoManagerUtil.getCardInfoByAid(context, "8210510010167111100101") == null) {
            LogC.info("RideCommonUtil", "deleteNonPayDb, remove ride code in bank db success.");
            return;
        }
        try {
            DBBankCardManager.getInstance(context).removeCardByAid("8210510010167111100101");
        } catch (WalletDBException ex) {
            LogC.info("RideCommonUtil", "deleteNonPayDb, removeCardByAid failed2.");
        }
    }

    /**
     * Returns a list holding at most one extra: the first whose attribute code is the real-name
     * authentication or the cannot-enter-or-exit-site code. A null or empty input gives null, no
     * match an empty list.
     */
    public static List<QueryTransCardIssuerExtraResponse.IssuerExtra> filterIssuerExtras(
            final List<QueryTransCardIssuerExtraResponse.IssuerExtra> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.debug("RideCommonUtil", "issuerExtraList is empty");
            return null;
        }
        final List<QueryTransCardIssuerExtraResponse.IssuerExtra> result = new ArrayList<>();
        for (QueryTransCardIssuerExtraResponse.IssuerExtra extra : list) {
            if (RideCodeConstant.IssuerExtraAttrCode.REAL_NAME_AUTHENTICATION.getName().equals(extra.getAttrCode())
                    || RideCodeConstant.IssuerExtraAttrCode.CAN_NOT_ENTER_OR_EXIT_SITE.getName()
                    .equals(extra.getAttrCode())) {
                result.add(extra);
                break;
            }
        }
        return result;
    }

    /**
     * Blocking query of card notices with query type 1, grouped per issuer id into RideCodeNotice
     * objects keyed by notice type. Null for no response or a non-zero return code; an empty map
     * when no notices come back. Notices without an issuer id are skipped.
     */
    public static Map<String, RideCodeNotice> queryNoticeInfo(final Context context) {
        final QueryCardNoticeRequest request = new QueryCardNoticeRequest();
        request.setQueryType(1);
        final QueryCardNoticeResponse response = new TransportCommonCardServer(context).queryCardNotice(request);
        if (response == null) {
            LogC.info("RideCommonUtil", "queryNoticeInfo response is null.");
            return null;
        }
        LogC.info("RideCommonUtil", "queryNoticeInfo returnCode: " + response.returnCode);
        if (response.returnCode != 0) {
            return null;
        }
        final Map<String, RideCodeNotice> noticeMap = new HashMap<>();
        if (!ListUtils.isEmpty(response.cardNotices)) {
            for (CardNotice notice : response.cardNotices) {
                final String issuerId = notice.getIssuerId();
                if (TextUtils.isEmpty(issuerId)) {
                    continue;
                }
                RideCodeNotice rideCodeNotice = noticeMap.get(issuerId);
                if (rideCodeNotice == null) {
                    rideCodeNotice = new RideCodeNotice();
                    noticeMap.put(issuerId, rideCodeNotice);
                }
                rideCodeNotice.putNotice(notice.getNoticeType(), notice);
            }
        }
        LogC.info("RideCommonUtil", "queryNoticeInfo size: " + noticeMap.size());
        return noticeMap;
    }

    /**
     * Reads the other_cardId string that saveValidQRCodeCardIds stores and lets resolveDisplayName
     * pick a device name from it.
     */
    public static String getDisplayNameForInfo(final Context context, final RideQRCodeInfo rideQRCodeInfo) {
        return resolveDisplayName(context, rideQRCodeInfo,
                NFCPreferences.getInstance(context).getString("other_cardId", ""));
    }

    /**
     * True when any service has status "02" or "03"; a null or empty list gives false, which makes
     * filterCitiesBySdk drop that city.
     */
    public static boolean hasPendingService(final List<ServiceListInfo> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.info("RideCommonUtil", "serviceListInfos error");
            return false;
        }
        final Iterator<ServiceListInfo> iterator = list.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            final String status = iterator.next().getStatus();
            if ("02".equals(status) || "03".equals(status)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Drops QR codes without known code info and stores the remaining card ids; entries of other
     * devices are stored as cardId*status*deviceName.
     */
    public static List<RideQRCodeInfo> saveValidQRCodeCardIds(final Context context,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideQRCodeInfo> list,
            final List<RideQRCodeInfo> list2) {
        if (context == null) {
            return new ArrayList<>(0);
        }
        if (rideCodeDataOperator == null) {
            return new ArrayList<>(0);
        }
        // A code is valid when its card id is a key of queryRideCodeMap. list and list2 are pruned
        // in place, and the result holds the surviving local codes followed by other-device codes
        // not already present. A null context or operator returns an empty list and stores
        // nothing.
        final Map<String, RideCodeInfoItem> codeInfoMap = rideCodeDataOperator.queryRideCodeMap();
        final List<RideQRCodeInfo> list3 = new ArrayList<>();
        final Iterator<RideQRCodeInfo> iterator = list.iterator();
        final StringBuilder sb = new StringBuilder("");
        while (iterator.hasNext()) {
            final RideQRCodeInfo rideQRCodeInfo = iterator.next();
            if (!codeInfoMap.containsKey(rideQRCodeInfo.getCardId())) {
                iterator.remove();
            } else {
                // local_cardId holds plain ids such as "c1|c2"; the trailing "|" is cut before
                // storing.
                sb.append(rideQRCodeInfo.getCardId() + "|");
                list3.add(rideQRCodeInfo);
            }
        }
        final String s = sb.toString();
        final String localIds = s.length() > 0 && s.endsWith("|") ? s.substring(0, s.length() - 1) : s;
        NFCPreferences.getInstance(context).putString("local_cardId", localIds);
        final Iterator<RideQRCodeInfo> iterator2 = list2.iterator();
        final StringBuilder sb2 = new StringBuilder("");
        while (iterator2.hasNext()) {
            final RideQRCodeInfo rideQRCodeInfo2 = iterator2.next();
            if (!codeInfoMap.containsKey(rideQRCodeInfo2.getCardId())) {
                iterator2.remove();
            } else {
                String deviceName = rideQRCodeInfo2.getDeviceName();
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = "";
                }
                // Example entry: "c3*0*Tablet"; resolveDisplayName splits these entries on "|" and
                // "*".
                sb2.append(rideQRCodeInfo2.getCardId() + "*" + rideQRCodeInfo2.getDeviceStatus() + "*" + deviceName + "|");
                // A code already in the result (by equals) is only written to the string.
                // Otherwise it is marked status 2 and added, but the status written above is the
                // one read before that change.
                if (list3.contains(rideQRCodeInfo2)) {
                    continue;
                }
                rideQRCodeInfo2.setDeviceStatus(2);
                list3.add(rideQRCodeInfo2);
            }
        }
        final String s2 = sb2.toString();
        final String otherIds = s2.length() > 0 && s2.endsWith("|") ? s2.substring(0, s2.length() - 1) : s2;
        NFCPreferences.getInstance(context).putString("other_cardId", otherIds);
        return list3;
    }

    /**
     * Items with apply status 1 open their ride code directly. Otherwise users who already have
     * passenger-code bank cards go to the apply screen with the card id, and the rest see the
     * apply dialog.
     */
    public static void openRideCodeItem(final Activity activity, final RideCodeInfoItem rideCodeInfoItem) {
        if (activity == null || rideCodeInfoItem == null) {
            return;
        }
        if (rideCodeInfoItem.getApplyStatus() == 1) {
            RideCodeUtil.openRideCode(activity, rideCodeInfoItem.getCardId());
        } else if (!ListUtils.isEmpty(Router.getBankCardPassengerCodeManager(activity).getPassengerCodeCards(activity))) {
            final Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", RideCodeApplyActivity.class.getName());
            intent.putExtra("card_id", rideCodeInfoItem.getCardId());
            SafeStartRideActivityUtil.startActivity(activity, intent);
        } else {
            new RideCodeApplyDialog(activity, rideCodeInfoItem).show(
                    activity.getString(R.string.transportation_ride_code_apply_dialog_titile_apply),
                    activity.getString(R.string.transportation_ride_code_apply_dialog_desc));
        }
    }

    /**
     * Reached from the SDK through createAuthCallback. The timestamp and nonce are made once and
     * reused for the sign request and the JSON given back, so both carry the same values. On
     * success the callback gets that JSON, the signature and the label "RSA3"; on failure only a
     * log line is written and the callback is not called.
     */
    public static void requestAuthSignature(final Context context, final String s, final String s2, final String s3,
            final String s4, final AuthApplyCallBack authApplyCallBack) {
        LogC.info("RideCommonUtil", "RideSDK need auth");
        final String timestamp = TimeUtil.getCurrentTime("yyyyMMddHHmmss");
        // Four zero-padded random digits, so a draw of 42 becomes "0042" and the nonce is always
        // ten time digits plus four random digits.
        final String format = String.format(Locale.ROOT, "%04d",
                SecureCommonUtil.getSecureRandom().nextInt(10000));
        final StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.getCurrentTime("MMddHHmmss"));
        sb.append(format);
        final String nonce = sb.toString();
        final ApplySignResponse response = new RideCodeServer(context)
                .applyRidingSign(buildApplySignRequest(context, s, s2, s3, s4, timestamp, nonce));
        if (response != null && response.returnCode == 0) {
            authApplyCallBack.needAuthCallBack(buildAuthJson(s, timestamp, nonce, s2), response.getSign(), "RSA3");
        } else {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("RideSDK get signature error: ");
            sb2.append(response == null ? "" : (Object) Integer.valueOf(response.returnCode));
            LogC.info("RideCommonUtil", sb2.toString());
        }
    }

    /**
     * Reports Child_Account_Auth_Dialog with the calling class's simple name, module
     * TransportationCard and result s.
     */
    public static void reportChildAccountAuthDialog(final Context context, final String s) {
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("className", context.getClass().getSimpleName());
        linkedHashMap.put("module", "TransportationCard");
        linkedHashMap.put("result", s);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Child_Account_Auth_Dialog", "", linkedHashMap);
    }

    /**
     * True when any record has status "99"; this sets bit 8 in getStopRideCodeConfig.
     */
    public static boolean hasUnknownOrder(final List<RideCodeConsumeRecordItem> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        final int size = list.size();
        boolean b = false;
        for (int i = 0; i < size; ++i) {
            if ("99".equals(list.get(i).getStatus())) {
                b = true;
                break;
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("hasUnknowOrder ");
        sb.append(b);
        LogC.info("RideCommonUtil", sb.toString());
        return b;
    }

    /**
     * Reports event s2 with s as its single name field; an empty s sends nothing.
     */
    public static void reportNameEvent(final Context context, final String s, final String s2) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("name", s);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, s2, null, linkedHashMap);
    }

    /**
     * Counts records in status "99" over the whole list, unlike hasUnknownOrder, and returns true
     * at 10 or more: 9 gives false, 10 gives true.
     */
    public static boolean hasTooManyUnknownOrders(final List<RideCodeConsumeRecordItem> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        final int size = list.size();
        int i = 0;
        int n = 0;
        while (i < size) {
            int n2 = n;
            if ("99".equals(list.get(i).getStatus())) {
                n2 = n + 1;
            }
            ++i;
            n = n2;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("checkUnknowOrder num: ");
        sb.append(n);
        LogC.info("RideCommonUtil", sb.toString());
        return n >= 10;
    }

    // The names the ride-code pages call the helpers above by.

    public static Map<String, RideCodeNotice> queryNoticeMap(final Context context) {
        return queryNoticeInfo(context);
    }

    public static void openWebPage(final Context context, final String url, final String title, final boolean canAdaptDarkTheme) {
        openWebView(context, url, title, canAdaptDarkTheme);
    }

    public static String getRefId(final BaseCardInfo baseCardInfo) {
        return getCardIdOf(baseCardInfo);
    }

    public static String getCardRefId(final BaseCardInfo baseCardInfo) {
        return getCardIdOf(baseCardInfo);
    }

    /**
     * Same argument order as appendCardIds: the list first, then the id to put first.
     */
    public static String getCardRefIds(final List<BaseCardInfo> list, final String s) {
        return appendCardIds(list, s);
    }

    /**
     * Same as sortCardIdsByRef, so the result is ordered by s and capped at 512 characters.
     */
    public static String mergeReferIds(final String s, final List<BaseCardInfo> list) {
        return sortCardIdsByRef(s, list);
    }

    /**
     * This and applyCardIdToQRCodes both set the value on every code through setValueForAll.
     */
    public static void updateRefId(final List<RideQRCodeInfo> list, final String cardId) {
        setValueForAll(list, cardId);
    }

    public static void applyCardIdToQRCodes(final List<RideQRCodeInfo> list, final String cardId) {
        setValueForAll(list, cardId);
    }

    public static void updateBankCardLayout(final Context context, final RelativeLayout relativeLayout,
            final HwTextView hwTextView, final HwTextView hwTextView2) {
        adjustBankCardLayout(context, relativeLayout, hwTextView, hwTextView2);
    }

    public static void startSupplementStation(final Activity activity, final String s, final String s2, final String s3) {
        openSelectStation(activity, s, s2, s3);
    }

    public static void startAddBankCard(final Context context, final boolean booleanExtra, final String s) {
        addBankCard(context, booleanExtra, s);
    }

    /**
     * This and the next four report methods forward unchanged to reportEventResult, whose first
     * argument is the event name.
     */
    public static void reportEvent(final String s, final String s2, final String s3, final String s4, final String s5,
            final String s6) {
        reportEventResult(s, s2, s3, s4, s5, s6);
    }

    public static void reportTrackEvent(final String s, final String s2, final String s3, final String s4, final String s5,
            final String s6) {
        reportEventResult(s, s2, s3, s4, s5, s6);
    }

    public static void reportUnregisterEvent(final String s, final String s2, final String s3, final String s4,
            final String s5, final String s6) {
        reportEventResult(s, s2, s3, s4, s5, s6);
    }

    public static void reportOperationLog(final String s, final String s2, final String s3, final String s4,
            final String s5, final String s6) {
        reportEventResult(s, s2, s3, s4, s5, s6);
    }

    public static void reportBusiness(final String s, final String s2, final String s3, final String s4, final String s5,
            final String s6) {
        reportEventResult(s, s2, s3, s4, s5, s6);
    }

    public static void reportPageEvent(final Context context, final String s, final String s2, final String s3) {
        reportApplyHomeEvent(context, s, s2, s3);
    }

    public static void removeRideCodeTaInfo(final Context context) {
        // Goes through the asynchronous path, so removal happens later on a pool thread and only
        // on pay builds.
        removeRideCodeTaInfoAsync(context);
    }

    public static RideCodeTripInfo findTripInfo(final RideQRCodeInfo rideQRCodeInfo,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeTripInfo> list) {
        return findMatchingTripInfo(rideQRCodeInfo, rideCodeDataOperator, list);
    }

    public static RideCodeConsumeRecordItem findRepayRecord(final RideQRCodeInfo rideQRCodeInfo,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list) {
        return findMatchingConsumeRecordForQr(rideQRCodeInfo, rideCodeDataOperator, list);
    }

    public static RideCodeConsumeRecordItem matchOrderInfo(final RideCodeInfoItem rideCodeInfoItem,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeConsumeRecordItem> list) {
        return findMatchingConsumeRecord(rideCodeInfoItem, rideCodeDataOperator, list);
    }

    public static RideQRCodeInfo findQRCodeNeedRepay(final String cityCode, final RideCodeDataOperator rideCodeDataOperator,
            final List<RideCodeConsumeRecordItem> list, final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        // findQRCodeNeedRepay and findRepayQrCode run the same search.
        return findQRCodeForRepay(cityCode, rideCodeDataOperator, list, list2, list3);
    }

    public static RideQRCodeInfo findRepayQrCode(final String cityCode, final RideCodeDataOperator rideCodeDataOperator,
            final List<RideCodeConsumeRecordItem> list, final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        return findQRCodeForRepay(cityCode, rideCodeDataOperator, list, list2, list3);
    }

    public static RideQRCodeInfo findQRCodeNeedFinishTrip(final String cityCode,
            final RideCodeDataOperator rideCodeDataOperator, final List<RideCodeTripInfo> list,
            final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        // findQRCodeNeedFinishTrip and findTripQrCode run the same search.
        return findQRCodeForUnfinishedTrip(cityCode, rideCodeDataOperator, list, list2, list3);
    }

    public static RideQRCodeInfo findTripQrCode(final String cityCode, final RideCodeDataOperator rideCodeDataOperator,
            final List<RideCodeTripInfo> list, final List<RideQRCodeInfo> list2, final List<RideQRCodeInfo> list3) {
        return findQRCodeForUnfinishedTrip(cityCode, rideCodeDataOperator, list, list2, list3);
    }

    public static RideQRCodeInfo findQrCode(final List<RideQRCodeInfo> list, final List<RideQRCodeInfo> list2,
            final RideCodeInfoItem rideCodeInfoItem) {
        return findQRCodeForItem(list, list2, rideCodeInfoItem);
    }

    public static List<TrafficCardFuncConfigItem> getFunctionItems(final String s, final List<UpdateFunctionBean> list) {
        return getFuncConfigItems(s, list);
    }

    public static String getDeadlineTime(final String time, final long offset) {
        // Returns only the HH:mm part of the shifted time.
        return formatTimeWithOffset(time, offset);
    }

    public static String getIssuerName(final Context context, final RideQRCodeInfo rideQRCodeInfo) {
        // Returns the device name resolveDisplayName chooses from other_cardId.
        return getDisplayNameForInfo(context, rideQRCodeInfo);
    }

    public static List<RideCodeInfoItem> filterRideCodeList(final Context context, final List<RideCodeInfoItem> list) {
        return filterCitiesBySdk(context, list);
    }

    public static List<RideCodeInfoItem> getOpenedRideCodes(final Context context, final List<RideCodeInfoItem> list) {
        return getItemsWithQRCode(context, list);
    }

    public static void prepareCityList(final List<RideCodeInfoItem> list, final List<RideCodeInfoItem> list2) {
        // Rebuilds the list in place through rebuildItemList.
        rebuildItemList(list, list2);
    }

    public static CardNotice getStopServiceNotice(final Context context, final String s, final int type) {
        // type 1, 2 or 3 selects notice key "101", "102" or "109"; other types give null.
        return getNoticeByType(context, s, type);
    }

    public static BaseCardInfo findCardByRefId(final String refIds, final List<BaseCardInfo> list) {
        // The order in refIds, not in the list, decides which card is returned.
        return findDefaultBankCard(refIds, list);
    }

    /** The id of the first card named in refIds ("a|b"), or "" when none of the cards is named. */
    public static String matchBankCardId(final String refIds, final List<BaseCardInfo> list) {
        final BaseCardInfo card = findDefaultBankCard(refIds, list);
        return card == null ? "" : getCardIdOf(card);
    }

    /** The card to pay with: the first one named in refIds, else the first bank card; "" without cards. */
    public static String getPayCardId(final List<BaseCardInfo> list, final String refIds) {
        BaseCardInfo card = findDefaultBankCard(refIds, list);
        if (card == null && !ListUtils.isEmpty(list)) {
            card = list.get(0);
        }
        return card == null ? "" : getCardIdOf(card);
    }

    public static String selectPayCardId(final String refIds, final List<BaseCardInfo> list) {
        // Same as getPayCardId with the arguments swapped.
        return getPayCardId(list, refIds);
    }

    /** True when the list holds a recommend row (priority 3, the adapter's recommend view type). */
    public static boolean hasRecommendCity(final List<RideCodeInfoItem> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (final RideCodeInfoItem item : list) {
            // Null items are skipped instead of failing the check.
            if (item != null && item.getPriority() == 3) {
                return true;
            }
        }
        return false;
    }

    /** After a ride code is unregistered, the registered card-list listeners refresh. */
    public static void onRideCodeUnregistered(final Activity activity) {
        LogC.info("RideCommonUtil", "onRideCodeUnregistered, refresh ride code card list");
        RideCodeCardListRefresher.getInstance().refreshRideCodeCardList(true, null);
    }

    /**
     * The city list is left once a riding card's ride code is opened from it: the list activity
     * closes so that back returns past it.
     */
    public static void onGoRiding(final Context context) {
        // Contexts that are not activities are left as they are.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The search screen closes once the chosen city's ride code is opened or applied for. */
    public static void afterApplyRideCode(final Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
