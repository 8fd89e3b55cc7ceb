package com.huawei.wallet.business.bancomat.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.view.activity.BancomatAuthSelectActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatBindCardSuccessActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatOTPActiveActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for identity verification and card activation pages
 *
 */
public class IDVAndActiveCardUtil {

    public static final String TAG = "IDVAndActiveCardUtil";

    /**
     * Wallet Tag
     */
    public static final String WALLET_ID_KEY = "walletId";

    /**
     * Digital CardId Tag
     */
    public static final String DIGITAL_CARD_ID_KEY = "digitalCardId";

    /**
     * idvMethod Tag
     */
    public static final String IDV_METHOD_KEY = "idvMethod";

    /**
     * IDV TYPE_APP_TO_APP
     */
    public static final String APP_TO_APP_TYPE = "app_to_app";

    /**
     * IDV TYPE_CELL_PHONE
     */
    public static final String CELL_PHONE_TYPE = "cell_phone";


    /**
     * IDV TYPE_EMAIL
     */
    public static final String EMAIL_TYPE = "email";

    /**
     * Jump to the identity authentication page
     *
     * @param context       context
     * @param walletId      walletId
     * @param digitalCardId AID
     * @param idvMethods    idvMethods
     */
    public static void jumpToAuthSelectActivity(Context context, String walletId,
                                                String digitalCardId, List<IdvMethod> idvMethods) {
        LogC.info(TAG, "jumpToAuthSelectActivity", false);

        // A null list is rejected, but an empty one passes and opens the selection page with no
        // methods.
        if (TextUtils.isEmpty(walletId)
                || TextUtils.isEmpty(digitalCardId)
                || idvMethods == null) {
            LogC.error(TAG, "params error", false);
            return;
        }

        Intent intent = new Intent(context, BancomatAuthSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WALLET_ID_KEY, walletId);
        bundle.putString(DIGITAL_CARD_ID_KEY, digitalCardId);
        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        bundle.putParcelableArrayList(IDV_METHOD_KEY, new ArrayList<>(idvMethods));
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Jump to successful page
     *
     * @param context       context
     * @param digitalCardId AID
     */
    public static void jumpToBindCardSuccessActivity(Context context, String digitalCardId) {
        LogC.info(TAG, "jumpToBindCardSuccessActivity", false);
        Intent intent = new Intent(context, BancomatBindCardSuccessActivity.class);
        // Nothing is checked here; an empty or null id is passed to the page as is.
        intent.putExtra(DIGITAL_CARD_ID_KEY, digitalCardId);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Jump to Idv Method Selection
     *
     * @param context       context
     * @param walletId      walletId
     * @param digitalCardId AID
     * @param idvMethods    idvMethods
     */
    public static void jumpToIdvMethodSelection(Context context, String walletId,
                                                String digitalCardId, List<IdvMethod> idvMethods) {
        if (TextUtils.isEmpty(walletId)
                || TextUtils.isEmpty(digitalCardId)
                || idvMethods == null) {
            LogC.error(TAG, "params error", false);
            return;
        }

        // If there is only one type of verification and it is phone/email
        // Directly jump to the verification code input page
        if (idvMethods.size() == 1
                && (TextUtils.equals(idvMethods.get(0).getType(), CELL_PHONE_TYPE) || TextUtils.equals(idvMethods.get(0).getType(), EMAIL_TYPE))) {
            jumpToVerifySmsActivity(context, walletId, digitalCardId, idvMethods.get(0));
            return;
        }

        // Reached for several methods, for a single app_to_app method, or for an empty list.
        jumpToAuthSelectActivity(context, walletId, digitalCardId, idvMethods);

    }

    /**
     * jump to Verify Sms Activity
     *
     * @param context       context
     * @param walletId      walletId
     * @param digitalCardId AID
     * @param otp           otp
     */
    public static void jumpToVerifySmsActivity(Context context, String walletId,
                                               String digitalCardId, IdvMethod otp) {
        if (TextUtils.isEmpty(walletId)
                || TextUtils.isEmpty(digitalCardId)
                || otp == null) {
            LogC.error(TAG, "params error", false);
            return;
        }

        LogC.info(TAG, "jumpToVerifySmsActivity ;otpType=" + otp.getType(), false);
        Intent intent = new Intent(context, BancomatOTPActiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WALLET_ID_KEY, walletId);
        bundle.putString(DIGITAL_CARD_ID_KEY, digitalCardId);
        bundle.putParcelable(IDV_METHOD_KEY, otp);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Parse digital card ID
     *
     * @param plainText plain Text
     * @return card ID
     */
    public static String parseDigitalCardId(String plainText) {
        // Returns the text between the first "_-_" and the first "-_-", so "ab_-_1234-_-cd" gives
        // "1234". Null, empty, or text lacking either marker gives "". The first "-_-" must start
        // at or after the end of the first "_-_", otherwise substring throws.
        return TextUtils.isEmpty(plainText) || !plainText.contains("_-_") || !plainText.contains("-_-") ? "" : plainText.substring(plainText.indexOf("_-_") + 3, plainText.indexOf("-_-"));
    }

    /**
     * For logs: keeps the first and last four characters of an id and stars the rest. Ids of eight
     * characters or fewer are starred whole, null or empty gives "".
     */
    public static String maskString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.length() <= 8) {
            return "****";
        }
        return value.substring(0, 4) + "****" + value.substring(value.length() - 4);
    }
}
