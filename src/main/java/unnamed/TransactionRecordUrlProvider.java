package unnamed;

import com.huawei.wallet.bankcard.privatra.preseneter.impl.PrivaTraCardDetailPresenter;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;

/**
 * Address of the transaction record page.
 */
public class TransactionRecordUrlProvider implements IGetUrlInterface {
    public static final TransactionRecordUrlProvider INSTANCE = new TransactionRecordUrlProvider();

    @Override
    public String getUrl() {
        return PrivaTraCardDetailPresenter.fetchTransRecordUrl();
    }
}
