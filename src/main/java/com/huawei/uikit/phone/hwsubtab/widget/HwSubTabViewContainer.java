package com.huawei.uikit.phone.hwsubtab.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwsubtab.R;

/**
 * The container of the SubTabWidget, whose start padding follows the column system.
 */
public class HwSubTabViewContainer extends com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer {
    /**
     * Passed to setStartScrollPadding by updatePadding when the column system reports fewer than
     * COLUMN_THRESHOLD.
     */
    public static final int SCROLL_PADDING_NARROW = 28;

    /**
     * Passed to setStartScrollPadding by updatePadding when the column system reports
     * COLUMN_THRESHOLD or more.
     */
    public static final int SCROLL_PADDING_WIDE = 32;

    /**
     * Column count from which the wide paddings are used.
     */
    public static final int COLUMN_THRESHOLD = 8;

    public HwColumnSystem columnSystem;

    public int columnGravity = -1;

    public Context context;

    public int columnWidth;

    public int columnCount;

    public float columnGutter;

    public boolean hasColumnInfo;

    public int startOriginPaddingDefault;

    public int startOriginPaddingPad;

    /**
     * The constructor of HwSubTabViewContainer.
     *
     * @param context the context of application
     */
    public HwSubTabViewContainer(@NonNull Context context) {
        // Goes through the two-argument constructor, so the column system is set up here too.
        this(context, null);
    }

    /**
     * The constructor of HwSubTabViewContainer.
     *
     * @param context the context of application
     * @param attrs the attribute of HwSubTabWidget
     */
    public HwSubTabViewContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initColumnSystem(context);
    }

    /**
     * The constructor of HwSubTabViewContainer.
     *
     * @param context the context of application
     * @param attrs the attribute of HwSubTabWidget
     * @param defStyleAttr the attribute in the theme
     */
    public HwSubTabViewContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColumnSystem(context);
    }

    @Override
    public void B() {
        // Installs the phone padding client defined below in this class.
        setChildPaddingClient(new ChildPaddingPhoneClient());
    }

    public final void updateColumnSystem() {
        // F(-1) is called before applying the stored width, count and gutter, matching
        // resetColumnSystem.
        columnSystem.F(-1);
        columnSystem.J(context, this.columnWidth, this.columnCount, this.columnGutter);
    }

    /**
     * Set the column system params
     *
     * @param columnWidth the width of column
     * @param columnCount the count of column
     * @param columnGutter the gutter width of column
     */
    public void setColumnInfo(int columnWidth, int columnCount, float columnGutter) {
        // All three values must be positive to take effect. Anything else reverts to the context
        // defaults, but only if custom info was set before. If none was set, the method returns
        // and the padding is left untouched.
        if (columnWidth > 0 && columnCount > 0 && columnGutter > 0) {
            this.columnWidth = columnWidth;
            this.columnCount = columnCount;
            this.columnGutter = columnGutter;
            hasColumnInfo = true;
            updateColumnSystem();
        } else if (hasColumnInfo) {
            hasColumnInfo = false;
            resetColumnSystem();
        } else {
            return;
        }
        updatePadding();
    }

    public final void updatePadding() {
        // With z() at 8 or more, the pad start padding and the wide scroll padding apply. Below 8,
        // the defaults apply.
        if (columnSystem.z() >= COLUMN_THRESHOLD) {
            setStartOriginPadding(startOriginPaddingPad);
            setStartScrollPadding(SCROLL_PADDING_WIDE);
        } else {
            setStartOriginPadding(startOriginPaddingDefault);
            setStartScrollPadding(SCROLL_PADDING_NARROW);
        }
    }

    public final void resetColumnSystem() {
        columnSystem.F(-1);
        columnSystem.I(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored column info survives configuration changes and is reapplied. Without it, the
        // context defaults are reloaded. Either way the padding is then recomputed.
        if (hasColumnInfo) {
            updateColumnSystem();
        } else {
            resetColumnSystem();
        }
        updatePadding();
    }

    public final void initColumnSystem(Context context) {
        this.context = context;
        columnSystem = new HwColumnSystem(this.context);
        hasColumnInfo = false;
        columnSystem.F(columnGravity);
        columnSystem.I(this.context);
        // Both start paddings are read before updatePadding, which needs them and the column
        // system, so that call must stay last.
        startOriginPaddingDefault = getResources().getDimensionPixelOffset(R.dimen.hwsubtab_padding_start);
        startOriginPaddingPad = getResources().getDimensionPixelOffset(R.dimen.hwsubtab_padding_start_pad);
        updatePadding();
    }

    public class ChildPaddingPhoneClient extends ChildPaddingClient {
        /**
         * Pads the child by the start origin padding minus the item margin on both sides.
         */
        @Override
        public void a(@NonNull View childView) {
            // For example, an origin padding of 24 and an item margin of 4 give 20 on each side. A
            // margin larger than the origin padding gives a negative value.
            int startPadding = getStartOriginPadding() - getSubTabItemMargin();
            childView.setPadding(startPadding, 0, startPadding, 0);
        }

        @Override
        public void b(@NonNull View childView, boolean isFixSpacerView) {
            // Uses the fixed default padding on both sides, independent of the column system.
            if (getResources() != null) {
                int padding = getResources().getDimensionPixelSize(R.dimen.hwsubtab_padding_default);
                childView.setPadding(padding, 0, padding, 0);
            }
        }
    }
}
