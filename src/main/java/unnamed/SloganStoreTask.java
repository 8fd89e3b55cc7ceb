package unnamed;

import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;

/**
 * Pool task of CheckInUtils.setCheckInSloganValue: stores the slogan (or deletes it when empty).
 */
public class SloganStoreTask implements Runnable {
    private final String slogan;

    public SloganStoreTask(String slogan) {
        this.slogan = slogan;
    }

    @Override
    public void run() {
        CheckInUtils.storeSloganLocally(slogan);
    }
}
