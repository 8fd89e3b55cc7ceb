package unnamed;

import com.huawei.wallet.bankcard.zapper.view.widget.ZapperCardInfoModifyView;

/**
 * Queries the card faces off the UI thread.
 */
public class CardFaceQueryTask implements Runnable {
    private final ZapperCardInfoModifyView view;

    public CardFaceQueryTask(ZapperCardInfoModifyView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ZapperCardInfoModifyView.dispatchRefreshCardFaces(view);
    }
}
