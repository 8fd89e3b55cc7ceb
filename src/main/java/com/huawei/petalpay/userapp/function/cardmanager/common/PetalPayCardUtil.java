/*
 * Static helpers for the card-binding screens. They copy bind-card beans into request objects,
 * encrypt a request's sensitive fields with a session key, map mode strings and card-type codes to
 * numeric flags and display labels, tint a layout from a bitmap's palette, and store tokens after
 * a bind succeeds. The class keeps no state of its own: shared state lives in the account manager,
 * shared preferences and parameter managers it calls. toPreBindCardRequest produces plaintext
 * fields, which encryptPreBindCardRequest then overwrites in place with ciphertext.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayCustMsg;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PreResetReq;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

public class PetalPayCardUtil {
    private static final String TAG = "PetalPayCardUtil";
    /**
     * Fallback card limit for checkMaxCardCount, used whenever the configured limit is missing,
     * empty or not an integer.
     */
    private static final int DEFAULT_MAX_COUNT = 30;

    /**
     * Exact, case-sensitive match on the card tag; a null accountDetail throws, while a null tag
     * simply returns false.
     */
    public static boolean isAgmtCard(AccountDetail accountDetail) {
        return TextUtils.equals("AGMT_CARD", accountDetail.getCardTag());
    }

    public static boolean isUnionPayBindCard(AccountDetail accountDetail) {
        return TextUtils.equals("UNION_PAY_BIND", accountDetail.getCardTag());
    }

    /**
     * LinkedHashMap keeps insertion order, so bankCode always comes before bankName; a null item
     * yields an empty map rather than null, so callers can iterate without a check.
     */
    public static LinkedHashMap<String, String> toBankMap(SupportBankBean item) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (item == null) {
            return map;
        }
        map.put("bankCode", item.getBankCode());
        map.put("bankName", item.getBankName());
        return map;
    }

    /**
     * Copies the bind card element into a pre-bind card request.
     *
     * @param bindCardElement Input parameter BindCardElement element
     * @return Query the request parameters of the bound card
     */
    public static PreBindCardRequest toPreBindCardRequest(BindCardElement bindCardElement) {
        PreBindCardRequest request = new PreBindCardRequest();
        // A null element gives an empty request instead of null, so callers always get an object
        // back.
        if (bindCardElement == null) {
            return request;
        }
        request.setIdType(bindCardElement.getIdType());
        request.setIdNo(bindCardElement.getIdNo());
        request.setMobileNo(bindCardElement.getMobileNo());
        request.setAccountNo(bindCardElement.getAccountNo());
        request.setBankCode(bindCardElement.getBankCode());
        request.setBankName(bindCardElement.getBankName());
        request.setAccountName(bindCardElement.getAccountName());
        // The element's account type becomes the request's card type; the field names differ
        // between the two beans.
        request.setCardType(bindCardElement.getAccountType());
        request.setCvnNo(bindCardElement.getCvnNo());
        request.setExpireDate(bindCardElement.getExpireDate());
        request.setAccountNoHash(bindCardElement.getAccountNoHash());
        request.setAccountNoHashType(bindCardElement.getAccountNoHashType());
        request.setActivityCode(bindCardElement.getActivityCode());
        request.setActivityType(bindCardElement.getActivityType());
        request.setAwardIds(bindCardElement.getAwardIds());
        request.setTemporaryToken(bindCardElement.getTemporaryToken());
        request.setSupportRepeatedBindScene(bindCardElement.getSupportRepeatedBindScene());
        return request;
    }

    /**
     * Get the card type supported by the current scenario
     *
     * @param supportMode Card mode supported by business: background mapping
     * @return supportMode Card type
     */
    public static int getSupportMode(String supportMode) {
        // 7 is the result for an empty or unrecognised mode. Matching is case-sensitive: "Input"
        // gives 1, "NetsUnion", "OneClick" or "PetalPay" give 5, and "UnionPay" or "input" fall
        // through to 7.
        int result = 7;
        if (TextUtils.isEmpty(supportMode)) {
            LogPetalPay.info(TAG, "mode is empty. supportMode is " + result);
        } else {
            if ("Input".equals(supportMode)) {
                result = 1;
            } else if ("NetsUnion".equals(supportMode)
                    || "OneClick".equals(supportMode)
                    || "PetalPay".equals(supportMode)) {
                result = 5;
            }
            LogPetalPay.info(TAG, "mode is " + supportMode + ". supportMode is " + result);
        }
        return result;
    }

    /**
     * Get the card channel supported by the current scenario
     *
     * @param supportMode Card mode supported by business: background mapping
     * @return supported card channel
     */
    public static int getSupportChannel(String supportMode) {
        // 3 is the result for an empty or unrecognised mode: "UnionPay" gives 1, "NetsUnion" or
        // "PetalPay" give 2, and "Input" or "OneClick" stay at 3.
        int result = 3;
        if (TextUtils.isEmpty(supportMode)) {
            LogPetalPay.info(TAG, "mode is empty. supportChannel is " + result);
        } else {
            if ("UnionPay".equals(supportMode)) {
                result = 1;
            } else if ("NetsUnion".equals(supportMode)
                    || "PetalPay".equals(supportMode)) {
                result = 2;
            }
            LogPetalPay.info(TAG, "mode is " + supportMode + ". supportChannel is " + result);
        }
        return result;
    }

    /**
     * Change the background of controls according to the color palette of the bitmap. If no swatch
     * is found, the background is left unchanged
     *
     * @param context Context
     * @param bitmap Bitmap
     * @param layout Layout to set background color
     */
    public static void setBackgroundFromBitmap(Context context, Bitmap bitmap, RelativeLayout layout) {
        // Palette generation with a listener runs in the background, so the layout's background
        // changes later in the callback, not before this method returns.
        Palette.Builder builder = Palette.from(bitmap);
        builder.generate(palette -> applyPaletteBackground(layout, context, palette));
    }

    /**
     * Picks the first available swatch and applies its color as the layout background
     */
    private static void applyPaletteBackground(RelativeLayout layout, Context context, Palette palette) {
        // Swatches are tried in a fixed order: vibrant, dark vibrant, light vibrant, muted, dark
        // muted, then light muted. The first one present supplies the colour, and if none exists
        // the method returns without touching the layout.
        int bgColor = 0;
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
        if (vibrantSwatch != null) {
            bgColor = vibrantSwatch.getRgb();
        } else {
            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
            if (darkVibrantSwatch != null) {
                bgColor = darkVibrantSwatch.getRgb();
            } else {
                Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
                if (lightVibrantSwatch != null) {
                    bgColor = lightVibrantSwatch.getRgb();
                } else {
                    Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                    if (mutedSwatch != null) {
                        bgColor = mutedSwatch.getRgb();
                    } else {
                        Palette.Swatch lowSwatch = palette.getDarkMutedSwatch();
                        if (lowSwatch != null) {
                            bgColor = lowSwatch.getRgb();
                        } else {
                            Palette.Swatch highSwatch = palette.getLightMutedSwatch();
                            if (highSwatch != null) {
                                bgColor = highSwatch.getRgb();
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
        Drawable drawable = createBackgroundDrawable(context, bgColor);
        layout.setBackground(drawable);
    }

    /**
     * Creates a semi-transparent background drawable of the given color
     */
    @NonNull
    public static GradientDrawable createBackgroundDrawable(Context context, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // Alpha 150 of 255 draws the palette colour at about 59% opacity, so the colour is
        // softened over whatever lies behind the layout.
        drawable.setAlpha(150);
        return drawable;
    }

    /**
     * Convert to bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable that already holds a bitmap returns that bitmap directly; any other drawable
        // is rendered into a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 1x1 is the size used for drawables with no intrinsic size, such as plain colour
        // drawables.
        int width = 1;
        int height = 1;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            // RGB_565 takes 2 bytes per pixel instead of 4 but has no alpha channel, so it is
            // chosen only when the drawable reports itself fully opaque.
            config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        } else {
            config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the new canvas; otherwise the drawable paints at whatever bounds it
        // had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * After a successful card binding, stores the account tokens and resets the SMS state
     *
     * @param context Context
     * @param bindCardResponse Bind card interface return parameter
     */
    public static void saveAccountInfo(Context context, BindCardResponse bindCardResponse) {
        if (context == null || bindCardResponse == null) {
            LogPetalPay.info(TAG, "context or response is null. saveAccountInfo return", false);
            return;
        }
        // The account is marked opened and both tokens are stored before
        // refreshAfterRegisterSuccess runs, so that refresh sees the new tokens.
        PetalPayAccountManager.setAccountOpened(context, true);
        PetalPayAccountManager.getInstance(context).setPetalPayAccountAT(bindCardResponse.getAccessToken());
        PetalPayAccountManager.getInstance(context).setRefreshAccessToken(bindCardResponse.getRefreshToken());
        PetalPayAccountManager.getInstance(context).refreshAfterRegisterSuccess();
        // The SMS receipt is cleared and the send time is set to 0, which resets the
        // verification-code state for the next flow.
        PetalPaySharePreference.getInstance(context)
                .putString("send_sms_receipt_key", "");
        PetalPaySharePreference.getInstance(context).putInt("send_sms_time_key", 0);
    }

    /**
     * Change EditText, adjust single line display, or multiline display
     */
    public static void switchEditTextInput(Context context, ClearEditTextWithLine clearEditText, boolean isShow) {
        if (context == null || clearEditText == null) {
            LogPetalPay.info(TAG, "context or clearEditText is null.", false);
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the keyboard is hidden, only an empty field goes back to multi-line numeric input;
        // a field that already holds text keeps its current layout.
        if (!isShow) {
            if (TextUtils.isEmpty(clearEditText.getText().toString())) {
                clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                clearEditText.setSingleLine(false);
                clearEditText.invalidate();
            }
            imm.hideSoftInputFromWindow(clearEditText.getWindowToken(), 0);
        } else {
            // When the keyboard is shown, the field becomes single-line numeric input with an
            // ellipsis at the end, and the keyboard is then forced open.
            clearEditText.setSingleLine(true);
            clearEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            clearEditText.setEllipsize(TextUtils.TruncateAt.END);
            clearEditText.invalidate();
            imm.showSoftInput(clearEditText, InputMethodManager.SHOW_FORCED);
        }
        // The cursor goes to the length of the trimmed text; for example, "6222 " of five
        // characters places it at 4.
        if (!TextUtils.isEmpty(clearEditText.getText().toString())) {
            LogPetalPay.info(TAG, "EditText.getText is null");
            clearEditText.setSelection(clearEditText.getText().toString().trim().length());
        }
    }

    /**
     * Copies the bind card element into a pre-reset request.
     *
     * @param bindCardElement Input parameter BindCardElement element
     * @return the pre-reset request parameters
     */
    public static PreResetReq toPreResetReq(BindCardElement bindCardElement) {
        // Unlike toPreBindCardRequest there is no null guard, so the element must not be null;
        // fewer fields are copied, with no activity, award, token or hash-type values.
        PreResetReq request = new PreResetReq();
        request.setIdType(bindCardElement.getIdType());
        request.setIdNo(bindCardElement.getIdNo());
        request.setMobileNo(bindCardElement.getMobileNo());
        request.setAccountNo(bindCardElement.getAccountNo());
        request.setBankCode(bindCardElement.getBankCode());
        request.setBankName(bindCardElement.getBankName());
        request.setAccountName(bindCardElement.getAccountName());
        request.setCardType(bindCardElement.getAccountType());
        request.setCvnNo(bindCardElement.getCvnNo());
        request.setExpireDate(bindCardElement.getExpireDate());
        request.setAccountNoHash(bindCardElement.getAccountNoHash());
        return request;
    }

    /**
     * A null context gives an empty string, and an empty or unknown code gives the "unknown"
     * label. "DE" maps to the debit label, while "CR", "PR" and "QC" map to the credit label.
     */
    public static String getCardTypeLabel(Context context, String cardType) {
        if (context == null) {
            LogPetalPay.info(TAG, "context is null.", false);
            return "";
        }
        String cardLabel = context.getString(R.string.petalpay_common_card_type_unknow);
        if (TextUtils.isEmpty(cardType)) {
            LogPetalPay.info(TAG, "cardType is null.", false);
            return cardLabel;
        }
        switch (cardType) {
            case "DE":
                cardLabel = context.getResources().getString(R.string.petalpay_common_card_type_debit);
                break;
            case "CR":
            case "PR":
            case "QC":
                cardLabel = context.getResources().getString(R.string.petalpay_common_card_type_credit);
                break;
            default:
                LogPetalPay.info(TAG, "cardType is null");
                break;
        }
        return cardLabel;
    }

    /**
     * Same mapping and fallbacks as getCardTypeLabel, but it reads the debit1 and credit1 string
     * resources instead.
     */
    public static String getCardTypeLabelShort(Context context, String cardType) {
        if (context == null) {
            LogPetalPay.info(TAG, "context is null.", false);
            return "";
        }
        String cardLabel = context.getString(R.string.petalpay_common_card_type_unknow);
        if (TextUtils.isEmpty(cardType)) {
            LogPetalPay.info(TAG, "cardType is null.", false);
            return cardLabel;
        }
        switch (cardType) {
            case "DE":
                cardLabel = context.getResources().getString(R.string.petalpay_common_card_type_debit1);
                break;
            case "CR":
            case "PR":
            case "QC":
                cardLabel = context.getResources().getString(R.string.petalpay_common_card_type_credit1);
                break;
            default:
                LogPetalPay.info(TAG, "cardType is null");
                break;
        }
        return cardLabel;
    }

    /**
     * Binding information encryption: String fields such as accountNo and accountName are
     * encrypted separately
     *
     * @param preBindCardRequest Query request parameters for bound cards
     * @return Query request parameters bound for cards after encryption operation
     */
    public static PreBindCardRequest encryptPreBindCardRequest(PreBindCardRequest preBindCardRequest, String gcmSessionKey) {
        // With no session key the request is returned unchanged, with every field still in
        // plaintext.
        if (TextUtils.isEmpty(gcmSessionKey)) {
            LogPetalPay.info(TAG, "encryptPreBindCardRequest:gcmSessionKey is null", false);
            return preBindCardRequest;
        }
        // Each field is encrypted with SM4 only when non-empty, so empty fields stay empty. The
        // request is modified in place and the same object is returned; fields such as bankCode
        // and idType are left in plaintext.
        if (!TextUtils.isEmpty(preBindCardRequest.getAccountNo())) {
            String accountNo = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getAccountNo());
            preBindCardRequest.setAccountNo(accountNo);
        }
        if (!TextUtils.isEmpty(preBindCardRequest.getAccountName())) {
            String accountName = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getAccountName());
            preBindCardRequest.setAccountName(accountName);
        }
        if (!TextUtils.isEmpty(preBindCardRequest.getIdNo())) {
            String idNo = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getIdNo());
            preBindCardRequest.setIdNo(idNo);
        }
        if (!TextUtils.isEmpty(preBindCardRequest.getMobileNo())) {
            String mobileNo = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getMobileNo());
            preBindCardRequest.setMobileNo(mobileNo);
        }
        if (!TextUtils.isEmpty(preBindCardRequest.getExpireDate())) {
            String expireDate = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getExpireDate());
            preBindCardRequest.setExpireDate(expireDate);
        }
        if (!TextUtils.isEmpty(preBindCardRequest.getCvnNo())) {
            String cvnNo = SmCryptoUtil.encryptWithSm4(gcmSessionKey, preBindCardRequest.getCvnNo());
            preBindCardRequest.setCvnNo(cvnNo);
        }
        return preBindCardRequest;
    }

    /**
     * Sends a local broadcast asking to refresh the combination card list
     */
    public static void sendRefreshCombinationCardBroadcast(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "context is null", false);
            return;
        }
        try {
            LogPetalPay.info(TAG, "notifyHPayByBroadcast", false);
            // The intent is limited to this app's package and sent through LocalBroadcastManager,
            // so only receivers registered in this process for this action get it.
            SafeIntent intent = new SafeIntent(null);
            intent.setPackage(context.getPackageName());
            intent.setAction("com.huawei.wallet.action.REFRESH_COMBINATION_CARD_LIST");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "notifyHPayByBroadcast -> IllegalArgumentException", false);
        }
    }

    /**
     * Get the selected card information passed in the bundle
     */
    public static ExistCardInfo getSelectCardFromBundle(Bundle bundle) {
        // Returns null when the bundle is null, when the "selectCard" key is missing or empty, or
        // when its JSON fails to parse.
        if (bundle == null) {
            LogPetalPay.info(TAG, "bundle is null", false);
            return null;
        }
        String selectCard = bundle.getString("selectCard");
        if (TextUtils.isEmpty(selectCard)) {
            LogPetalPay.info(TAG, "bundle not exist key : selectCard", false);
            return null;
        }
        ExistCardInfo existCardInfo = null;
        try {
            existCardInfo = ExistCardInfo.fromJson(selectCard);
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.info("getSelectCardFromBundle Exception", false);
        }
        return existCardInfo;
    }

    /**
     * Whether the card tag is AGMT_CARD or HUAWEI_CARD
     */
    public static boolean isSupportedCard(AccountDetail accountDetail) {
        // True only when the tag is exactly AGMT_CARD or HUAWEI_CARD; a null accountDetail throws.
        return isAgmtCard(accountDetail) || TextUtils.equals("HUAWEI_CARD", accountDetail.getCardTag());
    }

    /**
     * Get the configured description of the maximum card count
     *
     * @param context Context
     * @return the configured description, or the default text
     */
    public static String getMaxCardCountDesc(Context context) {
        // Local default text, returned when the server-side message is absent or has an empty
        // description.
        String maxNumDesc = context.getString(R.string.petalpay_cardlist_max_card_count);
        // The description configured under BOUND_CARD_MAX_NUM overrides the local string, but only
        // when it is non-empty.
        PetalPayCustMsg custMsg = UnionCommonParaManager.getInstance().findCustMsg("BOUND_CARD_MAX_NUM");
        if (custMsg == null) {
            LogPetalPay.warn(TAG, "custMsg is null", false);
            return maxNumDesc;
        } else if (!TextUtils.isEmpty(custMsg.getParamDesc())) {
            return custMsg.getParamDesc();
        } else {
            LogPetalPay.warn(TAG, "custMsg.getParamDesc() is empty", false);
            return maxNumDesc;
        }
    }

    /**
     * Number of limited customer card bindings. If no setting is found, the default value is 30
     *
     * @return true if the maximum limit is reached, otherwise false
     */
    public static boolean checkMaxCardCount() {
        boolean result = false;
        // The limit is the description of the type_bindcard/bankcard_max_count parameter, parsed
        // as an integer. For example, "10" with 10 bound cards returns true, since reaching the
        // limit counts as full. A missing, empty or non-numeric value such as "ten" falls back to
        // 30.
        ParamInfo paramInfo = CommonParamInfoManager.getInstance().findParamInfo(
                "type_bindcard", "bankcard_max_count");
        if (paramInfo == null) {
            LogPetalPay.info(TAG, "checkMaxCardCount paramInfo is null", false);
            result = BankCardManager.getInstance().getBindCardCount() >= DEFAULT_MAX_COUNT;
        } else if (TextUtils.isEmpty(paramInfo.getParamDesc())) {
            LogPetalPay.info(TAG, "checkMaxCardCount paramInfo.getParamDesc() is null", false);
            result = BankCardManager.getInstance().getBindCardCount() >= DEFAULT_MAX_COUNT;
        } else {
            try {
                result = BankCardManager.getInstance().getBindCardCount() >= Integer.parseInt(paramInfo.getParamDesc());
            } catch (NumberFormatException e1) {
                LogPetalPay.info(TAG, "checkMaxCardCount : NumberFormatException", false);
                result = BankCardManager.getInstance().getBindCardCount() >= DEFAULT_MAX_COUNT;
            }
        }
        LogPetalPay.info(TAG, "checkMaxCardCount isMaxCount is " + result, false);
        return result;
    }
}
