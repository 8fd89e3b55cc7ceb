package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.CoverDetailJumpCallBack;

/**
 * Opens the detail page of the loaded cover.
 */
public class JumpToDetailTask implements Runnable {
    private final CoverDetailJumpCallBack callBack;

    private final TrafficCoverItem coverItem;

    public JumpToDetailTask(CoverDetailJumpCallBack callBack, TrafficCoverItem coverItem) {
        this.callBack = callBack;
        this.coverItem = coverItem;
    }

    @Override
    public void run() {
        CoverDetailJumpCallBack.runJumpToDetail(callBack, coverItem);
    }
}
