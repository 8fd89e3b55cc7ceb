/*
 * Builds the card view for one list item, plus a holder object that keeps direct references to the
 * card's child views. A caller creates the controller with a context and a view-type number, and
 * optionally a mode. It then calls inflateCard once and reads the view with getCardView and the
 * matching holder with its getter. The number picks one of seven card builds. The holder is stored
 * as the view's tag, so HolderFromConvertController can fetch it again with the same numbering
 * when the view is reused.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.oversea.cardview.OverseaBoardingPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaCouponPassView;
import com.huawei.wallet.customview.oversea.cardview.OverseaDetailpageCouponView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTicketCardView;
import com.huawei.wallet.customview.oversea.cardview.OverseaTransitCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class ConvertFromHolderController {
    /**
     * Mode value that, for view type 3 only, selects the detail-page coupon view instead of the
     * coupon pass view; any other mode, including null, selects the pass view.
     */
    public static final String SHOW_IN_DETAIL = "showInDetail";
    /**
     * Only inflateCard fills these holders, and it fills only the one matching mViewType; the rest
     * stay null, so their getters return null for other types.
     */
    public MemberCenterTicketViewHolder memberCenterTicketHolder;
    public MovieViewHolder movieHolder;
    public VmallCouponViewHolder vmallCouponHolder;
    public KitCouponViewHolder kitCouponHolder;
    public KitBoardingViewHolder kitBoardingHolder;
    public KitTransitViewHolder kitTransitHolder;
    public Context mContext;
    /**
     * Read only for view type 3; stays null when the two-argument constructor is used.
     */
    public String mMode;
    /**
     * Null until inflateCard runs; each later call replaces it with a newly built view.
     */
    public View mCardView;
    /**
     * Selects the branch in inflateCard: 1 member-center ticket, 2 Vmall coupon, 3 kit coupon, 4
     * boarding, 5 transit, 6 event ticket, and any other value the movie card.
     */
    public int mViewType;
    public KitEventTicketViewHolder kitEventTicketHolder;

    /**
     * Leaves mMode null, so type 3 always builds the coupon pass view.
     */
    public ConvertFromHolderController(Context context, int type) {
        this.mContext = context;
        this.mViewType = type;
    }

    public ConvertFromHolderController(Context context, int type, String mode) {
        this.mContext = context;
        this.mViewType = type;
        this.mMode = mode;
    }

    /**
     * Returns null before inflateCard has run.
     */
    public View getCardView() {
        return this.mCardView;
    }

    public MemberCenterTicketViewHolder getMemberCenterTicketHolder() {
        return this.memberCenterTicketHolder;
    }

    public MovieViewHolder getMovieHolder() {
        return this.movieHolder;
    }

    public VmallCouponViewHolder getVmallCouponHolder() {
        return this.vmallCouponHolder;
    }

    public KitCouponViewHolder getKitCouponHolder() {
        return this.kitCouponHolder;
    }

    public KitBoardingViewHolder getKitBoardingHolder() {
        return this.kitBoardingHolder;
    }

    public KitTransitViewHolder getKitTransitHolder() {
        return this.kitTransitHolder;
    }

    public KitEventTicketViewHolder getKitEventTicketHolder() {
        return this.kitEventTicketHolder;
    }

    /**
     * Builds the view for mViewType, looks up each child by id into a new holder, tags the view
     * with that holder and returns this, so a caller can chain into getCardView or a holder
     * getter. Types 1 and 2 and the default branch inflate XML layouts, while types 3 to 6
     * construct custom view classes and then search inside them by id. Calling it again builds a
     * new view and holder and overwrites the earlier references.
     */
    public ConvertFromHolderController inflateCard() {
        if (1 == this.mViewType) {
            // Inflated with a null root, so the returned view is unattached and the layout_
            // attributes on its root element are not turned into layout params.
            this.mCardView = LayoutInflater.from(this.mContext).inflate(R.layout.card_ticket_listview_item, null);
            this.memberCenterTicketHolder = new MemberCenterTicketViewHolder();
            // Each cast assumes the id names a view of that class in this layout: a different
            // class throws ClassCastException, and an id not found leaves null in the holder.
            this.memberCenterTicketHolder.imageRoot = (RelativeLayout) this.mCardView.findViewById(R.id.ticket_image_rl);
            this.memberCenterTicketHolder.cardImage = (ImageView) this.mCardView.findViewById(R.id.ticket_card_image);
            this.memberCenterTicketHolder.cardImageShape = (ImageView) this.mCardView.findViewById(R.id.ticket_card_image_shape);
            this.memberCenterTicketHolder.titleName = (TextView) this.mCardView.findViewById(R.id.ticket_title_name);
            this.memberCenterTicketHolder.name = (TextView) this.mCardView.findViewById(R.id.ticket_name);
            this.memberCenterTicketHolder.logo = (ImageView) this.mCardView.findViewById(R.id.image_logo);
            this.memberCenterTicketHolder.time = (TextView) this.mCardView.findViewById(R.id.ticket_time);
            this.memberCenterTicketHolder.shadowView = (ShadowEngineView) this.mCardView.findViewById(R.id.ticket_shadow_view);
            // The tag is how HolderFromConvertController.bindHolder gets this holder back from a
            // reused view, so it must be the class bindHolder casts to for type 1.
            this.mCardView.setTag(this.memberCenterTicketHolder);
        } else if (2 == this.mViewType) {
            this.mCardView = LayoutInflater.from(this.mContext).inflate(R.layout.card_vmallcoupon_listview_item, null);
            this.vmallCouponHolder = new VmallCouponViewHolder();
            this.vmallCouponHolder.rootView = (LinearLayout) this.mCardView.findViewById(R.id.ll_vmall_root_view);
            this.vmallCouponHolder.balance = (TextView) this.mCardView.findViewById(R.id.tv_coupon_balance);
            this.vmallCouponHolder.name = (TextView) this.mCardView.findViewById(R.id.tv_coupon_name);
            this.vmallCouponHolder.expire = (TextView) this.mCardView.findViewById(R.id.tv_coupon_expire);
            this.vmallCouponHolder.button = (TextView) this.mCardView.findViewById(R.id.tv_coupon_button);
            this.vmallCouponHolder.background = (RoundCornersImageView) this.mCardView.findViewById(R.id.rci_vmall_coupon_bg);
            this.mCardView.setTag(this.vmallCouponHolder);
        } else if (3 == this.mViewType) {
            // Calling equals on the constant means a null mMode does not throw and simply falls
            // through to the pass view below.
            if (SHOW_IN_DETAIL.equals(this.mMode)) {
                // Detail variant: only root, program, name and expire are set, and every other
                // field of this holder, including background, logo and bottomShadow, is left null.
                this.mCardView = new OverseaDetailpageCouponView(this.mContext);
                this.kitCouponHolder = new KitCouponViewHolder();
                this.kitCouponHolder.root = (RelativeLayout) this.mCardView.findViewById(R.id.oversea_coupon_detail);
                this.kitCouponHolder.program = (TextView) this.mCardView.findViewById(R.id.oversea_coupon_one_card_program);
                this.kitCouponHolder.name = (TextView) this.mCardView.findViewById(R.id.oversea_coupon_one_card_name);
                this.kitCouponHolder.expire = (TextView) this.mCardView.findViewById(R.id.oversea_coupon_expire_period);
                this.mCardView.setTag(this.kitCouponHolder);
            } else {
                // List variant: unlike the detail branch, it fills every field of
                // KitCouponViewHolder.
                this.mCardView = new OverseaCouponPassView(this.mContext);
                this.kitCouponHolder = new KitCouponViewHolder();
                this.kitCouponHolder.root = (RelativeLayout) this.mCardView.findViewById(R.id.rl_oversea_coupon_card);
                this.kitCouponHolder.background = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_oversea_coupon_one_card_bg);
                this.kitCouponHolder.logo = (ImageView) this.mCardView.findViewById(R.id.iv_oversea_coupon_one_card_logo);
                this.kitCouponHolder.mainInfo = (TextView) this.mCardView.findViewById(R.id.tv_oversea_coupon_one_card_main_info);
                this.kitCouponHolder.expirePeriod = (TextView) this.mCardView.findViewById(R.id.tv_oversea_coupon_expire_period);
                this.kitCouponHolder.program = (TextView) this.mCardView.findViewById(R.id.tv_oversea_coupon_one_card_program);
                this.kitCouponHolder.name = (TextView) this.mCardView.findViewById(R.id.tv_oversea_coupon_one_card_privad);
                this.kitCouponHolder.expire = (TextView) this.mCardView.findViewById(R.id.tv_oversea_coupon_one_card_expire);
                this.kitCouponHolder.disabledIcon = (TextView) this.mCardView.findViewById(R.id.tv_disabled_icon);
                this.kitCouponHolder.disableCover = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_oversea_coupon_disable_cover);
                this.kitCouponHolder.bottomShadow = (ImageView) this.mCardView.findViewById(R.id.iv_coupon_bottom_shadow);
                // INVISIBLE hides the shadow but keeps its space in the layout, unlike GONE; if
                // the shadow id were absent, this call would throw NullPointerException.
                this.kitCouponHolder.bottomShadow.setVisibility(View.INVISIBLE);
                this.mCardView.setTag(this.kitCouponHolder);
            }
        } else if (4 == this.mViewType) {
            // Types 4 to 6 follow one pattern: a custom view, its root and background, the content
            // fields, then disabledIcon, disableCover and a bottom shadow that starts invisible.
            this.mCardView = new OverseaBoardingPassView(this.mContext);
            this.kitBoardingHolder = new KitBoardingViewHolder();
            this.kitBoardingHolder.root = (RelativeLayout) this.mCardView.findViewById(R.id.rl_boarding_pass);
            this.kitBoardingHolder.background = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_oversea_boarding_one_card_bg);
            this.kitBoardingHolder.flightNumber = (TextView) this.mCardView.findViewById(R.id.tv_flight_number);
            this.kitBoardingHolder.logo = (ImageView) this.mCardView.findViewById(R.id.iv_logo);
            this.kitBoardingHolder.merchantName = (TextView) this.mCardView.findViewById(R.id.tv_merchant_name);
            this.kitBoardingHolder.departureCity = (TextView) this.mCardView.findViewById(R.id.tv_departure_city);
            this.kitBoardingHolder.departureDate = (TextView) this.mCardView.findViewById(R.id.tv_departure_date);
            this.kitBoardingHolder.departureTime = (TextView) this.mCardView.findViewById(R.id.tv_departure_time);
            this.kitBoardingHolder.arrivalTime = (TextView) this.mCardView.findViewById(R.id.tv_arrival_time);
            this.kitBoardingHolder.arrivalCity = (TextView) this.mCardView.findViewById(R.id.tv_arrival_city);
            this.kitBoardingHolder.disabledIcon = (TextView) this.mCardView.findViewById(R.id.tv_disabled_icon);
            this.kitBoardingHolder.disableCover = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_disable_cover);
            this.kitBoardingHolder.bottomShadow = (ImageView) this.mCardView.findViewById(R.id.iv_boarding_bottom_shadow);
            this.kitBoardingHolder.safetyInspection = (ImageView) this.mCardView.findViewById(R.id.iv_safty_inspection);
            this.kitBoardingHolder.transitIcon = (ImageView) this.mCardView.findViewById(R.id.iv_transit_ico);
            // The boarding shadow starts in the same hidden state as the coupon shadow.
            this.kitBoardingHolder.bottomShadow.setVisibility(View.INVISIBLE);
            this.mCardView.setTag(this.kitBoardingHolder);
        } else if (5 == this.mViewType) {
            this.mCardView = new OverseaTransitCardView(this.mContext);
            this.kitTransitHolder = new KitTransitViewHolder();
            this.kitTransitHolder.root = (RelativeLayout) this.mCardView.findViewById(R.id.rl_transit_pass);
            this.kitTransitHolder.background = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_oversea_transit_one_card_bg);
            this.kitTransitHolder.railwayNumber = (TextView) this.mCardView.findViewById(R.id.tv_railway_num);
            this.kitTransitHolder.programLogo = (ImageView) this.mCardView.findViewById(R.id.iv_program_logo);
            this.kitTransitHolder.issuerName = (TextView) this.mCardView.findViewById(R.id.tv_issuer_name);
            this.kitTransitHolder.originStation = (TextView) this.mCardView.findViewById(R.id.tv_origin_station);
            this.kitTransitHolder.departureTime = (TextView) this.mCardView.findViewById(R.id.tv_departure_time);
            this.kitTransitHolder.departureDate = (TextView) this.mCardView.findViewById(R.id.tv_departure_date);
            this.kitTransitHolder.arrivalTime = (TextView) this.mCardView.findViewById(R.id.tv_arrival_time);
            this.kitTransitHolder.destinationStation = (TextView) this.mCardView.findViewById(R.id.tv_dst_station);
            this.kitTransitHolder.disabledIcon = (TextView) this.mCardView.findViewById(R.id.tv_disabled_icon);
            this.kitTransitHolder.disableCover = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_disable_cover);
            this.kitTransitHolder.bottomShadow = (ImageView) this.mCardView.findViewById(R.id.iv_transit_bottom_shadow);
            this.kitTransitHolder.bottomShadow.setVisibility(View.INVISIBLE);
            this.mCardView.setTag(this.kitTransitHolder);
        } else if (6 == this.mViewType) {
            this.mCardView = new OverseaTicketCardView(this.mContext);
            this.kitEventTicketHolder = new KitEventTicketViewHolder();
            this.kitEventTicketHolder.root = (RelativeLayout) this.mCardView.findViewById(R.id.rl_event_ticket);
            this.kitEventTicketHolder.background = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_oversea_ticket_one_card_bg);
            this.kitEventTicketHolder.logo = (ImageView) this.mCardView.findViewById(R.id.ticket_logo);
            this.kitEventTicketHolder.nfcTag = (ImageView) this.mCardView.findViewById(R.id.nfc_tag);
            this.kitEventTicketHolder.name = (TextView) this.mCardView.findViewById(R.id.ticket_name);
            this.kitEventTicketHolder.rightTime = (TextView) this.mCardView.findViewById(R.id.ticket_right_time);
            this.kitEventTicketHolder.title = (TextView) this.mCardView.findViewById(R.id.ticket_title);
            this.kitEventTicketHolder.addressLocation = (LinearLayout) this.mCardView.findViewById(R.id.ll_address_location);
            this.kitEventTicketHolder.addressName = (TextView) this.mCardView.findViewById(R.id.event_ticket_address_name);
            this.kitEventTicketHolder.bottomTime = (TextView) this.mCardView.findViewById(R.id.ticket_bottom_time);
            this.kitEventTicketHolder.disabledIcon = (TextView) this.mCardView.findViewById(R.id.tv_disabled_icon);
            this.kitEventTicketHolder.disableCover = (RoundCornersImageView) this.mCardView.findViewById(R.id.iv_disable_cover);
            this.kitEventTicketHolder.bottomShadow = (ImageView) this.mCardView.findViewById(R.id.iv_event_ticket_bottom_shadow);
            this.kitEventTicketHolder.bottomShadow.setVisibility(View.INVISIBLE);
            this.mCardView.setTag(this.kitEventTicketHolder);
        } else {
            // Every number other than 1 to 6, including 0 and negative values, lands here and
            // builds the movie card.
            this.mCardView = LayoutInflater.from(this.mContext).inflate(R.layout.card_movie_listview_item, null);
            this.movieHolder = new MovieViewHolder();
            this.movieHolder.imageRoot = (RelativeLayout) this.mCardView.findViewById(R.id.movie_image_rl);
            this.movieHolder.cardImage = (ImageView) this.mCardView.findViewById(R.id.movie_card_image);
            this.movieHolder.cardImageShape = (ImageView) this.mCardView.findViewById(R.id.movie_card_image_shape);
            this.movieHolder.companyName = (TextView) this.mCardView.findViewById(R.id.movie_compony_name);
            this.movieHolder.name = (TextView) this.mCardView.findViewById(R.id.movie_name);
            this.movieHolder.time = (TextView) this.mCardView.findViewById(R.id.movie_time);
            this.movieHolder.shadowView = (ShadowEngineView) this.mCardView.findViewById(R.id.shadow_view);
            // Only on large screens is the company-name margin recomputed; elsewhere the margins
            // from the layout XML stay as they are.
            if (UiUtil.isLargeScreen(this.mContext)) {
                // Position the company name relative to the width available to one card
                int width = UiUtil.getScreenWidth(this.mContext, null);
                int leftDistance = UiUtil.dpToPx(this.mContext, 16.0f);
                int cardSpace = UiUtil.dpToPx(this.mContext, 12.0f);
                // Half the screen width minus the left inset and half the gap between cards; for
                // example, width 1080, leftDistance 48 and cardSpace 36 give 540 - 48 - 18 = 474.
                int enterPending = (width / 2) - leftDistance - (cardSpace / 2);
                // The cast requires companyName's parent to be a RelativeLayout, since only then
                // are its params RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams enterParams = (RelativeLayout.LayoutParams) this.movieHolder.companyName.getLayoutParams();
                // The left margin is a sixth of that width and the top margin 105/2496 of it, in
                // integer division: 474 gives 79 and 49770 / 2496 = 19. The right margin is kept
                // and the bottom is set to 0. Multiplying before dividing keeps the small fraction
                // from truncating to 0.
                enterParams.setMargins(enterPending / 6, (enterPending * 105) / 2496, enterParams.rightMargin, 0);
                // Setting the params back makes the view apply the changed margins on its next
                // layout.
                this.movieHolder.companyName.setLayoutParams(enterParams);
            }
            this.mCardView.setTag(this.movieHolder);
        }
        // Returning this allows new ConvertFromHolderController(context,
        // type).inflateCard().getCardView() in one expression.
        return this;
    }
}
