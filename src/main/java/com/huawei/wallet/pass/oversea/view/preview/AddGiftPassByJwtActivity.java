/*
 * Previews a gift card added through a third-party link by inflating a shared add-pass layout and
 * filling it from the pass fields. setCardView inflates the layout, initView caches its child
 * views in fields, and showCard binds them through bindCardInfo, which in turn calls bindBalance
 * and then bindBarcode. Text values are read through PassGlobalizationUtil by field key, section
 * and attribute. Images load through Glide, with local drawables or a parsed background colour as
 * the fallback. getDetailActivity routes to GiftCardMainDetailActivity.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.StringUtil;

/**
 * 3rd party link to add method for gift card
 */
public class AddGiftPassByJwtActivity extends BasePassByJwtActivity {

    /**
     * Log tag shared by every log call in this activity.
     */
    private static final String logTag5 = AddGiftPassByJwtActivity.class.getSimpleName();

    /**
     * Root of the inflated layout that setCardView returns; every view field below is found inside
     * it by initView.
     */
    private View rootView2;

    private TextView mainTitleView;

    private ImageView logoView;

    private TextView subTitleView;

    private ImageView cardFaceView;

    private TextView cardNumberView;

    private View loyaltyPointsView;

    private LinearLayout loyaltyPointsLeftLayout;

    private LinearLayout loyaltyPointsRightLayout;

    private TextView pointsBalanceView1;

    private TextView barcodeShowView;

    private ImageView oneCodeView;

    private ImageView qrCodeView;

    private TextView loyaltyPointsLabelView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hideHead and initData are inherited and are called only after super.onCreate has
        // finished.
        LogC.i(logTag5, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        hideHead();
        initData();
    }

    @Override
    protected View setCardView() {
        // Inflated with a null parent, so the root's layout_ attributes in the XML are not applied
        // here.
        rootView2 = LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt, null);
        return rootView2;
    }

    @Override
    protected void initView(View cardView) {
        LogC.i(logTag5, "initViews() begin", false);
        mainTitleView = cardView.findViewById(R.id.tv_main_title);
        logoView = (ImageView) cardView.findViewById(R.id.iv_logo);
        subTitleView = cardView.findViewById(R.id.tv_sub_title);
        cardFaceView = cardView.findViewById(R.id.iv_cardface);
        loyaltyPointsLeftLayout = (LinearLayout) cardView.findViewById(R.id.liner_loyalty_points_left);
        cardNumberView = cardView.findViewById(R.id.tv_card_number);
        loyaltyPointsView = cardView.findViewById(R.id.view_loyalty_points);
        loyaltyPointsRightLayout = (LinearLayout) cardView.findViewById(R.id.liner_loyalty_points_right);
        pointsBalanceView1 = cardView.findViewById(R.id.tv_loyalty_points_balance_1);
        barcodeShowView = cardView.findViewById(R.id.tv_barcode_show);
        oneCodeView = (ImageView) cardView.findViewById(R.id.iv_onecode);
        loyaltyPointsLabelView1 = cardView.findViewById(R.id.tv_loyalty_points_label_1);
        qrCodeView = (ImageView) cardView.findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        bindCardInfo(passDataInfo);
    }

    private void bindCardInfo(PassDataInfo passDataInfo) {
        LogC.i(logTag5, "showCards begin", false);
        // When the pass has no fields, nothing is bound and every view keeps its layout defaults;
        // bindBalance and bindBarcode are reached only inside this check.
        if (passDataInfo.getFields() != null) {
            String logoUrl = PassGlobalizationUtil
                .getLanguageByPassFields(passDataInfo.getFields(), "logo", "commonField", "value");
            String cardImgUrl =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "backgroundImage",
                    "commonField", "value");
            // The background colour is read from the appendField section, while the other values
            // come from commonField.
            String cardImgColor = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "backgroundColor",
                "appendField", "value");
            // Card face and logo are set before any text, and each loader may return early without
            // touching its view.
            setGiftCardImage(cardFaceView, cardImgUrl, cardImgColor);
            setGiftCardLogo(logoView, logoUrl);
            String organizationName = PassGlobalizationUtil
                .getLanguageByPassFields(passDataInfo.getFields(), "merchantName", "commonField", "value");
            String cardTitle =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "name", "commonField", "value");
            String cardNumber =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "cardNumber", "commonField",
                    "value");
            // Puts the card name into the ps_title_save_card string and sets the inherited title
            // view.
            mTvTitle.setText(getResources().getString(R.string.ps_title_save_card, cardTitle));
            mainTitleView.setText(organizationName);
            subTitleView.setText(cardTitle);
            // Falls back to the organization pass id when no card number is given; for example, an
            // empty cardNumber with pass id "A1" shows "A1".
            String displayCardNum = TextUtils.isEmpty(cardNumber) ? passDataInfo.getOrganizationPassId() : cardNumber;
            cardNumberView.setText(displayCardNum);

            bindBalance(passDataInfo);
            bindBarcode(passDataInfo);
        }
    }

    /**
     * Shows the card face from a URL through Glide, or shows a local placeholder when there is no
     * URL. A valid background colour replaces the default drawable as that placeholder.
     */
    private void setGiftCardImage(ImageView iconView, String iconUrl, String cardImgColor) {
        LogC.i(logTag5, "setGiftCardImage : start");
        int cardImgDef = R.drawable.oversea_gift_card_img_shape;
        // isDestroyed exists only from API 17, and Glide cannot start a load for a destroyed
        // activity, so in both cases the image is left unset.
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        Drawable placeHolderDrawable = getResources().getDrawable(cardImgDef);
        // The colour string is parsed only when UiUtil accepts it, because Color.parseColor throws
        // on input it cannot read.
        if (UiUtil.isColorStringValid(cardImgColor)) {
            placeHolderDrawable = new ColorDrawable(Color.parseColor(cardImgColor));
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The same drawable serves while loading, when the URL resolves to null, and on a load
            // error, so the card face never shows blank.
            RequestOptions options =
                new RequestOptions()
                    .placeholder(placeHolderDrawable)
                    .fallback(placeHolderDrawable)
                    .error(placeHolderDrawable);
            Glide.with(this)
                .load(iconUrl)
                .apply(options)
                .into(iconView);
            LogC.i(logTag5, "setGiftCardImage : show cardImg from Url");
        } else {
            iconView.setImageDrawable(placeHolderDrawable);
            LogC.i(logTag5, "setGiftCardImage : show cardImg from Local");
        }
    }

    /**
     * Loads the logo through HwGlideUtil with a circular default built from the white gift logo;
     * without a URL, that plain drawable is shown instead.
     */
    private void setGiftCardLogo(ImageView iconView, String iconUrl) {
        LogC.i(logTag5, "setGiftCardLogo : start");
        boolean isLogoUrlNull = TextUtils.isEmpty(iconUrl);
        int cardImgDef = R.drawable.oversea_gift_card_logo_white;
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        if (!isLogoUrlNull) {
            HwGlideUtil
                .loadImage(this, iconUrl, iconView, PassUtils.getDefaultCircleLogo(cardImgDef));
            LogC.i(logTag5, "setGiftCardLogo : show logo from logoUrl");
        } else {
            iconView.setImageDrawable(getResources().getDrawable(cardImgDef));
            LogC.i(logTag5, "setGiftCardLogo : show logo from logoLocal");
        }
    }

    /**
     * Binds the single balance to the left points column. An empty balance hides the left column
     * and the divider, and the right column and divider are hidden in every case, so at most the
     * left balance shows.
     */
    private void bindBalance(PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        String pointsBalance_1 = PassGlobalizationUtil
            .getLanguageByPassFields(fields, "balance", "commonField", "value");
        String pointsLabel_1 = PassGlobalizationUtil.getLanguageByPassFields(fields, "balance", "commonField", "label");
        if (TextUtils.isEmpty(pointsBalance_1)) {
            loyaltyPointsLeftLayout.setVisibility(View.GONE);
            loyaltyPointsView.setVisibility(View.GONE);
        }
        loyaltyPointsRightLayout.setVisibility(View.GONE);
        loyaltyPointsView.setVisibility(View.GONE);
        pointsBalanceView1.setText(formatBalance(fields, pointsBalance_1));
        loyaltyPointsLabelView1.setText(pointsLabel_1);
    }

    /**
     * Prefixes the currency code when the pass gives one. For example, "EUR" and "25.00" give "EUR
     * 25.00", while null fields or an empty code return "25.00" unchanged.
     */
    private String formatBalance(PassDataField fields, String pointsBalance) {
        String currencyCodeStr;
        if (fields != null) {
            currencyCodeStr = fields.getCurrencyCode();
        } else {
            currencyCodeStr = "";
        }
        if (!TextUtils.isEmpty(currencyCodeStr)) {
            return currencyCodeStr + " " + pointsBalance;
        } else {
            return pointsBalance;
        }
    }

    /**
     * Draws the barcode only when the pass carries a barcode object. The encoded value falls back
     * from the barcode value to cardNumber and then to the organization pass id, and both code
     * images are hidden if all three are empty.
     */
    private void bindBarcode(PassDataInfo passDataInfo) {
        LogC.i(logTag5, "showBarcode begin", false);
        if (passDataInfo.getFields().getBarCode() != null) {
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            String barcodeFormat = barCodeInfo.getType();
            String value = barCodeInfo.getValue();
            String payCode = PassGlobalizationUtil
                .getLanguageByPassFields(passDataInfo.getFields(), "cardNumber", "commonField", "value");
            if (StringUtil.isEmpty(value, true)) {
                value = payCode;
            }
            if (StringUtil.isEmpty(value, true)) {
                value = passDataInfo.getOrganizationPassId();
            }
            if (StringUtil.isEmpty(value, true)) {
                oneCodeView.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
            } else {
                // Only the exact lowercase type "codabar" selects the one-dimensional code; any
                // other type, including null, is drawn as a QR code.
                if ("codabar".equals(barcodeFormat)) {
                    PassUtils.showOneCode(mContext, value, oneCodeView, qrCodeView);
                } else {
                    PassUtils.showQrCode(mContext, value, oneCodeView, qrCodeView);
                }
            }
            // The text under the code falls back from the barcode text to cardNumber and is hidden
            // when both are empty.
            String shortCode = barCodeInfo.getText();
            if (StringUtil.isEmpty(shortCode, true)) {
                shortCode = payCode;
            }
            barcodeShowView.setText(shortCode);
            barcodeShowView.setVisibility(TextUtils.isEmpty(shortCode) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected Class getDetailActivity() {
        return GiftCardMainDetailActivity.class;
    }
}
