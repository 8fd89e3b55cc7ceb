package unnamed;

import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;

/**
 * DcepChangerPwdPresenter: changes the password off the caller's thread.
 */
public class UpdatePwdTask implements Runnable {
    private final DcepChangerPwdPresenter host;
    private final String oldPwd;
    private final String newPwd;
    private final String contextNo;

    public UpdatePwdTask(DcepChangerPwdPresenter host, String oldPwd, String newPwd, String contextNo) {
        this.host = host;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.contextNo = contextNo;
    }

    @Override
    public void run() {
        DcepChangerPwdPresenter.runUpdatePassword(host, oldPwd, newPwd, contextNo);
    }
}
