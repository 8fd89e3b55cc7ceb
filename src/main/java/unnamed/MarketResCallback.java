package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverViewModel;

import java.util.List;

/**
 * Shows the cached card-face albums of the cover market.
 */
public class MarketResCallback implements LoadAlbumCallBack {
    private final BuscardCoverViewModel viewModel;

    public MarketResCallback(BuscardCoverViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void loadAlbumItemsCallback(List<AlbumItem> list) {
        BuscardCoverViewModel.dispatchAlbumDataFromResult(viewModel, list);
    }
}
