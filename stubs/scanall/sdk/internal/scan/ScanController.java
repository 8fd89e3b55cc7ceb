// Stand-in for scanall.sdk.internal.scan.ScanController (the scan-all feature's scan kit): the
// host's scan callback and its white lists of codes.
package scanall.sdk.internal.scan;

import com.huawei.scanall.interfaces.IScanInterface;

import java.util.ArrayList;
import java.util.List;

public final class ScanController {
    private static final ScanController INSTANCE = new ScanController();
    private IScanInterface.IHmsScanCallback hmsScanCallback;
    private final List<String> whitelists = new ArrayList<>();
    private int filterLevel;

    public static ScanController getInstance() {
        return INSTANCE;
    }

    /** Ready once the host has given its scan callback. */
    public boolean isReady() {
        return hmsScanCallback != null;
    }

    /** The scan session's state; the scan engine is not rebuilt, so no session runs and it stays 0 (idle). */
    public int getState() {
        return 0;
    }

    /** Starts the controller's scan session again; with no engine there is nothing to restart. */
    public void refresh() {
    }

    public void setHmsScanCallback(IScanInterface.IHmsScanCallback callback) {
        this.hmsScanCallback = callback;
    }

    public void setWhitelists(List<String> list, int filterLevel) {
        whitelists.clear();
        if (list != null) {
            whitelists.addAll(list);
        }
        this.filterLevel = filterLevel;
    }
}
