package unnamed;

import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Posted by OverseaPassDetailBaseActivity.startEditOnUiThread: opens the edit page of the pass group.
 */
public class EditPassUiTask implements Runnable {
    private final OverseaPassDetailBaseActivity activity;

    private final String passTypeGroup;

    private final PassInfo passInfo;

    public EditPassUiTask(OverseaPassDetailBaseActivity activity, String passTypeGroup, PassInfo passInfo) {
        this.activity = activity;
        this.passTypeGroup = passTypeGroup;
        this.passInfo = passInfo;
    }

    @Override
    public void run() {
        OverseaPassDetailBaseActivity.dispatchEditFrom(activity, passTypeGroup, passInfo);
    }
}
