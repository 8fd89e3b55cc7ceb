/*
 * Adapts the shared pay-code view for the blue barcode. Construction hides the tips, the QR code
 * and the channel-detail icon, and sets its own background and top icon. Callers then supply the
 * barcode (setBarCodeStr), the selected card (refreshPayChannelName) and the account
 * (setAccountInfo). The account name is masked before display, and the head bitmap is loaded
 * through a thread-pool task that ends in an AccountManager callback. cardInfo is cleared whenever
 * the view is hidden, so getCardInfo returns null after a hide until a card is set again.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.download.internal.utils.StringUtils;
import com.huawei.pay.util.ImageUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraBarcode;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayCodeView;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;

import unnamed.AccountHeadBitmapTask;

public class PrivaTraPayCodeView extends PayCodeView {

    public static final int VIEW_SCALE_HEIGHT = 218;

    public static final int VIEW_SCALE_WIDTH = 113;

    private static final String TAG = PrivaTraPayCodeView.class.getName();

    /**
     * Card currently shown. It is set by refreshPayChannelName or setCardInfo and reset to null
     * when setVisibility gets any value other than VISIBLE.
     */
    private PrivaTraCardInfo cardInfo;

    /**
     * The full short code, returned by getBarCodeString, while the caption shows only its first
     * four characters.
     */
    private String barCodeString;

    public PrivaTraPayCodeView(Context context) {
        super(context);
        initLayout();
    }

    public PrivaTraPayCodeView(Context context, AttributeSet at) {
        super(context, at);
        initLayout();
    }

    /**
     * Runs in both constructors after super, working on child views that already exist in this
     * hierarchy.
     */
    private void initLayout() {
        setPayBackGroud(R.drawable.bg_blue_payment_code_contain);
        setPayTipsTextViewVisibility(View.GONE);
        setQRCodeViewVisible(View.GONE);
        setTopIcon(R.drawable.ic_blue_code_payment_code);
        setPayChannelNameSingleLine();
        ImageView imageView = (ImageView) findViewById(R.id.payment_paychannel_detail);
        imageView.setVisibility(View.GONE);
    }

    /**
     * privaTraBarcode must not be null. The caption shows at most the first four characters of the
     * short code. The barcode image is drawn from the online long code only. The barcode area
     * stays visible when either code is non-empty.
     */
    public void setBarCodeStr(PrivaTraBarcode privaTraBarcode) {
        barCodeString = privaTraBarcode.getShortCode();

        // For example, a short code of 123456789 shows as 1234; null, or a code of four characters
        // or fewer, passes through unchanged.
        setBarcodeNumText(shortenCode(barCodeString));
        // 显示条形码下的四位数字
        setBarcodeNumTvVisible(View.VISIBLE);

        int w = getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
        int h = getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);
        String onlineLongCode = privaTraBarcode.getOnlineLongCode();
        LogC.i(TAG, "barCodeString is empty: " + StringUtil.isEmpty(barCodeString, true), false);
        LogC.i(TAG, "onlineLoneCode is empty: " + StringUtil.isEmpty(onlineLongCode, true), false);
        if (!StringUtil.isEmpty(onlineLongCode, true)) {
            // Drawn at the pay_barcode dimensions with the same colour argument as
            // setBarcodeIcon(String).
            setBarcodeIcon(QrCodeUtils.createOneDCode(onlineLongCode, w, h, -16758631));
        }
        // A non-empty short code alone keeps the area visible even though no new barcode image was
        // drawn in this call.
        if (StringUtil.isEmpty(barCodeString, true) && StringUtil.isEmpty(onlineLongCode, true)) {
            setBarCodeViewVisible(View.GONE);
        } else {
            setBarCodeViewVisible(View.VISIBLE);
        }
    }

    /**
     * Draws any string as a one-dimensional code at the standard barcode size. It skips the
     * emptiness checks and visibility updates done by setBarCodeStr.
     */
    public void setBarcodeIcon(String barcode) {
        int w = getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
        int h = getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);
        setBarcodeIcon(QrCodeUtils.createOneDCode(barcode, w, h, -16758631));
    }

    /**
     * Null is ignored and keeps the current card. Otherwise the card is stored and its display
     * name is shown, with a non-empty alias appended in full-width parentheses: name Card and
     * alias 1234 give Card（1234）.
     */
    public void refreshPayChannelName(PrivaTraCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        this.cardInfo = cardInfo;
        StringBuilder builder = new StringBuilder(cardInfo.getBcCardDisplayName());
        if (!TextUtils.isEmpty(cardInfo.getAliasName())) {
            builder.append("\uff08").append(cardInfo.getAliasName()).append("\uff09");
        }
        setPayChannelName(builder.toString());
        setChannelIconView(0, cardInfo.getLogoHeaderUrl());
    }

    private String shortenCode(String barCodeString) {
        if (barCodeString != null && barCodeString.length() > 4) {
            return barCodeString.substring(0, 4);
        }
        return barCodeString;
    }

    /**
     * Any hide, INVISIBLE or GONE, forgets the card, so old card info cannot be read after the
     * view is shown again without a new card.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            cardInfo = null;
        }
        super.setVisibility(visibility);
    }

    /**
     * The head bitmap is fetched by a thread-pool task, while the masked name is set at once on
     * the calling thread. AccountManager must return non-null account info here, because
     * setAccountName calls a method on it.
     */
    public void setAccountInfo() {
        ThreadPoolManager.getInstance().execute(new AccountHeadBitmapTask(this));
        setAccountName(AccountManager.getInstance().getAccountInfo());
    }

    /**
     * Other classes reach this only through the static reloadAccountHeadBitmap.
     */
    private void loadAccountHeadBitmap() {
        AccountManager.getInstance().getAccountHeadBitmap(getContext(), getHeadBitmapCallback());
    }

    @NonNull
    private AccountGetHeadBitmapCallback getHeadBitmapCallback() {
        return new AccountGetHeadBitmapCallback() {
            @Override
            public void onGetHeadBitmapSuccess(Bitmap bitmap) {
                LogC.i(TAG, "onGetHeadBitmapSuccess", false);
                if (bitmap != null) {
                    setAccountIcon(ImageUtil.toRoundBitmap(bitmap));
                } else {
                    Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
                    setAccountIcon(ImageUtil.toRoundBitmap(sourceBitmap));
                }
            }

            @Override
            public void onGetHeadBitmapError() {
                LogC.i(TAG, "onGetHeadBitmapError", false);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
                setAccountIcon(ImageUtil.toRoundBitmap(bitmap));
            }
        };
    }

    public void setAccountName(AccountInfo accountInfo) {
        String accountName = accountInfo.getAccountName();
        setAccountNumber(maskAccount(accountName));
    }

    public PrivaTraCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(PrivaTraCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getBarCodeString() {
        return barCodeString;
    }

    /**
     * Null or empty names become an empty string, and names containing @ use the email rule. Other
     * names keep the last 2 characters and mask about half before them: 13812345678 has 11
     * characters, so 6 are masked, giving 138******78.
     */
    private String maskAccount(String accountName) {
        if (StringUtils.isEmpty(accountName)) {
            return "";
        }
        if (accountName.contains("@")) {
            return maskEmailAccount(accountName);
        }
        return maskMiddle(accountName, 0.5, 2, 5);
    }

    private String maskEmailAccount(String accountName) {
        String[] parts = accountName.split("@");
        // Anything other than exactly one @ with text on both sides, such as a@b@c or @x, falls
        // back to a generic middle mask that keeps 2 trailing characters.
        if (parts.length != 2 || parts[0].length() <= 0 || parts[1].length() <= 0) {
            return maskMiddle(accountName, 0.5, 2, 3);
        }
        String local = parts[0];
        String domain = parts[1];
        // All-digit local parts longer than 6 characters keep a visible tail: 4 characters at
        // length 8 or more, 3 at length 7. Other local parts are masked at the end with no tail,
        // 60% when longer than 8, else 50%. For example, alice masks round(2.5)=3 characters,
        // giving al***.
        String maskedLocal = local.length() <= 6 || !isAllDigits(local)
                ? (local.length() > 8 ? maskMiddle(local, 0.6, 0, 3) : maskMiddle(local, 0.5, 0, 3))
                : (local.length() >= 8 ? maskMiddle(local, 0.6, 4, 3) : maskMiddle(local, 0.5, 3, 3));

        // The first round((length+1)*0.3) characters of the domain are masked. For example,
        // example.com has 11 characters, so round(3.6)=4 are masked, giving ****ple.com.
        int maskLen = new BigDecimal((domain.length() + 1) * 0.3).setScale(0, 4).intValue();
        StringBuilder maskedDomain = new StringBuilder();
        for (int i = 0; i < domain.length(); i++) {
            if (i < maskLen) {
                maskedDomain.append('*');
            } else {
                maskedDomain.append(domain.charAt(i));
            }
        }
        return new StringBuilder(maskedLocal).append("@").append(maskedDomain).toString();
    }

    /**
     * Strings shorter than minLen become asterisks of the same length, which is at most 4 for the
     * callers here. Otherwise round-half-up(length*ratio) characters just before the last safeTail
     * characters are masked, clamped so the tail stays visible.
     */
    private String maskMiddle(String src, double ratio, int safeTail, int minLen) {
        if (src.length() < minLen) {
            String mask = "*****";
            return mask.substring(0, src.length());
        }
        // setScale(0, 4) rounds half up, so 2.5 becomes 3.
        int maskLen = new BigDecimal(src.length() * ratio).setScale(0, 4).intValue();
        if (maskLen > src.length() - safeTail) {
            maskLen = src.length() - safeTail;
        }
        // The prefix is whatever lies before the mask. For the digits 12345678 with ratio 0.6 and
        // safeTail 4, the mask of round(4.8)=5 is clamped to 4 and the prefix is 0, giving
        // ****5678.
        int visiblePrefix = src.length() - safeTail - maskLen;
        int tailStart = src.length() - safeTail;
        return new StringBuilder(src.substring(0, visiblePrefix))
                .append(buildMask(maskLen))
                .append(src.substring(tailStart))
                .toString();
    }

    /**
     * Null or empty input counts as not all digits.
     */
    private boolean isAllDigits(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return TextUtils.isDigitsOnly(value);
    }

    private String buildMask(int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * Shows or hides the expired tip and the refresh link together. Only when showing with a
     * non-null listener is the listener attached and the barcode hidden, so hiding them does not
     * bring the barcode area back; setBarCodeStr makes it visible again when a code is present.
     */
    public void setPrivaTraRefreshView(int visibility, OnClickListener listener) {
        TextView tips = (TextView) findViewById(R.id.privatra_barcode_expired_tips);
        TextView refresh = (TextView) findViewById(R.id.privatra_barcode_refresh);
        tips.setVisibility(visibility);
        refresh.setVisibility(visibility);
        if (visibility == View.VISIBLE && listener != null) {
            refresh.setOnClickListener(listener);
            // 显示刷新时隐藏条形码
            setBarCodeViewVisible(View.GONE);
        }
    }

    /**
     * Static entry to the private loadAccountHeadBitmap for callers that hold only the view
     * reference.
     */
    public static void reloadAccountHeadBitmap(PrivaTraPayCodeView privaTraPayCodeView) {
        privaTraPayCodeView.loadAccountHeadBitmap();
    }
}
