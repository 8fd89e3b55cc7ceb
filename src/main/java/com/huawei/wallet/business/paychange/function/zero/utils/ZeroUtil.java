/*
 * Static helpers for a zero-purchase bond feature. They turn server status codes and order dates
 * into display text, build a countdown with colored digits, parse dates in GMT+8 against the
 * server's time, and look up a member-page scheme in a JSON string. They also read query
 * parameters from the launching intent and move between the feature's screens. No method keeps
 * state between calls. getLockPeriod hands MUSIC and VIDEO products to
 * getVirtualServiceEffectTime, and both convert yyyy-MM-dd dates to yyyy/MM/dd through formatDate.
 * The navigation methods check the tracked activity list or the top of the stack before starting a
 * screen, so duplicates are not stacked.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroActivePayActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroBondDetailActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroBondWithDrawActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ZeroUtil {
    public static final String TAG = "ZeroUtil";
    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
    public static final String ZERO_BUY_SCHEME_KEY = "app.zerobuy.scheme";
    public static final String ZERO_BUY_SCHEME_URL_KEY = "app.zerobuy.scheme.url";
    /**
     * Appended to the lower-cased product type to form the JSON key, so "MUSIC" is looked up as
     * "music_member_page".
     */
    public static final String MEMBER_PAGE_SUFFIX = "_member_page";

    /**
     * Values 0 to 9 get a leading zero (7 gives "07"), and larger values are returned as they are
     * (12 gives "12"), so each countdown field is normally two characters.
     */
    public static String padTwoDigits(long value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Parses in GMT+8 whatever the device zone is. If parsing fails, it returns the current time,
     * so getRemainingTime then works out to about zero rather than a bogus countdown.
     */
    public static long dateToLong(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The clock is read before parsing so the fallback value is ready when a ParseException is
        // caught.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException exception) {
            LogPayChange.debug(TAG, "date2Long date: " + date, false);
            return currentTimeMillis;
        }
    }

    /**
     * Splits millis into hours, minutes and seconds with no wrap at 24 hours. For example,
     * 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, shown as "01:02:05".
     * Type "1" puts the joined time into the wait-to-sign text. Any other type fills the timer
     * template with three separate values and colors each number.
     */
    public static void setTimerText(Context context, long millis, String type, TextView textView) {
        long hours = millis / 3600000;
        long remainder = millis - (3600000 * hours);
        long minutes = remainder / 60000;
        long seconds = (remainder - (60000 * minutes)) / 1000;
        if (TextUtils.equals(type, "1")) {
            textView.setText(String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_zero_bond_status_wait_to_sign), new Object[]{padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds)}));
            return;
        }
        String hoursText = padTwoDigits(hours);
        String minutesText = padTwoDigits(minutes);
        String secondsText = padTwoDigits(seconds);
        Object[] objArr = {hoursText, minutesText, secondsText};
        String string = context.getResources().getString(R.string.paychange_zero_timer_tips);
        Locale locale = Locale.ENGLISH;
        String tips = String.format(locale, string, objArr);
        // Splitting on digits yields the text pieces around the numbers, used to locate each number for coloring
        String[] split = tips.split("\\d");
        // Every digit is a separator, so a template with text around three two-digit numbers gives
        // seven pieces: [before, "", between h and m, "", between m and s, "", after]. Trailing
        // empty pieces are dropped by split, so fewer than seven means the layout can't be mapped,
        // and the text is cleared instead. The offsets below rely on each number having two digits
        // and the template holding no other digits.
        if (split.length < 7) {
            textView.setText("");
            return;
        }
        SpannableString spannableString = new SpannableString(tips);
        int colorId = R.color.wallet_color_8;
        // The hours span runs from the end of the leading text across the hours digits. Flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), split[0].length(), split[0].length() + hoursText.length(), 17);
        // Minutes start after the leading text, the hours digits and split[2], the text between
        // hours and minutes. split[1] is the empty piece between the two hour digits.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), hoursText.length() + split[0].length() + split[2].length(), split[0].length() + hoursText.length() + split[2].length() + minutesText.length(), 17);
        // Seconds start after all earlier text pieces (split[0], split[2], split[4]) and both
        // earlier numbers.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), hoursText.length() + minutesText.length() + split[0].length() + split[2].length() + split[4].length(), split[0].length() + hoursText.length() + split[2].length() + minutesText.length() + split[4].length() + secondsText.length(), 17);
        textView.setText(spannableString);
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the current
     * display metrics. Returns 0 when the context or its theme is null.
     */
    public static int getActionBarHeight(Context context) {
        int i = 0;
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        if (context.getTheme() != null) {
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            i = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return i;
    }

    /**
     * For physical products, shows the pluralized lock period when there is no end date, and
     * otherwise the expiry text with the end date turned into yyyy/MM/dd. Music and video orders
     * get their start or expiry text instead.
     */
    public static String getLockPeriod(Context context, PrechargeOrder prechargeOrder) {
        if (context == null || prechargeOrder == null) {
            LogPayChange.debug(TAG, "getLockPeriod null", false);
            return "";
        } else if (!isVirtualService(prechargeOrder.getProductType())) {
            // The lock period is used twice: to pick the plural form and as the number put into
            // it.
            String quantityString = context.getResources().getQuantityString(R.plurals.paychange_zero_save_period, prechargeOrder.getLockPeriod(), new Object[]{Integer.valueOf(prechargeOrder.getLockPeriod())});
            if (TextUtils.isEmpty(prechargeOrder.getEndDate())) {
                return quantityString;
            }
            return String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_zero_expire), new Object[]{formatDate(prechargeOrder.getEndDate(), "yyyy-MM-dd", DATE_FORMAT_SLASH)});
        } else {
            return getVirtualServiceEffectTime(context, prechargeOrder);
        }
    }

    /**
     * Linear search that returns the first index whose order id matches. It returns -1 for an
     * empty id, a null or empty list, or no match.
     */
    public static int getOrderIndexByOrderId(List<PrechargeOrder> list, String orderId) {
        int i = -1;
        if (TextUtils.isEmpty(orderId) || list == null || list.isEmpty()) {
            return -1;
        }
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                break;
            } else if (TextUtils.equals(orderId, list.get(index).getOrderId())) {
                i = index;
                break;
            } else {
                index++;
            }
        }
        LogPayChange.debug(TAG, "getOrderByOrderId index = " + i, false);
        return i;
    }

    /**
     * Uses the server time from the response header rather than the device clock, and clamps to 0
     * so an elapsed or unparsable date never gives a negative countdown. A null header also gives
     * 0.
     */
    public static long getRemainingTime(String date, HeaderInfo headerInfo) {
        if (headerInfo == null) {
            return 0;
        }
        long systemTime = headerInfo.getSystemTime();
        long remaining = dateToLong(date, "yyyy-MM-dd HH:mm:ss") - systemTime;
        if (remaining <= 0) {
            return 0;
        }
        return remaining;
    }

    /**
     * optString returns "" when the key is missing. Empty inputs and malformed JSON also end in
     * "", so callers only need to check for an empty result.
     */
    public static String getSchemeByProductType(String json, String productType) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(productType)) {
            LogPayChange.debug(TAG, "getSchemeByProductType params illegal", false);
            return "";
        }
        try {
            return new JSONObject(json).optString(productType.toLowerCase(Locale.ENGLISH) + MEMBER_PAGE_SUFFIX);
        } catch (JSONException exception) {
            LogPayChange.debug(TAG, "getSchemeByProductType parse error", false);
            return "";
        }
    }

    /**
     * Returns "" when there is no activity or intent, but null when the intent has no data URI or
     * the key is absent.
     */
    public static String getIntentQueryParameter(Activity activity, String key) {
        if (activity == null || activity.getIntent() == null) {
            return "";
        }
        return getQueryParameter(new SafeIntent(activity.getIntent()).getData(), key);
    }

    /**
     * Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs such as mailto:
     * ones, and that case yields null here.
     */
    public static String getQueryParameter(Uri uri, String key) {
        String value = null;
        if (uri != null) {
            try {
                value = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException exception) {
                LogPayChange.debug(TAG, "getQueryParameter UnsupportedOperationException.", false);
            }
        }
        return value;
    }

    /**
     * Only music and video orders get text. Statuses 09, 02, 03 and 04 show the expiry with the
     * end date, 00 and 05 show the start with the start date, and every other status returns "".
     */
    public static String getVirtualServiceEffectTime(Context context, PrechargeOrder prechargeOrder) {
        String str = "";
        if (context == null || prechargeOrder == null || !isVirtualService(prechargeOrder.getProductType())) {
            LogPayChange.debug(TAG, "getVirtualServiceEffectTime null", false);
            return str;
        } else if (!TextUtils.equals("09", prechargeOrder.getOrderStatus()) && !TextUtils.equals("02", prechargeOrder.getOrderStatus()) && !TextUtils.equals("03", prechargeOrder.getOrderStatus()) && !TextUtils.equals("04", prechargeOrder.getOrderStatus())) {
            return (TextUtils.equals("00", prechargeOrder.getOrderStatus()) || TextUtils.equals("05", prechargeOrder.getOrderStatus())) ? String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_effect_begin_time), new Object[]{formatDate(prechargeOrder.getStartDate(), "yyyy-MM-dd", DATE_FORMAT_SLASH)}) : str;
        } else {
            return String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_zero_expire), new Object[]{formatDate(prechargeOrder.getEndDate(), "yyyy-MM-dd", DATE_FORMAT_SLASH)});
        }
    }

    /**
     * Switching on a String throws NullPointerException when status is null, so callers must pass
     * a non-null code. Unknown codes fall through to the generic unknown-status text.
     */
    public static String getZeroBondStatus(Context context, String status) {
        LogPayChange.info(TAG, "getZeroBondStatus status = " + status, false);
        switch (status) {
            case "00":
                return context.getResources().getString(R.string.paychange_zero_bond_stauts_ing);
            case "01":
                // Reuses the wait-to-sign template with an empty time, then strips both the ASCII
                // colon and the full-width colon (U+FF1A) so only the label remains.
                return String.format(Locale.ENGLISH, context.getResources().getString(R.string.paychange_zero_bond_status_wait_to_sign), new Object[]{""}).replace(":", "").replace("\uff1a", "");
            case "02":
                return context.getResources().getString(R.string.paychange_zero_bond_status_end);
            case "03":
                return context.getResources().getString(R.string.paychange_zero_bond_status_withdrawaled);
            case "04":
                return context.getResources().getString(R.string.paychange_zero_bond_status_withdrawaling);
            case "05":
                return context.getResources().getString(R.string.paychange_zero_bond_stauts_checking);
            case "06":
                return context.getResources().getString(R.string.paychange_zero_bond_stauts_canceled);
            case "07":
                return context.getResources().getString(R.string.paychange_zero_bond_status_refounding);
            case "08":
                return context.getResources().getString(R.string.paychange_zero_bond_status_refounded);
            case "09":
                return context.getResources().getString(R.string.paychange_zero_bond_status_subscribed);
            default:
                return context.getResources().getString(R.string.paychange_bill_info_order_status_unkown);
        }
    }

    /**
     * Accepts exactly 00, 02, 03, 04 and 09. A null or any other value is invalid.
     */
    public static boolean isValidBondStatus(String status) {
        return TextUtils.equals("00", status) || TextUtils.equals("02", status) || TextUtils.equals("03", status) || TextUtils.equals("04", status) || TextUtils.equals("09", status);
    }

    /**
     * Case-insensitive match against "MUSIC". Null or empty gives false.
     */
    public static boolean isMusicService(String productType) {
        LogPayChange.debug(TAG, "isMusicService productType = " + productType, false);
        if (TextUtils.isEmpty(productType)) {
            return false;
        }
        return TextUtils.equals("MUSIC", productType.toUpperCase(Locale.ENGLISH));
    }

    public static boolean isBondValid(String status) {
        return isValidBondStatus(status);
    }

    /**
     * True for MUSIC or VIDEO in any letter case. These are the product types that get start and
     * expiry text instead of a lock period.
     */
    public static boolean isVirtualService(String productType) {
        LogPayChange.debug(TAG, "isVirtualService productType = " + productType, false);
        if (TextUtils.isEmpty(productType)) {
            return false;
        }
        return isMusicService(productType) || TextUtils.equals("VIDEO", productType.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Reports the help click to BI first, then opens a web view titled with the zero-buy name,
     * with sharing off and back navigation allowed.
     */
    public static void jumpFaq(Context context, String source) {
        if (context == null) {
            LogPayChange.info(TAG, "JumpFQA null", false);
            return;
        }
        LogPayChange.info(TAG, "JumpFQA", false);
        PayChangeBiReportUtil.reportOpenBi(context, TAG, source, "success", "action_paychange_homepage_click_help");
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(context.getString(R.string.paychange_zero_buy));
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setCanGoBack(true);
        // The URL is supplied through a callback, so the FAQ address is resolved when the web view
        // asks for it rather than at launch.
        walletWebViewIntentData.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public final String getUrl() {
                String url;
                url = ZeroUtil.getZeroBuyFaqUrl();
                return url;
            }
        });
        walletWebViewIntentData.setDicName("paychange_business_url");
        WalletWebViewActivity.launch(context, walletWebViewIntentData);
    }

    /**
     * Returns without finishing anything if no activities are tracked. Otherwise it closes the web
     * view, bond detail and withdraw screens, and starts a new bond list only when none is already
     * in the tracked list.
     */
    public static void jumpToSignListActivity(Context context, String bankId) {
        boolean isExistSignAct;
        List<Activity> activities = WalletActivityManager.getActivityList();
        if (Util.isEmpty(activities)) {
            LogPayChange.debug(TAG, "jumpToSignListActivity list is empty", false);
            return;
        }
        // Stops at the first ZeroMyBondListActivity found. Running out of activities means none
        // exists.
        Iterator<Activity> it = activities.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next() instanceof ZeroMyBondListActivity) {
                    isExistSignAct = true;
                    break;
                }
            } else {
                isExistSignAct = false;
                break;
            }
        }
        LogPayChange.debug(TAG, "jumpToSignListActivity isExistSignAct = " + isExistSignAct, false);
        WalletActivityManager.finishActivity(WalletWebViewActivity.class.getName());
        WalletActivityManager.finishActivity(ZeroBondDetailActivity.class.getName());
        WalletActivityManager.finishActivity(ZeroBondWithDrawActivity.class.getName());
        if (!isExistSignAct) {
            SafeIntent safeIntent = new SafeIntent(new Intent(context, (ZeroMyBondListActivity.class)));
            safeIntent.putExtra("bankId", bankId);
            // Started through the given context, so the context need not be an Activity.
            SafeStartActivityUtil.startActivityWithContext(context, new SafeIntent(safeIntent));
        }
    }

    /**
     * Does nothing when the active-pay screen is already on top. Otherwise it launches it from the
     * caller's intent, so that intent's extras and data go along, with bankId added.
     */
    public static void jumpToSignZeroBuy(Activity activity, String bankId) {
        if (activity == null) {
            return;
        }
        LogPayChange.info(TAG, "open zero bankId " + bankId, false);
        if (ZeroVmallUtil.isInTopStack(activity, "com.huawei.wallet.business.paychange.function.zero.ui.ZeroActivePayActivity")) {
            LogPayChange.info(TAG, "jumpToSignZeroBuy alreay in stack top just ignore", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        safeIntent.setClass(activity, (ZeroActivePayActivity.class));
        safeIntent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Unless the list is already on top, any older list instance is finished first, so the new
     * launch does not stack a second list.
     */
    public static void jumpToZeroBuyList(Activity activity, String bankId) {
        if (activity == null) {
            return;
        }
        LogPayChange.info(TAG, "jumpToZeroBuyList " + bankId, false);
        if (ZeroVmallUtil.isInTopStack(activity, "com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity")) {
            LogPayChange.info(TAG, "jumpToZeroBuyList alreay in stack top just ignore", false);
            return;
        }
        WalletActivityManager.finishActivity("com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity");
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        safeIntent.setClass(activity, (ZeroMyBondListActivity.class));
        safeIntent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    public static String getZeroBuyFaqUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.zerobuy.url");
    }

    /**
     * Both formats use English and the default time zone, so the date is reformatted without any
     * zone shift. An empty date or one that doesn't match sourcePattern returns "".
     */
    public static String formatDate(String date, String sourcePattern, String targetPattern) {
        String empty = "";
        if (TextUtils.isEmpty(date)) {
            return empty;
        }
        SimpleDateFormat sourceFormat = new SimpleDateFormat(sourcePattern, Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat(targetPattern, Locale.ENGLISH);
        try {
            return targetFormat.format(sourceFormat.parse(date));
        } catch (ParseException exception) {
            LogPayChange.debug(TAG, "parse error", false);
            return empty;
        }
    }
}
