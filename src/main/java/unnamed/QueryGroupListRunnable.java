package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverMarketPresent;

/**
 * Loads the card-face groups of the user's cards off the UI thread.
 */
public class QueryGroupListRunnable implements Runnable {
    private final CoverMarketPresent present;

    private final String productId;

    private final CoverMarketPresent.QueryGroupListCallBack callBack;

    public QueryGroupListRunnable(CoverMarketPresent present, String productId,
            CoverMarketPresent.QueryGroupListCallBack callBack) {
        this.present = present;
        this.productId = productId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        CoverMarketPresent.performLoadGroupList(present, productId, callBack);
    }
}
