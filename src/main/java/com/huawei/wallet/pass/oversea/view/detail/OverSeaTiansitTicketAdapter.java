/*
 * Supplies a ViewPager with one prebuilt page per overseas transit ticket. setData copies the card
 * beans, inflates and fills a page for each bean up front, and then notifies the pager;
 * instantiateItem only attaches the page already built for that position. The many view fields are
 * shared scratch state: bindViews points them at the views of one freshly inflated page, and the
 * fill methods (showCards, showCodeInfo, setExpiredInfo and their helpers) write through them. So
 * for each bean, bindViews must run before initDetailView. Each page shows route, times, seat and
 * price, a QR or one-dimensional code, a tinted background and an expired overlay.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OverSeaTiansitTicketAdapter extends PagerAdapter {
    private static final String TAG = "OverSeaTiansitTicketAdapter";

    /**
     * This field and the other view fields below point at the views of the page most recently
     * passed to bindViews, and are overwritten for every bean; they are only meaningful while that
     * page is being filled.
     */
    private TextView arrivalTimeView;

    private TextView barcodeTextView;

    /**
     * The pager's data, index-aligned with itemViews; getCount reports its size, and setData
     * replaces its whole contents.
     */
    private List<CardViewBean> cardBeans = new ArrayList<>();

    private Context context;

    private LinearLayout upperHalfLayout;

    private LinearLayout lowerHalfLayout;

    private TextView departureDateView;

    private TextView departureTimeView;

    private TextView dstPlaceNameView;

    private TextView dstStationView;

    private ImageView expiredIconImage;

    /**
     * Prebuilt pages, one per entry of cardBeans at the same index, so getItemView can look a page
     * up by pager position.
     */
    private List<View> itemViews = new ArrayList<>();

    private ImageView logoImage;

    private ImageView oneCodeImage;

    private TextView originPlaceNameView;

    private TextView originStationView;

    private LinearLayout payCodeContainer;

    private LinearLayout priceLayout;

    private ImageView qrCodeImage;

    private LinearLayout seatLayout;

    private TextView seatNumView;

    private CircleLeftAndRightView shadowView;

    private TextView ticketPriceView;

    private TextView transitNumberView;

    private TextView merchantNameView;

    public OverSeaTiansitTicketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return cardBeans.size();
    }

    /**
     * The views are rebuilt before notifyDataSetChanged so that, when the pager re-queries
     * getCount and instantiateItem, it sees the new pages; the caller's list is copied, so later
     * changes to it are not picked up.
     */
    public void setData(List<CardViewBean> cardViewBeans) {
        cardBeans.clear();
        cardBeans.addAll(cardViewBeans);
        buildItemViews();
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getItemView(container, position);
    }

    /**
     * Each page is inflated with no parent, then bound, then filled, in that order, because the
     * fill methods write through the fields that bindViews just set. A page whose pass data cannot
     * be resolved is still added (left unfilled) so indices stay aligned with cardBeans.
     */
    private void buildItemViews() {
        itemViews.clear();
        for (CardViewBean bean : cardBeans) {
            View view = View.inflate(context, R.layout.oversea_traffic_ticket_item, null);
            bindViews(view);
            initDetailView(bean, PassUtils.getPassDataInfo(PassUtils.getPassInfo(bean)));
            itemViews.add(view);
        }
    }

    /**
     * The prebuilt page is attached as is; destroyItem detaches it again, so the same page can be
     * re-added when the pager revisits the position.
     */
    private View getItemView(ViewGroup container, int position) {
        LogC.i(TAG, "transit getItemView, position = " + position);
        View view = itemViews.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Returns the adapter's own list, so callers see the pages that buildItemViews rebuilds.
     */
    public List<View> getViewList() {
        return itemViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes the pager drop and re-instantiate every page
     * on notifyDataSetChanged, so pages rebuilt by setData actually appear.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * All lookups are scoped to the given page, so the shared fields end up pointing only at that
     * page's views; the code text is set to scroll horizontally instead of wrapping.
     */
    private void bindViews(View view) {
        logoImage = view.findViewById(R.id.iv_program_logo);
        originStationView = view.findViewById(R.id.tv_origin_station);
        originPlaceNameView = view.findViewById(R.id.tv_origin_place_name);
        dstStationView = view.findViewById(R.id.tv_dst_station);
        dstPlaceNameView = view.findViewById(R.id.tv_dst_place_name);
        merchantNameView = view.findViewById(R.id.tv_issuer_name);
        departureDateView = view.findViewById(R.id.tv_departure_date);
        departureTimeView = view.findViewById(R.id.tv_departure_time);
        arrivalTimeView = view.findViewById(R.id.tv_arrival_time);
        transitNumberView = view.findViewById(R.id.tv_transit_number);
        priceLayout = view.findViewById(R.id.ll_ticket_price);
        seatLayout = view.findViewById(R.id.ll_ticket_seat);
        ticketPriceView = view.findViewById(R.id.tv_ticket_price);
        seatNumView = view.findViewById(R.id.tv_seat_num);
        payCodeContainer = view.findViewById(R.id.ll_pay_code_contains);
        qrCodeImage = view.findViewById(R.id.iv_qr_code);
        barcodeTextView = view.findViewById(R.id.tv_barcode_show);
        oneCodeImage = view.findViewById(R.id.iv_one_code);
        expiredIconImage = view.findViewById(R.id.iv_traffic_pass_expired_icon);
        upperHalfLayout = view.findViewById(R.id.oversea_transit_higherhalf);
        lowerHalfLayout = view.findViewById(R.id.oversea_transit_lowerhalf);
        shadowView = view.findViewById(R.id.shadow_view);
        barcodeTextView.setHorizontallyScrolling(true);
        barcodeTextView.setFocusable(true);
    }

    /**
     * Missing bean or pass data leaves the page in its inflated default state and sends an
     * analytics report; otherwise the texts and background are filled first, then the code, then
     * the expired styling, which changes the opacity of the code views.
     */
    private void initDetailView(CardViewBean cardViewBean, PassDataInfo passDataInfo) {
        LogC.i(TAG, "Transit initDetailView", false);
        if (cardViewBean == null || passDataInfo == null) {
            LogC.e(TAG, "initDetailView : passDataInfo is null");
            reportError("initDetailView : passDataInfo is null");
            return;
        }
        showCards(passDataInfo);
        showCodeInfo(cardViewBean);
        setExpiredInfo(cardViewBean);
    }

    /**
     * Without a fields object, the method returns before any text, time, ticket or background
     * value is set. Each string is looked up by key within a named section ("commonField" for logo
     * and merchant, "ticketInfoList" for route data), taking its "value" entry.
     */
    private void showCards(PassDataInfo passDataInfo) {
        LogC.i(TAG, "Transit showCards begin", false);
        PassDataField mPassDataField = passDataInfo.getFields();
        if (mPassDataField == null) {
            return;
        }
        String logoUrl = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField, "logo", "commonField",
                "value");
        String merchantName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField, "merchantName",
                "commonField", "value");
        String transitNumber = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField, "transitNumber",
                "ticketInfoList", "value");
        String departureStationName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "departureStationName", "ticketInfoList", "value");
        String departureCityName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "departureCityName", "ticketInfoList", "value");
        String arrivalStationName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "arrivalStationName", "ticketInfoList", "value");
        String arrivalCityName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField, "arrivalCityName",
                "ticketInfoList", "value");
        setTransitCardLogo(logoImage, logoUrl);
        merchantNameView.setText(merchantName);
        transitNumberView.setText(transitNumber);
        originStationView.setText(departureStationName);
        originPlaceNameView.setText(departureCityName);
        dstStationView.setText(arrivalStationName);
        dstPlaceNameView.setText(arrivalCityName);
        setTimeInfo(mPassDataField);
        setTicketInfo(mPassDataField);
        setBackGroundColor(passDataInfo);
    }

    /**
     * Below API 17 the image is left untouched. With a URL, Glide loads it, using the default
     * circular transit logo as a fallback image; an empty URL shows the local transit logo
     * directly.
     */
    private void setTransitCardLogo(ImageView imageView, String logoUrl) {
        LogC.i(TAG, "setTransitCardLogo : start");
        int idRes = R.drawable.ic_logo_transit;
        if (Build.VERSION.SDK_INT < 17) {
            return;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            HwGlideUtil.loadImage(context, logoUrl, imageView, PassUtils.getDefaultCircleLogo(idRes));
            LogC.i(TAG, "setTransitCardLogo : show logo from logoUrl");
            return;
        }
        imageView.setImageDrawable(context.getResources().getDrawable(idRes));
        LogC.i(TAG, "setTransitCardLogo : show logo from logoLocal");
    }

    /**
     * One colour tints the top shape, the bottom shape and the shadow strip, so the card reads as
     * a single block. A missing or invalid "backgroundColor" append value falls back to
     * ps_transit_background for all three.
     */
    private void setBackGroundColor(PassDataInfo passDataInfo) {
        String color = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "backgroundColor");
        LogC.i(TAG, "Boarding setBackGroundColor color=" + color);
        if (PassUtils.isColorStringValid(color)) {
            int iColor = Color.parseColor(color);
            upperHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, iColor));
            lowerHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, iColor));
            shadowView.setBackgroundColor(iColor);
        } else {
            upperHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top,
                            context.getResources().getColor(R.color.ps_transit_background)));
            lowerHalfLayout.setBackground(
                    getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom,
                            context.getResources().getColor(R.color.ps_transit_background)));
            shadowView.setBackgroundColor(
                    context.getResources().getColor(R.color.ps_transit_background));
        }
    }

    /**
     * Tinting is applied only on Lollipop and later; on older versions, or if wrapping yields
     * null, the drawable is returned untinted.
     */
    private Drawable getTintedDrawable(int drawableRes, int color) {
        Drawable wrappedDrawable = DrawableCompat
                .wrap(ContextCompat.getDrawable(context, drawableRes));
        if (!(wrappedDrawable == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            DrawableCompat.setTint(wrappedDrawable, color);
        }
        return wrappedDrawable;
    }

    /**
     * Gravity 17 is Gravity.CENTER: when one of price or seat is hidden, the other is centred.
     * Carriage falls back to ticket status, and is used only to decide whether both blocks are
     * centred. Visibility is only ever set to GONE here, which relies on each page being freshly
     * inflated. Example: currency "EUR" and price "35" show "EUR 35"; with no currency, just "35".
     */
    private void setTicketInfo(PassDataField mPassDataField) {
        String ticketPrice = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketFaceValue", "appendField", "value");
        String seatNumber = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "seatNumber", "ticketInfoList", "value");
        String carriageNum = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "carriage", "ticketInfoList", "value");
        String ticketStatus = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketStatus", "commonField", "value");
        carriageNum = !TextUtils.isEmpty(carriageNum) ? carriageNum : ticketStatus;
        String currencyCode = mPassDataField.getCurrencyCode();
        if (TextUtils.isEmpty(ticketPrice)) {
            priceLayout.setVisibility(View.GONE);
            seatLayout.setGravity(17);
        }
        if (TextUtils.isEmpty(seatNumber)) {
            seatLayout.setVisibility(View.GONE);
            priceLayout.setGravity(17);
        }
        if (TextUtils.isEmpty(carriageNum)) {
            priceLayout.setGravity(17);
            seatLayout.setGravity(17);
        }
        String currencyPrefix = !TextUtils.isEmpty(currencyCode) ? currencyCode + " " : "";
        ticketPriceView.setText(currencyPrefix + ticketPrice);
        seatNumView.setText(seatNumber);
    }

    /**
     * The same departure value fills two views: getTime with true feeds the date view, and with
     * false the time view. Arrival uses only the false form.
     */
    private void setTimeInfo(PassDataField mPassDataField) {
        String arrivalTime = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField, "arrivalTime",
                "ticketInfoList", "value");
        arrivalTimeView.setText(PassUtils.getTime(arrivalTime, false));
        String departureTime = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "departureTime", "ticketInfoList", "value");
        departureDateView.setText(PassUtils.getTime(departureTime, true));
        departureTimeView.setText(PassUtils.getTime(departureTime, false));
    }

    /**
     * The displayed text falls back from the code's text to its value, then to an empty string.
     * The text is set before the card-number fallback, so a code built from the card number is
     * drawn without that number appearing as text. Type "codabar" gives a one-dimensional code;
     * any other type, including none, gives a QR code. A blank value after the fallback hides all
     * code views.
     */
    private void showCodeInfo(CardViewBean cardViewBean) {
        CardBarCodeInfo barCodeInfo = cardViewBean.getCardBarCodeInfo();
        String codeShowStr = barCodeInfo.getText();
        String codeType = barCodeInfo.getType();
        String codeInfo = barCodeInfo.getValue();
        if (TextUtils.isEmpty(codeShowStr)) {
            codeShowStr = codeInfo;
        }
        if (TextUtils.isEmpty(codeShowStr)) {
            codeShowStr = "";
        }
        barcodeTextView.setText(codeShowStr);
        PassDataInfo passDataInfo = findPassDataInfo(cardViewBean);
        // Fall back to the card number when the bar code carries no value
        if (StringUtil.isEmpty(codeInfo, true)) {
            codeInfo = passDataInfo != null ? PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                    "cardNumber", "commonField", "value") : "";
        }
        if (StringUtil.isEmpty(codeInfo, true)) {
            oneCodeImage.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            payCodeContainer.setVisibility(View.GONE);
        } else if ("codabar".equals(codeType)) {
            showBarCode(codeInfo);
        } else {
            showQrCode(codeInfo);
        }
    }

    /**
     * The bitmap is drawn at 1300 wide and 1300/3.8 + 0.5 = 342 high. It is displayed at three
     * fifths of the screen width with the same 3.8 ratio: on a 1080 px screen, 648 + 0.5 → 648
     * wide and 648/3.8 + 0.5 → 171 high.
     */
    private void showBarCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.e(TAG, "Transit showBarCode : codeInfo isEmpty", false);
            return;
        }
        int maxEdge = 1300;
        Bitmap bitmap = QrCodeUtils.createOneDCode(codeInfo, maxEdge,
                (int) ((((double) maxEdge) / 3.8d) + 0.5d));
        ViewGroup.LayoutParams params = oneCodeImage.getLayoutParams();
        double codeWidth = context.getResources().getDisplayMetrics().widthPixels * 3.0F / 5.0F;
        params.width = (int) (codeWidth + 0.5d);
        params.height = (int) ((codeWidth / 3.8d) + 0.5d);
        LogC.e(TAG, "Transit showBarCode, width=" + params.width + ", height=" + params.height);
        oneCodeImage.setLayoutParams(params);
        oneCodeImage.setImageBitmap(bitmap);
        payCodeContainer.setVisibility(View.VISIBLE);
        oneCodeImage.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * A 750 by 750 bitmap is displayed as a square one third of the screen width; on a 1080 px
     * screen that is 360 + 0.5 → 360 px per side.
     */
    private void showQrCode(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            LogC.e(TAG, "Transit showQrCode : codeInfo isEmpty", false);
            return;
        }
        Bitmap bitmap = QrCodeUtils.createQRCode(codeInfo, 750, 750);
        ViewGroup.LayoutParams params = qrCodeImage.getLayoutParams();
        float skipMargin = context.getResources().getDisplayMetrics().widthPixels / 3.0F;
        params.width = (int) (((double) skipMargin) + 0.5d);
        params.height = params.width;
        qrCodeImage.setVisibility(View.VISIBLE);
        payCodeContainer.setVisibility(View.VISIBLE);
        oneCodeImage.setVisibility(View.GONE);
        qrCodeImage.setLayoutParams(params);
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Pass state 1 shows the code views at full opacity with the expired icon hidden. Every other
     * state dims the code images and text to half opacity and shows the expired icon.
     */
    private void setExpiredInfo(CardViewBean cardViewBean) {
        int cardExpiredState = cardViewBean.getPassState();
        LogC.i(TAG, "traffic setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
        if (cardExpiredState == 1) {
            oneCodeImage.setAlpha(1.0f);
            qrCodeImage.setAlpha(1.0f);
            barcodeTextView.setAlpha(1.0f);
            expiredIconImage.setVisibility(View.GONE);
            return;
        }
        oneCodeImage.setAlpha(0.5f);
        qrCodeImage.setAlpha(0.5f);
        barcodeTextView.setAlpha(0.5f);
        expiredIconImage.setVisibility(View.VISIBLE);
    }

    /**
     * Nulls are only logged, not returned early, so the result can be null; showCodeInfo checks
     * for that. The pass data is resolved through PassUtils, the same route buildItemViews uses.
     */
    private PassDataInfo findPassDataInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "showAllCardsList : cardViewBean == null", false);
        }
        PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "showAllCardsList : passInfo == null", false);
        }
        return PassUtils.getPassDataInfo(passInfo);
    }

    /**
     * Failures go to the shared "key_report_oversea_detail_info" analytics key, prefixed with this
     * adapter's tag.
     */
    private static void reportError(String error) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info", TAG + " : reportLog : " + error);
    }
}
