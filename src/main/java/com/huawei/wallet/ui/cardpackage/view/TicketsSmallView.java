/*
 * Renders one ticket card in a compact layout: it inflates its own view tree, then on each
 * setViewValue call it sizes the card, clears old content, fills logo, title, subtitle and time,
 * and lays out the subtitle and time row. The card type picks one of four fillers, and each of
 * them loads the logo through WalletImageLoader. Each filler records the pixel widths of the
 * subtitle and time text in fields that updateLayoutOrientation reads afterwards. It also shows or
 * hides a disabled cover with a label, based on the pass state.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.TicketsView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.PassViewUtil;

import java.util.Map;

public class TicketsSmallView extends TicketsView {
    public static final float DEFAULT_DPI = 160.0f;

    public static final float ROUNDING_OFFSET = 0.5f;

    public static final String TAG = ("CARD_PACKAGE_" + TicketsView.class.getSimpleName());

    public LinearLayout styleLayout;

    public View dividerView;

    public HwImageView logoView;

    /**
     * Taken from cardSubTitle on every bind, before any filler runs, because every filler measures
     * its subtitle with it.
     */
    public TextPaint namePaint;

    public TextPaint timePaint;

    /**
     * Pixel width of the current subtitle text; 0 means no subtitle was set in this bind, which
     * the orientation step reads as "no divider".
     */
    public float nameTextWidth;

    public float timeTextWidth;

    /**
     * Stored by setScreenStatus and read by updateLayoutWidth to pick the card width; stays 0
     * until a caller sets it.
     */
    public int screenStatus = 0;

    public RoundCornersImageView disableCoverView;

    public TextView disabledIconView;

    public TicketsSmallView(Context context) {
        this(context, null);
    }

    public TicketsSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketsSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Default filler, also used for unknown card types. When the logo URL is empty it loads the
     * event ticket drawable by resource instead of a URL. Subtitle and time are set only when
     * non-empty, so an empty value keeps the blank text and zero width left by resetViews. A pass
     * state other than 1 shows the disabled cover.
     */
    private void setTicketViewData(CardViewBean cardViewBean) {
        cardBg.setBackgroundResource(R.drawable.card_package_not_add_card_bg);
        String logoImgUrl = cardViewBean.getLogoImageUrl();
        if (!TextUtils.isEmpty(logoImgUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_logo_event_ticket);
            WalletImageLoader.loadImage(new WalletImageRequest("TicketsSmallView_setTicketViewData_card_logo", this.context, this.logoView).setUrl(logoImgUrl).setRequestOptions(requestOptions));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("TicketsSmallView_setTicketViewData_card_logo", this.context, this.logoView).setResId(R.drawable.ic_logo_event_ticket));
        }
        this.cardTitle.setText(cardViewBean.getCardName());
        String cardSubName = cardViewBean.getCardSubName();
        if (!TextUtils.isEmpty(cardSubName)) {
            this.cardSubTitle.setText(cardSubName);
            this.nameTextWidth = this.namePaint.measureText(cardSubName);
        }
        if (!TextUtils.isEmpty(cardViewBean.getCardTime())) {
            String timeStr = getResources().getString(R.string.ticket_time_global, new Object[]{cardViewBean.getCardTime()});
            this.cardTime.setText(timeStr);
            this.timeTextWidth = this.timePaint.measureText(timeStr);
        }
        if (cardViewBean.getPassState() != 1) {
            setDisabledCover(true, 3);
        } else {
            setDisabledCover(false, 3);
        }
    }

    private void setKitTransitViewData(CardViewBean cardViewBean) {
        this.cardBg.setBackgroundResource(R.drawable.card_package_not_add_card_bg);
        String logoImgUrl = cardViewBean.getLogoImageUrl();
        // The same transit drawable serves as placeholder, fallback and error image, and
        // circleCrop makes the logo round.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_logo_transit).fallback(R.drawable.ic_logo_transit).error(R.drawable.ic_logo_transit).circleCrop();
        WalletImageLoader.loadImage(new WalletImageRequest("TicketsSmallView_setKitTransitViewData_card_logo", this.context, this.logoView).setUrl(logoImgUrl).setRequestOptions(requestOptions));
        String cardSubTitleStr = cardViewBean.getCardName();
        if (!TextUtils.isEmpty(cardSubTitleStr)) {
            this.cardSubTitle.setText(cardSubTitleStr);
            this.nameTextWidth = this.namePaint.measureText(cardSubTitleStr);
        }
        Map<String, String> passParamsMap = cardViewBean.getPassParamsMap();
        String departureStationName = passParamsMap.get("departureStationName");
        String arrivalStationName = passParamsMap.get("arrivalStationName");
        // The title joins the two station names from the pass parameters with a hyphen, for
        // example "A" and "B" give "A-B".
        this.cardTitle.setText(departureStationName + "-" + arrivalStationName);
        // The raw departure time is converted to a local date-time string first; only a non-empty
        // result is wrapped in the ticket time format and measured.
        String timeStr = TimeUtil.getLocalDateTimeString(passParamsMap.get("departureTime"));
        if (!TextUtils.isEmpty(timeStr)) {
            timeStr = getResources().getString(R.string.ticket_time_global, new Object[]{timeStr});
            this.cardTime.setText(timeStr);
            this.timeTextWidth = this.timePaint.measureText(timeStr);
        }
        if (cardViewBean.getPassState() != 1) {
            setDisabledCover(true, 3);
        } else {
            setDisabledCover(false, 3);
        }
    }

    /**
     * Filler for type 1005. It works like the transit filler but builds the title from the
     * departure and arrival cities.
     */
    private void setKitBoardingViewData(CardViewBean cardViewBean) {
        this.cardBg.setBackgroundResource(R.drawable.card_package_not_add_card_bg);
        String logoImgUrl = cardViewBean.getLogoImageUrl();
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_boarding_ticket_default).fallback(R.drawable.ic_boarding_ticket_default).error(R.drawable.ic_boarding_ticket_default).circleCrop();
        WalletImageLoader.loadImage(new WalletImageRequest("TicketsSmallView_setKitBoardingViewData_card_logo", this.context, this.logoView).setUrl(logoImgUrl).setRequestOptions(requestOptions));
        String cardSubWithCode = cardViewBean.getCardName();
        if (!TextUtils.isEmpty(cardSubWithCode)) {
            this.cardSubTitle.setText(cardSubWithCode);
            this.nameTextWidth = this.namePaint.measureText(cardSubWithCode);
        }
        Map<String, String> passParamsMap = cardViewBean.getPassParamsMap();
        String departureCity = passParamsMap.get("departureCity");
        String arrivalCity = passParamsMap.get("arrivalCity");
        this.cardTitle.setText(departureCity + "-" + arrivalCity);
        String timeStr = passParamsMap.get("departureTime");
        // Uses scheduledDepartureTime when departureTime is missing or empty.
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = passParamsMap.get("scheduledDepartureTime");
        }
        String dateTime = TimeUtil.getLocalDateTimeString(timeStr);
        if (!TextUtils.isEmpty(dateTime)) {
            timeStr = getResources().getString(R.string.ticket_time_global, new Object[]{dateTime});
            this.cardTime.setText(timeStr);
            this.timeTextWidth = this.timePaint.measureText(timeStr);
        }
        if (cardViewBean.getPassState() != 1) {
            setDisabledCover(true, 3);
        } else {
            setDisabledCover(false, 3);
        }
    }

    /**
     * Filler for type 1006: the card name goes to the title, and the first ticket name goes to the
     * subtitle that feeds nameTextWidth.
     */
    private void setKitEventTicketViewData(CardViewBean cardViewBean) {
        this.cardBg.setBackgroundResource(R.drawable.card_package_not_add_card_bg);
        String logoImgUrl = cardViewBean.getLogoImageUrl();
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ticket_default).fallback(R.drawable.ticket_default).error(R.drawable.ticket_default).circleCrop();
        WalletImageLoader.loadImage(new WalletImageRequest("TicketsSmallView_setKitEventTicketViewData_card_logo", this.context, this.logoView).setUrl(logoImgUrl).setRequestOptions(requestOptions));
        this.cardTitle.setText(cardViewBean.getCardName());
        String eventName = cardViewBean.getTicketOneName();
        if (!TextUtils.isEmpty(eventName)) {
            this.cardSubTitle.setText(eventName);
            this.nameTextWidth = this.namePaint.measureText(eventName);
        }
        String timeStr = TimeUtil.getLocalDateTimeString(cardViewBean.getCardTime());
        if (!TextUtils.isEmpty(timeStr)) {
            timeStr = getResources().getString(R.string.ticket_time_global, new Object[]{timeStr});
            this.cardTime.setText(timeStr);
            this.timeTextWidth = this.timePaint.measureText(timeStr);
        }
        if (cardViewBean.getPassState() != 1) {
            setDisabledCover(true, 3);
        } else {
            setDisabledCover(false, 3);
        }
    }

    @Override
    public View inflateView() {
        // Inflated without a parent. The caller of inflateView (in TicketsView) attaches the
        // returned view, so every field assigned here must exist before any bind method runs.
        View ticketLayout = View.inflate(this.context, R.layout.card_package_tickets_small_view, null);
        this.cardLayout = (RelativeLayout) ticketLayout.findViewById(R.id.rl_card_layout);
        this.cardBg = (HwImageView) ticketLayout.findViewById(R.id.card_bg);
        this.logoView = (HwImageView) ticketLayout.findViewById(R.id.card_logo);
        this.cardTitle = (HwTextView) ticketLayout.findViewById(R.id.card_ticket_title);
        this.cardSubTitle = (HwTextView) ticketLayout.findViewById(R.id.card_ticket_name);
        this.cardTime = (HwTextView) ticketLayout.findViewById(R.id.card_ticket_other);
        this.disableCoverView = (RoundCornersImageView) ticketLayout.findViewById(R.id.iv_disable_cover);
        this.disabledIconView = (TextView) ticketLayout.findViewById(R.id.tv_disabled_icon);
        this.dividerView = ticketLayout.findViewById(R.id.show_liner);
        this.styleLayout = (LinearLayout) ticketLayout.findViewById(R.id.show_style);
        return ticketLayout;
    }

    /**
     * Clears the texts, measured widths and the card background bitmap before a new bind. 8 is View.GONE. The cover
     * view is not touched here because every filler sets it through setDisabledCover.
     */
    public final void resetViews() {
        this.cardTitle.setText("");
        this.cardSubTitle.setText("");
        this.cardTime.setText("");
        this.nameTextWidth = 0.0f;
        this.timeTextWidth = 0.0f;
        this.cardBg.setImageBitmap(null);
        this.disabledIconView.setVisibility(View.GONE);
    }

    /**
     * Converts dp to pixels from the default display density when one is known. For example,
     * densityDpi 480 and dp 202 give 480 * 202 / 160 + 0.5 = 606.5, where the 0.5 rounds up for
     * later integer use.
     */
    public final float dp2px(float dp) {
        int densityDpi = DisplayUtil.getDefaultDensity();
        // -1 means the default density is unknown
        if (densityDpi == -1) {
            return UiUtil.dpToPx(this.context, dp);
        } else {
            return ((((float) densityDpi) * dp) / DEFAULT_DPI) + ROUNDING_OFFSET;
        }
    }

    /**
     * Updates the card's visibility for the current bean and screen status first. The width is
     * overridden only when the card sits in a LinearLayout, so it follows the screen status; other
     * parent types keep their layout width.
     */
    public final void updateLayoutWidth() {
        CardPackageCommonUtils.updateVisibilityForCard(this.cardViewBeanEx, this.screenStatus, this.cardLayout);
        ViewGroup.LayoutParams layoutParams = this.cardLayout.getLayoutParams();
        if (layoutParams instanceof android.widget.LinearLayout.LayoutParams) {
            android.widget.LinearLayout.LayoutParams linearParam = (android.widget.LinearLayout.LayoutParams) layoutParams;
            linearParam.width = CardPackageCommonUtils.getViewWidth(this.context, this.screenStatus);
            this.cardLayout.setLayoutParams(linearParam);
        }
    }

    /**
     * Puts subtitle and time side by side (orientation 0, horizontal) only if both widths plus a
     * 17dp gap fit in a 202dp card. For example, at 480 dpi the card is 606.5 px, and 300 px + 280
     * px + 51 px = 631 px does not fit, so the row stacks vertically (1) and the divider is
     * hidden.
     */
    public final void updateLayoutOrientation() {
        float cardWidth = dp2px(202.0f);
        if (this.nameTextWidth + this.timeTextWidth + UiUtil.dpToPx(this.context, 17.0f) > cardWidth) {
            this.styleLayout.setOrientation(1);
            this.dividerView.setVisibility(View.GONE);
            return;
        }
        this.styleLayout.setOrientation(0);
        // In horizontal mode the divider appears only when both texts are present, because a
        // missing text leaves its width at 0 from resetViews.
        if (this.nameTextWidth == 0.0f || this.timeTextWidth == 0.0f) {
            this.dividerView.setVisibility(View.GONE);
        } else {
            this.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void clearLogo() {
        WalletImageLoader.clearImageView(this.logoView);
    }

    @Override
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null..", false);
            return;
        }
        this.cardViewBeanEx = cardViewBeanEx;
        updateLayoutWidth();
        resetViews();
        this.namePaint = this.cardSubTitle.getPaint();
        this.timePaint = this.cardTime.getPaint();
        CardViewBean viewBean = cardViewBeanEx.getViewBean();
        int type = viewBean.getCardType();
        // Types 1005, 1007, 1 and 1006 choose their own filler; every other type falls back to
        // setTicketViewData.
        if (type == 1005) {
            setKitBoardingViewData(viewBean);
        } else if (type == 1007) {
            setKitTransitViewData(viewBean);
        } else if (type == 1) {
            setTicketViewData(viewBean);
        } else if (type == 1006) {
            setKitEventTicketViewData(viewBean);
        } else {
            setTicketViewData(viewBean);
        }
        updateLayoutOrientation();
    }

    /**
     * When shown, the cover uses the disable colour resource, loaded through HwGlideUtil into the
     * rounded cover view, and the label's text comes from PassViewUtil for the given screen
     * status. The ROM below API 21 with a dark theme uses a fixed colour instead. In RTL layouts
     * the label gets a mirrored background; otherwise it keeps the one from the layout. When
     * hidden, both the cover and the label are set to GONE.
     */
    public final void setDisabledCover(boolean isShowCover, int screenStatus) {
        if (isShowCover) {
            this.disableCoverView.setVisibility(View.VISIBLE);
            ColorDrawable disableColorDrawable = new ColorDrawable(this.context.getResources().getColor(R.color.tick_disable_cover_color));
            boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this.context);
            if (RomVersionUtil.isRomBelowApi21() && isDarkTheme) {
                disableColorDrawable = new ColorDrawable(Color.parseColor("#66000000"));
            }
            HwGlideUtil.loadCardDrawable(this.context, disableColorDrawable, this.disableCoverView, null);
            this.disabledIconView.setVisibility(View.VISIBLE);
            if (UiUtil.isRtlLayout()) {
                this.disabledIconView.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
            this.disabledIconView.setText(this.context.getString(PassViewUtil.getDisabledTextResId(screenStatus)));
            return;
        }
        this.disableCoverView.setVisibility(View.GONE);
        this.disabledIconView.setVisibility(View.GONE);
    }
}
