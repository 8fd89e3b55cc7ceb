/*
 * Shows a screen telling the user that a trade is still processing, and closes it when the
 * acknowledge button is tapped. init binds the views first, then sets the header and a window
 * title built from the trade title plus the two tip texts, then wires the button.
 */
package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Shows that a recharge or withdrawal is taking too long.
 */
public class PetalPayOverTimeActivity extends BaseMvpActivity {
    private static final String TAG = "PetalPayOverTimeActivity";

    private HwButton knownButton;
    private TextView processingTipView;
    private TextView resultTipView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_overtime;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Must run before showTitle, because buildTitle reads the tip views; otherwise both fields
        // are still null and the title holds only the trade title.
        bindViews();
        showTitle();
        initEvent();
    }

    @Override
    public void addPresenters() {
    }

    /**
     * Uses the recharge title for recharge trades and the withdraw title otherwise.
     */
    private void showTitle() {
        String tradeType = new SafeIntent(getIntent()).getStringExtra("trade_type");
        // TextUtils.equals handles null, so a missing "trade_type" extra falls through to the
        // withdraw title.
        String title = getString(TextUtils.equals(tradeType, "recharge")
                ? R.string.petalpay_recharge_title : R.string.petalpay_withdraw_title);
        showHead(title);
        // The window title becomes, for example, "trade title,processing tip,result tip".
        setTitle(buildTitle(title));
    }

    private void initEvent() {
        knownButton.setOnClickListener(this::finishOnClick);
    }

    private void finishOnClick(View v) {
        LogPetalPay.info(TAG, "finish click");
        finish();
    }

    private String buildTitle(String alterTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append(alterTitle);
        // findViewById returns null if the layout lacks this id; that tip and its comma are then
        // left out.
        if (processingTipView != null) {
            builder.append(",").append(processingTipView.getText());
        }
        if (resultTipView != null) {
            builder.append(",").append(resultTipView.getText());
        }
        return builder.toString();
    }

    private void bindViews() {
        knownButton = findViewById(R.id.aprs_bt_known);
        processingTipView = findViewById(R.id.aprs_tv_processing_tip);
        resultTipView = findViewById(R.id.aprs_tv_result_tip);
    }
}
