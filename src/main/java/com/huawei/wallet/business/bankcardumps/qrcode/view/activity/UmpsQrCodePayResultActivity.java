/*
 * Shows the outcome of a QR code payment using extras on the launching intent. onCreate binds the
 * views, then reads the "result" extra. "success" fills in the merchant, the amount and an
 * optional discount. Any other value, including a missing one, hides the amount rows and shows a
 * failure icon with a message chosen by the result string. Every display method shares the view
 * fields set in initViews, so initViews has to run before the intent is handled. The OK button
 * only closes the screen.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.util.CurrencyUtil;

public class UmpsQrCodePayResultActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout amountLayout;
    private TextView actualAmount;
    private Button okButton;
    private TextView merchantName;
    private TextView payAmount;
    private RelativeLayout discountLayout;
    private TextView discountAmount;
    private ImageView resultImage;
    private ImageView umpsImage;
    private TextView failNotice;
    private TextView titleText;
    private LinearLayout topLayout;

    @RequiresApi(api = 19)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.activity_umps_qr_code_pay_result);
        // Views must be bound first, because handleIntent and setListeners dereference these
        // fields.
        initViews();
        handleIntent();
        setListeners();
    }

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.umps_pay_result_image);
        umpsImage = (ImageView) findViewById(R.id.umps_image);
        failNotice = (TextView) findViewById(R.id.pay_result_fail_notice);
        titleText = (TextView) findViewById(R.id.umps_pay_result_title);
        merchantName = (TextView) findViewById(R.id.umps_merchant_name);
        payAmount = (TextView) findViewById(R.id.umps_pay_amount);
        actualAmount = (TextView) findViewById(R.id.umps_pay_actual_amount);
        discountAmount = (TextView) findViewById(R.id.umps_pay_discount_amount);
        discountLayout = (RelativeLayout) findViewById(R.id.umps_pay_discount_layout);
        amountLayout = (RelativeLayout) findViewById(R.id.umps_pay_amount_layout);
        topLayout = (LinearLayout) findViewById(R.id.umps_ll_pay_result_top);
        okButton = (Button) findViewById(R.id.umps_pay_result_ok);
    }

    @RequiresApi(api = 19)
    private void handleIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        String result = intent.getStringExtra("result");
        // TextUtils.equals treats a null result as unequal, so a missing extra falls into the
        // failure branch.
        if (TextUtils.equals("success", result)) {
            showSuccessResult(intent);
        } else {
            showFailureResult(intent);
        }
    }

    @RequiresApi(api = 19)
    private void showSuccessResult(SafeIntent intent) {
        String amount = intent.getStringExtra("amount");
        String currency = intent.getStringExtra("currency");
        // The raw amount is formatted with its currency once, and the same text is shown as both
        // the order amount and the actual amount.
        String moneyTmp = CurrencyUtil.getCurrencyAmount(amount, currency);
        merchantName.setText(intent.getStringExtra("merchantName"));
        payAmount.setText(moneyTmp);
        resultImage.setBackground(getResources()
                .getDrawable(com.huawei.wallet.business.financialcommon.R.drawable.ic_pay_result_huaweipay));
        actualAmount.setText(moneyTmp);
        // The presence of the extra decides whether the discount row shows, not its value; the
        // discount is formatted with the payment currency.
        if (intent.hasExtra("discount")) {
            String discountMoneyTmp = CurrencyUtil.getCurrencyAmount(intent.getStringExtra("discount"), currency);
            discountAmount.setText(discountMoneyTmp);
        } else {
            this.discountLayout.setVisibility(View.GONE);
        }
    }

    private void showFailureResult(SafeIntent intent) {
        // These two steps run for every non-success result before the specific cases below, so the
        // failure icon and adjusted layout apply even to unrecognised result strings.
        resultImage.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
        adjustLayoutGravity();
        // The three checks are independent ifs on the same extra, so at most one can match. An
        // unrecognised value leaves the default title and shows no notice.
        if (TextUtils.equals("notSupportedQrCode", intent.getStringExtra("result"))) {
            titleText.setVisibility(View.GONE);
            String errInfo = this.getString(
                    com.huawei.wallet.business.financialresource.R.string.bankcard_umps_not_supported_qr_code);
            this.showErrorNotice(errInfo);
        }
        if (TextUtils.equals("notSupportedOperation", intent.getStringExtra("result"))) {
            titleText.setVisibility(View.GONE);
            String errInfo = this.getString(
                    com.huawei.wallet.business.financialresource.R.string.bankcard_umps_not_supported_operation);
            this.showErrorNotice(errInfo);
        }
        if (TextUtils.equals("failed", intent.getStringExtra("result"))) {
            titleText.setText(com.huawei.wallet.business.financialresource.R.string.alipay_pay_fail);
            // Only the failed case takes its message from the intent; a missing errorInfo leaves
            // the notice untouched.
            String errInfo = intent.getStringExtra("errorInfo");
            if (errInfo != null) {
                this.showErrorNotice(errInfo);
            }

            // -99 is the default when no errorCode extra is present, and it matches none of the
            // codes that trigger a toast.
            this.showErrorToast(intent.getIntExtra("errorCode", -99));
        }
        // These rows are hidden for every failure kind, whichever branch above ran.
        umpsImage.setVisibility(View.GONE);
        merchantName.setVisibility(View.GONE);
        payAmount.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
    }

    private void showErrorNotice(String errInfo) {
        // If the notice view was not found in the layout, the message is dropped.
        if (failNotice != null) {
            failNotice.setText(errInfo);
            failNotice.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorToast(int errorCode) {
        // Only these three codes show the toast; any other code, including the -99 default, shows
        // nothing extra.
        if (errorCode == -11 || errorCode == -2 || errorCode == -12) {
            ToastManager.show(this, getString(R.string.bankcard_umps_retrun_error_17_message));
        }
    }

    private void adjustLayoutGravity() {
        // Copies the existing size parameters into new FrameLayout parameters so that only the
        // gravity changes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topLayout.getLayoutParams());
        params.gravity = 16;
        topLayout.setLayoutParams(params);
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button registers this listener, and tapping it closes the screen.
        if (v.getId() == R.id.umps_pay_result_ok) {
            finish();
        }

    }
}
