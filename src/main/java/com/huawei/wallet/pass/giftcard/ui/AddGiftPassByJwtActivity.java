/*
 * Previews a gift card pass carried in a JWT before the user saves it, building on the base JWT
 * pass activity. setupCardView looks up the card widgets from the inflated card content, and
 * bindPassData passes the PassDataInfo to showCards. showCards sizes the card, loads the
 * background and logo, and fills the titles, description, card number, balance and barcode. The
 * card keeps a 312:195 (8:5) shape derived from screen width, and this is recomputed on
 * configuration changes. The widget fields must be set by setupCardView before bindPassData or
 * onConfigurationChanged run.
 */
package com.huawei.wallet.pass.giftcard.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.common.util.MembershipCardViewUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

public class AddGiftPassByJwtActivity extends BasePassByJwtActivity {
    public static final String TAG = "AddGiftPassByJwtActivity";

    public TextView mainTitleView;

    public ImageView logoView;

    public TextView subTitleView;

    public TextView cardNumberView;

    public TextView pointsLabelView;

    public TextView pointsBalanceView;

    public ImageView oneCodeView;

    public ImageView qrCodeView;

    public TextView barcodeTextView;

    public ImageView cardFaceView;

    public ShadowImgView shadowView;

    public View pointsView;

    public LinearLayout pointsLeftLayout;

    public LinearLayout pointsRightLayout;

    public Button actionButton;

    public ConstraintLayout cardBackgroundLayout;

    public View contentView;


    @Override
    public void setupCardView(View cardRootView) {
        LogC.debug(TAG, "initViews() begin", false);
        // Every widget is looked up from cardRootView, not from the activity, so cardRootView must
        // be the inflated card layout that contains these ids.
        cardBackgroundLayout = (ConstraintLayout) cardRootView.findViewById(R.id.card_back_ground);
        mainTitleView = (TextView) cardRootView.findViewById(R.id.tv_main_title);
        logoView = (ImageView) cardRootView.findViewById(R.id.iv_logo);
        subTitleView = (TextView) cardRootView.findViewById(R.id.tv_sub_title);
        cardFaceView = (ImageView) cardRootView.findViewById(R.id.iv_cardface);
        pointsLeftLayout = (LinearLayout) cardRootView.findViewById(R.id.liner_loyalty_points_left);
        cardNumberView = (TextView) cardRootView.findViewById(R.id.tv_card_number);
        pointsView = cardRootView.findViewById(R.id.view_loyalty_points);
        pointsRightLayout = (LinearLayout) cardRootView.findViewById(R.id.liner_loyalty_points_right);
        pointsBalanceView = (TextView) cardRootView.findViewById(R.id.tv_loyalty_points_balance_1);
        barcodeTextView = (TextView) cardRootView.findViewById(R.id.tv_barcode_show);
        oneCodeView = (ImageView) cardRootView.findViewById(R.id.iv_onecode);
        pointsLabelView = (TextView) cardRootView.findViewById(R.id.tv_loyalty_points_label_1);
        qrCodeView = (ImageView) cardRootView.findViewById(R.id.iv_qrcode);
        shadowView = (ShadowImgView) cardRootView.findViewById(R.id.iv_shadow_key);
        MembershipCardViewUtils.bindCardImage(shadowView, cardFaceView);
    }

    @Override
    public View createCardContent() {
        // Inflated with no parent, so the root's layout params are applied only when the caller
        // attaches the view; the reference is also kept in contentView.
        contentView =
                LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt, null);
        return contentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sizes the card after rotation or a fold change; this relies on cardBackgroundLayout
        // having been found in setupCardView.
        adjustCardLayout(mContext, cardBackgroundLayout);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.debug(TAG, "onCreate begin", false);
        super.onCreate(bundle);
        // The head is hidden and initData runs only after super.onCreate has set up the base
        // activity.
        hideHead();
        initData();
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo){
        showCards(passDataInfo);
    }

    @Override
    public Class<?> getDetailActivityClass() {
        return GiftCardMainDetailActivity.class;
    }

    /**
     * Integer arithmetic with truncation; with 312:195 the height is width × 5/8, e.g. 1001 gives
     * 195195 / 312 = 625. A passWidth of zero would throw ArithmeticException.
     */
    public final int scaleHeight(int oriWidth, int passWidth, int passHeight) {
        return oriWidth * passHeight / passWidth;
    }

    /**
     * An empty URL sets the default drawable directly. Otherwise the loader gets the same drawable
     * as placeholder while loading, fallback for a null model, and error image on failure, so the
     * view never stays blank.
     */
    public final void setCardImage(final Drawable defaultDrawable, ImageView cardFaceView, String cardFaceUrl) {
        if (TextUtils.isEmpty(cardFaceUrl)) {
            cardFaceView.setImageDrawable(defaultDrawable);
            LogC.info(TAG, "setGiftCardImage : show cardImg from Local");
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "AddGiftPassByJwtActivity_setCardImage_ivCardFace", this, cardFaceView)
                    .setUrl(cardFaceUrl)
                    .setRequestOptions(new RequestOptions()
                            .placeholder(defaultDrawable)
                            .fallback(defaultDrawable)
                            .error(defaultDrawable)));
            LogC.info(TAG, "setGiftCardImage : show cardImg from Url");
        }
    }

    public final void setCardBackground(ImageView cardFaceView, String cardFaceUrl, String cardBackgroundColor) {
        LogC.info(TAG, "setGiftCardImage : start");
        // Does nothing once the activity is destroyed, so no resources are read and no image load
        // is started for a dead screen.
        if (!isDestroyed()) {
            Drawable defaultDrawable = getResources().getDrawable(R.drawable.oversea_gift_card_img_shape);
            Drawable placeholderDrawable = defaultDrawable;
            // When the color string passes UiUtil's check (for example "#336699"), a solid color
            // replaces the bundled gift card shape as placeholder. Otherwise the shape drawable is
            // used.
            if (UiUtil.isValidColorString(cardBackgroundColor)) {
                // 设置默认背景色
                placeholderDrawable = new ColorDrawable(Color.parseColor(cardBackgroundColor));
            }
            setCardImage(placeholderDrawable, cardFaceView, cardFaceUrl);
        }
    }

    public final void setCardLogo(ImageView logoView, String logoUrl) {
        LogC.info(TAG, "setGiftCardLogo : start");
        if (!isDestroyed()) {
            // The bundled white logo is shown when logoUrl is empty, and it is also handed to the
            // circle request options as the default for URL loads.
            final int defaultLogo = R.drawable.oversea_gift_card_logo_white;
            if (TextUtils.isEmpty(logoUrl)) {
                logoView.setImageDrawable(getResources().getDrawable(defaultLogo));
                LogC.info(TAG, "setGiftCardLogo : show logo from logoLocal");
            } else {
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "AddGiftPassByJwtActivity_setGiftCardLogo_ivLogo", this, logoView)
                        .setUrl(logoUrl)
                        .setRequestOptions(PassUtils.buildCircleRequestOptions(defaultLogo)));
                LogC.info(TAG, "setGiftCardLogo : show logo from logoUrl");
            }
        }
    }

    /**
     * Width is the screen width minus a 16dp margin on each side, and the screen width is halved
     * first on fold or pad layouts. Example: a 1080px screen with a 48px margin gives 984px wide
     * and 984 × 195 / 312 = 615px high. The cast needs the layout's parent to be a LinearLayout.
     */
    public final void adjustCardLayout(Context context, ConstraintLayout cardBackgroundLayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardBackgroundLayout.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp);
        if (UiUtil.isFoldOrPadLayout(mContext)) {
            screenWidth = screenWidth / 2;
        }
        int widthInPx = screenWidth - 2*margin;
        params.width = widthInPx;
        params.height = scaleHeight(widthInPx, 312, 195);
        cardBackgroundLayout.setLayoutParams(params);
    }

    /**
     * Prefixes the currency code and a space, e.g. "USD" and "25.00" give "USD 25.00". A null
     * field set or an empty code returns balance unchanged, which may itself be null or empty.
     */
    private String formatBalance(PassDataField passDataField ,String balance) {
        String balanceAmounts = "";
        if (passDataField != null) {
            balanceAmounts = passDataField.getCurrencyCode();
        }
        if (!TextUtils.isEmpty(balanceAmounts) ) {
            return balanceAmounts + " " + balance;
        } else {
            return  balance;
        }
    }

    public final void showBalance(PassDataInfo passDataInfo) {
        // 积分
        PassDataField fields = passDataInfo.getFields();
        String currentField = PassGlobalizationUtil.getLocalizedPassFieldValue(fields, "balance", "commonField", "value");
        // 获取积分label
        String currentLabelField = PassGlobalizationUtil.getLocalizedPassFieldValue(fields, "balance", "commonField", "label");

        // An empty balance hides the left points block and the divider. The right block and
        // divider below are hidden in every case, and the texts are still set even when empty.
        if (TextUtils.isEmpty(currentField)) {
            pointsLeftLayout.setVisibility(View.GONE);
            pointsView.setVisibility(View.GONE);
        }

        pointsRightLayout.setVisibility(View.GONE);
        pointsView.setVisibility(View.GONE);
        pointsBalanceView.setText(formatBalance(fields, currentField));
        pointsLabelView.setText(currentLabelField);
    }

    /**
     * Shows a barcode only when the pass has barcode info. The code value falls back from the
     * barcode value to the localized card number, then to the organization pass id. If all are
     * empty, both code images are hidden.
     */
    private void showBarcode(PassDataInfo passDataInfo) {
        LogC.debug(TAG, "showBarcode begin", false);
        // getFields() is used without a null check; showCards calls this only when the fields are
        // present.
        if (passDataInfo.getFields().getBarCode() != null) {
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            String format = barCodeInfo.getType();
            String barCodeStr = barCodeInfo.getValue();
            String cardNumberStr = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            if (StringUtil.isEmpty(barCodeStr, true)) {
                barCodeStr = cardNumberStr;
            }
            if (StringUtil.isEmpty(barCodeStr, true)) {
                barCodeStr = passDataInfo.getOrganizationPassId();
            }
            if (StringUtil.isEmpty(barCodeStr, true)) {
                oneCodeView.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
            } else {
                // Only the type "codabar" is drawn as a one-dimensional code; any other type,
                // including null, is drawn as a QR code.
                if ("codabar".equals(format)) {
                    PassUtils.showOneCode(mContext, barCodeStr, oneCodeView, qrCodeView);
                } else {
                    PassUtils.showQrCode(mContext, barCodeStr, oneCodeView, qrCodeView);
                }
            }
            // The caption prefers the barcode's own text and falls back to the card number; the
            // caption view is hidden when the result is empty.
            String text = StringUtil.isEmpty(barCodeInfo.getText(), true) ? cardNumberStr : barCodeInfo.getText();
            barcodeTextView.setText(text);
            barcodeTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When the pass has no fields, nothing is bound and the card keeps its inflated defaults. The
     * card is sized before any image load so that the images target the final dimensions.
     */
    private void showCards(PassDataInfo passDataInfo) {
        LogC.debug(TAG, "showCards begin", false);
        if (passDataInfo.getFields() != null) {
            adjustCardLayout(mContext, cardBackgroundLayout);
            String logoUrl = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "logo", "commonField", "value");
            String cardFaceUrl = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundImage", "commonField", "value");
            String cardBackgroundColor = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "backgroundColor", "appendField", "value");
            setCardBackground(cardFaceView, cardFaceUrl, cardBackgroundColor);
            setCardLogo(logoView, logoUrl);

            String campaignId = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "merchantName", "commonField", "value");
            String cardTitle = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "name", "commonField", "value");
            String giftCardNumber = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            String cardDesc = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(), "cardDesc", "commonField", "value");
            // With no card description, the base class's description view shows a formatted save
            // prompt that contains the card name.
            if (TextUtils.isEmpty(cardDesc)) {
                addPassDescView.setText(getResources().getString(R.string.ps_title_save_card_global, cardTitle));
            } else {
                addPassDescView.setText(cardDesc);
            }
            mainTitleView.setText(campaignId);
            subTitleView.setText(cardTitle);
            // A missing card number falls back to the organization pass id, as the barcode value
            // also does.
            if (TextUtils.isEmpty(giftCardNumber)) {
                giftCardNumber = passDataInfo.getOrganizationPassId();
            }
            cardNumberView.setText(giftCardNumber);
            showBalance(passDataInfo);
            showBarcode(passDataInfo);
        }
    }
}
