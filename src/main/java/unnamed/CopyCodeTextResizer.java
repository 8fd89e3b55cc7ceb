package unnamed;

import com.huawei.wallet.pass.oversea.view.detail.OverseaCouponBasicView;

/**
 * Shrinks the copy-code text once it is laid out; posted to the code view by
 * OverseaCouponBasicView.showCopyCode.
 */
public class CopyCodeTextResizer implements Runnable {
    private final OverseaCouponBasicView view;

    public CopyCodeTextResizer(OverseaCouponBasicView view) {
        this.view = view;
    }

    @Override
    public void run() {
        OverseaCouponBasicView.shrinkCopyCodeTextOf(view);
    }
}
