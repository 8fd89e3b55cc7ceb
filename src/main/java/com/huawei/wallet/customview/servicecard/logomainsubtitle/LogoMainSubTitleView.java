/*
 * Builds a service card with a rounded logo image, a main title and a subtitle, and sizes the
 * image for its place in a horizontal row. createView inflates the layout and keeps the three
 * views in fields; setCardData and setValueToView fill them from a MainSubTitleBean, and
 * setTitleShow hides either title. setCardImgLayoutParams sets padding by the item's position,
 * then picks a column count from the device type and orientation. It hands the item count, margin
 * and gap to the layoutCardImg methods, which turn the screen width into a square image size.
 */
package com.huawei.wallet.customview.servicecard.logomainsubtitle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class LogoMainSubTitleView extends AbstractServiceCardView {
    public final static int COLUMNS_SMALL = 4;
    public final static int COLUMNS_MEDIUM = 6;
    public final static int COLUMNS_LARGE = 8;
    public static final String TAG = "MainSubTitleView";
    public CardImage cardImage;
    //副标题
    public TextView subTitle;
    //主标题
    public TextView mainTitle;

    public LogoMainSubTitleView(Context context) {
        super(context);

    }

    public LogoMainSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LogoMainSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relative padding, so start and end follow the layout direction rather than left and right.
     */
    private void setRelativePadding(int start, int top, int end, int bottom) {
        setPaddingRelative(start, top, end, bottom);
    }

    @Override
    public View createView(BaseServiceCardBean baseCardBean) {
        View root = View.inflate(context, R.layout.view_logo_main_subtitle, null);
        cardImage = root.findViewById(R.id.iv_logo_main_sub_card_img);
        /** 设置圆角 */
        cardImage.setCornerSize(16.0F);
        subTitle = root.findViewById(R.id.tv_sub_title);
        mainTitle = root.findViewById(R.id.tv_main_title);
        return root;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Phone stacked mode: the same width rule as the standard layout, with 8 columns and 7 gaps.
     */
    public final void layoutCardImgStacked(int screenStatus, int margin, int space) {
        layoutCardImgStandard(screenStatus, margin, space, COLUMNS_LARGE, COLUMNS_LARGE - 1, COLUMNS_LARGE);
    }


    /**
     * Computes the image width the same way as layoutCardImgStandard; setCardImgLayoutParams uses
     * it for tablets.
     */
    public final void layoutCardImgFullScreen(int screenStatus, int margin, int space, final int columns, final int expandedColumns, final int curColumns) {
        if (cardImage == null) {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) (this.context));
        int textWidth = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        //卡片数不超过列数，左右两侧都留边距
        if (screenStatus <= columns) {
            int itemWidth = (screenWidth - 2 * margin - ((expandedColumns) * space)) / columns;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
            cardImage.setLayoutParams(params);
        }
        //卡片数超过列数，只留一侧边距并扣除文字宽度
        if (screenStatus > columns) {
            int itemWidth = (screenWidth - margin - ((curColumns) * space) - textWidth) / columns;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
            cardImage.setLayoutParams(params);
        }
    }

    /**
     * screenStatus receives the number of items in the row from setCardImgLayoutParams. columns is
     * how many images share the screen width, expandedColumns the gaps counted when both side
     * margins are kept, and curColumns the gaps counted when the row has more items than columns.
     * Does nothing if createView has not set cardImage.
     */
    public final void layoutCardImgStandard(int screenStatus, int margin, int space, final int columns, final int expandedColumns, final int curColumns) {
        if (cardImage == null) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth((Activity) (this.context));
        int textWidth = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        //卡片数不超过列数，左右两侧都留边距
        if (screenStatus <= columns) {
            // Example: screen 1080, margin 48, space 24, 4 columns and 3 gaps give (1080 - 96 -
            // 72) / 4 = 228, so the image becomes 228 by 228.
            int itemWidth = (screenWidth - 2 * margin - ((expandedColumns) * space)) / columns;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
            cardImage.setLayoutParams(params);
        }
        //卡片数超过列数，只留一侧边距并扣除文字宽度
        if (screenStatus > columns) {
            // With the same numbers, 4 gaps and a text width of 48 px, (1080 - 48 - 96 - 48) / 4 =
            // 222, so the image shrinks to 222 by 222.
            int itemWidth = (screenWidth - margin - ((curColumns) * space) - textWidth) / columns;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
            cardImage.setLayoutParams(params);
        }
    }

    @Override
    public void setCardData(BaseServiceCardBean baseCardBean) {
        setValueToView(baseCardBean);
    }

    public void setCardImgLayoutParams(int dataCount, int position) {
        if (cardImage == null) {
            return;
        }
        // start is the outer margin, the safe side distance plus a dimension; end is the gap kept
        // after each card.
        int start = UiUtil.getSafeSideDistance() + context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_dialog_end);
        int end = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
        // The first card gets the outer margin at its start, the last card gets it at its end, and
        // the others get only the gap at the end; a single card (dataCount 1) takes the first
        // branch.
        if (position == 0) {
            setRelativePadding(start, 0, end, 0);
        } else if (position == dataCount - 1) {
            setRelativePadding(0, 0, start, 0);
        } else {
            setRelativePadding(0, 0, end, 0);
        }
        LogC.info(TAG, "screen status = " + UiUtil.getScreenStatus(context), false);
        //以平板作为判断标准
        if (UiUtil.isPad(context)) {
            Configuration mConfiguration = getResources().getConfiguration();
            //横屏
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutCardImgFullScreen(dataCount, start, end, COLUMNS_LARGE, COLUMNS_LARGE - 1, COLUMNS_LARGE);
            } else {
                layoutCardImgFullScreen(dataCount, start, end, COLUMNS_MEDIUM, COLUMNS_MEDIUM - 1, COLUMNS_MEDIUM);
            }
            //以手机作为判断标准
        } else {
            if (UiUtil.getScreenStatusNew(context) == 1) {
                layoutCardImgStacked(dataCount, start, end);
            } else {
                layoutCardImgStandard(dataCount, start, end, COLUMNS_SMALL, COLUMNS_SMALL - 1, COLUMNS_SMALL);
            }
        }
    }

    /**
     * The null checks make this a no-op for any view that createView has not set yet.
     */
    public void setTitleShow(boolean isMainTitle, boolean isShowSubTitle) {
        if (subTitle != null) {
            subTitle.setVisibility(isShowSubTitle ? VISIBLE : GONE);
        }
        if (mainTitle != null) {
            mainTitle.setVisibility(isMainTitle ? VISIBLE : GONE);
        }
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseCardBean) {
        // Any other bean type is logged and ignored.
        if (!(baseCardBean instanceof MainSubTitleBean)) {
            LogC.warn(TAG, "setValueToView no instanceof MainSubTitleBean.", false);
            return;
        }
        MainSubTitleBean subTitleBean = (MainSubTitleBean) baseCardBean;

        if (mainTitle != null) {
            String mTitle = subTitleBean.getCardTitle();
            mainTitle.setText(mTitle);
        }
        if (subTitle != null) {
            String cardDesc = subTitleBean.getCardDesc();
            subTitle.setText(cardDesc);
        }
        if (cardImage != null) {
            String imageUrl = subTitleBean.getImageUrl();
            WalletImageRequest imageRequest = new WalletImageRequest(false,
                    "LogoMainSubTitleView_setValueToView", context, cardImage).setUrl(imageUrl);
            WalletImageLoader.loadImage(imageRequest);
        }
    }
}
