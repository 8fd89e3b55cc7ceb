package com.huawei.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.huawei.support.widget.hwedittext.R;

/**
 * HwErrorTipTextLayout add error tip text.
 *
 * @see EditText
 */
public class HwErrorTipTextLayout extends LinearLayout {
    /**
     * Save the system EditText
     */
    private EditText editText;

    /**
     * Error tip TextView.
     */
    private TextView errorTextView;

    /**
     * Include bubble and linear mode.
     */
    private HwShapeMode shapeMode;

    /**
     * Whether error tips can be displayed.
     */
    private boolean errorEnabled;

    /**
     * Text appearance resource used for the error message.
     */
    private int errorTextAppearance;

    /**
     * The EditText background used in the bubble mode.
     */
    private int editTextBackgroundRes;

    /**
     * The error background used in the bubble mode.
     */
    private int errorBackgroundRes;

    /**
     * The EditText background used in the linear mode.
     */
    private int linearEditBackgroundRes;

    /**
     * Error background used in linear mode.
     */
    private int errorLinearEditBackgroundRes;

    /**
     * Constructor
     *
     * @param context Represents the application environment
     */
    public HwErrorTipTextLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context Represents the application environment
     * @param attrs Get various properties on the interface
     */
    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        // The default style comes from the theme's errorTextStyle attribute.
        this(context, attrs, R.attr.errorTextStyle);
    }

    /**
     * Constructor
     *
     * @param context Represents the application environment
     * @param attrs Get various properties on the interface
     * @param defStyleAttr Reference style in Theme
     */
    public HwErrorTipTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(HwUtils.createThemedContext(context), attrs, defStyleAttr);
        // Attributes are read from the themed context that the super constructor received, not
        // from the caller's context.
        initAttributes(getContext(), attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout reflects the EditText's drawable states, such as focused.
        setAddStatesFromChildren(true);
        final TypedArray temp = context.obtainStyledAttributes(attrs, R.styleable.HwErrorTipTextLayout, defStyleAttr,
                R.style.Widget_Emui_HwErrorTipTextLayout);
        // A missing drawable attribute yields 0, and setBackgroundResource(0) removes the
        // background.
        editTextBackgroundRes = temp.getResourceId(R.styleable.HwErrorTipTextLayout_editTextBg, 0);
        linearEditBackgroundRes = temp.getResourceId(R.styleable.HwErrorTipTextLayout_linearEditBg, 0);
        errorBackgroundRes = temp.getResourceId(R.styleable.HwErrorTipTextLayout_errorResBg, 0);
        errorTextAppearance = temp.getResourceId(R.styleable.HwErrorTipTextLayout_errorTextAppearance, 0);
        errorLinearEditBackgroundRes = temp.getResourceId(R.styleable.HwErrorTipTextLayout_errorLinearEditBg, 0);
        errorEnabled = temp.getBoolean(R.styleable.HwErrorTipTextLayout_errorEnabled, true);
        int shapeValue = temp.getInt(R.styleable.HwErrorTipTextLayout_shape_mode, 0);
        // The shape_mode value indexes HwShapeMode.values(), so the attribute's values must follow
        // the enum's declaration order; the default 0 picks the first constant.
        shapeMode = HwShapeMode.values()[shapeValue];
        temp.recycle();
        setAccessibilityDelegate(new TextInputAccessibilityDelegate());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // An EditText always goes to index 0 whatever index was asked for. Any other child,
        // including the error view, keeps the requested index.
        if (child instanceof EditText) {
            setEditText((EditText) child);
            if (shapeMode == HwShapeMode.LINEAR) {
                // In linear mode the EditText sits inside a vertically centred wrapper with a
                // minimum height. The caller's params go to the EditText, and the wrapper gets
                // default params.
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setMinimumHeight(getResources().getDimensionPixelSize(
                        R.dimen.hwedittext_linear_combination_min_height));
                linearLayout.addView(child, createLayoutParams(params));
                super.addView(linearLayout, 0);
            } else {
                super.addView(child, 0, createLayoutParams(params));
            }
        } else {
            super.addView(child, index, params);
        }
    }

    private void setEditText(EditText editText) {
        if (this.editText != null) {
            // Only one EditText is allowed. The check runs before any super.addView call, so a
            // second one throws without being attached.
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }
        this.editText = editText;
        int imeOptions = this.editText.getImeOptions();
        // This stops the input method from switching to a full-screen editor, which would cover
        // the error tip.
        this.editText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        if (shapeMode == HwShapeMode.BUBBLE) {
            this.editText.setBackgroundResource(editTextBackgroundRes);
        } else {
            this.editText.setBackgroundResource(linearEditBackgroundRes);
        }
        // This runs before the EditText itself is attached: the error view is appended first, and
        // the EditText is then inserted at index 0, which leaves the error tip below it.
        createErrorTextView();
    }

    /**
     * Copies the caller's params into LinearLayout params.
     */
    private LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    /**
     * Get EditText
     *
     * @return EditText Child view of errortextlayout
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Set hintText
     *
     * @param hintText Hint tips for editText
     */
    public void setHint(CharSequence hintText) {
        // Before an EditText is added the hint is dropped.
        if (editText == null) {
            return;
        }
        editText.setHint(hintText);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * Get the hint content of editText.
     *
     * @return hint Returns the hint text displayed
     */
    public CharSequence getHint() {
        if (editText == null) {
            return null;
        }
        return editText.getHint();
    }

    /**
     * Enable or disable the error tip and update its visibility.
     *
     * @param errorEnabled Whether error tips can be displayed
     */
    public void setErrorEnabled(boolean errorEnabled) {
        // Repeating the current value does nothing. The flag only changes once the error view
        // exists, that is, after an EditText was added.
        if (errorEnabled == this.errorEnabled) {
            return;
        }
        if (errorTextView != null) {
            errorTextView.setAlpha(errorEnabled ? 1f : 0f);
            errorTextView.setVisibility(errorEnabled ? VISIBLE : GONE);
            this.errorEnabled = errorEnabled;
        }
    }

    /**
     * Create ErrorTextView
     */
    private void createErrorTextView() {
        errorTextView = new TextView(getContext());
        errorTextView.setVisibility(GONE);
        int topPadding;
        if (shapeMode == HwShapeMode.LINEAR) {
            topPadding = 0;
        } else {
            topPadding = getResources().getDimensionPixelSize(R.dimen.hwedittext_dimens_text_margin_fifth);
        }
        // The error text takes the EditText's left and right padding so its text lines up with the
        // input text.
        errorTextView.setPaddingRelative(editText.getPaddingLeft(), topPadding, editText.getPaddingRight(), 0);
        TextViewCompat.setTextAppearance(errorTextView, errorTextAppearance);
        addView(errorTextView);
    }

    /**
     * Get the below text state of editText
     *
     * @return mErrorEnabled Returns false or true
     */
    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    /**
     * Set EditText background
     *
     * @param show Whether to use the error background
     */
    private void setBackground(boolean show) {
        if (editText == null || errorTextView == null) {
            return;
        }
        if (shapeMode == HwShapeMode.BUBBLE) {
            editText.setBackgroundResource(show ? errorBackgroundRes : editTextBackgroundRes);
        } else {
            editText.setBackgroundResource(show ? errorLinearEditBackgroundRes : linearEditBackgroundRes);
        }
    }

    /**
     * Set ErrorTextView
     *
     * @param errorText ErrorTip
     */
    public void setError(CharSequence errorText) {
        if (editText == null || errorTextView == null) {
            return;
        }
        // While errors are disabled the call is ignored and the previous error text stays.
        if (!errorEnabled) {
            return;
        }
        // A null or empty error hides the tip and restores the normal background.
        final boolean show = !TextUtils.isEmpty(errorText);
        errorTextView.setText(errorText);
        // The visibility and the background switch are applied only when the 200 ms fade ends.
        // Until then the view keeps its earlier visibility.
        errorTextView.animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(200L)
                .alpha(show ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setBackground(show);
                        errorTextView.setAlpha(show ? 1f : 0f);
                        errorTextView.setVisibility(show ? VISIBLE : GONE);
                    }
                })
                .start();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /**
     * Get the current ErrorTip content
     *
     * @return text Returns the contents of the tips.
     */
    public CharSequence getError() {
        // This returns null until an EditText has been added.
        return errorTextView != null ? errorTextView.getText() : null;
    }

    /**
     * Provides a straightforward way to implement new View accessibility.
     */
    class TextInputAccessibilityDelegate extends AccessibilityDelegate {
        private TextInputAccessibilityDelegate() {
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            // Accessibility services see this layout's simple class name.
            event.setClassName(HwErrorTipTextLayout.class.getSimpleName());
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
        }
    }
}
