/*
 * Binds a list of CardViewBean entries to ticket and coupon card views for a list adapter. getView
 * turns each bean's card type into a view type, gets holders either by inflating a new card or by
 * recovering them from a recycled view, and passes them to bindCardData, which calls one setter
 * per card kind. The kit passes (coupon, boarding, transit, event ticket) follow one pattern:
 * background colour, logo, tall-ratio sizing, texts from the bean or its pass parameter map, a
 * delayed shadow fade and a disabled overlay. Member center and movie cards instead use a
 * short-ratio card image with an optional separator. Card width comes from UiUtil and card heights
 * are derived from it by the design aspect ratios, which getHeightForWidth also averages over the
 * list.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.holder.ConvertFromHolderController;
import com.huawei.wallet.customview.cardpackage.adapter.holder.HolderFromConvertController;
import com.huawei.wallet.customview.cardpackage.adapter.holder.KitBoardingViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.KitCouponViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.KitEventTicketViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.KitTransitViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.MemberCenterTicketViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.MovieViewHolder;
import com.huawei.wallet.customview.cardpackage.adapter.holder.VmallCouponViewHolder;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.oversea.cardview.OverSeaCardViewUtils;
import com.huawei.wallet.customview.oversea.cardview.OverseaCardChangeConfig;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TicketCardAdapter extends CardBaseAdapter {
    public static final String TAG = "TicketCardAdapter";

    /**
     * Reported by getViewTypeCount; BaseAdapter requires every value from getItemViewType to lie
     * in 0 to this count minus one.
     */
    public static final int VIEW_TYPE_COUNT = 7;

    public static final int DEFAULT_SIZE = 50;

    /**
     * Short cards (member center, Vmall coupon, movie) are sized by the ratio of this width to
     * SHORT_CARD_DESIGN_HEIGHT, so only the ratio matters, not the absolute number.
     */
    public static final int SHORT_CARD_DESIGN_WIDTH = 312;

    /**
     * Kit passes and the empty-list height use the ratio of this width to TALL_CARD_DESIGN_HEIGHT;
     * at equal widths a tall card is 136 against 105 for a short one.
     */
    public static final int TALL_CARD_DESIGN_WIDTH = 312;

    public static final int TALL_CARD_DESIGN_HEIGHT = 136;

    /**
     * Types 1 and 2 reach bindCardData unchanged from the bean's card type, because
     * getItemViewType only remaps the kit card types 1004 to 1007.
     */
    public static final int TYPE_MEMBER_CENTER = 1;

    public static final int TYPE_VMALL_COUPON = 2;

    public static final int TYPE_KIT_COUPON = 3;

    public static final int TYPE_KIT_BOARDING = 4;

    public static final int TYPE_KIT_TRANSIT = 5;

    public static final int TYPE_KIT_EVENT_TICKET = 6;

    /**
     * When showType equals this value, kit coupons are bound with setCouponDetailData instead of
     * setCouponData, and the same showType is also passed to the inflating controller in getView.
     */
    public static final String SHOW_IN_DETAIL = "showInDetail";

    public static final int SHORT_CARD_DESIGN_HEIGHT = 105;

    /**
     * The constructors store the caller's list itself, and setCardList clears and refills that
     * same object, so the caller sees the changes.
     */
    public List<CardViewBean> cardList;

    /**
     * Holds the last view returned by getView for each position; a recycled view is stored again
     * under its new position, and older entries are left as they are.
     */
    public HashMap<Integer, View> viewMap;

    /**
     * Read at bind time and attached to each card root, so a listener set later only reaches views
     * bound after it.
     */
    public View.OnClickListener onClickListener;

    public Context context;

    /**
     * Placeholder, fallback and error image for the member center logo and for member center and
     * movie card images loaded by URL.
     */
    public Drawable defaultDrawable;

    public String showType;

    /**
     * Leaves showType null, so kit coupons always get the list layout and setCouponData.
     */
    public TicketCardAdapter(Context context, List<CardViewBean> cardViewList,
                             Drawable drawable) {
        this.context = context;
        this.cardList = cardViewList;
        this.defaultDrawable = drawable;
        this.viewMap = new HashMap<>();
    }

    public TicketCardAdapter(Context context, List<CardViewBean> cardViewList,
                             Drawable drawable, String type) {
        this.context = context;
        this.cardList = cardViewList;
        this.defaultDrawable = drawable;
        this.viewMap = new HashMap<>();
        this.showType = type;
    }

    /**
     * Formats in the device's default time zone and locale; a 0 from getUTCTimeMillis prints as
     * the epoch instant in that zone.
     */
    public static String formatDateTime(long timeOfLong) {
        Date date = new Date(timeOfLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Only forwards to getUTCTimeMillis, so both names give the same result.
     */
    public static long getUtcTimeMillis(String strTime) {
        return getUTCTimeMillis(strTime);
    }

    /**
     * Parses an ISO-like timestamp with a literal T, milliseconds and a literal Z, read as UTC.
     * Empty or null input returns 0 at once, and a ParseException is logged and also returns 0, so
     * callers cannot tell a failed parse from an empty value.
     */
    public static long getUTCTimeMillis(String strTime) {
        LogC.printInfo(TAG, "getUTCTimeMillis begin", false);
        if (TextUtils.isEmpty(strTime)) {
            return 0;
        }
        String utcFormatString = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        // The Z in the pattern is a quoted literal, not a zone field, so the formatter's zone must
        // be set to UTC; without it the time would be read in the device's zone.
        TimeZone utcZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat utcFormatter = new SimpleDateFormat(utcFormatString);
        utcFormatter.setTimeZone(utcZone);

        try {
            Date date = utcFormatter.parse(strTime);
            return date.getTime();
        } catch (ParseException e) {
            LogC.printError(TAG, "getUTCTimeMillis parseexception", false);
        }

        return 0;
    }

    /**
     * Sends the bean to the setter for cardType and passes only the matching holder on; the other
     * holder arguments are ignored. Any type other than 1 to 6 is bound as a movie card, which
     * needs both setMovieData and initCardBgAndLogo.
     */
    public final void bindCardData(int position, int cardType, MemberCenterTicketViewHolder memberCenterHolder,
                   VmallCouponViewHolder vmallCouponHolder, KitCouponViewHolder couponHolder,
                   KitBoardingViewHolder boardingHolder, KitTransitViewHolder transitHolder,
                   KitEventTicketViewHolder eventTicketHolder, MovieViewHolder movieHolder, CardViewBean bean) {
        if (cardType == 1) {
            setMemberCenterData(position, memberCenterHolder, bean);
        } else if (cardType == 2) {
            setVmallCouponData(vmallCouponHolder, bean);
        } else if (cardType == TYPE_KIT_COUPON) {
            // String equals on the constant, so a null showType takes the list branch.
            if (SHOW_IN_DETAIL.equals(showType)) {
                setCouponDetailData(couponHolder, bean);
            } else {
                setCouponData(couponHolder, bean);
            }
        } else if (cardType == TYPE_KIT_BOARDING) {
            setBoardingData(boardingHolder, bean);
        } else if (cardType == TYPE_KIT_TRANSIT) {
            setTransitData(transitHolder, bean);
        } else if (cardType == TYPE_KIT_EVENT_TICKET) {
            setEventTicketData(eventTicketHolder, bean);
        } else {
            setMovieData(movieHolder, bean);
            initCardBgAndLogo(movieHolder.shadowView, movieHolder.cardImage, movieHolder.cardImageShape, bean, position);
        }
    }

    /**
     * Picks a local logo per kit type (coupon, boarding, transit, event ticket), defaulting to the
     * coupon logo. With a logo URL the image is loaded circle-cropped, with that local logo as
     * placeholder, error and fallback image; without one the local logo is set directly. A
     * Resources.NotFoundException from getDrawable is caught and only logged, leaving the view
     * unchanged.
     */
    public final void setCouponLogo(CardViewBean ticketCardBean, int tempCardType, ImageView logo) {
        try {
            int resId = R.drawable.coupon_log2;
            if (tempCardType == TYPE_KIT_COUPON) {
                resId = R.drawable.coupon_log2;
            } else if (tempCardType == TYPE_KIT_BOARDING) {
                resId = R.drawable.ic_logo_boarding;
            } else if (tempCardType == TYPE_KIT_TRANSIT) {
                resId = R.drawable.ic_logo_transit;
            } else if (tempCardType == TYPE_KIT_EVENT_TICKET) {
                resId = R.drawable.ic_logo_event_ticket;
            }
            String cardImageUrl = ticketCardBean.getLogoImageUrl();
            if (!TextUtils.isEmpty(cardImageUrl)) {
                RequestOptions cardImageOptions = RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(resId)
                        .error(resId)
                        .fallback(resId);
                WalletImageRequest requestCenter =
                        new WalletImageRequest(false, "TicketCardAdapter_setTicketPassImageLogo_iv_oversea_coupon_one_card_logo", context, logo)
                                .url(cardImageUrl).options(cardImageOptions);
                WalletImageLoader.load(requestCenter);
            } else {
                Drawable drawable = context.getResources().getDrawable(resId);
                logo.setImageDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
            LogC.printError(TAG, "setCouponPassImageLogo Resources.NotFoundException", false);
        }
    }

    /**
     * Runs the shared pass steps first (background, logo, tall sizing), then fills the texts, and
     * finishes with the shadow fade and the disabled overlay.
     */
    public final void setCouponData(KitCouponViewHolder kitCouponViewHolder, CardViewBean couponData) {
        setPassImageBackground(couponData, TYPE_KIT_COUPON, kitCouponViewHolder.background);
        setCouponLogo(couponData, TYPE_KIT_COUPON, kitCouponViewHolder.logo);
        setPassCardParams(kitCouponViewHolder.root, TYPE_KIT_COUPON);
        TextView couponNameView = kitCouponViewHolder.name;
        couponNameView.setText(couponData.getCardName());
        TextView timeView = kitCouponViewHolder.expirePeriod;
        String startTime = TimeUtil.formatDate(couponData.getCardStatusInfo().getStartTime());
        String endTime = TimeUtil.formatDate(couponData.getCardStatusInfo().getEndTime());
        // The validity line is hidden only when both dates format to empty; if one is present the
        // text still shows, for example "-" followed by the end date when there is no start.
        if (StringUtil.isEmpty(startTime, true) && StringUtil.isEmpty(endTime, true)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(startTime + "-" + endTime);
        }
        TextView endDateView = kitCouponViewHolder.expire;
        // The expiry line depends on the end date alone, so it can show while the start date is
        // missing.
        if (StringUtil.isEmpty(endTime, true)) {
            endDateView.setVisibility(View.GONE);
        } else {
            endDateView.setVisibility(View.VISIBLE);
            String endTimeText = this.context.getResources().getString(R.string.wc_coupon_expire_date, endTime);
            endDateView.setText(endTimeText);
        }
        String cardContent = couponData.getCardDebrief();
        if (TextUtils.isEmpty(cardContent)) {
            kitCouponViewHolder.mainInfo.setVisibility(View.GONE);
        } else {
            kitCouponViewHolder.mainInfo.setVisibility(View.VISIBLE);
            kitCouponViewHolder.mainInfo.setText(cardContent);
        }
        TextView addressView = kitCouponViewHolder.program;
        addressView.setText(couponData.getCardSubName());
        // The bean is put in the root's tag so the shared click listener can tell which card was
        // tapped.
        kitCouponViewHolder.root.setTag(couponData);
        kitCouponViewHolder.root.setOnClickListener(this.onClickListener);
        OverSeaCardViewUtils.fadeInDelayed(kitCouponViewHolder.bottomShadow, 300);
        updateDisabledState(couponData, kitCouponViewHolder.disabledIcon, kitCouponViewHolder.disableCover);
    }

    /**
     * In detail mode the name view shows the debrief text rather than the card name. Background,
     * logo, sizing, shadow and disabled state are not set here, so the detail layout keeps its own
     * values.
     */
    public final void setCouponDetailData(KitCouponViewHolder couponHolder, CardViewBean bean) {
        String cardContent = bean.getCardDebrief();
        if (TextUtils.isEmpty(cardContent)) {
            couponHolder.name.setVisibility(View.GONE);
        } else {
            couponHolder.name.setVisibility(View.VISIBLE);
            couponHolder.name.setText(cardContent);
        }
        couponHolder.program.setText(bean.getCardSubName());
        String endTime = TimeUtil.formatDate(bean.getCardStatusInfo().getEndTime());
        if (StringUtil.isEmpty(endTime, true)) {
            couponHolder.expire.setVisibility(View.GONE);
        } else {
            couponHolder.expire.setVisibility(View.VISIBLE);
            // Detail mode uses its own end-time string resource instead of the list's expiry
            // string.
            couponHolder.expire.setText(this.context.getResources().getString(R.string.oversea_coupon_endTime_global, endTime));
        }
        couponHolder.root.setTag(bean);
        couponHolder.root.setOnClickListener(this.onClickListener);
    }

    /**
     * A pass state of exactly 1 counts as usable; any other value shows the disabled text and a 60
     * percent white cover loaded through Glide. Both views are hidden again in the usable branch,
     * which matters because recycled views keep their previous visibility.
     */
    public final void updateDisabledState(CardViewBean bean, TextView disabledView, RoundCornersImageView disabledBg) {
        if (bean.getPassState() != 1) {
            disabledView.setText(this.context.getResources().getString(R.string.wc_pass_ticket_disabled));
            disabledView.setVisibility(View.VISIBLE);
            ColorDrawable drawable = new ColorDrawable(this.context.getResources().getColor(R.color.CS_white_60_percent));
            Glide.with(this.context).load(drawable).into(disabledBg);
            disabledBg.setVisibility(View.VISIBLE);
            // In right-to-left layouts the disabled label gets a mirrored background shape.
            if (UiUtil.isRtl()) {
                disabledView.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
        } else {
            disabledView.setVisibility(View.GONE);
            disabledBg.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the transit fields from the bean's pass parameter map by fixed keys. The departure
     * date and time both come from departureTime, while arrivalTime only provides a clock time.
     */
    public final void setTransitData(KitTransitViewHolder kitTransitViewHolder,
                                CardViewBean bean) {
        setPassImageBackground(bean, TYPE_KIT_TRANSIT, kitTransitViewHolder.background);
        setCouponLogo(bean, TYPE_KIT_TRANSIT, kitTransitViewHolder.programLogo);
        setPassCardParams(kitTransitViewHolder.root, TYPE_KIT_TRANSIT);

        kitTransitViewHolder.root.setTag(bean);
        kitTransitViewHolder.root.setOnClickListener(this.onClickListener);

        // Missing keys give null from Map.get, which TextView.setText shows as empty text.
        Map<String, String> passParamsMap = bean.getPassParamsMap();

        String ticketNumber = passParamsMap.get("transitNumber");
        kitTransitViewHolder.railwayNumber.setText(ticketNumber);

        String merchantName = passParamsMap.get("merchantName");
        kitTransitViewHolder.issuerName.setText(merchantName);

        String departureCity = passParamsMap.get("departureStationName");
        kitTransitViewHolder.originStation.setText(departureCity);

        String arrivalCity = passParamsMap.get("arrivalStationName");
        kitTransitViewHolder.destinationStation.setText(arrivalCity);

        String departureTime = passParamsMap.get("departureTime");
        String date = TimeUtil.formatDate(departureTime);
        kitTransitViewHolder.departureDate.setText(date);
        String startTime = TimeUtil.formatTime(departureTime, false);
        kitTransitViewHolder.departureTime.setText(startTime);

        String arrivalTime = passParamsMap.get("arrivalTime");
        String endTime = TimeUtil.formatTime(arrivalTime, false);
        kitTransitViewHolder.arrivalTime.setText(endTime);

        OverSeaCardViewUtils.fadeInDelayed(kitTransitViewHolder.bottomShadow, 300);
        updateDisabledState(bean, kitTransitViewHolder.disabledIcon, kitTransitViewHolder.disableCover);
    }

    /**
     * Title and name come from the bean's card name and first ticket field, and the address from
     * the second ticket value through setAddressInfo. The NFC tag is shown or hidden explicitly on
     * every bind.
     */
    public final void setEventTicketData(KitEventTicketViewHolder kitEventTicketViewHolder,
                                    CardViewBean bean) {
        setPassImageBackground(bean, TYPE_KIT_EVENT_TICKET, kitEventTicketViewHolder.background);
        setCouponLogo(bean, TYPE_KIT_EVENT_TICKET, kitEventTicketViewHolder.logo);
        setPassCardParams(kitEventTicketViewHolder.root, TYPE_KIT_EVENT_TICKET);

        kitEventTicketViewHolder.root.setTag(bean);
        kitEventTicketViewHolder.root.setOnClickListener(this.onClickListener);

        String eventName = bean.getCardName();
        kitEventTicketViewHolder.title.setText(eventName);

        String destination = bean.getTicketOneName();
        kitEventTicketViewHolder.name.setText(destination);

        setAddressInfo(bean, kitEventTicketViewHolder);

        if (bean.isNFC()) {
            kitEventTicketViewHolder.nfcTag.setVisibility(View.VISIBLE);
        } else {
            kitEventTicketViewHolder.nfcTag.setVisibility(View.GONE);
        }

        String cardTime = bean.getCardTime();
        // Uses TimeUtil's parser, not this class's getUTCTimeMillis; a result of 0 is treated as
        // no parseable time.
        long utcTimeMillis = TimeUtil.getUtcTimeMillis(cardTime);

        if (utcTimeMillis == 0) {
            LogC.info(TAG, "setKitEventTicketViewData utcTimeMillis is zero "
                    + "& ticketRightTime gone & ticketBottomTime show cardTime \uff1a" + cardTime);
            // With no parseable time the raw cardTime string is shown at the bottom and the date
            // slot on the right is hidden.
            kitEventTicketViewHolder.rightTime.setVisibility(View.GONE);
            kitEventTicketViewHolder.bottomTime.setVisibility(View.VISIBLE);
            kitEventTicketViewHolder.bottomTime.setText(cardTime);
            updateDisabledState(bean, kitEventTicketViewHolder.disabledIcon, kitEventTicketViewHolder.disableCover);
            // This return also skips the fade-in at the end of the method.
            return;
        } else {
            // With a parseable time the right slot shows the date and the bottom slot the time in
            // HH:mm, both from the same cardTime.
            String rightTime = TimeUtil.formatDate(cardTime);
            String bottomTime = TimeUtil.formatMillis(utcTimeMillis, "HH:mm");
            LogC.info(TAG, "setKitEventTicketViewData "
                    + "utcTimeMillis, rightTime, bottomTime : " + utcTimeMillis + " # " + rightTime + " # "
                    + bottomTime);
            kitEventTicketViewHolder.rightTime.setVisibility(View.VISIBLE);
            kitEventTicketViewHolder.rightTime.setText(rightTime);
            kitEventTicketViewHolder.bottomTime.setText(bottomTime);
        }

        OverSeaCardViewUtils.fadeInDelayed(kitEventTicketViewHolder.bottomShadow, 300);
        updateDisabledState(bean, kitEventTicketViewHolder.disabledIcon, kitEventTicketViewHolder.disableCover);
    }

    /**
     * Hides the whole address block, not only the text, when the bean is null or its second ticket
     * value is empty, so no empty label is left behind.
     */
    public final void setAddressInfo(CardViewBean addressInfo,
                                KitEventTicketViewHolder kitEventTicketViewHolder) {
        if (addressInfo == null) {
            LogC.error(TAG, "showAddressInfo bean == null & address gone");
            kitEventTicketViewHolder.addressLocation.setVisibility(View.GONE);
            return;
        }
        String addressName = addressInfo.getTicketTwoValue();
        if (TextUtils.isEmpty(addressName)) {
            LogC.error(TAG, "showAddressInfo addressInfo isEmpty & address gone");
            kitEventTicketViewHolder.addressLocation.setVisibility(View.GONE);
            return;
        }
        kitEventTicketViewHolder.addressLocation.setVisibility(View.VISIBLE);
        kitEventTicketViewHolder.addressName.setText(addressName);
    }

    /**
     * Fills flight number, merchant and cities from the pass parameter map, then places departure
     * and arrival times in one of three layouts, depending on which times exist.
     */
    public final void setBoardingData(KitBoardingViewHolder kitBoardingViewHolder,
                                 CardViewBean bean) {
        setPassImageBackground(bean, TYPE_KIT_BOARDING, kitBoardingViewHolder.background);
        setCouponLogo(bean, TYPE_KIT_BOARDING, kitBoardingViewHolder.logo);
        setPassCardParams(kitBoardingViewHolder.root, TYPE_KIT_BOARDING);

        kitBoardingViewHolder.root.setTag(bean);
        kitBoardingViewHolder.root.setOnClickListener(this.onClickListener);

        Map<String, String> passParamsMap = bean.getPassParamsMap();

        String ticketNumber = passParamsMap.get("flightNumber");
        kitBoardingViewHolder.flightNumber.setText(ticketNumber);

        String merchantName = passParamsMap.get("merchantName");
        kitBoardingViewHolder.merchantName.setText(merchantName);

        String departureCity = passParamsMap.get("departureCity");
        kitBoardingViewHolder.departureCity.setText(departureCity);

        String arrivalCity = passParamsMap.get("arrivalCity");
        kitBoardingViewHolder.arrivalCity.setText(arrivalCity);

        // When the actual departure time is empty, the scheduled one is used; the arrival time
        // below has the same fallback.
        String departureTime = passParamsMap.get("departureTime");
        if (TextUtils.isEmpty(departureTime)) {
            departureTime = passParamsMap.get("scheduledDepartureTime");
        }

        String arrivalTime = passParamsMap.get("arrivalTime");
        if (TextUtils.isEmpty(arrivalTime)) {
            arrivalTime = passParamsMap.get("scheduledArrivalTime");
        }

        if (TextUtils.isEmpty(departureTime)) {
            // INVISIBLE rather than GONE keeps the space of the date and time, so the rest of the
            // layout does not move.
            kitBoardingViewHolder.departureTime.setVisibility(View.INVISIBLE);
            kitBoardingViewHolder.departureDate.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(arrivalTime)) {
            // Without an arrival time the texts move one slot: city, date, time, flight number
            String startTime = TimeUtil.formatTime(departureTime, false);
            String date = TimeUtil.formatDate(departureTime);
            kitBoardingViewHolder.departureTime.setVisibility(View.VISIBLE);
            kitBoardingViewHolder.departureDate.setVisibility(View.VISIBLE);
            kitBoardingViewHolder.departureTime.setText(departureCity);
            kitBoardingViewHolder.departureDate.setText(date);
            kitBoardingViewHolder.arrivalCity.setText(startTime);
            kitBoardingViewHolder.departureCity.setText(ticketNumber);
            kitBoardingViewHolder.flightNumber.setVisibility(View.INVISIBLE);
        } else {
            String startTime = TimeUtil.formatTime(departureTime, false);
            String date = TimeUtil.formatDate(departureTime);
            kitBoardingViewHolder.departureTime.setVisibility(View.VISIBLE);
            kitBoardingViewHolder.departureDate.setVisibility(View.VISIBLE);
            // The flight number is made visible again because the shifted layout may have hidden
            // it on a recycled view.
            kitBoardingViewHolder.flightNumber.setVisibility(View.VISIBLE);
            kitBoardingViewHolder.departureTime.setText(startTime);
            kitBoardingViewHolder.departureDate.setText(date);
        }

        // With no arrival time the arrival time slot shows the arrival city, which continues the
        // shift done in the branch above.
        if (TextUtils.isEmpty(arrivalTime)) {
            kitBoardingViewHolder.arrivalTime.setVisibility(View.VISIBLE);
            kitBoardingViewHolder.arrivalTime.setText(arrivalCity);
        } else {
            kitBoardingViewHolder.arrivalTime.setVisibility(View.VISIBLE);
            String endTime = TimeUtil.formatTime(arrivalTime, false);
            kitBoardingViewHolder.arrivalTime.setText(endTime);
        }

        OverSeaCardViewUtils.fadeInDelayed(kitBoardingViewHolder.bottomShadow, 300);
        updateDisabledState(bean, kitBoardingViewHolder.disabledIcon, kitBoardingViewHolder.disableCover);
        // Text colour is applied last, so it covers every text view whose content was set above.
        setSafetyInspectionIcon(bean, kitBoardingViewHolder.safetyInspection);
        setBoardingTextColor(passParamsMap.get("textColor"), kitBoardingViewHolder);
    }

    /**
     * Starts from white and switches to the pass's textColor when UiUtil accepts it, tinting the
     * boarding icon with the same colour. All seven text views are always recoloured, so a
     * recycled card without a textColor goes back to white.
     */
    public final void setBoardingTextColor(String color,
                                      KitBoardingViewHolder kitBoardingViewHolder) {
        int defTextColor = Color.parseColor("#FFFFFF");

        if (!TextUtils.isEmpty(color) && UiUtil.isValidColor(color)) {
            defTextColor = Color.parseColor(color);
            Drawable shaderDrawable =
                    ImageUtil.getTintedDrawable(this.context, R.drawable.ic_boarding, defTextColor);
            kitBoardingViewHolder.transitIcon.setBackground(shaderDrawable);
        } else {
            kitBoardingViewHolder.transitIcon.setBackgroundResource(R.drawable.ic_boarding);
        }

        kitBoardingViewHolder.merchantName.setTextColor(defTextColor);
        kitBoardingViewHolder.departureCity.setTextColor(defTextColor);
        kitBoardingViewHolder.departureTime.setTextColor(defTextColor);
        kitBoardingViewHolder.flightNumber.setTextColor(defTextColor);
        kitBoardingViewHolder.arrivalCity.setTextColor(defTextColor);
        kitBoardingViewHolder.arrivalTime.setTextColor(defTextColor);
        kitBoardingViewHolder.departureDate.setTextColor(defTextColor);
    }

    /**
     * Hidden when the bean is null or has no extra icon URL; otherwise the image is requested from
     * that URL and the view is shown.
     */
    public final void setSafetyInspectionIcon(CardViewBean bean,
                                         ImageView iconView) {
        if (bean == null || TextUtils.isEmpty(bean.getExtIconUrl())) {
            iconView.setVisibility(View.GONE);
        } else {
            WalletImageRequest callback =
                    new WalletImageRequest(false, "TicketCardAdapter_setSaftyInspection_iv_safty_inspection", context, iconView)
                            .url(bean.getExtIconUrl());
            WalletImageLoader.load(callback);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout. Height
     * follows the tall ratio, for example width 624 gives 624 * 136 / 312 = 272. A view with no
     * layout params is left untouched.
     */
    public final void setPassCardParams(View imageView, int cardType) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (params != null) {
            params.width = getCardWidth();
            params.height = calculateHeight(params.width, TALL_CARD_DESIGN_WIDTH, TALL_CARD_DESIGN_HEIGHT);
            LogC.info(TAG, "setTicketPassCardParams showViewType # width # height : " + cardType
                    + " # " + params.width + " # " + params.height);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Three cases: no colour string uses the type's default colour; a colour that
     * UiUtil.parseColor turns into a non-zero value is used if UiUtil.isValidColor accepts it,
     * else the type default; if parseColor gives 0, no background is set and the view keeps the
     * one it had.
     */
    public final void setPassImageBackground(CardViewBean ticketCardBean, int tempCardType, View backgroundView) {
        if (TextUtils.isEmpty(ticketCardBean.getBackgroundColor())) {
            int bgColor = getBackgroundColorByType(tempCardType);
            // An ImageView gets the colour as a drawable through Glide so that image requests on
            // it go through Glide; any other view just gets a background colour.
            if (backgroundView instanceof ImageView) {
                ImageView StarUserCard = (ImageView) backgroundView;
                ColorDrawable drawable = new ColorDrawable(bgColor);
                Glide.with(this.context)
                        .load(drawable)
                        .into(StarUserCard);
            } else {
                backgroundView.setBackgroundColor(bgColor);
            }
            LogC.info(TAG, "setTicketPassImageBg setBg local type # color : " + tempCardType + " # " + bgColor);
        } else if (UiUtil.parseColor(ticketCardBean.getBackgroundColor()) != 0) {
            String bgColorHex = ticketCardBean.getBackgroundColor();
            ColorDrawable drawable;
            if (UiUtil.isValidColor(bgColorHex)) {
                LogC.info(TAG, "setTicketPassImageBg color valid = " + bgColorHex);
                drawable = new ColorDrawable(Color.parseColor(bgColorHex));
            } else {
                LogC.info(TAG, "setTicketPassImageBg color invalid = " + bgColorHex + " set default");
                drawable = new ColorDrawable(getBackgroundColorByType(tempCardType));
            }
            LogC.info(TAG, "setTicketPassImageBg show card");
            if (backgroundView instanceof ImageView) {
                ImageView StarUserCard = (ImageView) backgroundView;
                Glide.with(this.context)
                        .load(drawable)
                        .into(StarUserCard);
            } else {
                // Views that are not ImageViews take the colour from UiUtil.parseColor directly,
                // without the isValidColor check of the branch above.
                backgroundView.setBackgroundColor(UiUtil.parseColor(bgColorHex));
            }

            LogC.info(TAG, "setTicketPassImageBg setBg value type # color : " + tempCardType + " # " + ticketCardBean.getBackgroundColor());
        }

        // A new layout listener is attached on every bind, with the tall design size as reference
        // for the background view.
        OverseaCardChangeConfig observer = new OverseaCardChangeConfig();
        observer.attachCardLayoutListener(this.context,
                backgroundView, TALL_CARD_DESIGN_WIDTH, TALL_CARD_DESIGN_HEIGHT);
    }

    /**
     * Returns the default colour for the four kit types and 0 for any other type, which as a
     * ColorDrawable is fully transparent.
     */
    public final int getBackgroundColorByType(int type) {
        if (type == TYPE_KIT_COUPON) {
            return this.context.getResources().getColor(R.color.kit_coupon_bg_default);
        } else if (type == TYPE_KIT_BOARDING) {
            return this.context.getResources().getColor(R.color.kit_boarding_bg_default);
        } else if (type == TYPE_KIT_TRANSIT) {
            return this.context.getResources().getColor(R.color.kit_transit_bg_default);
        } else if (type == TYPE_KIT_EVENT_TICKET) {
            return this.context.getResources().getColor(R.color.kit_event_ticket_bg_default);
        }
        return 0;
    }

    /**
     * Each holder view is checked for null on its own, so a layout that lacks a view just skips
     * that field.
     */
    public final void setVmallCouponData(VmallCouponViewHolder vmallCouponViewHolder,
                                    CardViewBean bean) {
        if (vmallCouponViewHolder.rootView != null) {
            vmallCouponViewHolder.rootView.setTag(bean);
            vmallCouponViewHolder.rootView.setOnClickListener(this.onClickListener);
        }

        if (vmallCouponViewHolder.balance != null) {
            vmallCouponViewHolder.balance.setText(bean.getCardBalance());
        }
        if (vmallCouponViewHolder.name != null) {
            vmallCouponViewHolder.name.setText(bean.getCardName());
        }
        if (vmallCouponViewHolder.expire != null) {
            // The expiry text is the label, a space, and the UTC card time shown in local time; an
            // unparseable time shows as the epoch.
            vmallCouponViewHolder.expire.setText(this.context.getResources().getString(R.string.wb_vmall_expire_date) +
                    " " +
                    formatDateTime(getUTCTimeMillis(bean.getCardTime())));
        }
        if (vmallCouponViewHolder.button != null) {
            vmallCouponViewHolder.button.setText(bean.getCardClickUse());
        }
        if (vmallCouponViewHolder.rootView != null) {
            ViewGroup.LayoutParams param = vmallCouponViewHolder.rootView.getLayoutParams();
            param.width = getCardWidth();
            // Vmall coupons use the short ratio, for example width 624 gives 624 * 105 / 312 =
            // 210.
            param.height = calculateHeight(param.width, SHORT_CARD_DESIGN_WIDTH, SHORT_CARD_DESIGN_HEIGHT);
            vmallCouponViewHolder.rootView.setLayoutParams(param);
        }

        // Expired means the current time is at or past the parsed expiry; because a failed parse
        // gives 0, an empty or unparseable time also counts as expired, which shows the invalid
        // background and hides the button.
        if (!isNotExpired(bean.getCardTime())) {
            LogC.printInfo(TAG, " coupon is  expired " + bean.getCardTime(), false);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_vmallcoupon_balance_bg_invalid);
            if (vmallCouponViewHolder.background != null) {
                vmallCouponViewHolder.background.setImageDrawable(drawable);
            }
            if (vmallCouponViewHolder.button != null) {
                vmallCouponViewHolder.button.setVisibility(View.GONE);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_vmallcoupon_balance_bg);
            if (vmallCouponViewHolder.button != null) {
                vmallCouponViewHolder.button.setVisibility(View.VISIBLE);
            }
            if (vmallCouponViewHolder.background != null) {
                vmallCouponViewHolder.background.setImageDrawable(drawable);
            }
        }
    }

    /**
     * True only when now is strictly before the parsed UTC time; with an expiry of 0 it is always
     * false.
     */
    public final boolean isNotExpired(String utcTime) {
        long expireTime = getUTCTimeMillis(utcTime);
        long nowTime = System.currentTimeMillis();
        return nowTime < expireTime;
    }

    // Scales the design height to the given width, keeping the design aspect ratio
    public final int calculateHeight(int width, int designWidth, int designHeight) {
        // Multiplies before dividing to keep precision; integer division truncates, for example
        // width 500 gives 500 * 105 / 312 = 52500 / 312 = 168.
        return  width * designHeight / designWidth;
    }

    /**
     * Texts and logo are bound first; initCardBgAndLogo then sizes the short card image and
     * decides on the separator for this position.
     */
    public final void setMemberCenterData(int position, MemberCenterTicketViewHolder memberCenterHolder,
                                     CardViewBean bean) {
        setMemberTicketData(memberCenterHolder, bean);
        initCardBgAndLogo(memberCenterHolder.shadowView, memberCenterHolder.cardImage, memberCenterHolder.cardImageShape, bean, position);
    }

    public final void setMemberTicketData(MemberCenterTicketViewHolder holder,
                                     CardViewBean ticketBean) {

        if (holder.titleName != null) {
            holder.titleName.setText(ticketBean.getCardName());
        }

        if (holder.name != null) {
            holder.name.setText(ticketBean.getCardSubName());
        }
        if (holder.time != null) {
            holder.time.setText(ticketBean.getCardTime());
        }
        // A colour of 0 means the layout's colour is kept; a fully transparent colour is also 0,
        // so it cannot be applied here.
        if (ticketBean.getCardNameColor() != 0 && holder.titleName != null) {
            holder.titleName.setTextColor(ticketBean.getCardNameColor());
        }
        if (ticketBean.getCardSubNameColor() != 0 && holder.name != null) {
            holder.name.setTextColor(ticketBean.getCardSubNameColor());
        }
        if (ticketBean.getCardTimeColor() != 0 && holder.time != null) {
            holder.time.setTextColor(ticketBean.getCardTimeColor());
        }
        if (holder.imageRoot != null) {
            holder.imageRoot.setTag(ticketBean);
            holder.imageRoot.setOnClickListener(this.onClickListener);
            // The accessibility text joins name, sub name and time; it is built before the status
            // check below, so it keeps the time even when the visible text becomes the label.
            String contentDescription = ticketBean.getCardName()
                    + " "
                    + ticketBean.getCardSubName()
                    + "  "
                    + ticketBean.getCardTime();
            holder.imageRoot.setContentDescription(contentDescription);
        }

        RequestOptions logoOptions = new RequestOptions()
                .placeholder(this.defaultDrawable)
                .fallback(defaultDrawable)
                .error(defaultDrawable);
        WalletImageLoader.load(new WalletImageRequest(false, "TicketCardAdapter_setMemberTicketViewHolderData_image_logo", context,
                holder.logo)
                .url(ticketBean.getLogoImageUrl())
                .options(logoOptions));

        String status = ticketBean.getCardStatus();
        if (!TextUtils.isEmpty(status)) {
            // Statuses "1" and "2" replace the time text with the card's label; other values keep
            // the time set above.
            if (status.equals("2") || status.equals("1")) {
                if (holder.time != null) {
                    holder.time.setText(ticketBean.getCardLable());
                }
            }
        }
    }

    /**
     * Returns early on a null holder or bean. Fields are filled like a member center card, but
     * without a logo; the card image is set by initCardBgAndLogo, which bindCardData calls after
     * this.
     */
    public final void setMovieData(MovieViewHolder movieHolder, CardViewBean bean) {
        if (movieHolder == null) {
            LogC.error(TAG, "setMovieViewHolderData holder == null");
            return;
        }
        if (bean == null) {
            LogC.error(TAG, "setMovieViewHolderData bean == null");
            return;
        }
        if (movieHolder.companyName != null) {
            movieHolder.companyName.setText(bean.getCardName());
        }
        if (movieHolder.name != null) {
            movieHolder.name.setText(bean.getCardSubName());
        }
        if (movieHolder.time != null) {
            movieHolder.time.setText(bean.getCardTime());
        }
        if (movieHolder.companyName != null && bean.getCardNameColor() != 0) {
            movieHolder.companyName.setTextColor(bean.getCardNameColor());
        }
        if (movieHolder.name != null && bean.getCardSubNameColor() != 0) {
            movieHolder.name.setTextColor(bean.getCardSubNameColor());
        }
        if (movieHolder.time != null && bean.getCardTimeColor() != 0) {
            movieHolder.time.setTextColor(bean.getCardTimeColor());
        }
        if (movieHolder.imageRoot != null) {
            movieHolder.imageRoot.setTag(bean);
            movieHolder.imageRoot.setOnClickListener(this.onClickListener);
        }
    }

    /**
     * Sizes the card image to the card width at the short ratio and matches the shadow layout's
     * width. Shows the separator image on every card except the last, and only when separators are
     * on and the list has more than one card. Then sets the card image through
     * setCouponLogoFromCard. Returns without doing anything if the card image has no layout
     * params.
     */
    public final void initCardBgAndLogo(ShadowEngineView shadowLayout, ImageView cardBgView, ImageView logoView, CardViewBean bean, int position) {
        LogC.info(TAG, "initCardBgAndCardLogo begin");
        RelativeLayout.LayoutParams backGroundParams = (RelativeLayout.LayoutParams) cardBgView.getLayoutParams();
        if (null == backGroundParams) {
            return;
        }
        int cardWidth = getCardWidth();
        backGroundParams.width = cardWidth;
        backGroundParams.height = calculateHeight(cardWidth, SHORT_CARD_DESIGN_WIDTH, SHORT_CARD_DESIGN_HEIGHT);
        cardBgView.setLayoutParams(backGroundParams);

        if (null != shadowLayout) {
            int paddingL = (int) this.context.getResources().getDimension(R.dimen.padding_l);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) shadowLayout.getLayoutParams();
            layoutParams.width = cardWidth;
            // In layout mode 1 the shadow has the same height as the card and no padding; in other
            // modes it is taller by padding_l and gets a 16dp bottom padding.
            if (UiUtil.getLayoutMode(this.context, this.mConfiguration) == 1) {
                layoutParams.height = calculateHeight(backGroundParams.width, SHORT_CARD_DESIGN_WIDTH, SHORT_CARD_DESIGN_HEIGHT);
                shadowLayout.setPadding(0, 0, 0, 0);
            } else {
                layoutParams.height = calculateHeight(backGroundParams.width, SHORT_CARD_DESIGN_WIDTH, SHORT_CARD_DESIGN_HEIGHT) + paddingL;
                shadowLayout.setPadding(0 ,0, 0,
                        this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp));
            }

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shadowLayout.setLayoutParams(layoutParams);
        }
        if (mSeparatorVisible && this.cardList.size() > 1 && position != this.cardList.size() - 1) {
            // The separator receives the same LayoutParams object as the card image, so both share
            // one size and position.
            logoView.setLayoutParams(backGroundParams);
            logoView.setImageResource(R.drawable.card_package_item_bg);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }

        setCouponLogoFromCard(cardBgView, bean);
    }

    /**
     * A non-zero local image id takes priority over the card image URL. A missing resource throws
     * Resources.NotFoundException, which is caught and logged, leaving the previous image.
     */
    public final void setCouponLogoFromCard(ImageView cardImageView, CardViewBean bean) {
        try {
            int localImageId = bean.getLocalImageId();
            if (localImageId != 0) {
                cardImageView.setImageDrawable(this.context.getResources().getDrawable(localImageId));
            } else {
                RequestOptions cardImageOptions = new RequestOptions()
                        .placeholder(defaultDrawable)
                        .fallback(defaultDrawable)
                        .error(defaultDrawable);
                WalletImageLoader.load(new WalletImageRequest(false, "TicketCardAdapter_showCardImage_movie_card_image", context,
                        cardImageView)
                        .url(bean.getCardImageUrl())
                        .options(cardImageOptions));
            }
        } catch (Resources.NotFoundException e) {
            LogC.printError(TAG, "ticket Resources.NotFoundException", false);
        }
    }

    /**
     * Replaces the contents of the stored list in place and calls notifyDataSetChanged, so the
     * list view asks getView again for the new items.
     */
    public void setCardList(List<CardViewBean> cardList) {
        LogC.info(TAG, "setData");
        this.cardList.clear();
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    @Override
    public void setImageListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem below returns null in that case.
        return this.cardList != null ? this.cardList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.cardList != null ? this.cardList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns kit card types 1004, 1005, 1007 and 1006 into types 3, 4, 5 and 6; any other card type
     * is returned unchanged, and bindCardData treats 1 as member center, 2 as Vmall coupon and
     * everything else as movie.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (1004 == this.cardList.get(position).getCardType()) {
            type = TYPE_KIT_COUPON;
        } else if (1005 == this.cardList.get(position).getCardType()) {
            type = TYPE_KIT_BOARDING;
        } else if (1007 == this.cardList.get(position).getCardType()) {
            type = TYPE_KIT_TRANSIT;
        } else if (1006 == this.cardList.get(position).getCardType()) {
            type = TYPE_KIT_EVENT_TICKET;
        } else {
            type = this.cardList.get(position).getCardType();
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * A null convertView is inflated new for the type and showType; a recycled one has its holders
     * recovered from the view. Either way all seven holder variables are filled from the
     * controller, and bindCardData only uses the one that matches the type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cardType = getItemViewType(position);
        LogC.info(TAG, "getView position # cardType : " + position + " # " + cardType);
        MemberCenterTicketViewHolder memberCenterHolder = null;
        VmallCouponViewHolder vmallCouponViewHolder = null;
        KitCouponViewHolder couponHolder = null;
        KitBoardingViewHolder boardingHolder = null;
        KitTransitViewHolder transitHolder = null;
        KitEventTicketViewHolder eventTicketHolder = null;
        MovieViewHolder movieHolder = null;
        if (convertView == null) {
            ConvertFromHolderController convertFromHolderController =
                    new ConvertFromHolderController(this.context, cardType, this.showType).inflateCard();
            convertView = convertFromHolderController.getCardView();
            memberCenterHolder = convertFromHolderController.getMemberCenterTicketHolder();
            vmallCouponViewHolder = convertFromHolderController.getVmallCouponHolder();
            couponHolder = convertFromHolderController.getKitCouponHolder();
            boardingHolder = convertFromHolderController.getKitBoardingHolder();
            transitHolder = convertFromHolderController.getKitTransitHolder();
            eventTicketHolder = convertFromHolderController.getKitEventTicketHolder();
            movieHolder = convertFromHolderController.getMovieHolder();
        } else {
            HolderFromConvertController holderFromConvertController =
                    new HolderFromConvertController(convertView, cardType).bindHolder();
            memberCenterHolder = holderFromConvertController.getMemberCenterTicketHolder();
            vmallCouponViewHolder = holderFromConvertController.getVmallCouponHolder();
            couponHolder = holderFromConvertController.getKitCouponHolder();
            boardingHolder = holderFromConvertController.getKitBoardingHolder();
            transitHolder = holderFromConvertController.getKitTransitHolder();
            eventTicketHolder = holderFromConvertController.getKitEventTicketHolder();
            movieHolder = holderFromConvertController.getMovieHolder();
        }
        bindCardData(position, cardType, memberCenterHolder, vmallCouponViewHolder, couponHolder, boardingHolder, transitHolder, eventTicketHolder, movieHolder, this.cardList.get(position));
        // The view is recorded under its position after binding, so the map always points at the
        // latest view shown for that position.
        this.viewMap.put(position, convertView);
        return convertView;
    }

    /**
     * Returns the average card height for the given width over the list. A null or empty list
     * gives the tall height. Each kit card adds a tall height and every other card a short one;
     * null entries add nothing but still count in size. For example width 312 with one kit coupon
     * and one movie card gives (136 + 105) / 2 = 120.
     */
    @Override
    public int getHeightForWidth(int width) {
        if (null == this.cardList) {
            return calculateHeight(width, TALL_CARD_DESIGN_WIDTH, TALL_CARD_DESIGN_HEIGHT);
        }
        int size = this.cardList.size();
        LogC.info(TAG, "getViewHeight size : " + size);
        if (size == 0) {
            return calculateHeight(width, TALL_CARD_DESIGN_WIDTH, TALL_CARD_DESIGN_HEIGHT);
        }
        int heightTotal = 0;
        for (int i = 0; i < size; i++) {
            CardViewBean cardViewBean = this.cardList.get(i);
            if (null != cardViewBean) {
                int cardType = cardViewBean.getCardType();
                int tempHeight = calculateHeight(width, SHORT_CARD_DESIGN_WIDTH, SHORT_CARD_DESIGN_HEIGHT);
                if (cardType == 1004 || cardType == 1005 || cardType == 1007 || cardType == 1006) {
                    tempHeight = calculateHeight(width, TALL_CARD_DESIGN_WIDTH, TALL_CARD_DESIGN_HEIGHT);
                }
                heightTotal += tempHeight;
            }
        }
        int averageHeight = heightTotal / size;
        LogC.info(TAG, "getViewHeight heightTotal # averageHeight: " + heightTotal + " # " + averageHeight);
        return averageHeight;
    }

    /**
     * Width depends on the inherited configuration, so every sizing method in this adapter changes
     * with it.
     */
    @Override
    public int getCardWidth() {
        return UiUtil.getCardWidth(context, mConfiguration);
    }
}
