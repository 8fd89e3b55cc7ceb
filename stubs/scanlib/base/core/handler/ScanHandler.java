// Stand-in for scanlib.base.core.handler.ScanHandler (the scan-all feature's scan kit): hands a
// scanned code on. The kit's matching of codes to other apps is not rebuilt: the code's text is
// shown.
package scanlib.base.core.handler;

import android.app.Activity;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.HtmlActivity;

import java.util.List;

public final class ScanHandler {
    private ScanHandler() {
    }

    public static void handleScanResult(String value, List<?> intents, String type, HmsScan hmsScan, Object globalInfo,
            Activity activity) {
        HtmlActivity.startWithUrl(activity, value);
    }
}
