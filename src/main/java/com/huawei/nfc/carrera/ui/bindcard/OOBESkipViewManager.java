/*
 * Shows the OOBE skip button when asked. On a click that is not a repeat, it closes the current
 * activity and the OOBE entrance activity, reports analytics only if the agreement was accepted,
 * and sets a secure setting to 0. The constructor looks the button up at once, so the activity's
 * content view must already be set.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.LinkedHashMap;

public class OOBESkipViewManager {
    public static final String CLASS_NAME = OOBESkipViewManager.class.getName();
    public Activity activity;

    public OOBESkipViewManager(Activity context, boolean enableSkipView) {
        this.activity = context;
        if (enableSkipView) {
            bindSkipView();
        }
    }

    public static String getLogTag() {
        return CLASS_NAME;
    }

    /**
     * Static bridge used by the anonymous click listener to reach finishAddAndClose.
     */
    public static void handleSkip(OOBESkipViewManager manager) {
        manager.finishAddAndClose();
    }

    public final void bindSkipView() {
        HwButton hwButton = (HwButton) this.activity.findViewById(R.id.oobe_add_bank_card_skip);
        hwButton.setVisibility(View.VISIBLE);
        hwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // A repeated click is ignored but still passed to the click instrumentation.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    LogC.info(OOBESkipViewManager.getLogTag(), "double click");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                OOBESkipViewManager.handleSkip(OOBESkipViewManager.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void finishAddAndClose() {
        LogC.info(CLASS_NAME, "finishAddAndClose begin");
        if (this.activity == null) {
            LogC.error(CLASS_NAME, "activity is null");
            return;
        }
        // finish only schedules closing, so the activity object can still serve as context for the
        // reports below.
        this.activity.finish();
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
        // Reporting is skipped until the agreement has been accepted.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            String activityName = this.activity.getClass().getSimpleName();
            HiReportServerUtil.reportTrackEvent(this.activity, activityName, "back_Key", null, null, null, null);
            HiServerEventUtil.reportSceneEvent(this.activity, 10001L);
            WalletPublicEntranceCommonUtil.handEntryWithRecord(activityName, "", "oobe", WalletReportUtil.getActivityExternalPackageName(this.activity), true);
            BankHianalyticsUtil.reportLog(activityName, "click skip in InputCardNumActivity");
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
            NfcHianalyticsUtil.fillCommonFields(this.activity.getApplicationContext(), eventMap);
            eventMap.put("sceneID", String.valueOf(10001L));
            eventMap.put("action", "click skip in InputCardNumActivity");
            WalletReportUtil.reportBIEvent("OOBE_add_BankCard", eventMap);
        }
        // This runs whether or not the agreement was accepted, once the activity is not null.
        CommonUtil.putSettingsSecureInt(this.activity, "HwWalletAddCardPage", 0);
    }
}
