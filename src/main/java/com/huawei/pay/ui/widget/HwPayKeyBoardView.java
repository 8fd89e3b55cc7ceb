package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Numeric keyboard of the pay screens: digits 1 to 9, then the hide (or confirm) key, 0 and delete.
 * Random mode shuffles the digits. Touches through an overlapping window are dropped.
 */
public class HwPayKeyBoardView extends LinearLayout {
    private static final String HIDE_TEXT = "\u2228";
    private static final String CONFIRM_TEXT = "\u2713";
    private static final String DEL_TEXT = "\u232B";

    private final List<TextView> digitKeys = new ArrayList<>();
    private KeyBoardOnClickListener listener;
    private boolean random;
    private boolean confirmMode;
    private boolean keyBoardLocked;
    private TextView extraKey;
    private TextView delKey;

    public HwPayKeyBoardView(Context context) {
        this(context, null);
    }

    public HwPayKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        initKeyBoard(false);
    }

    public void initKeyBoard(boolean isRandom) {
        random = isRandom;
        removeAllViews();
        digitKeys.clear();
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            digits.add((i + 1) % 10);
        }
        if (random) {
            Collections.shuffle(digits);
        }
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
            }
            TextView key;
            if (i == 9) {
                key = extraKey = newKey(confirmMode ? CONFIRM_TEXT : HIDE_TEXT);
                key.setOnClickListener(v -> onHideKey());
            } else if (i == 11) {
                key = delKey = newKey(DEL_TEXT);
                key.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDelKeyClick();
                    }
                });
                key.setOnLongClickListener(v -> {
                    if (listener != null) {
                        listener.onDelKeyLongClick();
                    }
                    return true;
                });
            } else {
                int digit = digits.get(i < 9 ? i : 9);
                key = newKey(String.valueOf(digit));
                key.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNumKeyClick(digit);
                    }
                });
                digitKeys.add(key);
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setKeyBoardLocked(keyBoardLocked);
    }

    private TextView newKey(String text) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        key.setClickable(true);
        return key;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void onHideKey() {
        // In confirm mode a listener that takes the confirm key handles it alone.
        if (confirmMode && listener != null && listener.onConfirmClick()) {
            return;
        }
        if (!confirmMode) {
            setVisibility(GONE);
        }
        if (listener != null) {
            listener.onHideKeyClick();
        }
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
            return false;
        }
        return super.onFilterTouchEventForSecurity(event);
    }

    public void setKeyBoardListener(KeyBoardOnClickListener listener) {
        this.listener = listener;
    }

    /** Drops the listener when its screen goes, so no key reaches a destroyed screen. */
    public void release() {
        this.listener = null;
    }

    public void setKeyBoardLocked(boolean locked) {
        keyBoardLocked = locked;
        for (TextView key : digitKeys) {
            key.setEnabled(!locked);
            key.setAlpha(locked ? 0.3f : 1f);
        }
    }

    /** Lays the keys out again, reshuffling them when the keyboard is random. */
    public void refreshKeyBoard() {
        initKeyBoard(random);
    }

    public boolean isKeyBoardShown() {
        return getVisibility() == VISIBLE;
    }

    public void setRandomKeyboard(boolean isRandom) {
        if (random != isRandom) {
            initKeyBoard(isRandom);
        }
    }

    /** Shows the confirm key in place of the hide key. */
    public void isConfirmIconShow(boolean show) {
        confirmMode = show;
        extraKey.setText(show ? CONFIRM_TEXT : HIDE_TEXT);
    }

    /** Shows or blanks the hide arrow on the extra key; a shown confirm mark stays as it is. */
    public void isArrowIconShow(boolean show) {
        if (!confirmMode) {
            extraKey.setText(show ? HIDE_TEXT : "");
            extraKey.setClickable(show);
        }
    }

    public boolean isHideKeyMode() {
        return !confirmMode;
    }

    public void setConfirmKeyEnabled(boolean enabled) {
        extraKey.setEnabled(enabled);
        extraKey.setAlpha(enabled ? 1f : 0.3f);
    }

    public void setConfirmEnabled(boolean enabled) {
        setConfirmKeyEnabled(enabled);
    }

    public void setConfirmEnable(boolean enabled) {
        setConfirmKeyEnabled(enabled);
    }

    public void setFinishKeyEnabled(boolean enabled) {
        setConfirmKeyEnabled(enabled);
    }

    public void setExtraKeyEnabled(boolean enabled) {
        setConfirmKeyEnabled(enabled);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showKeyBoard() {
        show();
    }

    public void showKeyboard() {
        show();
    }

    public void hideKeyBoard() {
        hide();
    }

    public void hideKeyboard() {
        hide();
    }

    public void dismissKeyBoard() {
        hide();
    }

    public interface KeyBoardOnClickListener {
        void onNumKeyClick(int num);

        void onDelKeyClick();

        void onDelKeyLongClick();

        void onHideKeyClick();

        /**
         * The confirm key (confirm mode): true when the listener handled it; otherwise the key
         * goes on to onHideKeyClick as in hide mode.
         */
        default boolean onConfirmClick() {
            return false;
        }
    }
}
