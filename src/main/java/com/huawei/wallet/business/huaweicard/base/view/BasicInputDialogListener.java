/*
 * Builds a dialog whose body is an optional message above a single text field, and re-checks the
 * text on every edit so the confirm button is enabled only when the input is accepted. A nested
 * Builder collects the settings, and the private constructor copies them, filling in defaults for
 * the styles and the validator list. When the dialog framework calls initDialog, the views are
 * created and filled from the stored values. A text watcher then records each edit, runs the
 * validators, and updates the positive button and the layout's error text. The setters that change
 * the message, hint, help text or input after that point update the live views as well as the
 * fields.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class BasicInputDialogListener extends CommonAlertDialogListener {
    /**
     * Used whenever the builder's edit text style is left at 0, its unset value; the layout style
     * default below works the same way.
     */
    public static final int DEFAULT_EDIT_TEXT_STYLE = R.style.HcBasicEditText_Linear;

    public static final int DEFAULT_LAYOUT_STYLE = R.style.HcBasicEditTextLayout_Linear;

    public final CharSequence negativeButtonText;

    public final CharSequence positiveButtonText;

    public final DialogInterface.OnClickListener positiveListener;

    public final DialogInterface.OnClickListener negativeListener;

    public final String title;

    /**
     * The message, hint, input text and help text stay mutable so the setters can change them
     * after the dialog is shown. The watcher overwrites inputText with the field's live Editable
     * on each edit.
     */
    public CharSequence message;

    public CharSequence hint;

    public CharSequence inputText;

    public CharSequence helpMessage;

    /**
     * Each validator takes the current text and returns an error message, or null when it accepts
     * the text. The constructor never leaves this null, so the watcher can iterate it without a
     * check.
     */
    public final List<Function<String, CharSequence>> validators;

    public final int editTextStyle;

    public final int layoutStyle;

    public final Context context;

    /**
     * Comes from the builder if one was given; otherwise initViews creates a themed field here
     * before building the layout around it.
     */
    public EditText editText;

    /**
     * Stored by initDialog before initViews runs, because the text watcher reaches the positive
     * button through it.
     */
    public HwDialogInterface dialogInterface;

    public HcEditTextLayout editTextLayout;

    public TextView messageView;

    /**
     * Zero style ids and a null validator list are replaced with the defaults. Every other builder
     * value, including null texts and listeners, is copied as is.
     */
    private BasicInputDialogListener(Builder builder) {
        this.context = Builder.getContext(builder);
        this.title = Builder.getTitle(builder);
        this.message = Builder.getMessage(builder);
        this.inputText = Builder.getInputText(builder);
        this.hint = Builder.getHint(builder);
        this.helpMessage = Builder.getHelpMessage(builder);
        this.validators = Builder.getValidators(builder) == null ? new ArrayList<>() : Builder.getValidators(builder);
        this.layoutStyle = Builder.getLayoutStyle(builder) == 0 ? DEFAULT_LAYOUT_STYLE : Builder.getLayoutStyle(builder);
        this.editTextStyle = Builder.getEditTextStyle(builder) == 0 ? DEFAULT_EDIT_TEXT_STYLE : Builder.getEditTextStyle(builder);
        this.positiveButtonText = Builder.getPositiveButtonText(builder);
        this.negativeButtonText = Builder.getNegativeButtonText(builder);
        this.positiveListener = Builder.getPositiveListener(builder);
        this.negativeListener = Builder.getNegativeListener(builder);
        this.editText = Builder.getEditText(builder);
    }

    /**
     * The caller's listener runs before the dialog is dismissed, so it still sees an open dialog.
     * The analytics click report is sent last, after the dismiss.
     */
    @HAInstrumented
    public final void onPositiveClick(DialogInterface di, int which) {
        if (this.positiveListener != null) {
            this.positiveListener.onClick(di, which);
        }
        di.dismiss();
        ViewClickInstrumentation.clickOnDialog(di, which);
    }

    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int which) {
        if (this.negativeListener != null) {
            this.negativeListener.onClick(dialog, which);
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * messageView, editTextLayout and editText are only guaranteed to exist after initViews, so
     * these setters must be called after initDialog. An empty or null message hides the view
     * instead of showing blank text.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (TextUtils.isEmpty(this.message)) {
            this.messageView.setVisibility(View.GONE);
            return;
        }
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
    }

    public void setHelpMessage(CharSequence helpMessage) {
        this.helpMessage = helpMessage;
        this.editTextLayout.setHelpMessage(helpMessage);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        this.editTextLayout.setHint(hint);
    }

    /**
     * Setting the text fires the watcher registered in initViews, so a programmatic change is
     * validated like a typed one.
     */
    public void setInputText(CharSequence inputText) {
        this.inputText = inputText;
        this.editText.setText(inputText);
    }

    @Override
    public void initDialog(HwDialogInterface dialogInterface, CommonBaseDialogFragment wrapper) {
        this.dialogInterface = dialogInterface;
        initViews();
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.setTitle(this.title);
        dialogInterface.setCustomContentView(buildContentView());
        dialogInterface.setPositiveButton(this.positiveButtonText, (di, which) -> onPositiveClick(di, which));
        dialogInterface.setNegativeButton(this.negativeButtonText, (dialog, which) -> onNegativeClick(dialog, which));
    }

    public CharSequence getMessage() {
        return this.message;
    }

    public CharSequence getHelpMessage() {
        return this.helpMessage;
    }

    public CharSequence getHint() {
        return this.hint;
    }

    public CharSequence getInputText() {
        return this.inputText;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public View buildContentView() {
        LinearLayout wrapper = new LinearLayout(this.context);
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 1 is LinearLayout.VERTICAL, so the message sits above the input layout.
        wrapper.setOrientation(1);
        int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.wallet_dimens_element_vertical_large);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin separates the message from the input field by the standard large
        // vertical element spacing.
        textViewLayoutParams.setMargins(0, 0, 0, verticalPadding);
        this.messageView.setLayoutParams(textViewLayoutParams);
        wrapper.addView(this.messageView);
        wrapper.addView(this.editTextLayout);
        return wrapper;
    }

    /**
     * Each call creates a new message view and a new input layout, and assigns the field a freshly
     * generated id. A builder-supplied EditText is reused as is.
     */
    public void initViews() {
        this.messageView = new HwTextView(new ContextThemeWrapper(this.context, R.style.HcTextAppearanceBody3));
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        if (this.editText == null) {
            this.editText = new HwEditText(new ContextThemeWrapper(this.context, this.editTextStyle), null, 0);
            this.editText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        this.editText.setId(View.generateViewId());
        this.editTextLayout = new HcEditTextLayout(new ContextThemeWrapper(this.context, this.layoutStyle), null, 0);
        this.editTextLayout.addView(this.editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The watcher is added before the initial setText further down, so the starting text also
        // passes through the validators.
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                // The Editable itself is kept, so inputText keeps tracking later edits until the
                // watcher replaces it.
                BasicInputDialogListener.this.inputText = s;
                // The first validator that returns a non-null message supplies the error
                CharSequence errorMsg = null;
                // The loop stops at the first validator that returns a non-null message. For
                // validators [notEmpty, maxLength] and the text "", only notEmpty runs, and its
                // message becomes the error.
                for (int i = 0; i < BasicInputDialogListener.this.validators.size() && errorMsg == null; i++) {
                    Function<String, CharSequence> function = BasicInputDialogListener.this.validators.get(i);
                    errorMsg = function.apply(BasicInputDialogListener.this.editText.getText().toString());
                }
                int themeColor = BasicInputDialogListener.this.context.getColor(R.color.wallet_revision_theme_color);
                if (errorMsg == null) {
                    // -1 is DialogInterface.BUTTON_POSITIVE. Accepted text re-enables the button
                    // in full theme color and clears the error.
                    BasicInputDialogListener.this.dialogInterface.getButton(-1).setEnabled(true);
                    BasicInputDialogListener.this.dialogInterface.getButton(-1).setTextColor(themeColor);
                    BasicInputDialogListener.this.editTextLayout.setError(null);
                } else {
                    BasicInputDialogListener.this.dialogInterface.getButton(-1).setEnabled(false);
                    int themeColor2 = themeColor;
                    // The rejected state keeps the theme's RGB but sets alpha to 61 of 255, about
                    // 24% opacity, so the disabled button looks faded.
                    int newColor = Color.argb(61, Color.red(themeColor2), Color.green(themeColor2), Color.blue(themeColor2));
                    BasicInputDialogListener.this.dialogInterface.getButton(-1).setTextColor(newColor);
                    BasicInputDialogListener.this.editTextLayout.setError(errorMsg);
                }
                // A validator that returns an empty but non-null string still disables the button,
                // yet counts as "no error text" here, so the help message is set again.
                if (TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(BasicInputDialogListener.this.helpMessage))
                    BasicInputDialogListener.this.editTextLayout.setHelpMessage(BasicInputDialogListener.this.helpMessage);
            }
        });
        if (TextUtils.isEmpty(this.message)) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
        }
        // An empty or null inputText becomes "", so the field never shows text left over from a
        // reused EditText.
        if (!TextUtils.isEmpty(this.inputText)) {
            this.editText.setText(this.inputText);
        } else {
            this.editText.setText("");
        }
        // Hint and help text are only applied when present; empty values leave the layout's
        // defaults untouched.
        if (!TextUtils.isEmpty(this.hint))
            this.editTextLayout.setHint(this.hint);
        if (!TextUtils.isEmpty(this.helpMessage))
            this.editTextLayout.setHelpMessage(this.helpMessage);
    }

    /**
     * Each setter returns the builder so calls can be chained before build(). The context is the
     * only value required up front; everything else may stay null or 0 and is defaulted or skipped
     * later.
     */
    public static class Builder {
        public final Context context;

        public String title;

        public CharSequence message;

        public CharSequence hint;

        public CharSequence inputText;

        public CharSequence helpMessage;

        public List<Function<String, CharSequence>> validators;

        public int layoutStyle;

        public int editTextStyle;

        public CharSequence positiveButtonText;

        public CharSequence negativeButtonText;

        public DialogInterface.OnClickListener positiveListener;

        public DialogInterface.OnClickListener negativeListener;

        public EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static getters are how the outer class's private constructor reads the builder's
         * values.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static CharSequence getNegativeButtonText(Builder builder) {
            return builder.negativeButtonText;
        }

        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        public static EditText getEditText(Builder builder) {
            return builder.editText;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public static CharSequence getInputText(Builder builder) {
            return builder.inputText;
        }

        public static CharSequence getHint(Builder builder) {
            return builder.hint;
        }

        public static CharSequence getHelpMessage(Builder builder) {
            return builder.helpMessage;
        }

        public static List<Function<String, CharSequence>> getValidators(Builder builder) {
            return builder.validators;
        }

        public static int getLayoutStyle(Builder builder) {
            return builder.layoutStyle;
        }

        public static int getEditTextStyle(Builder builder) {
            return builder.editTextStyle;
        }

        public static CharSequence getPositiveButtonText(Builder builder) {
            return builder.positiveButtonText;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setValidators(List<Function<String, CharSequence>> validators) {
            this.validators = validators;
            return this;
        }

        /**
         * Each call creates a new listener from the builder's current values. A validator list or
         * EditText passed in is shared, not copied.
         */
        public BasicInputDialogListener build() {
            return new BasicInputDialogListener(this);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setHelpMessage(CharSequence helpMessage) {
            this.helpMessage = helpMessage;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputText(CharSequence inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder setLayoutStyle(int layoutStyle) {
            this.layoutStyle = layoutStyle;
            return this;
        }

        public Builder setEditTextStyle(int editTextStyle) {
            this.editTextStyle = editTextStyle;
            return this;
        }

        public Builder setEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder setNegativeButtonText(CharSequence negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButtonText(CharSequence positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }
    }
}
