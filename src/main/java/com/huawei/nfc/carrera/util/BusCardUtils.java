/*
 * Looks up per-issuer contact data and classifies the device by its phone model string. Phone
 * numbers come from issuer records or from issuer extra values keyed by issuer code. The device
 * checks test the default phone model for fixed substrings.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.model.IssuerReminderSwitch;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BusCardUtils {
    public static final String DEFAULT_SERVICE_NUMBER = "95030";
    public static final long MILLIS_PER_DAY = 86400000L;
    public static final String ISSUER_CODE_KNT = "KNT";
    public static final String ISSUER_CODE_FRD = "FRD";

    /**
     * An empty card number returns the fallback number without touching the database. Otherwise
     * the issuer record found for that value decides, through getServiceNumber.
     */
    public static String getServiceNumberByCardNo(Context context, String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "950800";
        }
        return getServiceNumber(WalletCardInfoDBManager.getInstance(context).getIssuerInfo(cardNo));
    }

    /**
     * Never null: a missing record or an empty service number both give "950800".
     */
    @NonNull
    public static String getServiceNumber(IssuerInfoItem cardInfo) {
        String serviceNumber = null;
        if (cardInfo != null) {
            serviceNumber = cardInfo.getServiceNumber();
        }
        return TextUtils.isEmpty(serviceNumber) ? "950800" : serviceNumber;
    }

    /**
     * Parses the issuer's issuerReminder extra value as JSON. It returns null when the value is
     * empty or not valid JSON, so callers must handle null.
     */
    public static IssuerReminderSwitch getIssuerReminderSwitch(String issuerCode) {
        String reminderJson = BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerCode, "issuerReminder");
        if (TextUtils.isEmpty(reminderJson)) {
            return null;
        }
        try {
            return new IssuerReminderSwitch(new JSONObject(reminderJson));
        } catch (JSONException e) {
            LogC.e("BusCardUtils", "IssuerReminderSwitch json error");
            return null;
        }
    }

    /**
     * Prefers the issuer's refundServiceTel extra and falls back to its serviceTel when
     * StringUtil.isEmpty(…, true) holds for it.
     */
    public static String getRefundServiceTel(String issuerCode) {
        String refundServiceTel = BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerCode, "refundServiceTel");
        return com.huawei.wallet.utils.StringUtil.isEmpty(refundServiceTel, true) ? getServiceTel(issuerCode) : refundServiceTel;
    }

    /** The issuer's service phone number. */
    public static String getContactNumber(String issuerCode) {
        return getServiceTel(issuerCode);
    }

    /**
     * Returns the extra value as it stands, with no fallback.
     */
    public static String getServiceTel(String issuerCode) {
        return BusCardCommonUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerCode, "serviceTel");
    }

    /**
     * A case-sensitive substring test on the model name: any model containing "KNT" or "FRD"
     * matches, a lowercase "knt" does not, and an empty model is false.
     */
    public static boolean isKntOrFrdDevice() {
        String str = PhoneDeviceUtil.getDefaultPhoneModel();
        return !TextUtils.isEmpty(str) && (str.contains(ISSUER_CODE_KNT) || str.contains(ISSUER_CODE_FRD));
    }

    /**
     * No refund to guide the user to: on custom products of version "02" and on the KNT and FRD
     * devices the card refund check is refused (CheckRefundCardConditionTask, 26213006).
     */
    public static boolean shouldSkipRefundGuide() {
        // True only on custom products, and then either when the product version is exactly "02"
        // or on a KNT or FRD model.
        return com.huawei.wallet.utils.ProductConfigUtil.isCustomProduct()
            && ("02".equals(com.huawei.wallet.utils.ProductConfigUtil.getProductVersion()) || isKntOrFrdDevice());
    }

    /** The Honor 8 models are the KNT and FRD ones. */
    public static boolean isHonor8() {
        return isKntOrFrdDevice();
    }

    /** The issuer's name as shown to the user; "" for an unknown issuer. */
    public static String getIssuerDisplayName(String issuerId) {
        return IssuerInfoUtils.getIssuerName(BaseCommonContext.getContext(), issuerId);
    }

    public static final String ISSUER_CODE_MHA = "MHA";
    public static final String ISSUER_CODE_LON = "LON";
    public static final String ISSUER_CODE_VTR = "VTR";
    public static final String ISSUER_CODE_VKY = "VKY";
    public static final String ISSUER_CODE_HWI = "HWI";
    public static final String ISSUER_CODE_DUK = "DUK";
    public static final String ISSUER_CODE_STF = "STF";
    /**
     * Same substring test as isKntOrFrdDevice over seven codes; a model containing any one of them
     * matches.
     */
    public static boolean isSpecialRegionDevice() {
        String str = PhoneDeviceUtil.getDefaultPhoneModel();
        return !TextUtils.isEmpty(str) && (str.contains(ISSUER_CODE_MHA) ||
                str.contains(ISSUER_CODE_LON) || str.contains(ISSUER_CODE_VTR)
                || str.contains(ISSUER_CODE_VKY) || str.contains(ISSUER_CODE_HWI)
                || str.contains(ISSUER_CODE_DUK) || str.contains(ISSUER_CODE_STF));
    }
}
