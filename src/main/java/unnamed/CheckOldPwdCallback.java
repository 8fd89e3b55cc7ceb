package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;

/**
 * DcepChangerPwdPresenter: the wallet service's answer to the password check.
 */
public class CheckOldPwdCallback implements IDcepWalletService.Callback {
    private final DcepChangerPwdPresenter host;

    public CheckOldPwdCallback(DcepChangerPwdPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepChangerPwdPresenter.handleCheckOldPwdResponse(host, s);
    }
}
