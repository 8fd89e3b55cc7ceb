/*
 * Masks card numbers and holder names for display, and shows the dialog that follows an NFC read
 * of a physical card. showInfoDialog builds a non-cancelable dialog from an EntityNfcMode and
 * fills it with the masked number, the masked name and a card image. It picks the title and
 * buttons by whether the card is already activated. The button handlers, bound through lambdas,
 * report analytics events, and the activate handler hands off to the activation page. Each call
 * replaces the shared static dialog field.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.HcardViewSelectChangeEvent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.entitycard.nfc.EntityNfcMode;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 实体卡激活工具类
 *
 */
public class NfcEntityCardActivateUtil {
    public static final String TAG = "NfcEntityCardActivateUtil";
    /**
     * anonymizeCardNo rejects card numbers shorter than this and gives longer ones an extra masked
     * group.
     */
    public static final int CARD_NUMBER_LENGTH = 16;
    /**
     * Holds the dialog most recently built by showInfoDialog; the know and cancel handlers dismiss
     * the dialog whose button was pressed.
     */
    public static HwDialogInterface dialog;

    /**
     * 实体卡号匿名化方法
     *
     * @param cardNo
     *            String 实体卡
     * @return String
     */
    public static String anonymizeCardNo(String cardNo) {
        LogHuaweiCard.info(TAG, "anonymousCardNo  start", false);
        // cardNo must be non-null. A 16-digit number keeps its first four and last four digits, so
        // 1234567812345678 becomes "1234 **** **** 5678". A longer number keeps the first four and
        // last three, so a 19-digit number ending in 789 becomes "1234 **** **** **** 789".
        int length = cardNo.length();
        String result;
        if (length < CARD_NUMBER_LENGTH) {
            LogHuaweiCard.info(TAG, "acc is error", false);
            return "";
        } else if (length > CARD_NUMBER_LENGTH) {
            result = cardNo.substring(0, 4) + " **** **** **** " + cardNo.substring(cardNo.length() - 3, length);
        } else {
            result = cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, length);
        }
        LogHuaweiCard.info(TAG, "anonymousCardNo  end", false);
        return result;
    }

    /**
     * 持卡人姓名匿名化方法
     *
     * @param name
     *            String 持卡人姓名
     * @return String
     */
    public static String maskName(String name) {
        LogHuaweiCard.info(TAG, "anonymousName", false);
        if (StringUtil.isEmpty(name, true)) {
            return "";
        }
        int length = name.length();
        StringBuffer personName = new StringBuffer();
        // Every character but the last becomes '*', so "abcd" gives "***d". A one-character name
        // gives "*", hiding it entirely.
        if (length > 1) {
            for (int i = 0; i < length - 1; i++) {
                personName.append("*");
            }
            personName.append(name.charAt(length - 1));
        } else {
            personName.append("*");
        }
        String result = personName.toString();
        LogHuaweiCard.info(TAG, "anonymousName end", false);
        return result;
    }

    /**
     * 申请实体卡时的姓名匿名化脱敏
     *
     * @param applyCardName
     *            原始 姓名
     * @return String
     */
    @NonNull
    public static String maskApplyCardName(@Nullable String applyCardName) {
        if (StringUtil.isEmpty(applyCardName, true)) {
            LogHuaweiCard.warn(TAG, "applyCardAnonymousName with empty or null", false);
            return "";
        }

        // Keeps the first character, stars every middle character, and keeps the last only when
        // the name is at least three long. So "abc" gives "a*c" and "ab" gives "a*", while "a"
        // also gives "a*", one character longer than the input.
        StringBuilder maskNameBuilder = new StringBuilder(applyCardName.substring(0, 1));
        for (int i = 1; i < applyCardName.length() - 1; i++) {
            maskNameBuilder.append("*");
        }
        if (applyCardName.length() - 1 > 1) {
            maskNameBuilder.append(applyCardName.substring(applyCardName.length() - 1));
        } else {
            maskNameBuilder.append("*");
        }
        return maskNameBuilder.toString();
    }

    public static void showInfoDialog(final Activity activity, EntityNfcMode nfcMode) {
        // A null mode returns without showing anything and leaves the previous dialog field
        // unchanged.
        if (nfcMode == null) {
            return;
        }
        // The number line comes from getCardNumber and the name line from getCardId;
        // anonymizeCardNo needs the number to be non-null.
        String cardId = nfcMode.getCardNumber();
        final String cardCode = nfcMode.getCardType();
        final String cardNm = nfcMode.getCardId();
        final boolean isActivate = nfcMode.isActivated();
        final String userId = nfcMode.getUserId();
        LogHuaweiCard.info(TAG, "showInfoDialog isActivate \uff1a" + isActivate, false);
        // The new dialog overwrites the static field before any button is wired, so only the
        // latest dialog is reachable through it.
        dialog = WidgetBuilder.createDialog(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_nfc_entity_card_info, null);
        CardGlView bodyImage = view.findViewById(R.id.entity_card_info_body_image);
        TextView cardNumTxt = view.findViewById(R.id.entity_card_info_num_txt);
        cardNumTxt.setVisibility(View.VISIBLE);
        TextView cardNmTxt = view.findViewById(R.id.entity_card_info_name_txt);
        cardNmTxt.setVisibility(View.VISIBLE);
        String customTitle;
        if (isActivate) {
            customTitle = activity.getResources().getString(R.string.hauweicard_entity_activate_success_desc_new);
        } else {
            customTitle = activity.getResources().getString(R.string.huaweicard_nfc_entity_card_title);
        }
        // Loads the card appearance for this user into the image before its corners are rounded.
        HuaweiCardUiUtil.loadCardSettings(activity, bodyImage, userId);
        bodyImage.setCornerRadius(16.0f);
        cardNumTxt.setText(NfcEntityCardActivateUtil.anonymizeCardNo(cardId));
        cardNmTxt.setText(NfcEntityCardActivateUtil.maskName(cardNm));
        if (!TextUtils.isEmpty(customTitle)) {
            dialog.setTitle(customTitle);
        }
        // An activated card gets only an acknowledge button; an inactive one gets activate-now and
        // cancel buttons.
        if (isActivate) {
            dialog.setNegativeButton(activity.getString(R.string.huaweicard_common_know),
                    (dialog, which) -> onKnowClicked(activity, userId, dialog, which));
        } else {
            dialog.setPositiveButton(activity.getString(R.string.huaweicard_activate_now),
                    (dialog, which) -> onActivateNowClicked(userId, activity, cardCode, dialog, which));
            dialog.setNegativeButton(activity.getString(R.string.hwpay_cancel),
                    (dialog, which) -> onCancelClicked(activity, userId, dialog, which));
        }

        dialog.setCustomContentView(view);
        // Back presses and outside touches do not close the dialog, so it ends only through a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reports the same cancel-activate event as onCancelClicked, then forwards the click to the
     * analytics click instrumentation.
     */
    @HAInstrumented
    public static void onKnowClicked(Activity activity, String userId, DialogInterface dialog, int which) {
        LogHuaweiCard.info(TAG, "PositiveButton", false);
        // Dismisses through the dialog parameter, not through the static field.
        dialog.dismiss();
        BusinessBiUtil.reportBiWithExtras(activity, "action_entity_card_nfc_cancel_activate", userId,
                null);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Posts a selection-change event for this user, then opens the activation page with the card
     * type and the "FROM_NFC_TAG" source, then reports the activate-now event.
     */
    @HAInstrumented
    public static void onActivateNowClicked(String userId, Activity activity, String cardCode, DialogInterface dialog,
            int which) {
        LogHuaweiCard.info(TAG, "NegativeButton", false);
        EventBus.getDefault().post(new HcardViewSelectChangeEvent(userId));
        HuaweiCardPageJumpUtil.getInstance().jumpToEntityActivate(activity,
                BasicRouteUtil.createIntentFromParams(userId, null), cardCode,
                "FROM_NFC_TAG");
        BusinessBiUtil.reportBiWithExtras(activity, "action_entity_card_nfc_now_activate", userId,
                null);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Dismisses the pressed dialog and reports the cancel-activate event, just as onKnowClicked
     * does.
     */
    @HAInstrumented
    public static void onCancelClicked(Activity activity, String userId, DialogInterface dialog, int which) {
        LogHuaweiCard.info(TAG, "PositiveButton", false);
        dialog.dismiss();
        BusinessBiUtil.reportBiWithExtras(activity, "action_entity_card_nfc_cancel_activate", userId,
                null);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
