package unnamed;

import com.huawei.wallet.pass.membership.view.mine.MineMemberShipCardFragment;

/**
 * Posted when the server answers with flow control: shows the server error view.
 */
public class FlowControlErrorRunnable implements Runnable {
    private final MineMemberShipCardFragment fragment;

    public FlowControlErrorRunnable(MineMemberShipCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MineMemberShipCardFragment.callShowServerResponseErrorView(fragment);
    }
}
