package com.huawei.wallet.bankcard.convergence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.bankcard.server.task.GetBankCardListTask;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank cards of the wallet: the cards held in the TA (Huawei Pay) joined with the combination
 * cards that the server lists for the account.
 */
public class CombinationBankCardListManager {
    private static final String TAG = "CombinationBankCardListManager";
    private static final int CARD_TYPE_BANK = 1;
    private static volatile CombinationBankCardListManager instance;

    public static CombinationBankCardListManager getInstance() {
        if (instance == null) {
            synchronized (CombinationBankCardListManager.class) {
                if (instance == null) {
                    instance = new CombinationBankCardListManager();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return BaseCommonContext.getContext().getApplicationContext();
    }

    private static List<BaseCardInfo> bankCards(List<TACardInfo> taCards) {
        List<BaseCardInfo> cards = new ArrayList<>();
        if (taCards != null) {
            for (TACardInfo card : taCards) {
                if (card != null && card.getCardGroupType() == CARD_TYPE_BANK) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /**
     * TA bank cards, each under the wallet card id of the combination card with its reference id,
     * then the combination cards that no TA card stands for.
     */
    private static List<BaseCardInfo> withCombinationCards(List<BaseCardInfo> cards) {
        Map<String, BaseCardInfo> byRefId = new HashMap<>();
        for (BaseCardInfo card : cards) {
            byRefId.put(card.getReferenceId(), card);
        }
        for (DBCombinationBankCardInfo card : DBCombinationBankCardManager.getInstance(context()).getAllCombinationCards()) {
            BaseCardInfo taCard = TextUtils.isEmpty(card.getReferenceId()) ? null : byRefId.get(card.getReferenceId());
            if (taCard == null) {
                cards.add(card);
            } else {
                taCard.setWalletCardId(card.getWalletCardId());
            }
        }
        return cards;
    }

    public List<BaseCardInfo> getHuaweiPayCardList() {
        return bankCards(WalletTaManager.getOrInitInstance(context()).getAllCards());
    }

    public List<BaseCardInfo> getCardList() {
        return withCombinationCards(getHuaweiPayCardList());
    }

    public List<BaseCardInfo> getBankCardList() {
        return getCardList();
    }

    public List<BaseCardInfo> getCardInfoList() {
        return getCardList();
    }

    public List<BaseCardInfo> getSortedBankCardList() {
        return withCombinationCards(bankCards(WalletTaManager.getOrInitInstance(context()).getAllCardsSorted()));
    }

    public List<BaseCardInfo> getPayableBankCardInfoList() {
        List<BaseCardInfo> payable = new ArrayList<>();
        for (BaseCardInfo card : getSortedBankCardList()) {
            if (card.isAvailableForPayment()) {
                payable.add(card);
            }
        }
        return payable;
    }

    public void saveTaCard(TACardInfo card) throws WalletTaException.WalletTaCardAlreadyExistException,
        WalletTaException.WalletTaCardNumReachMaxException, WalletTaException.WalletTaBadParammeterException,
        WalletTaException.WalletTaSystemErrorException {
        WalletTaManager.getOrInitInstance(context()).addCard(card);
        DBCombinationBankCardManager.getInstance(context()).clearCombinationCards();
    }

    /** Queries the server list on the calling thread and stores it. */
    public void updateCombinationBankCardList() {
        new GetBankCardListTask(this::handleBankCardListResponse).run();
    }

    public void refreshServerCardList() {
        ThreadPoolFactory.executeByType(10010, TAG, "refreshServerCardList", this::updateCombinationBankCardList);
    }

    /** A failed or empty answer leaves the stored cards as they are. */
    public void handleBankCardListResponse(GetBankCardListResponse response) {
        if (response == null || response.getReturnCode() != 0 || response.getCardList() == null) {
            LogC.info(TAG, "handleBankCardListResponse no card list", false);
            return;
        }
        WalletCardInfoDBManager db = WalletCardInfoDBManager.getInstance(context());
        db.clearCombinationBankCardInfo();
        for (CombinationBankCardInfo info : response.getCardList()) {
            if (info == null) {
                continue;
            }
            DBCombinationBankCardInfo card = new DBCombinationBankCardInfo();
            card.setWalletCardId(info.getWalletCardId());
            card.setReferenceId(info.getCardRefId());
            card.setAid(info.getAid());
            card.setIssuerId(info.getIssuerId());
            card.setBankIssuerId(info.getBankIssuerId());
            card.setBankProductId(info.getProductId());
            card.setHwMPanId(info.getHwMPanId());
            card.setCardDesc(info.getCardNumber());
            card.setCardGroup(UniCardInfo.CARD_GROUP_BANK);
            card.setCardType(toInt(info.getCardType(), CARD_TYPE_BANK));
            card.updateCardStatus(toInt(info.getStatus(), 0));
            card.setHuaweiPayStatus(payStatus(info.getCardCapacities()));
            db.saveCard(card);
        }
        DBCombinationBankCardManager.getInstance(context()).clearCombinationCards();
        LogC.info(TAG, "handleBankCardListResponse saved " + response.getCardList().size(), false);
    }

    /** The card's "pay" capacity: 0 not supported, 1 supported, 2 signed (enabled). */
    private static int payStatus(List<CombinationInfo.Capacity> capacities) {
        for (CombinationInfo.Capacity capacity : capacities == null ? new ArrayList<CombinationInfo.Capacity>() : capacities) {
            if (capacity != null && "pay".equals(capacity.getChannel())) {
                return !"true".equals(capacity.getIsSupport()) ? 0 : "true".equals(capacity.getIsSign()) ? 2 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String value, int defaultValue) {
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static Intent bindIntent(Activity activity, Class<?> target, IdentifyCardResult result) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("identifyResult", result);
        if (result != null) {
            intent.putExtra("issuer_id", result.getIssuerId());
            intent.putExtra("issuer_name", result.getBankName());
        }
        return intent;
    }

    /** Opens the bind screen for a card whose full number is known. */
    public void startCardBindActivity(Activity activity, IdentifyCardResult result, String cardNum, String verifyCode,
        int cardIndex) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = bindIntent(activity, CupBindCardInputActivity.class, result);
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(cardNum));
        if (cardNum != null && cardNum.length() >= 4) {
            intent.putExtra("lastDigist", cardNum.substring(cardNum.length() - 4));
        }
        intent.putExtra("mobileCode", CommonAegisAESManager.getInstance().encrypt(verifyCode));
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setEntranceType(cardIndex);
        intent.putExtra("key_bi_info", cardBiInfo);
        activity.startActivity(intent);
    }

    /** Opens the token 2.0 authorization for a card whose full number is known. */
    public void startTokenAuthorization(Activity activity, IdentifyCardResult result, String cardNum) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = bindIntent(activity, Token2AuthorizationActivity.class, result);
        intent.putExtra("quickBindIssuerInfo", result.getToken2BankInfo());
        intent.putExtra("aliveData", cardNum);
        activity.startActivity(intent);
    }
}
