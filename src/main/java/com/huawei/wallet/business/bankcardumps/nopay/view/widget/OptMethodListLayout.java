/*
 * A vertical list of four one-time-code method rows (SMS, email, call, web), filled from a layout
 * with fixed texts. setData shows only the rows whose code is in the given list. A shared click
 * rule keeps at most one row checked, and getOptMethod turns the checked row back into its code.
 * The rows are created in init, so every other method relies on the constructor having run.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class OptMethodListLayout extends LinearLayout {
    /**
     * These codes must match the strings in the list passed to setData, and they are what
     * getOptMethod returns.
     */
    public static final String CALL_METHOD_CODE = "3";
    public static final String EMAIL_METHOD_CODE = "2";
    public static final String SMS_METHOD_CODE = "1";
    public static final String WEB_METHOD_CODE = "4";
    public OptMethodListItemView callItem;
    public OptMethodListItemView emailItem;
    public OptMethodListItemView smsItem;
    public OptMethodListItemView webItem;

    public OptMethodListLayout(Context context) {
        super(context);
        init();
    }

    public OptMethodListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final String getResString(int resId) {
        // Strings are read through BaseCommonContext's context, not the view's own context.
        return BaseCommonContext.getInstance().getContext().getString(resId);
    }

    public final void init() {
        // inflateViews must come first, because it assigns the four row fields that the two later
        // steps dereference.
        inflateViews();
        bindClickListeners();
        bindItemData();
    }

    public final void bindItemData() {
        smsItem.setData(
                getResString(R.string.bankcard_sms_otp_method),
                getResString(R.string.bankcard_sms_otp_method_desc)
        );
        emailItem.setData(
                getResString(R.string.bankcard_email_otp_method),
                getResString(R.string.bankcard_email_otp_method_desc)
        );
        callItem.setData(
                getResString(R.string.bankcard_bank_web_account_otp_method),
                getResString(R.string.bankcard_bank_web_account_otp_method_desc)
        );
        webItem.setData(
                getResString(R.string.bankcard_phone_call_otp_method),
                getResString(R.string.bankcard_phone_call_otp_method_desc)
        );
    }

    public final void bindClickListeners() {
        // Each row gets its own listener instance, but all of them run the same single-choice rule
        // against this layout.
        smsItem.setOnClickListener(new ClickListener());
        emailItem.setOnClickListener(new ClickListener());
        callItem.setOnClickListener(new ClickListener());
        webItem.setOnClickListener(new ClickListener());
    }

    public final void inflateViews() {
        View.inflate(getContext(), R.layout.opt_method_list_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        smsItem = findViewById(R.id.sms);
        emailItem = findViewById(R.id.email);
        callItem = findViewById(R.id.call);
        webItem = findViewById(R.id.web);
    }

    public final void clearSelection() {
        smsItem.setChecked(false);
        emailItem.setChecked(false);
        callItem.setChecked(false);
        webItem.setChecked(false);
    }

    public String getOptMethod() {
        // Rows are checked in the fixed order SMS, email, call, web, and the first checked row
        // wins. If nothing was clicked yet, the result is "".
        if (smsItem.isChecked()) {
            return SMS_METHOD_CODE;
        }
        if (emailItem.isChecked()) {
            return EMAIL_METHOD_CODE;
        }
        if (callItem.isChecked()) {
            return CALL_METHOD_CODE;
        }
        return webItem.isChecked() ? WEB_METHOD_CODE : "";
    }

    /**
     * A null list throws NullPointerException on the first contains call. Only visibility changes
     * here, and checked state is left as it was. Example: ["1","4"] shows the SMS and web rows and
     * hides the email and call rows.
     */
    public void setData(List<String> methods) {
        int smsVisible = methods.contains(SMS_METHOD_CODE) ? View.VISIBLE : View.GONE;
        smsItem.setVisibility(smsVisible);
        int emailVisible = methods.contains(EMAIL_METHOD_CODE) ? View.VISIBLE : View.GONE;
        emailItem.setVisibility(emailVisible);
        int callVisible = methods.contains(CALL_METHOD_CODE) ? View.VISIBLE : View.GONE;
        callItem.setVisibility(callVisible);
        int webVisible = methods.contains(WEB_METHOD_CODE) ? View.VISIBLE : View.GONE;
        webItem.setVisibility(webVisible);
    }

    public class ClickListener implements View.OnClickListener {
        private ClickListener() {
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            // Clicks on anything other than a row are only recorded.
            if (!(view instanceof OptMethodListItemView)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            OptMethodListItemView clickedItem = (OptMethodListItemView) view;
            // Clicking the already-checked row does not uncheck it, so a click can never leave the
            // list with no selection once one exists.
            if (clickedItem.isChecked()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Every row is cleared before the clicked one is checked, which keeps exactly one row
            // checked.
            clearSelection();
            clickedItem.setChecked(true);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
