package unnamed;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;
import com.huawei.wallet.transportationcard.function.recharge.overseas.BuscardRechargePresenter;

import java.util.List;

/**
 * BuscardRechargePresenter and OverSeaOpenCardPresent: hands the card notices back to the
 * presenter that asked.
 */
public class CardNoticeCallback implements QueryCardNoticeCallback {
    private final BuscardRechargePresenter rechargePresenter;
    private final OverSeaOpenCardPresent openCardPresent;

    public CardNoticeCallback(BuscardRechargePresenter presenter) {
        this.rechargePresenter = presenter;
        this.openCardPresent = null;
    }

    public CardNoticeCallback(OverSeaOpenCardPresent present) {
        this.rechargePresenter = null;
        this.openCardPresent = present;
    }

    @Override
    public void onCardNotices(List<CardNotice> cardNotices) {
        if (rechargePresenter != null) {
            BuscardRechargePresenter.deliverCardNotice(rechargePresenter, cardNotices);
        } else {
            OverSeaOpenCardPresent.dispatchCardNotice(openCardPresent, cardNotices);
        }
    }
}
