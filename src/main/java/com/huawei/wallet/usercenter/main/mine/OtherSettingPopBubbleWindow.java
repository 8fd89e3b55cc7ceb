/*
 * Shows a settings panel as a bubble popup that drops down from an anchor row, with its arrow
 * aimed at an anchor image. The constructor inflates the bubble layout, puts the caller's row view
 * inside it and registers a global layout listener. On layout, that listener caps the bubble
 * height at half the screen and sets its width through calculatePopWidth. showPopup toggles the
 * popup, dismissing it when it is already showing. In right-to-left layouts the horizontal offset
 * comes from calculatePopOffset fed by getViewWidth, which adds the extraWidth last set by
 * updateExtraWidth.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 其他设置气泡弹窗
 */
public class OtherSettingPopBubbleWindow extends PopupWindow {
    public static final String TAG = "OtherSettingPopBubbleWindow";

    /**
     * 弹窗最大宽度
     */
    public static final int MAX_POP_WIDTH = 960;

    /**
     * Column count used to build columnSystem in the constructor.
     */
    public static final int COLUMN_COUNT = 4;

    /**
     * Evaluates to 6.
     */
    public static final int COLUMN_COUNT_ALT = 3 * 2;

    /**
     * Used for dp-to-pixel conversion, dimension lookups and display metrics throughout.
     */
    public final Context context;

    /**
     * Container whose layout params get the computed height and width, and whose arrow is placed
     * in showPopup.
     */
    public final HwBubbleLayout bubbleLayout;

    /**
     * Holder for the caller's row view; its measured size drives the bubble sizing in the layout
     * listener.
     */
    public final LinearLayout itemLayout;

    /**
     * Read by updateExtraWidth and getViewWidth.
     */
    public HwColumnSystem columnSystem;

    // 弹窗额外宽度
    public int extraWidth;

    /**
     * 构造器
     *
     * @param context  context
     * @param rootView rootView
     * @param cardView cardView
     */
    public OtherSettingPopBubbleWindow(Context context, LinearLayout rootView, HwAdvancedCardView cardView) {
        this.context = context;
        // Inflated without a parent, since the popup window hosts it through setContentView.
        View contentView = View.inflate(context, R.layout.other_setting_pop_window, null);
        bubbleLayout = contentView.findViewById(R.id.bubble_layout);
        itemLayout = contentView.findViewById(R.id.ll_item_layout);
        // 清除已有的子View
        if (itemLayout.getChildCount() > 0) {
            itemLayout.removeAllViews();
        }
        // The caller's view becomes the only child; addView throws IllegalStateException if that
        // view already has a parent.
        itemLayout.addView(rootView);

        setContentView(contentView);
        // Both dimensions start as WRAP_CONTENT; the real bubble size is set later on the bubble's
        // own layout params by the layout listener.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        update();
        // 外部不可触摸
        setOutsideTouchable(false);

        // Lets the window resize when the soft keyboard opens instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered before the first show so that the first layout pass sizes the bubble.
        addLayoutListener();

        // Must exist before updateExtraWidth runs, which reads it only when visibleCount is
        // positive.
        columnSystem = new HwColumnSystem(context, COLUMN_COUNT);
        // 初始无额外宽度
        updateExtraWidth(0);
    }

    /**
     * For a positive count, takes columnSystem.t() when positive, or else 12 dp in pixels,
     * subtracts visibleCount and doubles the result; e.g. t() of 24 with a count of 2 gives (24 -
     * 2) * 2 = 44. A zero or negative count resets extraWidth to 0.
     */
    public final void updateExtraWidth(int visibleCount) {
        if (visibleCount > 0) {
            extraWidth = ((columnSystem.t() > 0 ? columnSystem.t() :
                    UiUtil.dipToPx(context, 12.0f)) - visibleCount) * 2;
        } else {
            extraWidth = 0;
        }
    }

    /**
     * Right-to-left x offset: the whole width minus offsetWidth, truncated to int. When positive,
     * the dim_margin_18 margin in pixels is added, and an odd sum also gets half a dp in pixels
     * added; e.g. 1080 - 900 = 180, plus a 54 px margin gives 234, which is even and kept. Zero or
     * negative differences come back unchanged.
     */
    public final int calculatePopOffset(float wholeWidth, int offsetWidth) {
        int offset = (int) (wholeWidth - offsetWidth);
        if (offset > 0) {
            offset += UiUtil.dipToPx(context, UiUtil.getDimensionDp(context, R.dimen.dim_margin_18));
            if (offset % 2 != 0) {
                offset = offset + UiUtil.dipToPx(this.context, 0.5f);
            }
        }
        return offset;
    }

    /**
     * Half the display height in pixels, by integer division, so 2341 gives 1170.
     */
    public final int getMaxHeight() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels / 2;
    }

    public final int calculatePopWidth(int popWidth) {
        // Side margin: dim_margin_16 in pixels plus UiUtil.getExtraMargin(), taken off both sides
        // of every width returned below.
        int uiMargin = UiUtil.dipToPx(context, UiUtil.getDimensionDp(context, R.dimen.dim_margin_16))
                + UiUtil.getExtraMargin();
        boolean isLandMode = false;
        // Landscape is only checked on foldable devices, where a getScreenStatus value of 1 sets
        // isLandMode.
        if (WalletPhoneStateUtil.isFoldable()) {
            isLandMode = (UiUtil.getScreenStatus(context, null) == 1);
        }
        // 非平板且非横屏时按屏幕宽度计算
        boolean rowsModel = !UiUtil.isPad(context) && !isLandMode;
        // On phones not in that state, the display width replaces the measured width passed in;
        // e.g. 1080 px with a 48 px margin gives 1080 - 96 = 984.
        if (rowsModel) {
            DisplayMetrics displayMetrics = UiUtil.getDisplayMetrics(context);
            popWidth = displayMetrics.widthPixels;
        } else {
            // Rebuilds the holder's current params as FrameLayout params with a dp_12 left margin
            // and a dp_0 right margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemLayout.getLayoutParams());
            layoutParams.leftMargin = UiUtil.dipToPx(context, UiUtil.getDimensionDp(context, R.dimen.dp_12));
            layoutParams.rightMargin =
                    UiUtil.dipToPx(context, UiUtil.getDimensionDp(context, R.dimen.dp_0));
            itemLayout.setLayoutParams(layoutParams);

            // A measured width above MAX_POP_WIDTH is clamped first; e.g. 1200 with a 48 px margin
            // gives 960 - 96 = 864.
            if (MAX_POP_WIDTH < popWidth) {
                return MAX_POP_WIDTH - 2 * uiMargin;
            }
        }

        return popWidth - 2 * uiMargin;
    }

    public final int getViewWidth() {
        // Four times w() plus three times s(); on tablets this is replaced by r(4) or r(6) of a
        // three-column system, depending on whether z() is 4, and then extraWidth is added.
        int viewWidth = (int) columnSystem.w() * 4 + columnSystem.s() * 3;
        if (UiUtil.isPad(context)) {
            HwColumnSystem threeColumnSystem = new HwColumnSystem(context, 3);
            viewWidth = (int) (threeColumnSystem.z() == 4
                    ? threeColumnSystem.r(4)
                    : threeColumnSystem.r(6));
        }
        viewWidth += extraWidth;
        LogC.debug(TAG, "viewWidth  " + viewWidth + ", extraWidth " + extraWidth);
        return viewWidth;
    }

    public final void addLayoutListener() {
        itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = itemLayout.getMeasuredHeight();
                int measuredWidth = itemLayout.getMeasuredWidth();

                int popMaxHeight = getMaxHeight();
                LogC.info(TAG, "setPopHeight measuredHeight # popMaxHeight:" + measuredHeight + " # " + popMaxHeight);
                ViewGroup.LayoutParams layoutParams = bubbleLayout.getLayoutParams();
                // Content below the cap keeps whatever height the layout params already declare.
                if (measuredHeight >= popMaxHeight) {
                    layoutParams.height = popMaxHeight;
                }

                layoutParams.width = calculatePopWidth(measuredWidth);
                bubbleLayout.setLayoutParams(layoutParams);
                bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Delegates to showPopup, so calling it while the popup is showing dismisses it.
     */
    public void showBubble(RelativeLayout anchorView, ImageView anchorImg) {
        showPopup(anchorView, anchorImg);
    }

    /**
     * showPopup
     *
     * @param anchorView anchorView
     * @param anchorImg anchorImg
     */
    public void showPopup(RelativeLayout anchorView, ImageView anchorImg) {
        // A call while the popup is showing dismisses it instead.
        if (!isShowing()) {
            int marginHorizontal = UiUtil.dipToPx(context,
                    UiUtil.getDimensionDp(context, R.dimen.wallet_dimens_default_start));
            float x = anchorImg.getX();
            // Holds the image's full getWidth(); both this and x feed the arrow position below.
            float halfWidth = anchorImg.getWidth();

            int yOff = 0;
            // In elder mode the popup is raised by half the anchor height and lowered by half the
            // image height; e.g. anchor 200 and image 48 give -100 + 24 = -76.
            if (ElderModeUtil.isElderMode()) {
                yOff = -anchorView.getHeight() / 2 + anchorImg.getHeight() / 2;
            }
            // x is mirrored across the anchor width, e.g. width 1000, x 900 and image 48 give 52,
            // and the popup is shifted by calculatePopOffset of the anchor width against
            // getViewWidth().
            if (RtlUtil.isRtl()) {
                int anchorViewWidth = anchorView.getWidth();
                x = anchorViewWidth - x - halfWidth;
                showAsDropDown(anchorView, calculatePopOffset(anchorViewWidth, getViewWidth()), yOff);
            } else {
                showAsDropDown(anchorView, 0, yOff);
            }

            // 设置箭头位置
            int popBubblePadding = UiUtil.dipToPx(context, UiUtil.getDimensionDp(context, R.dimen.dp8));
            // x minus half the image width, plus the dp8 padding, minus the default start margin;
            // e.g. 900 - 24 + 24 - 48 = 852.
            int arrowPosition = (int) (x - halfWidth / 2 + popBubblePadding - marginHorizontal);
            bubbleLayout.setArrowPosition(arrowPosition);
            // 箭头不居中
            bubbleLayout.setArrowPositionCenter(false);
        } else {
            dismiss();
        }
    }

}
