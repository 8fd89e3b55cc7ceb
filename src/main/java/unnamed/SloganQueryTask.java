package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;

/**
 * Pool task of CheckInUtils.queryCheckInSloganValue: reads the slogan and posts it to the callback.
 */
public class SloganQueryTask implements Runnable {
    private final CheckInUtils.ICallCheckSloganUiCallback callback;

    public SloganQueryTask(CheckInUtils.ICallCheckSloganUiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CheckInUtils.readSlogan(callback);
    }
}
