/*
 * Pages transit tickets in a ViewPager, building one inflated oversea_traffic_ticket_item view per
 * CardViewBean when setData runs. For each card, bindViews points the adapter's view fields at the
 * newly inflated item. The show and set methods then fill those fields from the parsed pass data
 * and the card's bar-code info, so binding must come first, and afterwards the fields refer to the
 * last card's views. Route, issuer, times, price, seat, logo and background colour come from
 * localized pass fields. The code area draws a bar code for codabar and a QR code otherwise,
 * dimmed with an expired badge unless the pass state is 1.
 */
package com.huawei.wallet.pass.ticket.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OverSeaTiansitTicketAdapter extends PagerAdapter {
    public static final String TAG = "OverSeaTiansitTicketAdapter";
    public List<CardViewBean> cardList = new ArrayList<>();
    public Context context;
    /**
     * Every view field below is reassigned by bindViews for each item, so at any moment it refers
     * to the item most recently bound.
     */
    public TextView destPlaceText;
    public TextView destStationText;
    public List<View> itemViews = new ArrayList<>();
    public TextView priceText;
    public TextView seatNumText;
    public RelativeLayout upperHalfLayout;
    public RelativeLayout lowerHalfLayout;
    public CircleLeftAndRightView shadowView;

    public TextView departureDateText;

    public TextView departureTimeText;

    public ImageView expiredIconView;

    public TextView issuerNameText;

    public ImageView logoView;

    public ImageView oneCodeView;

    public TextView originPlaceText;

    public TextView originStationText;

    public LinearLayout payCodeContainer;

    public LinearLayout priceLayout;

    public ImageView qrCodeView;

    public LinearLayout seatLayout;

    public TextView barcodeShowText;

    public TextView transitNumberText;

    public TextView arrivalTimeText;

    /**
     * The adapter starts with no pages; setData supplies the cards and builds the views.
     */
    public OverSeaTiansitTicketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Position must be below itemViews.size(); the cached view is returned as the page object,
     * which isViewFromObject compares by identity.
     */
    private View getItemView(ViewGroup container, int position) {
        LogC.info(TAG, "transit getItemView, position = " + position);
        View itemView = this.itemViews.get(position);
        container.addView(itemView);
        return itemView;
    }

    /**
     * A null card or null pass info is only logged. The parse result is still returned and may be
     * null, which showCodeInfo checks before reading fields.
     */
    private PassDataInfo getPassDataInfo(CardViewBean info) {
        if (info == null) {
            LogC.warn(TAG, "showAllCardsList : cardViewBean == null", false);
        }
        PassInfo passInfo = PassUtils.getPassInfo(info);
        if (passInfo == null) {
            LogC.warn(TAG, "showAllCardsList : passInfo == null", false);
        }
        return PassUtils.parsePassDataInfo(passInfo);
    }

    /**
     * Only a null card skips the item; showCards runs only when the pass data is non-null.
     */
    private void initDetailView(CardViewBean cardViewBean, PassDataInfo passDataInfo) {
        LogC.debug(TAG, "Transit initDetailView", false);
        if (cardViewBean == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportLog("initDetailView : passDataInfo is null");
            return;
        }
        if (passDataInfo != null) {
            showCards(passDataInfo);
        }
        // The code area and expiry state are filled even when pass data is null, using the card's
        // own bar-code info and pass state.
        showCodeInfo(cardViewBean);
        setExpiredInfo(cardViewBean);
    }

    /**
     * Overwrites every view field with children of convertView, so all later show and set calls
     * for the same card draw into this item.
     */
    private void bindViews(View convertView) {
        this.logoView = (ImageView) convertView.findViewById(R.id.iv_program_logo);
        this.originStationText = (TextView) convertView.findViewById(R.id.tv_origin_station);
        this.originPlaceText = (TextView) convertView.findViewById(R.id.tv_origin_place_name);
        this.destStationText = (TextView) convertView.findViewById(R.id.tv_dst_station);
        this.destPlaceText = (TextView) convertView.findViewById(R.id.tv_dst_place_name);
        this.issuerNameText = (TextView) convertView.findViewById(R.id.tv_issuer_name);
        this.departureDateText = (TextView) convertView.findViewById(R.id.tv_departure_date);
        this.departureTimeText = (TextView) convertView.findViewById(R.id.tv_departure_time);
        this.arrivalTimeText = (TextView) convertView.findViewById(R.id.tv_arrival_time);
        this.transitNumberText = (TextView) convertView.findViewById(R.id.tv_transit_number);
        this.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_ticket_price);
        this.seatLayout = (LinearLayout) convertView.findViewById(R.id.ll_ticket_seat);
        this.priceText = (TextView) convertView.findViewById(R.id.tv_ticket_price);
        this.seatNumText = (TextView) convertView.findViewById(R.id.tv_seat_num);
        this.payCodeContainer = (LinearLayout) convertView.findViewById(R.id.ll_pay_code_contains);
        this.qrCodeView = (ImageView) convertView.findViewById(R.id.iv_qr_code);
        this.barcodeShowText = (TextView) convertView.findViewById(R.id.tv_barcode_show);
        this.oneCodeView = (ImageView) convertView.findViewById(R.id.iv_one_code);
        this.expiredIconView = (ImageView) convertView.findViewById(R.id.iv_traffic_pass_expired_icon);
        this.upperHalfLayout = (RelativeLayout) convertView.findViewById(R.id.oversea_transit_higherhalf);
        this.lowerHalfLayout = (RelativeLayout) convertView.findViewById(R.id.oversea_transit_lowerhalf);
        this.shadowView = (CircleLeftAndRightView) convertView.findViewById(R.id.shadow_view);
        // Horizontal scrolling keeps a long code label on one line instead of wrapping it.
        this.barcodeShowText.setHorizontallyScrolling(true);
        this.barcodeShowText.setFocusable(true);
    }

    /**
     * Sends the message at once under the key_report_oversea_detail_info key, prefixed with the
     * class name.
     */
    private static void reportLog(String log) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info", "OverSeaTiansitTicketAdapter : reportLog : " + log);
    }

    private void buildItemViews() {
        this.itemViews.clear();
        for (CardViewBean cardViewBean : this.cardList) {
            // The view is inflated with a null parent, so it is not attached yet; instantiateItem
            // adds it to the pager later.
            View itemView = View.inflate(this.context, R.layout.oversea_traffic_ticket_item, null);
            bindViews(itemView);
            initDetailView(cardViewBean, PassUtils.parsePassDataInfo(PassUtils.getPassInfo(cardViewBean)));
            this.itemViews.add(itemView);
        }
    }

    private void showCodeInfo(CardViewBean cardViewBean) {
        // The card must carry bar-code info, because it is read here without a null check.
        CardBarCodeInfo cardBarCodeInfo = cardViewBean.getCardBarCodeInfo();
        String showCardNum = cardBarCodeInfo.getText();
        String codeType = cardBarCodeInfo.getType();
        String codeInfo = cardBarCodeInfo.getValue();
        // The label falls back from the code text to the code value. For example, with an empty
        // text and the value 12345, the label shows 12345.
        if (TextUtils.isEmpty(showCardNum)) {
            showCardNum = codeInfo;
        }
        this.barcodeShowText.setText(TextUtils.isEmpty(showCardNum) ? "" : showCardNum);
        PassDataInfo passDataInfo = getPassDataInfo(cardViewBean);
        String cardNumber = "";
        // The card number from the pass fields is a second fallback for the encoded value only.
        // The label set above is not updated, so a card with neither text nor value shows an empty
        // label under a code drawn from the card number.
        if (passDataInfo != null) {
            cardNumber = PassGlobalizationUtil.getLocalizedValue(passDataInfo.getFields(), "cardNumber", "commonField", "value");
        }
        if (StringUtil.isEmpty(codeInfo, true)) {
            codeInfo = cardNumber;
        }
        // When neither source gives a code, the whole code area is hidden.
        if (StringUtil.isEmpty(codeInfo, true)) {
            this.oneCodeView.setVisibility(View.GONE);
            this.qrCodeView.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else if ("codabar".equals(codeType)) {
            showBarCode(codeInfo);
        } else {
            showQrCode(codeInfo);
        }
    }

    private void showQrCode(String qrCode) {
        // An empty value returns before any visibility changes.
        if (TextUtils.isEmpty(qrCode)) {
            LogC.warn(TAG, "Transit showQrCode : codeInfo isEmpty", false);
            return;
        }
        Bitmap img = QrCodeUtils.createQrCode(qrCode, 750, 750);
        // The QR view is square and one third of the screen width: 360 pixels on a 1080-wide
        // screen, drawn from a 750 by 750 bitmap.
        float qrWidth = ((float) this.context.getResources().getDisplayMetrics().widthPixels) / 3.0f;
        ViewGroup.LayoutParams layoutParams = this.qrCodeView.getLayoutParams();
        layoutParams.width = (int) (qrWidth + 0.5d);
        layoutParams.height = layoutParams.width;
        this.qrCodeView.setVisibility(View.VISIBLE);
        this.payCodeContainer.setVisibility(View.VISIBLE);
        // Hiding the bar-code view keeps only one code visible in the shared container;
        // showBarCode does the reverse.
        this.oneCodeView.setVisibility(View.GONE);
        this.qrCodeView.setLayoutParams(layoutParams);
        this.qrCodeView.setImageBitmap(img);
    }

    /**
     * Wrapping through DrawableCompat lets setTint work on all API levels; the tint is skipped
     * when the wrapped drawable is null.
     */
    private Drawable getTintedDrawable(int drawableId, int color) {
        Drawable tintedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, drawableId));
        if (tintedDrawable != null) {
            DrawableCompat.setTint(tintedDrawable, color);
        }
        return tintedDrawable;
    }

    public List<View> getItemViews() {
        return this.itemViews;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.cardList.size();
    }

    /**
     * -2 is POSITION_NONE, so every page is treated as changed and notifyDataSetChanged makes the
     * pager rebuild all pages from itemViews.
     */
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    /**
     * The colour comes from the backgroundColor append value. When PassUtils.isValidColor accepts
     * it, the top shape, bottom shape and shadow strip are tinted with it; otherwise all three use
     * ps_transit_background. passDataInfo must be non-null, because its fields are read at once.
     */
    public final void setBackgroundByColor(PassDataInfo passDataInfo) {
        String defaultColor = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        LogC.info(TAG, "Boarding setBackGroundColor color=" + defaultColor);
        if (PassUtils.isValidColor(defaultColor)) {
            int color = Color.parseColor(defaultColor);
            this.upperHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, color));
            this.lowerHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, color));
            this.shadowView.setBackgroundColor(color);
            // Returning here skips the default colour below.
            return;
        }
        this.upperHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, this.context.getResources().getColor(R.color.ps_transit_background)));
        this.lowerHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, this.context.getResources().getColor(R.color.ps_transit_background)));
        this.shadowView.setBackgroundColor(this.context.getResources().getColor(R.color.ps_transit_background));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);
    }

    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * The list must be non-null, because ArrayList.addAll throws NullPointerException on null.
     * Views are rebuilt before notifying, so the pager finds the new pages when it re-instantiates
     * them.
     */
    public void setData(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        buildItemViews();
        notifyDataSetChanged();
    }

    public final void setExpiredInfo(CardViewBean cardViewBean) {
        // State 1 shows the code at full opacity with no badge. Any other state dims the code
        // views and label to half opacity and shows the expired icon.
        int cardExpiredState = cardViewBean.getPassState();
        LogC.debug(TAG, "traffic setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
        if (cardExpiredState == 1) {
            this.oneCodeView.setAlpha(1.0f);
            this.qrCodeView.setAlpha(1.0f);
            this.barcodeShowText.setAlpha(1.0f);
            this.expiredIconView.setVisibility(View.GONE);
            return;
        }
        this.oneCodeView.setAlpha(0.5f);
        this.qrCodeView.setAlpha(0.5f);
        this.barcodeShowText.setAlpha(0.5f);
        this.expiredIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Without fields this returns early and leaves the inflated defaults. Each value is looked up
     * by key inside commonField or ticketInfoList and read from its value entry, and the
     * background colour is applied last.
     */
    public final void showCards(PassDataInfo passDataInfo) {
        LogC.debug(TAG, "Transit showCards begin", false);
        PassDataField field = passDataInfo.getFields();
        if (field == null) {
            return;
        }
        String logoUrl = PassGlobalizationUtil.getLocalizedValue(field, "logo", "commonField", "value");
        String merchantName = PassGlobalizationUtil.getLocalizedValue(field, "merchantName", "commonField", "value");
        String transitNumber = PassGlobalizationUtil.getLocalizedValue(field, "transitNumber", "ticketInfoList", "value");
        String originStationName = PassGlobalizationUtil.getLocalizedValue(field, "departureStationName", "ticketInfoList", "value");
        String originPlaceName = PassGlobalizationUtil.getLocalizedValue(field, "departureCityName", "ticketInfoList", "value");
        String destStationName = PassGlobalizationUtil.getLocalizedValue(field, "arrivalStationName", "ticketInfoList", "value");
        String destPlaceName = PassGlobalizationUtil.getLocalizedValue(field, "arrivalCityName", "ticketInfoList", "value");
        setLogo(this.logoView, logoUrl);
        this.issuerNameText.setText(merchantName);
        this.transitNumberText.setText(transitNumber);
        this.originStationText.setText(originStationName);
        this.originPlaceText.setText(originPlaceName);
        this.destStationText.setText(destStationName);
        this.destPlaceText.setText(destPlaceName);
        showTimeInfo(field);
        showPriceAndSeat(field);
        setBackgroundByColor(passDataInfo);
    }

    /**
     * An empty URL shows the bundled transit logo at once. Otherwise the image loads from the URL,
     * with circle request options built around the same bundled logo.
     */
    public final void setLogo(ImageView img, String logoUrl) {
        LogC.info(TAG, "setTransitCardLogo : start");
        if (TextUtils.isEmpty(logoUrl)) {
            img.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_logo_transit));
            LogC.info(TAG, "setTransitCardLogo : show logo from logoLocal");
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("OverSeaTiansitTicketAdapter_setTransitCardLogo_ivLogo", this.context, img).setUrl(logoUrl).setRequestOptions(PassUtils.buildCircleRequestOptions(R.drawable.ic_logo_transit)));
            LogC.info(TAG, "setTransitCardLogo : show logo from logoUrl");
        }
    }

    public final void showBarCode(String barCode) {
        // An empty value returns before the layout or any visibility changes.
        if (TextUtils.isEmpty(barCode)) {
            LogC.warn(TAG, "Transit showBarCode : codeInfo isEmpty", false);
            return;
        }
        // Bar codes are drawn with a 3.8:1 width-to-height ratio
        int barHeight = (int) ((1300.0d / 3.8d) + 0.5d);
        Bitmap barImage = QrCodeUtils.createBarCode(barCode, 1300, barHeight);
        // The view is three fifths of the screen width and keeps the 3.8:1 ratio. A 1080-pixel
        // screen gives 648 by (int)(648 / 3.8 + 0.5) = 171, while the bitmap is 1300 by 342.
        float screenWidth = (((float) this.context.getResources().getDisplayMetrics().widthPixels) * 3.0f) / 5.0f;
        ViewGroup.LayoutParams layoutParams = this.oneCodeView.getLayoutParams();
        layoutParams.width = (int) (((double) screenWidth) + 0.5d);
        layoutParams.height = (int) (((double) screenWidth) / 3.8d + 0.5d);
        LogC.e(TAG, "Transit showBarCode, width=" + layoutParams.width + ", height=" + layoutParams.height);
        this.oneCodeView.setLayoutParams(layoutParams);
        this.oneCodeView.setImageBitmap(barImage);
        this.payCodeContainer.setVisibility(View.VISIBLE);
        this.oneCodeView.setVisibility(View.VISIBLE);
        this.qrCodeView.setVisibility(View.GONE);
    }

    public final void showPriceAndSeat(PassDataField field) {
        String seatNum;
        String price = PassGlobalizationUtil.getLocalizedValue(field, "ticketFaceValue", "appendField", "value");
        String seatNumber = PassGlobalizationUtil.getLocalizedValue(field, "seatNumber", "ticketInfoList", "value");
        String carriage = PassGlobalizationUtil.getLocalizedValue(field, "carriage", "ticketInfoList", "value");
        String ticketStatus = PassGlobalizationUtil.getLocalizedValue(field, "ticketStatus", "commonField", "value");
        // The carriage, or the ticket status when the carriage is empty, is used only to decide
        // centring; the seat label always shows seatNumber.
        if (!TextUtils.isEmpty(carriage)) {
            seatNum = carriage;
        } else {
            seatNum = ticketStatus;
        }
        String faceValueUnit = field.getCurrencyCode();
        // Gravity 17 is Gravity.CENTER, so when one of price and seat is hidden, the other is
        // centred in the row.
        if (TextUtils.isEmpty(price)) {
            this.priceLayout.setVisibility(View.GONE);
            this.seatLayout.setGravity(17);
        }
        if (TextUtils.isEmpty(seatNumber)) {
            this.seatLayout.setVisibility(View.GONE);
            this.priceLayout.setGravity(17);
        }
        // With neither carriage nor status, both blocks are centred.
        if (TextUtils.isEmpty(seatNum)) {
            this.priceLayout.setGravity(17);
            this.seatLayout.setGravity(17);
        }
        // The currency code prefixes the price with a space, so EUR and 25.00 give EUR 25.00;
        // without a code, only the price shows.
        String priceStr = !TextUtils.isEmpty(faceValueUnit) ? faceValueUnit + " " : "";
        this.priceText.setText(priceStr + price);
        this.seatNumText.setText(seatNumber);
    }

    /**
     * The same departureTime value feeds both the date label (flag true) and the time label (flag
     * false); arrival shows only the flag-false form.
     */
    public final void showTimeInfo(PassDataField field) {
        String arrivalTime = PassGlobalizationUtil.getLocalizedValue(field, "arrivalTime", "ticketInfoList", "value");
        this.arrivalTimeText.setText(PassUtils.formatDateOrTime(arrivalTime, false));
        String departureTime = PassGlobalizationUtil.getLocalizedValue(field, "departureTime", "ticketInfoList", "value");
        this.departureDateText.setText(PassUtils.formatDateOrTime(departureTime, true));
        this.departureTimeText.setText(PassUtils.formatDateOrTime(departureTime, false));
    }
}
