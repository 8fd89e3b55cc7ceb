/*
 * Card view with a background image, a name and description, and three goods slots, each holding
 * an icon, title, price, price label and struck-through original price. createView inflates the
 * layout and caches the child views in fields, and setValueToView writes into those fields, so the
 * layout must be created before values are set. setCardImgLayoutParams, called on each bind, sets
 * this view's padding from the item's position and layout mode, and for the linear mode also sets
 * the container width from the screen and window state. Slot clicks go to the listener stored by
 * setListener, which is read when the click happens.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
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

/**
 * 生活服务卡片。
 */

public class ExclusiverRightsServiceCardView extends AbstractServiceCardView {
    public static final String TAG = "ExclusiverRightsServiceCardView";

    public static final int DEFAULT_CARD_SIZE = 150;

    /**
     * Its layout params are cast to FrameLayout.LayoutParams when the width is set, so its parent
     * in the layout must be a FrameLayout.
     */
    public RelativeLayout cardContainer;

    public RoundCornersImageView backgroundImage;

    // 卡片name
    public HwTextView cardName;

    // 卡片desc
    public HwTextView cardDesc;

    public View goodsOne;

    public RoundCornersImageView iconOne;

    public HwTextView titleOne;

    public HwTextView priceSignOne;

    public HwTextView priceOne;

    public RelativeLayout priceLayoutOne;

    public HwTextView priceLabelOne;

    public HwTextView originalPriceOne;


    public View goodsTwo;

    public RoundCornersImageView iconTwo;

    public HwTextView titleTwo;

    public HwTextView priceSignTwo;

    public HwTextView priceTwo;

    public RelativeLayout priceLayoutTwo;

    public HwTextView priceLabelTwo;

    public HwTextView originalPriceTwo;


    public View goodsThree;

    public RoundCornersImageView iconThree;

    public HwTextView titleThree;

    public HwTextView priceSignThree;

    public HwTextView priceThree;

    public RelativeLayout priceLayoutThree;

    public HwTextView priceLabelThree;

    public HwTextView originalPriceThree;

    /**
     * Read through getListener when a slot is clicked, not when it is bound, so a listener set
     * later still gets clicks.
     */
    public ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener clickListener;


    public ExclusiverRightsServiceCardView(Context context) {
        super(context);
    }

    @Override
    public View createView(BaseServiceCardBean cardBean) {
        // Inflated without a parent, so the root's own layout attributes are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_life_exclusive_rights_shadow_item, null);
        cardName = view.findViewById(R.id.life_exclusive_card_name);
        cardDesc = view.findViewById(R.id.life_exclusive_card_des);

        // All three slots use the same child ids, so each lookup is scoped to its slot's root view
        // to get that slot's children.
        goodsOne = view.findViewById(R.id.life_exclusive_card_goods_one);
        iconOne = goodsOne.findViewById(R.id.life_exclusive_rights_icon);
        titleOne = goodsOne.findViewById(R.id.life_exclusive_rights_info);
        priceSignOne = goodsOne.findViewById(R.id.life_exclusive_price_sign);
        priceOne = goodsOne.findViewById(R.id.life_exclusive_rights_price);
        priceLayoutOne = goodsOne.findViewById(R.id.life_exclusive_price_rel);
        priceLabelOne = goodsOne.findViewById(R.id.life_exclusive_rights_price_label);
        originalPriceOne = goodsOne.findViewById(R.id.life_exclusive_rights_original_price);
        // setFlags replaces the paint flags, so the text gets strike-through and anti-aliasing and
        // loses any other flags it had.
        originalPriceOne.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        goodsTwo = view.findViewById(R.id.life_exclusive_card_goods_two);
        iconTwo = goodsTwo.findViewById(R.id.life_exclusive_rights_icon);
        titleTwo = goodsTwo.findViewById(R.id.life_exclusive_rights_info);
        priceSignTwo = goodsTwo.findViewById(R.id.life_exclusive_price_sign);
        priceTwo = goodsTwo.findViewById(R.id.life_exclusive_rights_price);
        priceLayoutTwo = goodsTwo.findViewById(R.id.life_exclusive_price_rel);
        priceLabelTwo = goodsTwo.findViewById(R.id.life_exclusive_rights_price_label);
        originalPriceTwo = goodsTwo.findViewById(R.id.life_exclusive_rights_original_price);
        originalPriceTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        goodsThree = view.findViewById(R.id.life_exclusive_card_goods_three);
        iconThree = goodsThree.findViewById(R.id.life_exclusive_rights_icon);
        titleThree = goodsThree.findViewById(R.id.life_exclusive_rights_info);
        priceSignThree = goodsThree.findViewById(R.id.life_exclusive_price_sign);
        priceThree = goodsThree.findViewById(R.id.life_exclusive_rights_price);
        priceLayoutThree = goodsThree.findViewById(R.id.life_exclusive_price_rel);
        priceLabelThree = goodsThree.findViewById(R.id.life_exclusive_rights_price_label);
        originalPriceThree = goodsThree.findViewById(R.id.life_exclusive_rights_original_price);
        originalPriceThree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // setCardImgLayoutParams returns early while this is still null, for example before
        // createView has run.
        cardContainer = view.findViewById(R.id.life_exclusive_card_lin);
        backgroundImage = view.findViewById(R.id.life_exclusive_backgroup);
        return view;
    }


    @Override
    public void setValueToView(BaseServiceCardBean value) {
        if ((value instanceof LifeServiceCardBean)) {
            LifeServiceCardBean cardBean = (LifeServiceCardBean) value;
            // When all three icon URLs are empty, no load is started and every icon gets the gray
            // shape; otherwise all three loads run, even for slots whose own URL is empty.
            if (TextUtils.isEmpty(cardBean.getCardImgUrl()) && TextUtils.isEmpty(cardBean.getCardImgTwoUrl()) && TextUtils.isEmpty(cardBean.getCardImgThreeUrl())) {
                iconOne.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_life));
                iconTwo.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_life));
                iconThree.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_gray_life));
            } else {
                // These options show the gray shape while loading, when the URL is missing and
                // when the load fails, so an empty slot among non-empty ones still shows the
                // shape.
                RequestOptions glideOptions = new RequestOptions().
                        placeholder(R.drawable.shape_gray_life).
                        fallback(R.drawable.shape_gray_life).error(R.drawable.shape_gray_life);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "ExclusiverRightsServiceCardView_setValueToView_life_exclusive_rights_icon", context, iconOne)
                        .setUrl(cardBean.getCardImgUrl()).setRequestOptions(glideOptions));

                WalletImageLoader.loadImage(new WalletImageRequest(false, "ExclusiverRightsServiceCardView_setValueToView_llife_exclusive_rights_icon", context, iconTwo)
                        .setUrl(cardBean.getCardImgTwoUrl()).setRequestOptions(glideOptions));

                WalletImageLoader.loadImage(new WalletImageRequest(false, "ExclusiverRightsServiceCardView_setValueToView_life_exclusive_rights_icon", context, iconThree)
                        .setUrl(cardBean.getCardImgThreeUrl()).setRequestOptions(glideOptions));

            }
            // With an empty URL nothing is loaded or cleared, so the image view keeps what it last
            // showed.
            if (!TextUtils.isEmpty(cardBean.getBackgroupUrl())) {
                WalletImageLoader.loadImage(new WalletImageRequest(false, "ExclusiverRightsServiceCardView_setValueToView", context, backgroundImage)
                        .setUrl(cardBean.getBackgroupUrl()));
            }

            cardName.setText(cardBean.getCardName());
            cardDesc.setText(cardBean.getCardDesc());

            // Slot one reads getCardTitle and the One fields; slots two and three read their Two
            // and Three counterparts.
            setFirstView(cardBean);
            setSecondView(cardBean);
            setThreeView(cardBean);
        } else {
            // Any other bean type is logged and the views are left as they were.
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof LifeServiceCardBean", false);
        }
    }

    private void setFirstView(final LifeServiceCardBean bean) {
        titleOne.setText(bean.getCardTitle());
        priceOne.setText(bean.getPriceOne());
        priceLabelOne.setText(bean.getPriceTabelOne());
        // An empty price hides the whole price row; the price text and label are still set before
        // this check.
        if (TextUtils.isEmpty(bean.getPriceOne())) {
            priceLayoutOne.setVisibility(GONE);
        } else {
            priceLayoutOne.setVisibility(VISIBLE);
        }
        // The price sign shows only when there is no original price; the original price text and
        // its description are set when one exists and cleared otherwise.
        if (!TextUtils.isEmpty(bean.getPriceOriginalOne())) {
            originalPriceOne.setText(bean.getPriceOriginalOne());
            originalPriceOne.setContentDescription(getResources().getString(R.string.wc_life_original_price) + bean.getPriceOriginalOne());
            priceSignOne.setVisibility(GONE);
        } else {
            originalPriceOne.setText("");
            originalPriceOne.setContentDescription(null);
            priceSignOne.setVisibility(VISIBLE);
        }

        // A new handler replaces the previous one on every bind, and it captures the bean bound
        // now, so a click reports that bean.
        goodsOne.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The callback needs both a listener and a non-empty redirect URL; the analytics
                // call below runs on every click either way.
                if (getListener(ExclusiverRightsServiceCardView.this) != null && !TextUtils.isEmpty(bean.getSubRedirectOneGoodUrl())) {
                    getListener(ExclusiverRightsServiceCardView.this).onGoodsOneClick(bean);
                }

                ViewClickInstrumentation.clickOnView(v);

            }

        });
    }

    /**
     * Same rules as the first slot, using the Two fields and onGoodsTwoClick.
     */
    private void setSecondView(final LifeServiceCardBean bean) {
        titleTwo.setText(bean.getCardTitleTwo());
        priceTwo.setText(bean.getPriceTwo());
        priceLabelTwo.setText(bean.getPriceTabelTwo());
        if (TextUtils.isEmpty(bean.getPriceTwo())) {
            priceLayoutTwo.setVisibility(GONE);
        } else {
            priceLayoutTwo.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getPriceOriginalTwo())) {
            originalPriceTwo.setText(bean.getPriceOriginalTwo());
            originalPriceTwo.setContentDescription(getResources().getString(R.string.wc_life_original_price) + bean.getPriceOriginalTwo());
            priceSignTwo.setVisibility(GONE);
        } else {
            originalPriceTwo.setText("");
            originalPriceTwo.setContentDescription(null);
            priceSignTwo.setVisibility(VISIBLE);
        }

        goodsTwo.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Forwarded only with a listener and a non-empty second redirect URL; analytics
                // runs regardless.
                if (getListener(ExclusiverRightsServiceCardView.this) != null && !TextUtils.isEmpty(bean.getSubRedirectTwoGoodUrl())) {
                    getListener(ExclusiverRightsServiceCardView.this).onGoodsTwoClick(bean);
                }

                ViewClickInstrumentation.clickOnView(v);

            }
        });
    }

    /**
     * Same rules as the first slot, using the Three fields and onGoodsThreeClick.
     */
    private void setThreeView(final LifeServiceCardBean bean) {
        titleThree.setText(bean.getCardTitleThree());
        priceThree.setText(bean.getPriceThree());
        priceLabelThree.setText(bean.getPriceTabelThree());

        if (TextUtils.isEmpty(bean.getPriceThree())) {
            priceLayoutThree.setVisibility(GONE);
        } else {
            priceLayoutThree.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getPriceOriginalThree())) {
            originalPriceThree.setText(bean.getPriceOriginalThree());
            originalPriceThree.setContentDescription(getResources().getString(R.string.wc_life_original_price) + bean.getPriceOriginalThree());
            priceSignThree.setVisibility(GONE);
        } else {
            originalPriceThree.setText("");
            originalPriceThree.setContentDescription(null);
            priceSignThree.setVisibility(VISIBLE);
        }

        goodsThree.setOnClickListener(new OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Forwarded only with a listener and a non-empty third redirect URL; analytics
                // runs regardless.
                if (getListener(ExclusiverRightsServiceCardView.this) != null && !TextUtils.isEmpty(bean.getSubRedirectThreeGoodUrl())) {
                    getListener(ExclusiverRightsServiceCardView.this).onGoodsThreeClick(bean);
                }

                ViewClickInstrumentation.clickOnView(v);

            }
        });
    }

    /**
     * Returns the field as is, so callers get null until setListener has been called with a value.
     */
    public static ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener getListener(final ExclusiverRightsServiceCardView view) {
        return view.clickListener;
    }

    /**
     * No custom XML attributes are read for this card.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    private void setPaddings(int paddingStartSize, int paddingTopSize, int paddingEndSize, int paddingBottomSize) {
        // Relative padding, so start and end swap sides in a right-to-left layout.
        setPaddingRelative(paddingStartSize, paddingTopSize, paddingEndSize, paddingBottomSize);
    }

    /**
     * Width of one card when the screen is split into the given columns; a context that is not an
     * Activity uses the display metrics width. Example: screen 1080, padding 48, offset 12 (right padding 60), divider 24, 2
     * columns. If the items fit: (1080 - 120 - 24) / 2 = 468. With more items than columns: (1080
     * - 60 - 24 - 48) / 2 = 474, because the trailing edge gets only the plain padding. Integer
     * division drops any remainder.
     */
    private int computeCardWidth(int itemCount, int columns) {
        int screenWidth = context instanceof Activity ? ScreenUtil.getScreenWidth((Activity) context)
                : context.getResources().getDisplayMetrics().widthPixels;
        int paddingByContext = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int rightPadding = paddingByContext + UiUtil.getSafeSideDistance();
        int rightDivider = context.getResources().getDimensionPixelOffset(com.huawei.cp3.R.dimen.wallet_dimens_element_horizontal_middle);
        if (itemCount <= columns) {
            // items间隔单位为rightDivider
            return (screenWidth - rightPadding * 2 - (columns - 1) * rightDivider) / columns;
        } else {
            return (screenWidth - rightPadding - (columns - 1) * rightDivider - paddingByContext) / columns;
        }
    }


    /**
     * 网格布局下按所在列设置左右间距
     *
     * @param columNumbers 列数
     */
    public final void applyRowPadding(int itemCount, int columNumbers, int paddingByContext, int paddingTopSize) {
        // 列    横向距离
        int rightDivider = context.getResources().getDimensionPixelOffset(R.dimen.padding_s);
        // The caller passes the item's position here, so the remainder is its column index and
        // columNumbers must be above zero. With 3 columns, position 3 gives 0 (first column:
        // context padding at start, divider at end), 5 gives 2 (last column: divider at start,
        // context padding at end), and 4 gives 1 (divider on both sides). With 2 columns,
        // remainders are only 0 or 1, so the middle case never occurs.
        int itemRemainder = itemCount % columNumbers;
        // 左列:左边    rightDivider    其他右边
        if (itemRemainder == 0) {
            setPaddings(paddingByContext, paddingTopSize, rightDivider, 0);
            // 最后一列: 右边
        } else if (itemRemainder == columNumbers - 1) {
            setPaddings(rightDivider, paddingTopSize, paddingByContext, 0);
            // 其他区域: 左   rightDivider
        } else {
            setPaddings(rightDivider, paddingTopSize, rightDivider, 0);
        }
    }

    /**
     * 设置卡片间的padding及位置
     *
     * @param itemCount    卡片数量
     * @param itemPosition 卡片位置
     * @param isGrid       是否网格布局
     * @param columnCount  列数
     */
    public void setCardImgLayoutParams(int itemCount, int itemPosition, boolean isGrid, int columnCount) {
        // Without the container there is nothing to size, and padding is skipped too.
        if (cardContainer == null) {
            return;
        }

        // margin_l is used for outer edges; the element gap is used between cards and as the grid
        // top padding.
        int paddingByContext = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int paddingListByShadow = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        int cardWidth;

        // Both grid branches return after setting padding, so the container width below is
        // computed only for the linear layout.
        if (isGrid && columnCount > 1) {
            //多行/多列
            applyRowPadding(itemPosition, columnCount, paddingByContext, paddingListByShadow);
            return;
        } else if (isGrid && columnCount == 1) {
            // 1行/1列
            setPaddings(paddingByContext, paddingListByShadow, paddingByContext, 0);
            return;
        } else {
            // 线性布局
            if (itemPosition == 0) {// 第一条
                // Linear example with 3 items: position 0 gets outer margin at start and the gap
                // at end, 1 gets only the gap at end, and 2 gets outer margin at end. A single
                // item matches position 0 first, so it ends with the gap.
                setPaddings(paddingByContext, 0, paddingListByShadow, 0);
            } else if (itemPosition == itemCount - 1) {// 最后一条
                setPaddings(0, 0, paddingByContext, 0);
            } else {// 中间
                setPaddings(0, 0, paddingListByShadow, 0);
            }
        }

        // In a window narrower than a third of the screen, one card spans the screen minus
        // margin_l plus the safe side distance on each side.
        if (context instanceof Activity && UiUtil.isWalletLessThanOneThirdScreen((Activity) context)) {
            int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
            int paddingByContextPadLand = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            int rightPaddingPadLand = paddingByContextPadLand + UiUtil.getSafeSideDistance();
            cardWidth = screenWidth - rightPaddingPadLand * 2;
        } else if (UiUtil.isLargeScreen(context)) {
            if (!(context instanceof Activity) || UiUtil.isWalletLessThanHalfScreen((Activity) context)) {
                cardWidth = computeCardWidth(itemCount, 2);
            } else if (UiUtil.getPadOrientation(context) != 1) {
                cardWidth = computeCardWidth(itemCount, 3);
            } else if (context instanceof Activity && UiUtil.isLandscapeFloatingWindow((Activity) context)) {
                int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
                int paddingByContextPadLand = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
                int rightPaddingPadLand = paddingByContextPadLand + UiUtil.getSafeSideDistance();
                cardWidth = screenWidth - rightPaddingPadLand * 2;
            } else {
                cardWidth = computeCardWidth(itemCount, 3);
            }

        } else {
            // On other screens the column value from the configuration decides: 1 means full width
            // minus padding on both sides, and any other value means two columns.
            int columns = UiUtil.getScreenStatusByConfig(context, null);
            if (columns == 1) {
                int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
                int paddingByContextPadLand = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
                int rightPaddingPadLand = paddingByContextPadLand + UiUtil.getSafeSideDistance();
                cardWidth = screenWidth - rightPaddingPadLand * 2;
            } else {
                cardWidth = computeCardWidth(itemCount, 2);
            }
        }
        // Only the width is changed; height and other layout values stay as the layout set them.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
        lp.width = cardWidth;
        cardContainer.setLayoutParams(lp);
    }

    /**
     * Replaces any earlier listener; the slot handlers read it at click time, so cards already
     * bound pick up the change.
     */
    public void setListener(ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener onExclusiverClickListener) {
        this.clickListener = onExclusiverClickListener;
    }


}
