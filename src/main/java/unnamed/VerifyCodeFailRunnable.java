package unnamed;

import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeActivity;

/**
 * Posted by HuaweiCardQrcodeActivity.getVerifyCodeFail: shows the failure on the UI thread.
 */
public class VerifyCodeFailRunnable implements Runnable {
    private final HuaweiCardQrcodeActivity activity;

    private final GetNonPayVerifyCodeResponse response;

    public VerifyCodeFailRunnable(HuaweiCardQrcodeActivity activity, GetNonPayVerifyCodeResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        HuaweiCardQrcodeActivity.notifyVerifyCodeError(activity, response);
    }
}
