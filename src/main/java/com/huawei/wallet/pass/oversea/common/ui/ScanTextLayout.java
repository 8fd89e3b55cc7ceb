/*
 * Compound input row made of an edit text and a rescan button, inflated from scan_text_layout into
 * this LinearLayout. Taps on the rescan container are forwarded to whatever listener
 * setOnRescanClickListener set. The container is hidden when camera permission is missing or
 * QrCodeUtils.useScanKit returns false.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.support.widget.HwEditText;
import com.huawei.support.widget.hwedittext.R;
import com.huawei.wallet.pass.oversea.loyalty.util.QrCodeUtils;
import com.huawei.wallet.utils.BaseLibUtil;

public class ScanTextLayout extends LinearLayout {

    private EditText editText;

    private RelativeLayout rescanContainer;

    /**
     * May be null. The container's own click handler checks it first, so a tap before a listener
     * is set does nothing.
     */
    private View.OnClickListener rescanClickListener;

    public ScanTextLayout(Context context) {
        this(context, null);
    }

    public ScanTextLayout(Context context, @Nullable AttributeSet attrs) {
        // The default style attribute comes from the edit text library's iconTextStyle.
        this(context, attrs, R.attr.iconTextStyle);
    }

    public ScanTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(super.getContext(), attrs, defStyleAttr);
    }
    
    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, com.huawei.wallet.pass.R.layout.scan_text_layout, this);
        editText = (EditText) findViewById(com.huawei.wallet.pass.R.id.hwedittext_edit);
        rescanContainer = (RelativeLayout) findViewById(com.huawei.wallet.pass.R.id.retry_scan_container);
        rescanContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rescanClickListener != null) {
                    rescanClickListener.onClick(v);
                }
            }
        });

        // Decided once at construction. Granting camera permission later does not show the
        // container again.
        if (!BaseLibUtil.isGrantedPermission(getContext(), "android.permission.CAMERA") || !QrCodeUtils.useScanKit(getContext())) {
            RelativeLayout rescanLayout = (RelativeLayout) findViewById(com.huawei.wallet.pass.R.id.retry_scan_container);
            rescanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnRescanClickListener(OnClickListener listener) {
        rescanClickListener = listener;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Hides only the retry text, not the whole container, and zeroes the edit text's padding.
     */
    public void hideRescan() {
        ((TextView) findViewById(com.huawei.wallet.pass.R.id.retry_scan)).setVisibility(View.GONE);
        ((HwEditText) findViewById(com.huawei.wallet.pass.R.id.hwedittext_edit)).setPadding(0, 0, 0, 0);
    }
}
