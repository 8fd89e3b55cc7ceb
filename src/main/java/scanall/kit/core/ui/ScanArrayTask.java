package scanall.kit.core.ui;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.activity.ScanallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The codes decoded from a frame, of which the first holds a value: shown as ScanResultTask does,
 * leaving out codes without a value.
 */
public class ScanArrayTask extends ScanResultTask {
    public ScanArrayTask(ScanallActivity activity, HmsScan[] scans) {
        super(activity, Arrays.asList(scans), withValue(scans));
    }

    private static List<HmsScan> withValue(HmsScan[] scans) {
        List<HmsScan> list = new ArrayList<>();
        for (HmsScan scan : scans) {
            if (scan != null && scan.getOriginalValue() != null && !scan.getOriginalValue().isEmpty()) {
                list.add(scan);
            }
        }
        return list;
    }
}
