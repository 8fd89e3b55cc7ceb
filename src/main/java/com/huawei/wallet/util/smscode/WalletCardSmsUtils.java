package com.huawei.wallet.util.smscode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the sms observer and extracts verification codes from messages
 */

public class WalletCardSmsUtils {
    /**
     * TAG
     */
    public static final String TAG = "WalletCardSmsUtils";

    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";

    public WalletCardSmsObserver observer;
    public Context context;
    public ContentResolver resolver;

    public WalletCardSmsUtils(Activity activity, SmsListener listener) {
        context = activity;
        // new Handler() binds to the calling thread's Looper, so this must be constructed on a
        // thread that has one.
        ContentResolver contentResolver = activity.getContentResolver();
        if (contentResolver == null) {
            observer = new WalletCardSmsObserver(null, listener, new Handler());
            LogC.e(TAG, "Content Resolver is null");
            resolver = null;
        } else {
            resolver = contentResolver;
            observer = new WalletCardSmsObserver(contentResolver, listener, new Handler());
        }
    }

    /**
     * extractSmsCode
     *
     * @param context context
     * @param smsBody sms
     * @return sms code
     */
    public static String extractSmsCode(Context context, String smsBody) {
        // Judgment rule 1: only one group of 4-6 digits in the message
        Pattern pattern = Pattern.compile(SmsConstant.SMS_CODE_PATTERN);
        Matcher matcher = pattern.matcher(smsBody);
        List<String> smsCode = new ArrayList<>();
        // Example: "Code 482913 for order 5521" finds two groups and falls through to rule 2. A
        // run of more than 6 digits is no group at all.
        while (matcher.find()) {
            smsCode.add(matcher.group(1));
        }
        if (smsCode.size() == 1) {
            LogC.debug(TAG, "got sms code dependent on rule_1", false);
            return smsCode.get(0);
        }

        // Judgment rule 2: the message contains verification code, dynamic password or check code,
        // followed within 12 characters by a group of 4-6 digits
        Pattern patternKeyword = Pattern.compile(SmsConstant.SMS_CODE_KEYWORD_PATTERN);
        Matcher matcherKeyword = patternKeyword.matcher(smsBody);
        // The reluctant gap takes the first 4 to 6 digit group after the keyword; group 2 holds
        // those digits.
        if (matcherKeyword.find()) {
            LogC.debug(TAG, "got sms code dependent on rule_2", false);
            return matcherKeyword.group(2);
        }

        LogC.debug(TAG, "couldn't get sms code in message", false);
        // Returns an empty string, never null, when neither rule matches.
        return "";
    }

    /**
     * Registered text message listener
     */
    public void registerSmsObserver() {
        LogC.debug(TAG, "registerSmsObserver", false);
        // resolver is null only when the activity returned none. Then registering and
        // unregistering do nothing.
        if (resolver == null) {
            return;
        }
        // register SMS observer
        if (WalletPermissionsUtil.getInstance().checkPermissionGranted(context, READ_SMS_PERMISSION)) {
            // Registration is silently skipped without READ_SMS. notifyForDescendants true also
            // reports changes on child URIs of the inbox.
            resolver.registerContentObserver(SmsConstant.INBOX_URI, true, observer);
        }
    }

    /**
     * Cancel registration text message listener
     */
    public void unregisterSmsObserver() {
        LogC.debug(TAG, "unregisterSmsObserver", false);
        if (resolver == null) {
            return;
        }
        // unregister SMS observer
        resolver.unregisterContentObserver(observer);
    }
}
