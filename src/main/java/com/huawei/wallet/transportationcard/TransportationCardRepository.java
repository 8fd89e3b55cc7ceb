package com.huawei.wallet.transportationcard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's transport cards for the card holder on the home page: loads them through
 * the NFC card list ("transportationCard"), keeps them and tells the registered listeners.
 */
public class TransportationCardRepository implements CardListInfoListener {
    private static final String TAG = "TransportationCardRepository";

    private static final String TRANSPORT_CARD_TYPE = "transportationCard";

    private static final int CARD_GROUP_TRAFFIC = 2;

    private static volatile TransportationCardRepository instance;

    public volatile boolean cardDataLoaded = false;

    private final Context context;

    private final List<OnDataReadyListener> listeners = new CopyOnWriteArrayList<>();

    private final List<IWalletCardBaseInfo> cards = new CopyOnWriteArrayList<>();

    private TransportationCardRepository(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static TransportationCardRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (TransportationCardRepository.class) {
                if (instance == null) {
                    instance = new TransportationCardRepository(context);
                }
            }
        }
        return instance;
    }

    public void registerCardListListener(OnDataReadyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterCardListListener(OnDataReadyListener listener) {
        listeners.remove(listener);
    }

    /** Asks the NFC card list for the transport cards; the answer comes in onCardsLoaded. */
    public void queryCardInfo() {
        NFCOpenApi nfcOpenApi = context == null ? null : Router.getNfcOpenApi(context);
        if (nfcOpenApi == null) {
            LogC.warn(TAG, "queryCardInfo, no nfc api");
            return;
        }
        nfcOpenApi.refreshCardListInfo(this, TRANSPORT_CARD_TYPE);
    }

    public void loadCardData() {
        queryCardInfo();
    }

    @Override
    public void onError(int result) {
        LogC.error(TAG, "load transport cards failed: " + result);
    }

    @Override
    public void onCardsLoaded(int result, List<UniCardInfo> cardList) {
        String userId = AccountManager.getInstance().getUserId();
        List<IWalletCardBaseInfo> loaded = new ArrayList<>();
        if (cardList != null) {
            for (UniCardInfo card : cardList) {
                if (card != null && card.getCardGroup() == CARD_GROUP_TRAFFIC && userId != null
                        && userId.equals(card.getUserid())) {
                    loaded.add(new WalletCardBaseInfo(card.getName(), card.getCardNum(), card.getType(),
                            card.getPictureLocalPath(), card.getCardStatus(), card));
                }
            }
        }
        cards.clear();
        cards.addAll(loaded);
        cardDataLoaded = true;
        LogC.info(TAG, "onCardsLoaded, " + loaded.size() + " transport cards");
        for (OnDataReadyListener listener : listeners) {
            listener.refreshData(new ArrayList<>(cards));
        }
    }
}
