/*
 * Compound input row that puts a title above a clearable edit field, both inflated from one layout
 * into this vertical LinearLayout. Title and hint come from XML attributes when the view is
 * inflated from XML, or from the setters otherwise. One internal TextWatcher forwards every text
 * event to whichever watcher was set last. makeReadOnly turns the field into a tap target for a
 * click listener.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.business.bankcardumps.R;

/**
 * 两栏输入框控件
 */
public class CVMInfoItemView extends LinearLayout {

    private TextView titleView;

    private ClearEditTextWithLine inputEdit;

    /**
     * Forward target for text events; replacing it or setting it to null needs no re-registration
     * on the edit field.
     */
    private TextWatcher watcher;

    public CVMInfoItemView(Context context) {
        super(context);
        this.initView(null);
    }

    public CVMInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(attrs);
    }

    /**
     * findViewById only finds the children after inflate has attached the layout, so the lookups
     * must stay below it. With a null attribute set, as from the one-argument constructor, the
     * title and hint stay as the layout defines them.
     */
    private void initView(AttributeSet attributeSet) {
        // 填充view的layout，添加到当前View
        inflate(getContext(), R.layout.cvm_info_item_view_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        // 初始化View，并根据属性设置
        this.titleView = this.findViewById(R.id.cvm_info_title);
        this.inputEdit = this.findViewById(R.id.cvm_info_input_et);
        if (null != attributeSet) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CVMInfoItemView);
            String title = typedArray.getString(R.styleable.CVMInfoItemView_title);
            String inputHint = typedArray.getString(R.styleable.CVMInfoItemView_input_hint);
            // The TypedArray goes back to the system pool once both strings are read and must not
            // be used after this.
            typedArray.recycle();
            titleView.setText(title);
            inputEdit.setHint(inputHint);
        }
        // Registered once here. Each callback checks watcher at call time, so events that arrive
        // before setTextChangeListener is called are dropped.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != watcher) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != watcher) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != watcher) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }

    public void setTextChangeListener(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public String getText() {
        return this.inputEdit.getText().toString();
    }

    public void setText(String text) {
        this.inputEdit.setText(text);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setEditTextOnClickListener(OnClickListener listener) {
        this.inputEdit.setOnClickListener(listener);
    }

    public void setHint(String hint) {
        this.inputEdit.setHint(hint);
    }

    public void setInputType(int type) {
        this.inputEdit.setInputType(type);
    }

    /**
     * Keeps clicks but blocks focus, the cursor and the clear button, so the field shows a value
     * chosen elsewhere through the listener from setEditTextOnClickListener.
     */
    public void makeReadOnly() {
        this.inputEdit.setClickable(true);
        this.inputEdit.setFocusable(false);
        this.inputEdit.setCursorVisible(false);
        this.inputEdit.setClearFunctionEnable(false);
    }
}
