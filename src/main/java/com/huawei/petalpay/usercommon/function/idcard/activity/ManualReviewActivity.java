/*
 * Shows the manual-review result page, which tells the user how many days the review takes, and
 * passes back the upload response string the page was started with. onCreate sets the layout, then
 * initData reads the extra and initView fills in the text and wires up the finish button. Both
 * that button and the back key go through close, which returns RESULT_OK with the same string.
 */
package com.huawei.petalpay.usercommon.function.idcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * 人工审核页
 */
public class ManualReviewActivity extends PetalPayBaseActivity {

    /**
     * The same key is used to read the incoming extra and to put the string into the result
     * intent.
     */
    public static final String UPLOAD_RESPONSE_JSON_STR_KEY = "upload_response_json_str_key";

    /**
     * 默认人工审核时间
     */
    private static final int DEFAULT_MANUAL_REVIEW_DAY = 3;

    private String mUploadResponseStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petal_manual_review_result_activity);
        initData();
        initView();
    }

    private void initData() {
        mUploadResponseStr = new SafeIntent(getIntent()).getStringExtra(UPLOAD_RESPONSE_JSON_STR_KEY);
    }

    private void initView() {
        TextView textView = findViewById(R.id.petalpay_result_page_desc);
        // The day count is passed to the string resource as text, so with the default the
        // placeholder receives "3".
        textView.setText(getResources()
            .getString(R.string.petalpay_suspected_ps_manual_result_checking_desc, String.valueOf(DEFAULT_MANUAL_REVIEW_DAY)));
        HwButton button = findViewById(R.id.petalpay_result_page_finish);
        button.setOnClickListener(v -> close());
    }

    private void close() {
        Intent intent = new Intent();
        // The string is passed back exactly as it was read, so if the extra was never set, the
        // result carries it unset as well.
        intent.putExtra(UPLOAD_RESPONSE_JSON_STR_KEY, mUploadResponseStr);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

}
