package unnamed;

import android.app.Activity;
import android.view.View;
import com.huawei.wallet.pass.ticket.controller.TicketPassDetailDataViewController;

/**
 * Opens the NFC white-card screen for a ticket; set by TicketPassDetailDataViewController.setNfcItemClickListener.
 */
public class NfcItemClickListener implements View.OnClickListener {
    private final Activity activity;

    private final String passType;

    private final String passId;

    public NfcItemClickListener(Activity activity, String passType, String passId) {
        this.activity = activity;
        this.passType = passType;
        this.passId = passId;
    }

    @Override
    public void onClick(View view) {
        TicketPassDetailDataViewController.openNfcWhiteCardActivityPublic(activity, passType, passId, view);
    }
}
