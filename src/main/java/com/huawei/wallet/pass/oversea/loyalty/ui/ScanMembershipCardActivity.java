/*
 * Runs a camera scan for a membership card code and forwards the first usable result, or a
 * manual-entry request, to the next screen. onCreate takes the scanner view from the base class,
 * sets the tip text and action bar title, then registers a result callback. Both that callback and
 * onClick choose the destination from the incoming jumpType extra: the edit screen, the domestic
 * add flow, or ScanResultActivity by default. Each copies all incoming extras onto the outgoing
 * intent. A torch button toggles the light through the scanner view and keeps its icon and tip in
 * step with lightOn.
 */
package com.huawei.wallet.pass.oversea.loyalty.ui;

import android.app.ActionBar;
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
import com.huawei.wallet.pass.membership.scan.EditScanMembershipCardActivity;
import com.huawei.wallet.pass.oversea.ScanBaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ScanMembershipCardActivity extends ScanBaseActivity implements View.OnClickListener {

    private ClickListenerUtil clickListenerUtil;
    private SafeIntent safeIntent;
    private ImageView lightButton;
    /**
     * Tracks whether the torch is on. It changes only after switchLight reports success, so the
     * icon follows what the call reported.
     */
    private boolean lightOn = false;

    private TextView contentTips;
    private TextView lightTipsView;
    private RemoteView remoteView;
    /**
     * Set once the first non-empty scan is accepted. Later callbacks return early, so only one
     * next screen is opened.
     */
    private boolean resultReceived = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickListenerUtil = new ClickListenerUtil();
        safeIntent = new SafeIntent(getIntent());
        // Uses the scanner view held by the base class after super.onCreate has run. setupWindow
        // must come after this assignment so its callback attaches to this view.
        remoteView = remoteBaseView;
        applyStatusBarColor();
        setupWindow();
    }

    /**
     * Looks up the torch and tip views, sets the scan tip and, on API 21 and up, the action bar
     * title. The views found here are used later by onClick.
     */
    private void applyStatusBarColor() {
        lightButton = (ImageView) findViewById(R.id.btn_light);
        contentTips = (TextView) findViewById(R.id.content_tips);
        contentTips.setText(getResources().getString(R.string.ps_membership_content_tip));
        lightTipsView = (TextView) findViewById(R.id.btn_membership_light_tv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = getActionBar();
            actionBar.setTitle(getResources().getString(R.string.ps_membership_membership_card_head));
        }
    }

    private void setupWindow() {
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                if (resultReceived) {
                    return;
                }
                LogC.i("oversea_ScanMembershipCardActivity", "onResult  result", false);
                //check result
                if (result == null || result.length <= 0) {
                    LogC.i("oversea_ScanMembershipCardActivity", "onResult  hmsMLVisionScans is empty", false);
                    return;
                }

                // Only the first decoded code is used. A null entry or empty text is ignored and
                // scanning goes on, since resultReceived stays false.
                if (result[0] == null || TextUtils.isEmpty(result[0].getOriginalValue())) {
                    return;
                }
                resultReceived = true;
                Intent intent;
                // "editActivity" opens the edit screen marked as a scan. "china_card_add" opens
                // the domestic add screen inside this package. Any other or missing jumpType goes
                // to ScanResultActivity.
                if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                    intent = new Intent(ScanMembershipCardActivity.this, EditMembershipCardActivity.class);
                    intent.putExtra("isScan", true);
                }else if(safeIntent != null &&"china_card_add".equals(safeIntent.getStringExtra("jumpType"))){
                    intent = new Intent(ScanMembershipCardActivity.this, EditScanMembershipCardActivity.class);
                    intent.setPackage(getPackageName());
                    intent.putExtra("addCard", true);
                    LogC.i("oversea_ScanMembershipCardActivity", "mgq,jump to EditMembershipCardActivity");
                } else {
                    intent = new Intent(ScanMembershipCardActivity.this, ScanResultActivity.class);
                }
                // All incoming extras are copied first, so the putExtra calls below override
                // same-named ones; for example, an incoming showRetryScan of false becomes true.
                intent.putExtras(getIntent());
                intent.putExtra("showRetryScan", true);
                intent.putExtra("scanResult", result[0].getOriginalValue());
                // Any scan type other than QR is labelled codabar. ScanResultActivity then accepts
                // it only if the text is all digits.
                intent.putExtra("barCodeType", result[0].getScanType() == HmsScan.QRCODE_SCAN_TYPE ? "qrCode" : "codabar");
                // In the domestic add flow with edit_flag "edit", the data goes back to the caller
                // as this activity's result instead of opening a new screen. Both branches then
                // finish.
                if (safeIntent != null && "china_card_add".equals(safeIntent.getStringExtra("jumpType"))&&"edit".equals(safeIntent.getStringExtra("edit_flag"))) {
                    setResult(RESULT_OK, intent);
                } else {
                    SafeStartActivityUtil.startActivity(ScanMembershipCardActivity.this, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Debounces clicks; a rejected click does nothing.
        if (!clickListenerUtil.whetherResponseClick()) {
            LogC.i("oversea_ScanMembershipCardActivity", "membership whetherResponseClick is false", false);
            return;
        }
        // Manual entry uses the same destinations as a scan but adds no scanResult and sets
        // showRetryScan to false. The result screen then shows an empty card number and keeps the
        // retry link hidden.
        if (R.id.input_membership__by_user == viewId) {
            Intent intent;
            if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(ScanMembershipCardActivity.this, EditMembershipCardActivity.class);
            }else if(safeIntent != null &&"china_card_add".equals(safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(ScanMembershipCardActivity.this, EditScanMembershipCardActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("addCard", true);
                LogC.i("oversea_ScanMembershipCardActivity", "mgq,jump to EditMembershipCardActivity");
            }else {
                intent = new Intent(ScanMembershipCardActivity.this, ScanResultActivity.class);

            }
            intent.putExtras(getIntent());
            intent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivity(ScanMembershipCardActivity.this, intent);
            finish();
        } else if (R.id.btn_light_rel == viewId) {
            if (remoteView != null) {
                boolean isSwitchSuccess = remoteView.switchLight();
                LogC.i("oversea_ScanMembershipCardActivity", "switchLight view id " + isSwitchSuccess, false);
                // If the switch fails, lightOn, the icon and the tip keep their current values.
                if (!isSwitchSuccess) {
                    return;
                }
                if (!lightOn) {
                    lightOn = true;
                    lightButton.setBackgroundResource(R.drawable.ic_flash_off);
                    lightTipsView.setText(getResources().getString(R.string.bank_card_scan_off));
                } else {
                    // Torch was on, so this sets lightOn back to false and restores the turn-on
                    // icon and tip.
                    lightOn = !lightOn;
                    lightButton.setBackgroundResource(R.drawable.ic_bank_scan_light);
                    lightTipsView.setText(getResources().getString(R.string.bank_card_scan_light_tips));
                }
            }
        } else {
            LogC.i("oversea_ScanMembershipCardActivity", "onClick view id " + viewId, false);
        }

    }
}
