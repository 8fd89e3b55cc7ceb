package unnamed;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.oversea.manager.BoardingPassViewManager$1;

import java.util.List;

/**
 * Hands the loaded boarding pass list to the oversea boarding pass load callback on the UI thread.
 */
public class BoardingPassListRunnable implements Runnable {
    private final BoardingPassViewManager$1 callBack;

    private final List<CardViewBean> cardList;

    public BoardingPassListRunnable(BoardingPassViewManager$1 callBack, List<CardViewBean> cardList) {
        this.callBack = callBack;
        this.cardList = cardList;
    }

    @Override
    public void run() {
        BoardingPassViewManager$1.dispatchCardList(callBack, cardList);
    }
}
