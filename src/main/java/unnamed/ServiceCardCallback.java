package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCoverFastAppIntroRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.BuscardCoverIntroViewModel;

/**
 * Shows the loaded fast-app intro banner of a card-face group.
 */
public class ServiceCardCallback implements GetCoverFastAppIntroRunnable.GetCoverFastAppIntroCallBack {
    private final BuscardCoverIntroViewModel viewModel;

    private final GroupProductItem groupProductItem;

    public ServiceCardCallback(BuscardCoverIntroViewModel viewModel, GroupProductItem groupProductItem) {
        this.viewModel = viewModel;
        this.groupProductItem = groupProductItem;
    }

    @Override
    public void getFastAppIntroCallBack(CoverFastAppIntroBean bean) {
        BuscardCoverIntroViewModel.onServiceCardLoaded(viewModel, groupProductItem, bean);
    }
}
