package unnamed;

import com.huawei.dcep.function.account.record.presenter.DcepTransRecordPresenter;

/**
 * DcepTransRecordPresenter: queries the issuer's records off the caller's thread.
 */
public class PbocQueryTask implements Runnable {
    private final DcepTransRecordPresenter host;

    public PbocQueryTask(DcepTransRecordPresenter host) {
        this.host = host;
    }

    @Override
    public void run() {
        DcepTransRecordPresenter.requestPbocRecords(host);
    }
}
