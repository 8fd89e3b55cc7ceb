/*
 * Scans a ticket code with the inherited HMS scan view and hands the first decoded value to a
 * ticket form, then closes itself. onCreate wraps the launching intent, binds the tip and torch
 * views, and registers the result callback on the inherited scan view. Both the scan callback and
 * the manual-entry click pick the target screen the same way, from the "jumpType" extra, and copy
 * every extra of the launching intent into the new intent. The click handler also toggles the
 * torch, tracking its state in a local flag that swaps the button icon and label.
 */
package com.huawei.wallet.pass.oversea.ticket.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.oversea.ScanBaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ScanTicketCardActivity extends ScanBaseActivity implements View.OnClickListener {
    /**
     * Wraps the launching intent; its "jumpType" extra decides whether results go to the edit
     * screen or the add screen.
     */
    private SafeIntent safeIntent ;
    /**
     * Torch state kept only here; it is flipped on each light click and never read back from the
     * scan view.
     */
    private boolean lightOn = false;
    private TextView contentTips;
    private RemoteView remoteView;
    private ImageView lightButton;
    private ClickListenerUtil clickListenerUtil;
    private TextView membershipLightText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.safeIntent = new SafeIntent(getIntent());
        this.clickListenerUtil = new ClickListenerUtil();
        // Alias of the inherited scan view, so the callback registered in setupWindow lands on
        // that same object.
        this.remoteView = this.remoteBaseView;
        applyNavigationBarTranslucent();
        setupWindow();
    }

    /**
     * Binds the views that onClick later updates, so it must run before any torch click is
     * handled.
     */
    private void applyNavigationBarTranslucent() {
        this.lightButton = (ImageView) findViewById(R.id.btn_light);
        this.contentTips = (TextView) findViewById(R.id.content_tips);
        this.contentTips.setText(getResources().getString(R.string.ps_trans_ticket_content_tip));
        this.membershipLightText = (TextView) findViewById(R.id.btn_membership_light_tv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setTitle(getResources().getString(R.string.ps_membership_ticket_head));
        }
    }

    private void setupWindow() {
        this.remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                LogC.i("oversea_ScanTicketCardActivity", "onResult  result", false);
                // An empty or null batch is only logged and returns without leaving the screen, so
                // scanning can go on.
                if (result == null || result.length <= 0) {
                    LogC.i("oversea_ScanTicketCardActivity", "onResult  hmsMLVisionScans is empty", false);
                    return;
                }
                // Only the first result is used; if it is null or its original value is empty,
                // nothing happens.
                if (!(result[0] == null || TextUtils.isEmpty(result[0].getOriginalValue()))) {
                    Intent intent;
                    // Only a "jumpType" of exactly "editActivity" goes to EditTicketCardActivity;
                    // a missing extra or "addActivity" goes to TicketAddCardActivity.
                    if (ScanTicketCardActivity.this.safeIntent == null || !"editActivity".equals(ScanTicketCardActivity.this.safeIntent.getStringExtra("jumpType"))) {
                        intent = new Intent(ScanTicketCardActivity.this, TicketAddCardActivity.class);
                    } else {
                        intent = new Intent(ScanTicketCardActivity.this, EditTicketCardActivity.class);
                    }
                    // Forwards all original extras (for example classId and issuerId) and marks
                    // the form to show its retry-scan link.
                    intent.putExtras(ScanTicketCardActivity.this.getIntent());
                    intent.putExtra("showRetryScan", true);
                    intent.putExtra("scanResult", result[0].getOriginalValue());

                    SafeStartActivityUtil.startActivity(ScanTicketCardActivity.this, intent);
                    // Closing the scanner means a retry from the form starts a fresh scanner
                    // instead of returning here.
                    ScanTicketCardActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int viewId = v.getId();
        // A click rejected by clickListenerUtil is only logged and no branch below runs.
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.i("oversea_ScanTicketCardActivity", "whetherResponseClick is false", false);
        } else if (R.id.input_membership__by_user == viewId) {
            if (this.safeIntent == null || !"editActivity".equals(this.safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(this, TicketAddCardActivity.class);
            } else {
                intent = new Intent(this, EditTicketCardActivity.class);
            }
            intent.putExtras(getIntent());
            // Manual entry passes no scanResult and hides the retry link, so the form opens with
            // an empty card number.
            intent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else if (R.id.btn_light_rel == viewId) {
            if (this.remoteBaseView != null) {
                // switchLight's return value is only logged; the icon and label change from
                // lightOn alone.
                LogC.i("oversea_ScanTicketCardActivity", "switchLight view id " + this.remoteBaseView.switchLight(), false);
                // Going from off to on shows the flash-off icon and "off" text so the button
                // offers to turn the torch off.
                if (!this.lightOn) {
                    this.lightOn = true;
                    this.lightButton.setBackgroundResource(R.drawable.ic_flash_off);
                    this.membershipLightText.setText(getResources().getString(R.string.bank_card_scan_off));
                    return;
                }
                this.lightOn = false;
                this.lightButton.setBackgroundResource(R.drawable.ic_bank_scan_light);
                this.membershipLightText.setText(getResources().getString(R.string.bank_card_scan_light_tips));
            }
        } else {
            LogC.i("oversea_ScanTicketCardActivity", "onClick view id " + viewId, false);
        }
    }
}
