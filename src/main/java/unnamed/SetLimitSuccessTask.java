package unnamed;

import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageAdjustment;

/**
 * Posted by LimitManageAdjustment.setLimitSuccess: handles the result on the UI thread.
 */
public class SetLimitSuccessTask implements Runnable {
    private final LimitManageAdjustment activity;

    private final HCardLimitSetResponse response;

    public SetLimitSuccessTask(LimitManageAdjustment activity, HCardLimitSetResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        LimitManageAdjustment.handleLimitSetSuccess(activity, response);
    }
}
