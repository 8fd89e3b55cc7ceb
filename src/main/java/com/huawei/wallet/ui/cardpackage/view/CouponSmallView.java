/*
 * Shows a compact coupon card for two coupon kinds. setViewValue takes a CardViewBeanEx, sizes the
 * card from the stored screen status, clears the texts and measured widths, and then hands the
 * bean to the Vmall binder or the kit binder according to its card type. Both binders fill the
 * logo, title, name and end-time views that createView looked up. They record the drawn width of
 * the name and end-time text and show or hide the disabled cover through updateDisabledState.
 * setScreenStatus has to run before setViewValue for the width to use the right status, and
 * setViewValue always ends in the vertical arrangement.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.CouponView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.PassViewUtil;

public class CouponSmallView extends CouponView {
    /**
     * Width limit in dp for updateLayoutOrientation; the name and end time share one row only
     * while both widths plus a 17dp gap fit inside it once converted to pixels.
     */
    public static final float CARD_HEIGHT_DP = 202.0f;

    public static final String TAG = "CARD_PACKAGE_" + CouponView.class.getSimpleName();

    public HwImageView cardLogoView;

    public RoundCornersImageView disableCoverView;

    public TextView disabledIconView;

    public LinearLayout showStyleLayout;

    public View showLinerView;

    /**
     * Drawn width in pixels of the name text, measured with the subtitle view's paint; zero when
     * no name was bound.
     */
    public float titleTextWidth;

    /**
     * Drawn width in pixels of the end-time text, measured with the time view's paint; zero when
     * no end time was bound.
     */
    public float subTextWidth;

    public TextPaint titlePaint;

    public TextPaint subTitlePaint;

    /**
     * Screen status handed to the shared width helpers; stays 0 until setScreenStatus is called.
     */
    public int mScreenStatus = 0;

    public CouponSmallView(Context context) {
        this(context, null);
    }

    public CouponSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponSmallView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView() {
        // Inflates without a parent and fills the inherited view fields that every binder below
        // dereferences, so this must have run before setViewValue.
        View v = View.inflate(context, R.layout.card_package_coupon_small_view,
                null);
        cardLayout = v.findViewById(R.id.rl_card_layout);
        cardBackground = v.findViewById(R.id.card_bg);
        cardLogoView = v.findViewById(R.id.card_logo);
        titleText = v.findViewById(R.id.card_ticket_title);
        subtitleText = v.findViewById(R.id.card_ticket_name);
        timeText = v.findViewById(R.id.card_ticket_other);
        disableCoverView = v.findViewById(R.id.iv_disable_cover);
        disabledIconView = v.findViewById(R.id.tv_disabled_icon);
        showLinerView = v.findViewById(R.id.show_liner);
        showStyleLayout = v.findViewById(R.id.show_style);
        return v;
    }

    /**
     * Lets the shared helper show or hide the card for the current bean and screen status, then
     * sets the width; the width changes only when the card's params are LinearLayout params, and
     * any other parent keeps its width.
     */
    private void adjustCardWidth() {
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, mScreenStatus, cardLayout);
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = CardPackageCommonUtils.getViewWidth(context, mScreenStatus);
            cardLayout.setLayoutParams(params);
        }
    }

    public final void bindVmallCouponData() {
        LogC.infoWithFlag(TAG, "setVmallCouponViewData", false);
        CardViewBean viewBean = cardViewBeanEx.getViewBean();
        // An expired coupon shows the disabled cover, with status 3 choosing the label text; an
        // unexpired one hides the cover.
        updateDisabledState(!isNotExpired(viewBean.getCardTime()), 3);
        titleText.setText(getResources()
                .getString(R.string.wb_vmall_huawei_mall_name));
        String logoImageUrl = viewBean.getLogoImageUrl();
        // A non-empty URL is loaded circle-cropped with the default coupon logo as placeholder,
        // error and fallback image; an empty URL shows that logo directly.
        if (!TextUtils.isEmpty(logoImageUrl)) {
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.coupon_log)
                    .error(R.drawable.coupon_log)
                    .fallback(R.drawable.coupon_log);
            WalletImageRequest walletImageRequest = new WalletImageRequest("CouponSmallView_setVmallCouponViewData_card_logo",
                    context, cardLogoView)
                    .setUrl(logoImageUrl)
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(walletImageRequest);
        }
        else {
            cardLogoView.setImageResource(R.drawable.coupon_log);
        }
        String secondData = viewBean.getCardName();
        if (!TextUtils.isEmpty(secondData)) {
            subtitleText.setText(secondData);
            // Measured with the paint of the view the text went into, so updateLayoutOrientation
            // compares what is actually drawn.
            titleTextWidth = titlePaint.measureText(secondData);
        }
        secondData = viewBean.getCardTime();
        if (!TextUtils.isEmpty(secondData)) {
            // The raw card time is parsed and reformatted before it goes into the end-time string.
            // A non-empty but unparsable value still reaches formatDateString.
            secondData = formatDateString(parseUtcTimeMillis(viewBean.getCardTime()));
            String stringEndTime = getResources().getString(
                    R.string.oversea_coupon_endTime_global, secondData);
            timeText.setText(stringEndTime);
            subTextWidth = subTitlePaint.measureText(stringEndTime);
        }
    }

    @Override
    public CardViewBeanEx getCardViewBeanEx() {
        return cardViewBeanEx;
    }

    public final void setVerticalLayout() {
        showStyleLayout.setOrientation(LinearLayout.VERTICAL);
        showLinerView.setVisibility(View.GONE);
    }

    @Override
    public void setScreenStatus(int screenStatus) {
        mScreenStatus = screenStatus;
    }

    /**
     * Picks the row layout from the measured widths. Example: if 17dp comes to 51px and 202dp to
     * 606px, a 300px name and a 280px end time give 631px, which is over the limit, so the layout
     * turns vertical and the divider hides. With a 200px name the total is 531px, so the row is
     * horizontal and the divider shows because both widths are non-zero.
     */
    public final void updateLayoutOrientation() {
        if (titleTextWidth + subTextWidth + UiUtil.dpToPx(context, 17.0f) > UiUtil.dpToPx(context, CARD_HEIGHT_DP)) {
            showStyleLayout.setOrientation(LinearLayout.VERTICAL);
            showLinerView.setVisibility(View.GONE);
        }
        else {
            showStyleLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (titleTextWidth == 0 || subTextWidth == 0) {
                showLinerView.setVisibility(View.GONE);
                return;
            }
            showLinerView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindKitCouponData() {
        CardViewBean viewBean = cardViewBeanEx.getViewBean();
        int passState = viewBean.getPassState();
        // Only passState 1 counts as usable; any other state shows the cover and is passed on to
        // choose the status label.
        updateDisabledState(passState != 1, passState);
        String logoImageUrl = viewBean.getLogoImageUrl();
        if (TextUtils.isEmpty(logoImageUrl)) {
            LogC.info(TAG, "setCardLogo load for url");
            cardLogoView.setImageResource(R.drawable.coupon_log);
        }
        else {
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.coupon_log)
                    .error(R.drawable.coupon_log)
                    .fallback(R.drawable.coupon_log);
            WalletImageRequest walletImageRequest = new WalletImageRequest("CouponSmallView_setKitCouponViewData_card_logo",
                    context, cardLogoView)
                    .setUrl(logoImageUrl)
                    .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(walletImageRequest);
        }
        titleText.setText(viewBean.getCardSubName());
        String dataString = viewBean.getCardName();
        if (!TextUtils.isEmpty(dataString)) {
            subtitleText.setText(dataString);
            titleTextWidth = titlePaint.measureText(dataString);
        }

        // The end time is turned into a local date string with zero offset; an empty result leaves
        // the time view blank and subTextWidth at zero.
        String endTime = DateUtil.getLocalDateWithOffset(viewBean.getCardStatusInfo().getEndTime(), 0);
        if (!TextUtils.isEmpty(endTime)) {
            String stringEndTime = getResources().getString(
                    R.string.oversea_coupon_endTime_global, endTime);
            timeText.setText(stringEndTime);
            subTextWidth = subTitlePaint.measureText(stringEndTime);
        }
    }

    public void clearLogo() {
        WalletImageLoader.clearImageView(cardLogoView);
    }

    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        this.cardViewBeanEx = cardViewBeanEx;
        // The bean is stored before this check, so a rejected bean still replaces the previous one
        // and getCardViewBeanEx returns it.
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            return;
        }
        adjustCardWidth();

        applyLayoutSize();
        int cardType = cardViewBeanEx.getViewBean().getCardType();
        // Paints are taken and the texts and widths are cleared on every bind, so values from a
        // previously bound bean cannot carry over when a binder leaves a field empty.
        titlePaint = subtitleText.getPaint();
        subTitlePaint = timeText.getPaint();
        subtitleText.setText("");
        timeText.setText("");
        titleTextWidth = 0;
        subTextWidth = 0;
        // 2: Vmall coupon, 1004: kit coupon
        if (cardType == 2) {
            bindVmallCouponData();
        }
        else if (cardType == 1004) {
            bindKitCouponData();
        }
        else {
            // Other card types keep the cleared texts and zero widths.
            LogC.infoWithFlag(TAG, "setViewValue other coupon", false);
        }
        // Runs for every card type, so this path always ends vertical with the divider hidden;
        // updateLayoutOrientation is not called here.
        setVerticalLayout();
    }

    /**
     * Shows or hides the cover and the status label together; state is used only to choose the
     * label text through PassViewUtil.
     */
    public final void updateDisabledState(boolean needShowDisabledState, int state) {
        if (needShowDisabledState) {
            disableCoverView.setVisibility(View.VISIBLE);
            ColorDrawable disableCover = new ColorDrawable(context.getResources().getColor(R.color.tick_disable_cover_color));
            boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(context);
            // On ROMs below API 21 in dark theme, a fixed ARGB colour replaces the themed cover
            // colour.
            if (RomVersionUtil.isRomBelowApi21() && isDarkTheme) {
                disableCover = new ColorDrawable(Color.parseColor("#66000000"));
            }
            disableCoverView.setImageDrawable(disableCover);

            disabledIconView.setVisibility(View.VISIBLE);

            // The RTL background is set only in right-to-left layouts; otherwise the label keeps
            // the background from the layout.
            if (UiUtil.isRtlLayout()){
                disabledIconView.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
            disabledIconView.setText(context.getString(PassViewUtil.getStatusTextResId(state)));
        }
        else {
            disableCoverView.setVisibility(View.GONE);
            disabledIconView.setVisibility(View.GONE);
        }
    }
}
