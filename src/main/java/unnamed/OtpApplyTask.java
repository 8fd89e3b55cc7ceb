package unnamed;

import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferDetailPresenterImpl;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinTransferResponse;

/**
 * Requests the transfer's OTP code off the calling thread.
 */
public class OtpApplyTask implements Runnable {
    private final TransferDetailPresenterImpl presenter;

    private final CoinTransferResponse response;

    public OtpApplyTask(TransferDetailPresenterImpl presenter, CoinTransferResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public void run() {
        TransferDetailPresenterImpl.startOtpApply(presenter, response);
    }
}
