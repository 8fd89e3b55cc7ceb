/*
 * Runs the gift card scanner: the base class supplies a scan-kit RemoteView, and this activity
 * registers for its decode results. The first non-empty result is forwarded to the edit screen
 * when jumpType is "editActivity", or to the add screen otherwise. The forwarded intent carries
 * all incoming extras plus the raw value, a retry flag and a code type, and this screen then
 * finishes. The manual-entry button follows the same routing without a scan value, and the light
 * button toggles the torch and swaps its icon and label.
 */
package com.huawei.wallet.pass.oversea.giftcards.ui;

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

public class GiftCardScanMembershipCardActivity extends ScanBaseActivity implements View.OnClickListener {
    private SafeIntent safeIntent;

    /**
     * Tracks the torch state locally; it is flipped on each light click rather than read back from
     * the view.
     */
    private boolean lightOn = false;
    private TextView lightText;
    private RemoteView remoteView;
    private TextView contentTips;

    private ImageView lightButton;
    /**
     * Set before the next activity is started, so later decode callbacks are ignored and only one
     * screen is opened per scan.
     */
    private boolean resultHandled = false;
    private ClickListenerUtil clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safeIntent = new SafeIntent(getIntent());
        // The RemoteView comes from ScanBaseActivity and must exist before the callback is
        // registered below.
        remoteView = remoteBaseView;
        clickListener = new ClickListenerUtil();
        setupWindow();
        applyStatusBarColor();
    }

    private void setupWindow() {

        contentTips = findViewById(R.id.content_tips);
        contentTips.setText(getResources().getString(R.string.ps_gift_card_content_tip));
        lightText = findViewById(R.id.btn_membership_light_tv);
        lightButton = findViewById(R.id.btn_light);
        // getActionBar is only used from API 21 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setTitle(getResources().getString(R.string.ps_membership_gift_card_head));
        }
    }

    private void applyStatusBarColor() {
        // Registers the decode callback; only the first element of a result array is used.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsMLVisionScans) {
                if (resultHandled) {
                    return;
                }
                LogC.i("oversea_GiftCardScanMembershipCardActivity", "onResult  result", false);
                if (null != hmsMLVisionScans && hmsMLVisionScans.length > 0) {
                    // A null first entry or an empty value does not set resultHandled, so a later
                    // frame can still produce a result.
                    if (null != hmsMLVisionScans[0] && !TextUtils.isEmpty(hmsMLVisionScans[0].getOriginalValue())) {
                        resultHandled = true;
                        Intent intent;
                        if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                            intent = new Intent(GiftCardScanMembershipCardActivity.this, EditGiftCardActivity.class);
                            intent.putExtra("isScan", true);
                        } else {
                            intent = new Intent(GiftCardScanMembershipCardActivity.this, GiftCardAddCardActivity.class);
                        }
                        // Copying the incoming extras keeps classId, issuerId, passType and the
                        // other values the target screen needs.
                        intent.putExtras(getIntent());
                        intent.putExtra("showRetryScan", true);
                        intent.putExtra("scanResult", hmsMLVisionScans[0].getOriginalValue());
                        String codeType = "qrCode";
                        // Only scan type 1 is labelled "qrCode"; any other type is labelled
                        // "codabar", which the add screen then requires to be numeric.
                        if (hmsMLVisionScans[0].getScanType() != 1) {
                            codeType = "codabar";
                        }
                        intent.putExtra("barCodeType", codeType);
                        SafeStartActivityUtil.startActivity(GiftCardScanMembershipCardActivity.this, intent);
                        finish();

                    }

                } else {
                    LogC.i("oversea_GiftCardScanMembershipCardActivity", "onResult  hmsMLVisionScans is empty", false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        LogC.i("oversea_GiftCardScanMembershipCardActivity", "onClick", false);
        // Clicks that the helper rejects are logged and dropped before any routing.
        if (!clickListener.whetherResponseClick()) {
            LogC.i("oversea_GiftCardScanMembershipCardActivity", "gift whetherResponseClick is false", false);
            return;
        }
        if (R.id.input_membership__by_user == vId) {
            Intent intent;
            if (safeIntent != null && "editActivity".equals(safeIntent.getStringExtra("jumpType"))) {
                intent = new Intent(this, EditGiftCardActivity.class);
            } else {
                intent = new Intent(this, GiftCardAddCardActivity.class);
            }
            intent.putExtras(getIntent());
            // No scan happened, so the target screen hides its retry option and receives no
            // scanResult or barCodeType.
            intent.putExtra("showRetryScan", false);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else if (R.id.btn_light_rel == vId) {
            if (remoteView != null) {
                // switchLight is called inside the log argument, so the torch toggles whenever the
                // view exists, and its return value is what gets logged.
                LogC.i("oversea_GiftCardScanMembershipCardActivity", "switchLight view id " + remoteView.switchLight(),
                    false);
                if (!lightOn) {
                    lightOn = true;
                    lightButton.setBackgroundResource(R.drawable.ic_flash_off);
                    lightText.setText(getResources().getString(R.string.bank_card_scan_off));
                } else {
                    lightOn = false;
                    lightButton.setBackgroundResource(R.drawable.ic_bank_scan_light);
                    lightText.setText(getResources().getString(R.string.bank_card_scan_light_tips));
                }
            }
        } else {
            LogC.i("oversea_GiftCardScanMembershipCardActivity", "onClick view id " + vId, false);
        }
    }

}
