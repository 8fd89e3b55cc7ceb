package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverViewModel;

import java.util.List;

/**
 * Shows the card-face albums loaded after a market sync.
 */
public class MarketResLoadCallback implements LoadAlbumCallBack {
    private final BuscardCoverViewModel viewModel;

    public MarketResLoadCallback(BuscardCoverViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void loadAlbumItemsCallback(List<AlbumItem> list) {
        BuscardCoverViewModel.dispatchAlbumDataFromCallback(viewModel, list);
    }
}
