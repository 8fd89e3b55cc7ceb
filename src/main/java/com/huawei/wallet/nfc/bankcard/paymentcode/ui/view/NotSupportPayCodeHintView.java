/*
 * Shows a notice that payment codes are not supported, with a confirm button and, in some cases,
 * an underlined tappable phrase in the hint text. The view stays empty until setupViews inflates
 * its layout. setJumpSource must be called before setupViews because it picks the branch, and the
 * button listener can only be attached after setupViews. Taps on the phrase go to whichever hint
 * listener is set at tap time.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Locale;

public class NotSupportPayCodeHintView extends LinearLayout {
    public static final String TAG = "NotSupportPayCodeHintView";
    public HwButton confirmButton;
    public TextView descView;
    public SpanUtil.TextClickListener hintClickListener;
    public String jumpSource;
    public TextView clickHereView;

    public NotSupportPayCodeHintView(Context context) {
        super(context);
    }

    public NotSupportPayCodeHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static SpanUtil.TextClickListener getHintClickListener(NotSupportPayCodeHintView view) {
        return view.hintClickListener;
    }

    public void setupViews(boolean isChangingCard) {
        inflate(getContext(), R.layout.bankcard_not_support_payment_code_layout, this);
        this.confirmButton = (HwButton) findViewById(R.id.not_support_paycode_confirm_button);
        this.descView = (TextView) findViewById(R.id.not_support_desc);
        this.clickHereView = (TextView) findViewById(R.id.tv_click_here);
        this.clickHereView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        // A power-saving jump source gets the global description and no link, whatever
        // isChangingCard says.
        if (SuperPowerBottomViewManager.isSuperPowerSaving(this.jumpSource)) {
            this.descView.setText(R.string.bankcard_pos_not_support_tip_global);
            this.clickHereView.setVisibility(View.GONE);
        } else if (!AccountComonUtil.isChina2() || RomUtil.isChina()) {
            if (isChangingCard) {
                this.clickHereView.setVisibility(View.GONE);
            } else {
                String clickHereText = getResources().getString(R.string.bankcard_not_support_pay_code_click_here);
                // The click-here text is inserted into the tip string, and only that substring
                // gets the underlined click span in the functional blue color.
                String clickTip = String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_not_support_pay_code_tips), clickHereText);
                SpannableString spannableString = new SpannableString(clickTip);
                SpanUtil.setUnderlineClickSpans(spannableString, getResources().getColor(R.color.wallet_functional_blue), new SpanUtil.TextClickListener() {
                    @Override
                    public void onClick(String text) {
                        LogC.infoWithFlag(NotSupportPayCodeHintView.TAG, "click here text", false);
                        if (NotSupportPayCodeHintView.this.hintClickListener != null) {
                            NotSupportPayCodeHintView.this.hintClickListener.onClick(text);
                        }
                    }
                }, new String[]{clickHereText});
                this.clickHereView.setText(spannableString);
            }
        } else {
            this.clickHereView.setVisibility(View.GONE);
        }
    }

    public void setJumpSource(String jumpSource) {
        this.jumpSource = jumpSource;
    }

    public void setOnHintTextClickListener(SpanUtil.TextClickListener clickListener) {
        this.hintClickListener = clickListener;
    }

    /**
     * A null listener is ignored, so any earlier one stays attached. confirmButton is set only by
     * setupViews, so calling this first fails on a null button.
     */
    public void setOnNotSupportPayCodeButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.confirmButton.setOnClickListener(listener);
        }
    }
}
