package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Customize a RelativeLayout for monitoring keyboard. The monitoring mechanism is the change of height
 * Scenario: 1: changing the layout position after pop-up keyboard 2: changing the position after hiding the keyboard
 * Usage: set an IOnKeyboardStateChangedListener with setOnKeyboardStateChangedListener
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();

    private boolean initialized = false;

    private boolean shown = false;

    private IOnKeyboardStateChangedListener listener;

    private int height;

    /**
     * Keyboard status
     */
    public static final byte HW_KEYBOARD_STATE_INIT = -1;

    public static final byte HW_KEYBOARD_STATE_HIDE = -2;

    public static final byte HW_KEYBOARD_STATE_SHOW = -3;

    public static final byte HW_KEYBOARD_STATE_CAN_NOT_JUDGE = -4;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Input parameter: The listener that starts listening for keyboard up and down
     *
     * @param listener The listener object used to listen for keyboard ups and downs.
     */
    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            // The first bottom becomes the reference height. The same pass then also reports
            // CAN_NOT_JUDGE, because height equals b.
            height = b;
            if (null != listener) {
                listener.onKeyboardStateChanged(HW_KEYBOARD_STATE_INIT);
            }
        } else {
            // A drop of 500 px or more keeps the larger reference; anything else follows b. For
            // example, with reference 2000, b 1200 keeps 2000 and b 1600 sets 1600.
            height = height < b + 500 ? b : height;
        }
        LogC.i(TAG, "mHeight::" + height + " b::" + b, false);
        int buffer = 500;
        // With reference 2000 and b 1200, SHOW is reported once. Later passes while shown report
        // CAN_NOT_JUDGE until b rises within 500 of the reference. The line above then makes
        // height equal b, and HIDE follows.
        if (initialized && height > b + buffer && !shown) {
            shown = true;
            if (null != listener) {
                LogC.i(TAG, "mHeight:: show", false);
                listener.onKeyboardStateChanged(HW_KEYBOARD_STATE_SHOW);
            }
        } else if (initialized && shown && height == b) {
            shown = false;
            if (null != listener) {
                LogC.i(TAG, "mHeight:: hide", false);
                listener.onKeyboardStateChanged(HW_KEYBOARD_STATE_HIDE);
            }
        } else if (null != listener) {
            LogC.i(TAG, "mHeight:: can not judge", false);
            listener.onKeyboardStateChanged(HW_KEYBOARD_STATE_CAN_NOT_JUDGE);
        }

    }

    /**
     * Keyboard state interface
     */
    public interface IOnKeyboardStateChangedListener {
        /**
         * Called when the keyboard state changes
         *
         * @param state one of the HW_KEYBOARD_STATE_* values
         */
        public void onKeyboardStateChanged(int state);
    }
}
