package unnamed;

import android.view.View;

import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BusCardMoreActivity;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.BusCardRecycleMoreAdapter;

/**
 * A tapped cover of the "more" list: opens its detail.
 */
public class BusCardItemClickListener implements BusCardRecycleMoreAdapter.OnItemClickListener {
    private final BusCardMoreActivity activity;

    public BusCardItemClickListener(BusCardMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        BusCardMoreActivity.handleItemClick(activity, view, position);
    }
}
