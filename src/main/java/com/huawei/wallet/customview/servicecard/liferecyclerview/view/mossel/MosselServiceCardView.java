/*
 * Shows one service card with an image, a title, a description and a price row. createView
 * inflates the layout and caches its child views, so that call has to come before the others;
 * setCardImgLayoutParams returns early while those fields are still null. setValueToView fills the
 * texts, shows either the price row or an empty placeholder, strikes through numeric original
 * prices and loads the image. setCardImgLayoutParams sets the padding from the item's position and
 * the image width from the window mode, with the height at 39/52 of the width.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.mossel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class MosselServiceCardView extends AbstractServiceCardView {
    public static final String TAG = "MosselServiceCardView";
    /**
     * Three cards across is the column count the width formulas divide by.
     */
    public static final int COLUMN_COUNT = 3;
    public RoundCornersImageView iconView;
    public HwTextView titleText;
    public HwTextView descText;
    public LinearLayout container;
    public HwTextView couponPrice;
    public LinearLayout priceLayout;
    public HwTextView originalPrice;
    public View emptyPriceView;

    public MosselServiceCardView(Context context) {
        super(context);
    }

    private void setCardPadding(int cardStart, int cardTop, int cardEnd, int cardBottom) {
        setPaddingRelative(cardStart, cardTop, cardEnd, cardBottom);
    }

    /**
     * The item count decides whether every card fits in the visible row. visibleItems is
     * visibleCount * 3, so 6 for visibleCount 2. When all items fit, margins are taken from both
     * sides. Otherwise one side margin plus a 16dp peek is left. For example, with a 1200 px
     * screen, a 60 px first margin, a 24 px interval and 48 px for 16dp: 6 items give (1200 - 120
     * - 120) / 6 = 160, and 7 items give (1200 - 60 - 120 - 48) / 6 = 162.
     */
    private int calculateCardWidth(int size, int visibleCount) {
        // The context has to be an Activity here, or the cast throws ClassCastException.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
        int firstItemLeftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp)
                + UiUtil.getSafeSideDistance();
        int width = this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int interval = this.context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int visibleItems = visibleCount * 3;
        int itemWidth = size <= visibleItems
                ? (screenWidth - (firstItemLeftMargin * 2) - (interval * (visibleItems - 1)))
                / visibleItems
                : (screenWidth - firstItemLeftMargin - (interval * (visibleItems - 1)) - width)
                / visibleItems;
        return itemWidth;
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_mossel_shadow_item, null);
        this.iconView = (RoundCornersImageView) view.findViewById(R.id.life_mossel_icon);
        this.titleText = (HwTextView) view.findViewById(R.id.life_mossel_title);
        this.descText = (HwTextView) view.findViewById(R.id.life_mossel_info);
        this.couponPrice = (HwTextView) view.findViewById(R.id.life_mossel_coupon_price);
        this.originalPrice = (HwTextView) view.findViewById(R.id.life_mossel_original_price);
        this.container = (LinearLayout) view.findViewById(R.id.life_mossel_lin);
        this.priceLayout = (LinearLayout) view.findViewById(R.id.life_mosseal_price_lin);
        this.emptyPriceView = view.findViewById(R.id.life_mosseal_view);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attributeSet, int i) {
    }

    /**
     * Accepts digits with an optional decimal part: "12" and "12.50" match, while "12.", ".5" and
     * "-1" do not. An empty string is false, and a null one throws.
     */
    public final boolean isNumeric(String original) {
        if (original.isEmpty()) {
            return false;
        }
        String regex = "\\d+(\\.\\d+)?";
        return original.matches(regex);
    }

    /**
     * The first item gets start padding (none when compact), the last item gets the wider end gap
     * when not compact, and the rest get the middle gap. A single item only takes the first-item
     * padding.
     */
    public void setCardImgLayoutParams(int itemCount, int position, boolean isCompactLayout) {
        int itemWidth;
        if (this.container == null || this.iconView == null) {
            return;
        }
        int interSpace = this.context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int middleSpace = this.context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int status = this.context.getResources().getConfiguration().orientation;
        if (position == 0) {
            if (isCompactLayout) {
                setCardPadding(0, 0, interSpace, 0);
            } else {
                setCardPadding(interSpace, 0, middleSpace, 0);
            }
        } else if (position == itemCount - 1) {
            if (isCompactLayout) {
                setCardPadding(0, 0, middleSpace, 0);
            } else {
                setCardPadding(0, 0, interSpace, 0);
            }
        } else {
            setCardPadding(0, 0, middleSpace, 0);
        }
        boolean isPad = UiUtil.isPad(this.context);
        // In a free-form window and in the last fallback, three cards share the width after both
        // side margins and two gaps. For example, (1080 - 96 - 48) / 3 = 312 px gives a height of
        // 312 * 39 / 52 = 234 px.
        if ((this.context instanceof Activity) && UiUtil.isFreeFormWindow((Activity) this.context)) {
            int firstItemLeftMargin = interSpace + UiUtil.getSafeSideDistance();
            itemWidth = (ScreenUtil.getScreenWidth((Activity) this.context) - (firstItemLeftMargin * 2)
                    - (middleSpace * 2)) / 3;
        } else if (isPad) {
            if ((this.context instanceof Activity)
                    && !UiUtil.isRealOrientationPortrait((Activity) this.context)) {
                if (UiUtil.isInMultiWindowModePrivileged(this.context)
                        && this.context instanceof Activity
                        && UiUtil.isWalletLessThanHalfScreen((Activity) this.context)) {
                    int firstItemLeftMargin = interSpace + UiUtil.getSafeSideDistance();
                    itemWidth = (ScreenUtil.getScreenWidth((Activity) this.context) - (firstItemLeftMargin * 2)
                            - (middleSpace * 2))
                            / 3;
                } else {
                    // In pad landscape outside a narrow split window, the card is 16dp narrower
                    // than the two-row calculation.
                    itemWidth = calculateCardWidth(itemCount, 2)
                            - this.context.getResources()
                            .getDimensionPixelOffset(R.dimen.commen_margin_16dp);
                }
            } else {
                itemWidth = calculateCardWidth(itemCount, 2);
            }
        } else if (UiUtil.getScreenStatusByConfig2(this.context, null)
                == 1) {
            itemWidth = calculateCardWidth(itemCount, 2);
        } else {
            int firstItemLeftMargin = interSpace + UiUtil.getSafeSideDistance();
            // Unlike the branches above, this cast is not guarded by an instanceof check, so a
            // non-Activity context throws here.
            itemWidth = (ScreenUtil.getScreenWidth((Activity) this.context) - (firstItemLeftMargin * 2)
                    - (middleSpace * 2))
                    / 3;
        }
        // The icon's parent has to be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.iconView.getLayoutParams();
        params.width = itemWidth;
        params.height = (itemWidth * 39) / 52;
        this.iconView.setLayoutParams(params);
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseServiceCardBean) {
        // Beans of another type are logged and the view keeps whatever it showed before.
        if (baseServiceCardBean == null || !(baseServiceCardBean instanceof LifeServiceCardBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof LifeServiceCardBean", false);
            return;
        }
        LifeServiceCardBean mosselServiceCardBean = (LifeServiceCardBean) baseServiceCardBean;
        this.titleText.setText(mosselServiceCardBean.getCardName());
        this.descText.setText(mosselServiceCardBean.getCardDesc());
        this.couponPrice.setText(mosselServiceCardBean.getPrice());
        this.originalPrice.setText(mosselServiceCardBean.getPriceOriginal());
        // Screen readers hear a localized label in front of the raw original price.
        this.originalPrice.setContentDescription(getResources()
                .getString(R.string.wc_life_original_price)
                + mosselServiceCardBean.getPriceOriginal());
        // With no current price, the price row gives way to the placeholder view, so the row's
        // height is kept without showing empty text.
        if (TextUtils.isEmpty(mosselServiceCardBean.getPrice())) {
            this.priceLayout.setVisibility(View.GONE);
            this.emptyPriceView.setVisibility(View.VISIBLE);
        } else {
            this.priceLayout.setVisibility(View.VISIBLE);
            this.emptyPriceView.setVisibility(View.GONE);
        }
        // The strike-through flag is cleared first so that a value from an earlier bind does not
        // keep text struck through.
        this.originalPrice.getPaint().setFlags(
                this.originalPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (!TextUtils.isEmpty(mosselServiceCardBean.getPriceOriginal())) {
            // Only numeric original prices such as "99.00" get the new paint flags; non-numeric
            // text keeps the cleared flags.
            if (isNumeric(mosselServiceCardBean.getPriceOriginal())) {
                this.originalPrice.getPaint().setFlags(17);
            }
        }
        // With no image URL the icon is cleared.
        if (!TextUtils.isEmpty(mosselServiceCardBean.getCardImgUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "CheckInCardAdapter_setImageUrl_banner_img", this.context,
                    this.iconView)
                    .setUrl(mosselServiceCardBean.getCardImgUrl()));
        } else {
            this.iconView.setImageDrawable(null);
        }
    }
}
