/*
 * An input field that shows a clear button at its end edge (right in left-to-right layouts, left
 * in right-to-left ones) while it has text, and otherwise shows a static end image with its own
 * click listener. Gaining focus and text changes call setClearIconVisible, which picks the image
 * and passes it to setIsShow; setIsShow places it and records the choice in iconShown.
 * onTouchEvent reads iconShown and keepIcon to decide whether a tap on the icon clears the text or
 * goes to the static listener. Accessibility hover events and clear announcements go through
 * EditTextAccessHelper, and justCleared lets isInputActive count a just-cleared field as active.
 */
package com.huawei.pay.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.huawei.petalpay.usercommon.walletapi.widget.EditTextAccessHelper;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

public class ClearEditTextWithLine extends CommonEditText
        implements View.OnFocusChangeListener, TextWatcher {
    public static final String TAG = "ClearEditTextWithLine";

    /**
     * Tinted white in dark mode and black otherwise; its intrinsic width also sets the touch band
     * in isTouchRightImg, even while the static image is shown.
     */
    public Drawable clearDrawable;

    public EditTextAccessHelper accessHelper;

    /**
     * Starts as the XML right compound drawable read in init, and is shown whenever the clear icon
     * is hidden.
     */
    public Drawable staticRightEndImg;

    /**
     * Read once in init; it decides whether the end image sits at compound index 0 or 2.
     */
    public boolean isRtl;

    public Context context;

    public OnEditErrorListener errorListener;

    /**
     * When false, setClearIconVisible leaves the drawables alone and onTouchEvent passes every
     * event to super.
     */
    public boolean clearEnabled = true;

    public String clearDesc;

    public String scanDesc;

    public OnClickListener staticRightClickListener = null;

    /**
     * -1 is the ARGB int for opaque white, so this overload tints white in dark mode.
     */
    public void setStaticRightEndImg(Drawable rightEndImg, OnClickListener rightClickListener) {
        this.setStaticRightEndImg(rightEndImg, -1, rightClickListener);
    }

    public ClearEditTextWithLine(Context context) {
        this(context, null);
    }

    /**
     * The color only applies in dark mode; light mode forces black. The field is set before
     * setClearIconVisible(false), so the new image is installed at once.
     */
    public void setStaticRightEndImg(Drawable rightEndImg, int color, OnClickListener rightClickListener) {
        this.staticRightEndImg = rightEndImg;
        if (staticRightEndImg != null) {
            if (BaseActionBarUtil.isDarkMode(getContext())) {
                staticRightEndImg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                staticRightEndImg.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }
        this.staticRightClickListener = rightClickListener;
        setClearIconVisible(false);
    }

    public ClearEditTextWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextWithLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored before init, which reads it for the dark-mode check.
        this.context = context;
        init();
        accessHelper = new EditTextAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessHelper);
    }

    public void setStaticRightEndImg(int resId, OnClickListener rightClickListener) {
        staticRightEndImg = getResources().getDrawable(resId);
        setStaticRightEndImg(staticRightEndImg, rightClickListener);
    }

    public void setStaticRightEndImg(int resId, int color, OnClickListener rightClickListener) {
        staticRightEndImg = getResources().getDrawable(resId);
        setStaticRightEndImg(staticRightEndImg, color, rightClickListener);
    }

    private void init() {
        isRtl = RtlUtil.isRtl();
        // Captured before setClearIconVisible(false) rewrites the compound drawables, so an XML
        // end image survives as the static image.
        staticRightEndImg = getCompoundDrawables()[2];
        clearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear_cancel);
        if (BaseActionBarUtil.isDarkMode(context)) {
            DrawableCompat.setTint(clearDrawable, Color.WHITE);
        } else {
            DrawableCompat.setTint(clearDrawable, Color.BLACK);
        }
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        EditTextUtil.initEditText(this);
        clearDesc = getResources().getString(ResourceUtil.getStringResId(getContext(), "ac_user_search_clean"));
        scanDesc = getResources().getString(R.string.wb_accessibility_scan_bank_cards);
        // With TalkBack on, the view gets a non-empty content description if none was set.
        if (TalkBackUtils.isTalkBackEnabled(getContext()) && TextUtils.isEmpty(getContentDescription())) {
            setContentDescription("()");
        }
    }

    public void setOnErrorListener(OnEditErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setError(CharSequence error) {
        // When WidgetBuilder.isEmui50() is true and a listener is set, the error goes to that
        // listener instead of the framework error display.
        if (WidgetBuilder.isEmui50() && errorListener != null) {
            errorListener.onError(error, this);
        } else {
            super.setError(error);
        }
    }

    @Override
    @HAInstrumented
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus updates the icon; losing focus leaves it as it is.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        }
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only while no error is set. Under EMUI 5.0 the null still reaches the listener.
        // Typing the first character shows the clear icon, and deleting the last one restores the
        // static image.
        if (getError() == null) {
            setError(null);
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setClearFunctionEnable(boolean enable) {
        this.clearEnabled = enable;
    }

    public boolean iconShown = false;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same index rule as setIsShow: index 0 in right-to-left layouts, index 2 otherwise.
        final Drawable rightImg = isRtl ? getCompoundDrawables()[0] : getCompoundDrawables()[2];

        if (rightImg != null && clearEnabled) {
            // Reset on every touch, so it stays true only from a clearing ACTION_UP until the next
            // touch event.
            justCleared = false;
            boolean touchable = isTouchRightImg(event);

            // Consuming the press inside the band means super never sees it, and the matching
            // ACTION_UP comes back here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (touchable) {
                    return true;
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                if (touchable) {
                    // iconShown is true only while the clear icon is displayed. With keepIcon set,
                    // a tap always goes to the static listener instead.
                    if (!keepIcon && iconShown) {
                        justCleared = true;
                        setText("");
                        setError(null);
                        setClearIconVisible(false);
                        if (null != accessHelper) {
                            announceForAccessibility(getContext().getString(R.string.wb_has_cleared));
                            accessHelper.clearFocusedVirtualView();
                        }
                    } else if (staticRightClickListener != null) {
                        staticRightClickListener.onClick(this);
                    }
                    // The ACTION_UP is consumed even when there is no static listener; other
                    // actions such as ACTION_MOVE fall through to super.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The helper gets the first chance at hover events; super runs only if the helper does not
        // handle the event.
        if (accessHelper != null && accessHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    public void announceText(String text) {
        announceForAccessibility(text);
    }

    /**
     * Only x is tested, and both bounds are exclusive. Example: left-to-right, width 1000, right
     * padding 40, drawable width 48 gives 912 < x < 960. Right-to-left, end padding 40 gives 40 <
     * x < 88.
     */
    public boolean isTouchRightImg(MotionEvent event) {
        boolean isTouchRightImg = false;
        float x = event.getX();
        float width = getWidth();
        float pr = getPaddingRight();
        float pe = getPaddingEnd();
        float ps = getPaddingStart();
        float pl = getPaddingLeft();

        if (isRtl) {
            isTouchRightImg = (x > pe && x < (pe + clearDrawable.getIntrinsicWidth()));
        } else {
            isTouchRightImg = (x > (width - getPaddingRight() - clearDrawable.getIntrinsicWidth()))
                    && (x < (width - getPaddingRight()));
        }
        LogC.log(TAG, "isTouchRightImg getx : " + x + " width : " + width + " rightp : " + pr + " endp : " + pe
                + " startp : " + ps + "isTouchRightImg leftp : " + pl + " drawable.getIntrinsicWidth() : " + +clearDrawable.getIntrinsicWidth() + " touchable : "
                + isTouchRightImg, false);

        return isTouchRightImg;
    }

    /**
     * default clear icon, if you want can use your icon.
     */
    public void setClearIconVisible(boolean isShow) {
        if (clearEnabled) {
            // keepIcon forces the static image regardless of the request.
            isShow = !keepIcon && isShow;
            Drawable img = isShow ? clearDrawable : staticRightEndImg;
            if (img != null) {
                // setCompoundDrawables uses existing bounds, so each image must be sized to its
                // intrinsic size first.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            }
            setIsShow(isShow, img);
        }
        // Updated even when clearEnabled is false, in which case keepIcon has not been applied to
        // isShow.
        rightDrawableDesc = isShow ? clearDesc : scanDesc;
    }

    public final void setIsShow(boolean show, Drawable img) {
        // A non-null prefix replaces the start-side drawable; null keeps the current one. Top and
        // bottom drawables are always kept.
        Drawable leftDrawable = setPrefixDrawable();
        if (isRtl) {
            setCompoundDrawables(img, getCompoundDrawables()[1],
                    leftDrawable == null ? getCompoundDrawables()[2] : leftDrawable,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(leftDrawable == null ? getCompoundDrawables()[0] : leftDrawable,
                    getCompoundDrawables()[1], img, getCompoundDrawables()[3]);
        }
        iconShown = show;
    }

    /**
     * Hook for subclasses; returning null keeps whatever start drawable is already set.
     */
    public Drawable setPrefixDrawable() {
        return null;
    }

    /**
     * 该函数用户设置无论光标是否处于焦点，都显示图标
     */
    public void setKeepIcon(boolean keepIcon) {
        this.keepIcon = keepIcon;
    }

    /**
     * Read by setClearIconVisible and onTouchEvent; while true the clear icon is never shown.
     */
    public boolean keepIcon;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling swaps the clear icon back to the static image when clear is enabled.
        setClearIconVisible(enabled);
    }

    public String getRightDrableDesc() {
        // Falls back to clearDesc when the stored value is null or empty. That is the case after
        // construction, because init calls setClearIconVisible before scanDesc is loaded.
        return TextUtils.isEmpty(rightDrawableDesc) ? clearDesc : rightDrawableDesc;
    }

    public void setRightDrableDesc(String rightDrawableDesc) {
        // Writes scanDesc, so the new text takes effect the next time setClearIconVisible hides
        // the clear icon.
        this.scanDesc = rightDrawableDesc;
    }

    public String rightDrawableDesc = "";

    public boolean isInputActive() {
        Activity activity = WidgetReportCommonUtil.getActivity(this);
        if (activity == null) {
            return false;
        }
        // Also returns true right after a clear, even if focus has already moved away.
        return activity.getCurrentFocus() == this || justCleared;
    }

    /*
     * 点击清除后焦点可能移走，当发生清除操作时设置为true，使其仍被视为处于输入状态
     */
    public boolean justCleared = false;
}
