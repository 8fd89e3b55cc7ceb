package com.huawei.nfc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers of the NFC screens: bank cards among the cards, the soft keyboard, the SIM's
 * phone number and number checks.
 */
public final class NfcCommonUtil {
    private static final String TAG = "NfcCommonUtil";
    private static final int CARD_GROUP_BANK = 1;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CARD_NUMBER = Pattern.compile("^\\d{12,19}$");

    private NfcCommonUtil() {
    }

    public static boolean hasBankCard(List<TACardInfo> cardInfos) {
        if (cardInfos != null) {
            for (TACardInfo info : cardInfos) {
                if (info != null && info.getCardGroupType() == CARD_GROUP_BANK) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void disableForegroundDispatch(Activity activity) {
        NfcAdapter adapter = activity == null ? null : NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            try {
                adapter.disableForegroundDispatch(activity);
            } catch (IllegalStateException e) {
                LogC.error(TAG, "disableForegroundDispatch, activity not resumed");
            }
        }
    }

    public static boolean isCardNumber(String text) {
        return text != null && CARD_NUMBER.matcher(text.replace(" ", "")).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumberValid(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) BaseCommonContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The line 1 number of the SIM; "" without SIM, number or permission. */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? "" : number;
        } catch (SecurityException e) {
            LogC.error(TAG, "getPhoneNumber, no permission");
            return "";
        }
    }

    public static String readSimPhoneNumber(Context context) {
        return getPhoneNumber(context);
    }

    public static String getSimPhoneNumber(Context context) {
        return getPhoneNumber(context);
    }

    public static String getSIMPhoneNum(Context context) {
        return getPhoneNumber(context);
    }
}
