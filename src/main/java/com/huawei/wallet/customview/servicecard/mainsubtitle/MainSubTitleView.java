/*
 * Shows a service card with a title, a subtitle and a picture, then pads and sizes it for its slot
 * in a horizontal list or grid. createView inflates the layout and keeps the image and the two
 * text views in fields. setCardData then fills those views from a MainSubTitleBean, and the layout
 * methods read the same fields, skipping the image while it is still null. setCardImgLayoutParams
 * first picks padding from the item's position, through applyGridPadding for a GridLayoutManager
 * and the edge helpers otherwise. It then sizes the picture to a 152:86 shape from the screen
 * width, device kind and orientation.
 */
package com.huawei.wallet.customview.servicecard.mainsubtitle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 标题副标题 + 配图卡
 */
public class MainSubTitleView extends AbstractServiceCardView {
    public static final String TAG = "MainSubTitleView";

    public CardImage cardImg;
    public TextView titleView;
    public TextView subTitleView;

    public boolean itemPaddingPending = true;

    public MainSubTitleView(Context context) {
        super(context);
    }

    public MainSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Padding is set by start and end rather than left and right, so the two sides swap under a
     * right-to-left layout direction.
     */
    private void applyPadding(int paddingStart, int paddingTop, int paddingEnd,int paddingBottom) {
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    private void setItemPadding(int paddingEnd) {
        applyPadding(0, 0, paddingEnd, 0);
    }

    /**
     * Padding for the first item: in reverse mode startPadding is put on the end side and
     * endPadding is not used; otherwise both are applied as given. applyGridPadding passes 0 for
     * endPadding.
     */
    public final void applyEdgePadding(int startPadding, int endPadding, boolean needReverseMode) {
        if (needReverseMode) {
            applyPadding(0, 0, startPadding, 0);
        } else {
            applyPadding(startPadding, 0, endPadding, 0);
        }
    }

    /**
     * Padding for the last item, the mirror of applyEdgePadding: in reverse mode both values are
     * applied as given, otherwise startPadding goes on the end side and endPadding is not used.
     */
    public final void applyLastEdgePadding(int startPadding, int endPadding, boolean needReverseMode) {
        if (needReverseMode) {
            applyPadding(startPadding, 0, endPadding, 0);
        } else {
            applyPadding(0, 0, startPadding, 0);
        }
    }

    public final void applyGridPadding(GridLayoutManager layoutManager, int itemCount,
                                  int itemPosition, boolean needReverseMode) {
        // Outer padding is the dialog-end dimension plus UiUtil's safe side distance; inner
        // padding is the spacing put between neighbouring items.
        int outPadding = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_dialog_end)
            + UiUtil.getSafeSideDistance();
        int innerPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.wallet_dimens_element_horizontal_middle);
        int spanCount = layoutManager.getSpanCount();
        // The row count is the ceiling of itemCount / spanCount, so spanCount must be above zero.
        // Example: 5 items in 2 spans gives 2 + 1 = 3 rows, holding positions 0–1, 2–3 and 4
        // alone. An itemCount of 0 gives no rows and leaves the padding untouched.
        int rowCount = (itemCount / spanCount) + (((itemCount % spanCount) > 0) ? 1 : 0);
        itemPaddingPending = true;
        for (int i = 0; i < rowCount; i++) {
            int first = i * spanCount;
            int last = ((i + 1) * spanCount) - 1;
            // The last row may be short, so last is clamped to itemCount - 1. In the 5-item
            // example, row 2 has first = last = 4, and because the first-position test runs first,
            // position 4 gets edge padding rather than last-item padding.
            last = (last < itemCount) ? last : (itemCount - 1);
            // Trace for position 3 of 5 in 2 spans: row 0 falls to the else branch and sets inner
            // end padding. Row 1 matches last and replaces that with last-item padding. Row 2 then
            // leaves it alone because the flag is cleared.
            if (itemPosition == first) {
                applyEdgePadding(outPadding, 0, needReverseMode);
                itemPaddingPending = false;
            } else if (itemPosition == last) {
                if (needReverseMode) {
                    // The row's last item gets the outer padding on its outer side; in normal mode
                    // only half the inner padding goes on its start side.
                    applyPadding(outPadding, 0, innerPadding, 0);
                } else {
                    applyPadding(innerPadding / 2, 0, outPadding, 0);
                }
                itemPaddingPending = false;
            } else {
                // Rows that do not hold itemPosition land here. Padding set here is overwritten
                // when the matching row is reached. Once a first or last match clears
                // itemPaddingPending, later rows leave the padding alone. Each call starts with the
                // flag set back to true.
                if (itemPaddingPending) {
                    setItemPadding(innerPadding);
                }
            }
        }
    }

    /**
     * set CardImg size
     */
    public final void setCardImgSize(int itemCount, int spanCount) {
        // The picture keeps a 152 by 86 shape: height is width * 86 / 152, truncated by integer
        // division.
        int widthByUI = 152;
        int heightByUI = 86;
        // The context must be an Activity for this cast to succeed.
        int mscreenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
        int paddingStart = this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int outPadding =
            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_dialog_end)
                + UiUtil.getSafeSideDistance();
        int innerPadding =
            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        // When itemCount is at most 2 * spanCount, the screen width minus two outer paddings and 2
        // * spanCount - 1 inner gaps is split into 2 * spanCount equal widths. Example with a 1080
        // px screen, outPadding 48, innerPadding 16 and spanCount 2: (1080 - 96 - 48) / 4 = 234
        // wide and 234 * 86 / 152 = 132 high.
        if (itemCount <= 2 * spanCount) {
            if (cardImg != null) {
                int sWidth = (mscreenWidth - outPadding * 2 - (2 * spanCount - 1) * innerPadding) / (2 * spanCount);
                LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(sWidth, (sWidth * heightByUI) / widthByUI);
                cardImg.setLayoutParams(params1);
            }
        }
        // With more items, only one outer padding, the 16dp start padding and 2 * spanCount inner
        // gaps are subtracted before dividing. With the numbers above and a 48 px start padding,
        // this gives (1080 - 48 - 64 - 48) / 4 = 230 wide.
        if (itemCount > 2 * spanCount) {
            if (cardImg != null) {
                int sWidth = (mscreenWidth - outPadding - innerPadding * (2 * spanCount) - paddingStart) / (2 * spanCount);
                LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(sWidth, (sWidth * heightByUI) / widthByUI);
                cardImg.setLayoutParams(params1);
            }
        }
    }

    @Override
    public View createView(BaseServiceCardBean busCardData) {

        // The layout is inflated with no parent and returned to the caller. The three child views
        // are kept in fields, and until this runs the other methods find them null and skip their
        // work.
        View childView = View.inflate(context, R.layout.view_main_subtitle,null);
        cardImg = (CardImage) childView.findViewById(R.id.iv_main_sub_card_img);
        cardImg.setCornerSize(16.0F);
        titleView = (TextView) childView.findViewById(R.id.tv_main_title);
        subTitleView = (TextView) childView.findViewById(R.id.tv_sub_title);
        return childView;
    }

    @Override
    public void setCardData(BaseServiceCardBean adInfo) {
        setValueToView(adInfo);
    }



    /**
     * 横向滑动卡片加载
     *
     * @param layoutManager         layoutManager
     * @param cardTotalCount         cardTotalCount
     * @param abstractAdapterPosition abstractAdapterPosition
     * @param reverseLayout         是否反向布局
     */
    public void setCardImgLayoutParams(RecyclerView.LayoutManager layoutManager, int cardTotalCount,
                                       int abstractAdapterPosition, boolean reverseLayout) {
        // Without the inflated image, the method returns before setting any padding as well.
        if (cardImg == null) {
            return;
        }
        int outPadding =
            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_dialog_end)
                + UiUtil.getSafeSideDistance();
        int innerPadding =
            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);

        // Grid managers get row-aware padding. Other managers get padding by list position, where
        // the position-0 test comes before the last-position test, so a one-card list gets
        // first-item padding.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            applyGridPadding((GridLayoutManager) layoutManager, cardTotalCount, abstractAdapterPosition, reverseLayout);
        } else if (abstractAdapterPosition == 0) {
            applyEdgePadding(outPadding, innerPadding, reverseLayout);
        } else if (abstractAdapterPosition == (cardTotalCount - 1)) {
            applyLastEdgePadding(outPadding, innerPadding, reverseLayout);
        } else {
            setItemPadding(innerPadding);
        }
        // Tablets pass 3 spans in landscape and 2 otherwise, and phones in portrait pass 2.
        // setCardImgSize divides the width into 2 * spanCount slots.
        if (UiUtil.isPad(this.context)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setCardImgSize(cardTotalCount, 3);
            } else {
                setCardImgSize(cardTotalCount, 2);
            }
        } else {
            if (UiUtil.getScreenStatus(this.context) == Configuration.ORIENTATION_PORTRAIT) {
                setCardImgSize(cardTotalCount, 2);
            } else {
                int widthByUI = 152;
                int heightByUI = 86;
                int screenWidth = ScreenUtil.getScreenWidth((Activity) this.context);
                // In other phone orientations, two cards share the width less two outer paddings
                // and one inner gap. Example with a 2340 px screen, outPadding 48 and innerPadding
                // 16: (2340 - 96 - 16) / 2 = 1114 wide and 1114 * 86 / 152 = 630 high.
                int cardWidth = (screenWidth - (2 * outPadding) - innerPadding) / 2;
                LogC.infoWithFlag(TAG, "mscreenWidth = " + screenWidth + ",  cardWidth = " + cardWidth, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, (cardWidth * heightByUI) / widthByUI);
                cardImg.setLayoutParams(params);
            }

        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden line takes no space; views not yet inflated are
     * skipped.
     */
    public void setTitleShow(boolean isShowTitle, boolean isShowSubTitle) {
        if (titleView != null) {
            titleView.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        }
        if (subTitleView != null) {
            subTitleView.setVisibility(isShowSubTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseServiceCardBean) {
        // Any other bean type, and null (instanceof is false for null), is logged and ignored,
        // leaving the views as they were.
        if (!(baseServiceCardBean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }

        MainSubTitleBean mMainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
        // 设置标题
        if (titleView != null) {
            String cardTitle = mMainSubTitleBean.getCardTitle();
            titleView.setText(cardTitle);
        }
        //设置配图
        if (this.cardImg != null) {
            String imageUrl = mMainSubTitleBean.getImageUrl();
            // The request carries the bean's own LRU-cache flag, so caching is decided per bean;
            // the URL is attached with setUrl before the request is handed to WalletImageLoader.
            WalletImageLoader.loadImage(
                    new WalletImageRequest(baseServiceCardBean.isUseLruCache(), "MainSubTitleView_setValueToView_iv_main_sub_card_img", BaseCommonContext.a(), cardImg)
                    .setUrl(imageUrl));
        }

        //设置副标题
        if (subTitleView != null) {
            String cardDesc = mMainSubTitleBean.getCardDesc();
            subTitleView.setText(cardDesc);
        }
    }

}
