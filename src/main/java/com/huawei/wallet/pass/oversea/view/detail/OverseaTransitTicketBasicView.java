/*
 * Shows one overseas transit ticket as a card: a departure-to-arrival header, times, price and
 * seat, a tinted two-part background, and a QR code or a one-dimensional code built from the pass
 * data. The constructor inflates the layout and caches every child view in fields, and all setters
 * rely on that cache. Callers use one of the two setTransitTicketData overloads. The CardViewBean
 * overload converts its input, runs the PassDataInfo overload (text, times, price and seat,
 * background, then code image), and then applies the expired styling, which the PassDataInfo
 * overload alone never changes.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class OverseaTransitTicketBasicView extends LinearLayout {
    private static final String TAG = OverseaTransitTicketBasicView.class.getSimpleName();
    private TextView arrivalTime;
    private TextView barcodeText;
    /**
     * Kept for image loading, resource lookups and screen-width measurement in the code helpers.
     */
    private Context context;
    private TextView departureDate;
    private TextView departureTime;
    private TextView dstPlaceName;
    private TextView dstStation;
    private ImageView expiredIcon;
    private LinearLayout higherHalf;
    private TextView issuerName;
    private LinearLayout lowerHalf;
    private LinearLayout payCodeContainer;
    private ImageView programLogo;
    private ImageView qrCodeImage;
    private ImageView oneCodeImage;
    private TextView originPlaceName;
    private TextView originStation;
    private TextView seatNum;
    private LinearLayout ticketPriceLayout;
    private LinearLayout ticketSeatLayout;
    private TextView ticketPrice;
    private CircleLeftAndRightView shadowView;
    private TextView transitNumber;

    public OverseaTransitTicketBasicView(Context context) {
        this(context, null);
    }

    public OverseaTransitTicketBasicView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The layout is inflated with a null parent, so attributes such as layout_width on its root
     * element are not applied. The view is then added with this LinearLayout's default parameters.
     * initView must run before addView and before any setter, because every setter uses the cached
     * fields.
     */
    public OverseaTransitTicketBasicView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        View sourceView = LayoutInflater.from(context).inflate(R.layout.oversea_traffic_ticket_item, null);
        initView(sourceView);
        addView(sourceView);
    }

    /**
     * Looks each widget up once by id. A widget whose id is missing from
     * oversea_traffic_ticket_item leaves its field null, and the first setter that touches it
     * throws.
     */
    private void initView(View view) {
        LogC.i(TAG, "initView Transit start");
        this.programLogo = (ImageView) view.findViewById(R.id.iv_program_logo);
        this.originPlaceName = (TextView) view.findViewById(R.id.tv_origin_place_name);
        this.originStation = (TextView) view.findViewById(R.id.tv_origin_station);
        this.dstStation = (TextView) view.findViewById(R.id.tv_dst_station);
        this.dstPlaceName = (TextView) view.findViewById(R.id.tv_dst_place_name);
        this.departureDate = (TextView) view.findViewById(R.id.tv_departure_date);
        this.issuerName = (TextView) view.findViewById(R.id.tv_issuer_name);
        this.departureTime = (TextView) view.findViewById(R.id.tv_departure_time);
        this.arrivalTime = (TextView) view.findViewById(R.id.tv_arrival_time);
        this.transitNumber = (TextView) view.findViewById(R.id.tv_transit_number);
        this.ticketPriceLayout = (LinearLayout) view.findViewById(R.id.ll_ticket_price);
        this.ticketPrice = (TextView) view.findViewById(R.id.tv_ticket_price);
        this.ticketSeatLayout = (LinearLayout) view.findViewById(R.id.ll_ticket_seat);
        this.seatNum = (TextView) view.findViewById(R.id.tv_seat_num);
        this.payCodeContainer = (LinearLayout) view.findViewById(R.id.ll_pay_code_contains);
        this.qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        this.oneCodeImage = (ImageView) view.findViewById(R.id.iv_one_code);
        this.barcodeText = (TextView) view.findViewById(R.id.tv_barcode_show);
        this.expiredIcon = (ImageView) view.findViewById(R.id.iv_traffic_pass_expired_icon);
        this.shadowView = (CircleLeftAndRightView) view.findViewById(R.id.shadow_view);
        this.higherHalf = (LinearLayout) view.findViewById(R.id.oversea_transit_higherhalf);
        this.lowerHalf = (LinearLayout) view.findViewById(R.id.oversea_transit_lowerhalf);
        // Keeps the barcode digits on one line instead of wrapping them under the code image.
        this.barcodeText.setHorizontallyScrolling(true);
        this.barcodeText.setFocusable(true);
    }

    /**
     * A null input is logged and ignored, and the view keeps its earlier content. Ticket text is
     * filled before the code image. Both steps read getFields() on their own, so each one returns
     * early by itself if the fields are null.
     */
    public void setTransitTicketData(PassDataInfo passDataInfo) {
        LogC.i(TAG, "setTransitTicketData transit ");
        if (passDataInfo == null) {
            LogC.e(TAG, "setTransitTicketData passDataInfo == null");
            return;
        }
        setTicketInfo(passDataInfo);
        setCodeImgInfo(passDataInfo);
    }

    /**
     * The expiry styling is applied only after the ticket and code are filled, so the dimmed alpha
     * lands on views that already hold their final content. If the conversion yields null, nothing
     * changes, including the expiry state.
     */
    public void setTransitTicketData(CardViewBean cardViewBean) {
        LogC.i(TAG, "setTransitTicketData transit ");
        if (cardViewBean == null) {
            LogC.e(TAG, "setTransitTicketData cardViewBean is null");
            return;
        }
        PassDataInfo info = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (info == null) {
            LogC.e(TAG, "setTransitTicketData passDataInfo is null.");
            return;
        }
        setTransitTicketData(info);
        setExpiredInfo(cardViewBean);
    }

    /**
     * Each string is looked up by a key, a field group ("commonField" or "ticketInfoList") and the
     * "value" attribute through getLanguageByPassFields. When the fields are null the method
     * returns before setting times, price, seat or background, so those keep their previous
     * values.
     */
    private void setTicketInfo(PassDataInfo obj) {
        LogC.i(TAG, "setTicketInfo start");
        PassDataField dataField = obj.getFields();
        if (dataField == null) {
            LogC.e(TAG, "setTicketInfo setCardData fields == null.");
            return;
        }
        String logoUrl = PassGlobalizationUtil.getLanguageByPassFields(dataField, "logo", "commonField", "value");
        String merchantName = PassGlobalizationUtil.getLanguageByPassFields(dataField, "merchantName", "commonField", "value");
        String departureStationName = PassGlobalizationUtil.getLanguageByPassFields(dataField, "departureStationName", "ticketInfoList", "value");
        String transitNumber = PassGlobalizationUtil.getLanguageByPassFields(dataField, "transitNumber", "ticketInfoList", "value");
        setTransitLogo(this.programLogo, logoUrl);
        this.issuerName.setText(merchantName);
        this.originStation.setText(departureStationName);
        this.transitNumber.setText(transitNumber);
        String departureCityName = PassGlobalizationUtil.getLanguageByPassFields(dataField, "departureCityName", "ticketInfoList", "value");
        this.originPlaceName.setText(departureCityName);
        String arrivalCityName = PassGlobalizationUtil.getLanguageByPassFields(dataField, "arrivalCityName", "ticketInfoList", "value");
        this.dstPlaceName.setText(arrivalCityName);
        String arrivalStationName = PassGlobalizationUtil.getLanguageByPassFields(dataField, "arrivalStationName", "ticketInfoList", "value");
        this.dstStation.setText(arrivalStationName);
        setTimeInfo(dataField);
        setPriceAndSeatInfo(dataField);
        setBackGround(obj);
    }

    /**
     * Decides the layout of the price and seat row as well as its text. ticketStatusTemp only
     * drives the gravity checks, and a non-empty carriage replaces the status for that purpose.
     * Example: an empty face value hides the price block and centres the seat block. An empty seat
     * number hides the seat block and centres the price block. These branches hide views but never
     * show them again, so a reused instance keeps a hidden block hidden.
     */
    private void setPriceAndSeatInfo(PassDataField passDataField) {
        String ticketFaceValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "ticketFaceValue", "appendField", "value");
        String carriage = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "carriage", "ticketInfoList", "value");
        String seatNumber = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "seatNumber", "ticketInfoList", "value");
        String ticketStatusTemp = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "ticketStatus", "commonField", "value");
        String currencyCode = passDataField.getCurrencyCode();
        if (!TextUtils.isEmpty(carriage)) {
            ticketStatusTemp = carriage;
        }
        if (TextUtils.isEmpty(ticketFaceValue)) {
            this.ticketPriceLayout.setVisibility(View.GONE);
            this.ticketSeatLayout.setGravity(Gravity.CENTER);
        }
        if (TextUtils.isEmpty(ticketStatusTemp)) {
            this.ticketPriceLayout.setGravity(Gravity.CENTER);
            this.ticketSeatLayout.setGravity(Gravity.CENTER);
        }
        if (TextUtils.isEmpty(seatNumber)) {
            this.ticketSeatLayout.setVisibility(View.GONE);
            this.ticketPriceLayout.setGravity(Gravity.CENTER);
        }
        // The currency code is placed before the amount with one space. For example, code "EUR"
        // and value "12.50" give "EUR 12.50". With no code, only "12.50" is shown.
        String symbolTemp = "";
        if (!TextUtils.isEmpty(currencyCode)) {
            symbolTemp = currencyCode + " ";
        }
        this.seatNum.setText(seatNumber);
        this.ticketPrice.setText(symbolTemp + ticketFaceValue);
    }

    /**
     * The raw departure value feeds both the departure time text and the localized departure date.
     * Only the time is shown for arrival.
     */
    private void setTimeInfo(PassDataField passDataField) {
        String arrivalTime = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "arrivalTime", "ticketInfoList", "value");
        this.arrivalTime.setText(PassUtils.getTime(arrivalTime, false));
        String departureTime = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "departureTime", "ticketInfoList", "value");
        this.departureTime.setText(PassUtils.getTime(departureTime, false));
        this.departureDate.setText(PassTicketDetailUtil.getLocalDate(departureTime));
    }

    /**
     * The same local drawable is the fallback for both paths: it is the Glide placeholder when a
     * URL exists and the direct image when it does not. Below API 17 the method returns before
     * setting anything, so the image view keeps whatever the layout gave it.
     */
    private void setTransitLogo(ImageView imageView, String str) {
        LogC.i(TAG, "setTransitCardLogo start");
        boolean isEmpty = TextUtils.isEmpty(str);
        int drawableId = R.drawable.ic_logo_transit;
        if (Build.VERSION.SDK_INT < 17) {
            return;
        }
        if (!isEmpty) {
            HwGlideUtil.loadImage(this.context, str, imageView, PassUtils.getDefaultCircleLogo(drawableId));
            LogC.i(TAG, "setTransitCardLogo show logo from logoUrl");
        } else {
            imageView.setImageDrawable(this.context.getResources().getDrawable(drawableId));
            LogC.i(TAG, "setTransitCardLogo show logo from logoLocal");
        }
    }

    /**
     * The caption prefers the barcode's text and falls back to its value, and it is set to an
     * empty string when both are empty. The encoded content prefers a non-blank barcode value over
     * the "cardNumber" common field.
     */
    private void setCodeImgInfo(PassDataInfo passDataInfo) {
        PassDataField dataField = passDataInfo.getFields();
        if (dataField == null) {
            LogC.e(TAG, "setCodeImgInfo fields == null.");
            return;
        }
        BarCodeInfo barCodeObj = dataField.getBarCode();
        String format = barCodeObj == null ? null : barCodeObj.getType();
        String barCodeValue = barCodeObj == null ? null : barCodeObj.getValue();
        String barcodeTextTemp = barCodeObj == null ? null : barCodeObj.getText();
        if (TextUtils.isEmpty(barcodeTextTemp)) {
            barcodeTextTemp = barCodeValue;
        }
        this.barcodeText.setText(TextUtils.isEmpty(barcodeTextTemp) ? "" : barcodeTextTemp);
        String cardSn = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(), "cardNumber", "commonField", "value");
        if (!StringUtil.isEmpty(barCodeValue, true)) {
            cardSn = barCodeValue;
        }
        // Three outcomes. With no content, the whole code area and both images are hidden. The
        // format "codabar" gives a one-dimensional code. Any other format, including null, gives a
        // QR code, and only formats other than "qrCode" are logged.
        if (StringUtil.isEmpty(cardSn, true)) {
            this.payCodeContainer.setVisibility(View.GONE);
            this.oneCodeImage.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.GONE);
        } else if ("codabar".equals(format)) {
            showBarCode(cardSn);
        } else {
            showQrCode(cardSn);
            if (!"qrCode".equals(format)) {
                LogC.i(TAG, "setCodeImgInfo default ");
            }
        }
    }

    /**
     * The bitmap is generated at a fixed 1300 px wide with a height of 1300 / 3.8, rounded: 342.1
     * + 0.5 gives 342. The view is sized separately from the screen, so bitmap resolution and
     * on-screen size are independent.
     */
    private void showBarCode(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.e(TAG, "showBarCode transit codeInfo isEmpty");
            return;
        }
        double width = 1300;
        int dmHeight = (int) ((width / 3.8d) + 0.5d);
        ViewGroup.LayoutParams params = this.oneCodeImage.getLayoutParams();
        // The view is 3/5 of the usable width, with the same 3.8 width-to-height ratio as the
        // bitmap. Example: a width of 1080 px gives d = 648. The height is then 648 / 3.8 = 170.5,
        // and adding 0.5 gives 171 after truncation.
        double d = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) * 3.0f / 5.0f;
        params.width = (int) (d + 0.5d);
        params.height = (int) ((d / 3.8d) + 0.5d);
        LogC.e(TAG, "showBarCode transit width=" + params.width + ", height=" + params.height);
        this.oneCodeImage.setLayoutParams(params);
        Bitmap barCodeBm = QrCodeUtils.createOneDCode(str, 1300, dmHeight);
        this.oneCodeImage.setImageBitmap(barCodeBm);
        // Shows the container and the one-dimensional image and hides the QR image, so only one
        // code is visible at a time.
        this.payCodeContainer.setVisibility(View.VISIBLE);
        this.oneCodeImage.setVisibility(View.VISIBLE);
        this.qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Unlike showBarCode, this sets visibility before sizing. The QR bitmap is always generated at
     * 750 × 750, whatever the displayed size.
     */
    private void showQrCode(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.e(TAG, "showQrCode transit codeInfo isEmpty");
            return;
        }
        this.qrCodeImage.setVisibility(View.VISIBLE);
        this.payCodeContainer.setVisibility(View.VISIBLE);
        this.oneCodeImage.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = this.qrCodeImage.getLayoutParams();
        double d = 750;
        // The view is square and a third of the usable width. Example: 1080 px gives 360 × 360,
        // and on a screen where getOneScreenWidthPixels halves the width it gives 180 × 180.
        double oneScreenWidthPixels = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) / 3.0f;
        params.width = (int) (oneScreenWidthPixels + 0.5d);
        params.height = params.width;
        this.qrCodeImage.setLayoutParams(params);
        Bitmap qrCodeInfo = QrCodeUtils.createQRCode(str, (int) d, (int) d);
        this.qrCodeImage.setImageBitmap(qrCodeInfo);
    }

    /**
     * A pass state of 1 restores full opacity and hides the expired icon. Any other value dims the
     * caption and both code images to half opacity and shows the icon. Both branches set all four
     * views, so reusing the view always overwrites the earlier state.
     */
    private void setExpiredInfo(CardViewBean cardViewBean) {
        int cardExpiredState = cardViewBean.getPassState();
        LogC.i(TAG, "setExpiredInfo traffic cardExpiredState : " + cardExpiredState);
        if (cardExpiredState == 1) {
            this.barcodeText.setAlpha(1.0f);
            this.oneCodeImage.setAlpha(1.0f);
            this.qrCodeImage.setAlpha(1.0f);
            this.expiredIcon.setVisibility(View.GONE);
            return;
        }
        this.barcodeText.setAlpha(0.5f);
        this.oneCodeImage.setAlpha(0.5f);
        this.qrCodeImage.setAlpha(0.5f);
        this.expiredIcon.setVisibility(View.VISIBLE);
        // The default locale's language picks the icon. Language "zh" (from Locale.CHINA), "bo" or
        // "ug" gets ic_expired_cn, and every other language gets ic_new_expired.
        if (!Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage()) && !"bo".equals(Locale.getDefault().getLanguage()) && !"ug".equals(Locale.getDefault().getLanguage())) {
            this.expiredIcon.setImageResource(R.drawable.ic_new_expired);
        } else {
            this.expiredIcon.setImageResource(R.drawable.ic_expired_cn);
        }
    }

    /**
     * The two card halves and the shadow strip always get the same colour, so the card reads as
     * one surface. The "backgroundColor" append value is used only when isColorStringValid accepts
     * it, which keeps invalid strings away from Color.parseColor. Otherwise the
     * ps_transit_background resource colour is used for all three.
     */
    private void setBackGround(PassDataInfo passDataInfo) {
        String color = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        LogC.i(TAG, "setBackGround color = " + color);
        if (PassUtils.isColorStringValid(color)) {
            int tintedColor = Color.parseColor(color);
            this.higherHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, tintedColor));
            this.lowerHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, tintedColor));
            this.shadowView.setBackgroundColor(tintedColor);
            return;
        }
        this.higherHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, this.context.getResources().getColor(R.color.ps_transit_background)));
        this.lowerHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, this.context.getResources().getColor(R.color.ps_transit_background)));
        this.shadowView.setBackgroundColor(this.context.getResources().getColor(R.color.ps_transit_background));
    }

    /**
     * The drawable is wrapped by DrawableCompat before tinting. Tint is applied only on Lollipop
     * and later, so on older versions the drawable comes back with its original colours.
     */
    private Drawable getTintedDrawable(int drawableResId, int color) {
        Drawable wrappedDrawable = ContextCompat.getDrawable(this.context, drawableResId);
        Drawable wrapDrawable = DrawableCompat.wrap(wrappedDrawable);
        if (wrapDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(wrapDrawable, color);
        }
        return wrapDrawable;
    }
}
