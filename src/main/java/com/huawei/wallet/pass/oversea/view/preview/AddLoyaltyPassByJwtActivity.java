/*
 * Previews a loyalty card added through a third-party link by inflating a shared add-pass layout
 * and filling it from the pass fields. setCardView inflates the layout, initView caches its views
 * and hides the barcode text, and showCard runs bindCardInfo. bindCardInfo sets images and titles,
 * then runs bindLoyaltyPoints, bindBarcode and finally jumpToMainActivity, which reads the
 * visibility the earlier steps left behind. getDetailActivity picks the detail screen from the
 * pass type identifier and falls back to MembershipCardDetailActivity.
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
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.oversea.util.ThirdInvokeUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 3rd party link to add method for loyalty card
 */
public class AddLoyaltyPassByJwtActivity extends BasePassByJwtActivity {

    /**
     * Log tag shared by every log call in this activity.
     */
    private static final String logTag = AddLoyaltyPassByJwtActivity.class.getSimpleName();

    private View rootView3;

    private ImageView logoView;

    private TextView subTitleView;

    private ImageView cardFaceView;

    private TextView mainTitleView;

    private TextView cardNumberView;

    private View loyaltyPointsView;

    private LinearLayout loyaltyPointsLeftLayout;

    private LinearLayout loyaltyPointsRightLayout;

    private TextView pointsBalanceView1;

    private TextView pointsBalanceView2;

    private TextView loyaltyPointsLabelView1;

    private TextView loyaltyPointsLabelView2;

    private TextView barcodeShowView;

    private ImageView oneCodeView;

    private ImageView qrCodeView;

    /**
     * Container whose background jumpToMainActivity switches on or off, depending on whether any
     * points or code area is visible.
     */
    private View addJwtLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(logTag, "onCreate begin", false);
        super.onCreate(savedInstanceState);
        // hideHead and initData are inherited and are called only after super.onCreate has
        // finished.
        hideHead();
        initData();

    }

    private void bindCardInfo(PassDataInfo passDataInfo) {
        LogC.i(logTag, "showCards begin", false);
        // With null fields nothing is bound, including the background decision in
        // jumpToMainActivity.
        if (passDataInfo.getFields() != null) {
            String logoUrl = PassGlobalizationUtil
                .getLanguageByPassFields(passDataInfo.getFields(), "logo", "commonField", "value");
            String cardImgUrl =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "backgroundImage", "commonField",
                    "value");
            String cardNumber =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "cardNumber", "commonField",
                    "value");
            // The background colour comes from appendField, while logo, image, name and number
            // come from commonField.
            String cardImgColor = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "backgroundColor",
                "appendField", "value");
            setLoyaltyCardImage(cardFaceView, cardImgUrl, cardImgColor);
            setLoyaltyCardLogo(logoView, logoUrl);
            String organizationName =
                PassGlobalizationUtil
                    .getLanguageByPassFields(passDataInfo.getFields(), "merchantName", "commonField", "value");
            String cardTitle = PassGlobalizationUtil
                .getLanguageByPassFields(passDataInfo.getFields(), "name", "commonField", "value");
            // Puts the card name into the ps_title_save_card string on the inherited description
            // view.
            mTvAddPassDesc.setText(getResources().getString(R.string.ps_title_save_card, cardTitle));
            mainTitleView.setText(organizationName);
            subTitleView.setText(cardTitle);
            // Shows the organization pass id when cardNumber is empty.
            cardNumberView.setText(TextUtils.isEmpty(cardNumber) ? passDataInfo.getOrganizationPassId() : cardNumber);
            bindLoyaltyPoints(passDataInfo);
            bindBarcode(passDataInfo);
            // Must stay last, since it decides the frame background from the visibility that
            // bindLoyaltyPoints and bindBarcode have just set.
            jumpToMainActivity();
        }
    }

    /**
     * Gives the card the shape_card_detail background when either points column or either code
     * image is visible, and removes the background otherwise. For example, with no balance, no
     * points and both code images hidden, the background becomes null.
     */
    private void jumpToMainActivity() {
        if (loyaltyPointsLeftLayout.getVisibility() == View.VISIBLE
            || loyaltyPointsRightLayout.getVisibility() == View.VISIBLE
            || oneCodeView.getVisibility() == View.VISIBLE
            || qrCodeView.getVisibility() == View.VISIBLE) {
            addJwtLayout.setBackgroundResource(R.drawable.shape_card_detail);
        } else {
            addJwtLayout.setBackground(null);

        }
    }


    /**
     * Shows the card face from a URL through Glide, or shows a local placeholder when there is no
     * URL. A valid background colour replaces the default loyalty drawable as that placeholder.
     */
    private void setLoyaltyCardImage(ImageView iconView, String iconUrl, String cardImgColor) {
        LogC.i(logTag, "setLoyaltyCardImage : start");
        int cardImgDef = R.drawable.oversea_loyalty_card_img_shape;
        // isDestroyed exists only from API 17, and Glide cannot load into a destroyed activity, so
        // the image is left unset in either case.
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        Drawable placeHolderDrawable = getResources().getDrawable(cardImgDef);
        // The colour string is parsed only when UiUtil accepts it, because Color.parseColor throws
        // on a string it cannot read.
        if (UiUtil.isColorStringValid(cardImgColor)) {
            placeHolderDrawable = new ColorDrawable(Color.parseColor(cardImgColor));
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // One drawable covers the loading, null-URL and error states.
            RequestOptions options =
                new RequestOptions()
                    .placeholder(placeHolderDrawable)
                    .fallback(placeHolderDrawable)
                    .error(placeHolderDrawable);
            Glide.with(this)
                .load(iconUrl)
                .apply(options)
                .into(iconView);
            LogC.i(logTag, "setLoyaltyCardImage : show cardImg from Url");
        } else {
            iconView.setImageDrawable(placeHolderDrawable);
            LogC.i(logTag, "setLoyaltyCardImage : show cardImg from Local");
        }
    }

    /**
     * Loads the logo with a circular default built from the white loyalty logo; without a URL, the
     * plain drawable is set directly.
     */
    private void setLoyaltyCardLogo(ImageView iconView, String iconUrl) {
        LogC.i(logTag, "setLoyaltyCardLogo : start");
        boolean isLogoUrlNull = TextUtils.isEmpty(iconUrl);
        int cardImgDef = R.drawable.oversea_loyalty_card_logo_white;
        if (Build.VERSION.SDK_INT < 17 || isDestroyed()) {
            return;
        }
        if (!isLogoUrlNull) {
            HwGlideUtil
                .loadImage(this, iconUrl, iconView, PassUtils.getDefaultCircleLogo(cardImgDef));
            LogC.i(logTag, "setLoyaltyCardLogo : show logo from logoUrl");
        } else {
            iconView.setImageDrawable(getResources().getDrawable(cardImgDef));
            LogC.i(logTag, "setLoyaltyCardLogo : show logo from logoLocal");
        }
    }

    @Override
    protected View setCardView() {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here.
        rootView3 = LayoutInflater.from(this).inflate(R.layout.activity_add_pass_by_jwt, null);
        return rootView3;
    }

    @Override
    protected void initView(View cardView) {
        LogC.i(logTag, "initViews() begin", false);
        addJwtLayout = cardView.findViewById(R.id.lt_add_jwt);
        logoView = (ImageView) cardView.findViewById(R.id.iv_logo);
        cardFaceView = (ImageView) cardView.findViewById(R.id.iv_cardface);
        mainTitleView = cardView.findViewById(R.id.tv_main_title);
        subTitleView = cardView.findViewById(R.id.tv_sub_title);
        cardNumberView = cardView.findViewById(R.id.tv_card_number);
        loyaltyPointsLeftLayout = (LinearLayout) cardView.findViewById(R.id.liner_loyalty_points_left);
        pointsBalanceView1 = cardView.findViewById(R.id.tv_loyalty_points_balance_1);
        pointsBalanceView2 = cardView.findViewById(R.id.tv_loyalty_points_balance_2);
        loyaltyPointsView = cardView.findViewById(R.id.view_loyalty_points);
        loyaltyPointsRightLayout = (LinearLayout) cardView.findViewById(R.id.liner_loyalty_points_right);
        loyaltyPointsLabelView1 = cardView.findViewById(R.id.tv_loyalty_points_label_1);
        loyaltyPointsLabelView2 = cardView.findViewById(R.id.tv_loyalty_points_label_2);
        oneCodeView = (ImageView) cardView.findViewById(R.id.iv_onecode);
        qrCodeView = (ImageView) cardView.findViewById(R.id.iv_qrcode);
        barcodeShowView = cardView.findViewById(R.id.tv_barcode_show);
        // The barcode text starts hidden and is shown only by bindBarcode when a barcode object
        // exists and its text is non-empty.
        barcodeShowView.setVisibility(View.GONE);
    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        bindCardInfo(passDataInfo);
    }

    /**
     * Fills two points columns from appendField: balance on the left and points on the right. An
     * empty value hides its column, and either empty value also hides the divider between them, so
     * the divider shows only when both have values.
     */
    private void bindLoyaltyPoints(PassDataInfo passDataInfo) {
        LogC.i(logTag, "showLoyaltyPoints begin", false);
        PassDataField fields = passDataInfo.getFields();
        String pointsBalance_1 =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "balance", "appendField", "value");
        String pointsLabel_1 = PassGlobalizationUtil.getLanguageByPassFields(fields, "balance", "appendField", "label");

        String pointsBalance_2 = PassGlobalizationUtil.getLanguageByPassFields(fields, "points", "appendField", "value");
        String pointsLabel_2 = PassGlobalizationUtil.getLanguageByPassFields(fields, "points", "appendField", "label");
        if (TextUtils.isEmpty(pointsBalance_1)) {
            loyaltyPointsLeftLayout.setVisibility(View.GONE);
            loyaltyPointsView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(pointsBalance_2)) {
            loyaltyPointsRightLayout.setVisibility(View.GONE);
            loyaltyPointsView.setVisibility(View.GONE);
        }
        // Only the left balance gets the currency prefix; the right points value is shown as
        // given.
        pointsBalanceView1.setText(formatBalance(fields, pointsBalance_1));
        pointsBalanceView2.setText(pointsBalance_2);
        loyaltyPointsLabelView1.setText(pointsLabel_1);
        loyaltyPointsLabelView2.setText(pointsLabel_2);
    }

    /**
     * Prefixes the currency code when the pass has one. For example, "USD" and "40" give "USD 40",
     * while null fields or an empty code return the balance unchanged.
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
     * Runs only when the pass carries a barcode object. The encoded value falls back from the
     * barcode value to cardNumber and then to the organization pass id, and both code images are
     * hidden when all three are empty.
     */
    private void bindBarcode(PassDataInfo passDataInfo) {
        LogC.i(logTag, "showBarcode begin", false);
        if (passDataInfo.getFields().getBarCode() != null) {
            String payCode =
                PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "cardNumber", "commonField",
                    "value");

            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            String barcodeFormat = barCodeInfo.getType();
            String value = barCodeInfo.getValue();

            if (StringUtil.isEmpty(value, true)) {
                value = StringUtil.isEmpty(payCode, true) ? passDataInfo.getOrganizationPassId() : payCode;
            }
            if (StringUtil.isEmpty(value, true)) {
                oneCodeView.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
            } else {
                // Only the exact lowercase type "codabar" draws a one-dimensional code; every
                // other type, including null, becomes a QR code.
                if ("codabar".equals(barcodeFormat)) {
                    PassUtils.showOneCode(mContext, value, oneCodeView, qrCodeView);
                } else {
                    PassUtils.showQrCode(mContext, value, oneCodeView, qrCodeView);
                }
            }

            String shortCode = barCodeInfo.getText();
            if (StringUtil.isEmpty(shortCode, true)) {
                // Unlike the encoded value, the text falls back to cardNumber and then to the raw
                // barcode value, not to the organization pass id.
                shortCode = StringUtil.isEmpty(payCode, true) ? barCodeInfo.getValue() : payCode;
            }
            barcodeShowView.setText(shortCode);
            barcodeShowView.setVisibility(TextUtils.isEmpty(shortCode) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected Class getDetailActivity() {
        // Reads the inherited passDataInfo field. A non-null type identifier is resolved by
        // ThirdInvokeUtil, and a null one goes to MembershipCardDetailActivity.
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        if (passTypeIdentifier != null) {
            return ThirdInvokeUtil.getDetailsActivity(passTypeIdentifier);
        } else {
            return MembershipCardDetailActivity.class;
        }
    }
}
