package unnamed;

import com.huawei.wallet.base.module.webview.inter.IDataLoadInterface;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardInstructionActivity;

/**
 * Loads the MasterCard terms text into the web container in place of a URL.
 */
public class TermsDataLoadListener implements IDataLoadInterface {
    private final MasterCardInstructionActivity activity;

    public TermsDataLoadListener(MasterCardInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkData(String data) {
        return MasterCardInstructionActivity.accessLoadTermsHtml(activity, data);
    }
}
