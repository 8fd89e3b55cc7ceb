/*
 * Helpers for the ride-code (transit QR code) screens, all static and without state of their own;
 * shared data is read through RideCodeOperateLogic, RideCodeDataOperator, WalletLocationManager
 * and NFCPreferences. buildAuthCallback answers the ride SDK's auth request: it builds a timestamp
 * and nonce, has buildSignRequest and getSignKey turn them into a key=value string, gets a
 * signature from CommonCardServer, and hands the signature back with the matching JSON auth
 * string. The city helpers filter, group and label RideCodeInfoItem lists for a city picker. The
 * QR-code selectors choose which RideQRCodeInfo to show, preferring codes on this device, then
 * codes from other devices marked with status 2. The bank-card helpers match cards by reference
 * ID, and the last two methods save error details and open the add-card screen.
 */
package com.huawei.wallet.base.ridecode.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnAppAuthCallBack;
import com.torderix.sdk.qrcode.entity.ServiceListInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.ApplySignRequest;
import com.huawei.nfc.carrera.server.card.response.ApplySignResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.R;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCommonUtil {
    private static final String TAG = "RideCommonUtil";
    /**
     * Pattern for the 14-digit timestamp that is sent as "timestamp" and put in the auth JSON.
     */
    private static final String FULL_TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * Pattern for the 10-digit time prefix of the nonce; the year is left out so the nonce stays
     * short.
     */
    private static final String SHORT_TIME_FORMAT = "MMddHHmmss";

    /**
     * Returns a callback the ride SDK calls when it needs app authentication. userId goes into the
     * auth string that is signed. The signature is fetched with a direct call inside onAppAuth. If
     * the server's returnCode is not 0, only a log line is written and authApplyCallBack is never
     * called.
     */
    public static OnAppAuthCallBack buildAuthCallback(final Context context, final String userId) {
        return new OnAppAuthCallBack() {
            @Override
            public void onAppAuth(String random, String version, String sequence, AuthApplyCallBack authApplyCallBack) {
                LogC.i(TAG, "RideSDK need auth");
                // Taken once and reused for both the sign request and the auth string, so the
                // message the server signs equals the string later passed to needAuthCallBack.
                String formatTime = TimeUtil.getFormatTime(FULL_TIME_FORMAT);
                SecureRandom secureRandom = new SecureRandom();
                // Builds a 4-digit zero-padded random suffix: nextInt(10000) gives 0..9999, so 42
                // becomes "0042". The short time is put in front of it, which gives a 14-character
                // nonce such as "0315142530" + "0042".
                String nonce = "%04d";
                Object[] formatArgs = new Object[1];
                formatArgs[0] = Integer.valueOf(secureRandom.nextInt(10000));
                nonce = String.format(Locale.ROOT, nonce, formatArgs);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(TimeUtil.getFormatTime(SHORT_TIME_FORMAT));
                stringBuilder.append(nonce);
                nonce = stringBuilder.toString();
                // The request carries the same userId, random, version, sequence, timestamp and
                // nonce that go into the auth string below. Changing one call without the other
                // would make the signature not match.
                ApplySignResponse applyRidingSign = new CommonCardServer(context).applyRidingSign(buildSignRequest(context, userId, random, version, sequence, formatTime, nonce));
                // A returnCode of 0 counts as success. The SDK then gets the JSON auth string, the
                // server signature and the fixed algorithm label "RSA3".
                if (applyRidingSign.returnCode == 0) {
                    authApplyCallBack.needAuthCallBack(getAuthStr(userId, formatTime, nonce, random), applyRidingSign.getSign(), "RSA3");
                } else {
                    // Only the numeric return code is logged, not the request contents.
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("RideSDK get signature error: ");
                    stringBuilder.append(applyRidingSign.returnCode);
                    LogC.i(TAG, stringBuilder.toString());
                }
            }
        };
    }

    /**
     * Builds the signing request from the SDK's values and the locally made timestamp and nonce.
     * userId is not checked here. If any other input is null or empty, the request is returned
     * with no content set, and the server call then goes ahead with that empty request.
     */
    private static ApplySignRequest buildSignRequest(Context context, String userId, String random, String version, String sequence, String timestamp, String nonce) {
        ApplySignRequest applySignRequest = new ApplySignRequest();
        if (context == null || TextUtils.isEmpty(random) || TextUtils.isEmpty(version) || TextUtils.isEmpty(sequence) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonce)) {
            LogC.i(TAG, "buildSignRequest param error");
            return applySignRequest;
        }
        // The same JSON that buildAuthCallback later hands to the SDK is placed under "message",
        // so the server signs exactly that string along with the other fields.
        String message = getAuthStr(userId, timestamp, nonce, random);
        // A LinkedHashMap keeps insertion order, and getSignKey walks the keys in that order. The
        // seven keys are inserted in alphabetical order, so the content string lists them
        // alphabetically. Reordering these puts would change the signed content.
        Map linkedHashMap = new LinkedHashMap(7);
        linkedHashMap.put("appid", RideCodeOperateLogic.getInstance(context).getAppId());
        linkedHashMap.put("message", message);
        linkedHashMap.put("nonce", nonce);
        linkedHashMap.put("random", random);
        linkedHashMap.put("sequence", sequence);
        linkedHashMap.put("timestamp", timestamp);
        linkedHashMap.put("version", version);
        // The content becomes
        // "appid=…&message=…&nonce=…&random=…&sequence=…&timestamp=…&version=…", with any
        // empty-valued pair left out.
        applySignRequest.setContent(getSignKey(linkedHashMap));
        return applySignRequest;
    }

    /**
     * Produces the JSON auth string with keys user_id, timestamp, nonce and random. If a put
     * throws, the error is logged and whatever fields were already added are returned, so the
     * result is never null.
     */
    private static String getAuthStr(String userId, String timestamp, String nonce, String random) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("user_id", userId);
            jSONObject.put("timestamp", timestamp);
            jSONObject.put("nonce", nonce);
            jSONObject.put("random", random);
        } catch (JSONException e) {
            LogC.i(TAG, "getAuthStr error");
        }
        return jSONObject.toString();
    }

    /**
     * Joins the map into "key=value" pairs separated by "&", in the map's own iteration order. For
     * example, an ordered map {a=1, b=2} gives "a=1&b=2". A null or empty map gives "".
     */
    public static String getSignKey(Map<String, String> map) {
        if (map != null) {
            if (!map.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                List arrayList = new ArrayList(map.keySet());
                for (int i = 0; i < arrayList.size(); i++) {
                    String key = (String) arrayList.get(i);
                    String value = map.get(key);
                    // Pairs with an empty or null value are skipped entirely, so {a=1, b=, c=3}
                    // gives "a=1&c=3".
                    if (!TextUtils.isEmpty(value)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // The separator depends on the key's position: every pair except the one
                        // at index 0 gets an "&" in front of it.
                        stringBuilder.append(i == 0 ? "" : "&");
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        stringBuilder.append(value);
                        stringBuffer.append(stringBuilder.toString());
                    }
                }
                return stringBuffer.toString();
            }
        }
        return "";
    }

    /**
     * Removes, in place, every item whose city has no SDK service in status "02" or "03", and
     * returns the same list object. The map of SDK cities is keyed by city code and holds
     * ServiceListInfo lists. The caller's list is modified.
     */
    public static List<RideCodeInfoItem> filterCitys(Context context, List<RideCodeInfoItem> list) {
        LogC.i(TAG, "filterCitys start");
        Map sdkCitys = RideCodeOperateLogic.getInstance(context).getSdkCitys();
        // When nothing is cached yet, cacheSdkCitys is asked to fill the cache. This call keeps
        // using the map already read, so it then takes the early return below and leaves the list
        // unchanged.
        if (sdkCitys.isEmpty()) {
            RideCodeOperateLogic.getInstance(context).cacheSdkCitys();
        }
        // An empty city map or an empty list returns the input as is. A null list is not handled
        // here and would fail on isEmpty.
        if (sdkCitys.isEmpty() || list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("filerCitys sdkCitys: ");
            stringBuilder.append(sdkCitys.isEmpty());
            LogC.i(TAG, stringBuilder.toString());
            return list;
        }
        LogC.i(TAG, "get sdkCitys end");
        List arrayList = new ArrayList(4);
        for (int i = 0; i < list.size(); i++) {
            RideCodeInfoItem rideCodeInfoItem = list.get(i);
            // A city code missing from the map gives a null list, which hasValidService treats as
            // having no valid service, so that city is removed.
            if (!hasValidService((List) sdkCitys.get(rideCodeInfoItem.getCityCode()))) {
                arrayList.add(rideCodeInfoItem);
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("filterCitys removeCitys: ");
        stringBuilder2.append(arrayList.size());
        LogC.i(TAG, stringBuilder2.toString());
        // removeAll uses RideCodeInfoItem's equals. Collecting the items first and removing them
        // afterwards avoids changing the list while it is being indexed.
        list.removeAll(arrayList);
        return list;
    }

    /**
     * True as soon as any entry's status is "02" or "03". A null or empty list gives false, as
     * does a list whose statuses are all other values.
     */
    private static boolean hasValidService(List<ServiceListInfo> list) {
        if (ListUtils.isEmpty(list)) {
            LogC.i(TAG, "serviceListInfos error");
            return false;
        }
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            String status = list.get(i).getStatus();
            // The literals are compared on the constant side, so an entry with a null status
            // simply does not match.
            if ("02".equals(status) || "03".equals(status)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Turns the location's area code into the city ID used by ride codes. For example, "310115"
     * gives "3100", "440305" gives "4403", and a 3-character code gives "". A missing area code
     * also gives "".
     */
    public static String getRideCodeCityId() {
        String adCode = WalletLocationManager.getInstance().getAdCode();
        if (TextUtils.isEmpty(adCode)) {
            return "";
        }
        // Municipalities map to a fixed id; other areas use the first four digits of the area code.
        String substring;
        // The four fixed prefixes are checked before the generic four-digit cut, so "120101" gives
        // "1201" rather than "1201" by substring. For "500" the fixed value "5000" differs from
        // what the cut would give for codes such as "500101" ("5001").
        if (adCode.startsWith("120")) {
            substring = "1201";
        } else if (adCode.startsWith("110")) {
            substring = "1101";
        } else if (adCode.startsWith("310")) {
            substring = "3100";
        } else if (adCode.startsWith("500")) {
            substring = "5000";
        } else if (adCode.length() >= 4) {
            substring = adCode.substring(0, 4);
        } else {
            substring = "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getRideCodeCityId: ");
        stringBuilder.append(substring.length());
        LogC.i(TAG, stringBuilder.toString());
        return substring;
    }

    /**
     * Returns the items that have a QR code, built in two passes: first, items whose card ID
     * matches a code on this device; then, items matching a code from another device whose card ID
     * had no local match. Local matches therefore come first. An empty or null input gives a new
     * empty list.
     */
    public static List<RideCodeInfoItem> getOpenedRideCodes(Context context, List<RideCodeInfoItem> list) {
        List<RideCodeInfoItem> arrayList = new ArrayList(0);
        if (ListUtils.isEmpty(list)) {
            return arrayList;
        }
        // Both lists come from RideCodeOperateLogic and are iterated directly, so they must not be
        // null.
        List<RideQRCodeInfo> localQRCodes = RideCodeOperateLogic.getInstance(context).getLocalQRCodes();
        List<RideQRCodeInfo> otherDeviceQRCodes = RideCodeOperateLogic.getInstance(context).getOtherDeviceQRCodes();
        Map hashMap = new HashMap(4);
        // The map records every card ID that has a local code, so the second pass can skip
        // other-device codes for those cards.
        for (RideCodeInfoItem rideCodeInfoItem : list) {
            for (RideQRCodeInfo rideQRCodeInfo : localQRCodes) {
                if (TextUtils.equals(rideQRCodeInfo.getCardId(), rideCodeInfoItem.getCardId())) {
                    arrayList.add(rideCodeInfoItem);
                    hashMap.put(rideQRCodeInfo.getCardId(), rideQRCodeInfo);
                }
            }
        }
        // For example, local codes for card A and other-device codes for cards A and B, with items
        // [A, B], give [A, B]. The other-device code for A is skipped because A is already in the
        // map.
        for (RideCodeInfoItem rideCodeInfoItem2 : list) {
            for (RideQRCodeInfo rideQRCodeInfo2 : otherDeviceQRCodes) {
                // An item is added when the code's card ID is not in the map and equals the item's
                // card ID.
                if (!(hashMap.containsKey(rideQRCodeInfo2.getCardId()) || !TextUtils.equals(rideQRCodeInfo2.getCardId(), rideCodeInfoItem2.getCardId()))) {
                    arrayList.add(rideCodeInfoItem2);
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds the "hot cities" block: for each hot code in the given order, the first list item
     * with that city code is copied as a new item holding only code, name and pinyin name. A "#"
     * header item goes in front. For example, hot codes ["1101", "3100"] with only 3100 in the
     * list give ["#", 3100]. No matches, or a null array, give an empty list.
     */
    public static List<RideCodeInfoItem> buildDisplayHotCitys(Context context, String[] hotCityCodes, List<RideCodeInfoItem> list) {
        StringBuilder stringBuilder;
        List<RideCodeInfoItem> arrayList = new ArrayList(4);
        List<RideCodeInfoItem> arrayList2 = new ArrayList(4);
        if (hotCityCodes != null) {
            int length = hotCityCodes.length;
            int size = list.size();
            for (int i = 0; i < length; i++) {
                // Empty or blank hot codes are skipped; StringUtil.isEmpty is given true for this
                // check.
                if (!StringUtil.isEmpty(hotCityCodes[i], true)) {
                    for (int j = 0; j < size; j++) {
                        RideCodeInfoItem rideCodeInfoItem = list.get(j);
                        if (rideCodeInfoItem != null && TextUtils.equals(hotCityCodes[i], rideCodeInfoItem.getCityCode())) {
                            // Copies are made so that changes to the display items do not touch
                            // the items in the source list.
                            arrayList.add(new RideCodeInfoItem(rideCodeInfoItem.getCityCode(), rideCodeInfoItem.getCityName(), rideCodeInfoItem.getCityPinyinName()));
                            break;
                        }
                    }
                }
            }
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("buildDisplayHotCitys hotCitys: ");
        stringBuilder.append(arrayList.size());
        LogC.i(TAG, stringBuilder.toString());
        // The header is added only when at least one city matched, so an empty result never
        // contains a lone "#" item.
        if (!arrayList.isEmpty()) {
            RideCodeInfoItem rideCodeInfoItem2 = new RideCodeInfoItem();
            rideCodeInfoItem2.setExpand(false);
            rideCodeInfoItem2.setLetters("#");
            arrayList.add(0, rideCodeInfoItem2);
            arrayList2.addAll(arrayList);
        }
        return arrayList2;
    }

    /**
     * Appends one index-letter item to the end of the list for each distinct first pinyin
     * character, in the order those characters first appear. The list is changed in place and must
     * not be null. City items with an empty pinyin name get no letter.
     */
    public static void buildDisplayCityLetters(List<RideCodeInfoItem> list) {
        List<RideCodeInfoItem> arrayList = new ArrayList(32);
        if (!list.isEmpty()) {
            int size = list.size();
            Map hashMap = new HashMap(32);
            for (int i = 0; i < size; i++) {
                String cityPinyinName = list.get(i).getCityPinyinName();
                // The map only records which first characters have already been seen. The stored
                // value 1 is just a marker.
                if (!TextUtils.isEmpty(cityPinyinName) && hashMap.get(Character.valueOf(cityPinyinName.charAt(0))) == null) {
                    hashMap.put(Character.valueOf(cityPinyinName.charAt(0)), Integer.valueOf(1));
                    RideCodeInfoItem rideCodeInfoItem = new RideCodeInfoItem();
                    // The letter is upper-cased with the device's default locale. For example,
                    // "beijing" gives the letter "B".
                    rideCodeInfoItem.setLetters(String.valueOf(cityPinyinName.charAt(0)).toUpperCase(Locale.getDefault()));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(rideCodeInfoItem.getLetters());
                    // The item's pinyin name becomes the letter followed by eleven "a" characters,
                    // for example "Baaaaaaaaaaa". No sort is done here; the letter items are added
                    // after all city items.
                    stringBuilder.append("aaaaaaaaaaa");
                    rideCodeInfoItem.setCityPinyinName(stringBuilder.toString());
                    rideCodeInfoItem.setExpand(false);
                    arrayList.add(rideCodeInfoItem);
                }
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("buildDisplayCityLetters letters: ");
        stringBuilder2.append(arrayList.size());
        LogC.i(TAG, stringBuilder2.toString());
        // The letter items are added only after the loop, so they never change the size that the
        // loop relies on.
        if (!arrayList.isEmpty()) {
            list.addAll(arrayList);
        }
    }

    /**
     * True when both lists are non-null and at least one holds a code. A null list logs which side
     * was null and gives false, and two empty lists give false.
     */
    public static boolean showQRView(List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        StringBuilder stringBuilder;
        if (localQRCodes == null || otherDeviceQRCodes == null) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("showQRView error local: ");
            stringBuilder.append(localQRCodes == null);
            stringBuilder.append(", other: ");
            stringBuilder.append(otherDeviceQRCodes == null);
            LogC.i(TAG, stringBuilder.toString());
            return false;
        } else if (!localQRCodes.isEmpty() || !otherDeviceQRCodes.isEmpty()) {
            return true;
        } else {
            LogC.i(TAG, "showQRView no qrCodes");
            return false;
        }
    }

    /**
     * Same result as showQRView, under a name for callers asking whether any code exists.
     */
    public static boolean hasQrCode(List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        return showQRView(localQRCodes, otherDeviceQRCodes);
    }

    /**
     * Delegates to showQRCodeNeedActivited with the same arguments.
     */
    public static RideQRCodeInfo findNeedActivatedCode(String cardId, List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        return showQRCodeNeedActivited(cardId, localQRCodes, otherDeviceQRCodes);
    }

    /**
     * Uses the two-list form of showQRCodeNormalOrOffline with an empty other-device list, so only
     * local codes can be chosen.
     */
    public static RideQRCodeInfo findNormalCode(String cardId, List<RideQRCodeInfo> list) {
        return showQRCodeNormalOrOffline(cardId, list);
    }

    /**
     * Picks the QR code linked to an open trip. With one trip its ride code is looked up directly
     * and the city is not checked. With several trips the ride codes are looked up in order and
     * the first one whose city equals cityCode is chosen. If none matches, each code found is
     * tried in order until getMatchQRCode finds a QR code. Gives null when there are no trips, the
     * operator is null, or nothing matches.
     */
    public static RideQRCodeInfo showQRCodeNeedFinishTrip(String cityCode, RideCodeDataOperator rideCodeDataOperator, List<RideCodeTripInfo> list, List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        if (ListUtils.isEmpty(list) || rideCodeDataOperator == null) {
            LogC.i(TAG, "showQRCodeNeedFinishTrip empty");
            return null;
        }
        RideCodeInfoItem rideCodeInfoItem;
        List<RideCodeInfoItem> arrayList = new ArrayList(list.size());
        // In the single-trip case nothing is added to arrayList. A failed lookup here therefore
        // ends in the "codeInfos empty" return.
        if (list.size() == 1) {
            rideCodeInfoItem = rideCodeDataOperator.queryRideCode(list.get(0).getOpId(), list.get(0).getServiceId());
        } else {
            rideCodeInfoItem = null;
            // Ride codes found before the city match are kept in arrayList, but once a city match
            // is found only that item is used.
            for (int i = 0; i < list.size(); i++) {
                RideCodeInfoItem queryRideCode = rideCodeDataOperator.queryRideCode(list.get(i).getOpId(), list.get(i).getServiceId());
                if (queryRideCode == null) {
                    LogC.i(TAG, "showQRCodeNeedFinishTrip codeInfo null");
                } else {
                    arrayList.add(queryRideCode);
                    if (TextUtils.equals(queryRideCode.getCityCode(), cityCode)) {
                        rideCodeInfoItem = queryRideCode;
                        break;
                    }
                }
            }
        }
        // When a city match exists its result is returned as is, even if null; the other collected
        // items are not tried in that case.
        if (rideCodeInfoItem != null) {
            return getMatchQRCode(localQRCodes, otherDeviceQRCodes, rideCodeInfoItem);
        }
        // Reached when every lookup returned null.
        if (arrayList.isEmpty()) {
            LogC.i(TAG, "showQRCodeNeedFinishTrip codeInfos empty");
            return null;
        }
        // The fallback keeps trip order: the first collected ride code that has a QR code wins.
        for (RideCodeInfoItem rideCodeInfoItem2 : arrayList) {
            RideQRCodeInfo matchQRCode = getMatchQRCode(localQRCodes, otherDeviceQRCodes, rideCodeInfoItem2);
            if (matchQRCode != null) {
                return matchQRCode;
            }
        }
        return null;
    }

    /**
     * Works like showQRCodeNeedFinishTrip, but over consume records, and only records with status
     * "03" or "00" are used. Any other status is ignored. For example, a single record with status
     * "01" is passed to the loop, skipped there, and the result is null.
     */
    public static RideQRCodeInfo showQRCodeNeedRePay(String cityCode, RideCodeDataOperator rideCodeDataOperator, List<RideCodeConsumeRecordItem> list, List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        if (ListUtils.isEmpty(list) || rideCodeDataOperator == null) {
            LogC.i(TAG, "showQRCodeNeedRePay empty");
            return null;
        }
        RideCodeInfoItem rideCodeInfoItem;
        List<RideCodeInfoItem> arrayList = new ArrayList(list.size());
        // The direct lookup is used only when the single record has one of the two statuses;
        // otherwise the loop below filters it out.
        if (list.size() == 1 && ("03".equals(list.get(0).getStatus()) || "00".equals(list.get(0).getStatus()))) {
            rideCodeInfoItem = rideCodeDataOperator.queryRideCode(list.get(0).getOpId(), list.get(0).getServiceId());
        } else {
            rideCodeInfoItem = null;
            for (int i = 0; i < list.size(); i++) {
                RideCodeConsumeRecordItem rideCodeConsumeRecordItem = list.get(i);
                // Records with other statuses never reach queryRideCode, so they cannot give a
                // match or a fallback candidate.
                if ("03".equals(rideCodeConsumeRecordItem.getStatus()) || "00".equals(rideCodeConsumeRecordItem.getStatus())) {
                    RideCodeInfoItem queryRideCode = rideCodeDataOperator.queryRideCode(list.get(i).getOpId(), list.get(i).getServiceId());
                    if (queryRideCode == null) {
                        LogC.i(TAG, "showQRCodeNeedRePay codeInfo null");
                    } else {
                        arrayList.add(queryRideCode);
                        if (TextUtils.equals(queryRideCode.getCityCode(), cityCode)) {
                            rideCodeInfoItem = queryRideCode;
                            break;
                        }
                    }
                }
            }
        }
        if (rideCodeInfoItem != null) {
            return getMatchQRCode(localQRCodes, otherDeviceQRCodes, rideCodeInfoItem);
        }
        if (arrayList.isEmpty()) {
            LogC.i(TAG, "showQRCodeNeedRePay codeInfos empty");
            return null;
        }
        for (RideCodeInfoItem rideCodeInfoItem2 : arrayList) {
            RideQRCodeInfo matchQRCode = getMatchQRCode(localQRCodes, otherDeviceQRCodes, rideCodeInfoItem2);
            if (matchQRCode != null) {
                return matchQRCode;
            }
        }
        return null;
    }

    /**
     * Counts records with status "99" and returns true when there are at least 10. For example, 9
     * such records give false and 10 give true. A null or empty list gives false.
     */
    public static boolean checkUnknowOrder(List<RideCodeConsumeRecordItem> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        int size = list.size();
        boolean tooManyUnknown = false;
        int unknownCount = 0;
        for (int i = 0; i < size; i++) {
            if ("99".equals(list.get(i).getStatus())) {
                unknownCount++;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("checkUnknowOrder num: ");
        stringBuilder.append(unknownCount);
        LogC.i(TAG, stringBuilder.toString());
        // The count always runs over the whole list; the threshold is checked only afterwards, so
        // the log line shows the full number.
        if (unknownCount >= 10) {
            tooManyUnknown = true;
        }
        return tooManyUnknown;
    }

    /**
     * Returns the first trip whose ride code, looked up by opId and serviceId, has the same card
     * ID as the given QR code. Trips whose lookup gives null are skipped. A null QR code, an empty
     * trip list or no match gives null. The data operator is used without a null check.
     */
    public static RideCodeTripInfo getMatchTripInfo(RideQRCodeInfo rideQRCodeInfo, RideCodeDataOperator rideCodeDataOperator, List<RideCodeTripInfo> list) {
        if (rideQRCodeInfo == null || ListUtils.isEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getMatchTripInfo empty:");
            stringBuilder.append(list == null);
            LogC.i(TAG, stringBuilder.toString());
            return null;
        }
        RideCodeTripInfo rideCodeTripInfo = null;
        for (int i = 0; i < list.size(); i++) {
            // Each trip costs one queryRideCode call, up to and including the first match.
            RideCodeInfoItem queryRideCode = rideCodeDataOperator.queryRideCode(list.get(i).getOpId(), list.get(i).getServiceId());
            if (queryRideCode != null && TextUtils.equals(queryRideCode.getCardId(), rideQRCodeInfo.getCardId())) {
                rideCodeTripInfo = list.get(i);
                break;
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getMatchTripInfo: ");
        stringBuilder2.append(rideCodeTripInfo == null);
        LogC.i(TAG, stringBuilder2.toString());
        return rideCodeTripInfo;
    }

    /**
     * Same card-ID matching as getMatchTripInfo, limited to consume records with status "03" or
     * "00"; records with other statuses are never looked up. A null QR code, an empty list or no
     * match gives null.
     */
    public static RideCodeConsumeRecordItem getMatchOrderInfo(RideQRCodeInfo rideQRCodeInfo, RideCodeDataOperator rideCodeDataOperator, List<RideCodeConsumeRecordItem> list) {
        if (rideQRCodeInfo == null || ListUtils.isEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getMatchOrderInfo empty:");
            stringBuilder.append(list == null);
            LogC.i(TAG, stringBuilder.toString());
            return null;
        }
        RideCodeConsumeRecordItem rideCodeConsumeRecordItem = null;
        for (int i = 0; i < list.size(); i++) {
            // The status check comes before the lookup, so records that do not qualify cost no
            // query.
            if ("03".equals(list.get(i).getStatus()) || "00".equals(list.get(i).getStatus())) {
                RideCodeInfoItem queryRideCode = rideCodeDataOperator.queryRideCode(list.get(i).getOpId(), list.get(i).getServiceId());
                if (queryRideCode != null && TextUtils.equals(queryRideCode.getCardId(), rideQRCodeInfo.getCardId())) {
                    rideCodeConsumeRecordItem = list.get(i);
                    break;
                }
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("getMatchOrderInfo: ");
        stringBuilder2.append(rideCodeConsumeRecordItem == null);
        LogC.i(TAG, stringBuilder2.toString());
        return rideCodeConsumeRecordItem;
    }

    /**
     * Finds the QR code for a ride code's card ID: first among this device's codes, then among
     * other devices' codes. A match from another device is marked with status 2 before it is
     * returned. Gives null when neither list has the card. rideCodeInfoItem must not be null.
     */
    private static RideQRCodeInfo getMatchQRCode(List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes, RideCodeInfoItem rideCodeInfoItem) {
        StringBuilder stringBuilder;
        RideQRCodeInfo rideQRCodeInfo = null;
        // A local match returns the local object unchanged; its status is not touched.
        if (!ListUtils.isEmpty(localQRCodes)) {
            for (int i = 0; i < localQRCodes.size(); i++) {
                if (TextUtils.equals(localQRCodes.get(i).getCardId(), rideCodeInfoItem.getCardId())) {
                    rideQRCodeInfo = localQRCodes.get(i);
                    break;
                }
            }
        }
        if (rideQRCodeInfo == null) {
            if (!ListUtils.isEmpty(otherDeviceQRCodes)) {
                // The copy is shallow: setStatus below changes the same RideQRCodeInfo object that
                // the caller's other-device list holds.
                List arrayList = new ArrayList(otherDeviceQRCodes);
                for (int j = 0; j < arrayList.size(); j++) {
                    if (TextUtils.equals(((RideQRCodeInfo) arrayList.get(j)).getCardId(), rideCodeInfoItem.getCardId())) {
                        rideQRCodeInfo = (RideQRCodeInfo) arrayList.get(j);
                        // Status 2 is the value every selector in this file gives to codes taken
                        // from another device.
                        rideQRCodeInfo.setStatus(2);
                        break;
                    }
                }
            }
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("getMatchQRCode: ");
        stringBuilder.append(rideQRCodeInfo != null);
        LogC.i(TAG, stringBuilder.toString());
        return rideQRCodeInfo;
    }

    /**
     * Picks an other-device code to activate, but only when this device has no codes and another
     * device has at least one. Priority: the only code if there is exactly one; then a card-ID
     * match; then a match on getRideCodeCityId(); then the first code. The chosen code always gets
     * status 2. A null list, any local code, or no other-device codes gives null.
     */
    public static RideQRCodeInfo showQRCodeNeedActivited(String cardId, List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        RideQRCodeInfo rideQRCodeInfo;
        if (localQRCodes == null || otherDeviceQRCodes == null) {
            LogC.i(TAG, "showQRCodeNeedActivited error");
            return null;
        }
        List arrayList = new ArrayList(otherDeviceQRCodes);
        // This condition means: local list empty and other-device list not empty.
        if (!(!localQRCodes.isEmpty() || arrayList.isEmpty())) {
            rideQRCodeInfo = null;
            // With a single candidate, cardId and location are not consulted.
            if (arrayList.size() == 1) {
                LogC.i(TAG, "showQRCodeNeedActivited one match");
                rideQRCodeInfo = (RideQRCodeInfo) arrayList.get(0);
                rideQRCodeInfo.setStatus(2);
                return rideQRCodeInfo;
            }
            // An empty or null cardId skips this step and goes straight to the city match.
            if (!TextUtils.isEmpty(cardId)) {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (cardId.equals(((RideQRCodeInfo) arrayList.get(i)).getCardId())) {
                        LogC.i(TAG, "showQRCodeNeedActivited match cardId");
                        rideQRCodeInfo = (RideQRCodeInfo) arrayList.get(i);
                        rideQRCodeInfo.setStatus(2);
                        break;
                    }
                }
            }
            if (rideQRCodeInfo == null) {
                // Reads the current location through WalletLocationManager. The result is compared
                // with each code's city code, with the city ID on the calling side.
                String rideCodeCityId = getRideCodeCityId();
                for (int j = 0; j < arrayList.size(); j++) {
                    if (rideCodeCityId.equals(((RideQRCodeInfo) arrayList.get(j)).getCityCode())) {
                        LogC.i(TAG, "showQRCodeNeedActivited match cityCode");
                        rideQRCodeInfo = (RideQRCodeInfo) arrayList.get(j);
                        rideQRCodeInfo.setStatus(2);
                        break;
                    }
                }
            }
            // The last fallback makes sure a non-null code is returned whenever this branch is
            // taken.
            if (rideQRCodeInfo == null) {
                LogC.i(TAG, "showQRCodeNeedActivited not match cityCode");
                rideQRCodeInfo = (RideQRCodeInfo) arrayList.get(0);
                rideQRCodeInfo.setStatus(2);
            }
            return rideQRCodeInfo;
        }
        rideQRCodeInfo = null;
        return rideQRCodeInfo;
    }

    /**
     * Uses only this device's codes, with an empty other-device list.
     */
    public static RideQRCodeInfo showQRCodeNormalOrOffline(String cardId, List<RideQRCodeInfo> list) {
        return showQRCodeNormalOrOffline(cardId, list, new ArrayList());
    }

    /**
     * Picks a code to show, in this order: local code with cardId; other-device code with cardId
     * (status set to 2); local code in the current city; first local code; first other-device code
     * (status set to 2). Either list being null gives null. The city step only looks at local
     * codes. For example, with no cardId, local codes [3100, 1101] and the device in area
     * "110105", the local 1101 code is chosen.
     */
    public static RideQRCodeInfo showQRCodeNormalOrOffline(String cardId, List<RideQRCodeInfo> localQRCodes, List<RideQRCodeInfo> otherDeviceQRCodes) {
        RideQRCodeInfo qrCodeInfo = null;
        if (localQRCodes == null || otherDeviceQRCodes == null) {
            LogC.i(TAG, "showQRCodeNormalOrOffline error");
            return null;
        }
        // An empty or null cardId skips both card-ID searches.
        if (!TextUtils.isEmpty(cardId)) {
            for (int i = 0; i < localQRCodes.size(); i++) {
                if (cardId.equals(localQRCodes.get(i).getCardId())) {
                    LogC.i(TAG, "showQRCodeNormalOrOffline local match cardId");
                    qrCodeInfo = localQRCodes.get(i);
                    break;
                }
            }
            if (qrCodeInfo == null) {
                int i = 0;
                // Iterates a shallow copy, so setStatus still affects the caller's object.
                List arrayList = new ArrayList(otherDeviceQRCodes);
                while (i < arrayList.size()) {
                    if (cardId.equals(((RideQRCodeInfo) arrayList.get(i)).getCardId())) {
                        LogC.i(TAG, "showQRCodeNormalOrOffline other match cardId");
                        qrCodeInfo = (RideQRCodeInfo) arrayList.get(i);
                        qrCodeInfo.setStatus(2);
                        break;
                    }
                    i++;
                }
            }
        }
        // Reached when there is no cardId or when neither list had it.
        if (qrCodeInfo == null) {
            String rideCodeCityId = getRideCodeCityId();
            for (int j = 0; j < localQRCodes.size(); j++) {
                if (rideCodeCityId.equals(localQRCodes.get(j).getCityCode())) {
                    LogC.i(TAG, "showQRCodeNormalOrOffline match cityCode");
                    qrCodeInfo = localQRCodes.get(j);
                    break;
                }
            }
        }
        // Local codes are preferred over other-device codes even when neither matches the city.
        if (qrCodeInfo == null && !localQRCodes.isEmpty()) {
            LogC.i(TAG, "showQRCodeNormalOrOffline not match cityCode");
            qrCodeInfo = localQRCodes.get(0);
        } else if (qrCodeInfo == null && !otherDeviceQRCodes.isEmpty()) {
            // Only the first other-device code is taken here, and it gets status 2.
            qrCodeInfo = (RideQRCodeInfo) new ArrayList(otherDeviceQRCodes).get(0);
            qrCodeInfo.setStatus(2);
        }
        return qrCodeInfo;
    }

    /**
     * Builds a "|"-separated list of card reference IDs with firstRefId first. Any entry equal to
     * firstRefId is skipped so it appears only once. Other duplicates are kept. For example, an
     * empty firstRefId with [B, C] gives "B|C". list must not be null.
     */
    public static String getRefIds(List<BaseCardInfo> list, String firstRefId) {
        StringBuilder stringBuilder;
        // hasEntry tracks whether anything is already in the builder; it decides whether the next
        // ID needs a "|" in front.
        boolean hasEntry = !TextUtils.isEmpty(firstRefId);
        if (TextUtils.isEmpty(firstRefId)) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder = new StringBuilder(firstRefId);
        }
        // A separator goes before every written entry except the first, so the output never ends
        // with "|". For example, "A" with [B, A, C] gives "A|B|C".
        for (int i = 0; i < list.size(); i++) {
            String refId = getRefId(list.get(i));
            // Cards without a reference ID give "" and are still appended, unless firstRefId is
            // also "".
            if (!TextUtils.equals(refId, firstRefId)) {
                if (hasEntry) {
                    stringBuilder.append("|");
                }
                stringBuilder.append(refId);
                hasEntry = true;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reference ID of a card: the provisioned token ID for DBBankCardInfo, the DPAN digest for
     * TACardInfo, and "" for null or any other type.
     */
    public static String getRefId(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return "";
        }
        if (baseCardInfo instanceof DBBankCardInfo) {
            return ((DBBankCardInfo) baseCardInfo).getProvisionedTokenID();
        }
        if (baseCardInfo instanceof TACardInfo) {
            return ((TACardInfo) baseCardInfo).getDpanDigest();
        }
        return "";
    }

    /**
     * Returns the first card whose reference ID equals refId, or null when refId is empty, the
     * list is null or no card matches.
     */
    public static BaseCardInfo getPriorityBankCard(String refId, List<BaseCardInfo> list) {
        StringBuilder stringBuilder;
        BaseCardInfo baseCardInfo;
        if (TextUtils.isEmpty(refId) || list == null) {
            LogC.i(TAG, "getPriorityBankCard error");
            return null;
        }
        int size = list.size();
        stringBuilder = new StringBuilder();
        stringBuilder.append("getPriorityBankCard size:");
        stringBuilder.append(size);
        LogC.i(TAG, stringBuilder.toString());
        baseCardInfo = null;
        // The flag is needed because baseCardInfo still holds the last card checked after a loop
        // with no match. Returning it without the flag would hand back a non-matching card.
        boolean matched = false;
        for (int i = 0; i < size; i++) {
            baseCardInfo = list.get(i);
            if (TextUtils.equals(getRefId(baseCardInfo), refId)) {
                LogC.i(TAG, "getPriorityBankCard matched");
                matched = true;
                break;
            }
        }
        // Only a confirmed match is returned.
        if (matched) {
            return baseCardInfo;
        }
        return null;
    }

    /**
     * Treats refIds as a priority order: the first refId that matches any card decides the result,
     * whatever the card order. For example, refIds [X, Y] with cards [cardY, cardX] give cardX. A
     * null list or no match gives null.
     */
    public static BaseCardInfo getDefaultBankCard(List<String> refIds, List<BaseCardInfo> bankCards) {
        if (refIds == null || bankCards == null) {
            LogC.i(TAG, "getDefaultBankCard error");
            return null;
        }
        int size = bankCards.size();
        int refIdCount = refIds.size();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getDefaultBankCard size:");
        stringBuilder.append(size);
        LogC.i(TAG, stringBuilder.toString());
        BaseCardInfo baseCardInfo = null;
        boolean matched = false;
        // The cost is up to refIds.size() × bankCards.size() getRefId calls, since each refId
        // rescans all cards.
        for (int i = 0; i < refIdCount; i++) {
            String refId = refIds.get(i);
            int j = 0;
            while (j < size) {
                baseCardInfo = bankCards.get(j);
                if (TextUtils.equals(getRefId(baseCardInfo), refId)) {
                    matched = true;
                    break;
                }
                j++;
            }
            // matched is never reset, but the method returns as soon as it is set, so a stale card
            // from an earlier refId is never returned.
            if (matched) {
                LogC.i(TAG, "getDefaultBankCard matched");
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Stores the server's error details as JSON in NFCPreferences under "ErrorInfo" plus the code,
     * for example "ErrorInfo1001". A later call with the same code overwrites it. Nothing is
     * stored when the response or the context is null.
     */
    public static void saveErrorInfo(Context context, int errorCode, QueryTransferErrorInfoResponse queryTransferErrorInfoResponse) {
        if (queryTransferErrorInfoResponse != null) {
            if (context != null) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("errorCode", errorCode);
                    jSONObject.put("errorType", queryTransferErrorInfoResponse.getErrorType());
                    jSONObject.put("errorReason", queryTransferErrorInfoResponse.getErrorReason());
                    jSONObject.put("errorDetail", queryTransferErrorInfoResponse.getReasonDetail());
                    jSONObject.put("errorSuggest", queryTransferErrorInfoResponse.getSuggest());
                    // The key is built from errorCode, so readers must use the same code to find
                    // the entry.
                    NFCPreferences.getInstance(context).putString("ErrorInfo" + errorCode, jSONObject.toString());
                } catch (JSONException e) {
                    LogC.e(TAG, "saveErrorInfo error");
                }
            }
        }
    }

    /**
     * Opens the wallet's add-card screen from the transport flow, passing isApplyCode and cardId
     * as extras. Without a network only the no-network toast is shown. activity must not be null.
     */
    public static void addBankCard(Activity activity, boolean isApplyCode, String cardId) {
        LogC.i(TAG, "addBankCard start");
        // The check comes first so that no analytics event is sent and no channel data is cleared
        // when the screen cannot open.
        if (Util.isNetworkAvailable(activity)) {
            NfcHianalyticsUtil.reportCardIssueProcessSimple(activity, System.currentTimeMillis(), activity.getClass().getSimpleName(), "action_add_card_from_transport", "", "", 1);
            // Channel log data is cleared before the new add-card flow starts.
            LogUploadOperator.getInstance(activity).clearChannelData();
            Intent intent = new Intent("com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD");
            intent.setPackage("com.huawei.wallet");
            // Add-card type 5 and entrance 60 are fixed values that the receiving screen reads.
            intent.putExtra("key_nfc_add_card_type", 5);
            intent.putExtra("key_enterance", 60);
            intent.putExtra("is_apply_code", isApplyCode);
            intent.putExtra("card_id", cardId);
            SafeStartActivityUtil.startActivity(activity, intent);
            return;
        }
        // The toast uses duration 0, which is Toast.LENGTH_SHORT in Android.
        ToastManager.show(activity, R.string.no_network, 0);
    }
}
