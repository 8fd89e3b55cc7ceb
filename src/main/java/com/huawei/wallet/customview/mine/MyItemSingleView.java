/*
 * Builds a list row by inflating its layout into itself and reading the MyItemView styleable: left
 * icon, arrow background, title, update badge, honor count, divider and tag. The child views stay
 * in public fields and are returned by getters, so callers can change counts, progress and
 * visibility after construction. Parts switched off by attributes become INVISIBLE, so they keep
 * their space in the row.
 */
package com.huawei.wallet.customview.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;

public class MyItemSingleView extends RelativeLayout {

    /**
     * Left icon
     */
    public ImageView leftIcon;

    /**
     * Message count on the right
     */
    public TextView rightSum;

    /**
     * Honor count on the right, without background
     */
    public TextView nobgSum;

    /**
     * Update prompt icon
     */
    public ImageView updateNewIcon;

    /**
     * progress bar
     */
    public ProgressBar rightProgress;

    /**
     * Arrows on the right
     */
    public ImageView rightArrow;

    /**
     * Title text
     */
    public TextView titleMsg;

    /**
     * Divider line of the item
     */
    public View dividerLine;

    /**
     * Tag label, invisible unless enabled
     */
    public TextView itemTag;

    /**
     * Item Container
     */
    public RelativeLayout itemRel;

    public Context context;

    public MyItemSingleView(Context context) {
        this(context, null);
    }

    public MyItemSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The TypedArray is recycled inside applyAttributes, and only when it is not null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        applyAttributes(a);
    }

    /**
     * Inflates my_item_single_view attached to this view; with attachToRoot true the call returns
     * this view itself, so the cast to RelativeLayout holds. Unset resource attributes read as -1
     * and leave the XML defaults. rightSum, rightProgress and itemRel are only looked up here, not
     * set from attributes.
     */
    public final void applyAttributes(TypedArray a) {
        RelativeLayout viewMyItem = (RelativeLayout) LayoutInflater.from(context)
                                                                   .inflate(R.layout.my_item_single_view, this, true);
        leftIcon = (ImageView) viewMyItem.findViewById(R.id.item_left_icon);
        updateNewIcon = (ImageView) viewMyItem.findViewById(R.id.item_update_new_icon);
        rightArrow = (ImageView) viewMyItem.findViewById(R.id.item_right_arrow);
        titleMsg = (TextView) viewMyItem.findViewById(R.id.item_title_msg);
        rightProgress = (ProgressBar) viewMyItem.findViewById(R.id.item_right_progress);
        rightSum = (TextView) viewMyItem.findViewById(R.id.item_right_sum);
        nobgSum = (TextView) viewMyItem.findViewById(R.id.item_nobg_sum);
        dividerLine = viewMyItem.findViewById(R.id.item_divider_line);
        itemTag = (TextView) viewMyItem.findViewById(R.id.item_tag);
        itemRel = viewMyItem.findViewById(R.id.item_rel);
        if (a != null) {
            int resId = a.getResourceId(R.styleable.MyItemView_item_left_icon, -1);
            int arrowResId = a.getResourceId(R.styleable.MyItemView_item_right_arrow_icon, -1);
            String titleText = a.getString(R.styleable.MyItemView_item_title_text);
            String tag = a.getString(R.styleable.MyItemView_item_tag_text);
            boolean updateIcon = a.getBoolean(R.styleable.MyItemView_item_update_icon, false);
            boolean showHonorSum = a.getBoolean(R.styleable.MyItemView_item_honor_sum, false);
            boolean showDivider = a.getBoolean(R.styleable.MyItemView_item_divider_line, false);
            boolean showTag = a.getBoolean(R.styleable.MyItemView_item_tag, false);
            if (resId != -1) {
                leftIcon.setImageResource(resId);
            }
            if (arrowResId != -1) {
                rightArrow.setBackgroundResource(arrowResId);
            }
            if (!TextUtils.isEmpty(titleText)) {
                titleMsg.setText(titleText);
            }
            // Each boolean flag defaults to false, so an unset flag leaves its part INVISIBLE
            // rather than GONE.
            if (updateIcon) {
                updateNewIcon.setVisibility(View.VISIBLE);
            } else {
                updateNewIcon.setVisibility(View.INVISIBLE);
            }
            if (showHonorSum) {
                nobgSum.setVisibility(View.VISIBLE);
            } else {
                nobgSum.setVisibility(View.INVISIBLE);
            }
            if (showDivider) {
                dividerLine.setVisibility(VISIBLE);
            } else {
                dividerLine.setVisibility(INVISIBLE);
            }
            // The tag needs both non-empty text and the item_tag flag; for example, with text set
            // but the flag unset, it stays invisible.
            if (!TextUtils.isEmpty(tag) && showTag) {
                itemTag.setText(tag);
                itemTag.setVisibility(VISIBLE);
            } else {
                itemTag.setVisibility(INVISIBLE);
            }
            // Recycled after the last read; the array must not be read after this.
            a.recycle();
        }
    }

    public ImageView getLeftImageView() {
        return leftIcon;
    }

    public TextView getItemRightMsgNub() {
        return rightSum;
    }

    public TextView getItemRightHonorNub() {
        return nobgSum;
    }

    public ProgressBar getItemRightProBar() {
        return rightProgress;
    }

    public ImageView getUpdateIcon() {
        return updateNewIcon;
    }

    public ImageView getRightIcon() {
        return this.rightArrow;
    }

    public TextView getTtemTag() {
        return itemTag;
    }

    public void setItemTagVisible(boolean status) {
        if (status) {
            itemTag.setVisibility(View.VISIBLE);
        } else {
            itemTag.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemDividerVisible(boolean status) {
        if (status) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    public View getItemDivider() {
        return dividerLine;
    }

    /**
     * Changes only the text; visibility is left to setItemTagVisible.
     */
    public void setItemTagText(String content) {
        itemTag.setText(content);
    }

    public TextView getMiTtemTitleText() {
        return titleMsg;
    }

    /**
     * The progress bar and the arrow swap places. While showing progress, the arrow is INVISIBLE
     * and keeps its space; when hidden, the progress bar is GONE and takes no space.
     */
    public void setProBarVisible(boolean visible) {
        if (visible) {
            rightProgress.setVisibility(VISIBLE);
            rightArrow.setVisibility(INVISIBLE);
        } else {
            rightProgress.setVisibility(GONE);
            rightArrow.setVisibility(VISIBLE);
        }
    }
}
