package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverViewModel;

import java.util.List;

/**
 * After the first sync of a group's card-face market, loads the synced albums of that group.
 */
public class SyncMarketResCallback implements SyncAlbumCallBack {
    private final BuscardCoverViewModel viewModel;

    private final String groupKey;

    public SyncMarketResCallback(BuscardCoverViewModel viewModel, String groupKey) {
        this.viewModel = viewModel;
        this.groupKey = groupKey;
    }

    @Override
    public void syncAlbumItemsCallback(List<TrafficCardFaceItem> list) {
        BuscardCoverViewModel.dispatchLoadMarketRes(viewModel, groupKey, list);
    }
}
