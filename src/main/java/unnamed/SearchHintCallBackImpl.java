package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetSearchHintRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.SearchPresent;

/**
 * Shows the loaded search hint in the cover search box.
 */
public class SearchHintCallBackImpl implements GetSearchHintRunnable.SearchHintCallBack {
    private final SearchPresent present;

    public SearchHintCallBackImpl(SearchPresent present) {
        this.present = present;
    }

    @Override
    public void onSearchHintCallBack(String hint) {
        SearchPresent.performShowSearchHint(present, hint);
    }
}
