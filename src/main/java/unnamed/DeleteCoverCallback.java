package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.ClearInvalidMorePresent;

/**
 * Reloads "my covers" once the invalid covers are cleared.
 */
public class DeleteCoverCallback implements DeleteCoverCallBack {
    private final ClearInvalidMorePresent present;

    public DeleteCoverCallback(ClearInvalidMorePresent present) {
        this.present = present;
    }

    @Override
    public void deleteCoverCallBack(int result) {
        ClearInvalidMorePresent.onInvalidCleared(present, result);
    }
}
