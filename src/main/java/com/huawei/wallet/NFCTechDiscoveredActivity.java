/*
 * Handles the platform's TECH_DISCOVERED intent by reporting an analytics event and handing the
 * detected Tag to MainActivity. onCreate stops at once on devices flagged by isOtherPhone;
 * otherwise handleTechTag checks the action, reports, closes open wallet activities, starts
 * MainActivity with the tag under "techTag" and stores a preference flag. Every path finishes this
 * activity, so it never stays on screen.
 */
package com.huawei.wallet;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class NFCTechDiscoveredActivity extends BaseReportActivity {
    public static final String EXTRA_TECH_TAG = "techTag";
    /**
     * Preference key written as true once a tag has been forwarded to MainActivity.
     */
    public static final String KEY_FROM_TECH_DISCOVERED = "fromTechDiscorvered";
    public static final String REPORT_EVENT_ID = "wallet_nfc_tech";
    public static final String TAG = "NFCTechDiscoveredActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        LogC.infoWithFlag(TAG, "[techTag] onCreate", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.error(TAG, "[techTag] isThirdPartyPhone and return");
            finish();
            return;
        }
        handleTechTag(safeIntent);
    }

    public void handleTechTag(SafeIntent intent) {
        LogC.debugWithFlag(TAG, "[techTag] handleTechTag " + intent.getAction(), false);
        // Any other action is logged and the activity closes without reporting.
        if ("android.nfc.action.TECH_DISCOVERED".equals(intent.getAction())) {
            Tag detectedTag = IntentUtils.z(intent, "android.nfc.extra.TAG", Tag.class);
            // The report is sent before the null check, so every TECH_DISCOVERED intent is
            // counted, including ones that carry no Tag.
            ReportUtil.newBuilder(REPORT_EVENT_ID).edit(new ReportUtil.SetParamsEditor() {
                @Override
                public void apply(LinkedHashMap<String, String> params) {
                    params.put("action", "receive NFC Tech");
                    NfcHianalyticsUtil.fillCommonFields(NFCTechDiscoveredActivity.this, params);
                }
            }).setBiType().build().report();
            if (detectedTag == null) {
                LogC.errorWithFlagRaw(TAG, "[techTag] detectedTag null", false);
                finish();
                return;
            }
            LogC.infoWithFlag(TAG, "[techTag] handleTechTag techList " + Arrays.toString(detectedTag.getTechList()), false);
            // Open wallet activities are finished before MainActivity is started, so the tag is
            // delivered to a newly started main screen.
            WalletActivityManager.finishAllActivities();
            Intent activityIntent = new SafeIntent(new Intent(this, MainActivity.class));
            activityIntent.putExtra(EXTRA_TECH_TAG, detectedTag);
            SafeStartActivityUtil.startActivityPlain(this, activityIntent);
            // The flag is stored only on the forwarding path, never when the action differs or the
            // tag is missing.
            NFCPreferences.getInstance(this).putBoolean(KEY_FROM_TECH_DISCOVERED, true);
            finish();
            return;
        }
        LogC.info(TAG, "[techTag] handleTechTag action not match , return");
        finish();
    }
}
