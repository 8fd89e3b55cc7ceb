/*
 * Builds a simpler row than MyItemSingleView from the same MyItemView styleable: left icon, arrow
 * background, title and tip text with configurable sizes, and an update badge. It inflates its
 * layout into itself in applyAttributes, reads the attributes once at construction, and exposes
 * the child views as public fields with getters so callers can change them later.
 */
package com.huawei.wallet.customview.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;

public class MyItemView extends RelativeLayout {
    /**
     * Icon on left
     */
    public ImageView leftIcon;

    /**
     * Update prompt icon
     */
    public ImageView updateNewIcon;

    /**
     * Arrows on the right
     */
    public ImageView rightArrow;

    /**
     * Title text
     */
    public TextView titleMsg;

    /**
     * Tip text of the item
     */
    public TextView tipText;

    /**
     * Item container
     */
    public RelativeLayout itemRel;

    /**
     * Divider line of the item
     */
    public View divider;

    public Context context;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The array is recycled at the end of applyAttributes, and only when it is not null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        applyAttributes(a);
    }

    /**
     * Inflates my_item_view attached to this view, so the returned root is this view itself.
     * itemRel and divider are only looked up, not set from attributes.
     */
    public final void applyAttributes(TypedArray a) {
        RelativeLayout viewMyItem =
            (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.my_item_view, this, true);
        leftIcon = (ImageView) viewMyItem.findViewById(R.id.item_left_icon);
        updateNewIcon = (ImageView) viewMyItem.findViewById(R.id.item_update_new_icon);
        rightArrow = (ImageView) viewMyItem.findViewById(R.id.item_right_arrow);
        titleMsg = (TextView) viewMyItem.findViewById(R.id.item_title_msg);
        tipText = (TextView) viewMyItem.findViewById(R.id.item_tip_text);
        itemRel = (RelativeLayout) viewMyItem.findViewById(R.id.item_rel);
        divider = viewMyItem.findViewById(R.id.my_item_divider);
        if (a != null) {
            int resId = a.getResourceId(R.styleable.MyItemView_item_left_icon, -1);
            int arrowResId = a.getResourceId(R.styleable.MyItemView_item_right_arrow_icon, -1);
            String titleText = a.getString(R.styleable.MyItemView_item_title_text);
            boolean updateIcon = a.getBoolean(R.styleable.MyItemView_item_update_icon, false);
            String tipString = a.getString(R.styleable.MyItemView_item_tip_text);
            float itemPadingLeft =
                a.getDimension(R.styleable.MyItemView_item_padding_left, getResources()
                    .getDimension(R.dimen.commen_margin_16dp));
            float itemPadingRight =
                a.getDimension(R.styleable.MyItemView_item_padding_right, getResources()
                    .getDimension(R.dimen.commen_margin_16dp));
            // getDimension returns pixels, falling back to the 16sp title and 14sp tip dimension
            // resources when an attribute is unset, which is why the sizes are applied with
            // COMPLEX_UNIT_PX.
            float titleTextSize =
                a.getDimension(R.styleable.MyItemView_item_title_text_size, getResources()
                    .getDimension(R.dimen.text_size_16sp));
            float tipTextSize =
                a.getDimension(R.styleable.MyItemView_item_tip_text_size, getResources()
                    .getDimension(R.dimen.text_size_14sp));
            titleMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
            // A missing left icon reads as -1 and makes the icon GONE, so it takes no space in the
            // row; a given icon is made visible explicitly.
            if (resId != -1) {
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(resId);
            } else {
                leftIcon.setVisibility(View.GONE);

            }
            if (arrowResId != -1) {
                rightArrow.setBackgroundResource(arrowResId);
            }
            if (!TextUtils.isEmpty(titleText)) {
                titleMsg.setText(titleText);
            }
            // An empty title or tip attribute keeps the text set in the layout.
            if (!TextUtils.isEmpty(tipString)) {
                tipText.setText(tipString);
            }
            // The update badge defaults to hidden, but as INVISIBLE, so it still holds its space.
            if (updateIcon) {
                updateNewIcon.setVisibility(View.VISIBLE);
            } else {
                updateNewIcon.setVisibility(View.INVISIBLE);
            }
            a.recycle();
        }
    }

    public ImageView getLeftImageView() {
        return leftIcon;
    }

    public ImageView getUpdateIcon() {
        return updateNewIcon;
    }

    public ImageView getRightIcon() {
        return this.rightArrow;
    }

    public TextView getMiTtemTipText() {
        return tipText;
    }

    public TextView getMiTtemTitleText() {
        return titleMsg;
    }

    public View getMyItemDivider() {
        return divider;
    }
}
