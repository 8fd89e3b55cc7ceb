/*
 * A payment-code view that fills the inherited PayCodeView slots for a UnionPay card: the bar and
 * QR bitmaps, the bar code's first four characters, a pay channel name, the account avatar and a
 * masked account name. Codes arrive in one of two ways. setBarCodeStrAndQrCodeStr draws both
 * bitmaps itself, while refreshCodes hands cached bitmaps to a callback or passes that callback to
 * PaymentQrCodeManager. The channel name and the avatar are fetched in ThreadPoolFactory tasks,
 * but name masking runs on the caller's thread. The card, bar string and QR string are shared
 * fields: hiding the view drops the card, and resetView clears all three.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ImageUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.widget.PayCodeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;

public class UnionPayCodeView extends PayCodeView {
    public static final int HEAD_KEEP_LENGTH = 2;

    public static final int QR_CODE_HEIGHT = 218;

    public static final int QR_CODE_WIDTH = 113;

    public static final String SEPARATOR = "@";

    public static final String LOG_TAG = "UnionPayCodeView";

    public String barCodeString;

    public BaseCardInfo cardInfo;

    /**
     * Drawable resource for the logo in the middle of the QR code; 0 selects the default UnionPay
     * logo drawable.
     */
    public int qrCodeLogoImageId = 0;

    public String qrCodeString;

    public static final int MIN_MASK_LENGTH = 5;

    public static final int TAIL_KEEP_LENGTH = 3;

    public static final int LONG_HEAD_KEEP_LENGTH = 4;

    public static final double MASK_RATIO = 0.5;

    public static final double ASTERISK_RATIO = 0.3;

    public static final double HALF_RATIO = 0.5;

    public static final double LONG_MASK_RATIO = 0.6;

    /**
     * Joins str repeatNumber times and is used to build the asterisk run in maskMiddle; a count of
     * zero or less gives an empty string.
     */
    public final String repeat(String str, int repeatNumber) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < repeatNumber; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    public UnionPayCodeView(Context context) {
        super(context);
    }

    public UnionPayCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Label text for the bar code: the first four characters when the value is longer than four,
     * otherwise the input unchanged, including null.
     */
    private String firstFourChars(String value) {
        if (value != null && value.length() > LONG_HEAD_KEEP_LENGTH) {
            return value.substring(0, LONG_HEAD_KEEP_LENGTH);
        }
        return value;
    }

    public String getBarCodeString() {
        return this.barCodeString;
    }

    public BaseCardInfo getCardInfo() {
        return this.cardInfo;
    }

    public int getQrCodeLogoImageId() {
        return this.qrCodeLogoImageId;
    }

    public String getQrCodeString() {
        return this.qrCodeString;
    }

    /**
     * Null or empty input gives false; otherwise TextUtils.isDigitsOnly decides.
     */
    private boolean isAllDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return TextUtils.isDigitsOnly(str);
    }

    /**
     * An empty name gives "". A name containing "@" goes to segmented masking. Any other name
     * keeps its last two characters and masks half of its length; for example, "zhangsan" (8)
     * masks 4 and becomes "zh****an".
     */
    private String maskAccountName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        if (userName.contains(SEPARATOR)) {
            return maskSegmentedText(userName);
        }
        return maskMiddle(userName, MASK_RATIO, HEAD_KEEP_LENGTH, MIN_MASK_LENGTH);
    }

    /**
     * Replaces maskedLength characters just before the last headKeepLength characters and keeps
     * everything in front of them. Input shorter than minLength becomes asterisks of the same
     * length, which needs minLength to be at most 5.
     */
    public final String maskMiddle(String value, double maskRatio, int headKeepLength,
                              int minLength) {
        if (value.length() < minLength) {
            return "*****".substring(0, value.length());
        }
        // Rounds length × ratio half up, so 5 × 0.5 = 2.5 becomes 3.
        int maskedLength = new BigDecimal(value.length() * maskRatio).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        // The clamp keeps the start index from going negative. With length 5, keep 2 and mask 3,
        // the start is 0 and the result is "***" followed by the last two characters.
        if (maskedLength > value.length() - headKeepLength) {
            maskedLength = value.length() - headKeepLength;
        }
        int startIndex = value.length() - headKeepLength - maskedLength;
        int endIndex = value.length() - headKeepLength;
        return value.substring(0, startIndex) + repeat("*", maskedLength) + value.substring(endIndex);
    }

    private String maskSegmentedText(String value) {
        // String.split drops trailing empty strings, so "name@" gives one part and goes to the
        // fallback masking below.
        String[] parts = value.split(SEPARATOR);
        String maskedResult;
        if (parts.length == 2 && parts[0].length() > 0 && parts[1].length() > 0) {
            String headerSection = parts[0];
            String trailerSection = parts[1];
            // An all-digit header of 7 or more characters keeps a numeric tail. "12345678901"
            // masks round(6.6)=7 and keeps 4, giving "*******8901"; a 7-digit header masks
            // round(3.5)=4 and keeps 3.
            if (headerSection.length() > 6 && isAllDigits(headerSection)) {
                if (headerSection.length() >= 8) {
                    headerSection = maskMiddle(headerSection, LONG_MASK_RATIO, LONG_HEAD_KEEP_LENGTH, TAIL_KEEP_LENGTH);
                } else {
                    headerSection = maskMiddle(headerSection, HALF_RATIO, TAIL_KEEP_LENGTH, TAIL_KEEP_LENGTH);
                }
            } else if (headerSection.length() > 8) {
                headerSection = maskMiddle(headerSection, LONG_MASK_RATIO, 0, TAIL_KEEP_LENGTH);
            } else {
                headerSection = maskMiddle(headerSection, HALF_RATIO, 0, TAIL_KEEP_LENGTH);
            }
            // The number of leading trailer characters to hide is (length + 1) × 0.3, rounded half
            // up. For "abcde" that is round(1.8)=2, so the trailer shows "**cde".
            int asteriskCount = new BigDecimal((trailerSection.length() + HEAD_KEEP_LENGTH - 1) * ASTERISK_RATIO).setScale(0,
                    BigDecimal.ROUND_HALF_UP).intValue();
            StringBuffer sb = new StringBuffer();
            sb.append(headerSection);
            sb.append(SEPARATOR);
            for (int i = 0; i < trailerSection.length(); i++) {
                if (i < asteriskCount) {
                    sb.append('*');
                } else {
                    sb.append(trailerSection.charAt(i));
                }
            }
            maskedResult = sb.toString();
        } else {
            // Without two non-empty sides around one "@", the whole value keeps its last two
            // characters and masks half its length, with a minimum length of 3.
            maskedResult = maskMiddle(value, MASK_RATIO, HEAD_KEEP_LENGTH, TAIL_KEEP_LENGTH);
        }
        return maskedResult;
    }

    /**
     * Stores both strings first, so the getters reflect this request even though the bitmaps reach
     * the caller only through the callback.
     */
    public void refreshCodes(String barCodeStr, String qrCodeStr, Bitmap[] preCacheBitmaps,
                             CommonCallback callback) {
        WalletProcessAnalysisUtil.markProcess("setBarCodeStrAndQrCodeStr start");
        this.barCodeString = barCodeStr;
        this.qrCodeString = qrCodeStr;

        // Check if pre-cached bitmaps are available and valid
        boolean hasCachedBitmaps = preCacheBitmaps != null && preCacheBitmaps.length == 2;
        boolean firstBitmapValid = hasCachedBitmaps && preCacheBitmaps[0] != null
                && !preCacheBitmaps[0].isRecycled();
        boolean secondBitmapValid = hasCachedBitmaps && preCacheBitmaps[1] != null
                && !preCacheBitmaps[1].isRecycled();

        // Cached bitmaps are reused only when exactly two are given and neither is null or
        // recycled. Anything else, including a null array, goes to PaymentQrCodeManager with the
        // same callback.
        if (firstBitmapValid && secondBitmapValid) {
            LogC.m(LOG_TAG, "createQrCodeBitMap by preCacheBitmaps", false);
            callback.callback(preCacheBitmaps);
        } else {
            PaymentQrCodeManager.createQrcodeBitmaps(barCodeStr, qrCodeStr, callback);
        }
    }

    public void refreshPayChannelName(BaseCardInfo baseCardInfo) {
        String defaultCardNumberSuffix;
        int acctProductType;

        // A null card leaves cardInfo and the shown name unchanged.
        if (baseCardInfo == null) {
            return;
        }
        this.cardInfo = baseCardInfo;
        // Type and description are read before the hand-off, so the task works with the values
        // from this call.
        acctProductType = baseCardInfo.getCardType();
        defaultCardNumberSuffix = baseCardInfo.getCardDesc();


        // The lookup runs as a ThreadPoolFactory task, and setPayChannelName is then called from
        // inside that task.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "refreshPayChannelName",
                () -> updatePayChannelName(baseCardInfo, defaultCardNumberSuffix, acctProductType));
    }

    /**
     * The channel name depends on f(). "1" shows the all-chargeable keyword string. "2" shows the
     * card title with an optional alias and the suffix in full-width parentheses. Anything else
     * shows the issuer name via UnionPayBaseFragmentUtil.d. Without an issuer, the card product
     * name is used only when CommonUtil.isHuaweiPayPhone() is false; otherwise the name stays as it was.
     */
    public final void updatePayChannelName(BaseCardInfo baseCardInfo, String defaultCardNumberSuffix, int acctProductType) {
        // The issuer is looked up by getIssuerId, while the product fallback below uses
        // getBankIssuerId.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(getContext()).getIssuerInfo(baseCardInfo.getIssuerId());
        LogC.m(LOG_TAG, "issuerInfoItem == null result is " + (issuerInfoItem == null), false);
        if (issuerInfoItem != null) {
            // Nickname "1" shows the string resource globalsearch_keyword_all_13 in place of any
            // issuer-based name.
            if (TextUtils.equals(baseCardInfo.getCardNickname(), "1")) {
                Context mContext = BaseCommonContext.c().b();
                String allChargeable = mContext.getResources().getString(
                        ResourceUtil.getStringId(mContext, "globalsearch_keyword_all_13"));
                setPayChannelName(allChargeable);
            } else if (TextUtils.equals(baseCardInfo.getCardNickname(), "2")) {
                Context mContext = BaseCommonContext.c().b();
                // For nickname "2", an alias from getCardSignature goes between the
                // huaweicard_title string and the suffix, as in "title alias（1234）". Without an
                // alias the result is "title（1234）".
                String channelAlias = Router.getBaseHuaweiCardManager(mContext).getCardSignature(mContext, baseCardInfo.getBankIssuerId(), baseCardInfo.getCardNickname());
                if (!TextUtils.isEmpty(channelAlias)) {
                    setPayChannelName(mContext.getResources().getString(
                            ResourceUtil.getStringId(mContext, "huaweicard_title"))
                            + " " + channelAlias + "（" + defaultCardNumberSuffix + "）");
                } else {
                    setPayChannelName(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "huaweicard_title"))
                            + "（" + defaultCardNumberSuffix + "）");
                }
            } else {
                // Any other nickname gets text built by UnionPayBaseFragmentUtil.getTextValue from
                // the issuer name, card type and suffix.
                setPayChannelName(UnionPayBaseFragmentUtil.getTextValue(issuerInfoItem.getName(),
                        acctProductType, defaultCardNumberSuffix));
            }
        } else if (!CommonUtil.isHuaweiPayPhone()) {
            CardProductInfoItem cardProduct = Router.getCardAndIssuerInfoCache(getContext()).getCardProductInfo(baseCardInfo.getBankIssuerId());
            if (cardProduct != null) {
                setPayChannelName(UnionPayBaseFragmentUtil.getTextValue(cardProduct.getProductName(),
                        acctProductType, defaultCardNumberSuffix));
            } else {
                LogC.m(LOG_TAG, "no pay and infoItem is null", false);
            }

        }
    }

    /**
     * The avatar loads in a pool task, while the masked name is set at once on the calling thread.
     */
    public void setAccountInfo() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setAccountInfo",
                () -> loadAccountIcon());
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        setAccountName(accountInfo);
    }

    public final void loadAccountIcon() {
        // Both a null bitmap on success and the error callback show the rounded default portrait,
        // so either callback sets an icon.
        AccountManager.getInstance().getAccountHeadBitmap(getContext(), new AccountGetHeadBitmapCallback() {
            @Override
            public void a(Bitmap bitmap) {
                LogC.m(LOG_TAG, "UnionPaycodeFragment onGetHeadBitmapSuccess", false);
                if (bitmap != null) {
                    setAccountIcon(ImageUtil.toRoundBitmap(bitmap));
                } else {
                    Bitmap defaultBitmap = BitMapUtils.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
                    setAccountIcon(ImageUtil.toRoundBitmap(defaultBitmap));
                }
            }

            @Override
            public void c() {
                LogC.m(LOG_TAG, "UnionPaycodeFragment onGetHeadBitmapError", false);
                Bitmap bitmap = BitMapUtils.decodeResource(getResources(), R.drawable.img_alipay_head_portrait);
                setAccountIcon(ImageUtil.toRoundBitmap(bitmap));
            }
        });
    }

    public void setAccountName(AccountInfo accountInfo) {
        // An empty name leaves the account number unchanged. Any exception, such as one from a
        // null accountInfo, shows seven asterisks.
        try {
            if (!TextUtils.isEmpty(accountInfo.getAccountName())) {
                String userName = accountInfo.getAccountName();
                setAccountNumber(maskAccountName(userName));
            }
        } catch (RuntimeException e) {
            setAccountNumber("*******");
        } catch (Exception e) {
            setAccountNumber("*******");
        }
    }

    public void setBarCodeString(String barCodeString) {
        this.barCodeString = barCodeString;
    }


    /**
     * Draws both codes on the calling thread: first the label, then the bar code bitmap, then the
     * QR code with its logo.
     */
    public void setBarCodeStrAndQrCodeStr(String barCodeString, String qrCodeString) {
        this.barCodeString = barCodeString;
        this.qrCodeString = qrCodeString;
        setBarcodeNumText(firstFourChars(barCodeString));


        int qrCodeWidth = getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width);
        // The bar code bitmap is built and set even for an empty string; the row is hidden
        // afterwards.
        Bitmap barCodeBitMap = QrCodeUtils.createOneDCode(barCodeString,
                getResources().getDimensionPixelSize(R.dimen.pay_barcode_width),
                getResources().getDimensionPixelSize(R.dimen.pay_barcode_height));
        setBarcodeIcon(barCodeBitMap);

        // When StringUtil.isEmpty reports true, the bar code row is hidden and the QR code uses the
        // pay_qrcode_width_emv size instead.
        if (StringUtil.isEmpty(barCodeString, true)) {
            setBarCodeViewVisible(View.GONE);
            qrCodeWidth = getResources().getDimensionPixelSize(R.dimen.pay_qrcode_width_emv);
        } else {
            setBarCodeViewVisible(View.VISIBLE);
        }
        Bitmap logoBitmap = qrCodeLogoImageId == 0 ? BitMapUtils.decodeResource(getResources(), R.drawable.ic_pament_code_union_logo) : BitMapUtils.decodeResource(getResources(), qrCodeLogoImageId);

        // The QR code is square, sized by whichever width was chosen above.
        Bitmap qrCode = QrCodeUtils.createQRCode(qrCodeString, qrCodeWidth, qrCodeWidth);

        setQrcodeIcon(QrCodeUtils.addLogo(qrCode, logoBitmap));


    }


    /**
     * Applies the same label and visibility rules as setBarCodeStrAndQrCodeStr, without drawing
     * bitmaps or changing the stored strings.
     */
    public void setBarcodeView(String barCodeString) {
        setBarcodeNumText(firstFourChars(barCodeString));
        if (StringUtil.isEmpty(barCodeString, true)) {
            setBarCodeViewVisible(View.GONE);
        } else {
            setBarCodeViewVisible(View.VISIBLE);
        }
    }

    /** Takes the card and refreshes the pay channel name shown for it. */
    public void updateCardInfo(BaseCardInfo baseCardInfo) {
        refreshPayChannelName(baseCardInfo);
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Passing 0 brings back the default logo the next time setBarCodeStrAndQrCodeStr runs.
     */
    public void setQrCodeLogoImageId(int qrCodeLogoImageId) {
        this.qrCodeLogoImageId = qrCodeLogoImageId;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    @Override
    public void setVisibility(int visibility) {
        // Both INVISIBLE and GONE drop the card, so getCardInfo returns null until
        // refreshPayChannelName or setCardInfo runs again.
        if (visibility != View.VISIBLE) {
            this.cardInfo = null;
        }
        super.setVisibility(visibility);
    }

    /** Drops the codes and card of an earlier show, so none of them is taken before a new code comes. */
    public void resetView() {
        this.barCodeString = null;
        this.qrCodeString = null;
        this.cardInfo = null;
    }
}
