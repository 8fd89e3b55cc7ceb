package com.huawei.wallet.eidcard.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The eID card of this device for the card holder on the home page: read from the TA, kept with
 * whether an eID exists, and handed to the registered listeners.
 */
public class EidCardRepository {
    private static final String TAG = "EidCardRepository";

    private static volatile EidCardRepository instance;

    private final Context context;

    private final List<OnDataReadyListener> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean eidExist;

    private EidCardRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EidCardRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (EidCardRepository.class) {
                if (instance == null) {
                    instance = new EidCardRepository(context);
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

    /** Reads the eID card in the background and tells the listeners. */
    public void queryCardInfo() {
        refreshCardInfo(false);
    }

    /** Like queryCardInfo; with fromTa the TA's card list is read again first. */
    public void refreshCardInfo(boolean fromTa) {
        ThreadPoolManager.getInstance().execute(() -> {
            CtidTaManager taManager = CtidTaManager.getInstance(context);
            if (fromTa) {
                taManager.refreshCardInfo();
            }
            TACardInfo card = taManager.getEidCardInfo();
            List<IWalletCardBaseInfo> cards = new ArrayList<>();
            if (card != null) {
                cards.add(new WalletCardBaseInfo(card.getName(), card.getCardNum(), card.getCardType(), null,
                        card.getCardStatus(), null));
            }
            eidExist = card != null;
            LogC.info(TAG, "refreshCardInfo, eid exist: " + eidExist, false);
            notifyListeners(cards);
        });
    }

    private void notifyListeners(List<IWalletCardBaseInfo> cards) {
        for (OnDataReadyListener listener : listeners) {
            listener.refreshData(new ArrayList<>(cards));
        }
    }

    public void setEidExist(boolean eidExist) {
        this.eidExist = eidExist;
    }

    public void updateEidExist(boolean eidExist) {
        setEidExist(eidExist);
    }

    public void setEidExists(boolean eidExist) {
        setEidExist(eidExist);
    }

    public void setEidCardExist(boolean eidExist) {
        setEidExist(eidExist);
    }

    /** After a logout the eID no longer exists on this device. */
    public void setCardLogout(boolean eidExist) {
        setEidExist(eidExist);
    }

    /** The eID was removed: no card is left to show. */
    public void clearEidCard() {
        eidExist = false;
        notifyListeners(new ArrayList<>());
    }
}
