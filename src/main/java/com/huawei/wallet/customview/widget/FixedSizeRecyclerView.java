package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

/**
 * RecyclerView with fixed size
 */
public class FixedSizeRecyclerView extends HwRecyclerView {
    /**
     * mode for auto size
     */
    public enum AutoSizeMode {
        /**
         * first item
         */
        FIRST(0),
        /**
         * item with smallest size
         */
        SMALLEST(1),
        /**
         * item with largest size
         */
        LARGEST(2);

        private final int value;

        /**
         * constructor
         *
         * @param value mode value
         */
        AutoSizeMode(int value) {
            this.value = value;
        }

        /**
         * convert int to enum mode
         *
         * @param intValue int value
         * @return enum mode if value is valid, or null if value is invalid
         */
        @Nullable
        public static AutoSizeMode fromInt(@IntRange(from = 0, to = 2) int intValue) {
            // Returns null for any value outside 0..2. A null mode then measures like LARGEST in
            // computeAutoSize.
            for (AutoSizeMode mode : AutoSizeMode.values()) {
                if (mode.value == intValue) {
                    return mode;
                }
            }
            return null;
        }

        /**
         * get enum value
         *
         * @return enum value
         */
        public int getValue() {
            return value;
        }
    }

    public static final String TAG = "FixedSizeRecyclerView";

    public final LinearLayoutManager layoutManager;

    public boolean autoSizeEnabled = true;

    public AutoSizeMode autoSizeMode = AutoSizeMode.FIRST;

    public float maxItems = 3.0f;

    public int orientation = RecyclerView.VERTICAL;

    public boolean overScrollAnimation = true;

    public int layoutWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

    public int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * default constructor
     *
     * @param context application context
     */
    public FixedSizeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * primary constructor
     *
     * @param context application context
     * @param attrs   attribute
     */
    public FixedSizeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        // Over-scroll is also disabled in the full constructor; this call repeats it for the
        // two-argument path.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * full constructor
     *
     * @param context  application context
     * @param attrs    attribute
     * @param defStyle default style
     */
    public FixedSizeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        boolean reverseLayout = false;
        if (null != attrs) {
            TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.FixedSizeRecyclerView, defStyle, 0);
            try {
                autoSizeEnabled = a.getBoolean(
                        R.styleable.FixedSizeRecyclerView_auto_size, true);
                autoSizeMode = AutoSizeMode.fromInt(a.getInt(
                        R.styleable.FixedSizeRecyclerView_auto_size_mode, 0));
                maxItems = a.getFloat(
                        R.styleable.FixedSizeRecyclerView_max_items, 3.0f);
                orientation = a.getInt(
                        R.styleable.FixedSizeRecyclerView_android_orientation, RecyclerView.VERTICAL);
                reverseLayout = a.getBoolean(
                        R.styleable.FixedSizeRecyclerView_reverse, false);
                layoutWidth = a.getLayoutDimension(
                        R.styleable.FixedSizeRecyclerView_android_layout_width, LayoutParams.WRAP_CONTENT);
                layoutHeight = a.getLayoutDimension(
                        R.styleable.FixedSizeRecyclerView_android_layout_height, LayoutParams.WRAP_CONTENT);
                overScrollAnimation = a.getBoolean(
                        R.styleable.FixedSizeRecyclerView_over_scroll_animation, true);
            } finally {
                a.recycle();
            }
        }
        // Orientation and reverse are fixed from XML attributes here. super.setLayoutManager
        // bypasses the override below, so this stays the only layout manager.
        layoutManager = new LinearLayoutManager(context, orientation, reverseLayout);
        super.setLayoutManager(layoutManager);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        enableOverScroll(overScrollAnimation);
    }

    /**
     * Measures attached children only, not all adapter items. Example: LARGEST mode, item heights
     * 40 and 60 with no margins, maxItems 2.5 and padding 8 + 8 gives round(60 * 2.5) + 16 = 166.
     */
    public final int computeAutoSize(int widthSpec, int heightSpec) {
        // The start value lets the first item always win the min or max comparison.
        final int defaultSize = autoSizeMode == AutoSizeMode.SMALLEST ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        int autoSize = defaultSize;
        int minSize = orientation == LinearLayoutManager.VERTICAL ? getPaddingTop() + getPaddingBottom() :
                getPaddingLeft() + getPaddingRight();
        // FIRST mode measures only the first item
        int itemCount = autoSizeMode == AutoSizeMode.FIRST ? Math.min(1, getChildCount()) : getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View itemView = getChildAt(i);
            itemView.measure(widthSpec, heightSpec);
            // Item margins are counted as part of each item's size.
            LayoutParams params = (LayoutParams) itemView.getLayoutParams();
            int itemSize = orientation == LinearLayoutManager.VERTICAL ?
                    itemView.getMeasuredHeight() + params.topMargin + params.bottomMargin :
                    itemView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            autoSize = autoSizeMode == AutoSizeMode.SMALLEST ?
                    Math.min(autoSize, itemSize) : Math.max(autoSize, itemSize);
        }
        return Math.round(autoSize * maxItems) + minSize;
    }

    /**
     * check if auto size is enabled
     *
     * @return auto size is enabled or not
     */
    public boolean isAutoSizeEnabled() {
        return autoSizeEnabled;
    }

    /**
     * check if over scroll animation enabled
     *
     * @return over scroll animation enabled or not
     */
    public boolean isOverScrollAnimation() {
        return overScrollAnimation;
    }

    /**
     * check if layout reversed
     *
     * @return layout reversed
     */
    public boolean isReverseLayout() {
        return layoutManager.getReverseLayout();
    }

    /**
     * get mode for auto size
     *
     * @return mode of auto size
     */
    public AutoSizeMode getAutoSizeMode() {
        return autoSizeMode;
    }

    @NonNull
    @Override
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * get max items supported
     *
     * @return max items supported
     */
    public float getMaxItems() {
        return maxItems;
    }

    /**
     * get orientation of layout
     *
     * @return orientation of layout
     */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With auto size disabled, no children or maxItems below 1, normal measuring applies.
        if (!autoSizeEnabled || 0 == getChildCount() || maxItems < 1.0f) {
            super.onMeasure(widthSpec, heightSpec);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            int autoHeight = computeAutoSize(widthSpec, heightSpec);
            // ORing EXACTLY into the size builds an exact MeasureSpec, valid while the size fits
            // the spec's size bits.
            super.onMeasure(widthSpec, autoHeight | View.MeasureSpec.EXACTLY);
        } else {
            int autoWidth = computeAutoSize(widthSpec, heightSpec);
            super.onMeasure(autoWidth | View.MeasureSpec.EXACTLY, heightSpec);
        }
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSizeEnabled = autoSize;
    }

    public void setAutoSizeMode(AutoSizeMode autoSizeMode) {
        this.autoSizeMode = autoSizeMode;
    }

    /**
     * Ignores the argument and only logs, so the constructor's manager is kept.
     * getResourceEntryName throws when the view has no resource id, so the TAG name is used then.
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        String viewName = TAG;
        try {
            viewName = getContext().getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            LogC.errorDefault(TAG, "View name is not found, may be created by new");
        } catch (NullPointerException e) {
            LogC.errorDefault(TAG, "Get view name failed by null resource");
        }
        LogC.errorDefault(TAG, viewName + " is not support to update layout manager");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // With auto size on, the scrolling axis is forced to WRAP_CONTENT so that onMeasure
        // decides it. Null params are replaced with the XML width and height.
        if (!autoSizeEnabled) {
            super.setLayoutParams(params);
            return;
        }

        if (null == params) {
            params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            params.width = LayoutParams.WRAP_CONTENT;
        } else {
            params.height = LayoutParams.WRAP_CONTENT;
        }
        super.setLayoutParams(params);
    }

    /**
     * set max items supported
     *
     * @param maxItems max items supported
     */
    public void setMaxItems(@FloatRange(from = 1.0) float maxItems) {
        // The range annotation is not enforced; values below 1 make onMeasure fall back to normal
        // measuring.
        this.maxItems = maxItems;
    }

    /**
     * set orientation of layout
     *
     * @param orientation orientation of layout
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        layoutManager.setOrientation(orientation);
        // Re-applies the layout params so the WRAP_CONTENT axis follows the new orientation. The
        // old axis keeps WRAP_CONTENT.
        setLayoutParams(getLayoutParams());
    }

    /**
     * enable/disable over scroll animation
     *
     * @param over over scroll animation enabled
     */
    public void setOverScrollAnimation(boolean over) {
        this.overScrollAnimation = over;
        enableOverScroll(over);
    }

    /**
     * set layout reverse mode
     *
     * @param reverseLayout layout reverse mode
     */
    public void setReverseLayout(boolean reverseLayout) {
        layoutManager.setReverseLayout(reverseLayout);
    }
}
