/*
 * Renders an overseas transit ticket card from pass data. The constructor inflates the ticket
 * layout, and initView caches its child views as fields that every setter later writes to.
 * setTransitTicketData flattens the pass fields into one key-value map, and setTicketInfo and
 * setBarCodeInfo read from it to fill the stations, times, detail rows, background colour and pay
 * code. The CardViewBean overload then applies active, inactive or expired styling. setBackGround
 * also recolours the hosting activity's action bar, window and navigation bar when the context is
 * a BaseActivity.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 境外交通票
 *
 */
public class OverseaTransitTicketBasicView extends LinearLayout {
    public static final String TAG = "OverseaTransitTicketBasicView";

    /**
     * Construction context, used for resources, image loading, code bitmap sizing and activity
     * recolouring in setBackGround.
     */
    public Context context;

    /**
     * Looked up in the hosting Activity's view tree, not in the inflated ticket layout, so it
     * stays null when the context is not an Activity.
     */
    public ImageView logo;

    public TextView originStation;

    public TextView destStation;

    /**
     * The ticketInfo* views belong to the first included info block and the secondInfo* views to
     * the second; both blocks use the same child IDs.
     */
    public TextView ticketInfo1Label;

    public TextView ticketInfo1Value;

    public TextView ticketInfo2Label;

    public TextView ticketInfo2Value;

    public TextView ticketInfo3Label;

    public TextView ticketInfo3Value;

    public TextView secondInfo1Label;

    public TextView secondInfo2Label;

    public TextView secondInfo3Label;

    public TextView secondInfo1Value;

    public TextView secondInfo2Value;

    public TextView secondInfo3Value;

    public TextView departureTime;

    public TextView departureDate;

    public TextView arrivalTime;

    public ImageView qrCodeImage;

    public ImageView oneCodeImage;

    public TextView barcodeText;

    public TextView issuerName;

    public RelativeLayout upperHalf;

    public RelativeLayout lowerHalf;

    public LinearLayout payCodeContainer;

    public ViewGroup dividerView;

    /**
     * Shown with an inactive or expired image by setExpiredStyle and hidden when the pass state is
     * 1.
     */
    public ImageView expiredIcon;

    public OverseaTransitTicketBasicView(Context context) {
        this(context, null);
    }

    public OverseaTransitTicketBasicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * OverseaTransitTicketBasicView 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public OverseaTransitTicketBasicView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The layout is inflated with a null root, so its root layout params are not applied. The
        // views are cached before the layout is added here, so any setter can run as soon as
        // construction returns.
        View ticketLayout = LayoutInflater.from(context).inflate(R.layout.oversea_traffic_ticket_item_optimization, null);
        initView(ticketLayout);
        addView(ticketLayout);
    }

    /**
     * 设置境外交通票数据
     *
     * @param cardViewBean cardViewBean
     */
    public void setTransitTicketData(CardViewBean cardViewBean) {
        // Returns without changing any view when the bean or its pass data is null. Expired
        // styling is applied only after the data fill has succeeded.
        LogC.info(TAG, "setTransitTicketData transit ");
        if (cardViewBean == null) {
            LogC.e(TAG, "setTransitTicketData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(TAG, "setTransitTicketData passDataInfo is null.");
            return;
        }
        setTransitTicketData(passDataInfo);
        setExpiredInfo(cardViewBean);
    }

    /**
     * 设置境外交通票数据
     *
     * @param passDataInfo passDataInfo
     */
    public void setTransitTicketData(PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTransitTicketData transit ");
        if (passDataInfo == null) {
            LogC.e(TAG, "setTransitTicketData passDataInfo == null");
            return;
        }
        // When getFields() is null the map stays empty, and both setTicketInfo and setBarCodeInfo
        // then log and return early, leaving the views untouched.
        HashMap<String, String> fieldsMap = new HashMap<>(32);
        if (passDataInfo.getFields() != null) {
            // Localized entries are built into a map first, so fillFieldValues can resolve each
            // field against it.
            Map<String, Object> localizedMap = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
            fillFieldValues(passDataInfo.getFields(), fieldsMap, null, localizedMap);
        }
        setTicketInfo(passDataInfo, fieldsMap);
        setBarCodeInfo(passDataInfo, fieldsMap);
    }

    /**
     * Walks three field groups, common, append and ticket info, and hands each entry to
     * MembershipPassUtils.putLocalizedParam together with a reserved-key list for that group. The
     * keys in these lists are the ones later read from fieldsMap, such as cardNumber by
     * setBarCodeInfo and ticketFaceValue by setTicketDetails. A null dataFilelds leaves the maps
     * unchanged.
     */
    public static void fillFieldValues(PassDataField dataFilelds, Map<String, String> fieldsMap,
            Map<String, String> fieldsLabelMap, Map<String, Object> dstLocaledMap) {
        if (dataFilelds == null) {
            return;
        }
        if (dataFilelds.getCommonFields() != null) {
            List<String> reservedKeyList = Arrays.asList("logo", "merchantName", "ticketStatus", "cardNumber",
                    "name");
            for (PassDataFieldInfo passDataFieldInfo: dataFilelds.getCommonFields()) {
                MembershipPassUtils.putLocalizedParam(dstLocaledMap, fieldsMap, fieldsLabelMap, reservedKeyList, passDataFieldInfo);
            }
        }
        if (dataFilelds.getAppendFields() != null) {
            List<String> reservedKeyList = Arrays.asList("ticketFaceValue");
            for (PassDataFieldInfo passDataFieldInfo: dataFilelds.getAppendFields()) {
                // A backgroundColor entry among the append fields is copied into fieldsMap
                // directly, but only when PassUtils.isValidInput accepts its value. setBackGround
                // later parses it.
                if ("backgroundColor".equalsIgnoreCase(passDataFieldInfo.getKey())) {
                    if (PassUtils.isValidInput(passDataFieldInfo.getValue())) {
                        fieldsMap.put("backgroundColor", passDataFieldInfo.getValue());
                    }
                }
                MembershipPassUtils.putLocalizedParam(dstLocaledMap, fieldsMap, fieldsLabelMap, reservedKeyList, passDataFieldInfo);

            }
        }
        if (dataFilelds.getTicketInfoList() != null) {
            List<String> reservedKeyList = Arrays.asList("departureStationName", "transitNumber", "departureCityName", "arrivalCityName",
                    "arrivalStationName", "arrivalTime", "departureTime", "carriage", "seatNumber", "platform");
            for (PassDataFieldInfo passDataFieldInfo: dataFilelds.getTicketInfoList()) {
                // Ticket info entries pass a null label map, so no labels are collected for this
                // group even when the caller supplies fieldsLabelMap.
                MembershipPassUtils.putLocalizedParam(dstLocaledMap, fieldsMap, null, reservedKeyList, passDataFieldInfo);
            }
        }
    }

    public final void initView(View ticketLayout) {
        LogC.info(TAG, "initView Transit start");
        // The logo view is resolved only for an Activity context. Otherwise logo stays null and
        // setTransitCardLogo logs and returns.
        if (getContext() instanceof Activity) {
            logo = ((Activity) getContext()).findViewById(R.id.iv_logo);
        }
        originStation = ticketLayout.findViewById(R.id.tv_origin_station);
        destStation = ticketLayout.findViewById(R.id.tv_dst_station);
        departureDate = ticketLayout.findViewById(R.id.tv_departure_date);
        issuerName = ticketLayout.findViewById(R.id.tv_issuer_name);
        departureTime = ticketLayout.findViewById(R.id.tv_departure_time);
        arrivalTime = ticketLayout.findViewById(R.id.tv_arrival_time);
        // Both included blocks reuse the same child IDs, so each lookup is scoped to its own
        // include. A search from ticketLayout would return the first block's views for both.
        View ticketInfo1Layout = ticketLayout.findViewById(R.id.include_ticket_info_1);
        ticketInfo1Label = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_1_label);
        ticketInfo1Value = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_1_value);
        ticketInfo2Label = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_2_label);
        ticketInfo2Value = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_2_value);
        ticketInfo3Label = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_3_label);
        ticketInfo3Value = ticketInfo1Layout.findViewById(R.id.tv_ticket_info_3_value);
        View ticketInfo2Layout = ticketLayout.findViewById(R.id.include_ticket_info_2);
        secondInfo1Label = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_1_label);
        secondInfo1Value = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_1_value);
        secondInfo2Label = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_2_label);
        secondInfo2Value = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_2_value);
        secondInfo3Label = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_3_label);
        secondInfo3Value = ticketInfo2Layout.findViewById(R.id.tv_ticket_info_3_value);
        payCodeContainer = ticketLayout.findViewById(R.id.ll_pay_code_contains);
        qrCodeImage = ticketLayout.findViewById(R.id.iv_qr_code);
        oneCodeImage = ticketLayout.findViewById(R.id.iv_one_code);
        barcodeText = ticketLayout.findViewById(R.id.tv_barcode_show);
        expiredIcon = ticketLayout.findViewById(R.id.iv_traffic_pass_expired_icon);
        dividerView = ticketLayout.findViewById(R.id.ticket_pass_divider_opt);
        upperHalf = ticketLayout.findViewById(R.id.oversea_transit_higherhalf);
        lowerHalf = ticketLayout.findViewById(R.id.oversea_transit_lowerhalf);
    }

    public final void setTextOrDash(TextView view, String text) {
        setTextOrFallback(view, text, "--");
    }

    /**
     * A null view is ignored. Null or empty text shows the fallback, so a missing value renders as
     * "--" through setTextOrDash.
     */
    public final void setTextOrFallback(TextView view, String text, String fallback) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(text) ? fallback : text);
    }

    public final void setBackGround(PassDataInfo passDataInfo, Map<String, String> fieldsMap) {
        String backgroundColorStr = fieldsMap.get("backgroundColor");
        LogC.info(TAG, "setBackGround color = " + backgroundColorStr);
        // 背景着色为白色
        upperHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, Color.WHITE));
        lowerHalf.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, Color.WHITE));
        // Starts from the resource colour and switches to the map's backgroundColor when
        // isValidInput accepts it. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, such as "#12345".
        int color = context.getResources().getColor(R.color.ps_transit_background);
        if (PassUtils.isValidInput(backgroundColorStr)) {
            color = Color.parseColor(backgroundColorStr);
        }
        // The divider and, below, the activity chrome all share the same colour, so the ticket
        // appears to sit on one continuous background.
        dividerView.setBackgroundColor(color);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.getActionBar().setBackgroundDrawable(new ColorDrawable(color));
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(color));
            activity.setActionBarTransparent();
            // On ROMs that are not below EMUI API 8, the window draws the system bar backgrounds
            // itself. The status bar then becomes transparent over the coloured window, and the
            // navigation bar takes the ticket colour.
            if (!RomVersionUtil.isRomBelowEmuiApi8()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                activity.getWindow().setNavigationBarColor(color);
            }

        }
    }

    /**
     * The label falls back from the barcode text to the barcode value. The encoded code falls back
     * from the barcode value to the map's cardNumber. Example: value "" with cardNumber "123"
     * encodes "123", while the label stays empty. When both are blank, the whole pay code area is
     * hidden. Type "codabar" draws a one-dimensional code, and "qrCode" or any other type draws a
     * QR code.
     */
    public final void setBarCodeInfo(PassDataInfo passDataInfo, Map<String, String> fieldsMap) {
        if (passDataInfo.getFields() == null || passDataInfo.getFields().getBarCode() == null) {
            LogC.e(TAG, "setBarCodeInfo barCode is null.");
            return;
        }
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        String barcodeType = barCodeInfo.getType();
        String barcodeNumber = barCodeInfo.getValue();
        String barcodeLabel = barCodeInfo.getText();
        barcodeLabel = TextUtils.isEmpty(barcodeLabel) ? barcodeNumber : barcodeLabel;
        barcodeText.setText(TextUtils.isEmpty(barcodeLabel) ? "" : barcodeLabel);
        // Long-pressing the shown code text lets the user copy it.
        PassTicketDetailUtil.setCopyOnLongClick(context, barcodeText);
        String cardNumber = fieldsMap.get("cardNumber");
        String code = StringUtil.isEmpty(barcodeNumber, true) ? cardNumber : barcodeNumber;
        if (StringUtil.isEmpty(code, true)) {
            payCodeContainer.setVisibility(GONE);
            oneCodeImage.setVisibility(GONE);
            qrCodeImage.setVisibility(GONE);
            return;
        }
        if ("codabar".equals(barcodeType)) {
            showBarCode(code);
        } else if ("qrCode".equals(barcodeType)) {
            showQrCode(code);
        } else {
            showQrCode(code);
            LogC.info(TAG, "setCodeImgInfo default ");
        }

    }

    private void setExpiredInfo(CardViewBean cardViewBean) {
        // State 1 keeps both code images opaque, dims the text to 0.6 and hides the icon. State 4
        // uses the inactive icons, and every other value, for example 0, uses the expired icons.
        int expiredState = cardViewBean.getPassState();
        LogC.info(TAG, "setExpiredInfo traffic cardExpiredState : " + expiredState);
        if (expiredState == 1) {
            barcodeText.setAlpha(0.6f);
            oneCodeImage.setAlpha(1f);
            qrCodeImage.setAlpha(1f);
            expiredIcon.setVisibility(GONE);
        } else if (expiredState == 4) {
            setExpiredStyle(R.drawable.ic_inactive_cn_td, R.drawable.ic_new_inactive_td);
        } else {
            setExpiredStyle(R.drawable.ic_expired_cn_td, R.drawable.ic_new_expired_td);
        }
    }

    /**
     * Dims the text and both code images to 0.2 and shows the icon. cnRes is chosen when the
     * default locale's language equals Locale.CHINA's language "zh", so any "zh" locale gets
     * cnRes, and every other language gets globalRes.
     */
    public final void setExpiredStyle(int cnRes, int globalRes) {
        barcodeText.setAlpha(0.2f);
        oneCodeImage.setAlpha(0.2f);
        qrCodeImage.setAlpha(0.2f);
        expiredIcon.setVisibility(View.VISIBLE);
        Locale locale = Locale.getDefault();
        if (Locale.CHINA.getLanguage().equals(locale.getLanguage())) {
            expiredIcon.setImageResource(cnRes);
        } else {
            expiredIcon.setImageResource(globalRes);
        }
    }

    /**
     * Fills the header in order: logo, issuer, stations, then times, detail rows and finally the
     * background. Missing keys yield null, which leaves these text views blank instead of showing
     * "--" as the detail rows do.
     */
    public final void setTicketInfo(PassDataInfo passDataInfo, Map<String, String> fieldsMap) {
        LogC.info(TAG, "setTicketInfo start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketInfo setCardData fields == null.");
            return;
        }
        String logoUrl = fieldsMap.get("logo");
        // 发卡方
        String issuer = fieldsMap.get("merchantName");
        String departureStation = fieldsMap.get("departureStationName");
        setTransitCardLogo(logo, logoUrl);
        issuerName.setText(issuer);
        originStation.setText(departureStation);
        String arrivalStation = fieldsMap.get("arrivalStationName");
        destStation.setText(arrivalStation);
        setTimes(fields, fieldsMap);
        setTicketDetails(fields, fieldsMap);
        setBackGround(passDataInfo, fieldsMap);
    }

    /**
     * DEFAULT_ELEVATION is passed to setElevation, which takes pixels. A non-empty URL is loaded
     * asynchronously through WalletImageLoader, using circle request options built around
     * ic_logo_transit. An empty or null URL sets that local drawable directly.
     */
    public final void setTransitCardLogo(ImageView ivLogo, String logoUrl) {
        if (ivLogo == null) {
            LogC.info(TAG, "setTransitCardLogo ivLogo is null");
            return;
        }
        LogC.info(TAG, "setTransitCardLogo start");
        ivLogo.setElevation(DEFAULT_ELEVATION);
        ivLogo.setBackground(context.getResources().getDrawable(R.drawable.shape_border_white_circle));
        if (!TextUtils.isEmpty(logoUrl)) {
            WalletImageLoader.load(new WalletImageRequest(
                    "OverseaTransitTicketBasicView_setTransitCardLogo_ivLogo", context, ivLogo)
                    .setUrl(logoUrl)
                    .setRequestOptions(PassUtils.buildCircleRequestOptions(R.drawable.ic_logo_transit)));
            LogC.info(TAG, "setTransitCardLogo show logo from logoUrl");
        } else {
            ivLogo.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_logo_transit));
            LogC.info(TAG, "setTransitCardLogo show logo from logoLocal");
        }
    }

    public final void showBarCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.e(TAG, "showBarCode transit codeInfo isEmpty");
            return;
        }
        // The code area is 240 dp wide and 3.5 times shorter than it is tall. Example: if 240 dp
        // converts to 720 px, the height is (int) 205.71 = 205 px.
        int width = UiUtil.convertDpToPxLegacy(context, 240.0F);
        int height = (int) ((width / 3.5));
        LogC.info(TAG, "showBarCode width=" + width + ", height=" + height);
        Bitmap bitmap = QrCodeUtils.createQrBitmap(codeInfo, width, height);
        oneCodeImage.setImageBitmap(bitmap);
        // Shows the container and the one-dimensional image and hides the QR image, so the two
        // code images are never visible together.
        payCodeContainer.setVisibility(VISIBLE);
        oneCodeImage.setVisibility(VISIBLE);
        qrCodeImage.setVisibility(GONE);
    }

    /**
     * Visibility is switched before the bitmap is built. The QR bitmap is always requested at 750
     * by 750 pixels, regardless of screen density.
     */
    public final void showQrCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.e(TAG, "showQrCode transit codeInfo isEmpty");
            return;
        }
        qrCodeImage.setVisibility(VISIBLE);
        payCodeContainer.setVisibility(VISIBLE);
        oneCodeImage.setVisibility(GONE);
        Bitmap bitmap = QrCodeUtils.createQrBitmapWithRatio(codeInfo, 750, 750);
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Fills two rows of three label/value pairs. The first row holds number, platform and rider
     * name; the second holds date, price, and carriage plus seat. Labels come from string
     * resources, and values fall back to "--".
     */
    public final void setTicketDetails(PassDataField fields, Map<String, String> fieldsMap) {
        // 发车时间
        String localDepartureDate = fieldsMap.get("departureTime");
        // 票面价格
        String ticketFaceValue = fieldsMap.get("ticketFaceValue");
        String currencyCode = fields.getCurrencyCode();
        // Carriage and seat default to "--" separately, so the combined cell never falls back as a
        // whole. Example: carriage "5" with no seat gives "5 --", and both missing gives "-- --".
        String seatNumber = "--";
        if (!TextUtils.isEmpty(fieldsMap.get("seatNumber"))) {
            seatNumber = fieldsMap.get("seatNumber");
        }
        String carriageNumber = "--";
        if (!TextUtils.isEmpty(fieldsMap.get("carriage"))) {
            carriageNumber = fieldsMap.get("carriage");
        }
        // The currency code gets a trailing space as a prefix. Example: "EUR" with face value
        // "12.50" gives "EUR 12.50". Without a currency the cell shows "12.50", and without a face
        // value it shows "--" even when a currency is present.
        String currencyPrefix = "";
        if (!TextUtils.isEmpty(currencyCode)) {
            currencyPrefix = currencyCode + " ";
        }
        setTextOrDash(ticketInfo1Label, getResources().getString(R.string.ps_ticket_train_number));
        setTextOrDash(ticketInfo1Value, fieldsMap.get("transitNumber"));
        setTextOrDash(ticketInfo2Label, getResources().getString(R.string.ps_oversea_transit_platform));
        setTextOrDash(ticketInfo2Value, fieldsMap.get("platform"));
        setTextOrDash(ticketInfo3Label, getResources().getString(R.string.ps_ticket_rider));
        setTextOrDash(ticketInfo3Value, fieldsMap.get("name"));
        setTextOrDash(secondInfo1Label, getResources().getString(R.string.ps_ticket_train_date));
        // The date cell is derived from the departureTime value, the same string that setTimes
        // uses for departureDate.
        setTextOrDash(secondInfo1Value, PassTicketDetailUtil.getLocalDate(localDepartureDate));
        setTextOrDash(secondInfo2Label, getResources().getString(R.string.ps_oversea_transit_price));
        String ticketPriceStr = "--";
        if (!TextUtils.isEmpty(ticketFaceValue)) {
            ticketPriceStr =  currencyPrefix + ticketFaceValue;
        }
        setTextOrDash(secondInfo2Value, ticketPriceStr);
        setTextOrDash(secondInfo3Label, getResources().getString(R.string.ps_oversea_transit_seatNumber));
        setTextOrDash(secondInfo3Value, carriageNumber + " " + seatNumber);
    }

    public final Drawable getTintedDrawable(int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Wrapping through DrawableCompat lets setTint work across API levels. The tint replaces
        // the shape's colour as a whole, which is how setBackGround makes both halves white.
        drawable = DrawableCompat.wrap(drawable);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * Arrival and departure times are both formatted by PassUtils.formatDateOrTime with the same
     * false flag. The departure date reuses the departureTime value through
     * PassTicketDetailUtil.getLocalDate.
     */
    public final void setTimes(PassDataField fields, final Map<String, String> fieldsMap) {
        // 到车站时间
        String localArrivalDate = fieldsMap.get("arrivalTime");
        arrivalTime.setText(PassUtils.formatDateOrTime(localArrivalDate, false));
        // 离车站时间
        String localDepartureDate = fieldsMap.get("departureTime");
        departureTime.setText(PassUtils.formatDateOrTime(localDepartureDate, false));
        departureDate.setText(PassTicketDetailUtil.getLocalDate(localDepartureDate));
    }

    /**
     * Pixel elevation applied to the logo by setTransitCardLogo.
     */
    public static final int DEFAULT_ELEVATION = 30;
}
