/*
 * A clickable text span that, on tap, signs the user in through HmsAccountManager and opens the
 * FAQ page matching its scene via FaqSignInCallback, and reports the tap to analytics. It draws
 * its text in the dialog blue colour with an underline.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;

public class ClickSpan extends ClickableSpan {
    /**
     * LogTag
     */
    public static final String TAG = "ClickSpan";

    public Activity activity;

    public int signScene;

    /**
     * With a null activity both fields keep their defaults, null and 0, and only an error is
     * logged.
     */
    public ClickSpan(Activity activity, int scene) {
        if (activity != null) {
            this.activity = activity;
            this.signScene = scene;
        } else {
            LogC.error(TAG, "new ClickSpan activity is null");
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View widget) {
        LogC.info(TAG, "onClick activity is " + activity.getClass()
                .getSimpleName() + ",sign is " + signScene);
        // signScene becomes the FAQ scene; FaqSignInCallback opens a page for scenes 0 to 3.
        HmsAccountManager.getInstance(activity)
                .signIn(new FaqSignInCallback(activity.getApplicationContext(), signScene));
        // The report text carries the card number cached by InputCardNumCupUtil.
        BaseHianalyticsUtil.reportDescriptionWithLog(activity.getClass()
                        .getSimpleName(), 2,
                "Report user repairment behavior,scenario: uptsmAddon disconnet, "
                        + "user click faq link , resultCode:" + InputCardNumCupUtil.getCardNumCache());
        // Passes the click on to the analytics auto-collection instrumentation.
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link style first; the colour and underline set below override
        // it.
        super.updateDrawState(ds);
        LogC.info(TAG, "updateDrawState");
        //display the color is blue
        ds.setColor(activity.getResources()
                .getColor(R.color.text_blue_dialog));
        //set underline
        ds.setUnderlineText(true);
    }
}
