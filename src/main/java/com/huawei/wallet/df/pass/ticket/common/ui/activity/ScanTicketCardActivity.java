/*
 * Scan screen for adding or editing a ticket card: it reuses the base activity's scan view and
 * leaves when a code is decoded or the take-photo button is tapped. Either way it opens the edit
 * ticket screen when the launching intent's jumpType extra equals "editActivity", and the add
 * ticket screen otherwise, then finishes itself. All original extras are forwarded, plus
 * showRetryScan (true after a scan, false after the button) and, for a scan, the decoded text
 * under scanResult. onCreate must set safeIntent and clickListenerUtil before the callback and
 * click handler read them.
 */
package com.huawei.wallet.df.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.pass.common.ui.qrcode.ScanBaseActivity;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.common.ui.activity.EditTicketCardActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketAddCardActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ScanTicketCardActivity extends ScanBaseActivity implements View.OnClickListener {
    public static final String TAG = "oversea_ScanTicketCardActivity";
    /**
     * Wrapper around the launching intent, created in onCreate; both navigation paths read its
     * jumpType extra to choose the target screen.
     */
    public SafeIntent safeIntent;
    /**
     * Alias of the base class's remoteView, assigned in onCreate before the result callback is
     * registered on it.
     */
    public RemoteView scanView;

    /**
     * Guards against rapid repeated taps; onClick ignores any click it rejects.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Only the first scan result is used. A null or empty array is only logged, and a first result
     * with no original value is dropped silently, so the screen stays open in both cases.
     */
    private void initResultCallback() {
        scanView.setOnResultCallback(new OnResultCallback() {
            /**
             * scan code get result callback
             *
             * @param result Result
             */
            @Override
            public void onResult(HmsScan[] result) {
                LogC.infoWithFlag(TAG, "onResult  result", false);
                if (result != null && result.length > 0) {
                    HmsScanBase hmsScan = result[0];
                    if (hmsScan != null && !TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                        Intent jumpIntent;
                        if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                            jumpIntent = new Intent(ScanTicketCardActivity.this, EditTicketCardActivity.class);
                        } else {
                            jumpIntent = new Intent(ScanTicketCardActivity.this, TicketAddCardActivity.class);
                        }
                        // Caller extras are copied first, so the putExtra calls below override any
                        // same-named extras from the caller.
                        jumpIntent.putExtras(getIntent());
                        jumpIntent.putExtra("showRetryScan", true);
                        jumpIntent.putExtra("scanResult", result[0].getOriginalValue());
                        SafeStartActivityUtil.startActivityPlain(ScanTicketCardActivity.this, jumpIntent);
                        // Finishing removes the scanner from the back stack, so going back from
                        // the ticket screen does not reopen it.
                        finish();
                    }
                } else {
                    LogC.infoWithFlag(TAG, "onResult  hmsMLVisionScans is empty", false);
                }
            }
        });
    }

    private void initView() {
        contentTextView.setText(getResources().getString(R.string.ps_trans_ticket_content_tip));
        titleView.setText(R.string.ps_membership_ticket_head);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Rejected clicks are still passed to the click instrumentation before returning, so every
        // tap is reported.
        if (!clickListenerUtil.isAllowedClick()) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Only the take-photo button navigates; clicks on any other view are just reported.
        if (com.huawei.wallet.customview.R.id.common_scan_btn_takephoto == id) {
            Intent jumpIntent;
            if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                jumpIntent = new Intent(ScanTicketCardActivity.this, EditTicketCardActivity.class);
            } else {
                jumpIntent = new Intent(ScanTicketCardActivity.this, TicketAddCardActivity.class);
            }
            jumpIntent.putExtras(getIntent());
            // False marks the card as not filled from a scan; no scanResult extra is added on this
            // path.
            jumpIntent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivityPlain(ScanTicketCardActivity.this, jumpIntent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safeIntent = new SafeIntent(getIntent());

        //防重击工具类
        clickListenerUtil = new ClickListenerUtil();

        // remoteView comes from the base class and is read only after super.onCreate has run.
        scanView = remoteView;
        initView();
        initResultCallback();
    }
}
