package unnamed;

import android.view.View;
import android.view.ViewStub;

import com.huawei.wallet.usercenter.main.home.checkin.NestedScrollingDetailContainer;

/**
 * The tips stub of NestedScrollingDetailContainer, once inflated.
 */
public class StubInflateListener implements ViewStub.OnInflateListener {
    private final NestedScrollingDetailContainer container;

    public StubInflateListener(NestedScrollingDetailContainer container) {
        this.container = container;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        NestedScrollingDetailContainer.dispatchStubInflated(container, stub, inflated);
    }
}
