/*
 * Static helpers for the ride-code screens, with no shared state beyond one constant. Navigation
 * methods build SafeIntent objects carrying user and card extras such as "card_id", start the
 * target screen through SafeStartActivityUtil, and most of them then finish the caller. Other
 * methods mask personal numbers, build card and phone display values, join reference ids, style
 * spans, and fix the layout of two competing text views after layout. The rest remove duplicate
 * ride codes by card id, start a sync once the server confirms support, show the add-bank-card
 * dialog and turn a ride code into a card-list row.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.OpenWebViewClickableSpan;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeAuthActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeGuideActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideQRCodeActivity;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RideCodeUtil {
    /**
     * Required length of a mobile number; isValidPhoneNum checks the same value as a literal 11.
     */
    public static final int PHONE_LENGTH = 11;

    /**
     * Passes the name, ID number and card reference to the auth screen, then finishes the caller
     * so that Back does not return to it.
     */
    public static void goAuthActivity(Activity activity, String userName, String idNum, String refId) {
        Intent intent = new SafeIntent(new Intent(activity, RideCodeAuthActivity.class));
        intent.putExtra("auth_name", userName);
        intent.putExtra("auth_id_num", idNum);
        intent.putExtra("card_id", refId);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Same hand-off as goAuthActivity but to the payment screen, adding the mobile number and the
     * is_apply_code flag that tells the screen whether this is an apply action.
     */
    public static void goPriorityActivity(Activity activity, String userName, String idNum, String userPhone, boolean isOpenAction, String refId) {
        Intent intent = new SafeIntent(new Intent(activity, RideCodePaymentActivity.class));
        intent.putExtra("auth_name", userName);
        intent.putExtra("auth_id_num", idNum);
        intent.putExtra("auth_mobile", userPhone);
        intent.putExtra("is_apply_code", isOpenAction);
        intent.putExtra("card_id", refId);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Writes the three error extras only when statusCode is non-zero and the intent exists; a
     * status of 0 or a null intent leaves everything untouched.
     */
    public static void addErrorInfo(Intent intent, int statusCode, String errorReason, String errorDetail, String errorSuggestion) {
        if (!(statusCode == 0 || intent == null)) {
            intent.putExtra("error_reason", errorReason);
            intent.putExtra("error_detail", errorDetail);
            intent.putExtra("error_suggest", errorSuggestion);
        }
    }

    /**
     * Tries the copy stored through QueryErrorUtil.readFromSP first and falls back to
     * ErrorInfoUtil's local table only when that gives null, passing an empty string as the third
     * argument.
     */
    public static TrafficErrorInfo getLocalErrorInfo(Context context, int errorCode) {
        TrafficErrorInfo localInfo = QueryErrorUtil.readFromSP(context, errorCode);
        if (localInfo == null) {
            return ErrorInfoUtil.getLocalErrorInfo(context, errorCode, "");
        }
        return localInfo;
    }

    /**
     * An empty refId opens the ride-code main screen. Otherwise the QR screen opens for that card
     * and any open RideCodeMainActivity is closed through WalletActivityManager, so that screen is
     * not left under the QR code.
     */
    public static void goShowQRCodeActivity(Activity activity, String refId) {
        Intent intent;
        if (TextUtils.isEmpty(refId)) {
            intent = new SafeIntent(new Intent(activity, RideCodeMainActivity.class));
        } else {
            intent = new SafeIntent(new Intent(activity, RideQRCodeActivity.class));
            intent.putExtra("card_id", refId);
            WalletActivityManager.finishWebActivity(RideCodeMainActivity.class.getName());
        }
        // CLEAR_TOP reuses an instance of the target already in the task and drops the screens
        // above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Unlike the other navigation helpers this one does not finish the calling activity, so the
     * caller stays on the back stack.
     */
    public static void goOpenCodeActivity(Activity activity, String cardId) {
        Intent intent = new SafeIntent(new Intent(activity, RideCodeGuideActivity.class));
        intent.putExtra("card_id", cardId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Masks a number or name while keeping its length: the last character stays visible, and the
     * first stays visible only when isIdNum is false. For example "12345" gives "1***5", or
     * "****5" with isIdNum true; "ab" gives "*b" in both modes, one character is returned
     * unchanged, and empty input gives "".
     */
    public static String encodeString(String numString, boolean isIdNum) {
        if (StringUtil.isEmpty(numString, true)) {
            return "";
        }
        StringBuilder encodeName = new StringBuilder();
        int length = numString.length();
        if (length == 1) {
            return numString;
        }
        if (length == 2) {
            encodeName.append("*").append(numString.substring(1, length));
            return encodeName.toString();
        }
        StringBuilder encodeNum = new StringBuilder();
        // Appends one star for each character strictly between the first and the last.
        for (int i = 1; i < length - 1; i++) {
            encodeNum.append("*");
        }
        encodeNum.append(numString.substring(length - 1, length));
        if (isIdNum) {
            encodeName.append("*");
            encodeName.append(encodeNum.toString());
        } else {
            encodeName.append(numString.substring(0, 1));
            encodeName.append(encodeNum.toString());
        }
        return encodeName.toString();
    }

    /**
     * Builds the label shown for a payment card; cardInfo must be non-null because its category is
     * read without a check.
     */
    public static String getCardName(Context context, BaseCardInfo cardInfo, String cardNum, int cardType, String issuerName) {
        StringBuilder cardName = new StringBuilder();
        LogC.i("RideCodeUtil", "bank card type is " + cardType);
        // Replacing a null or empty issuer with "" keeps the literal "null" out of the
        // concatenations below.
        if (TextUtils.isEmpty(issuerName)) {
            LogC.i("RideCodeUtil", "bank card issuerName is empty");
            issuerName = "";
        }
        // Card type 2 with category 1 uses a fixed string looked up by resource name. Other type-2
        // cards get issuer plus the bank-card label, and every other type gets issuer plus the
        // credit label.
        if (2 == cardType) {
            if (cardInfo.getCardCategory() == 1) {
                cardName.append(context.getString(ResourceUtil.getStringId(context, "globalsearch_keyword_all_13")));
            } else {
                cardName.append(issuerName + context.getText(R.string.transportation_ride_code_bank_card_type));
            }
        } else {
            cardName.append(issuerName + context.getText(R.string.nfc_card_type_credit));
        }
        // The number is shown in full-width brackets only for non-category-1 cards and only when
        // it has at least 4 characters.
        if (cardInfo.getCardCategory() != 1 && !TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
            cardName.append("（");
            cardName.append(cardNum);
            cardName.append("）");
        }
        return cardName.toString();
    }

    /**
     * Returns refId first, then the reference id of each list entry that is non-empty and differs
     * from refId, joined by "|". For refId "A" and ids [A, B, "", C] the result is "A|B|C". Other
     * repeats are kept, so [B, B] gives "A|B|B"; a null or empty list or refId gives "".
     */
    public static String parseRefIds(List<BaseCardInfo> sameCardList, String refId) {
        int i = 0;
        if (sameCardList == null || sameCardList.isEmpty() || TextUtils.isEmpty(refId)) {
            LogC.i("RideCodeUtil", "parseRefIds param error");
            return "";
        }
        StringBuilder refIds = new StringBuilder();
        refIds.append(refId);
        int size = sameCardList.size();
        while (i < size) {
            String currentId = RideCommonUtil.getRefId(sameCardList.get(i));
            if (!(TextUtils.isEmpty(currentId) || currentId.equals(refId))) {
                refIds.append("|");
                refIds.append(currentId);
            }
            i++;
        }
        return refIds.toString();
    }

    /**
     * True only when all three values are non-empty.
     */
    public static boolean hasLoadUserInfo(String userName, String userIdNum, String mobileNum) {
        return (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userIdNum) || TextUtils.isEmpty(mobileNum)) ? false : true;
    }

    /**
     * Tries the account's security phone, then the account name, then the SIM number, returning
     * the first that passes isValidPhoneNum, or null when none does.
     */
    public static String getUserPhone(Context context) {
        String userLoginMobile = AccountManager.getInstance().getAccountInfo().getSecurityPhone();
        if (isValidPhoneNum(userLoginMobile)) {
            return userLoginMobile;
        }
        String loginName = AccountManager.getInstance().getAccountInfo().getAccountName();
        if (isValidPhoneNum(loginName)) {
            return loginName;
        }
        String tempSim = NfcCommonUtil.getSIMPhoneNum(context);
        if (isValidPhoneNum(NfcCommonUtil.getSIMPhoneNum(context))) {
            return tempSim;
        }
        return null;
    }

    /**
     * A valid number is non-empty, exactly 11 characters long and accepted by
     * CommonUtil.isValidMobilePhone.
     */
    public static boolean isValidPhoneNum(String userPhone) {
        return (StringUtil.isEmpty(userPhone, true) || userPhone.length() != 11 || !CommonUtil.isValidMobilePhone(userPhone)) ? false : true;
    }

    /**
     * Styles only the first occurrence of targetString inside destination; if the text is absent
     * or any input is missing, nothing changes.
     */
    public static void buildCommonSpan(Context context, String targetString, String targetUrl, SpannableStringBuilder destination) {
        if (!TextUtils.isEmpty(targetString) && context != null && destination != null) {
            int start = destination.toString().indexOf(targetString);
            if (start != -1) {
                int end = start + targetString.length();
                // Without a URL the text only gets the secondary style. With one it also becomes a
                // clickable span that opens the URL, styled blue. 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled.
                if (TextUtils.isEmpty(targetUrl)) {
                    destination.setSpan(new TextAppearanceSpan(context, R.style.emui_secondary_regular_body2), start, end, 33);
                    return;
                }
                destination.setSpan(new OpenWebViewClickableSpan(context, targetString, targetUrl), start, end, 33);
                destination.setSpan(new TextAppearanceSpan(context, R.style.emui_blue_medium_body2), start, end, 33);
            }
        }
    }

    /**
     * Overrides the window brightness to 0.8 on the 0 to 1 scale; the override lasts only for this
     * window.
     */
    public static void showLight(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = 0.8f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Works out the widest piece the end text can need when wrapped at the separator, and narrows
     * the end view to that width if it would run into the start view.
     */
    public static void setEndViewWidth(final Context context, final TextView startTextView, final TextView endTextView, String originText, String separator) {
        String mayBeBigText;
        if (context != null && endTextView != null && startTextView != null && !TextUtils.isEmpty(originText) && separator != null) {
            // String.split treats the separator as a regular expression, and only a split into
            // exactly two parts is handled.
            String[] subArray = originText.split(separator);
            // Keeps the longer part unless the shorter part plus the separator is longer. For "ABC
            // - DE" with " - ", "ABC" (3) is shorter than "DE - " (5), so "DE - " is measured.
            if (subArray.length == 2) {
                if (subArray[0].length() > subArray[1].length()) {
                    mayBeBigText = subArray[0];
                    if (mayBeBigText.length() < subArray[1].length() + separator.length()) {
                        mayBeBigText = subArray[1] + separator;
                    }
                } else {
                    mayBeBigText = subArray[1];
                    if (mayBeBigText.length() < subArray[0].length() + separator.length()) {
                        mayBeBigText = subArray[0] + separator;
                    }
                }
                TextPaint textPaint = endTextView.getPaint();
                float originWidth = textPaint.measureText(originText);
                // Adding 1 before truncating to int keeps the width from rounding below the
                // measured text.
                final int realWidth = (int) (textPaint.measureText(mayBeBigText) + 1.0f);
                LogC.i("RideCodeUtil", "setEndViewWidth: origin=" + originWidth + ", real=" + realWidth);
                // Posting defers the check until the view has been laid out, when getLeft and
                // getRight hold real positions.
                endTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The end view overlaps unless it keeps a 16dp gap from the start view
                        boolean overlapping;
                        // In RTL layouts the end view sits to the left of the start view, so the
                        // test compares the opposite edges.
                        if (RtlUtil.isRtlLayout()) {
                            overlapping = endTextView.getRight() > startTextView.getLeft() - context.getResources().getDimensionPixelSize(R.dimen.common_16dp);
                        } else {
                            overlapping = endTextView.getLeft() < startTextView.getRight() + context.getResources().getDimensionPixelSize(R.dimen.common_16dp);
                        }
                        LogC.i("RideCodeUtil", "setEndViewWidth: " + overlapping);
                        // Only an overlapping view with layout params gets the fixed width;
                        // requestLayout makes the new width take effect.
                        if (overlapping && endTextView.getLayoutParams() != null) {
                            endTextView.getLayoutParams().width = realWidth;
                            endTextView.requestLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes from noEXPList, in place, each entry whose card id is already in list or appeared
     * earlier in noEXPList, so the first copy is kept. For list ids [A] and noEXPList [A, B, B, C]
     * the result is [B, C]; list itself is never changed.
     */
    public static void removeOtherDeviceSameCode(List<RideQRCodeInfo> list, List<RideQRCodeInfo> noEXPList) {
        if (!ListUtils.isEmpty(noEXPList)) {
            Set<String> cardIds = new HashSet<>();
            if (!ListUtils.isEmpty(list)) {
                for (RideQRCodeInfo info : list) {
                    cardIds.add(info.getCardId());
                }
            }
            Iterator<RideQRCodeInfo> it = noEXPList.iterator();
            while (it.hasNext()) {
                RideQRCodeInfo info2 = it.next();
                if (!cardIds.isEmpty() && cardIds.contains(info2.getCardId())) {
                    LogC.d("RideCodeUtil", "has same ride code, remove it, cardId is " + info2.getCardId());
                    it.remove();
                }
                // Recording every id seen, including removed ones, is what makes later repeats
                // within noEXPList match.
                cardIds.add(info2.getCardId());
            }
        }
    }

    /**
     * Runs the support query with false as its flag and, only when the callback reports support,
     * starts syncing stored ride codes; the sync happens in the callback, after this method has
     * returned.
     */
    public static void loadRideCodes(final Context context) {
        RideCodeSupportUtil.queryServerRideCodeSupport(context, false, new QueryRideCodeSupportCallback() {
            @Override
            public void queryRideCodeSupportCallback(boolean isSupport) {
                LogC.i("RideCodeUtil", "loginSuccess queryRideCodeSupportCallback: " + isSupport);
                if (isSupport) {
                    RideCodeOperateLogic.getInstance(context).syncRideCodeInfos();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it.
     */
    public static void showAddBankCardDialog(final Activity activity, final boolean isTrafficCard, final String refId) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle(activity.getString(R.string.nfc_add_bank_card));
        dialog.setMessage(activity.getString(R.string.transportation_has_no_huawei_pay_bank_card_for_traffic_message));
        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HwDialogInterface hwDialogInterface = dialog;
                if (hwDialogInterface != null) {
                    hwDialogInterface.dismiss();
                }
            }
        });
        dialog.setPositiveButton(com.huawei.nfc.R.string.add_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Hands the traffic-card flag and refId unchanged to RideCommonUtil.addBankCard,
                // which carries out the add flow.
                RideCommonUtil.addBankCard(activity, isTrafficCard, refId);
            }
        });
        dialog.show();
    }

    /**
     * A stored ride code as a card-list row. Card group 9 marks the row as a ride code; null input
     * gives null.
     */
    public static CardListItem convertRideCode(RideQRCodeInfo rideCode) {
        if (rideCode == null) {
            return null;
        }
        CardListItem cardItem = new CardListItem();
        cardItem.setCardGroup(9);
        // Only the issuer id, reference id and name are copied; all other row fields keep
        // CardListItem's defaults.
        cardItem.setIssuerId(rideCode.getIssuerId());
        cardItem.setReferenceId(rideCode.getReferenceId());
        cardItem.setName(rideCode.getCardName());
        return cardItem;
    }
}
