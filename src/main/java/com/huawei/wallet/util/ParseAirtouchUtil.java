/*
 * Recognizes NFC tags whose cached NDEF message holds a MIME record of the AirTouch type with a
 * flagged, pipe-delimited payload, and passes such tags to an external viewer activity. Callers
 * enter through handleNfcIntent, which takes the tag from an NFC intent, or handleNfcTag, which
 * takes the tag directly. Both run the isAirTouchTag check before launchAirTouchApp. The check
 * reads only the message cached on the Ndef object, and the class keeps no state.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.text.TextUtils;

import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * parse AirTouch Tag
 *
 */
public class ParseAirtouchUtil {
    public static final String LOG_TAG = "ParseAirtouchUtil";
    public static final String URL_CONFIG_KEY = "url_hiwallet_airtouch";
    // "hw"
    public static final byte[] AIRTOUCH_RECORD_TYPE = {0x68, 0x77};
    public static final int MIN_FIELD_COUNT = 1;
    public static final byte AIRTOUCH_FLAG_BYTE = (byte) 0x80;
    // the payload must have more '|' separated fields than this
    public static final int FIELD_COUNT_THRESHOLD = 3;

    /**
     * Renders bytes as lowercase hex, two characters per byte, for logging. It returns null, not
     * an empty string, for null or empty input.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xFF;
            String str = Integer.toHexString(value);
            // FIELD_COUNT_THRESHOLD - 1 is 2 here, so single-digit values get a leading zero: byte
            // 0x0A masks to 10, toHexString gives "a", and "0a" is appended.
            if (str.length() < FIELD_COUNT_THRESHOLD - 1) {
                stringBuilder.append(0);
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    public static void handleNfcIntent(Intent intent, Context mContext) {
        SafeIntent safeIntent = new SafeIntent(intent);
        LogC.infoWithFlag(LOG_TAG, "action:" + safeIntent.getAction() + ", type:" + safeIntent.getType(), false);
        // hasAirTouchTag reads the tag extra itself, so the extra is fetched again here only after
        // it has passed the instanceof Tag test, which also rejects a missing extra.
        if (hasAirTouchTag(intent)) {
            Tag tag = safeIntent.getParcelableExtra("android.nfc.extra.TAG");
            launchAirTouchApp(tag, mContext);
        }
    }

    public static void handleNfcTag(Tag tag, Context mContext) {
        if (isAirTouchTag(tag)) {
            launchAirTouchApp(tag, mContext);
        }
    }

    public static boolean hasAirTouchTag(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        if (safeIntent.getParcelableExtra("android.nfc.extra.TAG") instanceof Tag) {
            return isAirTouchTag((Tag) safeIntent.getParcelableExtra("android.nfc.extra.TAG"));
        }
        return false;
    }

    public static boolean isAirTouchTag(Tag tag) {
        if (tag == null) {
            return false;
        }
        LogC.debug(LOG_TAG, "tag id=" + toHexString(tag.getId()));
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            return false;
        }
        // The cached message is the one read when the tag was discovered, so tags without NDEF
        // content or without a cached message are rejected without any tag I/O.
        NdefMessage ndefMessage = ndef.getCachedNdefMessage();
        if (ndefMessage == null || ndefMessage.getRecords() == null) {
            return false;
        }

        return isAirTouchMessage(ndefMessage);
    }

    public static boolean isAirTouchMessage(NdefMessage ndefMessage) {
        NdefRecord[] records = ndefMessage.getRecords();
        for (NdefRecord element : records) {
            // A record must be MIME-typed, have exactly the AIRTOUCH_RECORD_TYPE bytes as its
            // type, and have a payload whose first byte is AIRTOUCH_FLAG_BYTE. A record that fails
            // any test is passed over.
            if (element != null && element.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
                if (Arrays.equals(element.getType(), AIRTOUCH_RECORD_TYPE)) {
                    if (element.getPayload() != null && element.getPayload().length > 0 && element
                            .getPayload()[0] == AIRTOUCH_FLAG_BYTE) {
                        String payloadStr = new String(element.getPayload(), StandardCharsets.UTF_8);
                        LogC.debug(LOG_TAG, "payload=" + payloadStr);
                        // A limit of -1 keeps trailing empty fields, so a payload ending in "|"
                        // still counts that last empty field.
                        String[] airTouchFormat = payloadStr.split("\\|", -1);
                        LogC.info(LOG_TAG, "airTouchFormat length=" + airTouchFormat.length);
                        if (airTouchFormat.length <= FIELD_COUNT_THRESHOLD || airTouchFormat.length <= MIN_FIELD_COUNT) {
                            continue;
                        }
                        // Only exactly seven fields can match. For example, the payload
                        // "<flag>x|abc|p|1|q|r|s" has field 1 "abc" (three characters) and field 3
                        // "1" (non-empty), so it matches. With "ab" in field 1 or an empty field
                        // 3, the next record is tried.
                        if (airTouchFormat.length == 7) {
                            String airtouchId = airTouchFormat[1];
                            String confidentialFlag = airTouchFormat[3];
                            if(!TextUtils.isEmpty(confidentialFlag) && !TextUtils.isEmpty(airtouchId) && airtouchId.length() == 3) {
                                LogC.info(LOG_TAG, "readAirLinkFormat airtouchId");
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void launchAirTouchApp(Tag tag, Context mContext) {
        // The target URI comes from the url_hiwallet_airtouch entry of cfg.properties. The intent
        // is then pinned to one of two packages.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PropertiesUtil.getProperty(mContext, "cfg.properties",
                URL_CONFIG_KEY)));
        PackageInfo info = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                // The first package is used when it is installed. NameNotFoundException or any
                // other runtime failure leaves info null, which selects the fallback package.
                info = packageManager.getPackageInfo("com.huawei.hms", 0);
            }
        } catch (PackageManager.NameNotFoundException nameException) {
            LogC.errorWithFlagRaw(LOG_TAG, "handlerAirTouchNfcTag name not found exception", false);
        } catch (RuntimeException runtimeException) {
            LogC.errorWithFlagRaw(LOG_TAG, "handlerAirTouchNfcTag RuntimeException", false);
        }
        if (info != null) {
            ActivityUtil.setIntentPackage(intent, "com.huawei.hms");
        } else {
            ActivityUtil.setIntentPackage(intent, "com.huawei.hwid");
        }
        // The tag is forwarded so the receiving activity can read it, and link_kit_name marks the
        // launch source.
        intent.putExtra("android.nfc.extra.TAG", tag);
        intent.putExtra("link_kit_name", "airtouch");
        // The flag is needed because starting an activity from a non-Activity context fails
        // without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }
}
