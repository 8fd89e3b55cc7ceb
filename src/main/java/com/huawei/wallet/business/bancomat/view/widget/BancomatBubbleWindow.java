/*
 * Shows a caller's item layout inside a bubble popup that drops below a selection view, with the
 * bubble's arrow aimed at an image inside that view. The constructor puts the item into the bubble
 * and registers a layout listener that caps the bubble height at a sixth of the window height and
 * sets its width from the window width and margins. showBubble toggles the popup. It picks the
 * drop-down offset and arrow position from the screen status and layout direction, using a view
 * width that comes from the column system plus extraWidth.
 */
package com.huawei.wallet.business.bancomat.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.RtlUtil;

public class BancomatBubbleWindow extends PopupWindow {
    public static final String TAG = "BancomatBubbleWindow";
    public static final int ARROW_DIVISOR_B = 6;
    public static final int ARROW_DIVISOR_A = 4;
    public Context context;
    public LinearLayout itemLayout;
    public HwBubbleLayout bubbleLayout;
    /**
     * Pixels added to the computed view width; only setExtraWidth sets this field.
     */
    public int extraWidth;
    public HwColumnSystem columnSystem;

    public BancomatBubbleWindow(Context context, LinearLayout selectedItemLayout) {
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.bancomat_bubble_layout, null);
        bubbleLayout = contentView.findViewById(R.id.bubble_layout);
        itemLayout = contentView.findViewById(R.id.item_layout);
        // Clears any children of the inflated item_layout so the bubble holds only the supplied
        // item. selectedItemLayout must not already have a parent, or addView throws.
        if (itemLayout.getChildCount() > 0) {
            itemLayout.removeAllViews();
        }
        itemLayout.addView(selectedItemLayout);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setPopHeightListener();
        // Created after the layout listener is registered. calcViewWidth and setExtraWidth use it,
        // though setExtraWidth(0) does not read it.
        columnSystem = new HwColumnSystem(this.context, 4);
        setExtraWidth(0);
    }

    public void showBubble(RelativeLayout selectView, ImageView imageView) {
        // A call while the bubble is showing only dismisses it, so alternating calls open and
        // close the bubble.
        if (isShowing()) {
            dismiss();
            return;
        }
        int offset = UiUtil.dpToPx(context, UiUtil.getFloatResource(context, R.dimen.wallet_dimens_default_start));

        float x = imageView.getX();
        float imageWidth = imageView.getWidth();
        float parentWidth = selectView.getWidth();
        int viewWidth = calcViewWidth();

        if (1 == UiUtil.getScreenStatusByConfig2(context, null)) {
            //如果是展开状态，要根据整体尺寸计算显示位置
            float rightOffset = (parentWidth - viewWidth) / 4F;
            // The drop-down x offset is a quarter of the spare width; for example, a 1600 px
            // parent and an 800 px view give 200 px. The arrow sits two offsets in from the view
            // width.
            showAsDropDown(selectView, (int) rightOffset, 0);
            bubbleLayout.setArrowPosition(viewWidth - (offset * 2));
            bubbleLayout.setArrowPositionCenter(false);
        } else {
            float rightOffset = x;
            if (RtlUtil.isRtlLanguage()) {
                //RTL 布局下从右侧计算箭头位置
                rightOffset = parentWidth - x - imageWidth;

                // In RTL the arrow distance is measured from the parent's right edge; for example,
                // a 1000 px parent, x of 100 and a 48 px image give 852. The popup is then shifted
                // by calcArrowOffset instead of 0.
                showAsDropDown(selectView, calcArrowOffset(parentWidth, viewWidth), 0);
            } else {
                // In LTR the arrow distance stays the image's x.
                showAsDropDown(selectView, 0, 0);
            }

            //箭头距离左右为顶格，去掉左右安全距离即为正确位置
            bubbleLayout.setArrowPosition((int) (rightOffset - imageWidth - offset));
            bubbleLayout.setArrowPositionCenter(false);
        }
    }

    /**
     * Returns the truncated spare width plus the dim_margin_18 margin in pixels, adding half a dp
     * more when the sum is odd. A zero or negative spare width is returned unchanged. For example,
     * a 1000 px parent and a 700 px view give 300; with a 54 px margin that becomes 354, which is
     * even and is kept.
     */
    public final int calcArrowOffset(float parentWidth, int viewWidth) {
        int rightOffset = (int) (parentWidth - viewWidth);
        if (rightOffset > 0) {
            float offset = UiUtil.getFloatResource(context, R.dimen.dim_margin_18);
            //箭头距离左右为顶格，补齐安全距离，同时由于箭头位置居右的特殊性，考虑0.5像素误差，置为偶数
            rightOffset += UiUtil.dpToPx(context, offset);
            if (rightOffset % 2 != 0) {
                rightOffset += UiUtil.dpToPx(context, 0.5F);
            }
        }
        return rightOffset;
    }

    public final int calcViewWidth() {
        // The base width combines four of w() and three of s() from the four-argument column
        // system.
        int itemViewWidth = (int) columnSystem.w() * ARROW_DIVISOR_A + columnSystem.s() * (ARROW_DIVISOR_A - 1);

        // On a pad, the base is replaced by r(6) of a three-argument column system, or by r(4)
        // when its z() is 4. extraWidth is added in every case.
        if (UiUtil.isPad(context)) {
            HwColumnSystem newColumnSystem = new HwColumnSystem(context, 3);
            if (newColumnSystem.z() != 4) {
                itemViewWidth = (int) newColumnSystem.r(ARROW_DIVISOR_B);
            } else {
                itemViewWidth = (int) newColumnSystem.r(ARROW_DIVISOR_A);
            }
        }

        itemViewWidth = itemViewWidth + extraWidth;
        LogC.debug(TAG, "viewWidth " + " " + itemViewWidth + ", extraWidth " + extraWidth);
        return itemViewWidth;
    }

    /**
     * A positive extra stores twice the difference between t() and extra, using 12 dp in place of
     * t() when t() is not positive; for example, t() of 36 and extra of 10 give 52. Zero or a
     * negative extra clears the value. The new value takes effect on the next calcViewWidth.
     */
    public final void setExtraWidth(int extra) {
        if (extra > 0) {
            extraWidth = (2 * ((columnSystem.t() > 0 ? columnSystem.t() : UiUtil.dpToPx(context,
                    12)) - extra));
        } else {
            extraWidth = 0;
        }
    }

    public final void setPopHeightListener() {
        // Each time it runs, it caps the bubble height at calcMaxHeight when the item's measured
        // height reaches that limit, and sets the bubble width to calcPopWidth.
        itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = itemLayout.getMeasuredHeight();
                int popMaxHeight = calcMaxHeight();
                LogC.info(TAG, "setPopHeight measuredHeight :" + measuredHeight + " popMaxHeight: " + popMaxHeight);
                ViewGroup.LayoutParams params = bubbleLayout.getLayoutParams();
                if (measuredHeight >= popMaxHeight) {
                    params.height = popMaxHeight;
                }
                params.width = calcPopWidth();
                bubbleLayout.setLayoutParams(params);
                bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * A sixth of the window height; for example, 2400 px gives 400 px. ARROW_DIVISOR_B also serves
     * as this divisor.
     */
    public final int calcMaxHeight() {
        int height = UiUtil.getWindowMetrics(context).heightPixels;
        return height / ARROW_DIVISOR_B;
    }

    /**
     * The window width less twice the sum of the 16 dp margin and the safe side distance; with a
     * 48 px total margin, a 1080 px window gives 984 px.
     */
    public final int calcPopWidth() {
        int margin = UiUtil.dpToPx(context, UiUtil.getFloatResource(context, R.dimen.dim_margin_16)) + UiUtil.getSafeSideDistance();
        int width = UiUtil.getWindowMetrics(context).widthPixels;
        return width - (margin * 2);
    }
}
