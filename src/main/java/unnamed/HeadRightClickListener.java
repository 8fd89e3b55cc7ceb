package unnamed;

import android.view.View;

import com.huawei.wallet.transportationcard.carrera.buscardcover.view.BuscardMyCoverActivity;

/**
 * The skin icon at the right of the "my covers" title bar.
 */
public class HeadRightClickListener implements View.OnClickListener {
    private final BuscardMyCoverActivity activity;

    public HeadRightClickListener(BuscardMyCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BuscardMyCoverActivity.handleSkinClick(activity, view);
    }
}
