package com.huawei.oto.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** The licence text's link to the privacy policy: a tap asks before opening it. */
class PrivatePolicySpan extends ClickableSpan {
    private final LicenseActivity activity;

    PrivatePolicySpan(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        LicenseActivity.showPolicyDialog(activity, 101);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
