/*
 * Shows the outcome of a limit change, built entirely from intent extras. LIMIT_TYPE picks the
 * title: "3" also swaps the result message, "2" and "1" use the increase and reduce titles, and
 * any other value keeps the default title. Amount extras arrive encrypted and are decrypted
 * through CommonAegisAESManager before money formatting. Only type "3" shows the effective and
 * expiration rows, unless PROVISION_CANCEL is set. In that case the amount block and both date
 * rows are hidden and the message states the decrypted total. limitClick reports an event chosen
 * by the stored type, then closes the screen.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class LimitManageSuccess extends BaseMvpActivity implements View.OnClickListener {
    public static final String TAG = "LimitManageSuccess";

    public static final String EXTRA_TOTAL = "TOTAL";

    public static final String EXTRA_CUSTOM_AMT_CENT = "CustomAmtCent";

    public static final String EXTRA_PROVISION_CANCEL = "PROVISION_CANCEL";

    public static final String EXTRA_EFFECTIVE_TIME = "EFFECTIVE_TIME";

    public static final String EXTRA_EXPIRATION_TIME = "EXPIRATION_TIME";

    public static final String EXTRA_LIMIT_TYPE = "LIMIT_TYPE";

    /**
     * limitType is kept as a field because limitClick reads it after init.
     */
    public String limitType;

    public TextView amountTv;

    public TextView unitTv;

    public LinearLayout amountLayout;

    public TextView resultTv;

    public LinearLayout oneLayout;

    public LinearLayout twoLayout;

    public TextView oneValueTv;

    public TextView twoValueTv;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_result_success;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        String title = getString(R.string.huaweicard_namage_quota_management);
        String content = getString(R.string.huaweicard_limit_curfixed_success);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        limitType = getSafeStringExtra(safeIntent, EXTRA_LIMIT_TYPE);
        // Only "3" replaces the result message; "2" and "1" keep the default fixed-limit success
        // text.
        if ("3".equals(limitType)) {
            title = getString(R.string.huaweicard_limit_adjust_quota);
            content = getString(R.string.huaweicard_limit_successful_adjustment_quota);
        } else if ("2".equals(limitType)) {
            title = getString(R.string.huaweicard_limit_increase_fixed_quota);
        } else if ("1".equals(limitType)) {
            title = getString(R.string.huaweicard_limit_reduce_fixed_amount);
        } else {
            LogHuaweiCard.info(TAG, "on title", false);
        }
        setTitle(title);

        resultTv = findViewById(R.id.limit_result_success_result);
        unitTv = findViewById(R.id.limit_result_unit);
        amountTv = findViewById(R.id.limit_result_amt);
        oneValueTv = findViewById(R.id.limit_result_success_one_value);
        twoValueTv = findViewById(R.id.limit_result_success_two_value);
        amountLayout = findViewById(R.id.limit_amt_ll);
        oneLayout = findViewById(R.id.limit_result_success_one_ll);
        twoLayout = findViewById(R.id.limit_result_success_two_ll);

        resultTv.setText(content);

        HuaweiCardMoneyUtil moneyUtils = HuaweiCardMoneyUtil.getInstance();
        // getSafeStringExtra turns a missing extra into "", so this decrypts "" rather than null
        // when no amount was passed.
        String controlAmout = CommonAegisAESManager.getInstance().decryptAegisPersistentString(getSafeStringExtra(safeIntent, EXTRA_CUSTOM_AMT_CENT));

        String formatCoctrolAmout = moneyUtils.formatCashThousandNoSymbol(controlAmout);
        amountTv.setText(formatCoctrolAmout);
        unitTv.setText(getString(R.string.huaweipay_unit));

        // Both dates are expected as "yyyyMMdd" and are shown as "yyyy/MM/dd". A missing, all-zero
        // or unconvertible value is shown as "--".
        String effectTime = LimitManageUtils.formatCompactDate(getSafeStringExtra(safeIntent, EXTRA_EFFECTIVE_TIME));
        String expirationTime = LimitManageUtils.formatCompactDate(getSafeStringExtra(safeIntent, EXTRA_EXPIRATION_TIME));
        if ("3".equals(limitType)) {
            // With no PROVISION_CANCEL extra this defaults to false, which leaves the date rows
            // visible.
            if (safeIntent.getBooleanExtra(EXTRA_PROVISION_CANCEL, false)) {
                oneLayout.setVisibility(View.GONE);
                twoLayout.setVisibility(View.GONE);

                String total = CommonAegisAESManager.getInstance().decryptAegisPersistentString(getSafeStringExtra(safeIntent, EXTRA_TOTAL));
                // The decrypted total is formatted with an RTL mark and placed into the message.
                // It overwrites the content that was set from the type above.
                String limitSuccessStr = getString(R.string.huaweicard_limit_temp_close_success_text, moneyUtils.formatCashWithRtlMark(total));
                resultTv.setText(limitSuccessStr);

                amountLayout.setVisibility(View.GONE);
            } else {
                oneValueTv.setText(effectTime);
                twoValueTv.setText(expirationTime);
            }
        } else {
            // Types other than "3" never show dates, so both date rows are hidden.
            oneLayout.setVisibility(View.GONE);
            twoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "3" is reported as the temporary-limit success event; every other value, including null, is
     * reported as the fixed-limit one.
     */
    public void limitClick(View view) {
        if ("3".equals(limitType)) {
            BusinessBiUtil.reportBiWithMap(this, "action_click_temp_success", getIntentBankId(), null);
        } else {
            BusinessBiUtil.reportBiWithMap(this, "action_click_fixed_success", getIntentBankId(), null);
        }
        finish();
    }

    /**
     * Never returns null. An absent or empty extra, or any Throwable thrown while reading it,
     * yields "".
     */
    public final String getSafeStringExtra(Intent safeIntent, String key) {
        String result = "";
        try {
            result = safeIntent.getStringExtra(key);
        } catch (Throwable e) {
            LogHuaweiCard.error(TAG, "get string extra error", false);
            return "";
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }
}
