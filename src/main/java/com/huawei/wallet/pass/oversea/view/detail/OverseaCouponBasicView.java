/*
 * Renders one coupon pass inside a card-shaped layout. The two setCouponData overloads pull the
 * name, merchant, subtitle, logo, colours, code and validity dates out of a PassDataInfo and fill
 * the inflated child views. The use_type field picks one of three lower sections, hiding the other
 * two: a bar/QR code area, a copy-to-clipboard code, or a use button whose behaviour is handed to
 * OverseaBtnUtils. Code bitmaps are sized from the screen width. Code values that fail validation
 * or bitmap generation are reported to the analytics log, and their containers are hidden. When a
 * CardViewBean is bound, any pass state other than 1 dims the codes and disables the button after
 * the data is bound.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.util.OverseaBtnUtils;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;

import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.CopyCodeTextResizer;

public class OverseaCouponBasicView extends LinearLayout {
    private static final String TAG = OverseaCouponBasicView.class.getSimpleName();
    private TextView valueOneText;
    private LinearLayout couponButtonLayout;
    private ImageView oneCodeImage;
    private LinearLayout qrCodeLayout;
    private ImageView codeImage;
    private TextView useButton;
    private LinearLayout copyCodeLayout;
    private TextView copyCodeText;
    private TextView couponCodeText;
    private ImageView twoCodesQrImage;
    private ImageView logoImage;
    private LinearLayout higherHalfLayout;
    private TextView topTitleText;
    private CircleLeftAndRightView shadowView;
    private TextView codeText;
    private ImageView expireImage;
    private ImageView twoCodesBarImage;
    private LinearLayout twoCodesLayout;
    private LinearLayout lowerHalfLayout;
    private TextView keyTwoText;
    private LinearLayout qrCodeContainer;
    private TextView valueTwoText;
    private LinearLayout codabarContainer;
    /**
     * Constructor context, used for resources, image loading and the clipboard; when it is an
     * Activity, it also gates the logo load and the use-button handler.
     */
    private Context context;

    public OverseaCouponBasicView(Context context) {
        this(context, null);
    }

    public OverseaCouponBasicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaCouponBasicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied; the root is then added as this LinearLayout's child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_item, null);
        initView(view);
        addView(view);
    }

    /**
     * Caches each child view by id. Every other method assumes these lookups succeeded, because a
     * missing id leaves its field null and fails on first use.
     */
    private void initView(View view) {
        LogC.i(TAG, "initView coupon start");
        this.logoImage = (ImageView) view.findViewById(R.id.iv_coupon_logo);
        this.topTitleText = (TextView) view.findViewById(R.id.tv_coupon_top_title);
        this.keyTwoText = (TextView) view.findViewById(R.id.tv_coupon_key_2);
        this.valueOneText = (TextView) view.findViewById(R.id.tv_coupon_value_1);
        this.valueTwoText = (TextView) view.findViewById(R.id.tv_coupon_value_2);
        this.expireImage = (ImageView) view.findViewById(R.id.expire_img);
        this.shadowView = (CircleLeftAndRightView) view.findViewById(R.id.shadow_view);
        this.higherHalfLayout = (LinearLayout) view.findViewById(R.id.oversea_coupon_higherhalf);
        this.lowerHalfLayout = (LinearLayout) view.findViewById(R.id.oversea_coupon_lowerhalf);
        this.qrCodeLayout = (LinearLayout) view.findViewById(R.id.view_coupon_qrcode);
        this.qrCodeContainer = (LinearLayout) view.findViewById(R.id.ll_pay_qrcode_contains);
        this.codabarContainer = (LinearLayout) view.findViewById(R.id.ll_pay_codabar_contains);
        this.oneCodeImage = (ImageView) view.findViewById(R.id.iv_onecode);
        this.codeImage = (ImageView) view.findViewById(R.id.img_code);
        this.twoCodesLayout = (LinearLayout) view.findViewById(R.id.ll_pay_twocodes_contains);
        this.twoCodesQrImage = (ImageView) view.findViewById(R.id.iv_twocodes_qrcode);
        this.twoCodesBarImage = (ImageView) view.findViewById(R.id.iv_twocodes_codabar);
        this.useButton = (TextView) view.findViewById(R.id.use_button);
        this.couponCodeText = (TextView) view.findViewById(R.id.tv_coupon_code);
        this.couponButtonLayout = (LinearLayout) view.findViewById(R.id.view_coupon_button);
        this.copyCodeLayout = (LinearLayout) view.findViewById(R.id.view_coupon_copy_code);
        this.copyCodeText = (TextView) view.findViewById(R.id.tv_copy_coupon_code);
        this.codeText = (TextView) view.findViewById(R.id.tv_code);
        // Long code labels stay on one line and scroll sideways instead of wrapping.
        this.codeText.setHorizontallyScrolling(true);
        this.codeText.setFocusable(true);
    }

    public void setCouponData(PassDataInfo passDataInfo) {
        LogC.i(TAG, "setCouponData start");
        // Null input is logged and ignored, so the views keep whatever they showed before.
        if (passDataInfo == null) {
            LogC.e(TAG, "setCouponData passDataInfo == null");
            return;
        }
        setCouponInfo(passDataInfo);
    }

    public void setCouponData(CardViewBean cardViewBean) {
        LogC.i(TAG, "setCouponData start");
        if (cardViewBean == null) {
            LogC.e(TAG, "setCouponData cardViewBean is null");
            return;
        }
        // Converts the card bean into pass data. A null result stops here, so no expire styling is
        // applied either.
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(TAG, "setCouponData passDataInfo is null.");
            return;
        }
        setCouponData(passDataInfo);
        // Must run after the data is bound. showUseButton sets the button text, and for a
        // non-active pass this call overwrites it with the disabled label; swapping the order
        // would lose that overwrite.
        setExpireUI(cardViewBean);
    }

    private void setCouponInfo(PassDataInfo passDataInfo) {
        LogC.i(TAG, "setCouponInfo start");
        // Each header text comes from a named pass field through the same lookup with the
        // commonField and value keys.
        String keyOneText = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "name", "commonField", "value");
        this.valueOneText.setText(keyOneText);
        String topTitleText1 = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "merchantName", "commonField", "value");
        this.topTitleText.setText(topTitleText1);
        String keyTwoText2 = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "subName", "commonField", "value");
        // An empty subtitle hides its view rather than leaving a blank line.
        if (TextUtils.isEmpty(keyTwoText2)) {
            this.keyTwoText.setVisibility(View.GONE);
        } else {
            this.keyTwoText.setText(keyTwoText2);
        }
        String logoUrl = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "logo", "commonField", "value");
        LogC.d(TAG, "setCouponInfo logoUrl : " + logoUrl);
        // Without a logo URL the bundled coupon logo is set directly. With one, Glide loads it and
        // uses the same drawable for the circular default.
        if (TextUtils.isEmpty(logoUrl)) {
            this.logoImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.coupon_log));
        } else {
            int defaultLogoId = R.drawable.coupon_log;
            // The load is skipped when the context is not an Activity or the Activity is
            // finishing, so the image view keeps what it had.
            if ((this.context instanceof Activity) && !((Activity) this.context).isFinishing()) {
                Glide.with(this.context).load(logoUrl).apply(PassUtils.getDefaultCircleLogo(defaultLogoId)).into(this.logoImage);
            }
        }
        showCardBackground(passDataInfo);
        showCodeByUseType(passDataInfo);
        setTimeUI(passDataInfo);
    }

    private void showCodeByUseType(PassDataInfo passDataInfo) {
        String useType = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_type", "commonField", "value");
        LogC.i(TAG, "showCodeImage use_type = " + useType);
        // Mapping: a blank value or "0" shows the code area, "3" shows the copy code, and any
        // other value, e.g. "1", shows the use button.
        if (StringUtil.isEmpty(useType, true)) {
            showBarcode(passDataInfo);
            return;
        }
        if ("0".equals(useType)) {
            showBarcode(passDataInfo);
        } else if ("3".equals(useType)) {
            showCopyCode(passDataInfo);
        } else {
            showUseButton(passDataInfo);
        }
    }

    private void showBarcode(PassDataInfo passDataInfo) {
        LogC.i(TAG, "showBarcode begin");
        // The code area is shown and the copy and button sections are hidden before a code format
        // is chosen.
        this.qrCodeLayout.setVisibility(View.VISIBLE);
        this.copyCodeLayout.setVisibility(View.GONE);
        this.couponButtonLayout.setVisibility(View.GONE);
        BarCodeInfo barCode = passDataInfo.getFields().getBarCode();
        String barCodeType = barCode.getType();
        String codeInfo = barCode.getValue();
        // An empty value hides every code container; the label below is still set. Otherwise the
        // format is chosen by type: none gives QR, "codabar" gives a 1D code, "qrCode" gives QR, a
        // type naming both (e.g. "codabar,qrCode") gives both, and anything else gives QR.
        if (StringUtil.isEmpty(codeInfo, true)) {
            LogC.i(TAG, "showBarcode value empty view gone");
            hideCodeViews();
        } else if (StringUtil.isEmpty(barCodeType, true)) {
            LogC.i(TAG, "showBarcode type empty ,set default", false);
            showQrCode(codeInfo);
        } else if ("codabar".equals(barCodeType)) {
            showOneCode(codeInfo);
        } else if ("qrCode".equals(barCodeType)) {
            showQrCode(codeInfo);
        } else if ("qrCode|codabar".equals(barCodeType) || (barCodeType.contains("codabar") && barCodeType.contains("qrCode"))) {
            showTwoCodes(codeInfo);
        } else {
            LogC.i(TAG, "showBarcode type doesn`t match current pattern & set default", false);
            showQrCode(codeInfo);
        }
        // The label under the code prefers the barcode text and falls back to the encoded value,
        // so a code with no text shows its raw value.
        String codeLabel = barCode.getText();
        if (TextUtils.isEmpty(codeLabel)) {
            codeLabel = codeInfo;
        }
        this.codeText.setText(TextUtils.isEmpty(codeLabel) ? "" : codeLabel);
    }

    private void showQrCode(String codeInfo) {
        LogC.i(TAG, "showQrCode begin");
        this.codabarContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        // The QR bitmap is generated at 750×750 pixels and scaled into the view.
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(codeInfo, 750, 750);
        ViewGroup.LayoutParams layoutParams = this.codeImage.getLayoutParams();
        // QR code view is a square of a third of the screen width
        int viewWidth = (int) (TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) / 3.0F + 0.5);
        // For example, a screen width of 1080 gives (int)(360.0 + 0.5) = 360, so the view is
        // 360×360.
        layoutParams.width = viewWidth;
        layoutParams.height = viewWidth;
        this.codeImage.setLayoutParams(layoutParams);
        LogC.i(TAG, "showQrCode view size w # h : " + layoutParams.width + " # " + layoutParams.height);
        // The view size is already applied at this point; a failed bitmap is reported and only the
        // QR container is hidden.
        if (qrCodeBitMap == null) {
            LogC.d(TAG, "showQrCode qrCodeBitMap == null & errorInfo : " + codeInfo);
            reportDetailInfo(codeInfo);
            this.qrCodeContainer.setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "showQrCode show");
        this.codeImage.setImageBitmap(qrCodeBitMap);
        this.qrCodeContainer.setVisibility(View.VISIBLE);
    }

    private void showTwoCodes(String codeInfo) {
        LogC.i(TAG, "showTwoCodes begin");
        // Codabar content: optional A-D or T/N/E/* start and stop characters around digits and - $ . + / :
        if (!Pattern.matches("^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$",
                codeInfo)) {
            LogC.e(TAG, "showTwoCodes not matches value : " + codeInfo);
            reportDetailInfo(codeInfo);
            // The value must match the codabar pattern before either code is drawn. For example,
            // "A1234B" and "12-34" pass, while "A1234" fails because it has a start character but
            // no stop character. A failing value hides every code container.
            hideCodeViews();
            return;
        }
        this.qrCodeContainer.setVisibility(View.GONE);
        this.codabarContainer.setVisibility(View.GONE);
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(codeInfo, 750, 750);
        // The two codes fail independently: a null QR bitmap hides only its own sub-container, and
        // the bar code is still attempted.
        if (qrCodeBitMap == null) {
            LogC.e(TAG, "showTwoCodes qrCodeBitMap == null & errorInfo : " + codeInfo);
            reportDetailInfo(codeInfo);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains).setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showTwoCodes show");
            this.twoCodesQrImage.setImageBitmap(qrCodeBitMap);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_qrcode_contains).setVisibility(View.VISIBLE);
        }
        // Bar code spans three fifths of the screen width with a 3.8:1 aspect ratio
        int barCodeWidth = (int) (TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) * 3.0F / 5.0F + 0.5);
        // For example, a screen width of 1080 gives a 648 px wide bar code with height (int)(648 /
        // 3.8 + 0.5) = (int)171.03 = 171.
        Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(codeInfo, barCodeWidth, (int) (barCodeWidth / 3.8 + 0.5));
        if (oneCodeBitMap == null) {
            LogC.e(TAG, "showTwoCodes oneCodeBitMap == null & errorInfo : " + codeInfo);
            reportDetailInfo(codeInfo);
            this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains).setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "showTwoCodes show");
        this.twoCodesBarImage.setImageBitmap(oneCodeBitMap);
        this.twoCodesLayout.findViewById(R.id.ll_twocodes_codabar_contains).setVisibility(View.VISIBLE);
    }

    private void showOneCode(String codeInfo) {
        LogC.i(TAG, "showOneCode begin");
        this.qrCodeContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
        // Bar code spans three fifths of the screen width with a 3.8:1 aspect ratio
        double barCodeWidthExact = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) * 3.0F / 5.0F;
        // The bitmap height uses the rounded width, while the view height below uses the unrounded
        // width. For example, a width of 1000 gives 600 px and a height of (int)(157.89 + 0.5) =
        // 158 for both.
        int barCodeWidth = (int) (barCodeWidthExact + 0.5);
        int barCodeHeight = (int) (barCodeWidth / 3.8 + 0.5);
        // Codabar content: optional A-D or T/N/E/* start and stop characters around digits and - $ . + / :
        if (!Pattern.matches("^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$",
                codeInfo)) {
            LogC.e(TAG, "showOneCode not matches codeInfo : " + codeInfo);
            reportDetailInfo(codeInfo);
            // A value failing the pattern is reported before any bitmap is made, and all code
            // containers are hidden.
            hideCodeViews();
            return;
        }
        Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(codeInfo, barCodeWidth, barCodeHeight);
        ViewGroup.LayoutParams layoutParams = this.oneCodeImage.getLayoutParams();
        layoutParams.width = barCodeWidth;
        layoutParams.height = (int) (barCodeWidthExact / 3.8 + 0.5);
        LogC.i(TAG, "showOneCode size view w # h : " + layoutParams.width + " # " + layoutParams.height);
        this.oneCodeImage.setLayoutParams(layoutParams);
        // The view size is applied even when generation fails; only the codabar container is then
        // hidden.
        if (oneCodeBitMap == null) {
            LogC.e(TAG, "showOneCode oneCodeBitMap == null & errorInfo : " + codeInfo, true);
            reportDetailInfo(codeInfo);
            this.codabarContainer.setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "showOneCode show");
        this.oneCodeImage.setImageBitmap(oneCodeBitMap);
        this.codabarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the three code containers but leaves the outer code area visible, so the label text
     * can still show.
     */
    private void hideCodeViews() {
        this.qrCodeContainer.setVisibility(View.GONE);
        this.codabarContainer.setVisibility(View.GONE);
        this.twoCodesLayout.setVisibility(View.GONE);
    }

    private void showCopyCode(PassDataInfo passDataInfo) {
        this.copyCodeLayout.setVisibility(View.VISIBLE);
        this.couponButtonLayout.setVisibility(View.GONE);
        this.qrCodeLayout.setVisibility(View.GONE);
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        final String code = barCodeInfo.getValue();
        LogC.d(TAG, "showCopyCode code : " + code);
        // A blank code hides both the code text and the copy action; the text and click listener
        // below are still set.
        if (StringUtil.isEmpty(code, true)) {
            this.couponCodeText.setVisibility(View.GONE);
            this.copyCodeText.setVisibility(View.GONE);
        } else {
            this.couponCodeText.setVisibility(View.VISIBLE);
            this.copyCodeText.setVisibility(View.VISIBLE);
        }
        this.couponCodeText.setText(code);
        // Posted so the resize runs after the text has been laid out, when getLayout() can return
        // a layout.
        this.couponCodeText.post(new CopyCodeTextResizer(this));
        this.copyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) OverseaCouponBasicView.this.context.getSystemService("clipboard")).setText(code);
                LogC.i(TAG, "showCopyCode Code copied to clipboard");
                ToastManager.show(OverseaCouponBasicView.this.context,
                        OverseaCouponBasicView.this.context.getResources().getString(R.string.ps_copied_to_clipboard));
            }
        });
    }

    // Shrinks the coupon code text when it does not fit on its last line
    private void shrinkCopyCodeText() {
        Layout layout = this.couponCodeText.getLayout();
        // A positive ellipsis count on the last line means the text was truncated, so it switches
        // to the common_24dp size in pixels. A null layout (not measured yet) leaves the size
        // unchanged.
        if (layout != null && layout.getEllipsisCount(this.couponCodeText.getLineCount() - 1) > 0) {
            this.couponCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.common_24dp));
        }
        LogC.i(TAG, "showCopyCode tvCopyCode getLayout = null");
    }

    /**
     * Reached for any use_type other than blank, "0" or "3".
     */
    private void showUseButton(PassDataInfo passDataInfo) {
        this.couponButtonLayout.setVisibility(View.VISIBLE);
        this.qrCodeLayout.setVisibility(View.GONE);
        this.copyCodeLayout.setVisibility(View.GONE);
        String useButtonName = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_button", "commonField", "label");
        // The button is hidden when either its label or its value is blank; the label is applied
        // before the value is checked.
        if (StringUtil.isEmpty(useButtonName, true)) {
            this.useButton.setVisibility(View.GONE);
            return;
        }
        this.useButton.setText(useButtonName);
        String useButtonValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_button", "commonField", "value");
        LogC.d(TAG, "showUseButton useButtonValue : " + useButtonValue);
        if (StringUtil.isEmpty(useButtonValue, true)) {
            this.useButton.setVisibility(View.GONE);
            return;
        }
        String bgColor = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        // The button text takes the card's background colour, using the same valid-colour check
        // and fallback as showCardBackground.
        if (PassUtils.isColorStringValid(bgColor)) {
            int bgColorInt = Color.parseColor(bgColor);
            this.useButton.setTextColor(bgColorInt);
        } else {
            int bgColorInt2 = this.context.getResources().getColor(R.color.ps_coupon_background);
            this.useButton.setTextColor(bgColorInt2);
        }
        // Deferred until layout like the copy code; if the last line is truncated, the text drops
        // to the text_size_9dp size.
        this.useButton.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = OverseaCouponBasicView.this.useButton.getLayout();
                if (layout != null
                        && layout.getEllipsisCount(OverseaCouponBasicView.this.useButton.getLineCount() - 1) > 0) {
                    OverseaCouponBasicView.this.useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            OverseaCouponBasicView.this.context.getResources().getDimensionPixelSize(R.dimen.text_size_9dp));
                }
                LogC.i(TAG, "showCopyCode tvCopyCode getLayout = null");
            }
        });
        String useTypeValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "use_type", "commonField", "value");
        LogC.d(TAG, "showUseButton useType # bgColor : " + useTypeValue + " # " + bgColor);
        // The click handling is attached only when hosted in an Activity; otherwise the button
        // shows its text but OverseaBtnUtils never receives it.
        if (this.context instanceof Activity) {
            OverseaBtnUtils.dealWithUseType((Activity) this.context, this.useButton, useTypeValue, passDataInfo, useButtonValue);
        }
    }

    private void setTimeUI(PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        // A missing fields object or status hides the date line.
        if (fields == null) {
            LogC.e(TAG, "setTimeUI fields == null & return");
            this.valueTwoText.setVisibility(View.GONE);
            return;
        }
        PassStatusInfo passStatus = fields.getStatus();
        if (passStatus == null) {
            LogC.e(TAG, "setTimeUI passStatus == null & return");
            this.valueTwoText.setVisibility(View.GONE);
            return;
        }
        String beginTime = PassTicketDetailUtil.getLocalDate(passStatus.getEffectTime());
        String endTime = PassTicketDetailUtil.getLocalDate(passStatus.getExpireTime());
        // The line is hidden only when both dates are empty; with one present, the other side is
        // blank, e.g. "begin-" with no end.
        if (TextUtils.isEmpty(endTime) && TextUtils.isEmpty(beginTime)) {
            LogC.i(TAG, "setTimeUI expireTime empty or effectTime empty, set key value view gone");
            this.valueTwoText.setVisibility(View.GONE);
            return;
        }
        this.valueTwoText.setVisibility(View.VISIBLE);
        this.valueTwoText.setText(beginTime + "-" + endTime);
    }

    private void setExpireUI(CardViewBean cardViewBean) {
        int passState = cardViewBean.getPassState();
        LogC.e(TAG, "setExpireUI passState = " + passState);
        // Any state other than 1 counts as not usable. The codes drop to half opacity, the expired
        // badge appears, and the button is relabelled, faded to 0.38 and made unclickable.
        if (passState != 1) {
            this.codeText.setAlpha(0.5f);
            this.oneCodeImage.setAlpha(0.5f);
            this.codeImage.setAlpha(0.5f);
            this.twoCodesQrImage.setAlpha(0.5f);
            this.twoCodesBarImage.setAlpha(0.5f);
            this.expireImage.setVisibility(View.VISIBLE);
            String language = Locale.getDefault().getLanguage();
            // Locale.CHINA's language is "zh". Chinese, Tibetan ("bo") and Uyghur ("ug") get the
            // Chinese badge, and every other language gets the generic one.
            if (Locale.CHINA.getLanguage().equals(language) || "bo".equals(language) || "ug".equals(language)) {
                this.expireImage.setImageResource(R.drawable.ic_expired_cn);
            } else {
                this.expireImage.setImageResource(R.drawable.ic_new_expired);
            }
            this.useButton.setText(R.string.wc_pass_ticket_disabled);
            this.useButton.setAlpha(0.38f);
            this.useButton.setClickable(false);
            return;
        }
        // An active state restores full opacity on the code views and hides the badge.
        this.codeText.setAlpha(1.0f);
        this.oneCodeImage.setAlpha(1.0f);
        this.codeImage.setAlpha(1.0f);
        this.twoCodesQrImage.setAlpha(1.0f);
        this.twoCodesBarImage.setAlpha(1.0f);
        this.expireImage.setVisibility(View.GONE);
    }

    private void showCardBackground(PassDataInfo passDataInfo) {
        int backgroundColorInt;
        String bgColor = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        if (PassUtils.isColorStringValid(bgColor)) {
            backgroundColorInt = Color.parseColor(bgColor);
        } else {
            backgroundColorInt = this.context.getResources().getColor(R.color.ps_coupon_background);
        }
        LogC.i(TAG, "showCardBackGroundColor bg color str # int : " + bgColor + " # " + backgroundColorInt);
        // One colour tints both card halves and fills the shadow view, so the card reads as a
        // single shape.
        this.higherHalfLayout.setBackground(tintDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, backgroundColorInt));
        this.lowerHalfLayout.setBackground(tintDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, backgroundColorInt));
        this.shadowView.setBackgroundColor(backgroundColorInt);
    }

    private Drawable tintDrawable(int drawableId, int color) {
        // Wrapped through DrawableCompat so the tint can be applied. The tint is applied only on
        // API 21 and above; older devices keep the untinted shape.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, drawableId));
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    private static void reportDetailInfo(String errorInfo) {
        // Sends the failing code value, prefixed with the class tag, under a fixed analytics key.
        BaseHianalyticsUtil.reportLog("key_report_oversea_coupon_detail_info", TAG + " : reportLog : " + errorInfo);
    }

    // Called by the resizer task posted from showCopyCode
    public static void shrinkCopyCodeTextOf(OverseaCouponBasicView view) {
        view.shrinkCopyCodeText();
    }
}
