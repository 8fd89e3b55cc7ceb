/*
 * Scans a membership card code through the scan kit's remote view and passes the first non-empty
 * result to a follow-up screen chosen by the "jumpType" extra of the launching intent.
 * "editActivity" leads to EditMembershipCardActivity, "china_card_add" leads to
 * EditScanMembershipCardActivity, and any other value, or a null safeIntent, leads to
 * ScanResultActivity. onCreate must wrap the launch intent and alias the base class's remoteView
 * before initScanCallback attaches the result callback. The take-photo button in onClick routes by
 * the same rule, without a scan result and with showRetryScan false.
 */
package com.huawei.wallet.df.pass.membership.common.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.df.pass.common.ui.qrcode.ScanBaseActivity;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.scan.EditScanMembershipCardActivity;
import com.huawei.wallet.pass.membership.common.ui.EditMembershipCardActivity;
import com.huawei.wallet.pass.membership.common.ui.ScanResultActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ScanMembershipCardActivity extends ScanBaseActivity implements View.OnClickListener {
    public static final String TAG = "oversea_ScanMembershipCardActivity";
    // Set once the first valid scan result has been handled, so later results are ignored
    public boolean scanHandled = false;
    /**
     * Created in onCreate; onClick asks its isAllowedClick before acting on a click.
     */
    public ClickListenerUtil clickListenerUtil;
    public SafeIntent safeIntent;
    /**
     * Alias of the base class's remoteView, assigned in onCreate just before initScanCallback uses
     * it.
     */
    public RemoteView remoteView2;

    private void initScanCallback() {
        remoteView2.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsMLVisionScans) {
                Intent intent;
                // Once a result has been handled, later callbacks are dropped, so at most one
                // follow-up screen is launched.
                if (scanHandled) {
                    return;
                }
                LogC.m(ScanMembershipCardActivity.TAG, "onResult  result", false);
                if (hmsMLVisionScans == null || hmsMLVisionScans.length <= 0) {
                    LogC.m(ScanMembershipCardActivity.TAG, "onResult  hmsMLVisionScans is empty", false);
                    return;
                }
                // Only the first entry is used; a null entry or an empty original value returns
                // with scanHandled still false, so a later callback can still be handled.
                if (hmsMLVisionScans[0] == null || TextUtils.isEmpty(hmsMLVisionScans[0].getOriginalValue())) {
                    return;
                }
                scanHandled = true;
                if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                    intent = new Intent(ScanMembershipCardActivity.this, EditMembershipCardActivity.class);
                    intent.putExtra("isScan", true);
                } else if (safeIntent == null || !"china_card_add".equals(safeIntent.getStringExtra("jumpType"))) {
                    intent = new Intent(ScanMembershipCardActivity.this, ScanResultActivity.class);
                } else {
                    intent = new Intent(ScanMembershipCardActivity.this, EditScanMembershipCardActivity.class);
                    // The target intent is wrapped in a SafeIntent, pinned to this app's package
                    // and flagged addCard, and the wrapper then replaces intent.
                    SafeIntent addCardIntent = new SafeIntent(intent);
                    addCardIntent.setPackage(ScanMembershipCardActivity.this.getPackageName());
                    addCardIntent.putExtra("addCard", true);
                    LogC.k(ScanMembershipCardActivity.TAG, "initRemoteView jump to EditMembershipCardActivity");
                    intent = addCardIntent;
                }
                // All extras of the launching intent are copied first, so the scan extras put
                // afterwards override any extras with the same names.
                intent.putExtras(ScanMembershipCardActivity.this.getIntent());
                intent.putExtra("showRetryScan", true);
                intent.putExtra("scanResult", hmsMLVisionScans[0].getOriginalValue());
                // A scan type of 1 is labelled "qrCode"; every other type is labelled "codabar".
                intent.putExtra("barCodeType", hmsMLVisionScans[0].getScanType() == 1 ? "qrCode" : "codabar");
                // In the add-card flow with edit_flag "edit", the built intent is returned to the
                // caller as RESULT_OK (-1) instead of being started.
                if (safeIntent != null && "china_card_add".equals(safeIntent.getStringExtra("jumpType")) && "edit".equals(safeIntent.getStringExtra("edit_flag"))) {
                    ScanMembershipCardActivity.this.setResult(-1, intent);
                } else {
                    SafeStartActivityUtil.startActivity(ScanMembershipCardActivity.this, intent);
                }
                // Both branches end this screen, whether the result was returned or a new screen
                // was started.
                ScanMembershipCardActivity.this.finish();
            }
        });
    }

    private void initView() {
        // The add-card flow shows its own tip text; every other jumpType gets the general
        // membership tip.
        if (safeIntent != null && "china_card_add".equals(safeIntent.getStringExtra("jumpType"))) {
            contentTextView.setText(getResources().getString(R.string.ps_membership_scan_card_content_tip));
        } else {
            contentTextView.setText(getResources().getString(R.string.ps_membership_content_tip));
        }
        titleView.setText(R.string.ps_membership_membership_card_head);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A rejected click is still reported to click instrumentation before returning, as every
        // other path does at the end of the method.
        if (!this.clickListenerUtil.isAllowedClick()) {
            LogC.m(TAG, "membership whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Same routing as a scan result, but with no scanResult or barCodeType, and showRetryScan
        // false.
        if (com.huawei.wallet.customview.R.id.common_scan_btn_takephoto == id) {
            Intent intent;
            if (this.safeIntent != null && "editActivity".equals(this.safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(this, EditMembershipCardActivity.class);
            } else if (this.safeIntent == null || !"china_card_add".equals(this.safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(this, ScanResultActivity.class);
            } else {
                intent = new Intent(this, EditScanMembershipCardActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("addCard", true);
                LogC.k(TAG, "onClick jump to EditMembershipCardActivity");
            }
            intent.putExtras(getIntent());
            intent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.m(TAG, "onConfigurationChanged will be onConfigurationChanged", false);
        // Applies DisplayUtil.f when UiUtil.x holds and the current orientation is 2,
        // Configuration.ORIENTATION_LANDSCAPE.
        if (UiUtil.x(mContext) && mContext.getResources().getConfiguration().orientation == 2) {
            DisplayUtil.f(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same landscape check runs before super.onCreate, ahead of the base class setup.
        if (UiUtil.x(mContext) && mContext.getResources().getConfiguration().orientation == 2) {
            DisplayUtil.f(this);
        }
        super.onCreate(savedInstanceState);
        this.clickListenerUtil = new ClickListenerUtil();
        // The wrapped intent must exist before initView and the scan callback read its "jumpType"
        // extra.
        this.safeIntent = new SafeIntent(getIntent());
        this.remoteView2 = this.remoteView;
        initView();
        initScanCallback();
    }
}
