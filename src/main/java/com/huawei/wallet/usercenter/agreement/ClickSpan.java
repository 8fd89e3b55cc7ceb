/*
 * A clickable text span drawn bold in the functional blue, without underline. Its background is
 * highlighted while mSelected is true and transparent otherwise. A click only reports the view to
 * analytics instrumentation.
 */
package com.huawei.wallet.usercenter.agreement;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.walletmain.R;

public class ClickSpan extends ClickableSpan {
    public boolean mSelected;
    public Context context;

    public ClickSpan(Context context) {
        this.context = context;
    }

    /**
     * Changes only the flag. The new background appears the next time the text is drawn.
     */
    public void setSelected(boolean pressed) {
        mSelected = pressed;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline first. The lines below then override
        // colour, weight, background and underline, so their order matters.
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
        ds.setColor(context.getResources().getColor(R.color.wallet_functional_blue));
        if (mSelected) {
            ds.bgColor = context.getResources().getColor(R.color.wt_license_click_h5);
        } else{
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
        }
        ds.setUnderlineText(false);
    }
}
