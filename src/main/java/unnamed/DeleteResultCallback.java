package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.BusCardRecycleMoreAdapter;

/**
 * Removes a cover from the "more" list once its delete succeeded.
 */
public class DeleteResultCallback implements DeleteCoverCallBack {
    private final BusCardRecycleMoreAdapter adapter;

    private final int position;

    public DeleteResultCallback(BusCardRecycleMoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void deleteCoverCallBack(int result) {
        BusCardRecycleMoreAdapter.handleDeleteResult(adapter, position, result);
    }
}
