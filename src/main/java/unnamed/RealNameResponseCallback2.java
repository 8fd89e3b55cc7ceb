package unnamed;

import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFacePresenter;

/**
 * DcepVerifyFacePresenter: the wallet service's answer to the real-name check.
 */
public class RealNameResponseCallback2 implements IDcepWalletService.Callback {
    private final DcepVerifyFacePresenter host;

    public RealNameResponseCallback2(DcepVerifyFacePresenter host) {
        this.host = host;
    }

    @Override
    public void onResult(String s) {
        DcepVerifyFacePresenter.invokeRealNameResponse(host, s);
    }
}
