/*
 * Specialises the shared PayCodeView for this card type. The constructors restyle the base view,
 * setBarCodeStr shows the short code's first four characters and a logo-marked QR image of the
 * long code, and bindCardInfo fills the channel row. setAccountInfo fetches the avatar on a pool
 * thread and masks the account name at once through maskAccountName, which dispatches to
 * maskEmailAddress or maskMiddle. cardInfo is dropped whenever the view leaves the VISIBLE state.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.pay.util.ImageUtil;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraBarcode;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.financialcommon.api.widget.PayCodeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.old.R;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.Nullable;

public class PrivaTraPayCodeView extends PayCodeView {
    public static final int BARCODE_HEIGHT = 113;
    public static final int BARCODE_WIDTH = 218;
    public static final String EMAIL_SEPARATOR = "@";
    public static final int HEAD_KEEP_COUNT = 2;
    public static final int LONG_HEAD_KEEP_COUNT = 4;
    public static final double MASK_RATIO_LONG = 0.6d;
    public static final double MASK_RATIO_SHORT = 0.5d;
    public static final double DOMAIN_MASK_RATIO = 0.3d;
    public static final int MIN_MASK_LENGTH = 5;
    public static final int QR_COLOR = -16758631;
    public static final String TAG = "PrivaTraPayCodeView";
    public static final int TAIL_KEEP_COUNT = 3;
    public static final double DEFAULT_MASK_RATIO = 0.5d;
    public PrivaTraCardInfo cardInfo;
    public String barCodeString;

    public PrivaTraPayCodeView(Context context) {
        super(context);
        initDefaults();
    }

    public PrivaTraPayCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public String getBarCodeString() {
        return this.barCodeString;
    }

    public PrivaTraCardInfo getCardInfo() {
        return this.cardInfo;
    }

    /**
     * Returns count asterisks; a zero or negative count yields an empty string.
     */
    public final String buildMaskString(int count) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < count; index++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * Builds a QR code with QrCodeUtils.createQrCodeBitmap, sized by the pay_barcode dimensions.
     * It then passes the code, the logo drawable, 0.3f and true to QrCodeUtils.addLogo; the result
     * may be null.
     */
    @Nullable
    public final Bitmap createBarcodeBitmap(String content) {
        return QrCodeUtils.addLogo(
                QrCodeUtils.createQrCodeBitmap(
                        content,
                        getResources().getDimensionPixelSize(R.dimen.pay_barcode_width),
                        getResources().getDimensionPixelSize(R.dimen.pay_barcode_height),
                        QR_COLOR),
                BitmapFactory.decodeResource(
                        getResources(), com.huawei.wallet.business.privatra.R.drawable.ic_privatra_logo_blue),
                0.3f,
                true);
    }

    /**
     * Keeps at most the first four characters, so "12345678" becomes "1234". Null and strings of
     * four or fewer characters pass through unchanged.
     */
    public String abbreviateNumber(String value) {
        if (value != null && value.length() > 4) {
            value = value.substring(0, 4);
        }
        return value;
    }

    /**
     * Runs from both constructors after the base view is built; the 8 passed to the visibility
     * setters is View.GONE.
     */
    public final void initDefaults() {
        setPayBackGroud(com.huawei.wallet.business.privatra.R.drawable.bg_blue_payment_code_contain);
        setPayTipsTextViewVisibility(8);
        setQRCodeViewVisible(8);
        setTopIcon(com.huawei.wallet.business.privatra.R.drawable.ic_blue_code_payment_code);
        setPayChannelNameSingleLine();
        setChannelDetailArrowVisible(8);
    }

    /**
     * The avatar load goes to a pool task, so this returns before the image arrives, while the
     * masked name is set synchronously. setAccountName dereferences the AccountInfo, so
     * getAccountInfo2 must return non-null.
     */
    public void setAccountInfo() {
        ThreadPoolFactory.execute(10010, TAG, "setAccountInfo", () -> {
            this.loadAccountHeadBitmap();
        });
        setAccountName(AccountManager.getInstance().getAccountInfo2());
    }

    public void setAccountName(AccountInfo accountInfo) {
        setAccountNumber(maskAccountName(accountInfo.getAccountName()));
    }

    /**
     * The barcode must be non-null. The number field is made visible (0 is View.VISIBLE) even if
     * the short code is empty, and a null short code passes through abbreviateNumber unchanged.
     */
    public void setBarCodeStr(PrivaTraBarcode barcode) {
        this.barCodeString = barcode.getShortCode();
        setBarcodeNumText(abbreviateNumber(this.barCodeString));
        setBarcodeNumTvVisible(0);
        String longCode = barcode.getLongCode();
        if (!StringUtil.isEmpty(longCode, true)) {
            setBarcodeIcon(longCode);
        }
        setBarcodeViewVisible(longCode);
    }

    public void setBarCodeString(String code) {
        this.barCodeString = code;
    }

    public void setBarcodeIcon(String content) {
        setBarcodeIcon(createBarcodeBitmap(content));
    }

    /**
     * The barcode area is hidden (GONE) only when both the stored short code and the given long
     * code count as empty by StringUtil.isEmpty with its true flag; either one alone keeps it
     * visible.
     */
    public void setBarcodeViewVisible(String longCode) {
        if (StringUtil.isEmpty(this.barCodeString, true) && StringUtil.isEmpty(longCode, true)) {
            setBarCodeViewVisible(8);
        } else {
            setBarCodeViewVisible(0);
        }
    }

    public void setPrivaTraRefreshView(int height, View.OnClickListener onClickListener) {
        setBarCodeExpiredView(height, onClickListener);
    }

    public void setCardInfo(PrivaTraCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Any value other than 0 (VISIBLE) clears cardInfo, so getCardInfo returns null until
     * setCardInfo or bindCardInfo runs again.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != 0) {
            this.cardInfo = null;
        }
        super.setVisibility(visibility);
    }

    /**
     * The empty check matters because TextUtils.isDigitsOnly returns true for an empty string.
     */
    public final boolean isAllDigits(String value) {
        if (StringUtil.isNullOrEmpty(value)) {
            return false;
        }
        return TextUtils.isDigitsOnly(value);
    }

    public final void loadAccountHeadBitmap() {
        AccountManager.getInstance().getAccountHeadBitmap(getContext(), getHeadBitmapCallback());
    }

    /**
     * Both outcomes end with an icon: a null bitmap or a failed load falls back to a bundled
     * default portrait drawable, and each passes through ImageUtil.createIcon.
     */
    @NonNull
    private AccountGetHeadBitmapCallback getHeadBitmapCallback() {
        return new AccountGetHeadBitmapCallback() {
            @Override
            public void onHeadBitmapReceived(Bitmap bitmap) {
                LogC.debug(PrivaTraPayCodeView.TAG, "onGetHeadBitmapSuccess", false);
                if (bitmap != null) {
                    PrivaTraPayCodeView.this.setAccountIcon(ImageUtil.createIcon(bitmap));
                    return;
                }
                PrivaTraPayCodeView.this.setAccountIcon(
                        ImageUtil.createIcon(
                                BitmapFactory.decodeResource(
                                        PrivaTraPayCodeView.this.getResources(), R.drawable.img_alipay_head_portrait)));
            }

            @Override
            public void onHeadBitmapFailed() {
                LogC.debug(PrivaTraPayCodeView.TAG, "onGetHeadBitmapError", false);
                PrivaTraPayCodeView.this.setAccountIcon(
                        ImageUtil.createIcon(
                                BitmapFactory.decodeResource(
                                        PrivaTraPayCodeView.this.getResources(), R.drawable.img_alipay_head_portrait)));
            }
        };
    }

    public final String maskEmailAddress(String email) {
        String[] parts = email.split("@");
        if (parts.length != 2 || parts[0].length() <= 0 || parts[1].length() <= 0) {
            return maskMiddle(email, MASK_RATIO_SHORT, 2, 3);
        }
        String localPart = parts[0];
        String domain = parts[1];
        // For "123456789" the mask count is round(5.4) = 5 and the mask starts at index 0, giving
        // "*****6789".
        String maskedLocalPart =
                localPart.length() <= 6 || !isAllDigits(localPart)
                        ? (localPart.length() <= 8
                        ? maskMiddle(localPart, MASK_RATIO_SHORT, 0, 3)
                        : maskMiddle(localPart, MASK_RATIO_LONG, 0, 3))
                        : (localPart.length() >= 8
                        ? maskMiddle(localPart, MASK_RATIO_LONG, 4, 3)
                        : maskMiddle(localPart, MASK_RATIO_SHORT, 3, 3));
        // This is the number of leading domain characters replaced by '*', computed as 0.3 ×
        // (length + 1) rounded half up: "mail.com" (8 characters) gives 2.7 → 3.
        int keepCount =
                new BigDecimal(0.3d * ((double) (domain.length() + 1)))
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValue();
        StringBuilder maskedEmail = new StringBuilder();
        maskedEmail.append(maskedLocalPart);
        maskedEmail.append(EMAIL_SEPARATOR);
        for (int index = 0; index < domain.length(); index++) {
            char currentChar = domain.charAt(index);
            if (index < keepCount) {
                maskedEmail.append('*');
            } else {
                maskedEmail.append(currentChar);
            }
        }
        return maskedEmail.toString();
    }

    // Replaces a ratio of the characters before the kept tail with '*'.
    public final String maskMiddle(String value, double ratio, int tailKeepCount, int minLength) {
        // Values shorter than minLength become all asterisks of the same length. Every caller
        // passes a minLength of at most 5, which keeps this substring within the five-character
        // literal.
        if (value.length() < minLength) {
            return "*****".substring(0, value.length());
        }
        int maskCount =
                new BigDecimal(((double) value.length()) * ratio)
                        .setScale(0, RoundingMode.HALF_UP)
                        .intValue();
        // Clamping keeps the last tailKeepCount characters visible even when the ratio would cover
        // them.
        if (maskCount > value.length() - tailKeepCount) {
            maskCount = value.length() - tailKeepCount;
        }
        // The mask sits just before the kept tail, and any leftover head stays visible. With ratio
        // 0.5 and tail 2, "12345678901" has 11 × 0.5 = 5.5 rounded to 6 masked characters starting
        // at index 3, giving "123******01".
        int maskStart = (value.length() - tailKeepCount) - maskCount;
        return value.substring(0, maskStart)
                + buildMaskString(maskCount)
                + value.substring(value.length() - tailKeepCount);
    }

    /**
     * Null or empty yields "". Any '@' routes to email masking; otherwise half the name is masked
     * ahead of its last two characters, and names of four or fewer characters become all
     * asterisks.
     */
    public final String maskAccountName(String accountName) {
        if (StringUtil.isNullOrEmpty(accountName)) {
            return "";
        }
        if (accountName.contains(EMAIL_SEPARATOR)) {
            return maskEmailAddress(accountName);
        }
        return maskMiddle(accountName, DEFAULT_MASK_RATIO, 2, 5);
    }

    /**
     * A null card is ignored and the previous card stays bound; a non-null card must return a
     * non-null getSdkCard(). The 0 given with the logo URL is forwarded to setChannelIconView as
     * is.
     */
    public void bindCardInfo(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        this.cardInfo = cardInfo;
        setPayChannelName(cardInfo.getSdkCard().getDisplayName());
        setPayChannelAliasName(cardInfo.getCardNum());
        setChannelIconView(0, cardInfo.getSdkCard().getLogoHeaderUrl());
    }
}
