package unnamed;

import com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus.DcepAidlTranStatusPresenter;

/**
 * DcepAidlTranStatusPresenter: queries a trade's state off the caller's thread.
 */
public class TransStatusTask implements Runnable {
    private final DcepAidlTranStatusPresenter host;
    private final String transactionNo;
    private final String time;
    private final String walletTdRType;

    public TransStatusTask(DcepAidlTranStatusPresenter host, String transactionNo, String time, String walletTdRType) {
        this.host = host;
        this.transactionNo = transactionNo;
        this.time = time;
        this.walletTdRType = walletTdRType;
    }

    @Override
    public void run() {
        DcepAidlTranStatusPresenter.runTransStatusRequest(host, transactionNo, time, walletTdRType);
    }
}
