/*
 * Static helpers gathered in one final class: device and locale checks that read system settings
 * or configuration, masking of amounts, accounts, card numbers and log text, dotted version
 * comparison, dp-to-pixel conversion, and bitmap operations that draw onto new ARGB_8888 canvases.
 * Many public methods are thin aliases that forward to one implementation, for example dp2px,
 * dip2px and dipToPx to dpToPx, or getLastStr and getLastDigits to getLastChars, so a change in
 * behaviour belongs in the target method. Two mutable static fields, enabled and cachedValue, are
 * shared across the process through plain setters and getters. Several helpers ignore the passed
 * Context and read the application context from BaseCommonContext instead.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.crypto.PBKDF2;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    /**
     * Activity class named in the badge request that setWalletBadgeNumber sends to the launcher.
     */
    public static final String MAIN_ACTIVITY_CLASS = "com.huawei.wallet.view.MainActivity";

    public static final String TAG = "Util";

    /**
     * Process-wide flag, true until setEnabled changes it; read back through isEnabled.
     */
    public static boolean enabled = true;

    /**
     * Single shared slot, null until setCachedValue is called; each call replaces the previous
     * value.
     */
    public static String cachedValue;

    /**
     * Does nothing when the activity service is unavailable; otherwise asks the system to restart
     * this package and then calls ProcessKillUtil.exitWalletProcess with this class's tag.
     */
    public static void restartApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            activityManager.restartPackage(context.getPackageName());
            ProcessKillUtil.exitWalletProcess(TAG);
        }
    }

    /**
     * Reads the global setting device_provisioned, treating an absent value as 0, and reports true
     * only when it equals exactly 1. Without an application context it logs and returns false;
     * both paths log the SDK level.
     */
    public static boolean isDeviceProvisioned() {
        boolean result = false;

        Context appContext = BaseCommonContext.getApplication();
        if (appContext == null) {
            LogC.error(TAG, "isDeviceProvisioned : BaseCommonContext.getApplication()===null  current sdk = "
                    + Build.VERSION.SDK_INT, false);
            return false;
        }

        int provisionState = CommonUtil.getSettingsGlobalInt(appContext, "device_provisioned", 0);

        if (provisionState == 1) {
            result = true;
        }

        LogC.info(TAG, "isDeviceProvisioned : " + result + "  current sdk = " + Build.VERSION.SDK_INT, false);
        return result;
    }

    /**
     * The result comes only from PhoneDeviceUtil.isLifecycleForeground; the context argument is
     * not read.
     */
    public static boolean isPhoneDevice(Context context) {
        return PhoneDeviceUtil.isLifecycleForeground();
    }

    /**
     * Exact, case-sensitive match of this context's package name against one fixed name.
     */
    public static boolean isHwPayPackage(Context context) {
        return "com.huawei.android.hwpay".equals(context.getPackageName());
    }

    /**
     * instanceof is false for null, so a null argument returns false here, in isString and in
     * isBoolean.
     */
    public static boolean isInteger(Object object) {
        return object instanceof Integer;
    }

    @Deprecated
    public static boolean isLanguageSupported(Context context) {
        return LanguageUtil.isLanguageSupported();
    }

    /**
     * Matches only the lowercase tag zh_cn built by getLocaleTag, so other Chinese regions such as
     * zh_tw or zh_hk fail; isChineseLocale is the same test.
     */
    public static boolean isSimplifiedChineseLocale(Context context) {
        return "zh_cn".equals(getLocaleTag(context));
    }

    public static boolean isListNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Same test as isListNullOrEmpty and isEmptyList; the type parameter makes no difference at
     * run time.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        return (null == list || list.isEmpty());
    }

    @Deprecated
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    /**
     * Decides whether the under-screen fingerprint sensor lies near the bottom edge. It returns
     * false for a null context, any model name containing TNY, a device without a screen
     * fingerprint or a missing sensor rect, and otherwise compares the rect's bottom with the
     * screen height minus 110 dp. Example: height 2340 px at density 3.0 gives a threshold of 2340
     * - 330 = 2010, so a bottom of 2100 returns true and 2000 returns false.
     */
    public static boolean isNextGenerationFpDevice(Context context) {
        if (context == null) {
            LogC.error(TAG, "isNextGenerationFPDevice  context is null", false);
            return false;
        }
        String robustName = PhoneDeviceUtil.getDefaultPhoneModel();
        if (robustName.contains("TNY")) {
            LogC.error(TAG, "isNextGenerationFPDevice is TNY ", false);
            return false;
        }
        if (!FingerPrintManager.getInstance().isScreenFingerprint()) {
            LogC.error(TAG, "isNextGenerationFPDevice device not is Screen Fingerprint ", false);
            return false;
        }
        Rect fpSize = FingerPrintManager.getInstance().getFingerprintRect();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (fpSize == null) {
            LogC.error(TAG, "isNextGenerationFPDevice  rect is null", false);
            return false;
        }
        float density = context.getResources().getDisplayMetrics().density;

        // The boundary itself counts as not near the bottom: a bottom exactly equal to the
        // threshold returns false.
        if (fpSize.bottom <= screenHeight - (density * 110.0f)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A string of spaces counts as non-empty; only null and the zero-length string fail, and
     * isEmptyString is its exact negation.
     */
    public static boolean isNonEmpty(String s) {
        return (s != null && !"".equals(s));
    }

    public static boolean isEmptyString(String s) {
        return (s == null || "".equals(s));
    }

    /**
     * Reads the secure setting fp_shortcut_enabled with a default of 0 when unset; any nonzero
     * value, not only 1, counts as enabled.
     */
    public static boolean isFingerprintShortcutEnabled(Context context) {
        return (0 != CommonUtil.getSettingsSecureInt(context, "fp_shortcut_enabled", 0));
    }

    /**
     * Computes the physical diagonal from pixel counts divided by the default display's x and y
     * dpi. Example: 1080 x 2340 px at 400 dpi on both axes gives 2.7 by 5.85 inches, a diagonal of
     * about 6.44, so it counts as tablet-sized; the 6-inch cut-off is inclusive.
     */
    public static boolean isTabletSized(Context context) {
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double xInches = metrics.widthPixels / metrics.xdpi;
        double yInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
        return diagonalInches >= 6.0d;
    }

    public static boolean isString(Object object) {
        return object instanceof String;
    }

    /**
     * Needs both the QUICK_PAY permission held by com.android.systemui, as PackageUtil checks it,
     * and fingerprint support; when the permission check fails the fingerprint check is not run.
     */
    public static boolean isQuickPaySupported(Context context) {
        return PackageUtil.checkPackagePermission(context, "com.android.systemui",
                "com.huawei.wallet.permission.QUICK_PAY") &&
                FingerPrintManager.isFingerprintSupported();
    }

    /**
     * Masks the size bits out of screenLayout and compares them as numbers, so LARGE and XLARGE
     * pass while SMALL, NORMAL and UNDEFINED fail.
     */
    public static boolean hasLargeScreenLayout(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static void disableButton(Button button) {
        button.setEnabled(false);
    }

    public static void disableTextView(TextView textView) {
        textView.setEnabled(false);
    }

    /**
     * Replaces every character but the last with '*'; in right-to-left layouts the kept character
     * is placed first so it reads at the visual end. Example: "125.50" becomes "*****0"
     * left-to-right and "0*****" when RtlUtil reports RTL. A one-character amount becomes a single
     * "*", and input that StringUtil.isEmpty rejects yields "".
     */
    public static String maskAmount(String amount) {
        if (!StringUtil.isEmpty(amount, true)) {
            int amountLen = amount.length();
            StringBuilder amountBuilder = new StringBuilder();
            if (amountLen > 1) {
                for (int i = 0; i < amountLen - 1; i++) {
                    amountBuilder.append("*");
                }
                String amountMasked = amountBuilder.toString();
                if (RtlUtil.isRtl()) {
                    return amount.substring(amount.length() - 1) + amountMasked;
                } else {
                    amountBuilder.append(amount.charAt(amountLen - 1));
                }
            } else {
                amountBuilder.append("*");
            }
            return amountBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns null and "" unchanged. A string containing @ is handled by the address rule below
     * and never reaches the middle-masking rule, even when too short to mask.
     */
    public static String maskAccountNumber(String cardNumber) {
        if (isEmptyString(cardNumber)) {
            return cardNumber;
        }

        if (cardNumber.contains("@")) {
            int idx = cardNumber.indexOf("@");
            if (idx > 2) {
                return cardNumber.substring(0, idx - 2) + "**" + cardNumber.substring(idx);
            } else {
                return cardNumber;
            }
        }

        if (cardNumber.length() > 5) {
            // Four middle characters starting at (length - 4) / 2 become ****, so the output keeps
            // the input's length. Example: "6222021234" has length 10, so pos is 3 and the result
            // is "622****234"; strings of five characters or fewer come back unmasked.
            int pos = (cardNumber.length() - 4) / 2;
            return cardNumber.substring(0, pos) + "****" + cardNumber.substring(pos + 4);
        }
        return cardNumber;
    }

    /**
     * Hashes the password with PBKDF2.hashPassword and stores only the resulting string under the
     * preference key gestrue_ecrypt_str_sha1. If either checked exception is thrown, nothing is
     * stored and false is returned.
     */
    public static boolean storeGesturePassword(String password, Context context) {
        try {
            String encryptMD = PBKDF2.hashPassword(password);
            UserCenterPreferences.getInstance(context).putString("gestrue_ecrypt_str_sha1", encryptMD);
            return true;
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "NoSuchAlgorithmException pbkdf2.", false);
            return false;
        } catch (InvalidKeySpecException e) {
            LogC.error(TAG, "InvalidKeySpecException pbkdf2.", false);
            return false;
        }
    }

    public static void setEnabled(boolean enabled) {
        Util.enabled = enabled;
    }

    /**
     * Blurs the bitmap by the radius (px) and lays maskColor over it at fillPercent (0-100)
     * opacity. The source bitmap is left unchanged; a null bitmap gives null.
     */
    public static Bitmap blurWithMask(Bitmap bitmap, int maskColor, int fillPercent, int radius) {
        if (bitmap == null) {
            return null;
        }
        // stackBlur may return null; the draw then falls back to the unblurred source, so the mask
        // is still laid over it.
        Bitmap blurred = BlurBitmapUtil.stackBlur(bitmap, radius);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurred == null ? bitmap : blurred, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Scales the mask colour's own alpha by the clamped percentage and puts it back into the
        // top byte. Example: a mask alpha of 128 at 50 percent gives 128 * 50 / 100 = 64;
        // percentages below 0 or above 100 act as 0 and 100.
        int alpha = Math.max(0, Math.min(100, fillPercent)) * Color.alpha(maskColor) / 100;
        canvas.drawColor((maskColor & 0x00FFFFFF) | (alpha << 24));
        return result;
    }

    /**
     * Fills a new same-size ARGB_8888 bitmap with the colour first and then draws the source on
     * top at the origin, so transparent source pixels show the colour and the source is not
     * modified. A null bitmap throws at once with a clear message.
     */
    public static Bitmap withBackgroundColor(Bitmap bitmap, int color) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can't be null");
        }
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCopy);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());

        return bitmapCopy;
    }

    public static void setCachedValue(String cachedValue) {
        Util.cachedValue = cachedValue;
    }

    /**
     * Sends the count to the launcher's badge provider through ContentResolver.call with method
     * change_badge and a Bundle naming the package, the main activity class and the number.
     * Devices that PhoneDeviceUtil reports as other phones are skipped, and any RuntimeException
     * from the call is logged and swallowed, so callers never see a failure.
     */
    public static void setWalletBadgeNumber(int num) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.warn(TAG, "setWalletBadgenumber() : this device is not hw phone");
            return;
        }
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", "com.huawei.wallet");
            localBundle.putString("class", MAIN_ACTIVITY_CLASS);
            localBundle.putInt("badgenumber", num);
            // Uses the application context from BaseCommonContext, not a caller's; if it were
            // null, the NullPointerException is a RuntimeException and ends in the catch below.
            Context context = BaseCommonContext.getApplication();
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.errorMessage(TAG, "setWalletBadgenumber Content Resolver is null");
                return;
            }
            resolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                    null,localBundle);
            LogC.info(TAG, "here go and num is :" + num, false);
        } catch (RuntimeException e) {
            LogC.info(TAG, "RuntimeException setWalletBadgenumber fail", false);
        }
    }

    /**
     * Splits source on tag, which String.split treats as a regular expression, so characters such
     * as | or . need escaping. Each piece is split at its first '=' into a key and the rest as the
     * value, which may itself contain '='; pieces without '=' are skipped and a later duplicate
     * key overwrites an earlier one. Example: "a=1&b=x=y&c" with tag "&" gives
     * {"a":"1","b":"x=y"}. A null source throws NullPointerException, which is not caught.
     */
    public static JSONObject parseKeyValuePairs(String source, String tag) {

        JSONObject jsonObject = new JSONObject();

        try {
            String[] value = source.split(tag);
            for (int i = 0; i < value.length; i++) {
                String[] dat = value[i].split("=");
                if (value[i].length() > dat[0].length()) {
                    jsonObject.put(dat[0], value[i].substring(dat[0].length() + 1));
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "DATA ERROR", false);
        }

        return jsonObject;
    }

    public static void enableButton(Button button) {
        Util.enableButtonWithId(button, -1);
    }

    /**
     * The int argument is ignored; only the enabled state changes. enableButton and enableTextView
     * pass -1 for it.
     */
    public static void enableButtonWithId(Button button, int arg) {

        button.setEnabled(true);

    }

    public static void enableTextView(TextView textView) {
        Util.enableTextViewWithId(textView, -1);
    }

    public static void enableTextViewWithId(TextView textView, int arg) {

        textView.setEnabled(true);

    }

    /**
     * Compares the current thread with the one owning the main Looper and throws the unchecked
     * InvokeInMainThreadException on a match.
     */
    public static void assertNotMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new InvokeInMainThreadException();
        }
    }

    /**
     * Returns 1 when the first version is lower than the second one, otherwise 0.
     */
    public static int compareVersions(String onlineVersion, String currVersion) {
        // An empty or null first version counts as lower than any non-empty second one, and an
        // empty second version never makes the first lower.
        if (TextUtils.isEmpty(onlineVersion)) {
            if (TextUtils.isEmpty(currVersion)) {
                return 0;
            } else {
                return 1;
            }
        }
        if (TextUtils.isEmpty(currVersion)) {
            return 0;
        }

        boolean isLower = false;
        boolean isDifferent = false;
        try {
            // Compares dot-separated parts as integers over the shorter length, stopping at the
            // first difference. Example: "1.2" against "1.10" compares 1 = 1, then 2 < 10, and
            // returns 1; "2.0" against "1.9" stops at 2 > 1 and returns 0.
            String[] onlineVersionArray = onlineVersion.split("\\.");
            String[] currVersionArray = currVersion.split("\\.");
            int minLen = onlineVersionArray.length > currVersionArray.length ? currVersionArray.length : onlineVersionArray.length;
            for (int i = 0; i < minLen; i++) {
                if (Integer.parseInt(onlineVersionArray[i]) < Integer.parseInt(currVersionArray[i])) {
                    isLower = true;
                    isDifferent = true;
                    break;
                }
                if (Integer.parseInt(onlineVersionArray[i]) > Integer.parseInt(currVersionArray[i])) {
                    isLower = false;
                    isDifferent = true;
                    break;
                }
            }
            // When all shared parts are equal, the version with fewer parts is lower: "1.2"
            // against "1.2.0" returns 1, even though the extra part is zero.
            if (!isDifferent && onlineVersionArray.length < currVersionArray.length) {
                isLower = true;
            }
        } catch (PatternSyntaxException e) {
            LogC.errorWithException(TAG, "Util compareVersion cause exception", e, false);
        } catch (NumberFormatException e) {
            LogC.errorWithException(TAG, "Util compareVersion cause exception", e, false);
        } catch (Exception e) {
            LogC.errorWithException(TAG, "Util compareVersion cause exception", e, false);
        }
        // The flag is only set right before a break or after the loop, so a part that fails to
        // parse, such as "2-beta", always leaves it false and the result is 0.
        return isLower ? 1 : 0;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 10 dp at density 2.75 gives
     * 27.5 + 0.5, which becomes 28. Without a context or resources the dp value is returned
     * truncated, as if the density were 1.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null) {
            return (int) dp;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null when the asset cannot be opened, when decoding runs out of memory, or when
     * BitmapFactory cannot decode the data. The stream is handed to IOUtils.closeQuietly in
     * finally on every path.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        InputStream is = null;

        Bitmap bp = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            bp = BitmapFactory.decodeStream(is);
        } catch (IOException | OutOfMemoryError e) {
            LogC.error(TAG, "catch IOException or OutOfMemoryError", false);
        } finally {
            IOUtils.closeQuietly(is);
        }
        return bp;
    }

    /**
     * A failed load is not reported here: the BitmapDrawable is built even around a null bitmap.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        return new BitmapDrawable(loadAssetBitmap(context, fileName));
    }

    /**
     * Counts cards from WalletCardInfoManagerUtil whose type is 1 and whose status equals the
     * expected one, 0 normally and 2 when CommonUtil.isDeviceUnsupported is true. The result is 0
     * without looking at cards when the MATCH_ACCOUNT preference is false; an unset preference
     * defaults to true, so counting goes ahead.
     */
    public static int countMatchingCards(Context context) {
        if (!NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)) {
            return 0;
        }
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(context);
        int count = 0;
        int status = 0;
        if (CommonUtil.isDeviceUnsupported()) {
            status = 2;
        }

        if (cardList != null && !cardList.isEmpty()) {
            Iterator iterator = cardList.iterator();

            while (iterator.hasNext()) {
                BaseCardInfo cardInfo = (BaseCardInfo) iterator.next();
                if (cardInfo.getType() == 1 && cardInfo.getStatus() == status) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Copies the bitmap as mutable ARGB_8888 and clears every pixel outside the oval inscribed in
     * its bounds: INVERSE_WINDING turns the oval path into its outside, and the CLEAR mode makes
     * the paint erase instead of draw. A non-square input gives an ellipse, and the source is
     * untouched.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap transparentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(transparentBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        Path outside = new Path();
        outside.addOval(new RectF(0, 0, transparentBitmap.getWidth(), transparentBitmap.getHeight()), Path.Direction.CW);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(outside, paint);

        return transparentBitmap;
    }

    public static String getCachedValue() {
        return Util.cachedValue;
    }

    /**
     * Builds language_country in lower case from the given context's configuration, or from
     * BaseCommonContext's context when null is passed. Example: Chinese in mainland China gives
     * "zh_cn"; a locale without a country gives a trailing underscore, such as "en_".
     */
    public static String getLocaleTag(Context context) {
        Configuration config;

        if (context == null) {
            config = BaseCommonContext.getInstance().getContext().getResources().getConfiguration();
        } else {
            config = context.getResources().getConfiguration();
        }
        return (config.locale.getLanguage() + "_" + config.locale.getCountry()).toLowerCase(Locale.getDefault());
    }

    /**
     * Returns the last upForLen characters when the text is longer than that, otherwise the text
     * itself, including null and "". Example: ("6222021234", 4) gives "1234".
     */
    public static String getLastChars(String searchForIt, int upForLen) {
        if (!TextUtils.isEmpty(searchForIt) && searchForIt.length() > upForLen) {
            return searchForIt.substring(searchForIt.length() - upForLen, searchForIt.length());
        }
        return searchForIt;
    }

    public static String getLastStr(String searchForIt, int upForLen) {
        return getLastChars(searchForIt, upForLen);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Delegates to generateTimestampId in the payapi package's class of the same simple name,
     * hence the fully qualified call; createTransactionId returns the same value.
     */
    public static String generateRequestID() {
        return com.huawei.pay.server.payapi.util.Util.generateTimestampId();
    }

    public static boolean isChineseLocale(Context context) {
        return isSimplifiedChineseLocale(context);
    }

    public static String getLocaleCode(Context context) {
        return getLocaleTag(context);
    }

    public static String createTransactionId() {
        return generateRequestID();
    }

    /**
     * Parses the fixed "yyyy-MM-dd HH:mm:ss" pattern through TimeUtil and returns epoch
     * milliseconds as a decimal string. When parsing yields null the current time is returned
     * instead, so a malformed date looks the same as the present moment.
     */
    public static String dateStringToMillis(String dateString) {
        String datePattern = "yyyy-MM-dd HH:mm:ss";
        Date date = TimeUtil.parseDate(dateString, datePattern);
        String result = System.currentTimeMillis() + "";
        if (date == null) {
            return result;
        }
        return date.getTime() + "";
    }

    /**
     * Null becomes "", four or fewer characters come back unmasked, and anything longer becomes a
     * fixed "* * * * " prefix plus the last four characters, so the output does not show the
     * number's length. Example: "6222021234567890" gives "* * * * 7890".
     */
    public static String maskCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        int length = cardNumber.length();
        if (length <= 4) {
            return cardNumber;
        }
        return "* * * * " + cardNumber.substring(length - 4, length);
    }

    /**
     * Concatenates channel and partnerID of each element with no separator:
     * [{"channel":"A","partnerID":"1"},{"channel":"B","partnerID":"2"}] gives "A1B2". On malformed
     * JSON or a missing key it logs and returns what was appended before the failure, possibly "";
     * an element that is not an object throws ClassCastException, which is not caught.
     */
    public static String getPartnerIds(String result) {
        StringBuffer partners = new StringBuffer();
        try {
            JSONArray jsonarray = new JSONArray(result);

            for (int i = 0, count = jsonarray.length(); i < count; i++) {
                JSONObject jsonobject = (JSONObject) jsonarray.get(i);
                String channel = jsonobject.getString("channel");
                String partnerid = jsonobject.getString("partnerID");
                partners.append(channel).append(partnerid);
            }
        } catch (JSONException exception) {
            LogC.errorWithException(TAG, "getPartnerIDs: ", exception, false);
        }

        return partners.toString();
    }

    /**
     * True exactly when compareVersions returns 1; the log line records only the word, not the
     * result.
     */
    public static boolean isVersionLower(String onlineVersion, String currVersionName) {

        boolean isLower = (compareVersions(onlineVersion, currVersionName) == 1);

        LogC.info(TAG, "isLower", false);

        return isLower;
    }

    /**
     * Divides both sides by the larger of width / maxDim and height / maxDim, so the longer side
     * becomes maxDim and the aspect ratio holds; smaller images are scaled up too. Example: 4000 x
     * 3000 with maxDim 1000 gives factors 4.0 and 3.0, divides by 4.0, and yields {1000, 750}.
     * Results are truncated, and a maxDim of 0 gives {0, 0} for positive sides.
     */
    public static int[] scaleDimensions(int width, int height, int maxDim) {
        int[] arrayOfInt = new int[2];
        arrayOfInt[0] = width;
        arrayOfInt[1] = height;
        double widthDimFactor = 1.0D * width / maxDim;
        double heightDimFactor = 1.0D * height / maxDim;
        double scaledSideFactor = (widthDimFactor > heightDimFactor ? widthDimFactor : heightDimFactor);
        int scaledHeight = (int) (height / scaledSideFactor);
        int scaledWidth = (int) (width / scaledSideFactor);
        arrayOfInt[0] = scaledWidth;
        arrayOfInt[1] = scaledHeight;
        return arrayOfInt;
    }

    /**
     * Width and height of 0 tell createRoundedBitmap to keep the source's own size.
     */
    public static Bitmap toRoundedCorners(Bitmap sourceBitmap, float radius) {
        return createRoundedBitmap(sourceBitmap, 0, 0, radius);
    }
    /**
     * Draws an anti-aliased rounded rectangle on a transparent canvas, then draws the source with
     * SRC_IN so only pixels inside the rectangle keep the source colour. A width or height of 0
     * means the source's own size; a smaller size keeps the source's top-left region unscaled,
     * because one rect serves as both source and destination. Null input, or a RuntimeException
     * such as from an invalid size, returns the input itself.
     */
    public static Bitmap createRoundedBitmap(Bitmap mBitmap, int inputWidth, int inputHeight, float radius) {
        if (mBitmap == null) {
            LogC.logFailure(TAG, "getRoundedCornerBitmap error,mBitmap is null", false);
            return mBitmap;
        }
        Bitmap outBitmap = null;
        try {
            int width = inputWidth == 0 ? mBitmap.getWidth() : inputWidth;
            int height = inputHeight == 0 ? mBitmap.getHeight() : inputHeight;
            outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outBitmap);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, rect, rect, paint);
        } catch (RuntimeException e) {
            LogC.logFailure(TAG, "getRoundedCornerBitmap error, RuntimeException", false);
            return mBitmap;
        }
        return outBitmap;
    }

    /**
     * True as soon as any argument is null, false for no arguments. A lone null literal is passed
     * as a null array rather than as one null element, so the loop then throws
     * NullPointerException.
     */
    public static boolean hasNullArgument(Object... params) {
        for (Object object : params) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard of the window the view belongs to, found through the view's window
     * token; hideInputSoft is an alias.
     */
    public static void hideKeyboard(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showSoftInput(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        // Focus is requested first because the input method serves only the focused view.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    public static boolean isBoolean(Object object) {
        return object instanceof Boolean;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Another alias of dpToPx, identical to dp2px and dipToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Width and height of a picture of width x height scaled to targetHeight, keeping its shape.
     */
    public static int[] getRatio(int width, int height, int targetHeight) {
        // A zero or negative height gives no ratio, so a square of targetHeight is returned.
        // Otherwise the width is computed in int arithmetic, multiplying before dividing and
        // truncating: 1920 x 1080 to 540 gives 1920 * 540 / 1080 = 960; very large products
        // overflow int.
        if (height <= 0) {
            return new int[]{targetHeight, targetHeight};
        }
        return new int[]{width * targetHeight / height, targetHeight};
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        return toRoundedCorners(bitmap, radius);
    }

    /**
     * Unchecked, and its private constructor lets only Util create one; callers can still catch it
     * by type.
     */
    public static class InvokeInMainThreadException extends RuntimeException {

        private InvokeInMainThreadException() {
        }
    }

    /** The text with all but its last keep characters shown as '*', for logs. */
    public static String maskString(String text, int keep) {
        // Example: ("13812345678", 4) gives "*******5678"; null and text no longer than keep come
        // back unchanged.
        if (text == null || text.length() <= keep) {
            return text;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = text.length() - keep; i > 0; i--) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keep)).toString();
    }

    public static String getMaskedString(String text, int keep) {
        return maskString(text, keep);
    }

    public static String maskName(String name) {
        return StringUtil.maskName(name);
    }

    /** From Android 8 on, a service started from the background must run in the foreground. */
    public static boolean isForegroundServiceRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** True when this app's process is the foreground one (a visible activity). */
    public static boolean isForeground(Context context) {
        // Finds this process among the running app processes by pid and reports whether its
        // importance is exactly IMPORTANCE_FOREGROUND. A null context, missing service, null
        // process list or no matching entry gives false.
        ActivityManager manager = context == null ? null
            : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Alias of hasLargeScreenLayout; isTablet below instead measures the physical diagonal, so the
     * two can disagree on the same device.
     */
    public static boolean isLargeScreen(Context context) {
        return hasLargeScreenLayout(context);
    }

    public static boolean isTablet(Context context) {
        return isTabletSized(context);
    }

    public static void hideInputSoft(Activity context, View view) {
        hideKeyboard(context, view);
    }

    public static boolean isAppInForeground(Context context) {
        return isForeground(context);
    }

    public static boolean isEmptyList(List<?> list) {
        return isListNullOrEmpty(list);
    }

    public static String getLastDigits(String text, int count) {
        return getLastChars(text, count);
    }

    /** OOBE (the first-boot setup) is finished once the device is provisioned. */
    public static boolean isOobeFinished() {
        return isDeviceProvisioned();
    }

    /** Whether the account's country is China (AccountComonUtil.isChinaByContext). */
    public static boolean isChinaRegion(Context context) {
        return com.huawei.wallet.utils.AccountComonUtil.isChinaByContext(context);
    }

    /** The global (outside China) version, as the customview UiUtil.isGlobalVersion. */
    public static boolean isGlobalVersion(Context context) {
        // Simply the negation of isChinaRegion, so the two always give opposite answers for the
        // same context.
        return !isChinaRegion(context);
    }

    /** The screen shows no navigation bar (SystemBarUtils.isNavigationBarExist is false). */
    public static boolean isNoNavigationBar(Activity activity) {
        return !com.huawei.wallet.util.SystemBarUtils.isNavigationBarExist(activity);
    }

    /** No wallet page is open (WalletActivityManager holds none), so nothing shows what a background service holds. */
    public static boolean isRefreshNeeded() {
        return com.huawei.wallet.utils.WalletActivityManager.getActivities().isEmpty();
    }

    /**
     * Stops the intelligent swipe list service that found nothing to do (third-party phone, no
     * agreement, lost phone), so it does not keep running with no page open.
     */
    public static void refresh(Context context) {
        // Stops the service by explicit class name within this package; a null context is ignored,
        // and stopping a service that is not running has no effect.
        if (context == null) {
            return;
        }
        context.stopService(new android.content.Intent().setClassName(context,
            "com.huawei.nfc.carrera.ui.swipe.RetrieveIntelligentSwipeAidListService"));
    }
}
