package unnamed;

import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;

/**
 * DcepChangerPwdPresenter: checks the old password off the caller's thread.
 */
public class CheckOldPwdTask implements Runnable {
    private final DcepChangerPwdPresenter host;
    private final String oldPwd;

    public CheckOldPwdTask(DcepChangerPwdPresenter host, String oldPwd) {
        this.host = host;
        this.oldPwd = oldPwd;
    }

    @Override
    public void run() {
        DcepChangerPwdPresenter.runCheckOldPwd(host, oldPwd);
    }
}
