package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.SearchModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.HotKeyViewModel;

import java.util.List;

/**
 * Hands the queried hot key words to the hot-key page.
 */
public class HotKeyQueryCallback implements SearchModel.QueryHotKeyCallBack {
    private final HotKeyViewModel viewModel;

    public HotKeyQueryCallback(HotKeyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void queryHotKeyCallBack(List<String> list) {
        HotKeyViewModel.onHotKeysLoaded(viewModel, list);
    }
}
