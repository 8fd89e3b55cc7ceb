// Stand-in for scanall.sdk.internal.scan.EventNotifier (the scan-all feature's scan kit): the
// host's event callback.
package scanall.sdk.internal.scan;

import com.huawei.scanall.interfaces.IScanInterface;

public final class EventNotifier {
    public static IScanInterface.IEventNotifyCallback eventNotifyCallback;

    private EventNotifier() {
    }
}
