package unnamed;

import android.content.DialogInterface;

import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeSearchStationActivity;

/**
 * RideCodeSearchStationActivity: confirms the chosen station from the confirm dialog.
 */
public class StationConfirmListener implements DialogInterface.OnClickListener {
    private final RideCodeSearchStationActivity activity;
    private final StationInfo station;

    public StationConfirmListener(RideCodeSearchStationActivity activity, StationInfo station) {
        this.activity = activity;
        this.station = station;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RideCodeSearchStationActivity.confirmStationSelection(activity, station, dialog, which);
    }
}
