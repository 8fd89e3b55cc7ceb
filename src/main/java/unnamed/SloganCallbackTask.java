package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;

/**
 * Main-thread step of CheckInUtils: hands the slogan read to the callback.
 */
public class SloganCallbackTask implements Runnable {
    private final CheckInUtils.ICallCheckSloganUiCallback callback;
    private final String slogan;

    public SloganCallbackTask(CheckInUtils.ICallCheckSloganUiCallback callback, String slogan) {
        this.callback = callback;
        this.slogan = slogan;
    }

    @Override
    public void run() {
        CheckInUtils.deliverSloganCallback(callback, slogan);
    }
}
