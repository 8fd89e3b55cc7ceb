/*
 * Static helpers for the HuaweiCard payment-card screens: location, city and city-code strings,
 * card-product classification, card masking, SMS code extraction, client password encryption and
 * dictionary lookups. Location and city helpers read WalletHmsLocationManager, and when it has
 * nothing they fall back to the last non-empty value saved through HuaweiCardSPUtil, so the stored
 * values are shared state between calls. The card-classification methods build on each other:
 * getBankNameByCategory and isHuaweiCardByRefId go through isHuaweiCardProduct, which checks the
 * Lite rule, the HUAWEI_CARD_IDS prefixes and card category "2". Dictionary helpers either block
 * on a pooled FutureTask for at most DICT_TIMEOUT_MS or read a cached dictionary and walk a JSON
 * path.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardConstant;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.RequestProperty;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state; the few instance methods (the AES helpers and getCardTypeName) are
 * reached through the shared object returned by getInstance.
 */
public class HuaweiCardCommonUtil {

    public static final String TAG = "HuaweiCardCommonUtil";
    /**
     * Longest wait, in milliseconds, that getDictInfoSync blocks the calling thread for a
     * dictionary response before giving up with an empty string.
     */
    public static final long DICT_TIMEOUT_MS = 1_200L;
    /**
     * Upper bound passed to getRunningTasks in isActivityRunning, so at most 20 tasks are scanned.
     */
    public static final int MAX_RUNNING_TASKS = 20;
    /**
     * Product-id prefixes; matching uses startsWith, so "HuaweiCard_01_CGB" counts through
     * "HuaweiCard_01". The check is case-sensitive, unlike HUAWEI_CARD_PATTERN.
     */
    public static final String[] HUAWEI_CARD_IDS = {
            "HuaweiCard_01",
            "HuaweiCard_02",
            "HuaweiCard_03",
            "HuaweiCard_Lite"};
    /**
     * Matches ids made of "HuaweiCard_", one or more digits and an optional "_CGB", ignoring case;
     * "HuaweiCard_Lite" does not match because the part after the underscore must be digits.
     */
    public static final Pattern HUAWEI_CARD_PATTERN =
            Pattern.compile("^HuaweiCard_\\d+(_CGB)?$", Pattern.CASE_INSENSITIVE);

    /**
     * Builds a signed "lat/lng" string from the location manager using NumberUtils.formatExact,
     * then passes it to cacheExactLocation, which saves it or fills it in from the cache. Latitude
     * 30.5 and longitude -114.3 give "+" + formatExact(30.5) + "/" + formatExact(-114.3).
     */
    public static String getExactLocation(Context context) {
        LogHuaweiCard.info(TAG, "get location start", false);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(WalletHmsLocationManager.getInstance().getLatitude());
        String lat = stringBuilder.toString();
        String lng = "" + WalletHmsLocationManager.getInstance().getLongitude();

        double dLat = NumberUtils.toDouble(lat);
        double dLng = NumberUtils.toDouble(lng);
        String strLocationInfo = "";
        // When both coordinates are exactly 0.0 the position counts as unknown and the string
        // stays empty, so the cached value is returned. A point with only one zero coordinate is
        // still used.
        if (Double.compare(dLng, 0.0) != 0 || Double.compare(dLat, 0.0) != 0) {
            String lngString = NumberUtils.formatExact(dLng);
            // Positive values get an explicit "+" so both parts always carry a sign, matching the
            // "-" that negative values already have.
            if (!lngString.startsWith("-")) {
                lngString = "+" + lngString;
            }
            String latString = NumberUtils.formatExact(dLat);
            if (!latString.startsWith("-")) {
                latString = "+" + latString;
            }
            strLocationInfo = latString + "/" + lngString;
        }
        strLocationInfo = cacheExactLocation(context, strLocationInfo);
        LogHuaweiCard.info(TAG, "get location end", false);
        return strLocationInfo;
    }

    /**
     * With a null context the input is returned unchanged and nothing is read or written. An empty
     * input returns the last value stored encrypted under "huawei_card_locationinfo_exact", or ""
     * if none; a non-empty input overwrites that stored value and is returned as is.
     */
    public static String cacheExactLocation(Context context, String strLocationInfo) {
        if (context == null) {
            return strLocationInfo;
        }
        if (TextUtils.isEmpty(strLocationInfo)) {
            LogHuaweiCard.info(TAG, "get location from gps is null, use cache data instead...", false);
            return HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_locationinfo_exact", "");
        } else {
            HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_locationinfo_exact", strLocationInfo);
        }
        return strLocationInfo;
    }

    /**
     * Same flow as getExactLocation, but uses NumberUtils.format and a separate cache key, so the
     * exact and the plain location strings are stored independently.
     */
    public static String getLocationInfo(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(WalletHmsLocationManager.getInstance().getLatitude());
        String lat = stringBuilder.toString();
        stringBuilder.setLength(0);
        stringBuilder.append(WalletHmsLocationManager.getInstance().getLongitude());
        String lng = stringBuilder.toString();
        double dLat = 0;
        double dLng = 0;
        // If either coordinate text fails to parse, both are reset to 0, which the zero check
        // below then treats as no location.
        try {
            dLat = Double.parseDouble(lat);
            dLng = Double.parseDouble(lng);
        } catch (NumberFormatException numberFormatException) {
            LogHuaweiCard.error(TAG, "getLocationInfo  NumberFormatException", false);
            dLat = 0;
            dLng = 0;
        }

        String strLocationInfo = "";
        if (Double.compare(dLng, 0.0) != 0 || Double.compare(dLat, 0.0) != 0) {
            String lng2 = NumberUtils.format(dLng);
            if (!lng2.startsWith("-")) {
                lng2 = "+" + lng2;
            }
            String lat2 = NumberUtils.format(dLat);
            if (!lat2.startsWith("-")) {
                lat2 = "+" + lat2;
            }
            strLocationInfo = lat2 + "/" + lng2;
        }
        return cacheLocationInfo(context, strLocationInfo);
    }

    /**
     * Same rules as cacheExactLocation, under the "huawei_card_locationinfo" key: null context
     * passes through, empty input reads the cache, and non-empty input is stored and returned.
     */
    public static String cacheLocationInfo(Context context, String strLocationInfo) {
        if (context == null) {
            return strLocationInfo;
        }
        if (TextUtils.isEmpty(strLocationInfo)) {
            return HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_locationinfo", "");
        } else {
            HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_locationinfo", strLocationInfo);
        }
        return strLocationInfo;
    }

    /**
     * Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs such as
     * "mailto:" ones; that case and a null uri both give null.
     */
    public static String getQueryParam(Uri uri, String param) {
        if (uri != null) {
            try {
                return uri.getQueryParameter(param);
            } catch (UnsupportedOperationException e) {
                LogHuaweiCard.error(TAG, "getQueryParameter UnsupportedOperationException.", false);
            }
        }
        return null;
    }

    /**
     * Starts an HMS silent sign-in that requests the email scope and returns at once; the result
     * arrives later through the caller's listener. Failures go only to onEmailSignInFailure and
     * the caller is not told of them.
     */
    public static void getUserEmail(Context context, OnSuccessListener<AuthAccount> emailSignInSuccess) {
        LogHuaweiCard.info(TAG, "getUserEmail START.", false);
        AccountAuthService service =
                AccountAuthManager.getService(context,
                        new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                .setEmail()
                                .createParams());
        LogHuaweiCard.info(TAG, "Init Huawei accountAuthService SUCCESS", false);
        Task<AuthAccount> task = service.silentSignIn();
        LogHuaweiCard.info(TAG, "SilentSign START.", false);
        task.addOnSuccessListener(emailSignInSuccess);
        task.addOnFailureListener(e -> onEmailSignInFailure(e));
    }

    /**
     * Joins the key and seed as "0-AES-<key>:<seed>" and encrypts the whole string with
     * EncryptionUtil. buildClientPassInfo passes the generated AES key first and the IV second, so
     * the argument order must be kept.
     */
    public String encryptAesKeyParam(String mString, String mSeed) {
        return EncryptionUtil.encrypt(
                new StringBuilder()
                        .append("0-AES-")
                        .append(mString)
                        .append(":")
                        .append(mSeed).toString());
    }

    /**
     * AES in CBC mode with PKCS5 padding, where pass is the key and target the IV, as
     * buildClientPassInfo uses it.
     */
    public String encryptAes(String src, String pass, String target) {
        return AES.encrypt(src, pass, target, "AES/CBC/PKCS5Padding");
    }

    /**
     * Both regular expressions come from the HC config properties and are compiled on every call.
     * The first rule wins only when its pattern matches exactly once, and its capture group 1 is
     * the code. Zero or several matches fall through to the second pattern, whose first match's
     * group 2 is returned.
     */
    public static String extractSmsCode(Context context,String messageBody) {
        Pattern compile = Pattern.compile(AssetsReadUtil.readHcConfigProp(context,"OtpCodeRegex"));
        Matcher matcher = compile.matcher(messageBody);
        List<String> tokens = new ArrayList<>();
        while (matcher.find()) {
            tokens.add(matcher.group(1));
        }
        // ensure the sms code is not ambiguous and return the only one
        if (tokens.size() == 1) {
            // A single match means the message holds one candidate code, so it is taken without
            // further checks.
            LogHuaweiCard.info(TAG, "get sms code dependent on rule_1", false);
            return tokens.get(0);
        }
        // in case that the short message contains other kinds of digits
        compile = Pattern.compile(AssetsReadUtil.readHcConfigProp(context,"OtpCodeExtRegex"));
        // Only the first match of the extended pattern is used, even if it would match again later
        // in the message.
        Matcher extMatcher = compile.matcher(messageBody);
        if (extMatcher.find()) {
            LogHuaweiCard.info(TAG, "got sms code dependent on rule_2", false);
            return extMatcher.group(2);
        }
        // we cannot handle the contents therefore leave the decision to the user
        LogHuaweiCard.warn(TAG, "couldn't get sms code in message", false);
        // An empty string signals that no code was found, so the user has to enter it.
        return "";
    }

    /**
     * Only ApiException failures are logged; any other exception type is ignored without a trace.
     */
    public static void onEmailSignInFailure(Exception exception) {
        if (exception instanceof ApiException) {
            LogHuaweiCard.info(TAG, "getUserEmail failed", false);
        }
    }

    /**
     * Maps ASCII to the Unicode full-width forms: a space (32) becomes the ideographic space
     * 12288, and each character from 33 to 126 is shifted up by 65248. For example 'A' (65)
     * becomes 65313, and '1' (49) becomes 65297. Other characters are left as they are, and a null
     * input throws.
     */
    public static String toFullWidth(String s) {
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == 32) {
                charArray[i] = (char) 12288;
            } else if (charArray[i] > 32 && charArray[i] < 127) {
                charArray[i] = (char) (charArray[i] + 'ﻠ');
            }
        }
        return new String(charArray);
    }

    /**
     * Keeps only the first four and the last digits and replaces the middle with fixed star
     * groups; inputs shorter than 16 characters and null both give "". For 16 characters
     * "1234567812345678" becomes "1234 ****  ****  5678". For longer numbers only the last three
     * are kept, so "1234567890123456789" becomes "1234 ****  **** ****  789".
     */
    public static String maskCardNumber(String cardNum) {
        if (cardNum == null) {
            return "";
        }
        int length = cardNum.length();
        if (length < 16) {
            LogHuaweiCard.info(TAG, "cardNum is error", false);
            return "";
        } else if (length > 16) {
            // Numbers longer than 16 characters show three trailing digits and one extra star
            // group, whatever their exact length.
            String postfix = cardNum.substring(cardNum.length() - 3, length);
            if (HuaweiCardUiUtil.isRtlLayout()) {
                return postfix + " ****  **** ****  " + cardNum.substring(0, 4);
            }
            return cardNum.substring(0, 4) + " ****  **** ****  " + postfix;
        } else {
            // In right-to-left layouts the visible parts are swapped, so the suffix is printed
            // first and the prefix last.
            String postfix = cardNum.substring(cardNum.length() - 4, length);
            if (HuaweiCardUiUtil.isRtlLayout()) {
                return postfix + " ****  ****  " + cardNum.substring(0, 4);
            }
            return cardNum.substring(0, 4) + " ****  ****  " + postfix;
        }
    }

    /**
     * A null collection counts as empty; the result is boxed, so callers unbox it.
     */
    public static Boolean isCollectionEmpty(Collection<?> collection) {
        return !isCollectionNotEmpty(collection);
    }

    public static Boolean isCollectionNotEmpty(Collection<?> collection) {
        return (collection != null) && (collection.size() != 0);
    }

    /**
     * Looks the card up by reference id. A missing card or a card category of 0 gives false before
     * the product rules are applied.
     */
    public static boolean isHuaweiCardByRefId(Context context, String refId) {
        if (TextUtils.isEmpty(refId)) {
            LogC.infoWithFlag(TAG, "isHuaweiCard refId is empty", false);
            return false;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(context,refId);
        // A category of 0 is treated as "not set".
        if (baseCardInfo == null || baseCardInfo.getCardCategory() == 0) {
            LogC.infoWithFlag(TAG, "isHuaweiCard cardInfo is null or cardCategory is empty", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "isHuaweiCard cardCategory : " + baseCardInfo.getCardCategory(), false);
        // The numeric category is turned into text because the product rules compare it with the
        // string "2".
        if (isHuaweiCardProduct(baseCardInfo.getProductId(), String.valueOf(baseCardInfo.getCardCategory()))) {
            return true;
        }
        return false;
    }

    /**
     * Prefix check against HUAWEI_CARD_IDS only; the card category is not considered here.
     */
    public static boolean isHuaweiCardProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            LogC.infoWithFlag(TAG, "isHuaweiCard productId is empty", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "isHuaweiCard productId : " + productId, false);
        for (String id : HUAWEI_CARD_IDS) {
            if (productId.startsWith(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any of three cases: a Lite product with category "2", a product id starting
     * with one of HUAWEI_CARD_IDS, or category "2" on its own. Because of the last rule, an empty
     * or null productId still returns true when cardCategory is "2".
     */
    public static boolean isHuaweiCardProduct(String productId, String cardCategory) {
        if (isHuaweiCardLite(productId, cardCategory)) {
            return true;
        }
        if (!TextUtils.isEmpty(productId)) {
            for (String id : HUAWEI_CARD_IDS) {
                if (productId.startsWith(id)) {
                    return true;
                }
            }
        }
        // The category rule applies even when productId matched nothing above.
        if (TextUtils.equals(cardCategory, "2")) {
            return true;
        }
        return false;
    }

    /**
     * Both conditions are needed: the product id must start with "HuaweiCard_Lite" and the
     * category must be "2".
     */
    public static boolean isHuaweiCardLite(String productId, String cardCategory) {
        if (TextUtils.isEmpty(productId)) {
            LogC.infoWithFlag(TAG, "isHuaweiCard productId is empty", false);
            return false;
        }
        if (productId.startsWith("HuaweiCard_Lite")
                && TextUtils.equals(cardCategory, "2")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the RequestProperty annotation from the runtime class of the request, so how the
     * request is treated depends on how its concrete class is annotated.
     */
    public static boolean isHuaweiCardRequest(BaseLibCardServerBaseRequest request) {
        RequestProperty propertyInfo = request.getClass().getAnnotation(RequestProperty.class);
        //如果没有配置，默认按华为卡请求处理
        if (propertyInfo != null) {
            return propertyInfo.isHuaweiCardRequest();
        }
        return true;
    }

    /**
     * Reads the account status saved for this card id. A missing value is "", which never equals
     * the locked status, so such cards count as not locked.
     */
    public static boolean isAccountLocked(Context context, String cardId) {
        HuaweiCardSPUtil spUtil = HuaweiCardSPUtil.getInstance(context);
        String accountStatus = spUtil.getStringMultiBank("huawei_card_account_status", "", cardId);
        return AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(accountStatus);
    }

    /**
     * 判断倒数第二位数字是否为奇数
     */
    public static boolean isOddCardDigit(String cardDig) {
        // Only four-character inputs are accepted; anything else gives false.
        if (cardDig.length() != 4) {
            LogHuaweiCard.warn(TAG, "input dig not legal", false);
            return false;
        }
        // Takes the third character of the four. For "1234" this is "3", which is odd, so the
        // result is true; for "1244" it is "4" and the result is false. A non-digit gives -1, the
        // default passed in, and the result is false.
        String strNum = cardDig.substring(cardDig.length() - 2, cardDig.length() - 1);
        int num = NumberUtils.parseInt(strNum, -1);
        if (num == -1) {
            LogHuaweiCard.error(TAG, "male int format error!", false);
            return false;
        }
        if (num % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a JSON object whose "unionpay_flag" is "1" returns true. "0", any other value, a
     * missing key, empty input or invalid JSON all return false. The isSpecialBindCard, isCmbCard
     * and isCmbBank forms below call this same rule.
     */
    public static boolean isPayHintNeeded(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            LogHuaweiCard.warn(TAG, "the json string is null or empty...", false);
            return false;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // JSONObject.getString throws JSONException when the key is missing, which the catch
            // below turns into false.
            String unionpayFlag = object.getString("unionpay_flag");
            if (TextUtils.isEmpty(unionpayFlag)) {
                LogHuaweiCard.info(TAG, "pay hint json empty", false);
                return false;
            }
            if (unionpayFlag.equalsIgnoreCase("0")) {
                LogHuaweiCard.info(TAG, "pay hint no need show", false);
                return false;
            } else if (unionpayFlag.equalsIgnoreCase("1")) {
                LogHuaweiCard.info(TAG, "pay hint need show", false);
                return true;
            } else {
                LogHuaweiCard.info(TAG, "pay hint other case", false);
                return false;
            }
        } catch (JSONException exception) {
            LogHuaweiCard.info(TAG, "pay hint json exception", false);
            return false;
        }
    }

    /**
     * Opens the card detail screen, which needs a card with a non-empty AID that also exists in
     * the combination-card cache. Any missing step only logs and returns without starting
     * anything.
     */
    public static void openCardDetail(@Nullable BaseCardInfo cardInfo, @NonNull Context context) {
        try {
            if (cardInfo == null) {
                LogHuaweiCard.error(TAG, "null Card Info", false);
                return;
            }
            if (StringUtil.isEmpty(cardInfo.getAid())) {
                LogHuaweiCard.error(TAG, "null AID", false);
                return;
            }
            DBCombinationBankCardManager dbCombinationBankCardManager =
                    DBCombinationBankCardManager.getInstance(context);
            // The reference id sent to the screen comes from this cached record, not from the
            // cardInfo passed in.
            DBCombinationBankCardInfo combinationBankCardInfo =
                    dbCombinationBankCardManager.findCachedCardByAid(cardInfo.getAid());
            if (combinationBankCardInfo == null) {
                LogHuaweiCard.error(TAG, "no DB Card info", false);
                return;
            }
            // The activity class is looked up by name at run time, so a missing class ends in the
            // ClassNotFoundException branch instead of a crash. FLAG_ACTIVITY_SINGLE_TOP reuses
            // the screen if it is already on top.
            Intent intent = new Intent(context, Class.forName("com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("referenceId", combinationBankCardInfo.getReferenceId());
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (ClassNotFoundException classException) {
            LogHuaweiCard.error(TAG, "CardInfoDetailChinaActivity not found", false);
        }
    }

    /**
     * Each call generates a fresh AES key and IV. The key and IV are wrapped by
     * encryptAesKeyParam, and the password itself is encrypted with them only for the "pass" type.
     * The method name comes from HuaweiCardConstant.readOnlyAuthMethodNames at indexOfPswType, so
     * the index must be valid for that list.
     */
    public static ClientPassInfo buildClientPassInfo(String clientPass, int indexOfPswType) {
        String aesKey = AES.generateKey();
        String iv = AES.generateIv();
        String clientPassType = HuaweiCardConstant.readOnlyAuthMethodNames.get(indexOfPswType);
        //生成密钥参数
        String aesKeyParam = HuaweiCardCommonUtil.getInstance().encryptAesKeyParam(aesKey, iv);

        //判断哪种认证方式传不同的密文密码
        String clientAppCipher = clientPass;
        // For any other auth method the client value is sent unchanged, while the wrapped key is
        // still included.
        if ("pass".equals(clientPassType)) {
            clientAppCipher = HuaweiCardCommonUtil.getInstance().encryptAes(clientPass, aesKey, iv);
        }
        ClientPassInfo clientPassInfo = new ClientPassInfo();
        // The RSA index is always "0" here.
        clientPassInfo.setHuaweirsaIndex("0");
        clientPassInfo.setAesKey(aesKeyParam);
        clientPassInfo.setClientPass(clientAppCipher);
        clientPassInfo.setClientPassType(clientPassType);
        return clientPassInfo;
    }


    /**
     * Copies through a Parcel: the source is written, read back and the parcel recycled. The
     * result is cast to T without a check, so the caller's expected type must match the source's
     * class.
     */
    public static <T extends Parcelable> T copyParcelable(Parcelable src) {
        Parcel p = null;
        T copy = null;
        try {
            p = Parcel.obtain();
            p.writeParcelable(src, 0);
            // The write moved the position to the end; resetting it to 0 lets readParcelable start
            // from the written data.
            p.setDataPosition(0);
            // The source class's loader is used so the concrete Parcelable class can be found when
            // reading.
            copy = p.readParcelable(src.getClass().getClassLoader());
        } finally {
            if (p != null) {
                // Recycling in finally returns the Parcel to the pool even when reading throws.
                p.recycle();
            }
        }
        return copy;
    }

    /**
     * Inverse of toFullWidth: 12288 becomes a space, and characters from 65281 to 65374 are
     * shifted down by 65248. For example 65313 becomes 'A' (65). Everything else is kept, and a
     * null input throws.
     */
    public static String toHalfWidth(String s) {
        char[] charArray = s.toCharArray();

        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
            } else if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 'ﻠ');
            }
        }

        return new String(charArray);
    }

    /**
     * Returns the class name of the top activity of the first running task. A null context, an
     * unexpected service type, an empty task list, a missing top activity or a SecurityException
     * all give null.
     */
    @Nullable
    public static String getTopActivityClassName(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        Object systemService = context.getSystemService("activity");
        if (!(systemService instanceof ActivityManager)) {
            return null;
        }
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    ((ActivityManager) systemService).getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                ComponentName componentName = runningTasks.get(0).topActivity;
                if (componentName != null) {
                    return componentName.getClassName();
                }
                return null;
            }
            return null;
        } catch (SecurityException securityException) {
            LogHuaweiCard.error(TAG, "catch SecurityException...", false);
            return null;
        }
    }

    /**
     * 通过银行id和银行Prdt获取银行类型
     */
    public static String getBankTypeByIds(String id, String prdt) {
        // Both arguments must be non-empty. The rules are tried in the order LITE, CGB, CITIC, so
        // an id that contains "LITE" and "CGB" is reported as LITE. For example
        // ("HuaweiCard_01_CGB", "x") gives "CGB", and an id that matches nothing gives "".
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(prdt)) {
            return "";
        }
        // contains is case-sensitive, so "HuaweiCard_Lite" needs its own check besides "LITE".
        if ((id).contains("LITE") || (id).contains("HuaweiCard_Lite")
                || (id).contains("030600002")) {
            return "LITE";
        }
        if ((id).contains("CGB") || (id).equals("030600003") || (prdt).equals("03060000")) {
            return "CGB";
        }
        if ((id).contains("CITIC") || (id).equals("030200003") || (prdt).equals("03020000")
                || (prdt).equals("63020000")) {
            return "CITIC";
        }
        return "";
    }

    /**
     * 通过银行Prdt获取银行类型
     */
    public static String getBankTypeByProductId(String prdt) {
        // Same order as getBankTypeByIds but with only the product id. Any non-empty id that
        // matches no rule falls through to "CITIC", unlike getBankTypeByIds, which returns "" in
        // that case.
        if (TextUtils.isEmpty(prdt)) {
            return "";
        }
        if ((prdt).contains("LITE") || (prdt).contains("HuaweiCard_Lite")
                || (prdt).equals("030600002")) {
            return "LITE";
        }
        if ((prdt).contains("CGB") || (prdt).equals("030600003")) {
            return "CGB";
        }
        if ((prdt).contains("CITIC") || (prdt).equals("030200003")) {
            return "CITIC";
        }
        // For example "HuaweiCard_01" contains none of the keywords and still returns "CITIC".
        return "CITIC";
    }

    /**
     * Maps the card level codes "1", "2" and "3" to localized names; any other value, including
     * null, gives the unknown label.
     */
    public String getCardTypeName(Context context, String type) {
        // 普通卡
        if ("1".equals(type)) {
            return context.getString(R.string.huaweicard_card_type_normal);
        }
        // 金卡
        if ("2".equals(type)) {
            return context.getString(R.string.huaweicard_card_type_gold);
        }
        // 白金卡
        if ("3".equals(type)) {
            return context.getString(R.string.huaweicard_card_type_platinum);
        }
        return context.getString(R.string.huaweicard_card_type_unknown);
    }

    /**
     * Queries the picked contact URI for name and number. A null resolver or URI returns null, but
     * a query that finds nothing returns a ContactInfo whose fields are null.
     */
    public static ContactInfo getContactFromIntent(Context context, Intent intent) {
        ContactInfo contactInfo = new ContactInfo();
        try {
            //得到ContentResolver对象
            Uri uri = intent.getData();
            ContentResolver mResolver = context.getContentResolver();
            if (null == mResolver) {
                LogHuaweiCard.error(TAG, "contentResolver is null", false);
                return null;
            }
            // The resolver is checked before the URI, though both lead to a null result.
            if (null == uri) {
                LogHuaweiCard.error(TAG, "getContactFromPhone uri is null", false);
                return null;
            }
            Cursor cursor = mResolver.query(uri, new String[]{"display_name",
                            "data1"},
                    null, null, null);
            String contactName = null;
            String contactNumber = null;
            if (cursor != null) {
                try {
                    // Every row overwrites the previous values, so only the last row's name and
                    // number are kept.
                    while (cursor.moveToNext()) {
                        contactName = cursor.getString(cursor.getColumnIndex
                                ("display_name"));
                        contactNumber = cursor.getString(cursor.getColumnIndex
                                ("data1"));
                    }
                } finally {
                    cursor.close();
                }
            }
            if (!TextUtils.isEmpty(contactNumber)) {
                // Only a non-empty number is normalized; null or empty is stored as it is.
                contactNumber = InputInformManage.normalizePhone(contactNumber);
            }
            contactInfo.setMobileNo(contactNumber);
            contactInfo.setName(contactName);
        } catch (RuntimeException runtimeException) {
            LogHuaweiCard.debug(TAG, "select contanct fail,runtime exception", false);
        }
        return contactInfo;
    }

    /**
     * Returns the local Bluetooth adapter name, or "" when there is no adapter, the name is empty
     * or reading it throws SecurityException.
     */
    public static String getBluetoothDeviceName() {
        String deviceName = "";
        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            LogHuaweiCard.info(TAG, "getDeviceName ,myDevice is " + (myDevice == null), false);
            if (myDevice == null) {
                return "";
            }
            if (!TextUtils.isEmpty(myDevice.getName())) {
                deviceName = myDevice.getName();
            }
            return deviceName;
        } catch (SecurityException securityException) {
            LogHuaweiCard.error(TAG, "something is error in getDevice ", false);
            return "";
        }
    }

    /**
     * 同步获取字典内容并解析为对象
     */
    public static <T> T getDictObject(String pkgId, String dicName, Class<T> clazz) {
        // Blocks for up to DICT_TIMEOUT_MS through getDictInfoSync. An empty response or a Gson
        // syntax error both give null, so callers must check for null.
        String jsonStr = getDictInfoSync(pkgId, dicName);
        if (TextUtils.isEmpty(jsonStr)) {
            LogHuaweiCard.warn(TAG, "the json is wrong because of empty response...", false);
            return null;
        }
        T instance = null;
        try {
            Gson gson = new Gson();
            instance = gson.fromJson(jsonStr, clazz);
        } catch (JsonSyntaxException syntaxException) {
            LogHuaweiCard.warn(TAG, "parse data failed, please check information of dictionary", false);
        }
        return instance;
    }

    /**
     * Runs fetchDictInfo on a pooled thread and waits for it with a timeout, so the calling thread
     * blocks for at most 1200 ms. Errors thrown by the fetch, interruption and timeout all return
     * "".
     */
    public static String getDictInfoSync(String pkgId, String dicName) {
        FutureTask<String> futureTask = new FutureTask<>(() -> fetchDictInfo(pkgId, dicName));
        ThreadPoolFactory.submitByType(10010, TAG, "getDictInfoSync", futureTask);
        String jsonStr = "";
        try {
            // A timeout or failure leaves jsonStr at its initial "", which getDictObject and
            // getDictMap treat as an empty response.
            jsonStr = futureTask.get(DICT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException exception) {
            LogHuaweiCard.error(TAG, "catch ExecutionException while getting data of dictionary...", false);
        } catch (InterruptedException interruptException) {
            LogHuaweiCard.error(TAG, "catch InterruptedException while getting data of dictionary...", false);
        } catch (TimeoutException timeoutException) {
            LogHuaweiCard.error(TAG, "catch TimeoutException while getting data of dictionary...", false);
        }
        return jsonStr;
    }

    /**
     * Any exception from the dictionary call propagates into the FutureTask and reaches
     * getDictInfoSync as an ExecutionException.
     */
    public static String fetchDictInfo(String pkgId, String dicName) throws Exception {
        return GetDicUtil.getDictInfo(pkgId, dicName);
    }

    /**
     * An empty response gives a new empty HashMap, while a parse failure gives null, so the two
     * cases can be told apart.
     */
    public static <K, V> Map<K, V> getDictMap(String pkgId, String dicName, Class<K> keyTypeClazz, Class<V> valueTypeClazz) {
        String jsonStr = getDictInfoSync(pkgId, dicName);
        if (TextUtils.isEmpty(jsonStr)) {
            LogHuaweiCard.warn(TAG, "the json is wrong because of empty response...", false);
            return new HashMap<>();
        }
        // Builds the runtime type HashMap<K, V> from the two classes so Gson converts each key and
        // value to them.
        Type type = TypeToken.getParameterized(HashMap.class, keyTypeClazz, valueTypeClazz).getType();
        Map<K, V> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(jsonStr, type);
        } catch (JsonSyntaxException syntaxException) {
            LogHuaweiCard.warn(TAG, "parse data failed, please check information of dictionary", false);
        }
        return map;
    }

    /**
     * 功能描述:获取字典并按路径取值
     *
     * @param elementNames 取值路径
     */
    public static String getJsonDictInfo(String pkgId, String dicName, long cacheTime, String... elementNames) {
        // Reads the dictionary through the cached lookup with the given cacheTime. With no path
        // the raw dictionary string is returned unchanged. Otherwise every name except the last
        // selects a nested object, and the last name's value is read as a string: ("a", "b") on
        // {"a":{"b":"x"}} gives "x".
        String value = GetDicUtil.getDictInfoWithCache(pkgId, dicName, cacheTime);
        LogHuaweiCard.info(TAG, "getJsonDictInfo  begin", false);
        if (elementNames != null && elementNames.length != 0) {
            try {

                JsonObject object = new com.google.gson.Gson().fromJson(value, JsonObject.class);
                // A missing intermediate key makes getAsJsonObject return null, and the next
                // access throws; the RuntimeException branch then gives "".
                for (int i = 0; i < elementNames.length - 1; i++) {
                    object = object.getAsJsonObject(elementNames[i]);
                }
                value = object.get(elementNames[elementNames.length - 1]).getAsString();

            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "getJsonDictInfo  JsonSyntaxException", false);
                value = "";
            } catch (RuntimeException exception) {
                LogHuaweiCard.error(TAG, "getJsonDictInfo  RuntimeException", false);
                value = "";
            }
            LogHuaweiCard.info(TAG, "getJsonDictInfo  end", false);

            value = "" + value;
        }
        return value;
    }

    /**
     * 功能描述:获取字典并按路径取值，缓存时间为一天
     *
     * @param elementNames 取值路径
     */
    public static String getJsonDictInfoDefault(String pkgId, String dicName, String... elementNames) {
        // 86400000 ms is 24 hours.
        return getJsonDictInfo(pkgId, dicName, 86400000L, elementNames);
    }

    /**
     * Same result as getJsonDictInfoDefault, with the one-day cache.
     */
    public static String getDicValue(String pkgId, String dicName, String... elementNames) {
        return getJsonDictInfoDefault(pkgId, dicName, elementNames);
    }

    /**
     * "LITE" is the value returned by getBankTypeByIds and getBankTypeByProductId; any other type,
     * including null, gets the general locked hint.
     */
    public static String getCardLockedHint(Context context, String cardLockedType) {
        if (TextUtils.equals("LITE", cardLockedType)) {
            return context.getString(R.string.huaweicard_lite_add_pay_card_status_locked_new);
        }
        return context.getString(R.string.huaweicard_add_pay_card_status_locked_new);
    }

    /**
     * Only ids that pass the prefix check get a bank name: ids containing "CGB" map to the gdb
     * label and all others to the ecitic label.
     */
    @Deprecated
    public static String getBankName(Context context, String productId) {
        if (TextUtils.isEmpty(productId) || context == null) {
            LogC.infoWithFlag(TAG, "isHuaweiCard productId is empty", false);
            return "";
        }
        if (isHuaweiCardProductId(productId)) {
            if (productId.contains("CGB")) {
                return context.getString(com.huawei.base.R.string.bankcode_gdb);
            }
            return context.getString(com.huawei.base.R.string.bankcode_ecitic);
        }
        return "";
    }

    /**
     * 根据产品ID和卡类别获取银行名称
     */
    public static String getBankNameByCategory(Context context, String productId, String cardCategory) {
        // Uses the wider isHuaweiCardProduct rule, so a product id of "030600003" with category
        // "2" qualifies and then maps to the gdb label. "HuaweiCard_01" with category "1" maps to
        // ecitic.
        if (TextUtils.isEmpty(productId) || context == null) {
            LogC.infoWithFlag(TAG, "isHuaweiCard productId is empty", false);
            return "";
        }
        if (isHuaweiCardProduct(productId, cardCategory)) {
            if (productId.contains("CGB")) {
                return context.getString(com.huawei.base.R.string.bankcode_gdb);
            } else if (TextUtils.equals("2", cardCategory)) {
                if (!TextUtils.equals("030600003", productId)
                        && !TextUtils.equals("030600002", productId)) {
                    return context.getString(com.huawei.base.R.string.bankcode_ecitic);
                } else {
                    return context.getString(com.huawei.base.R.string.bankcode_gdb);
                }
            } else {
                return context.getString(com.huawei.base.R.string.bankcode_ecitic);
            }
        }
        return "";
    }

    /**
     * Removes from bankInfoList, in place, every entry whose bank id equals any id in bankIds,
     * duplicates included. The list must support Iterator.remove.
     */
    public static void removeCards(List<BankInfo> bankInfoList, List<String> bankIds) {
        if (ListUtils.isEmpty(bankIds) || ListUtils.isEmpty(bankInfoList)) {
            LogHuaweiCard.error(TAG, "removeCards failed ,bankIds is null or bankInfoList is null", false);
            return;
        }
        for (String bankId : bankIds) {
            // A new iterator is made for each id, so each bank id costs one full pass over the
            // list.
            Iterator<BankInfo> iterator = bankInfoList.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getBankId(), bankId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Decodes with NO_WRAP and reads the bytes as UTF-8; empty input or invalid Base64 gives "".
     */
    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogHuaweiCard.error(TAG, "catch IllegalArgumentException cause of wrong base64 string...", false);
            return "";
        }
    }

    /**
     * Gives the same result as isCardMatchKeywords.
     */
    public static boolean isHuaweiCardSearchMatch(@NonNull CardViewBean cardViewBean, @NonNull String keywords) {
        return isCardMatchKeywords(cardViewBean, keywords);
    }

    /**
     * 判断卡片是否匹配搜索关键字，非华为卡一律返回true
     */
    public static boolean isCardMatchKeywords(@NonNull CardViewBean cardViewBean, @NonNull String keywords) {
        // Cards whose pass type is blank, or neither a HuaweiCard prefix nor ending in
        // "_paychange", always match, so search never hides other cards. For the remaining cards
        // the balance keyword and the name keyword decide.
        String productId = cardViewBean.getCardPassType();
        LogHuaweiCard.debug(TAG, "productID:" + productId + " keywords:" + keywords, false);
        if (StringUtil.isBlank(productId, true)
                || !(isHuaweiCardProductId(productId) || productId.endsWith("_paychange"))) {
            return true;
        }
        Context context = BaseCommonContext.getContext();
        // Searching for the localized balance label matches Lite and "_paychange" cards, but not
        // in restricted mode.
        if (keywords.contains(context.getString(R.string.hwpay_balance))
                && (productId.startsWith("HuaweiCard_Lite") || productId.endsWith("_paychange"))
                && !UiUtil.isRestrictedMode(context)) {
            return true;
        }
        // Spaces are removed and case lowered first, so "Huawei Card" matches. Only ids like
        // "HuaweiCard_01" or "HuaweiCard_02_CGB" pass the pattern, so Lite and "_paychange" cards
        // can match only through the balance rule.
        return keywords.replace(" ", "").toLowerCase(Locale.ROOT).contains("huaweicard")
                && HUAWEI_CARD_PATTERN.matcher(productId).find();
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case; every other non-empty string,
     * and empty or null input, gives false.
     */
    public static Boolean toBoolean(String str) {
        if (TextUtils.isEmpty(str)) {
            LogHuaweiCard.error(TAG, "str is null", false);
            return Boolean.FALSE;
        }
        boolean result = false;
        try {
            result = Boolean.parseBoolean(str);
        } catch (NumberFormatException numberFormatException) {
            LogHuaweiCard.error(TAG, "str is not a boolean", false);
        }
        return result;
    }

    /**
     * Falls back to the stored "huawei_card_location_city_code" when the manager has no code, and
     * stores any new code. With a null context the manager's value is returned without caching.
     */
    public static String getLocationCityCode(Context context) {
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        if (context == null) {
            return cityCode;
        }
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_location_city_code", "");
        } else {
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_location_city_code", cityCode);
        }
        return cityCode;
    }

    /**
     * Same caching rule as getLocationCityCode, under the "huawei_card_location_city" key.
     */
    public static String getLocationCity(Context context) {
        String city = WalletHmsLocationManager.getInstance().getCity();
        if (context == null) {
            return city;
        }
        if (TextUtils.isEmpty(city)) {
            city = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_location_city", "");
        } else {
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_location_city", city);
        }
        return city;
    }

    /**
     * Looks the code up by province and city, or by province alone when the city is missing; with
     * no province the code is "". A null context gives "" here, unlike getLocationCityCode.
     */
    public static String getCityCodeFromAddress(Context context) {
        if (context == null) {
            return "";
        }
        String province = WalletHmsLocationManager.getInstance().getProvince();
        String city = WalletHmsLocationManager.getInstance().getCity();
        AddressUtil addressUtil = new AddressUtil(context);
        String cityCode;
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            cityCode = addressUtil.getCityCode(province, city);
        } else if (!TextUtils.isEmpty(province)) {
            cityCode = addressUtil.getProvinceCode(province);
        } else {
            cityCode = "";
        }
        // Reads and writes the same key as getLocationCityCode, so whichever method last found a
        // code supplies the fallback for both.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_location_city_code", "");
        } else {
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_location_city_code", cityCode);
        }
        return cityCode;
    }

    /**
     * A null activity counts as destroyed, so callers can skip UI work with one check.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if ((activity == null) || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the Unicode RIGHT-TO-LEFT EMBEDDING mark in RTL layouts and LEFT-TO-RIGHT EMBEDDING
     * otherwise, for prefixing text so it keeps the layout's direction.
     */
    public static String getDirectionMark() {
        if (HuaweiCardUiUtil.isRtlLayout()) {
            return "\u202b";
        } else {
            return "\u202a";
        }
    }

    /**
     * 去除所有空白字符、竖线和反斜杠
     */
    public static String removeWhitespace(String str) {
        // Inside the character class "|" is a literal, so vertical bars are removed along with
        // whitespace and backslashes. Null and empty input are returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("[\\s|\\\\]", "").trim();
        }
        return str;
    }

    /**
     * 检查页面是否在手机最近应用里
     *
     * @param activityCls
     * @return
     */
    public static boolean isActivityRunning(Class<?> activityCls) {
        // Compares only each task's base (root) activity with the class name, over at most
        // MAX_RUNNING_TASKS tasks. A RuntimeException from the system call is logged and treated
        // as no tasks, giving false.
        Context context = BaseCommonContext.getContext();
        if (context == null || activityCls == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        try {
            runningTasks = activityManager.getRunningTasks(MAX_RUNNING_TASKS);
        } catch (RuntimeException e) {
            LogHuaweiCard.error(TAG, " system happens died", false);
        }
        if (runningTasks == null || runningTasks.isEmpty()) {
            return false;
        }
        // Tasks without a base activity are skipped rather than ending the search.
        for (ActivityManager.RunningTaskInfo info : runningTasks) {
            if (info.baseActivity == null) {
                continue;
            }
            if (info.baseActivity.getClassName().equals(activityCls.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder for the shared instance: the JVM initializes this nested class once, on first access
     * through getInstance, so all callers get the same object.
     */
    public static class PayChangeCommonUtilInstance {
        public static final HuaweiCardCommonUtil INSTANCE = new HuaweiCardCommonUtil();
    }

    /**
     * Used by buildClientPassInfo to reach the instance-only AES helpers.
     */
    public static HuaweiCardCommonUtil getInstance() {
        return PayChangeCommonUtilInstance.INSTANCE;
    }

    // The forms below are the names that callers use for the methods above.
    public static String getTextPrefix() {
        return getDirectionMark();
    }

    /**
     * Argument order is data, key, IV, as in encryptAes.
     */
    public String parameterEncryptionMethod(String src, String aesKey, String aesIv) {
        return encryptAes(src, aesKey, aesIv);
    }

    /**
     * Same result as getCityCodeFromAddress, including the shared city-code cache.
     */
    public static String getLocationAddressCode(Context context) {
        return getCityCodeFromAddress(context);
    }

    /**
     * Returns true only when "unionpay_flag" in the JSON is "1".
     */
    public static boolean isSpecialBindCard(String extend) {
        return isPayHintNeeded(extend);
    }

    /**
     * Same unionpay_flag rule as isPayHintNeeded.
     */
    public static boolean isCmbCard(String extend) {
        return isPayHintNeeded(extend);
    }

    /**
     * Same unionpay_flag rule as isPayHintNeeded.
     */
    public static boolean isCmbBank(String extend) {
        return isPayHintNeeded(extend);
    }
}
