/*
 * Edit text that shows an end-side icon only while it has focus, and turns a tap on that icon into
 * a click callback. The icon comes from the layout's right drawable or from setStaticRightEndImg
 * and is kept in rightDrawable. It is placed in the left slot for right-to-left layouts and in the
 * right slot otherwise. Focus changes drive setRightIcon, while onTouchEvent asks isTouchRightImg
 * whether a press lands on the icon and passes every other touch to the base edit text.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.pay.util.EditTextUtil;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.RtlUtil;

public class EditTextWithRightImg extends HwEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Called when a tap inside the icon is released; it may stay null, and the tap is then still
     * consumed.
     */
    private OnClickListener rightClickListener = null;

    /**
     * The icon to show at the end side; its bounds are reset to its intrinsic size each time
     * setRightIcon runs.
     */
    private Drawable rightDrawable;

    /**
     * Read once at construction, so a later change of layout direction is not picked up; every
     * slot choice below depends on it.
     */
    private boolean isRtl;

    public EditTextWithRightImg(Context context) {
        this(context, null);
    }

    public EditTextWithRightImg(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithRightImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        isRtl = RtlUtil.isRtlLayout();
        // Keeps the layout's right drawable (index 2 of left, top, right, bottom) before
        // it is removed from that slot, so it can come back on focus.
        rightDrawable = getCompoundDrawables()[2];
        // Starts with the right slot empty, so the layout's right drawable survives only in
        // rightDrawable.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        setRightIcon(false);
        // The view is its own focus listener, so a caller's setOnFocusChangeListener would replace
        // it and the icon would stop toggling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        EditTextUtil.rejectCopy(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end-side slot is non-null only while the icon is shown, so taps are intercepted only
        // while the view is focused.
        Drawable rightEndImg = isRtl ? getCompoundDrawables()[0] : getCompoundDrawables()[2];
        if (rightEndImg != null) {
            boolean touchable = isTouchRightImg(event);
            // Returning true on a down inside the icon skips the base handling for that press and
            // makes the view receive the matching release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (touchable) {
                    return true;
                }
            } else {
                // Action 1 is ACTION_UP; other actions such as move or cancel fall through to the
                // base handler even over the icon.
                if (1 == event.getAction() && touchable) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(this);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses rightDrawable's intrinsic width, so rightDrawable must be set when this is called.
     */
    public boolean isTouchRightImg(MotionEvent event) {
        float x = event.getX();
        float width = getWidth();
        float rightPadding = getPaddingRight();
        float endPadding = getPaddingEnd();
        float startPadding = getPaddingStart();
        float leftPadding = getPaddingLeft();
        boolean touchable;
        if (isRtl) {
            // In right-to-left the icon sits at the left edge after the end padding; with
            // endPadding 40 and icon width 60, only 40 < x < 100 counts.
            touchable = x > endPadding && x < endPadding + rightDrawable.getIntrinsicWidth();
        } else {
            // Left-to-right example: width 1000, right padding 40 and icon width 60 accept 900 < x
            // < 960, with both edges excluded.
            touchable = x > (width - getPaddingRight() - rightDrawable.getIntrinsicWidth()) && x < (width - getPaddingRight());
        }
        LogC.i("EditTextWithRightImg", "isTouchRightImg getx : " + x + " width : " + width + " rightp : " + rightPadding + " endp : " + endPadding +
                " startp : " + startPadding + "isTouchRightImg leftp : " + leftPadding + " drawable.getIntrinsicWidth() : "
                + rightDrawable.getIntrinsicWidth() + " touchable : " + touchable, false);
        return touchable;
    }

    protected void setRightIcon(boolean isShow) {
        if (rightDrawable != null) {
            // setCompoundDrawables draws a drawable with the bounds it already has, so without
            // this the icon could draw with empty or stale bounds.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        }
        applyRightIcon(rightDrawable, isShow);
    }

    private void applyRightIcon(Drawable endIcon, boolean isShow) {
        // Clearing first means a hide request leaves the end slot empty, while the top, bottom and
        // opposite-side drawables are kept as they are.
        clearRightIcon();
        if (isShow) {
            if (isRtl) {
                setCompoundDrawables(endIcon, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
            } else {
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], endIcon, getCompoundDrawables()[3]);
            }
        }
    }

    private void clearRightIcon() {
        if (isRtl) {
            // In right-to-left this empties slot 0, whatever drawable it holds.
            setCompoundDrawables(null, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon is shown on gaining focus and hidden on losing it.
        setRightIcon(hasFocus);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * All three text callbacks are empty, so registering this watcher in initView changes nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    public void setStaticRightEndImg(Drawable drawable, View.OnClickListener clickListener) {
        rightDrawable = drawable;
        rightClickListener = clickListener;
        // The new icon stays hidden until the next focus change, even if the view is focused when
        // this is called.
        setRightIcon(false);
    }


    public void setStaticRightEndImg(int drawableId, View.OnClickListener clickListener) {
        // Loads the resource, then delegates so that the listener and the hidden state are set in
        // one place.
        rightDrawable = getResources().getDrawable(drawableId);
        setStaticRightEndImg(rightDrawable, clickListener);
    }
}
