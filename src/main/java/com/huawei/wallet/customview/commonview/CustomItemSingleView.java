/*
 * A list row that inflates a fixed layout into itself, looks up its child views once, and
 * configures them from CustomItemView XML attributes: icons, title, tag, badge and divider
 * visibility, minimum height and edge padding. After construction, callers adjust the row through
 * getters that expose the child views and through setters that toggle the divider, the tag and the
 * progress bar. Hidden states use INVISIBLE so the views keep their space, except that a hidden
 * progress bar becomes GONE.
 */
package com.huawei.wallet.customview.commonview;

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
import com.huawei.wallet.customview.util.UiUtil;

/**
 * item的View
 */
public class CustomItemSingleView extends RelativeLayout {

    /**
     * Kept for inflation and resource lookups in initView.
     */
    public Context context;

    public ImageView leftIcon;

    public ImageView rightArrow;

    public ImageView updateIcon;

    public TextView titleText;

    public ProgressBar progressBar;

    public TextView rightSumText;

    public TextView honorSumText;

    public View dividerLine;

    public TextView tagText;

    public RelativeLayout contentLayout;

    public RelativeLayout itemLayout;

    public CustomItemSingleView(Context context) {
        this(context, null);
    }

    public CustomItemSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attributes are handed to initView, which recycles them after reading.
     */
    public CustomItemSingleView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = this.context
            .obtainStyledAttributes(attrs, R.styleable.CustomItemView);
        initView(typedArray);
    }

    /**
     * Applies the same minimum height to both the outer and the content layout. Values of 0 or
     * less, including the 0 default for a missing attribute, fall back to common_56dp.
     */
    private void setMinHeight(int minHeight) {
        if (minHeight > 0) {
            this.itemLayout.setMinimumHeight(minHeight);
            this.contentLayout.setMinimumHeight(minHeight);
        } else {
            this.itemLayout.setMinimumHeight(
                getResources().getDimensionPixelSize(R.dimen.common_56dp));
            this.contentLayout.setMinimumHeight(
                getResources().getDimensionPixelSize(R.dimen.common_56dp));
        }
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so every findViewById below
     * searches this row's own subtree. The child lookups must happen before the attribute block,
     * because that block writes to the children.
     */
    public final void initView(TypedArray typedArray) {
        RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from(this.context)
            .inflate(R.layout.custom_item_single_view, this, true);
        this.leftIcon = ((ImageView)rootLayout
            .findViewById(R.id.iv_item_left_icon));
        this.updateIcon = ((ImageView)rootLayout
            .findViewById(R.id.iv_item_update_new_icon));
        this.rightArrow = ((ImageView)rootLayout
            .findViewById(R.id.iv_item_right_arrow));
        this.titleText = ((TextView)rootLayout
            .findViewById(R.id.tv_item_title_msg));
        this.progressBar = ((ProgressBar)rootLayout
            .findViewById(R.id.pb_item_right_progress));
        this.rightSumText = ((TextView)rootLayout
            .findViewById(R.id.tv_item_right_sum));
        this.honorSumText = ((TextView)rootLayout
            .findViewById(R.id.tv_item_nobg_sum));
        this.dividerLine = rootLayout
            .findViewById(R.id.view_item_divider_line);
        this.tagText = ((TextView)rootLayout
            .findViewById(R.id.tv_item_tag));
        this.itemLayout = ((RelativeLayout)rootLayout
            .findViewById(R.id.rl_item_rel));
        this.contentLayout = ((RelativeLayout)rootLayout
            .findViewById(R.id.rt_item_content));
        if (typedArray != null) {
            // -1 marks an absent resource id and is checked before any image is applied.
            int leftIconId = typedArray
                .getResourceId(R.styleable.CustomItemView_custom_item_left_icon, -1);
            int rightArrowId = typedArray
                .getResourceId(R.styleable.CustomItemView_custom_item_right_arrow_icon, -1);
            String title = typedArray
                .getString(R.styleable.CustomItemView_custom_item_title_text);
            String tag = typedArray
                .getString(R.styleable.CustomItemView_custom_item_tag_text);
            boolean showUpdateIcon = typedArray
                .getBoolean(R.styleable.CustomItemView_custom_item_update_icon, false);
            boolean showHonorSum = typedArray
                .getBoolean(R.styleable.CustomItemView_custom_item_honor_sum, false);
            boolean showDividerLine = typedArray
                .getBoolean(R.styleable.CustomItemView_custom_item_divider_line, false);
            boolean showTag = typedArray
                .getBoolean(R.styleable.CustomItemView_custom_item_show_tag, false);
            // Defaults to true, so the padding is applied unless XML turns it off.
            boolean adaptCurveScreen = typedArray
                .getBoolean(R.styleable.CustomItemView_custom_item_adapt_curve_screen, true);
            int minHeight = typedArray
                .getDimensionPixelSize(R.styleable.CustomItemView_custom_item_min_height, 0);
            setMinHeight(minHeight);
            // The same offset is passed to UiUtil.setPaddingWithSafeSide as both the left and the
            // right padding.
            int startPadding = this.context.getResources()
                .getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
            if (adaptCurveScreen) {
                UiUtil.setPaddingWithSafeSide(this.itemLayout, startPadding, 0, startPadding, 0);
            }
            if (leftIconId != -1) {
                this.leftIcon.setImageResource(leftIconId);
            }
            if (rightArrowId != -1) {
                // The arrow icon is set as the view's background, not as its image.
                this.rightArrow.setBackgroundResource(rightArrowId);
            }
            // A missing or empty title keeps whatever text the inflated layout already has.
            if (!TextUtils.isEmpty(title)) {
                this.titleText.setText(title);
            }
            if (showUpdateIcon) {
                this.updateIcon.setVisibility(View.VISIBLE);
            } else {
                this.updateIcon.setVisibility(View.INVISIBLE);
            }
            if (showHonorSum) {
                this.honorSumText.setVisibility(View.VISIBLE);
            } else {
                this.honorSumText.setVisibility(View.INVISIBLE);
            }
            if (showDividerLine) {
                this.dividerLine.setVisibility(View.VISIBLE);
            } else {
                this.dividerLine.setVisibility(View.INVISIBLE);
            }
            // The tag appears only when its text is non-empty and the show flag is true; failing
            // either check hides it.
            if ((!TextUtils.isEmpty(tag)) && (showTag)) {
                this.tagText.setText(tag);
                this.tagText.setVisibility(View.VISIBLE);
            } else {
                this.tagText.setVisibility(View.INVISIBLE);
            }
            typedArray.recycle();
        }
    }

    public View getItemDivider() {
        return this.dividerLine;
    }

    public TextView getItemRightHonorNub() {
        return this.honorSumText;
    }

    public TextView getItemRightMsgNub() {
        return this.rightSumText;
    }

    public ProgressBar getItemRightProBar() {
        return this.progressBar;
    }

    public ImageView getLeftImageView() {
        return this.leftIcon;
    }

    public ImageView getRightIcon() {
        return this.rightArrow;
    }

    /**
     * Returns the tag TextView so callers can change its style or text directly.
     */
    public TextView getTtemTag() {
        return this.tagText;
    }

    public TextView getTvItemTitleText() {
        return this.titleText;
    }

    public ImageView getUpdateIcon() {
        return this.updateIcon;
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps the divider's space.
     */
    public void setItemDividerVisible(boolean visible) {
        if (visible) {
            this.dividerLine.setVisibility(View.VISIBLE);
        } else {
            this.dividerLine.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemTagText(String text) {
        this.tagText.setText(text);
    }

    public void setItemTagVisible(boolean visible) {
        if (visible) {
            this.tagText.setVisibility(View.VISIBLE);
        } else {
            this.tagText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The progress bar and the arrow swap places. Showing the bar makes the arrow INVISIBLE, while
     * hiding the bar makes it GONE and shows the arrow again.
     */
    public void setProBarVisible(boolean visible) {
        if (visible) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
