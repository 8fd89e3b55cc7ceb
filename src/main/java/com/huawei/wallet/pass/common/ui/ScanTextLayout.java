/*
 * Compound view that inflates scan_text_layout into itself and exposes an edit text and a
 * retry-scan link. Callers read and write text through getText and setText and attach a rescan
 * handler with setOnRescanClickListener. The link is hidden at construction when camera permission
 * or QR support is missing, and resetLayout hides it again and clears the edit text's padding.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.QrCodeUtils;
import com.huawei.wallet.utils.BaseLibUtil;

public class ScanTextLayout extends LinearLayout {
    public HwEditText editText;

    public TextView retryScanView;

    public ScanTextLayout(Context context) {
        this(context, null);
    }

    public ScanTextLayout(Context context, @Nullable AttributeSet attributeSet) {
        // Uses hwIconTextStyle as the default style attribute when none is given.
        this(context, attributeSet, R.attr.hwIconTextStyle);
    }

    public ScanTextLayout(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(getContext(), attributeSet, i);
    }

    public HwEditText getEditText() {
        return this.editText;
    }

    public CharSequence getText() {
        return this.editText.getText();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    public void resetLayout() {
        ((TextView) findViewById(R.id.retry_scan)).setVisibility(View.GONE);
        ((HwEditText) findViewById(R.id.hwedittext_edit)).setPadding(0, 0, 0, 0);
    }

    public void setOnRescanClickListener(OnClickListener onClickListener) {
        this.retryScanView.setOnClickListener(onClickListener);
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
    }

    public final void initViews(Context context, @Nullable AttributeSet attributeSet, int i) {
        // Inflating with this view as root attaches the layout's children directly, so the lookups
        // below find them at once.
        View.inflate(context, R.layout.scan_text_layout, this);
        this.editText = findViewById(R.id.hwedittext_edit);
        TextView view = findViewById(R.id.retry_scan);
        this.retryScanView = view;
        view.setClickable(true);
        // Either a missing camera permission or no QR support hides the link. The check runs only
        // here, so granting permission later doesn't bring the link back.
        if (!BaseLibUtil.hasPermission(getContext(), "android.permission.CAMERA")
            || !QrCodeUtils.isQrCodeSupported(getContext())) {
            this.retryScanView.setVisibility(View.GONE);
        }
    }
}
