/*
 * Shows why a card application is blocked and when the user may apply again. handleSafeIntent
 * reads an AccountControlInfo parcel stored under KEY_INFO_BLACK and keeps its next-apply time and
 * reason in fields. initView then formats that time and picks the message by reason. The intent
 * must therefore be handled before the view is built, or the defaults (empty time, null reason)
 * are shown. A bottom text row with a call action is also set up.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;

import java.util.Locale;

public class OpenCardBlackFragment extends WalletBaseFragment {
    private static final String TAG = "OpenCardBlackFragment";

    public static final String KEY_INFO_BLACK = "key_info_black";
    private AccountControlInfo accountControlInfo;
    /**
     * Starts empty so initView formats no date when the intent carries none; a null from
     * getNextApplyTime is also treated as empty by TextUtils.isEmpty.
     */
    private String nextApplyTime = "";
    private String reason;
    private TextView reasonView;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters  ", false);
    }

    @Override
    public void initView(View view) {
        reasonView = (TextView) view.findViewById(R.id.huaweicard_black_reason);
        String applyTime = "";
        // Only a ten-character value is split: characters 0–3 become the year, 5–6 the month and
        // 8–9 the day, and characters 4 and 7 are skipped as separators. Any other length leaves
        // applyTime empty, and the message then gets an empty string in place of the date.
        if (!TextUtils.isEmpty(nextApplyTime) && nextApplyTime.length() == 10) {
            String endYear = nextApplyTime.substring(0, 4);
            String endMonth = nextApplyTime.substring(5, 7);
            String endDay = nextApplyTime.substring(8, 10);

            // The localized year-month-day pattern receives the three pieces in that order.
            applyTime = String.format(Locale.ROOT, getString(R.string.huaweicard_year_month_day),
                    endYear, endMonth, endDay);
        }
        // Putting the constant first keeps a null reason from throwing; null and unknown reasons
        // both reach the last branch.
        if ("OPEN_FAILED".equals(reason)) {
            reasonView.setText(getString(R.string.huaweicard_card_black_reason_open_failed, applyTime));
        } else if ("REFUSED".equals(reason)) {
            reasonView.setText(getString(R.string.huaweicard_card_black_reason_refused, applyTime));
        } else if ("CANCELED".equals(reason)) {
            reasonView.setText(getString(R.string.huaweicard_card_black_reason_canceled, applyTime));
        } else {
            LogHuaweiCard.info(TAG, "other black reason", false);
            // Unknown reasons reuse the refused message rather than leaving the text blank.
            reasonView.setText(getString(R.string.huaweicard_card_black_reason_refused, applyTime));
        }
        // The bottom row pairs the contact-method text with a call action for the bank.
        setBottomTextViewShow(getString(R.string.huaweicard_card_black_reason_method),
                R.string.huaweicard_card_black_reason_call, bankId);
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
        // A null intent leaves the fields at their defaults, so initView shows the refused message
        // with no date.
        if (intent == null) {
            return;
        }
        accountControlInfo = intent.getParcelableExtra(KEY_INFO_BLACK);
        if (accountControlInfo != null) {
            nextApplyTime = accountControlInfo.getNextApplyTime();
            reason = accountControlInfo.getReason();
        } else {
            LogHuaweiCard.info(TAG, "accountControlInfo is null", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huawecard_black;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onSubFragmentShow() {
        LogHuaweiCard.info(TAG, "onLocaleChange", false);
    }
}
