/*
 * Shows the outcome of a red packet action using values passed in the launching intent's extras.
 * onCreate sets the layout, then initData copies the extras into fields, then initViews binds the
 * views and fills them from those fields. The finish button closes the screen.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The type Red packet result activity
 */
public class PetalPayRedPacketResultActivity extends BaseUserAppActivity implements View.OnClickListener {
    private static final String TAG = PetalPayRedPacketResultActivity.class.getSimpleName();
    private HwButton finishButton;
    private HwImageView resultImage;
    private HwTextView problemText;
    private HwTextView reasonText;
    private HwTextView suggestText;

    private String head;
    private String result;
    private String resultDesc;
    private String errorCode;
    private String codeMsg;
    private boolean success;

    /**
     * When there are no extras, every field keeps its default: the strings stay null and success
     * stays false.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogPetalPay.warn(TAG, "initData -> bundle is null", false);
            return;
        }
        head = bundle.getString("head");
        result = bundle.getString("result");
        resultDesc = bundle.getString("resultDesc");
        // Bundle.getBoolean returns false for a missing key, so an absent flag shows the failure
        // icon.
        success = bundle.getBoolean("success");
        errorCode = bundle.getString("errorCode");
        codeMsg = bundle.getString("codeMsg");
    }

    /**
     * init view
     */
    private void initViews() {
        resultImage = findViewById(R.id.petalpay_redpacket_result_img);
        problemText = findViewById(R.id.petalpay_redpacket_problem);
        suggestText = findViewById(R.id.petalpay_redpacket_suggest);
        reasonText = findViewById(R.id.petalpay_redpacket_reason);
        finishButton = findViewById(R.id.petalpay_redpacket_result_page_finish);

        finishButton.setOnClickListener(this);

        if (head != null) {
            showHead(head);
        }
        resultImage.setImageResource(success
                ? R.drawable.ic_petal_successful_normal
                : R.drawable.ic_failure_normal);
        // Joins result and code; for example, result "Failed" with errorCode "1001" shows
        // "Failed(1001)", and a null part prints as the word null.
        problemText.setText(result + "(" + errorCode + ")");
        reasonText.setText(codeMsg);
        suggestText.setText(resultDesc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since findViewById only finds views once the layout is set.
        setContentView(R.layout.activity_petal_pay_red_packet_result);
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // A click is dropped if it follows another too quickly, or if the network is down, in
        // which case a toast shows and the screen stays open.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPetalPay.warn(TAG, "The network is not connected", false);
            showToast(R.string.petalpay_network_fail);
            return;
        }

        if (v.getId() == R.id.petalpay_redpacket_result_page_finish) {
            this.finish();
        }
    }
}
