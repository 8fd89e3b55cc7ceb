package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardMyCoverViewModel;

/**
 * After a cover is swiped away in "my covers", reloads the local cover bindings.
 */
public class MyCoverSlideListener implements DeleteCoverCallBack {
    private final BuscardMyCoverViewModel viewModel;

    public MyCoverSlideListener(BuscardMyCoverViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void deleteCoverCallBack(int result) {
        BuscardMyCoverViewModel.onSlideDeleted(viewModel, result);
    }
}
