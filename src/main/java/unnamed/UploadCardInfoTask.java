package unnamed;

import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;

/**
 * DcepBindCardPresenter: uploads the bound card off the caller's thread.
 */
public class UploadCardInfoTask implements Runnable {
    private final DcepBindCardPresenter host;
    private final String cardNo;
    private final String cardOwnerName;
    private final String cardBankCd;
    private final String cardBankCdName;

    public UploadCardInfoTask(DcepBindCardPresenter host, String cardNo, String cardOwnerName, String cardBankCd, String cardBankCdName) {
        this.host = host;
        this.cardNo = cardNo;
        this.cardOwnerName = cardOwnerName;
        this.cardBankCd = cardBankCd;
        this.cardBankCdName = cardBankCdName;
    }

    @Override
    public void run() {
        DcepBindCardPresenter.dispatchUploadCardInfo(host, cardNo, cardOwnerName, cardBankCd, cardBankCdName);
    }
}
