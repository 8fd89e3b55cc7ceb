package unnamed;

import com.huawei.wallet.bankcard.privatra.view.widget.PrivaTraPayCodeApplyFailLayout;

/**
 * Shows or hides the switch-card button on the UI thread.
 */
public class SwitchCardButtonVisibilityTask implements Runnable {
    private final PrivaTraPayCodeApplyFailLayout layout;
    private final boolean visible;

    public SwitchCardButtonVisibilityTask(PrivaTraPayCodeApplyFailLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void run() {
        PrivaTraPayCodeApplyFailLayout.setSwitchCardButtonVisibility(layout, visible);
    }
}
