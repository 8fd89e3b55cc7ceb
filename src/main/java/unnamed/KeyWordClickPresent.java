package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.HotKeyViewModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

/**
 * A tapped hot or history key word of the cover search: searches for it.
 */
public class KeyWordClickPresent implements KeyWordPresent {
    private final HotKeyViewModel viewModel;

    public KeyWordClickPresent(HotKeyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onKeyWordClicked(String keyword) {
        HotKeyViewModel.onKeyWordClick(viewModel, keyword);
    }
}
