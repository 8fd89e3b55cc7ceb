/*
 * Shows a popup built from an inflated layout near the bottom of the screen, while a 0.5-to-1.0
 * scale animation dims the background and later restores it. Call inflateContent before show. show
 * sizes a PopupWindow to that view, displays it, and then hands the view and window to the
 * monitor. The same startAnimation runs on show and again from the dismiss listener. The shared
 * reversed flag flips at each animation end, so the two runs go in opposite directions. Progress
 * goes to PopupBackChange when one was given, otherwise to the window alpha of the host Activity.
 */
package com.huawei.wallet.business.paychange.base.util.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;

public class PaychangePopupWindow
{
    private static final double MAX_HEIGHT_RATIO = 0.8d;

    private static final float ANIM_START_SCALE = 0.5f;

    private static final float ANIM_END_SCALE = 1.0f;

    private static final long ANIM_DURATION = 350L;

    /**
     * Subtracting the animated value from this turns the 0.5 to 1.0 run into 1.0 to 0.5.
     */
    private static final float ANIM_MIRROR_VALUE = 1.5f;

    private View contentView;

    private Context context;

    private PaychangePopupMonitor monitor;

    private PopupWindow popupWindow;

    private View anchorView;

    /**
     * False until the first run ends; while false, onUpdate mirrors the value, so the show run
     * dims and the dismiss run brightens.
     */
    private boolean reversed;

    private PopupBackChange backChange;

    private PaychangeAnimUtil animUtil;

    public PaychangePopupWindow(Context context, PaychangePopupMonitor paychangePopupMonitor, View view)
    {
        this.context = context;
        this.monitor = paychangePopupMonitor;
        this.anchorView = view;
        this.animUtil = new PaychangeAnimUtil();
    }

    public PaychangePopupWindow(Context context, PaychangePopupMonitor paychangePopupMonitor,
        PopupBackChange popupBackChange, View view)
    {
        this.context = context;
        this.monitor = paychangePopupMonitor;
        this.anchorView = view;
        this.backChange = popupBackChange;
        this.animUtil = new PaychangeAnimUtil();
    }

    /**
     * 消失
     */
    public void dismissAll()
    {
        // popupWindow is created only in show, so this must follow show; the monitor is told after
        // the window closes.
        this.popupWindow.dismiss();
        this.monitor.dismiss();
    }

    private int getContentHeight()
    {
        View view = this.contentView;
        if (view != null)
        {
            return view.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 是否显示
     *
     * @return 是否显示
     */
    public boolean isShowing()
    {
        if (this.popupWindow == null)
        {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    /**
     * 内容view
     *
     * @param i 布局资源id
     */
    public void inflateContent(int i)
    {
        this.contentView = LayoutInflater.from(this.context).inflate(i, null);
    }

    private void notifyMonitor()
    {
        if (this.popupWindow == null)
        {
            return;
        }
        this.monitor.onPopupShown(this.contentView, this.popupWindow);
    }

    private void showPopup()
    {
        startAnimation();
        int rightLeftMergin = UiUtil.dipToPx(this.context, 32.0f);
        int screenWidth = UiUtil.getScreenWidth(this.context);
        // Usable height is the screen minus the status and navigation bars, capped at 80%, e.g.
        // (2400 - 100 - 130) * 0.8 = 1736 px.
        int maxHeight =
            (int)(((UiUtil.getScreenHeight((Activity)this.context) - UiUtil.getStatusBarHeight((Activity)this.context))
                - UiUtil.getNavigationBarHeight(this.context)) * MAX_HEIGHT_RATIO);
        // Width leaves 32dp in total for side margins; a height of -2 is wrap content, so the real
        // height is known only after measuring.
        this.popupWindow = new PopupWindow(this.contentView, screenWidth - rightLeftMergin, -2);
        // Measuring with unspecified specs gives the content's natural height, which
        // getContentHeight then reads.
        this.popupWindow.getContentView().measure(0, 0);
        if (getContentHeight() > maxHeight)
        {
            // Content is too tall, so the window is rebuilt with a fixed height: the cap minus the
            // same 32dp, e.g. 1736 - 96 = 1640 px at 3x density.
            this.popupWindow = new PopupWindow(this.contentView, screenWidth - rightLeftMergin,
                maxHeight - rightLeftMergin);
        }
        this.popupWindow.setFocusable(true);
        this.popupWindow.setAnimationStyle(R.style.take_card_anim);
        // Gravity 80 is bottom, so the popup sits 16dp above the bottom edge of the anchor's
        // window.
        this.popupWindow.showAtLocation(this.anchorView, 80, 0, UiUtil.dipToPx(this.context, 16.0f));
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Replays the animation; reversed was flipped when the show run ended, so this run
                // goes the other way.
                PaychangePopupWindow.this.startAnimation();
                PaychangePopupWindow.this.monitor.dismiss();
            }
        });
    }

    /**
     * 显示
     */
    public void show()
    {
        // notifyMonitor must come second because it does nothing until showPopup has created
        // popupWindow.
        showPopup();
        notifyMonitor();
    }

    private void startAnimation()
    {
        this.animUtil.configure(ANIM_START_SCALE, ANIM_END_SCALE, ANIM_DURATION);
        this.animUtil.setUpdateListener(new PaychangeAnimUtil.UpdateListener()
        {
            @Override
            public void onUpdate(float f)
            {
                if (!PaychangePopupWindow.this.reversed)
                {
                    // With reversed false, 0.5..1.0 becomes 1.0..0.5; with reversed true the raw
                    // values pass through.
                    f = PaychangePopupWindow.ANIM_MIRROR_VALUE - f;
                }
                if (PaychangePopupWindow.this.backChange != null)
                {
                    PaychangePopupWindow.this.backChange.onProgress(f);
                }
                else
                {
                    // Without a PopupBackChange the window alpha is set directly, which requires
                    // context to be an Activity.
                    UiViewUtils.setWindowAlpha((Activity) PaychangePopupWindow.this.context,
                        f);
                }
            }
        });
        this.animUtil.setEndListener(new PaychangeAnimUtil.EndListener()
        {
            @Override
            public void onEnd(Animator animator)
            {
                // Each completed run flips the direction used by the next one.
                PaychangePopupWindow.this.reversed = !PaychangePopupWindow.this.reversed;
            }
        });
        this.animUtil.start();
    }
}
