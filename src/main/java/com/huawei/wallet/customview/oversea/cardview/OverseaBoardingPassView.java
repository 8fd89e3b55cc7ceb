/*
 * Renders a boarding-pass card from the pass parameter map of a CardViewBean. The constructor
 * selects the card_oversea_boarding_pass layout and a design height of 136. initViews binds every
 * child view. setData first delegates to the base class and then works from the inherited
 * cardViewBean field. In order, it sizes the card, loads the logo, fills and rearranges the text,
 * paints the background and text colours, attaches a listener that resizes the card after layout,
 * and applies the disabled and security-check states. Both sizing paths use a width-to-height
 * ratio of 328:cardBaseHeight.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.util.Map;

/**
 * 机票卡/长登机牌
 */
public class OverseaBoardingPassView extends CardItemView {
    public static final String TAG = "OverseaBoardingPassView";
    /**
     * Target of setImgParams. It is separate from cardImageRl, which setData sizes.
     */
    public RelativeLayout boardingOneCardLayout;
    public ImageView oneCardBg;
    public TextView flightNumberText;
    public ImageView logoImage;
    public TextView merchantNameText;
    public TextView departureCityText;
    public TextView departureDateText;
    public TextView departureTimeText;
    public TextView arrivalTimeText;
    public TextView arrivalCityText;
    public TextView disabledIconText;
    public RoundCornersImageView disableCover;
    public ImageView boardingBottomShadow;
    public ImageView safetyInspectionIcon;
    public ImageView transitIcon;

    public OverseaBoardingPassView(Context context) {
        this(context, null);
    }

    public OverseaBoardingPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaBoardingPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_oversea_boarding_pass);
        // Design height against a design width of 328. setCardLayoutParams and the layout listener
        // scale the real width by this ratio.
        cardBaseHeight = 136;
    }

    @Override
    public void initViews() {
        boardingOneCardLayout = findViewById(R.id.rl_boarding_one_card);
        // Inherited field. setData sizes it and attaches the ratio listener to it.
        cardImageRl = findViewById(R.id.rl_boarding_pass);
        oneCardBg = findViewById(R.id.iv_oversea_boarding_one_card_bg);
        flightNumberText = findViewById(R.id.tv_flight_number);
        logoImage = findViewById(R.id.iv_logo);
        merchantNameText = findViewById(R.id.tv_merchant_name);
        departureCityText = findViewById(R.id.tv_departure_city);
        departureDateText = findViewById(R.id.tv_departure_date);
        departureTimeText = findViewById(R.id.tv_departure_time);
        arrivalTimeText = findViewById(R.id.tv_arrival_time);
        arrivalCityText = findViewById(R.id.tv_arrival_city);
        disabledIconText = findViewById(R.id.tv_disabled_icon);
        disableCover = findViewById(R.id.iv_disable_cover);
        boardingBottomShadow = findViewById(R.id.iv_boarding_bottom_shadow);
        // Kept invisible until setBoardingImgBg fades it in after 800 ms.
        boardingBottomShadow.setVisibility(INVISIBLE);
        safetyInspectionIcon = findViewById(R.id.iv_safty_inspection);
        transitIcon = findViewById(R.id.iv_transit_ico);
    }

    /**
     * Multiplies before dividing, then truncates. For example, 400 * 136 / 328 = 165. A
     * designRadio of 0 throws ArithmeticException.
     */
    public int scaleValue(int designSize, int designRadio, int newRadio) {
        return designSize * newRadio / designRadio;
    }

    /**
     * With no URL, the bundled drawable defaultId is set directly. Otherwise the URL goes through
     * WalletImageLoader with a circle crop, and defaultId is shown while loading, on error and for
     * a null model. A missing resource id is logged instead of thrown.
     */
    public void setLogoImage(CardViewBean cardBean, ImageView logoIv) {
        try {
            int defaultId = cardBean.getLogoImageId();
            String logoUrl = cardBean.getLogoImageUrl();
            if (TextUtils.isEmpty(logoUrl)) {
                logoIv.setImageDrawable(context.getResources().getDrawable(defaultId));
            } else {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).
                        placeholder(defaultId).error(defaultId).fallback(defaultId);
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                        "OverseaBoardingPassView_setBoardingProgramLogo_iv_logo", context, logoIv)
                        .setUrl(logoUrl).setRequestOptions(requestOptions));
            }
        } catch (Resources.NotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "setBoardingProgramLogo Resources.NotFoundException", false);
        }
    }

    /**
     * Uses the pass colour if UiUtil accepts it, otherwise kit_boarding_bg_default. The solid
     * drawable is loaded into oneCardBg through Glide, then the bottom shadow is scheduled to fade
     * in after 800 ms over 800 ms.
     */
    private void setBoardingImgBg(String backgroundColor) {
        ColorDrawable colorDrawable;
        if (UiUtil.isColorValid(backgroundColor)) {
            LogC.info(TAG, "setData setBoardingImgBg color valid = " + backgroundColor);
            colorDrawable = new ColorDrawable(Color.parseColor(backgroundColor));
        } else {
            LogC.info(TAG, "setData setBoardingImgBg color invalid = " + backgroundColor + " set default");
            colorDrawable = new ColorDrawable(getResources().getColor(R.color.kit_boarding_bg_default));
        }
        LogC.info(TAG, "setData setBoardingImgBg show card");
        Glide.with(context).load(colorDrawable).into(oneCardBg);
        OverSeaCardViewUtils.fadeInDelayed(boardingBottomShadow, 800);
    }

    /**
     * Only applies when the card sits in a RelativeLayout. Height follows width at
     * 328:cardBaseHeight, e.g. width 656 gives height 272.
     */
    private void setCardLayoutParams(View rootView) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
        // The width comes from the base class. The listener attached later in setData overwrites
        // both width and height with its own computed width.
        relativeLayoutParams.width = getCardItemWidth();
        relativeLayoutParams.height = scaleValue(relativeLayoutParams.width, 328, cardBaseHeight);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Missing keys leave the text empty. updateTimeFields reads these texts back and moves them
     * around, so this must run just before it.
     */
    private void setCommonField(Map<String, String> passMap) {
        flightNumberText.setText(passMap.get("flightNumber"));
        merchantNameText.setText(passMap.get("merchantName"));
        departureCityText.setText(passMap.get("departureCity"));
        arrivalCityText.setText(passMap.get("arrivalCity"));
    }

    /**
     * 更新时间、日期元素
     *
     * @param passMap 登机牌参数
     */
    public final void updateTimeFields(Map<String, String> passMap) {
        // The actual departure time takes priority. scheduledDepartureTime is used only when it is
        // null or empty, and arrival works the same way below.
        String scheduleDepartureTime = passMap.get("departureTime");
        String date;
        if (TextUtils.isEmpty(scheduleDepartureTime)) {
            scheduleDepartureTime = passMap.get("scheduledDepartureTime");
        }
        String scheduleArrivalTime = passMap.get("arrivalTime");
        if (TextUtils.isEmpty(scheduleArrivalTime)) {
            scheduleArrivalTime = passMap.get("scheduledArrivalTime");
        }

        // 无到达时间时，城市移到时间位置，出发时间显示在到达城市位置，隐藏航班号
        if (TextUtils.isEmpty(scheduleArrivalTime)) {
            // Moves texts that setCommonField just wrote: the arrival city goes to
            // arrivalTimeText, the departure city to departureTimeText, and the flight number to
            // departureCityText.
            arrivalTimeText.setText(arrivalCityText.getText());
            departureTimeText.setText(departureCityText.getText());
            arrivalCityText.setText(TimeUtil.getDateOrTimePart(scheduleDepartureTime, false));
            departureCityText.setText(flightNumberText.getText());
            // INVISIBLE rather than GONE keeps the flight number's space in the layout.
            flightNumberText.setVisibility(INVISIBLE);
        } else {
            departureTimeText.setText(TimeUtil.getDateOrTimePart(scheduleDepartureTime, false));
            arrivalTimeText.setText(TimeUtil.getDateOrTimePart(scheduleArrivalTime, false));
        }
        // 统一取出发时间为更新日期的依据
        date = TimeUtil.getLocalDateString(scheduleDepartureTime);
        departureDateText.setText(date);
    }

    private void setTextColor(String textColor) {
        // White is the default and is replaced only by a colour that is non-empty and accepted by
        // UiUtil.
        int textColorInt = Color.parseColor("#FFFFFF");
        if (TextUtils.isEmpty(textColor) || !UiUtil.isColorValid(textColor)) {
            transitIcon.setBackgroundResource(R.drawable.ic_boarding);
        } else {
            textColorInt = Color.parseColor(textColor);
        }

        merchantNameText.setTextColor(textColorInt);
        departureCityText.setTextColor(textColorInt);
        departureTimeText.setTextColor(textColorInt);
        flightNumberText.setTextColor(textColorInt);
        arrivalCityText.setTextColor(textColorInt);
        arrivalTimeText.setTextColor(textColorInt);
        departureDateText.setTextColor(textColorInt);
        // Every text field and the transit icon end up in the same colour, with the icon as a
        // tinted ic_boarding.
        transitIcon.setBackground(ImageUtil.getTintedDrawable(context, R.drawable.ic_boarding, textColorInt));
    }

    /**
     * Any pass state other than 1 counts as disabled. It shows the disabled label and covers the
     * card with the CS_white_60_percent colour loaded through Glide. State 1 hides both with GONE.
     * Only RTL switches the label background to shape_disabled_bg_rtl.
     */
    public final void updateDisabledState() {
        if (cardViewBean.getPassState() != 1) {
            disabledIconText.setText(context.getResources().getString(R.string.wc_pass_ticket_disabled));
            disabledIconText.setVisibility(VISIBLE);

            Drawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.CS_white_60_percent));
            Glide.with(context).load(colorDrawable).into(disableCover);
            disableCover.setVisibility(VISIBLE);

            if (UiUtil.isRtl()) {
                disabledIconText.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
        } else {
            disabledIconText.setVisibility(GONE);
            disableCover.setVisibility(GONE);
        }
    }

    public final void updateSafetyInspection() {
        // The icon is shown only when the bean has a non-empty ext icon URL. Otherwise it is GONE
        // and no request is made.
        if (cardViewBean != null && !TextUtils.isEmpty(cardViewBean.getExtIconUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "OverseaBoardingPassView_setSaftyInspection_iv_safty_inspection",
                    context, safetyInspectionIcon).setUrl(cardViewBean.getExtIconUrl()));
            safetyInspectionIcon.setVisibility(VISIBLE);
        } else {
            safetyInspectionIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setData(CardViewBean cardViewBean, Drawable drawable) {
        // Must run first, because every step below reads this.cardViewBean instead of the
        // parameter.
        super.setData(cardViewBean, drawable);

        // Sizes the card immediately. The listener attached below resizes it again on the next
        // global layout.
        setCardLayoutParams(cardImageRl);

        setLogoImage(this.cardViewBean, logoImage);

        Map<String, String> passParamsMap = this.cardViewBean.getPassParamsMap();

        setCommonField(passParamsMap);

        // Must follow setCommonField, because it relocates the texts just set.
        updateTimeFields(passParamsMap);

        setBoardingImgBg(passParamsMap.get("backgroundColor"));

        setTextColor(passParamsMap.get("textColor"));

        OverseaCardChangeConfig overseaCardChangeConfig = new OverseaCardChangeConfig();
        // Passes the same 328:cardBaseHeight ratio as setCardLayoutParams, so only the source of
        // the width differs. A new config and listener are created on every setData call.
        overseaCardChangeConfig.attachCardLayoutListener(context, cardImageRl, 328, cardBaseHeight);

        updateDisabledState();

        updateSafetyInspection();
    }

    @Override
    public void setImgParams(int maxWidth, int landMarginPadding, int maxHeight, boolean isNeedLand) {
        // Delegates to the base overload that takes a view, using boardingOneCardLayout as that
        // view. isNeedLand is not passed on.
        super.setImgParams(maxWidth, landMarginPadding, maxHeight, boardingOneCardLayout);
        LogC.info(TAG, "setImgParams [width,leftMargin,rightMargin] : [" + maxWidth + ", " +
                landMarginPadding + ", " + maxHeight + "]");
    }
}
