/*
 * Renders one goods card with an image, a name, a struck-through original price and a current
 * price. createView builds the view, and for the discount-goods card type it adds a shadow
 * background and inner margins. setValueToView fills the view from a goods bean and hides price
 * rows that have no value. setCardImgLayoutParams sizes the image from screen width, device kind,
 * orientation and item count, keeping a 93:62 width-to-height ratio.
 */
package com.huawei.wallet.customview.servicecard.goodsrecyclerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.bean.DiscountGoodsServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class DiscountGoodsListItemView extends AbstractServiceCardView {
    public static final String TAG = "DiscountGoodsListItemView";

    /**
     * Multiplied by the span count given to calculateCardWidth to get the number of columns the
     * screen width is divided into.
     */
    public static final int SPAN_COUNT = 3;
    public static final int ASPECT_WIDTH = 93;
    public static final int ASPECT_HEIGHT = 62;

    public RoundCornersImageView goodsIcon;
    public HwTextView goodsTitle;
    public HwTextView originalPrice;
    public HwTextView currentPrice;

    public LinearLayout currentPriceLayout;

    public View rootView;

    public View priceLayout;

    /**
     * Only the exact value type_discount_goods changes the styling in createView; any other value,
     * including null, keeps the layout as inflated.
     */
    public String cardType;


    public DiscountGoodsListItemView(Context context) {
        super(context);
    }

    public DiscountGoodsListItemView(Context context,String cardType) {
        super(context);
        this.cardType = cardType;
    }

    @Override
    public View createView(BaseServiceCardBean serviceCardBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.discounted_goods_list_item, null);
        goodsIcon = view.findViewById(R.id.goods_icon);
        goodsTitle = view.findViewById(R.id.goods_title);
        originalPrice = view.findViewById(R.id.goods_original_price);
        currentPrice = view.findViewById(R.id.goods_current_price);
        rootView = view.findViewById(R.id.root_view);
        priceLayout = view.findViewById(R.id.goods_price_layout);
        currentPriceLayout = view.findViewById(R.id.linear_goods_current_price);
        if ("type_discount_goods".equals(cardType)) {
            rootView.setBackgroundResource(R.drawable.shadow_gray_12);
            rootView.setPadding(0, 0, 0, UiUtil.dpToPx(context, 8));
            // Margins are changed only when the children use ConstraintLayout parameters, and the
            // title's top margin is cleared.
            if (goodsTitle.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) goodsTitle.getLayoutParams();
                l.leftMargin = UiUtil.dpToPx(context, 8);
                l.rightMargin = UiUtil.dpToPx(context, 8);
                l.topMargin = 0;
                goodsTitle.setLayoutParams(l);
            }
            if (priceLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) priceLayout.getLayoutParams();
                l.leftMargin = UiUtil.dpToPx(context, 8);
                l.rightMargin = UiUtil.dpToPx(context, 8);

                priceLayout.setLayoutParams(l);
            }

        }
        // setFlags replaces every paint flag with exactly strike-through and anti-aliasing.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return view;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAtr) {

    }

    /**
     * Returns 0 for a non-Activity context. Otherwise it divides the usable width by SPAN_COUNT
     * times spanCount columns, less the gaps between them. When the cards fit in that many
     * columns, both sides lose the padding and the safe side distance; with more cards, the safe
     * side distance is subtracted once. Example: a 1080 px screen, 48 px padding, 24 px gaps, a 10
     * px safe side and spanCount 2 (6 columns) give (1080 - 116 - 120) / 6 = 140 for 5 cards and
     * (1080 - 58 - 120 - 48) / 6 = 142 for 8.
     */
    public final int calculateCardWidth(int cardNumb, int spanCount) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        int screenPadding = context.getResources()
                .getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int doubleScreenPadding = (context.getResources()
                .getDimensionPixelOffset(R.dimen.commen_margin_16dp) ) * 2
                + UiUtil.getSafeSideDistance()* 2;
        int horizontalInterval = context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int totalSpanCount = SPAN_COUNT  * spanCount ;
        if (cardNumb <= totalSpanCount) {
            return (screenWidth - doubleScreenPadding - horizontalInterval * (totalSpanCount - 1)) / totalSpanCount;
        } else {
            return (screenWidth - (doubleScreenPadding / 2)
                   - horizontalInterval * (totalSpanCount - 1) - screenPadding) / totalSpanCount;
        }
    }

    /**
     * A tablet uses span count 3 in landscape and 2 otherwise. A phone in portrait uses span count
     * 2. A phone in any other orientation divides the screen width, less four margins and two
     * gaps, by three, or uses 0 for a non-Activity context. Nothing happens until createView has
     * set the root and image views.
     */
    public void setCardImgLayoutParams(int count, int position) {
        if (rootView == null || goodsIcon == null) {
            return;
        }
        int marginValue = context.getResources().getDimensionPixelOffset(R.dimen.margin_l)
                + UiUtil.getSafeSideDistance();

        int n = context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int width;
        if (UiUtil.isPad(context)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 当前横屏
                width = calculateCardWidth(count, 3);
            } else {
                width = calculateCardWidth(count, 2);
            }
        } else {
            if (UiUtil.getScreenStatus(context) == Configuration.ORIENTATION_PORTRAIT) {
                width = calculateCardWidth(count, 2);
            } else {
                if (!(context instanceof Activity)) {
                    width = 0;
                } else {
                    int sw = ScreenUtil.getScreenWidth((Activity)context);
                    // Example: a 2340 px screen with 48 px margins and 24 px gaps gives (2340 -
                    // 192 - 48) / 3 = 700.
                    width = (sw - marginValue * 4 - n * 2) / 3;
                }
            }
        }
        if (goodsIcon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) goodsIcon.getLayoutParams();
            l.width = width;
            // Integer math keeps the 93:62 shape and rounds down: a width of 144 gives 144 * 62 /
            // 93 = 96, and a width of 0 gives a zero-size image.
            l.height = width * ASPECT_HEIGHT / ASPECT_WIDTH;
            goodsIcon.setLayoutParams(l);
        }

    }

    @Override
    public void setValueToView(BaseServiceCardBean serviceCardBean) {
        // A null or non-goods bean is ignored after logging, so the view keeps its previous
        // content.
        if (serviceCardBean == null || !(serviceCardBean instanceof DiscountGoodsServiceCardBean)) {
            LogC.errorRaw(TAG, "setValueToView no instanceof DiscountGoodsServiceCardBean", false);
            return;
        }
        DiscountGoodsServiceCardBean bean = (DiscountGoodsServiceCardBean) serviceCardBean;
        String goodsIconUrl = bean.getPicUrl();
        if (!TextUtils.isEmpty(goodsIconUrl)) {
            // The same gray shape is used while loading, for a null URL and on failure, matching
            // the direct fallback used when the URL is empty.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            RequestOptions options = requestOptions.placeholder(R.drawable.shape_gray_life)
                    .fallback(R.drawable.shape_gray_life)
                    .error(R.drawable.shape_gray_life);
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "DiscountGoodsListItemView_setValueToView_goods_icon", context, goodsIcon)
                    .setUrl(goodsIconUrl).setRequestOptions(options));
        } else {
            if (null != goodsIcon) {
                goodsIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_life));
            }
        }
        if (goodsTitle != null && originalPrice != null && currentPrice != null) {
            goodsTitle.setText(bean.getCardName());
            // An empty original price leaves this text view as it was rather than clearing it.
            if (!TextUtils.isEmpty(bean.getPriceOriginal())) {
                String currency = "\u00a5" + bean.getPriceOriginal();
                originalPrice.setText(currency);
            }
            // With no current price, its row is hidden, and the whole price area is hidden too
            // when the original price is also empty. The method then returns before setting the
            // current price text. If the row view is missing, the code falls through and sets the
            // current price from the empty value.
            if (TextUtils.isEmpty(bean.getPrice())) {
                if (currentPriceLayout != null) {
                    currentPriceLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(bean.getPriceOriginal())) {
                        if (priceLayout != null) {
                            priceLayout.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
            }
            currentPrice.setText(bean.getPrice());
        }
    }

}
