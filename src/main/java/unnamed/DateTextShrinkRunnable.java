package unnamed;

import com.huawei.wallet.pass.oversea.view.detail.OverseaEventTicketBasicView;

/**
 * Posted to the date text once laid out: shrinks the date text to fit.
 */
public class DateTextShrinkRunnable implements Runnable {
    private final OverseaEventTicketBasicView view;

    public DateTextShrinkRunnable(OverseaEventTicketBasicView view) {
        this.view = view;
    }

    @Override
    public void run() {
        OverseaEventTicketBasicView.shrinkDateTextOf(view);
    }
}
