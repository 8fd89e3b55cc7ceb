package unnamed;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.oversea.view.detail.OverseaPassDetailBaseActivity;

/**
 * Run on the pool by OverseaPassDetailBaseActivity.editCard: resolves the pass group and opens
 * the edit page for the selected card.
 */
public class EditPassTask implements Runnable {
    private final OverseaPassDetailBaseActivity activity;

    private final PassDataInfo passDataInfo;

    private final PassInfo passInfo;

    public EditPassTask(OverseaPassDetailBaseActivity activity, PassDataInfo passDataInfo, PassInfo passInfo) {
        this.activity = activity;
        this.passDataInfo = passDataInfo;
        this.passInfo = passInfo;
    }

    @Override
    public void run() {
        OverseaPassDetailBaseActivity.startEditFromUi(activity, passDataInfo, passInfo);
    }
}
