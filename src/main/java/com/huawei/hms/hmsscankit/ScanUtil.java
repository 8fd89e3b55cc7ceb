package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

/**
 * Entry points of the scan kit: decode codes in a bitmap or frame, or start the scanning screen.
 */
public final class ScanUtil {
    public static final int SUCCESS = 0;

    public static final int ERROR_INVALID_PARAM = 1;

    private ScanUtil() {
    }

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return bitmap == null ? new HmsScan[0] : detectForHmsDector(context, MLFrame.fromBitmap(bitmap), options);
    }

    public static HmsScan[] detectForHmsDector(Context context, MLFrame frame, HmsScanAnalyzerOptions options) {
        HmsScanAnalyzerOptions opts = options == null ? new HmsScanAnalyzerOptions.Creator().create() : options;
        SparseArray<HmsScan> found = new HmsScanAnalyzer(opts).analyseFrame(frame);
        HmsScan[] scans = new HmsScan[found.size()];
        for (int i = 0; i < scans.length; i++) {
            scans[i] = found.valueAt(i);
        }
        return scans;
    }

    /**
     * Starts the scanning screen for every code type; the code comes back in onActivityResult as
     * the SCAN_RESULT extra.
     */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        if (activity == null) {
            return ERROR_INVALID_PARAM;
        }
        Intent intent = new Intent(activity, ScanKitOffSceenActivity.class);
        intent.putExtra("ScanFormatValue", 0);
        activity.startActivityForResult(intent, requestCode);
        return SUCCESS;
    }

    /**
     * Deep-link handling is answered by HMS Core, which this host does not have: no deep link.
     */
    public static Bundle queryDeepLinkInfo(Context context, Bundle value) {
        return null;
    }
}
