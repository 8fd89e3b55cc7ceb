package unnamed;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * Shows the bottom view of a pass, cached under its pass id; run on the UI thread by
 * TicketPassDetailActivity.showPassDetail.
 */
public class TicketPassDetailUiUpdateTask implements Runnable {
    private final TicketPassDetailActivity activity;

    private final String cachedKey;

    private final PassDataInfo passDataInfo;

    private final String passGroup;

    public TicketPassDetailUiUpdateTask(TicketPassDetailActivity activity, String cachedKey,
            PassDataInfo passDataInfo, String passGroup) {
        this.activity = activity;
        this.cachedKey = cachedKey;
        this.passDataInfo = passDataInfo;
        this.passGroup = passGroup;
    }

    @Override
    public void run() {
        TicketPassDetailActivity.updateDetailFromActivity(activity, cachedKey, passDataInfo, passGroup);
    }
}
