package unnamed;

import com.huawei.wallet.accesscard.ui.cardlist.AddDoorAccessFragment;

/**
 * Shows the server error view of AddDoorAccessFragment on the UI thread when the server is
 * overloaded.
 */
public class FlowControlErrorTask implements Runnable {
    private final AddDoorAccessFragment fragment;

    public FlowControlErrorTask(AddDoorAccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AddDoorAccessFragment.showServerResponseErrFor(fragment);
    }
}
