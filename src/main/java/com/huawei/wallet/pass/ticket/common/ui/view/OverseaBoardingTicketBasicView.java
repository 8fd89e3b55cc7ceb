/*
 * Renders an airline boarding pass from pass data: route, times, terminals, flight details, an
 * airline logo, a scannable code, an expiry overlay and colors for the hosting screen. Callers
 * pass either a CardViewBean or a PassDataInfo to setBoardingTicketData. That call flattens the
 * pass fields into a key-to-string map through collectFields, then runs the logo, text, code,
 * background and safety-icon setters in turn, all reading the same map. Child views are looked up
 * once in the constructor, so every setter assumes initView has already run.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OverseaBoardingTicketBasicView extends LinearLayout {
    public static final String TAG = "OVS_LTC_TAG_OverseaBoardingTicketBasicView";

    /**
     * Passed to View.setElevation, which takes pixels, so the logo's shadow depth does not scale
     * with screen density.
     */
    public static final int LOGO_ELEVATION = 30;

    public LinearLayout payCodeContainer;

    public TextView baggageView;

    public LinearLayout baggageLayout;

    public TextView departureTerminalView;

    public TextView arrivalTerminalView;

    public TextView departureCityView;

    public TextView arrivalCityView;

    public TextView departureTimeView;

    public TextView arrivalTimeView;

    /**
     * Looked up in the hosting Activity's own view tree rather than in this view's inflated
     * layout; stays null when the context is not an Activity or the Activity has no such view, and
     * setCardLogo then does nothing.
     */
    public ImageView logoView;

    public TextView merchantNameView;

    public ImageView qrCodeView;

    public ImageView oneCodeView;

    public ImageView expiredIconView;

    public ImageView saftyInspectionView;

    public ViewGroup dividerView;

    public TextView barcodeShowView;

    /**
     * The context given to the constructor, kept for resources, image loading and the
     * Activity/BaseActivity casts that decide whether window colors and images are applied.
     */
    public Context context;

    public TextView flightNumberLabel;

    public TextView boardingGateLabel;

    public TextView passengerNameLabel;

    public TextView departureDateLabel;

    public TextView boardingTimeLabel;

    public TextView seatNumberLabel;

    public TextView flightNumberValue;

    public TextView boardingGateValue;

    public TextView passengerNameValue;

    public TextView departureDateValue;

    public TextView boardingTimeValue;

    public TextView seatNumberValue;

    public OverseaBoardingTicketBasicView(Context context) {
        this(context, null);
    }

    public OverseaBoardingTicketBasicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaBoardingTicketBasicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent and then added with addView, so the item layout's root takes
        // default LinearLayout params from this container; initView must run before any setter
        // touches a child view.
        View view = mInflater.inflate(R.layout.activity_detail_boarding_pass_item_optimization, null);
        initView(view);
        addView(view);
    }

    /**
     * 设置登机牌信息，通过cardViewBean类型数据
     *
     * @param cardViewBean cardViewBean数据
     */
    public void setBoardingTicketData(CardViewBean cardViewBean) {
        LogC.info("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding setBoardingTicketData from bean.");
        if (cardViewBean == null) {
            LogC.error("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding setCardData, cardViewBean is null.");
            return;
        }
        // The bean is converted first so both entry points share the same rendering path; the
        // expiry overlay is applied only on this bean path, because PassDataInfo carries no pass
        // state.
        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.error("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding setCardData, passDataInfo is null.");
            return;
        }
        setBoardingTicketData(passDataInfo);
        setExpiredInfo(cardViewBean);
    }

    /**
     * 设置登机牌信息，通过passDataInfo类型数据
     *
     * @param passDataInfo passDataInfo数据
     */
    public void setBoardingTicketData(PassDataInfo passDataInfo) {
        LogC.info("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding setBoardingTicketData from passDataInfo.");
        if (passDataInfo == null) {
            LogC.error("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding setCardData, passDataInfo is null.");
            return;
        }
        // Both maps are filled in collectFields; textMap holds the strings the setters display
        // (merchant, cities, times, logo URL, backgroundColor, confirmationNumber), while valueMap
        // is passed along as the second map parameter of setTicketTexts.
        Map<String, String> textMap = new HashMap<>(32);
        Map<String, String> valueMap = new HashMap<>(32);
        if (passDataInfo.getFields() != null) {
            Map<String, Object> i18Map = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
            collectFields(passDataInfo.getFields(), textMap, valueMap, i18Map);
        }
        // Order matters only in that every step reads the maps built above; applyBackgroundColor
        // also changes the Activity window, so it takes effect even when the view itself is not
        // yet attached.
        setCardLogo(passDataInfo, textMap);
        setTicketTexts(passDataInfo, valueMap, textMap);
        setCodeImgInfo(passDataInfo, textMap);
        applyBackgroundColor(passDataInfo, textMap);
        setSaftyInspection(passDataInfo);
    }

    private void setExpiredInfo(CardViewBean cardViewBean) {
        int cardExpiredState = cardViewBean.getPassState();
        LogC.infoWithFlag(TAG, "Boarding setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
        // State 1 restores the normal look (code text at 0.6 alpha, code images opaque, no overlay
        // icon); state 4 uses the inactive icons, and every other value, including 0 and unknown
        // states, falls to the expired icons.
        if (cardExpiredState == 1) {
            barcodeShowView.setAlpha(0.6f);
            oneCodeView.setAlpha(1f);
            qrCodeView.setAlpha(1f);
            expiredIconView.setVisibility(View.INVISIBLE);
        } else if (cardExpiredState == 4) {
            setExpiredStyle(R.drawable.ic_inactive_cn_td, R.drawable.ic_new_inactive_td);
        } else {
            setExpiredStyle(R.drawable.ic_expired_cn_td, R.drawable.ic_new_expired_td);
        }
    }

    /**
     * Static so other ticket views can build the same maps. Each field group has its own whitelist
     * of keys handed to putLocalizedParam, which decides what lands in each map; a key only
     * collected from one group, such as boardingTime from the time list, is not picked up from the
     * others.
     */
    public static void collectFields(PassDataField passDataField, Map<String, String> textMap,
                                      Map<String, String> valueMap, Map<String, Object> i18Map) {
        if (passDataField == null) {
            return;
        }
        if (passDataField.getCommonFields() != null) {
            List<String> keyList = Arrays.asList("flightNumber", "departureTerminal", "merchantName", "departureCity",
                    "arrivalTerminal", "arrivalCity", "boardingGate", "seatNumber", "logo", "textColor", "baggage", "passengerName");
            for (PassDataFieldInfo field : passDataField.getCommonFields()) {
                MembershipPassUtils.putLocalizedParam(i18Map, textMap, valueMap, keyList, field);
            }
        }
        if (passDataField.getAppendFields() != null) {
            List<String> keyList = Arrays.asList("confirmationNumber");
            for (PassDataFieldInfo field : passDataField.getAppendFields()) {
                // backgroundColor is copied into textMap directly, bypassing the key whitelist,
                // but only when isValidInput accepts the value; the field is still passed on to
                // putLocalizedParam afterwards like any other append field.
                if ("backgroundColor".equalsIgnoreCase(field.getKey()) && PassUtils.isValidInput(field.getValue())) {
                    textMap.put("backgroundColor", field.getValue());
                }
                MembershipPassUtils.putLocalizedParam(i18Map, textMap, valueMap, keyList, field);
            }
        }
        if (passDataField.getTimeList() != null) {
            List<String> keyList = Arrays.asList("departureTime", "scheduledDepartureTime",
                    "arrivalTime", "scheduledArrivalTime", "boardingTime");
            for (PassDataFieldInfo field : passDataField.getTimeList()) {
                MembershipPassUtils.putLocalizedParam(i18Map, textMap, valueMap, keyList, field);
            }
        }
    }

    private void setSaftyInspection(PassDataInfo passDataInfo) {
        // Every common field whose key is exactly "optionalIcon" (case-sensitive) starts a load
        // into the same ImageView; no load is started when the context is not an Activity or the
        // Activity is finishing, so the icon keeps whatever the layout shows.
        if (passDataInfo.getFields() != null && passDataInfo.getFields().getCommonFields() != null) {
            for (PassDataFieldInfo field : passDataInfo.getFields().getCommonFields()) {
                if ("optionalIcon".equals(field.getKey())) {
                    String iconUrl = field.getValue();
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        WalletImageLoader.loadImage(new WalletImageRequest(
                                "OverseaBoardingTicketBasicView_setSaftyInspection_iv_boarding_pass_safty_inspection",
                                this.context, saftyInspectionView).setUrl(iconUrl));
                    }
                }
            }
        }
    }

    /**
     * Returns the barcode's own value when present, otherwise the confirmationNumber collected
     * into textMap, otherwise "". For example, an empty value with confirmationNumber "ABC123"
     * yields "ABC123". The result is never null, which lets setCodeImgInfo treat an empty string
     * as no code.
     */
    public final String resolveCodeValue(BarCodeInfo codeNew, PassDataField passDataField, Map<String, String> textMap) {
        String value = codeNew.getValue();
        if (TextUtils.isEmpty(value)) {
            value = textMap.get("confirmationNumber");
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                return "";
            }
        } else {
            return value;
        }
    }

    /**
     * Human-readable line under the code: the barcode's text if set, else its raw value, else "".
     * A barcode with no text and value "XK42" shows "XK42"; the result is never null.
     */
    public final String resolveCodeText(BarCodeInfo codeNew) {
        String alternateText = codeNew.getText();
        if (TextUtils.isEmpty(alternateText)) {
            alternateText = codeNew.getValue();
            if (!TextUtils.isEmpty(alternateText)) {
                return alternateText;
            } else {
                return "";
            }
        } else {
            return alternateText;
        }
    }

    public final void initView(View view) {
        LogC.info("OVS_LTC_TAG_OverseaBoardingTicketBasicView", "Boarding initView : start");
        departureTimeView = view.findViewById(R.id.tv_departure_time);
        arrivalTimeView = view.findViewById(R.id.tv_arrival_time);
        departureTerminalView = view.findViewById(R.id.tv_departure_terminal);
        departureCityView = view.findViewById(R.id.tv_departure_city);
        arrivalTerminalView = view.findViewById(R.id.tv_arrival_terminal);
        arrivalCityView = view.findViewById(R.id.tv_arrival_city);
        // Only this lookup goes through the Activity, so it finds the logo only if the Activity's
        // content view already contains it when this view is constructed.
        if (getContext() instanceof Activity) {
            logoView = ((Activity) getContext()).findViewById(R.id.iv_logo);
        }
        merchantNameView = view.findViewById(R.id.tv_merchant_name);
        saftyInspectionView = view.findViewById(R.id.iv_boarding_pass_safty_inspection);
        payCodeContainer = view.findViewById(R.id.ll_pay_code_contains);
        qrCodeView = view.findViewById(R.id.iv_qr_code);
        oneCodeView = view.findViewById(R.id.iv_one_code);
        barcodeShowView = view.findViewById(R.id.tv_barcode_show);
        baggageView = view.findViewById(R.id.tv_baggage);
        baggageLayout = view.findViewById(R.id.lin_baggage);
        expiredIconView = view.findViewById(R.id.iv_boarding_pass_expired_icon);
        dividerView = view.findViewById(R.id.ticket_pass_divider_opt);
        // detail labels info
        flightNumberLabel = view.findViewById(R.id.tv_flight_number_label);
        boardingGateLabel = view.findViewById(R.id.tv_boarding_gate_label);
        passengerNameLabel = view.findViewById(R.id.tv_boarding_passenger_name_label);
        departureDateLabel = view.findViewById(R.id.tv_departure_date_label);
        boardingTimeLabel = view.findViewById(R.id.tv_boarding_time_label);
        seatNumberLabel = view.findViewById(R.id.tv_boarding_seat_number_label);

        // detail value info
        flightNumberValue = view.findViewById(R.id.tv_flight_number_value);
        boardingGateValue = view.findViewById(R.id.tv_boarding_gate_value);
        passengerNameValue = view.findViewById(R.id.tv_boarding_passenger_name_value);
        departureDateValue = view.findViewById(R.id.tv_departure_date_value);
        boardingTimeValue = view.findViewById(R.id.tv_boarding_time_value);
        seatNumberValue = view.findViewById(R.id.tv_boarding_seat_number_value);
    }

    /**
     * Empty or null input shows the placeholder "--", so missing pass data stays visible as a gap
     * rather than a blank line.
     */
    public final void setTextOrDash(TextView view, String text) {
        setTextOrDefault(view, text, "--");
    }

    /**
     * A null view is ignored, so a layout lacking one of the ids does not crash the setters;
     * TextUtils.isEmpty treats both null and "" as missing.
     */
    public final void setTextOrDefault(TextView view, String text, String defaultValue) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = defaultValue;
        }
        view.setText(text);
    }

    public final void applyBackgroundColor(PassDataInfo passDataInfo, Map<String, String> textMap) {
        // Get Background Color
        String backgroundColor = textMap.get("backgroundColor");
        LogC.info(TAG, "Boarding setBackGroundColor color=" + backgroundColor);
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, so the value reaching it must already have
        // passed isValidInput; otherwise the default detail-background resource is used.
        int bgColor;
        if (PassUtils.isValidInput(backgroundColor)) {
            bgColor = Color.parseColor(backgroundColor);
        } else {
            bgColor = this.context.getResources().getColor(R.color.ps_boarding_pass_detail_background);
        }
        dividerView.setBackgroundColor(bgColor);
        // Window-level styling only applies when hosted by a BaseActivity; in any other context
        // only the divider is recolored.
        if (this.context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) this.context;
            baseActivity.getActionBar().setBackgroundDrawable(new ColorDrawable(bgColor));
            baseActivity.getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
            baseActivity.setActionBarTransparent();
            // Bar colors are only set when isRomBelowEmuiApi8 returns false;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added first or setStatusBarColor and
            // setNavigationBarColor have no visible effect.
            if (!RomVersionUtil.isRomBelowEmuiApi8()) {
                baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status bar takes the pass color only when the parsed color equals one
                // specific ticket-background color resource; any other color, or none, leaves the
                // status bar transparent over the transparent action bar. The navigation bar
                // always takes bgColor.
                if (!TextUtils.isEmpty(backgroundColor)
                        && PassUtils.isValidInput(backgroundColor)
                        && Color.parseColor(backgroundColor)
                        == this.context.getResources().getColor(R.color.ps_ryanair_ticket_bg)) {
                    baseActivity.getWindow().setStatusBarColor(bgColor);
                } else {
                    baseActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                baseActivity.getWindow().setNavigationBarColor(bgColor);
            }
        }
    }

    public final void setCardLogo(PassDataInfo passDataInfo, Map<String, String> textMap) {
        LogC.infoWithFlag(TAG, "Boarding setCardLogo", false);
        if (logoView == null) {
            LogC.info(TAG, "Boarding setCardLogo ivLogo is null");
            return;
        }
        // The white circular border and elevation are applied before the image load, so they show
        // even while the placeholder is displayed.
        logoView.setBackground(this.context.getResources().getDrawable(R.drawable.shape_border_white_circle));
        logoView.setElevation(LOGO_ELEVATION);
        String logoUrl = textMap.get("logo");
        int placeholderId = R.drawable.ic_boarding_ticket_default;
        if (!TextUtils.isEmpty(logoUrl)) {
            // The same default drawable serves as placeholder, error and fallback image, so a
            // failed or null load still shows the default logo, circle-cropped to match the
            // border.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(placeholderId).error(placeholderId).fallback(placeholderId);
            // No load is started for a destroyed or finishing Activity; the logo then keeps its
            // previous drawable instead of falling back to the default.
            if (this.context instanceof Activity && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                WalletImageLoader.loadImage(new WalletImageRequest("OverseaBoardingTicketBasicView_setCardLogo_iv_logo",
                        this.context, logoView).setUrl(logoUrl).setRequestOptions(requestOptions));
            }
        } else {
            logoView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_boarding_ticket_default));
        }
    }

    public final void setCodeImgInfo(PassDataInfo passDataInfo, Map<String, String> textMap) {
        // Without fields the code area is left as it was; only a missing barcode or an empty
        // resolved value explicitly hides the container and both code images.
        if (passDataInfo.getFields() == null) {
            return;
        }
        BarCodeInfo codeInfo = passDataInfo.getFields().getBarCode();
        if (codeInfo == null) {
            payCodeContainer.setVisibility(View.GONE);
            oneCodeView.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            LogC.error(TAG, "Boarding setCodeImgInfo barCodeInfo == null");
            return;
        }
        // The caption and its long-press copy action are set before the value check, so they are
        // applied even when the code images are then hidden.
        barcodeShowView.setText(resolveCodeText(codeInfo));
        PassTicketDetailUtil.setCopyOnLongClick(context, barcodeShowView);
        String value = resolveCodeValue(codeInfo, passDataInfo.getFields(), textMap);
        if (TextUtils.isEmpty(value)) {
            payCodeContainer.setVisibility(View.GONE);
            oneCodeView.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            LogC.error(TAG, "Boarding setCodeImgInfo, value is empty");
            return;
        }
        String type = codeInfo.getType();
        LogC.info(TAG, "Boarding setCodeImgInfo : type : " + type);
        // The type match is exact and case-sensitive: only "codabar" draws the wide
        // one-dimensional image; "qrCode", null or any other type draws the square QR image.
        if ("codabar".equals(type)) {
            showBarCode(value);
        } else if ("qrCode".equals(type)) {
            showQrCode(value);
        } else {
            showQrCode(value);
            LogC.info(TAG, "setCodeImgInfo default");
        }
    }

    public final void showQrCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.errorWithFlagRaw(TAG, "Boarding showQrCode : codeInfo isEmpty", false);
            return;
        }
        // The QR bitmap is a fixed 750 by 750 pixels regardless of screen density; the ImageView's
        // layout decides the displayed size. Showing one code image always hides the other, so
        // switching types never leaves both visible.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrBitmapWithRatio(codeInfo, 750, 750);
        qrCodeView.setImageBitmap(qrCodeBitmap);
        payCodeContainer.setVisibility(View.VISIBLE);
        qrCodeView.setVisibility(
                View.VISIBLE);
        oneCodeView.setVisibility(
                View.GONE);
    }

    public final void showBarCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.errorWithFlagRaw(TAG, "Boarding showBarCode : codeInfo isEmpty", false);
            return;
        }
        // Width is 240 dp converted to pixels and height is width / 3.5 truncated to an int; at
        // density 3.0, width is 720 and height is 720 / 3.5 = 205.7, stored as 205.
        int width = UiUtil.convertDpToPxLegacy(context, 240F);
        int height = (int) (width / 3.5);
        LogC.info(TAG, "showBarCode width=" + width + ", height=" + height);
        payCodeContainer.setVisibility(View.VISIBLE);
        oneCodeView.setVisibility(
                View.VISIBLE);
        Bitmap qrCodeBitmap = QrCodeUtils.createQrBitmap(codeInfo, width, height);
        oneCodeView.setImageBitmap(qrCodeBitmap);
        qrCodeView.setVisibility(
                View.GONE);
    }

    public final void setExpiredStyle(int expiredError, int expiredCommon) {
        // Dimming to 0.2 alpha keeps the code readable but marks it unusable; setExpiredInfo's
        // state-1 branch resets these alphas, so reusing the view for a valid pass restores them.
        barcodeShowView.setAlpha(0.2f);
        oneCodeView.setAlpha(0.2f);
        qrCodeView.setAlpha(0.2f);
        expiredIconView.setVisibility(View.VISIBLE);
        Locale locale = Locale.CHINA;
        // Only language codes are compared, so any Chinese locale (for example zh-TW, whose
        // language is "zh" like Locale.CHINA) gets the first drawable and every other language
        // gets the second.
        if (locale.getLanguage().equals(Locale.getDefault().getLanguage())) {
            expiredIconView.setImageResource(expiredError);
        } else {
            expiredIconView.setImageResource(expiredCommon);
        }
    }

    public final void setDetailTexts(PassDataField passDataField, Map<String, String> valueMap, Map<String, String> textMap) {
        // Set label info
        setTextOrDash(flightNumberLabel, context.getResources().getString(R.string.ps_ticket_flight_number));
        setTextOrDash(flightNumberValue, textMap.get("flightNumber"));
        setTextOrDash(boardingGateLabel, context.getResources().getString(R.string.ps_ticket_boarding_port));
        setTextOrDash(boardingGateValue, textMap.get("boardingGate"));
        setTextOrDash(passengerNameLabel, context.getResources().getString(R.string.ps_ticket_passenger));
        setTextOrDash(passengerNameValue, textMap.get("passengerName"));
        // Here the scheduled departure time is preferred and the actual time is the fallback, the
        // reverse of setTicketTexts; with both set, the date row uses the scheduled value while
        // the time row uses the actual one.
        String departureTime = textMap.get("scheduledDepartureTime");
        if (TextUtils.isEmpty(departureTime)) {
            departureTime = textMap.get("departureTime");
        }
        // An empty time yields "" and then "--"; non-empty strings are formatted by
        // getLocalDateWithHours with an offset argument of 0.
        String departureDateText = !TextUtils.isEmpty(departureTime) ? PassTicketDetailUtil.getLocalDateWithHours(departureTime, 0) : "";
        setTextOrDash(departureDateLabel, context.getResources().getString(R.string.ps_ticket_flight_date));
        setTextOrDash(departureDateValue, departureDateText);
        String boardingTime = textMap.get("boardingTime");
        String boardingTimeText = !TextUtils.isEmpty(boardingTime) ? PassUtils.formatDateOrTime(boardingTime, false) : "";
        setTextOrDash(boardingTimeLabel, context.getResources().getString(R.string.ps_ticket_boarding_time));
        setTextOrDash(boardingTimeValue, boardingTimeText);
        setTextOrDash(seatNumberLabel, context.getResources().getString(R.string.ps_ticket_seat_num));
        setTextOrDash(seatNumberValue, textMap.get("seatNumber"));
    }

    /**
     * 展示登机牌的出发、到达及明细信息
     *
     * @param passDataInfo passDataInfo
     * @param i18nParamMap 参数表
     * @param localParamMap 用于展示的参数表
     */
    public final void setTicketTexts(PassDataInfo passDataInfo, Map<String, String> i18nParamMap, Map<String, String> localParamMap) {
        LogC.infoWithFlag(TAG, "Boarding showCards begin", false);
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            return;
        }
        // Set card info
        String merchantName = localParamMap.get("merchantName");
        // Set directly rather than through setTextOrDash, so a missing merchant name leaves the
        // text empty instead of showing "--".
        merchantNameView.setText(merchantName);
        // Set ticket detailed
        String departureTime = localParamMap.get("departureTime");
        if (TextUtils.isEmpty(departureTime)) {
            departureTime = localParamMap.get("scheduledDepartureTime");
        }
        String departureTimeText = TextUtils.isEmpty(departureTime) ? "" : PassUtils.formatDateOrTime(departureTime, false);
        setTextOrDash(departureTimeView, departureTimeText);
        String departureTerminal = localParamMap.get("departureTerminal");
        setTextOrDash(departureTerminalView, departureTerminal);
        String departureCity = localParamMap.get("departureCity");
        setTextOrDash(departureCityView, departureCity);

        String baggage = localParamMap.get("baggage");
        // Baggage text is set even when empty, clearing any earlier value, and its whole row is
        // hidden in that case rather than showing "--".
        baggageView.setText(baggage);
        if (!TextUtils.isEmpty(baggage)) {
            baggageLayout.setVisibility(View.VISIBLE);
        } else {
            baggageLayout.setVisibility(View.GONE);
        }
        String arrivalTime = localParamMap.get("arrivalTime");
        if (TextUtils.isEmpty(arrivalTime)) {
            arrivalTime = localParamMap.get("scheduledArrivalTime");
        }
        String arrivalTimeText = TextUtils.isEmpty(arrivalTime) ? "" : PassUtils.formatDateOrTime(arrivalTime, false);
        setTextOrDash(arrivalTimeView, arrivalTimeText);
        String arrivalTerminal = localParamMap.get("arrivalTerminal");
        setTextOrDash(arrivalTerminalView, arrivalTerminal);

        String arrivalCity = localParamMap.get("arrivalCity");
        setTextOrDash(arrivalCityView, arrivalCity);
        // Passes the maps on in the same order they were received, so setDetailTexts also reads
        // its display values from localParamMap.
        setDetailTexts(passDataField, i18nParamMap, localParamMap);
    }
}
