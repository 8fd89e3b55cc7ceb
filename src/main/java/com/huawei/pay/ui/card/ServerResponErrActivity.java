/*
 * Shows a server error message passed in the "reason" extra, with an OK button that closes the
 * screen.
 */
package com.huawei.pay.ui.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class ServerResponErrActivity extends BaseActivity
        implements View.OnClickListener {
    public final static String TAG = "ServerResponErrActivity";

    public final static String EXTRA_REASON = "reason";

    public TextView failTitleView;

    public Button okButton;

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Only the OK button closes the screen; every click is still reported to analytics.
        if (v.getId() == R.id.ok_button) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate", false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_server_respon_err, null);
        setContentView(contentView);
        
        // A single space replaces the title text.
        setTitle(" ");
        UiUtil.setPadding(contentView, 0, 0, 0, 0);
        failTitleView = ((TextView) findViewById(R.id.tv_fail_title));

        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without the extra, the title view keeps the layout's default text.
        if (safeIntent.hasExtra(EXTRA_REASON)) {
            failTitleView.setText(safeIntent.getStringExtra(EXTRA_REASON));
        }

        okButton = (Button) findViewById(R.id.ok_button);
        // The button's minimum width is half the screen width, e.g. 1080 gives 540.
        int width = ScreenUtil.getScreenWidth(this.mContext) / 2;
        okButton.setMinWidth(width);
        okButton.setOnClickListener(this);
    }
}
