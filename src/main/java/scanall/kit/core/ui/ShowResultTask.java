package scanall.kit.core.ui;

/**
 * A captured camera image goes to recognition; the screen shows it as CaptureRunnable does.
 */
public class ShowResultTask extends CaptureRunnable {
    public ShowResultTask(com.huawei.scanall.activity.ScanallActivity activity) {
        super(activity);
    }
}
