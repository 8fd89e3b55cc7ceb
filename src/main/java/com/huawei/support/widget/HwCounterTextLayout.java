/*
 * A vertical layout that takes one EditText child, wraps it and pairs it with a counter TextView
 * that shows either a length count or error text. Adding the EditText creates a wrapper chosen by
 * shapeMode. BUBBLE uses a FrameLayout with the counter overlaid at its bottom-end corner;
 * otherwise a weighted LinearLayout is used and the counter follows as a sibling. On the first
 * layout a TextWatcher is attached, and each text change runs checkMaxLength. That method trims
 * overflow and plays a shake animation, whose listener swaps the counter colour and the error
 * background; from 90% of the limit it shows "length / max". In BUBBLE mode the edit text's bottom
 * padding follows the counter's visibility, and the accessibility delegate reports nonempty
 * counter text as an error.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;

import com.huawei.support.widget.hwedittext.R;

public class HwCounterTextLayout extends LinearLayout {

    private EditText editText;

    private TextView counterView;

    private int counterTextAppearanceRes;

    /**
     * The limit -1 means no limit; it is also the default when the attribute is absent.
     */
    private int maxLength;

    private Animation shakeAnimation;

    private AnimationListener animationListener;

    /**
     * Picks the wrapper type, the background pair and where the counter is placed.
     */
    private HwShapeMode shapeMode;

    private int linearEditBgRes;

    private int errorLinearEditBgRes;

    private int errorBgRes;

    private int editTextBgRes;

    /**
     * Stays null until the first onLayout, so it also marks whether the watcher has been attached.
     */
    private ChangeWatcher textWatcher;

    public HwCounterTextLayout(Context context) {
        this(context, null);
    }

    public HwCounterTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.counterTextStyle);
    }

    public HwCounterTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The themed context goes to super, so getContext() inside init and later returns it, and
        // attributes resolve against that theme.
        super(HwUtils.createThemedContext(context), attrs, defStyleAttr);
        init(getContext(), attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HwCounterTextLayout,
                defStyleAttr, R.style.Widget_Emui_HwCounterTextLayout);
        counterTextAppearanceRes = a.getResourceId(R.styleable.HwCounterTextLayout_counterTextAppearance, 0);
        int shapeModeIndex = a.getInt(R.styleable.HwCounterTextLayout_shape_mode,
                0);
        // The attribute's integer is used as an ordinal of HwShapeMode, so its values must follow
        // the enum's declaration order.
        shapeMode =  HwShapeMode.values()[shapeModeIndex];
        linearEditBgRes = a.getResourceId(R.styleable.HwCounterTextLayout_linearEditBg,
                0);
        errorBgRes = a.getResourceId(R.styleable.HwCounterTextLayout_errorResBg,
                0);
        editTextBgRes = a.getResourceId(R.styleable.HwCounterTextLayout_editTextBg,
                0);
        maxLength = a.getInteger(R.styleable.HwCounterTextLayout_maxLength, -1);
        errorLinearEditBgRes = a.getResourceId(
                R.styleable.HwCounterTextLayout_errorLinearEditBg, 0);
        a.recycle();

        // Only AUTO is raised to YES, so an explicit choice from XML or code is kept.
        if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        setAccessibilityDelegate(new TextInputAccessibilityDelegate());
        Resources resources = getResources();
        setPaddingRelative(resources.getDimensionPixelSize(R.dimen.hwedittext_dimens_max_start), 0,
                resources.getDimensionPixelSize(R.dimen.hwedittext_dimens_max_end), 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only an EditText is intercepted; it always goes in at index 0 inside a new wrapper,
        // ignoring the requested index.
        if (child instanceof EditText) {
            setEditText((EditText) child);
            // Converts the incoming params to LinearLayout params; the same instance is given to
            // both the EditText and its wrapper.
            LayoutParams linearLayoutParams = new LayoutParams(params);
            ViewGroup addedGroup;
            if (shapeMode == HwShapeMode.LINEAR) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                addedGroup = linearLayout;
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setMinimumHeight(getResources().getDimensionPixelSize
                        (R.dimen.hwedittext_linear_combination_min_height));
                linearLayoutParams.weight = 1.0f;
                linearLayout.setLayoutParams(linearLayoutParams);
            } else {
                addedGroup = new FrameLayout(getContext());
            }
            addedGroup.addView(child, 0, linearLayoutParams);
            super.addView(addedGroup, 0, linearLayoutParams);
            // Must run after the wrapper is attached, because BUBBLE mode adds the counter to the
            // EditText's parent.
            createCounterView();
        } else {
            super.addView(child, index, params);
        }
    }

    private void setEditText(EditText editText) {
        if (this.editText != null) {
            // A second EditText throws here, before any wrapper is created.
            throw new IllegalArgumentException("We already have an EditText, can only have "
                    + "one");
        }
        this.editText = editText;

        int flag = this.editText.getImeOptions();
        // OR-ing keeps the existing IME options and adds only the no-fullscreen flag.
        this.editText.setImeOptions(flag | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        if (shapeMode == HwShapeMode.BUBBLE) {
            this.editText.setBackgroundResource(editTextBgRes);
        } else {
            this.editText.setBackgroundResource(linearEditBgRes);
        }
    }

    private void createCounterView() {
        // Overriding onVisibilityChanged makes BUBBLE mode recompute the edit text's bottom
        // padding whenever the counter is shown or hidden.
        counterView = new TextView(getContext()) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                if (shapeMode == HwShapeMode.BUBBLE) {
                    updateEditTextPadding();
                }
            }
        };

        TextViewCompat.setTextAppearance(counterView, counterTextAppearanceRes);
        counterView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (shapeMode == HwShapeMode.BUBBLE) {
            // The margins copy the edit text's end and bottom padding, so the overlaid counter
            // lines up with the text area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.setMarginEnd(editText.getPaddingEnd());
            params.bottomMargin= editText.getPaddingBottom();
            ((ViewGroup)editText.getParent()).addView(counterView, params);
        } else {
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            // This goes through this class's addView override; a TextView is not an EditText, so
            // it is appended after the wrapper.
            addView(counterView, layoutParams);
        }
    }

    private void updateEditTextPadding() {
        // The base is the counter's bottom margin, which holds the edit text's original bottom
        // padding. For example, a margin of 8 with a visible 20 px counter and a 4 px gap gives
        // 32; when the counter is hidden it returns to 8.
        int bottom = ((MarginLayoutParams)counterView.getLayoutParams()).bottomMargin;
        if (counterView.getVisibility() == View.VISIBLE) {
            bottom += counterView.getHeight() + getResources().
                    getDimensionPixelSize(R.dimen.hwedittext_dimens_text_margin_fifth);
        }
        editText.setPaddingRelative(editText.getPaddingStart(), editText.getPaddingTop(),
                editText.getPaddingEnd(), bottom);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Does nothing until an EditText has been added.
     */
    public void setHint(CharSequence hint) {
        if (editText == null) {
            return;
        }
        editText.setHint(hint);
        // Notify accessibility services that the window content changed.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * 获取hint
     *
     * @return editText不存在时return null
     */
    public CharSequence getHint() {
        if (editText == null) {
            return null;
        }
        return editText.getHint();
    }

    /**
     * 设置最大长度
     *
     * @param maxLength 最大长度
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 获取最大长度
     *
     * @return 最大长度
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Before the EditText and counter exist this does nothing. Null or empty text hides the
     * counter at once with GONE, and the alpha fade to 0 then runs on an already hidden view.
     */
    public void setError(CharSequence error) {
        if (editText == null || counterView == null) {
            return;
        }

        boolean errorEnabled = !TextUtils.isEmpty(error);
        counterView.setText(error);
        counterView.setVisibility(errorEnabled ? View.VISIBLE : View.GONE);
        counterView.animate().setInterpolator(new LinearInterpolator()).setDuration(50)
                .alpha(errorEnabled ? 1 : 0).start();
        // Notify accessibility services that the window content changed.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    private void checkMaxLength(CharSequence text) {
        // With no limit, every text change clears the counter.
        if (maxLength == -1) {
            setError(null);
            return;
        }
        if (!(text instanceof Editable)) {
            return;
        }
        Editable editable = (Editable) text;
        int length = editable.length();
        // For example, with a limit of 10, a paste that makes 13 characters with the cursor at 13
        // deletes indices 10 to 13 and moves the cursor to 10. The deletion fires the watcher
        // again at length 10, which then shows "10 / 10".
        if (length > maxLength) {
            int selection = editText.getSelectionEnd();
            editable.delete(maxLength, editable.length());
            editText.setSelection(selection > maxLength ? maxLength : selection);

            // The animation and its listener are created once on the first overflow and reused.
            if (shakeAnimation == null) {
                shakeAnimation = AnimationUtils.loadAnimation(getContext(),
                        R.anim.hwedittext_shake);
                animationListener = new AnimationListener();
                if (shakeAnimation != null) {
                shakeAnimation.setAnimationListener(animationListener);
            }
            }
            // The flag is read when the animation starts to pick the error background, and cleared
            // when it ends.
            animationListener.error = true;
            editText.startAnimation(shakeAnimation);
        } else if (length >= maxLength * 0.9f) {
            setError(length + " / " + maxLength);
        } else {
            setError(null);
        }
    }

    /**
     * In BUBBLE mode the padding is recomputed after the swap, because setting a background
     * resource can replace the view's padding with the drawable's padding.
     */
    private void setBackground(boolean isError) {
        if (shapeMode == HwShapeMode.BUBBLE) {
            editText.setBackgroundResource(isError ? errorBgRes : editTextBgRes);
            updateEditTextPadding();
        } else {
            editText.setBackgroundResource(isError ? errorLinearEditBgRes : linearEditBgRes);
        }
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    class ChangeWatcher implements TextWatcher {
        private ChangeWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkMaxLength(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class AnimationListener implements Animation.AnimationListener {

        private boolean error;

        private AnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The error colour applies for the whole shake; the background turns to the error one
            // only when the flag is set.
            counterView.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.hwedittext_color_error));
            setBackground(error);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reapplying the text appearance restores the counter's normal colour, then the normal
            // background returns.
            TextViewCompat.setTextAppearance(counterView, counterTextAppearanceRes);
            setBackground(false);
            error = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (editText != null) {
            // After the normal layout, BUBBLE mode stretches the edit text over its whole
            // FrameLayout, overriding the position it was given.
            if (shapeMode == HwShapeMode.BUBBLE) {
                ViewGroup viewGroup = (ViewGroup) editText.getParent();
                editText.layout(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
            }
            if (textWatcher == null) {
                textWatcher = new ChangeWatcher();
                editText.addTextChangedListener(textWatcher);
                // Setting the text to itself fires onTextChanged, so text present before the
                // watcher was attached is checked against the limit.
                editText.setText(editText.getText());
            }
        }
    }

    public CharSequence getError() {
        // Returns whatever the counter shows, which can be a "length / max" count and not only
        // error text.
        return counterView != null ? counterView.getText() : null;
    }

    class TextInputAccessibilityDelegate extends AccessibilityDelegate {

        private TextInputAccessibilityDelegate() {
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            // Events report the class's simple name, not its full name.
            event.setClassName(HwCounterTextLayout.class.getSimpleName());
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(HwCounterTextLayout.class.getSimpleName());
            if (editText != null) {
                // Marks this layout as the label for its EditText.
                info.setLabelFor(editText);
            }
            CharSequence error = getError();
            // Any nonempty counter text, including a count such as "18 / 20", marks the node's
            // content invalid and sets it as the error.
            if (!TextUtils.isEmpty(error)) {
                AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat.wrap(info);
                infoCompat.setContentInvalid(true);
                infoCompat.setError(error);
            }
        }
    }
}
