/*
 * Builds a numeric keypad with ten digit keys, a collapse key and a delete key from an inflated
 * layout, and forwards taps to one KeyBoardListener. The constructor reads the shuffle and
 * conversion attributes, then initViews fixes a digit order, shuffled if enabled, and labels each
 * key position with it. digitOrder is the shared state that later turns a tapped position back
 * into the digit shown. Touches on an obscured window are refused, and each click is reported to
 * the analytics instrumentation.
 */
package com.huawei.petalpay.checkout.pay.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ResourceUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * keyboard view
 */

public class PetalPayKeyBoardView extends LinearLayout implements View.OnClickListener 
{
    // join point used to report clicks through ReporterAspectJ
    public static JoinPoint.StaticPart onClickJoinPointStaticPart;

    /**
     * Receives all key events. It stays null until setKeyBoardListener gets a non-null value;
     * until then taps do nothing, except that the collapse key still hides the view.
     */
    public KeyBoardListener keyBoardListener;

    /**
     * Read from the shuffle attribute by the two-argument constructor. The one-argument
     * constructor leaves it false, so that keyboard keeps its digits in order.
     */
    public boolean numKeyShuffle = false;

    /**
     * Digit shown at each key position: the index is the position and the value is the digit. It
     * is a permutation of 0 to 9 and is rebuilt on every initViews call.
     */
    public ArrayList<Integer> digitOrder;

    public TextView[] digitViews = new TextView[10];

    public LinearLayout[] lineViews = new LinearLayout[4];

    public LinearLayout collapseView;

    public LinearLayout deleteView;

    /**
     * Selects the pack-up image: the carry-out drawable when true, the pack-up drawable otherwise.
     */
    public boolean conversion = false;

    /**
     * Lazy cache from view id to key code, filled by getNumberMap on the first click.
     */
    public Map<Integer, Integer> numberMap;

    public Context context;

    static {
        // Builds, once, the static description of onClick's execution from which each click's join
        // point is made.
        Factory factory = new Factory("PetalPayKeyBoardView.java", PetalPayKeyBoardView.class);
        onClickJoinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.checkout.pay.common.view.PetalPayKeyBoardView",
                "android.view.View", "view", "", "void"), 317);
    }

    public PetalPayKeyBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The attributes must be read before initViews, because initViews uses numKeyShuffle and
        // conversion.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.petal_pay_keybroad_attr);
        numKeyShuffle = typedArray.getBoolean(R.styleable.petal_pay_keybroad_attr_shuffle, false);
        conversion = typedArray.getBoolean(R.styleable.petal_pay_keybroad_attr_conversion, false);
        typedArray.recycle();
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // The order is settled, and shuffled only when enabled, before any key is labelled.
        digitOrder = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            digitOrder.add(i);
        }
        if (numKeyShuffle) {
            Collections.shuffle(digitOrder);
        }
        // Forces left-to-right so that right-to-left locales don't mirror the key rows.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.petal_pay_keyboard, this);
        View keyboardLayout = findViewById(R.id.key_board);
        keyboardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.emui_color_bg));
        for (int i = 0; i < digitViews.length; i++) {
            int id = ResourceUtil2.getIdResId(getContext(), "digit_tv" + i);
            digitViews[i] = findViewById(id);
        }
        for (int i = 0; i < digitViews.length; i++) {
            // Labels each position with its digit. With an order of [4, 1, ...], key 0 reads 4 and
            // key 1 reads 1.
            digitViews[i].setText(String.valueOf(digitOrder.get(i)));
        }
        collapseView = findViewById(R.id.digit_collapse);
        deleteView = findViewById(R.id.digit_del);
        AccessibilityHelper.removeLongClickAction(deleteView);
        ImageView conversionView = findViewById(R.id.digit_pack_up);
        conversionView.setImageResource(conversion ? R.drawable.ic_keyboard_carry_out : R.drawable.ic_keyboard_pack_up);
        lineViews[0] = findViewById(R.id.keyboard_first_line);
        lineViews[1] = findViewById(R.id.keyboard_second_line);
        lineViews[2] = findViewById(R.id.keyboard_third_line);
        lineViews[3] = findViewById(R.id.keyboard_fourth_line);
        for (TextView digitView : digitViews) {
            digitView.setOnClickListener(this);
        }
        collapseView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        deleteView.setOnLongClickListener(new KeyBoardLongClickListener(this));
    }

    /**
     * The argument is a key position, not the digit shown on it. With shuffling, position 0 may
     * show 7, and 7 is what is sent and announced.
     */
    public final void dispatchDigit(int digit) {
        if (this.keyBoardListener != null) {
            // Only positions 0 to 9 are valid; any other position is logged and dropped. Without a
            // listener, nothing happens.
            if (digit >= 0 && digit < digitOrder.size()) {
                this.keyBoardListener.onNumKeyClick(digitOrder.get(digit));
                announceForAccessibility(digitOrder.get(digit).toString());
            } else {
                PetalPayLogger.logDebug("NumKeyClick back num error");
            }
        }
    }

    /**
     * With no attributes, shuffle and conversion stay false, which gives an ordered keypad with
     * the pack-up icon.
     */
    public PetalPayKeyBoardView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public final boolean onFilterTouchEventForSecurity(MotionEvent motionEvent) {
        // The MotionEvent.FLAG_WINDOW_IS_OBSCURED bit is tested whatever other flags are set. Such
        // touches are dropped and a toast is shown instead.
        if ((motionEvent.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
            Context context = getContext();
            String tips = context.getResources().getString(R.string.petalpay_keyboard_safe_tips);
            Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Locking makes only the digit keys unclickable and paints every key in the locked colour.
     * Unlocking restores clicks, the primary text colour and the pressed-state drawable.
     * invalidate then requests a redraw.
     */
    public void setKeyBoardLocked(boolean lock) {
        if (lock) {
            for (int i = 0; i < digitViews.length; i++) {
                digitViews[i].setClickable(false);
                digitViews[i].setTextColor(getResources().getColor(R.color.petal_pay_common_black_30));
                digitViews[i].setBackgroundColor(getResources().getColor(R.color.petal_pay_keyboard_num_locked_color));
            }
            collapseView.setBackgroundColor(getResources().getColor(R.color.petal_pay_keyboard_num_locked_color));
            deleteView.setBackgroundColor(getResources().getColor(R.color.petal_pay_keyboard_num_locked_color));
        } else {
            for (int i = 0; i < digitViews.length; i++) {
                digitViews[i].setClickable(true);
                digitViews[i].setTextColor(getResources().getColor(R.color.emui_color_text_primary));
                digitViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.petal_pay_keyboard_select_item_click));
            }
            collapseView.setBackgroundDrawable(getResources().getDrawable(R.drawable.petal_pay_keyboard_select_item_click));
            deleteView.setBackgroundDrawable(getResources().getDrawable(R.drawable.petal_pay_keyboard_select_item_click));
        }
        invalidate();
    }

    /**
     * A null argument is ignored, so this method cannot clear the current listener.
     */
    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        if (keyBoardListener != null) {
            this.keyBoardListener = keyBoardListener;
        }
    }

    /**
     * Applies to the digit keys only. The value is in scaled pixels, the unit that
     * TextView.setTextSize(float) uses.
     */
    public void setKeyTextSize(float textSize) {
        for (TextView digitView : digitViews) {
            digitView.setTextSize(textSize);
        }
    }

    /**
     * Maps each digit key id to its position 0 to 9, and the collapse and delete ids to the codes
     * 10 and 11, which lie outside the position range. The map is built on first use and then
     * reused.
     */
    private Map<Integer, Integer> getNumberMap() {
        if (numberMap == null) {
            numberMap = new HashMap<>();
            for (int i = 0; i < 10; i++) {
                int id = ResourceUtil2.getIdResId(getContext(), "digit_tv" + i);
                numberMap.put(id, i);
            }
            numberMap.put(R.id.digit_collapse, 10);
            numberMap.put(R.id.digit_del, 11);
        }
        return numberMap;
    }

    @HAInstrumented
    @Override
    public final void onClick(View view) {
        // The join point is made before the work so that the finally block still reports the click
        // if handling throws.
        JoinPoint onClickJoinPoint = Factory.makeJP(onClickJoinPointStaticPart, this, this, view);
        try {
            Map<Integer, Integer> numInteger = getNumberMap();
            Integer ki = numInteger.get(view.getId());
            // Code 10 hides the keyboard before telling the listener, code 11 asks for a delete,
            // and any other code is a position. For example, with a digitOrder of [3, 8, ...],
            // tapping digit_tv1 gives code 1 and the listener receives 8.
            if (ki == 10) {
                this.setVisibility(GONE);
                if (keyBoardListener != null) {
                    keyBoardListener.onPackUpKey();
                }
            } else if (ki == 11) {
                if (keyBoardListener != null) {
                    keyBoardListener.onDeleteKey();
                }
            } else {
                dispatchDigit(ki);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(onClickJoinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public boolean getNumKeyShuffle() {
        return numKeyShuffle;
    }

    /**
     * Listener for keyboard input.
     */
    public interface KeyBoardListener {
        /**
         * Receives the digit shown on the tapped key, 0 to 9, not the key's position.
         */
        void onNumKeyClick(int num);

        /**
         * Called after the keyboard has already been set to GONE.
         */
        void onPackUpKey();

        void onDeleteKey();
    }
}
