/*
 * Shows a six-cell verification code entry backed by one edit text whose cursor is hidden. On each
 * text change, the edit text's content is copied into inputContent and its i-th character is put
 * into cell i, and cells past the end are cleared. Characters beyond the sixth are kept in
 * inputContent but not shown.
 */
package com.huawei.wallet.bankcard.token2onecard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;

public class VerifyCodeView extends RelativeLayout {

    /**
     * Number of display cells, which must match the tv_0 to tv_5 views bound in initView.
     */
    public static final int CODE_LENGTH = 6;
    public HwTextView[] textViews;
    public HwEditText editText;
    /**
     * Null until the first text change. setInputContent changes only this field, not the edit text
     * or the cells.
     */
    public String inputContent;


    public VerifyCodeView(Context context) {
        this(context, null);
    }


    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        textViews = new HwTextView[CODE_LENGTH];
        View parent = View.inflate(context, R.layout.verify_code_view, this);
        textViews[0] = parent.findViewById(R.id.tv_0);
        textViews[1] = parent.findViewById(R.id.tv_1);
        textViews[2] = parent.findViewById(R.id.tv_2);
        textViews[3] = parent.findViewById(R.id.tv_3);
        textViews[4] = parent.findViewById(R.id.tv_4);
        textViews[5] = parent.findViewById(R.id.tv_5);
        editText = parent.findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the edit text rather than the Editable argument. For "1234", cells 0 to 3
                // show the digits and cells 4 and 5 are cleared.
                inputContent = editText.getText().toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
            }
        });
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String  inputContent) {
        this.inputContent = inputContent;
    }
}
