/*
 * Turns an edit text's end-side compound drawable into a clear button or a static image, depending
 * on focus, text and settings. Text changes, focus changes, setEnabled and setStaticRightEndImg
 * all go through setClearIconVisible. That method picks the drawable and places it through
 * setIsShow: in the left slot under RTL, otherwise in the right slot. It also records which
 * drawable is shown, along with that drawable's spoken label. onTouchEvent hit-tests the icon with
 * isTouchRightImg and then either clears the text or calls the image's click listener. In elder
 * mode the field allows two lines and uses wider drawable padding.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.listener.OnEditErrorListener;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

public class ClearEditTextWithLine extends HwEditText implements TextWatcher {
    private static final String TAG = "ClearEditTextWithLine";

    private static final int ELDER_PADDING = 16;

    private static final int EDIT_TEXT_SINGLE_LINE = 1;

    private static final int EDIT_TEXT_MULTI_LINE = 2;

    /**
     * When false, setClearIconVisible leaves the drawables alone and onTouchEvent skips all icon
     * handling.
     */
    private boolean isClearFunctionEnable = true;

    /**
     * When true, the clear icon is never shown, and every tap on the end icon goes to
     * mRightImgClickListener.
     */
    private boolean isKeepIcon;

    private OnEditErrorListener onErrorListener;

    private Drawable mClearDrawable;

    /**
     * Static end image. It starts as the right compound drawable set at inflation and is replaced
     * by setStaticRightEndImg.
     */
    private Drawable mRightDrawable;

    private String mClearDesc;

    private String mRightDesc;

    protected boolean isRTL;

    private OnClickListener mRightImgClickListener = null;

    private EditTextAccessHelper mAccessHelper;

    /**
     * True while the clear icon, not the static image, fills the end slot. onTouchEvent uses it to
     * decide between clearing the text and calling the listener.
     */
    private boolean mIsShowClearNow = false;

    /**
     * Spoken label for the icon currently shown, written by setClearIconVisible and read by
     * getRightDrableDesc.
     */
    private String mContentDescription = "";

    /**
     * Mirrors the view's focus, updated in onFocusChanged. The clear icon is shown only while this
     * is true.
     */
    private boolean hasFocus = false;

    public ClearEditTextWithLine(Context context) {
        this(context, null);
    }

    public ClearEditTextWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the accessibility helper exists, so dispatchHoverEvent must tolerate a
        // null mAccessHelper.
        init();
        mAccessHelper = new EditTextAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mAccessHelper);
    }

    private void init() {
        isRTL = UIUtil.isRtl();
        // Captures the right drawable from XML before setClearIconVisible overwrites that slot.
        mRightDrawable = getCompoundDrawables()[2];
        mClearDrawable = getResources().getDrawable(R.drawable.petal_ic_edit_cancel);
        // Tints the clear icon to contrast with the theme: white on dark, black otherwise.
        if (ThemeUtil.isDarkTheme(getContext())) {
            DrawableCompat.setTint(mClearDrawable, Color.WHITE);
            mClearDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            DrawableCompat.setTint(mClearDrawable, Color.BLACK);
            mClearDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        if (UITool.isElderMode()) {
            // Allow up to two lines of text in elder mode.
            setEditTextMultiLine();
        } else {
            // Keep the text on a single line.
            setSingleLine(true);
        }
        // The view is not focused yet, so this places mRightDrawable, if there is one, in the end
        // slot.
        setClearIconVisible(false);
        addTextChangedListener(this);
        UIUtil.rejectCopy(this);
        // Initialize the cleanup control prompt and image control prompt.
        mClearDesc = ResourceUtil.getString("wb_accessibility_clear");
        mRightDesc = ResourceUtil.getString("wb_accessibility_scan_bank_cards");
        // With a screen reader on and no description given, a non-empty placeholder description is
        // set.
        if (PetalPayTalkBackUtils.isScreenReaderEnable(getContext()) && TextUtils.isEmpty(getContentDescription())) {
            setContentDescription("()");
        }
    }

    @Override
    public void setError(CharSequence error) {
        // On EMUI 5.0 with a listener set, the error goes only to the listener, and super.setError
        // is not called.
        if (WidgetBuilder.isEmui50() && onErrorListener != null) {
            onErrorListener.error(error, this);
        } else {
            super.setError(error);
        }
    }

    /**
     * Replaces only the end-side slot with needShow and keeps the top and bottom slots. The start
     * slot gets setPrefixDrawable() when that is non-null, otherwise it keeps its current
     * drawable.
     */
    private void setIsShow(boolean isShow, Drawable needShow) {
        Drawable prifix = setPrefixDrawable();
        if (UITool.isElderMode()) {
            setCompoundDrawablePadding(ELDER_PADDING);
        }
        if (isRTL) {
            setCompoundDrawables(needShow, getCompoundDrawables()[1], prifix == null ? getCompoundDrawables()[2] : prifix,
                getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(prifix == null ? getCompoundDrawables()[0] : prifix, getCompoundDrawables()[1], needShow,
                getCompoundDrawables()[3]);
        }
        mIsShowClearNow = isShow;
    }

    public void setClearFunctionEnable(boolean isEnable) {
        this.isClearFunctionEnable = isEnable;
    }

    public void setClearIconVisible(boolean isShow) {
        if (isClearFunctionEnable) {
            Drawable needShow;
            // The clear icon needs all three conditions: the caller asks for it, keep-icon mode is
            // off, and the view has focus. For example, text set while unfocused gives false, so
            // the static image stays.
            isShow = !isKeepIcon && isShow && hasFocus;
            if (isShow) {
                needShow = mClearDrawable;
            } else {
                needShow = mRightDrawable;
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            if (needShow != null) {
                needShow.setBounds(0, 0, needShow.getIntrinsicWidth(), needShow.getIntrinsicHeight());
            }
            setIsShow(isShow, needShow);
        }
        // When the clear function is disabled, isShow is not recomputed, so the label follows the
        // caller's raw value.
        mContentDescription = isShow ? mClearDesc : mRightDesc;
    }

    /**
     * Checks only x, using the clear icon's width for both icons. Example without RTL: width 300,
     * right padding 20, icon 24 gives a hit for 256 < x < 280. Under RTL the range runs from
     * paddingEnd to paddingEnd plus the icon width.
     */
    public boolean isTouchRightImg(MotionEvent event) {
        final float x = event.getX();
        final float width = getWidth();
        final float rp = getPaddingRight();
        final float ep = getPaddingEnd();
        final float sp = getPaddingStart();
        final float lp = getPaddingLeft();
        boolean touchable;
        if (isRTL) {
            touchable = x > ep && x < ep + mClearDrawable.getIntrinsicWidth();
        } else {
            touchable = x > width - getPaddingRight() - mClearDrawable.getIntrinsicWidth() && x < width - getPaddingRight();
        }
        LogPetalPay.info(TAG, "isTouchRightImg getx : " + x + " width : " + width
            + " rightp : " + rp + " endp : " + ep + " startp : " + sp + "isTouchRightImg leftp : " + lp
            + " drawable.getIntrinsicWidth() : " + mClearDrawable.getIntrinsicWidth() + " touchable : " + touchable, false);
        return touchable;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Elder gear mode.
        if (UITool.isElderMode()) {
            // When an elder-mode field is emptied, the two-line layout returns, since losing focus
            // may have made it single-line.
            if (StringUtil.isEmpty(getText(), false)) {
                setEditTextMultiLine();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The icon is refreshed only while no error is showing. setError(null) goes through the
        // override, so on EMUI 5.0 the listener receives null.
        if (getError() == null) {
            this.setError(null);
            setClearIconVisible(getText().length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Icon handling runs only when the end slot holds a drawable and the clear function is on.
        // Other actions inside the icon, such as moves, fall through to super.
        if ((isRTL ? getCompoundDrawables()[0] : getCompoundDrawables()[2]) != null && isClearFunctionEnable) {
            final boolean touchable = isTouchRightImg(event);
            // Consuming a DOWN on the icon keeps it from super, and the matching UP is handled
            // below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (touchable) {
                    return true;
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                if (touchable) {
                    if (isKeepIcon || !mIsShowClearNow) {
                        if (mRightImgClickListener != null) {
                            mRightImgClickListener.onClick(this);
                        }
                    } else {
                        // setText fires onTextChanged, but that skips the icon while an error is
                        // set. The error is cleared and the icon hidden explicitly here.
                        this.setText("");
                        this.setError(null);
                        setClearIconVisible(false);
                        if (null != mAccessHelper) {
                            // Announces the clearing and drops the virtual view's accessibility
                            // focus, because that view now shows the static image or nothing.
                            announceForAccessibility(ResourceUtil.getString("wb_accessibility_has_cleared"));
                            mAccessHelper.clearFocusedVirtualView();
                        }
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setKeepIcon(boolean isKeepIcon) {
        this.isKeepIcon = isKeepIcon;
    }

    public void setOnErrorListener(OnEditErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * Hook for subclasses: a non-null result is placed in the start slot on every setIsShow. Here
     * it returns null, so the start slot is kept.
     */
    public Drawable setPrefixDrawable() {
        return null;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Intercepted.
        if (mAccessHelper != null && mAccessHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    public void setRightDrableDesc(String desc) {
        this.mRightDesc = desc;
    }

    public String getRightDrableDesc() {
        // Falls back to the clear label when no label has been recorded yet.
        return TextUtils.isEmpty(mContentDescription) ? mClearDesc : mContentDescription;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling always hides the clear icon and puts the static image back.
        setClearIconVisible(enabled && getText().length() > 0);
    }

    public void setEditTextMultiLine() {
        setMaxLines(EDIT_TEXT_MULTI_LINE);
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(false);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.hasFocus = focused;
        // Gaining focus with text shows the clear icon, and losing focus swaps the static image
        // back.
        setClearIconVisible(getText().length() > 0);
        // An unfocused field with text collapses to one line. In elder mode, afterTextChanged
        // restores two lines only once the field is empty.
        if (!StringUtil.isEmpty(getText(), false) && !hasFocus) {
            setSingleLine(true);
        }
    }

    /**
     * The new image is tinted to match the theme, then shown at once through
     * setClearIconVisible(false).
     */
    public void setStaticRightEndImg(Drawable rightDrawable, OnClickListener listener) {
        mRightDrawable = rightDrawable;
        if (null != mRightDrawable) {
            if (ThemeUtil.isDarkTheme(getContext())) {
                mRightDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                mRightDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }
        mRightImgClickListener = listener;
        setClearIconVisible(false);
    }

    public void setStaticRightEndImg(int drawableID, OnClickListener listener) {
        // Loads the resource, then reuses the Drawable overload for tinting, the listener and
        // display.
        mRightDrawable = this.getResources().getDrawable(drawableID);
        setStaticRightEndImg(mRightDrawable, listener);
    }

    /**
     * Empties the end slot but keeps mRightDrawable, so the next setClearIconVisible call puts an
     * icon back.
     */
    public void clearRightIcon() {
        setIsShow(false, null);
    }

}
