/*
 * Inflates a boarding-pass detail layout into this LinearLayout and fills it from a PassDataInfo's
 * fields: the airline logo, flight, terminal, city and time text, up to three optional info rows,
 * a 1D or QR code, and a background tint. The PassDataInfo entry point runs logo, ticket text,
 * code and background in that order. The CardViewBean entry point first converts the bean to a
 * PassDataInfo, runs the same steps, then dims the code and shows an expired icon according to the
 * bean's pass state. The only shared state is the set of child views cached once by initView in
 * the constructor, which every setter uses; most steps set both the shown and hidden state of the
 * views they control, so binding again with new data updates them.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;

import java.util.Locale;

public class OverseaBoardingTicketBasicView extends LinearLayout {
    /**
     * Tag passed to every LogC call in this view.
     */
    private static final String TAG = "OVS_LTC_TAG_OverseaBoardingTicketBasicView";

    /**
     * Kept from the constructor for resources, Glide and screen-width lookups; setCardLogo loads
     * the logo only when this is an Activity that is not finishing.
     */
    private Context context;

    private TextView departureDateView;

    private TextView departureTimeView;

    private TextView arrivalTimeView;

    private TextView flightNumberView;

    private TextView departureTerminalView;

    private TextView departureCityView;

    private TextView arrivalTerminalView;

    private TextView arrivalCityView;

    private ImageView logoView;

    private TextView merchantNameView;

    /**
     * Container for both code images and the code text; hidden when there is no bar code info or
     * no code value.
     */
    private LinearLayout payCodeLayout;

    /**
     * One-dimensional code image; showQrCode hides it, so only one of the two code images is
     * visible after a code is shown.
     */
    private ImageView oneCodeView;

    private ImageView qrCodeView;

    private TextView barcodeTextView;

    /**
     * Changed only by setExpiredInfo, so binding through the PassDataInfo entry point alone leaves
     * it as it was.
     */
    private ImageView expiredIconView;

    /**
     * The upper half, lower half and shadow view are always given the same color by
     * setBackGroundColor.
     */
    private LinearLayout higherHalfLayout;

    private LinearLayout lowerHalfLayout;

    private CircleLeftAndRightView shadowView;
    /**
     * Rows F1, F2 and F3 hold the boarding gate, boarding time and seat number, filled by
     * setExtentInfo.
     */
    private TextView boardingInfoF1LabelView;
    private TextView boardingInfoF2LabelView;
    private TextView boardingInfoF3LabelView;

    private TextView boardingInfoF1ValueView;
    private TextView boardingInfoF2ValueView;
    private TextView boardingInfoF3ValueView;

    private LinearLayout boardingInfoF1Layout;
    private LinearLayout boardingInfoF2Layout;
    private LinearLayout boardingInfoF3Layout;

    /**
     * Delegates to the three-argument constructor, so every construction path inflates and caches
     * the views.
     */
    public OverseaBoardingTicketBasicView(Context context) {
        this(context, null);
    }

    public OverseaBoardingTicketBasicView(Context context, @Nullable AttributeSet attrs) {
       this(context, attrs, 0);
    }

    public OverseaBoardingTicketBasicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with no parent, so the layout root's own layout_* attributes are not turned
        // into params; addView below attaches it with this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_detail_boarding_pass_item, null);
        // Must run before addView and before any setter, because every setter dereferences the
        // fields cached here.
        initView(view);
        addView(view);
    }

    private void initView(View view) {
        LogC.i(TAG, "Boarding initView : start");
        departureDateView = view.findViewById(R.id.tv_departure_date);
        departureTimeView = view.findViewById(R.id.tv_departure_time);
        arrivalTimeView = view.findViewById(R.id.tv_arrival_time);

        flightNumberView = view.findViewById(R.id.tv_flight_number);
        departureTerminalView = view.findViewById(R.id.tv_departure_terminal);

        departureCityView = view.findViewById(R.id.tv_departure_city);
        arrivalTerminalView = view.findViewById(R.id.tv_arrival_terminal);
        arrivalCityView = view.findViewById(R.id.tv_arrival_city);

        logoView = view.findViewById(R.id.iv_logo);
        merchantNameView = view.findViewById(R.id.tv_merchant_name);

        payCodeLayout = view.findViewById(R.id.ll_pay_code_contains);
        qrCodeView = view.findViewById(R.id.iv_qr_code);
        oneCodeView = view.findViewById(R.id.iv_one_code);
        barcodeTextView = view.findViewById(R.id.tv_barcode_show);

        expiredIconView = view.findViewById(R.id.iv_boarding_pass_expired_icon);

        higherHalfLayout = view.findViewById(R.id.oversea_boarding_higherhalf);
        lowerHalfLayout = view.findViewById(R.id.oversea_boarding_lowerhalf);

        shadowView = view.findViewById(R.id.shadow_view);
        boardingInfoF1LabelView = view.findViewById(R.id.tv_boarding_info_f1_label);
        boardingInfoF2LabelView = view.findViewById(R.id.tv_boarding_info_f2_label);
        boardingInfoF3LabelView = view.findViewById(R.id.tv_boarding_info_f3_label);

        boardingInfoF1ValueView = view.findViewById(R.id.tv_boarding_info_f1_value);
        boardingInfoF2ValueView = view.findViewById(R.id.tv_boarding_info_f2_value);
        boardingInfoF3ValueView = view.findViewById(R.id.tv_boarding_info_f3_value);

        boardingInfoF1Layout = view.findViewById(R.id.ll_boarding_info_f1);
        boardingInfoF2Layout = view.findViewById(R.id.ll_boarding_info_f2);
        boardingInfoF3Layout = view.findViewById(R.id.ll_boarding_info_f3);

        // Keeps the code text on one line that scrolls sideways instead of wrapping.
        barcodeTextView.setHorizontallyScrolling(true);
        barcodeTextView.setFocusable(true);
    }

    /**
     * Shows the boarding ticket from pass data.
     * @param passDataInfo pass data
     */
    public void setBoardingTicketData(PassDataInfo passDataInfo) {
        LogC.i(TAG, "Boarding setBoardingTicketData from passDataInfo.");
        // A null argument only logs and returns, so views keep whatever a previous bind put in
        // them.
        if (passDataInfo == null) {
            LogC.e(TAG, "Boarding setCardData, passDataInfo is null.");
            return;
        }

        // logo
        setCardLogo(passDataInfo);
        // Departure Date, Time, Flights Information
        setTicketInfo(passDataInfo);
        // code
        setCodeImgInfo(passDataInfo);
        //background color
        setBackGroundColor(passDataInfo);
    }

    /**
     * Shows the boarding ticket from a card bean, including its expired state.
     * @param cardViewBean card bean
     */
    public void setBoardingTicketData(CardViewBean cardViewBean) {
        LogC.i(TAG, "Boarding setBoardingTicketData from bean.");
        if (cardViewBean == null) {
            LogC.e(TAG, "Boarding setCardData, cardViewBean is null.");
            return;
        }

        // If the bean cannot be converted, the method returns before any view is touched, so the
        // expired state is not applied either.
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);

        if (passDataInfo == null) {
            LogC.e(TAG, "Boarding setCardData, passDataInfo is null.");
            return;
        }

        // Expired styling runs after the code views are bound, because it only changes alpha and
        // the icon and does not choose which code view is visible.
        setBoardingTicketData(passDataInfo);
        // expired
        setExpiredInfo(cardViewBean);
    }

    private void setCardLogo(PassDataInfo passDataInfo) {
        LogC.i(TAG, "Boarding setCardLogo" , false);
        PassDataField passDataField = passDataInfo.getFields();

        String logoImgUrl = PassUtils.getCommonValueByKey(passDataField, "logo");
        int defaultLogo = R.drawable.ic_boarding_ticket_default;
        // Falls back to the bundled drawable when no logo URL is present or the API level is below
        // 17; otherwise Glide loads the URL cropped to a circle, showing the same default while
        // loading, on error, or when the model is null.
        if (TextUtils.isEmpty(logoImgUrl) || Build.VERSION.SDK_INT < 17) {
            logoView.setImageDrawable(context.getResources().getDrawable(defaultLogo));
        } else {
            // have logo pic
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(defaultLogo)
                    .error(defaultLogo)
                    .fallback(defaultLogo);

            // When the context is not a live Activity, no request is made and the logo view keeps
            // its current image.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                Glide.with(context).load(logoImgUrl).apply(requestOptions).into(logoView);
            }
        }
    }

    private void setTicketInfo(PassDataInfo passDataInfo) {
        LogC.i(TAG, "Boarding showCards begin" , false);
        PassDataField passDataField = passDataInfo.getFields();
        // Without fields the method returns before touching any text, time or info row, so those
        // views keep their previous content.
        if (passDataField == null) {
            return;
        }

        flightNumberView.setText(PassUtils.getCommonValueByKey(passDataField, "flightNumber"));
        departureTerminalView.setText(PassUtils.getCommonValueByKey(passDataField, "departureTerminal"));

        merchantNameView.setText(PassUtils.getCommonValueByKey(passDataField, "merchantName"));

        departureCityView.setText(PassUtils.getCommonValueByKey(passDataField, "departureCity"));
        arrivalTerminalView.setText(PassUtils.getCommonValueByKey(passDataField, "arrivalTerminal"));
        arrivalCityView.setText(PassUtils.getCommonValueByKey(passDataField, "arrivalCity"));

        // departureTime
        String departureTime = PassUtils.getTimeValueByKey(passDataField, "departureTime");
        // The actual departure time is preferred; scheduledDepartureTime is read only when it is
        // empty.
        if (TextUtils.isEmpty(departureTime)) {
            departureTime = PassUtils.getTimeValueByKey(passDataField, "scheduledDepartureTime");
        }

        // INVISIBLE rather than GONE keeps the date and time slots in the layout, so the
        // surrounding views do not shift when the time is absent.
        if (TextUtils.isEmpty(departureTime)) {
            // if departureTime is empty, then we should not show departure info.
            departureDateView.setVisibility(INVISIBLE);
            departureTimeView.setVisibility(INVISIBLE);
        } else {
            // Date and time are both taken from the same time string, so they cannot refer to
            // different departures.
            String date = PassTicketDetailUtil.getLocalDate(departureTime);
            String time = PassUtils.getTime(departureTime, false);
            departureDateView.setVisibility(View.VISIBLE);
            departureTimeView.setVisibility(View.VISIBLE);
            departureDateView.setText(date);
            departureTimeView.setText(time);
        }

        // arrivalTime
        String arrivalTime = PassUtils.getTimeValueByKey(passDataField, "arrivalTime");
        // Same fallback as departure: arrivalTime first, then scheduledArrivalTime.
        if (TextUtils.isEmpty(arrivalTime)) {
            arrivalTime = PassUtils.getTimeValueByKey(passDataField, "scheduledArrivalTime");
        }

        if (TextUtils.isEmpty(arrivalTime)) {
            // Only the time is shown for arrival; there is no arrival date view.
            arrivalTimeView.setVisibility(INVISIBLE);
        } else {
            arrivalTimeView.setVisibility(View.VISIBLE);
            String time = PassUtils.getTime(arrivalTime, false);
            arrivalTimeView.setText(time);
        }

        // Runs only when fields exist, since the early return above skips it.
        setExtentInfo(passDataField);
    }

    /**
     * set Board Port Time Seat Num
     * @param passDataField pass fields
     */
    private void setExtentInfo(PassDataField passDataField) {
        // Hiding all three rows first means a row from an earlier bind disappears when the new
        // data lacks that value.
        hideExtentViews();
        // set boardPort
        String boardPort = PassUtils.getCommonValueByKey(passDataField, "boardingGate");
        if (!TextUtils.isEmpty(boardPort)) {
            boardingInfoF1Layout.setVisibility(View.VISIBLE);
            boardingInfoF1LabelView.setText(context.getResources().getString(R.string.ps_ticket_boarding_port));
            boardingInfoF1ValueView.setText(boardPort);
        }

        // boarding time
        String boardingTime = PassUtils.getTimeValueByKey(passDataField, "boardingTime");
        if (!TextUtils.isEmpty(boardingTime)) {
            String time = PassUtils.getTime(boardingTime, false);
            // The boarding time row is shown only if the formatted time is also non-empty, not
            // just the raw value.
            if (!TextUtils.isEmpty(time)) {
                boardingInfoF2Layout.setVisibility(View.VISIBLE);
                boardingInfoF2LabelView.setText(context.getResources().getString(R.string.ps_ticket_boarding_time));
                boardingInfoF2ValueView.setText(time);
            }
        }

        // seat
        String seatNum = PassUtils.getCommonValueByKey(passDataField, "seatNumber");
        if (!TextUtils.isEmpty(seatNum)) {
            boardingInfoF3Layout.setVisibility(View.VISIBLE);
            boardingInfoF3LabelView.setText(context.getResources().getString(R.string.ps_ticket_seat_num));
            boardingInfoF3ValueView.setText(seatNum);
        }
    }

    private void hideExtentViews() {
        boardingInfoF1Layout.setVisibility(View.GONE);
        boardingInfoF2Layout.setVisibility(View.GONE);
        boardingInfoF3Layout.setVisibility(View.GONE);
    }

    /**
     * Decides whether a code is shown and which kind: null fields or null bar code info hide the
     * whole code area and both images.
     */
    private void setCodeImgInfo(PassDataInfo passDataInfo) {
        PassDataField passDataField = passDataInfo.getFields();
        BarCodeInfo barCodeInfo = passDataField == null ? null : passDataField.getBarCode();
        if (barCodeInfo == null) {
            payCodeLayout.setVisibility(View.GONE);
            oneCodeView.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            LogC.e(TAG, "Boarding setCodeImgInfo barCodeInfo == null");
            return;
        }

        // text
        barcodeTextView.setText(getBarCodeText(barCodeInfo));

        // value
        String codeValue = getBarCodeValue(barCodeInfo, passDataField);

        // Reached when neither the code value nor confirmationNumber is set; the code text has
        // already been set above but stays hidden with its container.
        if (TextUtils.isEmpty(codeValue)) {
            payCodeLayout.setVisibility(View.GONE);
            oneCodeView.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            LogC.e(TAG, "Boarding setCodeImgInfo, value is empty");
            return;
        }

        String codeType = barCodeInfo.getType();
        LogC.i(TAG, "Boarding setCodeImgInfo : type : " + codeType);

        // Only the exact type "codabar" draws a 1D code; "qrCode", any other string and a null
        // type all draw a QR code.
        if ("codabar".equals(codeType)) {
            showBarCode(codeValue); // 1d : contain code info(codabar)
        } else if ("qrCode".equals(codeType)) {
            showQrCode(codeValue); // 2d
        } else {
            showQrCode(codeValue); // 2d
            LogC.i(TAG, "setCodeImgInfo default");
        }
    }

    /**
     * Returns the bar code text, falling back to its value, or an empty string.
     *
     * @param barCodeInfo bar code info
     * @return text to show under the code
     */
    private String getBarCodeText(BarCodeInfo barCodeInfo) {
        // Never returns null: for text "" and value "ABC" the result is "ABC"; with both empty it
        // is "".
        String textRes;
        // text
        String code = barCodeInfo.getText();
        if (!TextUtils.isEmpty(code)) {
            textRes = code;
        } else {
            // fall back to value
            String value = barCodeInfo.getValue();
            if (!TextUtils.isEmpty(value)) {
                textRes = value;
            } else {
                textRes = "";
            }
        }

        return textRes;
    }

    /**
     * getBarCodeValue
     * We first query barCodeInfo's field with "value-key".
     * If we can not get any value. Then we try our best to search information from
     * the pass content part. If all fail, return empty string.
     * @param barCodeInfo bar code info
     * @param passDataField pass fields
     * @return code value
     */
    private String getBarCodeValue(BarCodeInfo barCodeInfo, PassDataField passDataField) {
        String valueRes;

        // For a bar code value "" and confirmationNumber "X123" the result is "X123"; with both
        // empty it is "", which makes setCodeImgInfo hide the code area.
        String value = barCodeInfo.getValue();
        if (!TextUtils.isEmpty(value)) {
            valueRes = value;
        } else {
            // try search confirmationNumber
            String confirmationNumber = PassUtils.getAppendValueByKey(passDataField, "confirmationNumber");
            if (!TextUtils.isEmpty(confirmationNumber)) {
                valueRes = confirmationNumber;
            }  else {
                valueRes = "";
            }
        }

        return valueRes;
    }

	/**
     * display barCode
     * @param codeValue code content
     */
    private void showBarCode(String codeValue) {
        // Guard against an empty value; setCodeImgInfo already filters this, so it only matters
        // for other callers.
        if (TextUtils.isEmpty(codeValue)) {
            LogC.e(TAG, "Boarding showBarCode : codeInfo isEmpty", false);
            return;
        }

        // Bitmap size is fixed; 1300 / 3.8 + 0.5 = 342.6, truncated to 342 pixels high.
        int imageWidth = 1300;
        int imageHeight = (int) (imageWidth / 3.8 + 0.5);

        // On-screen size is derived from screen width, not from the bitmap size, so the image view
        // scales the bitmap.
        float screenWidth = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(context);
        float scaleFactor = 3f / 5;
        float codeWidth =  screenWidth * scaleFactor;
        // 1d image zoom
        ViewGroup.LayoutParams codeImgLayoutparams = oneCodeView.getLayoutParams();
        // For a 1080-pixel screen the view is 648 wide and 648 / 3.8 + 0.5 = 171 high, keeping the
        // same width-to-height ratio as the bitmap.
        codeImgLayoutparams.width = (int) (codeWidth + 0.5);
        codeImgLayoutparams.height = (int) (codeWidth / 3.8 + 0.5);
        oneCodeView.setLayoutParams(codeImgLayoutparams);

        payCodeLayout.setVisibility(View.VISIBLE);
        oneCodeView.setVisibility(View.VISIBLE);

        // Drawn after the container and view are made visible; a null bitmap from QrCodeUtils
        // would leave the view empty.
        Bitmap bitmap = QrCodeUtils.createOneDCode(codeValue, imageWidth, imageHeight);
        oneCodeView.setImageBitmap(bitmap);

        // Hiding the QR view prevents a code from an earlier bind staying on screen beside the new
        // one.
        qrCodeView.setVisibility(View.GONE);
    }

    /**
     * display qrCode
     * @param codeValue code content
     */
    private void showQrCode(String codeValue) {
        if (TextUtils.isEmpty(codeValue)) {
            LogC.e(TAG, "Boarding showQrCode : codeInfo isEmpty", false);
            return;
        }
        // QR bitmap is generated as a fixed 750 by 750 square whatever the screen size.
        int codeWidth = 750;
        int codeHeight = 750;

        // two d qrCode
        Bitmap bitmap = QrCodeUtils.createQRCode(codeValue, codeWidth, codeHeight);

        float screenWidth = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(context);
        float scaleFactor = 1f / 3;
        // The view is a square a third of the screen width: 1080 / 3 = 360, plus 0.5 and
        // truncated, gives 360 by 360.
        float screenSize = screenWidth * scaleFactor;
        ViewGroup.LayoutParams codeImgLayoutparams = qrCodeView.getLayoutParams();
        codeImgLayoutparams.width = (int) (screenSize + 0.5);
        codeImgLayoutparams.height = (int) (screenSize + 0.5);
        qrCodeView.setImageBitmap(bitmap);
        qrCodeView.setLayoutParams(codeImgLayoutparams);

        payCodeLayout.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(View.VISIBLE);

        // Hides any 1D code from an earlier bind.
        oneCodeView.setVisibility(View.GONE);
    }

    /**
     * set Expired Info
     * @param cardViewBean card bean
     */
    private void setExpiredInfo(CardViewBean cardViewBean) {
        // Only state 1 is treated as not expired; every other value dims the code and shows the
        // expired icon.
        int cardExpiredState = cardViewBean.getPassState();
        LogC.i(TAG, "Boarding setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
        if (cardExpiredState == 1) {
            // not expired
            barcodeTextView.setAlpha(1f);
            oneCodeView.setAlpha(1f);
            qrCodeView.setAlpha(1f);

            expiredIconView.setVisibility(View.GONE);
        } else {
            // expired, show state info
            barcodeTextView.setAlpha(0.5f);
            // Code images and text drop to half opacity rather than being hidden, so the code
            // stays readable when expired.
            oneCodeView.setAlpha(0.5f);
            qrCodeView.setAlpha(0.5f);

            expiredIconView.setVisibility(View.VISIBLE);

            // change icon depends on language.
            if ((Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage())
                    || ("bo").equals(Locale.getDefault().getLanguage())
                    || ("ug").equals(Locale.getDefault().getLanguage()))) {
                // The default locale's language chooses the icon: Chinese, "bo" and "ug" share
                // ic_expired_cn, all others get ic_new_expired.
                expiredIconView.setImageResource(R.drawable.ic_expired_cn);
            } else {
                expiredIconView.setImageResource(R.drawable.ic_new_expired);
            }
        }
    }

    /**
     * Tints the background with the pass "backgroundColor" value when it is a valid color,
     * otherwise with the default color.
     * @param passDataInfo pass data
     */
    private void setBackGroundColor(PassDataInfo passDataInfo) {
        // Read from the append values, not the common values used for the ticket text.
        String backGroundColor = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        LogC.i(TAG, "Boarding setBackGroundColor color=" + backGroundColor);
        // Validating first matters because Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        if (PassUtils.isColorStringValid(backGroundColor)) {
            int color = Color.parseColor(backGroundColor);
            higherHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, color));
            lowerHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, color));
            shadowView.setBackgroundColor(color);
        } else {
            // Invalid or absent colors use the ps_boarding_pass_detail_background resource for all
            // three views, so the halves and shadow always match.
            higherHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, context.getResources().getColor(R.color.ps_boarding_pass_detail_background)));
            lowerHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, context.getResources().getColor(R.color.ps_boarding_pass_detail_background)));
            shadowView.setBackgroundColor(context.getResources().getColor(R.color.ps_boarding_pass_detail_background));
        }
    }

    /**
     * getTintedDrawable.
     * @param drawableId Background RID.
     * @param color Background color.
     * @return new background.
     */
    private Drawable getTintedDrawable(int drawableId, int color) {
        // Wraps the resource drawable so DrawableCompat can tint it; the null check covers a
        // resource that yields no drawable.
        Drawable tintedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId));
        if (tintedDrawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            tintedDrawable = tintedDrawable.mutate();
            // Tint is applied only on API 21 and above; on older levels the drawable is returned
            // untinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(tintedDrawable, color);
            }
        }
        return tintedDrawable;
    }
}
