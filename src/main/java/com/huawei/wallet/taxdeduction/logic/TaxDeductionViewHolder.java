/*
 * Holds the views and bean of one cell in a three-column grid and evens out the heights of the
 * cells in a row. setViewHeight registers a global-layout listener on the cell's image view. Each
 * time a layout pass finishes, the listener reads the cell's grid position from the image view's
 * tag and the cell view from the text view's tag. For middle-column and right-column positions it
 * compares that cell with the cells to its left in the same row, then gives the shorter ones the
 * tallest height found. Left-column positions change nothing.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;

/**
 * The fields are public and are also reached through the accessors below; both paths read and
 * write the same references.
 */
public class TaxDeductionViewHolder {

    /**
     * 个税凭证图片
     */
    public ImageView imageView;

    /**
     * 选择框
     */
    public CheckBox checkBox;

    /**
     * 每个图片铺满的window
     */
    public RelativeLayout relativeLayout;

    /**
     * 个税凭证的文字
     */
    public TextView textView;

    /**
     * 个税图片对象
     */
    public TaxDeductionBean taxDeductionBean;

    /**
     * 设置view的高度
     *
     * @param gridViewParam grid
     * @param imageViewParam 图片
     * @param textViewParam 文本
     */
    public void setViewHeight(GridView gridViewParam,
                              ImageView imageViewParam, TextView textViewParam) {
        // Each call adds a new listener and none is removed here, so repeated calls on the same
        // image view leave several listeners that all run on every layout pass.
        TaxDeductionViewTreeObserver taxDeductionViewTreeObserver =
                new TaxDeductionViewTreeObserver(gridViewParam, imageViewParam, textViewParam);
        // Heights are read in the global-layout callback because views report a height of 0 until
        // they have been laid out.
        imageViewParam.getViewTreeObserver().addOnGlobalLayoutListener(taxDeductionViewTreeObserver);
    }

    /**
     * 获取个税凭证卡片图片 ImageView
     *
     * @return ImageView 个税凭证卡片图片
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 设置个税凭证卡片图片imageview
     *
     * @param imageViewParam
     */
    public void setImageView(ImageView imageViewParam) {
        this.imageView = imageViewParam;
    }

    /**
     * 获取个税凭证卡片图片 checkBox
     *
     * @return CheckBox 个税凭证卡片图片选中框
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * 设置卡片选中框
     *
     * @param checkBox 选中框
     */
    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    /**
     * 获取单个图片铺满的层
     *
     * @return RelativeLayout 单个图片铺满的层
     */
    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    /**
     * 设置单个图片铺满层
     *
     * @param relativeLayout 单个图片铺满层
     */
    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    /**
     * 获取卡片文字展示 view
     *
     * @return TextView 卡片文字展示view
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 设置卡片文字展示view
     *
     * @param textView 卡片文字展示view
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * 获取个税卡片对象
     *
     * @return TaxDeductionBean 个税卡片对象
     */
    public TaxDeductionBean getTaxDeductionBean() {
        return taxDeductionBean;
    }

    /**
     * 设置个税卡片对象
     *
     * @param taxDeductionBean 个税卡片对象
     */
    public void setTaxDeductionBean(TaxDeductionBean taxDeductionBean) {
        this.taxDeductionBean = taxDeductionBean;
    }

    /**
     * 通过TreeObserver计算图片和文字的size
     */
    static class TaxDeductionViewTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The grid is kept so the callback can reach neighbouring cells through getChildAt.
         */
        private GridView gridView;

        private ImageView imageView;
        private TextView textView;

        private TaxDeductionViewTreeObserver(GridView gridViewParam, ImageView imageViewParam,
                                             TextView textViewParam) {
            this.gridView = gridViewParam;
            this.imageView = imageViewParam;
            this.textView = textViewParam;
        }

        @Override
        public void onGlobalLayout() {
            // The image view's tag must hold the cell's grid position as an Integer; a null or
            // non-Integer tag makes this cast throw.
            int index = (int) imageView.getTag();
            //当为三列中间一列时
            if (index > 0 && index % 3 == 1) {
                // The text view's tag carries the cell view whose height is matched, not the text
                // view itself.
                View localTextView = (View) textView.getTag();
                int localTextViewHeight = localTextView.getHeight();
                // Middle column of a three-column row, compared with its left neighbour. Example:
                // index 4 is the middle of the second row and is compared with item 3. Item
                // positions are turned into child indices by subtracting the first visible
                // position.
                View remoteImageView = gridView.getChildAt(index - 1 - gridView.getFirstVisiblePosition());
                // getChildAt returns null when the left neighbour is not among the laid-out
                // children.
                int remoteImageViewHeight = remoteImageView.getHeight();
                // The cast requires the tagged view to carry AbsListView.LayoutParams, as direct
                // grid children do.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) localTextView.getLayoutParams();
                layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
                // Ties keep the local height. Example: local 200 and left 160 give the left cell
                // 200; local 140 and left 160 raise the local cell to 160.
                if (localTextViewHeight >= remoteImageViewHeight) {
                    layoutParams.height = localTextViewHeight;
                    // A copy is built so the two cells do not share one params object; the copy
                    // also carries the MATCH_PARENT width.
                    remoteImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                } else {
                    layoutParams.height = remoteImageViewHeight;
                    localTextView.setLayoutParams(layoutParams);
                }
            }
            //当为三列右列时
            if (index > 0 && index % 3 == 2) {
                View localTextView = (View) textView.getTag();
                int localTextViewHeight = localTextView.getHeight();
                // Right column. Example: index 5 is compared with item 4 (diffRowImageView) and
                // item 3 (equalRowImageView).
                View diffRowImageView = gridView.getChildAt(index - 1 - gridView.getFirstVisiblePosition());
                // Both neighbours must be laid-out children for these lookups to return views.
                View equalRowImageView = gridView.getChildAt(index - 2 - gridView.getFirstVisiblePosition());
                int diffRowImageViewHeight = diffRowImageView.getHeight();
                int equalRowImageViewHeight = equalRowImageView.getHeight();
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) localTextView.getLayoutParams();
                layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
                //先比较图片和文字
                if (localTextViewHeight >= diffRowImageViewHeight) {
                    // Local is at least as tall as item index - 1; it is the row maximum only if
                    // it also reaches item index - 2.
                    if (localTextViewHeight >= equalRowImageViewHeight) {
                        layoutParams.height = localTextViewHeight;
                        diffRowImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                        equalRowImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                    } else {
                        // Item index - 2 is tallest here, so it keeps its own params while local
                        // and item index - 1 are raised to it.
                        layoutParams.height = equalRowImageViewHeight;
                        localTextView.setLayoutParams(layoutParams);
                        diffRowImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                    }
                } else {
                    // Item index - 1 is taller than local here. Example: local 120, index - 1 150
                    // and index - 2 90 take the inner if, which sets local and index - 2 to 150.
                    if (diffRowImageViewHeight >= equalRowImageViewHeight) {
                        layoutParams.height = diffRowImageViewHeight;
                        localTextView.setLayoutParams(layoutParams);
                        equalRowImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                    } else {
                        // Item index - 2 beats both others, so only local and item index - 1
                        // change.
                        layoutParams.height = equalRowImageViewHeight;
                        localTextView.setLayoutParams(layoutParams);
                        diffRowImageView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                    }
                }
            }
        }
    }
}
