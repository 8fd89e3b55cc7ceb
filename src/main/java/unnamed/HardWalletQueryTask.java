package unnamed;

import com.huawei.dcep.function.account.record.presenter.DcepTransRecordPresenter;

/**
 * DcepTransRecordPresenter: queries the hard wallet's records off the caller's thread.
 */
public class HardWalletQueryTask implements Runnable {
    private final DcepTransRecordPresenter host;
    private final int listPage;
    private final String beginTime;
    private final String endTime;

    public HardWalletQueryTask(DcepTransRecordPresenter host, int listPage, String beginTime, String endTime) {
        this.host = host;
        this.listPage = listPage;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        DcepTransRecordPresenter.queryHardWalletStatus(host, listPage, beginTime, endTime);
    }
}
