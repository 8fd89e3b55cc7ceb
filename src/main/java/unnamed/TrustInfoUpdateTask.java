package unnamed;

import android.content.Context;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.base.pass.model.PassDataInfo;

/**
 * Uploads the trusteeship copy of a local exhibition ticket; run on the pool by TicketPassDetailDataViewController.updatePassTrustInfo.
 */
public class TrustInfoUpdateTask implements Runnable {
    private final Context context;

    private final PassDataInfo passDataInfo;

    public TrustInfoUpdateTask(Context context, PassDataInfo passDataInfo) {
        this.context = context;
        this.passDataInfo = passDataInfo;
    }

    @Override
    public void run() {
        TicketPassDetailDataViewController.uploadTrustShipPublic(context, passDataInfo);
    }
}
