/*
 * Wraps a PopupWindow that shows a bubble built from a layout id or a ready view, configured once
 * through the nested Builder. The constructor copies the Builder's size, touch, focus, clipping,
 * animation and dismiss settings into the window. The Builder itself is kept so each show call can
 * read autoDismiss and dismissDelay. Both show methods post dismissRunnable on the content view,
 * which after the delay calls dismiss and then the AutoDismissListener. hide, by contrast, cancels
 * that timer and closes the window without notifying the listener. The window is not shown when
 * the anchor's Activity is finishing or destroyed.
 */
package com.huawei.wallet.customview.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Bubble shown in a popup window
 */
public class CustomBubble {
    public static final String TAG = "CustomBubble";
    public Context context;
    public PopupWindow popupWindow;
    public View contentView;
    public int height;
    public int width;
    /**
     * Notified by dismiss, whether it comes from the timer or a direct call. It is separate from
     * the PopupWindow.OnDismissListener passed through the Builder.
     */
    public AutoDismissListener dismissListener;
    public Builder builder;

    public interface AutoDismissListener {
        /**
         * Called after the bubble is dismissed
         */
        void onAutoDismiss();
    }

    /**
     * Builder for CustomBubble
     */
    public static class Builder {
        public Context context;

        public int layoutId;

        public int width;

        public int height;

        /**
         * When false, the constructor installs a touch interceptor on the window instead of
         * letting outside touches through.
         */
        public boolean outsideTouchable;

        public boolean focusable;

        public int animationStyle;

        public boolean autoDismiss;

        // Default 8 seconds to disappear automatically
        public int dismissDelay = 8000;

        public View customView;

        public PopupWindow.OnDismissListener dismissListener;

        // PopupWindow's own default: the bubble is kept inside the screen.
        public boolean clippingEnabled = true;

        /**
         * constructor
         *
         * @param context Context
         */
        public Builder(Context context) {
            // -1 marks that no animation style was chosen; the constructor applies animationStyle
            // only when it differs from -1.
            this.animationStyle = -1;
            this.dismissDelay = 8000;
            this.focusable = true;
            this.context = context;
        }

        /**
         * Create CustomBubble of custom style
         *
         * @return CustomBubble
         */
        public CustomBubble build() {
            return new CustomBubble(this);
        }

        /**
         * Set the style of the pop-up window
         *
         * @param style style
         * @return Builder
         */
        public Builder setAnimationStyle(int style) {
            this.animationStyle = style;
            return this;
        }

        /**
         * setAutoDismiss
         *
         * @param enable enable
         * @return Builder
         */
        public Builder setAutoDismiss(boolean enable) {
            this.autoDismiss = enable;
            return this;
        }

        /**
         * setLayoutId and setCustomView clear each other, so the last one called decides the
         * content. A non-null customView is used as is, and otherwise layoutId is inflated.
         */
        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            this.customView = null;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.layoutId = -1;
            this.customView = customView;
            return this;
        }

        /**
         * set time of auto dismiss
         *
         * @param timeInMillisSeconds milliseconds
         * @return Builder
         */
        public Builder setDismissDelay(int timeInMillisSeconds) {
            // A delay of 0 turns the timer off even when autoDismiss is true.
            this.dismissDelay = timeInMillisSeconds;
            return this;
        }

        /**
         * set focusable
         *
         * @param isFocusable if focusable
         * @return Builder
         */
        public Builder setFocusable(boolean isFocusable) {
            this.focusable = isFocusable;
            return this;
        }

        public Builder setFocusable2(boolean isFocusable) {
            return setFocusable(isFocusable);
        }

        /**
         * set height
         *
         * @param height height
         * @return Builder
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * set OnDismissListener
         *
         * @param dismissListener dismissListener
         * @return Builder
         */
        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * set touch outside can dismiss
         *
         * @param isCancelable if cancelable
         * @return Builder
         */
        public Builder setOutsideTouchable(boolean isCancelable) {
            this.outsideTouchable = isCancelable;
            return this;
        }

        /**
         * false lets the bubble extend past the screen edges (PopupWindow.setClippingEnabled).
         */
        public Builder setClippingEnabled(boolean enabled) {
            this.clippingEnabled = enabled;
            return this;
        }

        /**
         * set width
         *
         * @param width width
         * @return Builder
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    public CustomBubble(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        if (builder.customView == null) {
            this.contentView = LayoutInflater.from(context).inflate(builder.layoutId, null);
        } else {
            this.contentView = builder.customView;
        }
        this.width = builder.width;
        this.height = builder.height;
        // Either dimension left at 0 makes both wrap content, so width 300 with height 0 still
        // gives a WRAP_CONTENT × WRAP_CONTENT window.
        if (this.width == 0 || this.height == 0) {
            this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.popupWindow = new PopupWindow(this.contentView, this.width, this.height);
        }
        if (!builder.outsideTouchable) {
            this.popupWindow.setOutsideTouchable(false);
            this.popupWindow.setFocusable(builder.focusable);

            // add to touch else where dismiss
            this.popupWindow.setBackgroundDrawable(null);
            this.popupWindow.getContentView().setFocusable(true);
            this.popupWindow.getContentView().setFocusableInTouchMode(true);
            // handleTouch runs before the popup's own touch handling. Returning true consumes the
            // event, so the window's default outside-touch handling never sees it.
            this.popupWindow.setTouchInterceptor(this::handleTouch);
        } else {
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(builder.focusable);
        }

        this.popupWindow.setClippingEnabled(builder.clippingEnabled);

        if (builder.animationStyle != -1) {
            this.popupWindow.setAnimationStyle(builder.animationStyle);
        }

        if (null != builder.dismissListener) {
            this.popupWindow.setOnDismissListener(builder.dismissListener);
        }
    }

    /**
     * Closes the window only if it is showing, but calls the AutoDismissListener every time, so a
     * second dismiss notifies the listener again.
     */
    public void dismiss() {
        LogC.info(TAG, "bubble dismiss");
        if (null != this.popupWindow && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        if (null != this.dismissListener) {
            this.dismissListener.onAutoDismiss();
        }
    }

    /**
     * Returns null without searching when popupWindow is null.
     */
    public View findViewById(int id) {
        if (null != this.popupWindow) {
            return this.contentView.findViewById(id);
        }
        return null;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * Cancels any pending dismissRunnable before closing, so a hidden bubble is not dismissed
     * again later and the listener is not called.
     */
    public void hide() {
        if (null != this.contentView) {
            LogC.debug(TAG, "hide removeCallbacks");
            this.contentView.removeCallbacks(dismissRunnable);
        }
        if (null != this.popupWindow && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Anchors whose context is not an Activity instance, such as the application context or a
     * wrapper around an Activity, count as alive. Only a finishing or destroyed Activity returns
     * false.
     */
    public final boolean isActivityAlive(View anchor) {
        boolean alive = true;
        Context context = anchor.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                alive = false;
            }
        }
        return alive;
    }

    public boolean isShowing() {
        if (null == this.popupWindow) {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    public final void onAutoDismiss() {
        dismiss();
    }

    /**
     * Suppose the content measures 200 × 100 px. An ACTION_DOWN at (250, 40) has x ≥ width, so it
     * counts as outside and is consumed by returning true. An ACTION_DOWN at (50, 40) returns
     * false and reaches the content.
     */
    public final boolean handleTouch(View view, MotionEvent event) {
        int width = this.popupWindow.getContentView().getMeasuredWidth();
        int height = this.popupWindow.getContentView().getMeasuredHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean isOut = x < 0 || x >= width || y < 0 || y >= height;
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOut) {
            return true;
        }
        // ACTION_OUTSIDE is consumed as well, and every other event returns false.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    public void setAutoDismissListener(AutoDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Does nothing when no view has that id.
     */
    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * A view with the id that is not a TextView is left unchanged.
     */
    public void setViewText(int id, String text) {
        if (null != this.popupWindow) {
            View view = this.contentView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    /**
     * The window is shown at once, and only when the anchor's Activity is alive.
     */
    public CustomBubble showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (null != this.popupWindow) {
            if (isActivityAlive(anchor)) {
                this.popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
            } else {
                LogC.error(TAG, "popupWindow showAsDropDown activity isDestroyed");
            }
        }
        // Removing the pending runnable first restarts the timer on each show instead of queuing
        // several dismisses. With the default 8000 ms, a second show at 5 s moves the dismissal to
        // 13 s.
        if (this.builder.autoDismiss && this.builder.dismissDelay != 0) {
            this.contentView.removeCallbacks(this.dismissRunnable);
            LogC.debug(TAG, "showAsDropDown removeCallbacks");
            this.contentView.postDelayed(this.dismissRunnable, (long) this.builder.dismissDelay);
        }
        return this;
    }

    public CustomBubble showAtLocation(final View anchor, final int gravity, final int x, final int y) {
        if (null != this.popupWindow) {
            if (isActivityAlive(anchor)) {
                // Showing is deferred to the anchor's message queue. The Activity is checked again
                // when the runnable runs because it may have finished in between.
                anchor.post(new Runnable() {
                    /**
                     * Show the popupWindow if the activity is still alive
                     */
                    @Override
                    public void run() {
                        if (isActivityAlive(anchor)) {
                            popupWindow.showAtLocation(anchor, gravity, x, y);
                        }
                    }
                });
            } else {
                LogC.error(TAG, "popupWindow showAsDropDown activity isDestroyed");
            }
        }
        // Restarts the dismiss timer the same way as showAsDropDown.
        if (this.builder.autoDismiss && this.builder.dismissDelay != 0) {
            this.contentView.removeCallbacks(this.dismissRunnable);
            this.contentView.postDelayed(this.dismissRunnable, (long) this.builder.dismissDelay);
        }
        return this;
    }

    // Other names callers use for the members above.
    public CustomBubble showAtLocation2(View anchor, int gravity, int x, int y) {
        return showAtLocation(anchor, gravity, x, y);
    }

    public CustomBubble show(View anchor, int xOff, int yOff, int gravity) {
        return showAsDropDown(anchor, xOff, yOff, gravity);
    }

    public void setText(int id, String text) {
        setViewText(id, text);
    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * One shared instance, so removeCallbacks in hide and in the show methods cancels exactly what
     * postDelayed queued. It dismisses through onAutoDismiss.
     */
    public Runnable dismissRunnable = () -> onAutoDismiss();
}
