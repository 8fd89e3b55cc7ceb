/*
 * Shows the outcome of a mobile rebind from two intent extras, a success flag and an optional
 * error text. On success it shows the success icon and text, and posts a RebindSuccessEvent on the
 * default EventBus, which RebindMobileActivity receives to close itself. On failure it shows the
 * failure icon and text, plus the error cause when one was passed. The finish button closes only
 * this screen.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.event.RebindSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class RebindMobileResultActivity extends CommonBaseActivity implements View.OnClickListener {
    public static final String KEY_REBIND_RESULT = "key_rebind_mobile_result";

    public static final String KEY_ERROR_INFO = "key_rebind_mobile_error_info";

    public static final String TAG = "RebindMobileResultActivity";

    // 结果图片
    public ImageView resultIcon;

    // 结果文本
    public HwTextView resultText;

    public HwTextView causeText;

    // 按钮
    public HwButton finishButton;

    public boolean success;

    public String errorInfo;

    private void readInputExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing flag counts as failure.
        success = safeIntent.getBooleanExtra(KEY_REBIND_RESULT, false);
        errorInfo = safeIntent.getStringExtra(KEY_ERROR_INFO);
    }

    private void initView() {
        resultIcon = findViewById(R.id.img_op);
        resultText = findViewById(R.id.tv_op_result);
        finishButton = findViewById(R.id.btn_finish);
        causeText = findViewById(R.id.tv_cause);
        finishButton.setOnClickListener(this);
       // Relies on readInputExtras having run first, which the order in onCreate ensures.
       if (success) {
            resultIcon.setImageResource(R.drawable.ic_successful_normal);
            resultText.setText(getString(R.string.paychange_rebind_phone_op_default_success));
           // 发送换绑成功消息
           RebindSuccessEvent event = new RebindSuccessEvent("rebind mobile number success!");
           // The event is posted during view setup, so each creation of this screen with a true
           // flag posts it again.
           EventBus.getDefault().post(event);
       } else {
            resultIcon.setImageResource(R.drawable.ic_failure_normal);
            resultText.setText(getString(R.string.paychange_rebind_phone_op_default_failed));

            // Without error text, causeText keeps whatever its layout defines.
            if (!TextUtils.isEmpty(errorInfo)) {
                causeText.setText(errorInfo);
            }
       }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_finish) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_mobile_success);
        setTitle(R.string.paychange_rebind_title);

        readInputExtras();
        initView();
    }

}
