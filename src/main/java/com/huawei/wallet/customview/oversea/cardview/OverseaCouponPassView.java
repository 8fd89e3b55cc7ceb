/*
 * Renders one coupon pass as a list card. The constructor picks the card_oversea_coupon_one_pass
 * layout and a base height of 136, and initViews binds the child views. Each setData call runs the
 * superclass setData first. It then paints the background colour, loads a round logo, sizes the
 * card container, and fills in the name, dates, description and program. Sizes follow a 328-wide
 * design, so both the container and the background layout listener scale by cardBaseHeight/328,
 * and a pass whose state is not 1 gets a disabled tag and a translucent white cover.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * List card for a coupon pass; its height is scaled from a 328-unit-wide design using
 * cardBaseHeight.
 */
public class OverseaCouponPassView extends CardItemView {

    public static final String TAG = "OverseaCouponPassView";

    public RelativeLayout oneCardLayout;

    public RoundCornersImageView backgroundImage;

    public ImageView logoImage;

    public TextView mainInfoText; //名称

    public TextView expireText; //有效期

    public TextView programText; //程序

    public TextView privacyText; //描述

    public TextView expirePeriodText; //有效期

    public ImageView bottomShadow;

    public TextView disabledIcon; // "已失效" 的标签

    public RoundCornersImageView disableCover; // 卡失效蒙层

    public OverseaCouponPassView(Context context) {
        this(context, null);
    }

    public OverseaCouponPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaCouponPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_oversea_coupon_one_pass);
        // Design height paired with the 328 design width. setCardParams and the background layout
        // listener both read it, so changing it changes the card's aspect ratio.
        cardBaseHeight = 136;
    }

    /**
     * Makes the container as wide as getCardItemWidth and keeps the 328:136 ratio with integer
     * division, so a width of 1000 gives 136000/328 = 414 after truncation. With no layout params
     * nothing changes, and the cast throws if the params are not RelativeLayout ones.
     */
    private void setCardParams(View cardImage) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        if (lp != null) {
            lp.width = getCardItemWidth();
            lp.height = (lp.width * cardBaseHeight) / 328;
            // Horizontal centering is skipped only when the device is Tahiti or of type 1 and the
            // account is a China account; every other case adds CENTER_HORIZONTAL.
            if ((UiUtil.isTahiti(context) || UiUtil.getDeviceType(context) == 1) && AccountComonUtil.isChinaAccount()) {
                LogC.debug(TAG, "Tahiti or pad in China account", false);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }
            cardImage.setLayoutParams(lp);
        }
    }

    @Override
    public void initViews() {
        oneCardLayout = (RelativeLayout) findViewById(R.id.rl_oversea_coupon_one_card);
        cardImageRl = (RelativeLayout) findViewById(R.id.rl_oversea_coupon_card);
        backgroundImage = (RoundCornersImageView) findViewById(R.id.iv_oversea_coupon_one_card_bg);
        logoImage = (ImageView) findViewById(R.id.iv_oversea_coupon_one_card_logo);
        mainInfoText = (TextView) findViewById(R.id.tv_oversea_coupon_one_card_main_info); // 名称
        expireText = (TextView) findViewById(R.id.tv_oversea_coupon_one_card_expire);
        programText = (TextView) findViewById(R.id.tv_oversea_coupon_one_card_program); //程序
        privacyText = (TextView) findViewById(R.id.tv_oversea_coupon_one_card_privad); //描述
        expirePeriodText = (TextView) findViewById(R.id.tv_oversea_coupon_expire_period); //有效期
        disabledIcon = (TextView) findViewById(R.id.tv_disabled_icon);
        disableCover = (RoundCornersImageView) findViewById(R.id.iv_oversea_coupon_disable_cover);
        bottomShadow = (ImageView) findViewById(R.id.iv_coupon_bottom_shadow);
        // Starts hidden; setCouponPassImageBg passes it to OverSeaCardViewUtils.showBottomShadow
        // with 800 after the background step.
        bottomShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the background from the card's colour string. An empty string uses the
     * kit_coupon_bg_default colour, and a string that UiUtil.parseColor turns into a non-zero int
     * uses that colour. A string that parses to 0 loads nothing new. Either colour is loaded
     * through Glide as a ColorDrawable.
     */
    public final void setCouponPassImageBg(CardViewBean card, RoundCornersImageView coupon) {
        LogC.info(TAG, "setCouponPassImageBg : start");
        if (TextUtils.isEmpty(card.getBackgroundColor())) {
            int color = context.getResources().getColor(R.color.kit_coupon_bg_default);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            Glide.with(context).load(colorDrawable).into(coupon);

        } else if (UiUtil.parseColor(card.getBackgroundColor()) != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(UiUtil.parseColor(card.getBackgroundColor()));
            Glide.with(context).load(colorDrawable).into(coupon);
        }
        // The layout listener and the shadow step run in all three colour cases, including when no
        // colour was loaded.
        new OverseaCardChangeConfig().attachCardLayoutListener(context, coupon, 328, cardBaseHeight);
        OverSeaCardViewUtils.showBottomShadow(bottomShadow, 800);
    }

    /**
     * With a logo URL, the loader applies a circle crop and uses coupon_log2 as the placeholder,
     * error and fallback image. Without a URL, coupon_log2 is set at once. A missing drawable
     * resource is only logged.
     */
    public final void setCouponPassImageLogo(CardViewBean card, ImageView logo) {
        try {
            int localRes = R.drawable.coupon_log2;
            String url = card.getLogoImageUrl();

            if (!TextUtils.isEmpty(url)) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(localRes).error(localRes).fallback(localRes);
                WalletImageLoader.load(new WalletImageRequest(false,
                        "OverseaCouponPassView_setCouponPassImageLogo_iv_oversea_coupon_one_card_logo", context, logo)
                        .setUrl(url).setOptions(requestOptions));
            } else {
                Drawable drawable = context.getResources().getDrawable(localRes);
                logo.setImageDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
            LogC.error(TAG, "setCouponPassImageLogo Resources.NotFoundException", false);
        }
    }

    @Override
    public void setData(CardViewBean cardView, Drawable isInEditMode) {
        // The steps below read dates, description, sub-name and pass state from the cardViewBean
        // field, not from the cardView argument.
        super.setData(cardView, isInEditMode);
        setCouponPassImageBg(cardView, backgroundImage);
        setCouponPassImageLogo(cardView, logoImage);
        setCardParams(cardImageRl);
        mainInfoText.setText(cardView.getCardName());
        String startDate = TimeUtil.formatDate(cardViewBean.getCardStatusInfo().getStartTime());
        String endDate = TimeUtil.formatDate(cardViewBean.getCardStatusInfo().getEndTime());
        // The end date drives the expiry line: it is hidden when StringUtil.isEmpty(endDate, true)
        // holds, otherwise the end date fills wc_coupon_expire_date.
        if (StringUtil.isEmpty(endDate, true)) {
            expireText.setVisibility(View.GONE);
        } else {
            expireText.setText(context.getResources().getString(R.string.wc_coupon_expire_date, endDate));
        }
        String description = cardViewBean.getCardDebrief();
        if (TextUtils.isEmpty(description)) {
            privacyText.setVisibility(View.GONE);
        } else {
            privacyText.setText(description);
        }
        programText.setText(cardViewBean.getCardSubName());
        // The period line is hidden only when both dates are empty. If just one date is present,
        // its side of the dash is blank; for example, an empty start and an end of E shows "-E".
        if (StringUtil.isEmpty(startDate, true) && StringUtil.isEmpty(endDate, true)) {
            expirePeriodText.setVisibility(View.GONE);
        } else {
            expirePeriodText.setText(startDate + "-" + endDate);
        }

        // Any pass state other than 1 marks the card disabled: the tag text is set, a 60 percent
        // white ColorDrawable is loaded into the cover, and both are shown. State 1 hides both.
        if (cardViewBean.getPassState() != 1) {
            disabledIcon.setText(context.getResources().getString(R.string.wc_pass_ticket_disabled));
            disabledIcon.setVisibility(View.VISIBLE);
            int color = context.getResources().getColor(R.color.CS_white_60_percent);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            Glide.with(context).load(colorDrawable).into(disableCover);
            disableCover.setVisibility(View.VISIBLE);
            // In right-to-left layouts the tag gets the mirrored shape_disabled_bg_rtl background.
            if (UiUtil.isRtl()) {
                disabledIcon.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
        } else {
            disabledIcon.setVisibility(View.GONE);
            disableCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImgParams(int width, int padding, int paddingBottom, boolean isFoldFrame) {
        // Calls the superclass overload that takes a layout, passing oneCardLayout in place of
        // isFoldFrame, which this override does not read.
        super.setImgParams(width, padding, paddingBottom, this.oneCardLayout);
        LogC.info(TAG, "setImgParams [width,leftMargin,rightMargin] : [" + width + ", " + padding + ", " + paddingBottom + "]");
    }
}
