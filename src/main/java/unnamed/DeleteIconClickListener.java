package unnamed;

import android.view.View;

import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.BusCardRecycleMoreAdapter;

/**
 * The delete icon of one cover in the "more" list: deletes that cover.
 */
public class DeleteIconClickListener implements View.OnClickListener {
    private final BusCardRecycleMoreAdapter adapter;

    private final int position;

    public DeleteIconClickListener(BusCardRecycleMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BusCardRecycleMoreAdapter.handleDeleteClick(adapter, position, view);
    }
}
