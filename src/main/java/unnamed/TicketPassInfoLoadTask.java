package unnamed;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * Resolves the pass detail off the UI thread; queued on the pool by
 * TicketPassDetailActivity.initDetailView.
 */
public class TicketPassInfoLoadTask implements Runnable {
    private final TicketPassDetailActivity activity;

    private final PassDataInfo passDataInfo;

    public TicketPassInfoLoadTask(TicketPassDetailActivity activity, PassDataInfo passDataInfo) {
        this.activity = activity;
        this.passDataInfo = passDataInfo;
    }

    @Override
    public void run() {
        TicketPassDetailActivity.showPassDetailFromActivity(activity, passDataInfo);
    }
}
