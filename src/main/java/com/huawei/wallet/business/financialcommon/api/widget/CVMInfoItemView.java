/*
 * Builds a labelled form field: a title, a clearable edit text, an error-tip layout and an
 * optional hint icon, all inflated from one layout. Construction reads XML attributes and then
 * wires internal listeners. Those listeners forward to single delegates that callers can set or
 * replace at any time, so there is never more than one delegate per kind. Typed text can be stored
 * in and restored from a Bundle under the view's tag.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.R;

public class CVMInfoItemView extends LinearLayout {

    public TextView titleView;
    public ClearEditTextWithLine inputEditText;
    public HwErrorTipTextLayout errorTipLayout;
    public OnFocusChangeListener focusChangeListener;
    public OnClickListener hintImgClickListener;
    public TextWatcher textWatcher;

    public CVMInfoItemView(Context context) {
        super(context);
        init(null);
    }

    public CVMInfoItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    /**
     * Keeps click events but blocks focus, cursor and the clear button, so the field acts as a
     * button; set its action with setEditTextOnClickListener.
     */
    public void makeEditTextClickOnly() {
        inputEditText.setClickable(true);
        inputEditText.setFocusable(false);
        inputEditText.setCursorVisible(false);
        inputEditText.setClearFunctionEnable(false);
    }

    /**
     * True masks the characters; false shows them as plain text.
     */
    public void setPasswordMode(boolean z) {
        if (z) {
            inputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            inputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public final void init(AttributeSet attributeSet) {
        // Views must be found before listeners are bound, because bindListeners uses inputEditText
        // and the hint icon.
        initViews(attributeSet);
        bindListeners();
    }

    public final void bindListeners() {
        // This single internal watcher reads textWatcher on every event, so a watcher set later
        // still receives callbacks. With no watcher set, events are dropped.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(charSequence, i, i2, i3);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(charSequence, i, i2, i3);
                }
            }
        });
        findViewById(R.id.cvm_info_title_tip_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onHintImgClick(v);
            }
        });
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean z) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, z);
                }
                // The analytics focus hook runs whether or not a delegate is set.
                ViewScrollInstrumentation.focusChangeOnView(view, z);
            }
        });
    }

    public EditText getEditText() {
        return inputEditText;
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public final void initViews(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.cvm_info_item_view_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        titleView = (TextView) findViewById(R.id.cvm_info_title);
        inputEditText = findViewById(R.id.cvm_info_input_et);
        errorTipLayout = findViewById(R.id.cvm_info_input_error_hint_tv);
        // With no attributes, the title, hint, length limit and icon visibility stay as the layout
        // defines them.
        if (attributeSet == null) {
            return;
        }
        TypedArray obtainStyledAttributes =
            getContext().obtainStyledAttributes(attributeSet, R.styleable.CVMInfoItemView);
        String string = obtainStyledAttributes.getString(R.styleable.CVMInfoItemView_title);
        String string2 = obtainStyledAttributes.getString(R.styleable.CVMInfoItemView_input_hint);
        // Integer.MAX_VALUE is the marker for no et_max_length; only a real value installs a
        // length filter.
        int i = obtainStyledAttributes.getInt(R.styleable.CVMInfoItemView_et_max_length, Integer.MAX_VALUE);
        boolean z =
            obtainStyledAttributes.getBoolean(R.styleable.CVMInfoItemView_show_hint_img, false);
        obtainStyledAttributes.recycle();
        titleView.setText(string);
        inputEditText.setHint(string2);
        // 8 is GONE and 0 is VISIBLE, so the hint icon shows only when show_hint_img is true.
        int i2 = 8;
        View findViewById = findViewById(R.id.cvm_info_title_tip_img);
        if (z) {
            i2 = 0;
        }
        findViewById.setVisibility(i2);
        if (i != Integer.MAX_VALUE) {
            // setFilters replaces any filters from the layout with this single length limit.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i) {
            }});
        }
    }

    @HAInstrumented
    public final void onHintImgClick(View view) {
        if (hintImgClickListener != null) {
            hintImgClickListener.onClick(view);
        }
        // The click is reported to analytics even when no listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void restoreState(Bundle bundle) {
        String string;
        if (bundle == null) {
            return;
        }
        // Needs a non-null tag matching the one used by saveState. A missing or empty saved value
        // leaves the current text as it is.
        if (getTag() == null || (string = bundle.getString(getTag().toString())) == null || TextUtils.isEmpty(string)) {
            return;
        }
        inputEditText.setText(string);
    }

    public void saveState(Bundle bundle) {
        // Empty text is not written, so any earlier value under the same key stays in the bundle.
        if (bundle == null || TextUtils.isEmpty(inputEditText.getText().toString())) {
            return;
        }
        if (getTag() == null) {
            return;
        }
        bundle.putString(getTag().toString(), inputEditText.getText().toString());
    }

    public void setEditTextOnClickListener(OnClickListener onClickListener) {
        inputEditText.setOnClickListener(onClickListener);
    }

    public void setErrorTipTextLayout(String str) {
        errorTipLayout.setError(str);
    }

    public void setHint(String str) {
        inputEditText.setHint(str);
    }

    public void setHintImgClickListener(OnClickListener onClickListener) {
        hintImgClickListener = onClickListener;
    }

    public void setInputType(int i) {
        inputEditText.setInputType(i);
    }

    public void setOnEditTextFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }

    public void setText(String str) {
        inputEditText.setText(str);
    }

    public void setTextChangeListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setTitle(String str) {
        titleView.setText(str);
    }
}
