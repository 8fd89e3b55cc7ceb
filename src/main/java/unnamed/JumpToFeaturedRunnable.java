package unnamed;

import com.huawei.wallet.pass.membership.view.mine.MineMemberShipCardFragment;

/**
 * Posted by MineMemberShipCardFragment.jumpToFeaturedFragment: opens the add card or featured page.
 */
public class JumpToFeaturedRunnable implements Runnable {
    private final MineMemberShipCardFragment fragment;

    public JumpToFeaturedRunnable(MineMemberShipCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MineMemberShipCardFragment.callJumpToAddCardOrFeatured(fragment);
    }
}
