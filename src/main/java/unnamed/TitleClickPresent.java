package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.HotKeyViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent;

/**
 * The history title's "clear" click of the hot-key page: clears the search history.
 */
public class TitleClickPresent implements CoverSearchTitlePresent {
    private final HotKeyViewModel viewModel;

    public TitleClickPresent(HotKeyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTitleClick() {
        HotKeyViewModel.onClearHistoryClick(viewModel);
    }
}
