/*
 * An autocomplete text field with a clear icon in the right compound-drawable slot. init registers
 * the view as its own touch listener, focus listener and text watcher. The icon shows only while
 * the field has focus and is not empty. Outside focus and touch listeners are stored through
 * setmOnFocusChangeListener and setmOnTouchListener, and called from this view's own handlers.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.wallet.customview.R;

public class ClearableAutoCompleteTextView extends AutoCompleteTextView implements View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
    /**
     * These are positions in the getCompoundDrawables array: 0 left, 1 top, 3 bottom. Slot 2, the
     * right side, holds the clear icon.
     */
    public static final int INDEX_TOP = 1;

    public static final int INDEX_BOTTOM = 3;

    public static final int INDEX_LEFT = 0;

    public View.OnFocusChangeListener focusChangeListener;

    public Drawable clearDrawable;

    public View.OnTouchListener touchListener;

    public ClearableAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        // The platform autocomplete style is the default, so theme styling still applies when no
        // style is given.
        this(context, attributeSet, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Visibility is updated only while focused. Losing focus hides the icon.
        if (isFocused()) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus shows the icon only if there is text. Then the stored listener runs, and
        // then the analytics hook.
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (this.focusChangeListener != null) {
            this.focusChangeListener.onFocusChange(view, hasFocus);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // This reads the state set by setVisible in setClearIconVisible, not whether the drawable
        // is attached.
        boolean isVisible = this.clearDrawable.isVisible();
        boolean handled = true;
        // A touch on the clear icon clears the text
        if (isVisible && ((int) motionEvent.getX()) > (getWidth() - getPaddingRight()) - this.clearDrawable.getIntrinsicWidth()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        } else if (this.touchListener == null || !this.touchListener.onTouch(view, motionEvent)) {
            handled = false;
        }
        return handled;
    }

    private void setClearIconVisible(boolean visible) {
        this.clearDrawable.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot toggles between the
        // icon and null.
        Drawable drawable = compoundDrawables[0];
        Drawable drawable2 = compoundDrawables[1];
        Drawable drawable3 = this.clearDrawable;
        if (!visible) {
            drawable3 = null;
        }
        setCompoundDrawables(drawable, drawable2, drawable3, compoundDrawables[3]);
    }

    public final void init(Context context) {
        this.clearDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_edit_cancel));
        this.clearDrawable.setTint(getResources().getColor(R.color.wallet_color_primary));
        // Explicit bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's current bounds.
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setmOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    public void setmOnTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }
}
