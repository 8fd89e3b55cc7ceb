package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeHomeActivity;

/**
 * RideCodeHomeActivity: handles a click in the home menu popup, with its message center entry.
 */
public class RideCodeMenuClickListener implements View.OnClickListener {
    private final RideCodeHomeActivity activity;
    private final TextView messageCenter;

    public RideCodeMenuClickListener(RideCodeHomeActivity activity, TextView messageCenter) {
        this.activity = activity;
        this.messageCenter = messageCenter;
    }

    @Override
    public void onClick(View view) {
        RideCodeHomeActivity.dispatchMenuClick(activity, messageCenter, view);
    }
}
