/*
 * Clickable text span that opens an FAQ page for the bank ID held in a shared StringBuilder, drawn
 * as blue underlined text. A click is ignored when it comes too soon after the previous one, and
 * the analytics hook is told of every click either way.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * Faq点击事件
 */
public class ClickSpanOpen extends ClickableSpan {

    public static final String TAG = "ClickSpanOpen";

    public FaqManager faqManager;

    public Activity activity;

    /**
     * Read only at click time, so changes made to the builder after the span is created decide
     * which bank opens.
     */
    public StringBuilder textBuilder;

    /**
     * Optional; stays null unless setFaqKeyword is called before the click.
     */
    public String faqKeyword;

    public String faqType;

    public ClickSpanOpen(Activity activity, StringBuilder textBuilder, String faqType) {
        this.activity = activity;
        this.textBuilder = textBuilder;
        this.faqType = faqType;
    }

    public void setFaqKeyword(String faqKeyword) {
        this.faqKeyword = faqKeyword;
    }

    /**
     * Open the faq page on click
     *
     * @param widget clicked view
     */
    @Override
    @HAInstrumented
    public void onClick(View widget) {
        LogHuaweiCard.info(TAG, "clickspanopen onClick", false);
        // Fast repeat clicks are dropped but still passed to the analytics hook.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.infoWithoutTag("onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(widget);
            return;
        }
        // Created on the first accepted click and reused after that.
        if (faqManager == null) {
            faqManager = new FaqManager();
        }
        String faqBankId = textBuilder.toString();
        faqManager.openFaq(activity, faqBankId, faqType, faqKeyword);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Color comes from the activity's resources, so the activity must be set before the span
        // is drawn.
        ds.setColor(activity.getResources().getColor(R.color.text_blue_dialog));
        ds.setUnderlineText(true);
    }


}
