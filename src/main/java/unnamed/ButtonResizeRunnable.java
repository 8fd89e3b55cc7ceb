package unnamed;

import com.huawei.wallet.ui.white.card.ui.NFCWriteCardFailedActivity;

/**
 * Posted by NFCWriteCardFailedActivity once its buttons are laid out: evens out their sizes.
 */
public class ButtonResizeRunnable implements Runnable {
    private final NFCWriteCardFailedActivity activity;

    public ButtonResizeRunnable(NFCWriteCardFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NFCWriteCardFailedActivity.triggerResize(activity);
    }
}
