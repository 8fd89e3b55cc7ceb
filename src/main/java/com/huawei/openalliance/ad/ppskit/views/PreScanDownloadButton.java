/*
 * Download button variant whose cancel state uses a pre-scan background drawable and the accent
 * color, both set in the constructor.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.adscore.R;

public class PreScanDownloadButton extends AppDownloadButtonStyle2 {

    public PreScanDownloadButton(Context context) {
        super(context);
        int bg = R.drawable.hiad_extand_landing_app_down_btn_pre_scan;
        // In elderly mode, the elderly variant of the pre-scan drawable replaces the standard one.
        if (ReceiverUtils.isElderlyMode(context)) {
            bg = R.drawable.hiad_extand_landing_app_down_btn_pre_scan_elderly;
        }
        setCancelDrawable(context.getResources().getDrawable(bg));
        setCancelColor(context.getResources().getColor(R.color.hiad_emui_accent));
    }
}
