/*
 * Shows the outcome of a transfer from the extras of the starting intent. On success that is a
 * success icon and a formatted amount; on failure it is a failure icon, a title and the errorInfo
 * text. onCreate binds the views, then fills them, then attaches the OK listener, so initData must
 * run after initViews. The OK button finishes the activity.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferResult;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.CurrencyUtil;

import java.util.Currency;
import java.util.Locale;
import java.util.Set;

/**
 * 转账结果页面
 *
 */
public class EUOBTransferResultActivity extends BaseActivity implements View.OnClickListener {
    public ImageView resultImage;

    public TextView amountText;

    public TextView titleText;

    public TextView failNoticeText;

    public Button okButton;

    public TransferResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_transfer_result);
        setTitle(R.string.bankcard_euob_transfer);
        initViews();
        initData();
        initListener();
    }

    /**
     * The extras count as success only when they exist and the euob_transfer_result entry is the
     * TransferResult.SUCCESS constant. A missing bundle, a missing key or any other value shows
     * the failure view. Reference comparison works because enum constants are singletons,
     * including after deserialization.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        result = TransferResult.SUCCESS;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        if (safeIntent.getExtras() != null
            && result == bundle.getSerializable("euob_transfer_result")) {
            showSuccess(safeIntent);
        } else {
            showFailure(safeIntent);
        }
    }

    private void initListener() {
        okButton.setOnClickListener(this);
    }

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.euob_pay_result_image);
        amountText = (TextView) findViewById(R.id.euob_pay_amount);
        titleText = (TextView) findViewById(R.id.euob_pay_result_title);
        failNoticeText = (TextView) findViewById(R.id.euob_pay_result_fail_notice);
        okButton = (Button) findViewById(R.id.euob_pay_result_ok);
    }

    public final void showFailure(SafeIntent safeIntent) {
        resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_failure_normal));
        titleText.setText(R.string.bankcard_euob_transfer_result_failed);
        // The amount line is hidden, and the notice shows the errorInfo extra in its place.
        amountText.setVisibility(View.GONE);
        failNoticeText.setVisibility(View.VISIBLE);
        failNoticeText.setText(safeIntent.getStringExtra("errorInfo"));
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void showSuccess(SafeIntent safeIntent) {
        // The currency's ISO numeric code is passed to CurrencyUtil as a string; for example, EUR
        // gives 978 and so "978".
        String currencyCode = safeIntent.getStringExtra("currencyCode");
        String amount = safeIntent.getStringExtra("amount");
        String formatAmount = CurrencyUtil
            .formatMoney(amount, findCurrency(currencyCode).getNumericCode() + "");
        // In right-to-left layouts the amount is first formatted by EditableFormatUtil and then
        // given a currency symbol, replacing the result computed above.
        if (UiUtil.isRtlLayout()) {
            String formatAmount1 = EditableFormatUtil.formatAmount(amount);
            formatAmount = CurrencyUtil.formatWithSymbol(formatAmount1,
                findCurrency(currencyCode).getNumericCode() + "");
        }
        resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_successful_normal));
        amountText.setText(formatAmount);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the OK button finishes the activity, but every click is still reported to
        // instrumentation.
        if (id == R.id.euob_pay_result_ok) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 查找currency
     *
     * @param currencyCode 传入的code
     * @return 返回一个currency
     */
    public Currency findCurrency(String currencyCode) {
        // Scans all available currencies for an exact, case-sensitive code match, so currencyCode
        // must not be null because equals is called on it. With no match, for example a lowercase
        // "eur", the default locale's currency is returned.
        Set<Currency> currencies = Currency.getAvailableCurrencies();
        for (Currency currencyIter : currencies) {
            if (currencyCode.equals(currencyIter.getCurrencyCode())) {
                return currencyIter;
            }
        }
        return Currency.getInstance(Locale.getDefault());
    }
}
