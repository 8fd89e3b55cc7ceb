package scanall.kit.core.model;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * A code picked for handling on the scan screen.
 */
public class ScanResult {
    private final HmsScan hmsScan;

    public ScanResult(HmsScan hmsScan) {
        this.hmsScan = hmsScan;
    }

    public HmsScan getHmsScan() {
        return hmsScan;
    }
}
