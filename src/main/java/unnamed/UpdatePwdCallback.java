package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;

/**
 * DcepChangerPwdPresenter: the wallet service's answer to the password change.
 */
public class UpdatePwdCallback implements IDcepWalletService.Callback {
    private final DcepChangerPwdPresenter host;

    public UpdatePwdCallback(DcepChangerPwdPresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepChangerPwdPresenter.handleUpdatePwdResponse(host, s);
    }
}
