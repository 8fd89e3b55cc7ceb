/*
 * Shows the outcome of a QR payment from the intent extras: a result value of "success" shows the
 * merchant and the total, and any other value, including a missing one, shows the failure layout
 * with an optional error notice. The screen orientation is locked to portrait unless the device
 * type is 1, and this check runs again on every configuration change. The OK button closes the
 * page.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.customview.util.UiUtil;

public class ZapperQrCodePayResultActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout topLayout;
    public ImageView resultImage;
    public TextView titleText;
    public TextView failNoticeText;
    public TextView merchantNameText;
    public TextView totalAmountText;
    public Button okButton;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set, so the requested orientation applies from the first
        // frame; onConfigurationChanged repeats it.
        updateOrientation();
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.activity_zapper_qr_code_pay_result);

        initView();
        // Must follow initView, because the show methods write into the views that initView finds.
        initData();
        initListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    private void updateOrientation() {
        int deviceType = UiUtil.getDeviceType(this);
        if (1 != deviceType) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    private void initView() {
        topLayout = (LinearLayout)findViewById(R.id.zapper_ll_pay_result_top);
        resultImage = (ImageView)findViewById(R.id.zapper_pay_result_image);
        failNoticeText = (TextView)findViewById(R.id.pay_result_fail_notice);
        titleText = (TextView)findViewById(R.id.zapper_pay_result_title);
        merchantNameText = (TextView) findViewById(R.id.zapper_merchant_name);
        totalAmountText = (TextView) findViewById(R.id.zapper_pay_total_amount);
        okButton = (Button) findViewById(R.id.zapper_pay_result_ok);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        String result = intent.getStringExtra("result");
        if (TextUtils.equals("success", result)) {
            showSuccessResult(intent);
        } else {
            showFailResult(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void showSuccessResult(SafeIntent intent) {
        titleText.setText(getString(R.string.pay_success));
        String amount = intent.getStringExtra("totalAmount");
        merchantNameText.setText(intent.getStringExtra("merchantName"));
        totalAmountText.setText(amount);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pay_result_huaweipay);
        resultImage.setBackground(drawable);
    }

    /**
     * Hides the merchant and amount rows and centers the remaining top block. The error notice is
     * shown only when an errorInfo extra is present; otherwise failNoticeText keeps its layout
     * default.
     */
    public final void showFailResult(SafeIntent intent) {
        titleText.setText(getString(R.string.pay_fail));
        resultImage.setImageResource(R.drawable.ic_failure_normal);
        centerTopLayout();
        String errorInfo = intent.getStringExtra("errorInfo");
        if (errorInfo != null) {
            showFailNotice(errorInfo);
        }
        merchantNameText.setVisibility(View.GONE);
        totalAmountText.setVisibility(View.GONE);
    }

    public final void centerTopLayout() {
        // Copies the current size into new FrameLayout parameters and changes only the gravity.
        // This relies on the top layout's parent being a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topLayout.getLayoutParams());
        params.gravity = Gravity.CENTER_VERTICAL;
        topLayout.setLayoutParams(params);
    }

    public final void showFailNotice(String notice) {
        // Guarded against null in case the layout has no notice view.
        if (failNoticeText != null) {
            failNoticeText.setText(notice);
            failNoticeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    private void initListener() {
        okButton.setOnClickListener(this);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Only the OK button closes the page, but every click is still reported to analytics
        // below.
        if (v.getId() == R.id.zapper_pay_result_ok) {
                this.finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
