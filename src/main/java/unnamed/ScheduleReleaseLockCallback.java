package unnamed;

import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;

/**
 * OverSeaOpenCardPresent: tells the presenter that the schedule lock was released.
 */
public class ScheduleReleaseLockCallback implements ScheduleUtil.ReleaseLockCallback {
    private final OverSeaOpenCardPresent present;

    public ScheduleReleaseLockCallback(OverSeaOpenCardPresent present) {
        this.present = present;
    }

    @Override
    public void onLockReleased(boolean locked) {
        OverSeaOpenCardPresent.dispatchReleaseLock(present, locked);
    }
}
