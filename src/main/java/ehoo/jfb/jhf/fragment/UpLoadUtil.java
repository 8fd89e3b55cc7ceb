package ehoo.jfb.jhf.fragment;

import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;

/** Message codes the account login handler receives; the login results are those HwAccountSystemAdaptor posts. */
final class UpLoadUtil {
    static final int HW_RESULT_LOGINFAILD = HwAccountSystemAdaptor.HANDLER_ACCOUNT_LOGIN_FAILED;
    static final int HW_RESULT_LOGINSUCCESS = HwAccountSystemAdaptor.HANDLER_ACCOUNT_LOGIN_SUCCESS;
    static final int HW_RESULT_LOGINCANCLE = HwAccountSystemAdaptor.HANDLER_ACCOUNT_LOGIN_CANCEL;
    static final int HW_INIT_SDK_FAILD = 3;
    static final int HW_INIT_SDK_SUCCESS = 4;

    private UpLoadUtil() {
    }
}
