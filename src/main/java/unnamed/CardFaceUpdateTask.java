package unnamed;

import com.huawei.wallet.bankcard.zapper.view.widget.ZapperCardInfoModifyView;

import java.util.List;

/**
 * Shows the queried card faces on the UI thread.
 */
public class CardFaceUpdateTask implements Runnable {
    private final ZapperCardInfoModifyView view;
    private final List cardFaces;

    public CardFaceUpdateTask(ZapperCardInfoModifyView view, List cardFaces) {
        this.view = view;
        this.cardFaces = cardFaces;
    }

    @Override
    public void run() {
        ZapperCardInfoModifyView.dispatchUpdateCardFaces(view, cardFaces);
    }
}
